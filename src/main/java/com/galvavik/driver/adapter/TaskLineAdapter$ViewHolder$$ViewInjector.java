/*
 * Fills the view fields of a TaskLineAdapter.ViewHolder from a row view and clears them again.
 * inject finds each required view by its id in the source, casts it to the declared type of the
 * matching holder field and stores it. It also wires the lin_child view to the holder's onClick.
 * reset undoes the binding by setting every field that inject filled back to null.
 */
package com.galvavik.driver.adapter;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galvavik.driver.R;

public class TaskLineAdapter$ViewHolder$$ViewInjector<T extends com.galvavik.driver.adapter.TaskLineAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  /**
   * Each findRequiredView call fails with an error that quotes the given field description if the
   * id is missing from the source. A task_line_item layout without one of these ids therefore
   * breaks binding at the first missing id. castView checks the found view against the field's
   * type in the same way.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, because each view is stored in its field before the
    // next lookup overwrites it.
    View view;
    view = finder.findRequiredView(source, R.id.tv_address_title, "field 'mTvAddressTitle'");
    target.mTvAddressTitle = finder.castView(view, R.id.tv_address_title, "field 'mTvAddressTitle'");
    view = finder.findRequiredView(source, R.id.iv_arrow, "field 'mIvArrow'");
    target.mIvArrow = finder.castView(view, R.id.iv_arrow, "field 'mIvArrow'");
    view = finder.findRequiredView(source, R.id.tv_deliver_cargo_time, "field 'mTvDeliverCargoTime'");
    target.mTvDeliverCargoTime = finder.castView(view, R.id.tv_deliver_cargo_time, "field 'mTvDeliverCargoTime'");
    view = finder.findRequiredView(source, R.id.tv_cargo_volume, "field 'mTvCargoVolume'");
    target.mTvCargoVolume = finder.castView(view, R.id.tv_cargo_volume, "field 'mTvCargoVolume'");
    view = finder.findRequiredView(source, R.id.tv_pay_type, "field 'mTvPayType'");
    target.mTvPayType = finder.castView(view, R.id.tv_pay_type, "field 'mTvPayType'");
    view = finder.findRequiredView(source, R.id.tv_contact_name, "field 'mTvContactName'");
    target.mTvContactName = finder.castView(view, R.id.tv_contact_name, "field 'mTvContactName'");
    view = finder.findRequiredView(source, R.id.tv_message, "field 'mTvMessage'");
    target.mTvMessage = finder.castView(view, R.id.tv_message, "field 'mTvMessage'");
    view = finder.findRequiredView(source, R.id.tv_deliver_label_color, "field 'tvDeliverLableColor'");
    target.tvDeliverLableColor = finder.castView(view, R.id.tv_deliver_label_color, "field 'tvDeliverLableColor'");
    view = finder.findRequiredView(source, R.id.rl_time, "field 'rlTime'");
    target.rlTime = finder.castView(view, R.id.rl_time, "field 'rlTime'");
    view = finder.findRequiredView(source, R.id.rl_golume, "field 'rlGolume'");
    target.rlGolume = finder.castView(view, R.id.rl_golume, "field 'rlGolume'");
    view = finder.findRequiredView(source, R.id.rl_lable, "field 'rlLable'");
    target.rlLable = finder.castView(view, R.id.rl_lable, "field 'rlLable'");
    view = finder.findRequiredView(source, R.id.rl_pay_way, "field 'rlPayWay'");
    target.rlPayWay = finder.castView(view, R.id.rl_pay_way, "field 'rlPayWay'");
    view = finder.findRequiredView(source, R.id.lin_message, "field 'linMessage'");
    target.linMessage = finder.castView(view, R.id.lin_message, "field 'linMessage'");
    view = finder.findRequiredView(source, R.id.lin_parent, "field 'mLinParent'");
    target.mLinParent = finder.castView(view, R.id.lin_parent, "field 'mLinParent'");
    // This id feeds both a field and a click handler, so the description names both for the error
    // message.
    view = finder.findRequiredView(source, R.id.lin_child, "field 'mLinChild' and method 'onClick'");
    target.mLinChild = finder.castView(view, R.id.lin_child, "field 'mLinChild'");
    // The debouncing listener drops a click that arrives while an earlier click is still being
    // handled. Rapid double taps therefore reach onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        // This forwards to ViewHolder.onClick, which reads the row position that getView stored in
        // this view's tag.
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.row, "field 'mRow'");
    target.mRow = finder.castView(view, R.id.row, "field 'mRow'");
  }

  /**
   * This nulls the same fields that inject set, so a holder no longer holds its views after reset.
   * The click listener set on lin_child is not touched here.
   */
  @Override public void reset(T target) {
    target.mTvAddressTitle = null;
    target.mIvArrow = null;
    target.mTvDeliverCargoTime = null;
    target.mTvCargoVolume = null;
    target.mTvPayType = null;
    target.mTvContactName = null;
    target.mTvMessage = null;
    target.tvDeliverLableColor = null;
    target.rlTime = null;
    target.rlGolume = null;
    target.rlLable = null;
    target.rlPayWay = null;
    target.linMessage = null;
    target.mLinParent = null;
    target.mLinChild = null;
    target.mRow = null;
  }
}
