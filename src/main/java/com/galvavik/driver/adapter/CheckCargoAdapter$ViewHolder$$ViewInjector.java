/*
 * Binds each view of a CheckCargoAdapter.ViewHolder to its field by resource id, and sends clicks
 * from five of those views to the holder's single onClick method. ButterKnife calls inject once,
 * when the holder's constructor calls ButterKnife.inject on a freshly inflated row. From then on
 * the holder's fields point at that row's views for as long as the row is recycled. reset clears
 * the same fields again. Every lookup is required, so the row layout must contain every id used
 * here.
 */
package com.galvavik.driver.adapter;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galvavik.driver.R;

public class CheckCargoAdapter$ViewHolder$$ViewInjector<T extends CheckCargoAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  /**
   * Each findRequiredView call passes a description of the field, and of the method where one is
   * bound. ButterKnife puts that text in the exception it throws when the id is not found in
   * source, so a missing view stops inject instead of leaving the field null.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The loop variable view is reused for every lookup. Each listener below is attached to
    // whatever view holds at that moment, so a listener must be set right after its own lookup and
    // before the next one.
    view = finder.findRequiredView(source, R.id.tv_credence, "field 'mTvCredence'");
    target.mTvCredence = finder.castView(view, R.id.tv_credence, "field 'mTvCredence'");
    view = finder.findRequiredView(source, R.id.rl_volume, "field 'mRlVolume'");
    target.mRlVolume = finder.castView(view, R.id.rl_volume, "field 'mRlVolume'");
    view = finder.findRequiredView(source, R.id.btn_sub, "field 'mBtnSub' and method 'onClick'");
    target.mBtnSub = finder.castView(view, R.id.btn_sub, "field 'mBtnSub'");
    // Each clickable view gets its own debouncing listener, and every one of them forwards to the
    // same target.onClick. That method tells the views apart by their id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_add, "field 'mBtnAdd' and method 'onClick'");
    target.mBtnAdd = finder.castView(view, R.id.btn_add, "field 'mBtnAdd'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_volume, "field 'mTvVolume'");
    target.mTvVolume = finder.castView(view, R.id.tv_volume, "field 'mTvVolume'");
    view = finder.findRequiredView(source, R.id.tv_have_receipt, "field 'mTvHaveReceipt' and method 'onClick'");
    target.mTvHaveReceipt = finder.castView(view, R.id.tv_have_receipt, "field 'mTvHaveReceipt'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_no_receipt, "field 'mTvNoReceipt' and method 'onClick'");
    target.mTvNoReceipt = finder.castView(view, R.id.tv_no_receipt, "field 'mTvNoReceipt'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The ids are kept exactly as they are spelled in the layout, even where the field name is
    // spelled differently.
    view = finder.findRequiredView(source, R.id.rl_servie, "field 'mRlService'");
    target.mRlService = finder.castView(view, R.id.rl_servie, "field 'mRlService'");
    view = finder.findRequiredView(source, R.id.tv_cargo_servie, "field 'mTvCargoService'");
    target.mTvCargoService = finder.castView(view, R.id.tv_cargo_servie, "field 'mTvCargoService'");
    view = finder.findRequiredView(source, R.id.tv_cargo_laber, "field 'mTvCargoLaber'");
    target.mTvCargoLaber = finder.castView(view, R.id.tv_cargo_laber, "field 'mTvCargoLaber'");
    view = finder.findRequiredView(source, R.id.lin_tips, "field 'mLinTips'");
    target.mLinTips = finder.castView(view, R.id.lin_tips, "field 'mLinTips'");
    view = finder.findRequiredView(source, R.id.tv_message, "field 'mTvMessage'");
    target.mTvMessage = finder.castView(view, R.id.tv_message, "field 'mTvMessage'");
    view = finder.findRequiredView(source, R.id.lin_receipt, "field 'mLinreceipt'");
    target.mLinreceipt = finder.castView(view, R.id.lin_receipt, "field 'mLinreceipt'");
    view = finder.findRequiredView(source, R.id.lin_content, "field 'mLincontent' and method 'onClick'");
    target.mLincontent = finder.castView(view, R.id.lin_content, "field 'mLincontent'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_address_title, "field 'mTvAddressTitle'");
    target.mTvAddressTitle = finder.castView(view, R.id.tv_address_title, "field 'mTvAddressTitle'");
    view = finder.findRequiredView(source, R.id.iv_arrow, "field 'mIvArrow'");
    target.mIvArrow = finder.castView(view, R.id.iv_arrow, "field 'mIvArrow'");
    // castView casts to the field's declared type, which here is ExpandableLayoutItem, so the
    // layout's row element must be of that type.
    view = finder.findRequiredView(source, R.id.row, "field 'mRow'");
    target.mRow = finder.castView(view, R.id.row, "field 'mRow'");
  }

  /**
   * Only the field references are cleared. The click listeners set by inject stay attached to the
   * views themselves.
   */
  @Override public void reset(T target) {
    target.mTvCredence = null;
    target.mRlVolume = null;
    target.mBtnSub = null;
    target.mBtnAdd = null;
    target.mTvVolume = null;
    target.mTvHaveReceipt = null;
    target.mTvNoReceipt = null;
    target.mRlService = null;
    target.mTvCargoService = null;
    target.mTvCargoLaber = null;
    target.mLinTips = null;
    target.mTvMessage = null;
    target.mLinreceipt = null;
    target.mLincontent = null;
    target.mTvAddressTitle = null;
    target.mIvArrow = null;
    target.mRow = null;
  }
}
