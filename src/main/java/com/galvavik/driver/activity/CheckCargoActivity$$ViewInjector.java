/*
 * Binds CheckCargoActivity's view fields and click handlers by resource id. inject looks up each
 * required view in source and casts it into the matching field. It then routes five ids to the
 * single target.onClick method through debouncing listeners. reset only clears the view fields
 * again.
 */
package com.galvavik.driver.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galvavik.driver.R;
import com.galvavik.driver.view.MultiStateView;
import com.galvavik.driver.view.expandablelayout.ExpandableLayoutListView;

public class CheckCargoActivity$$ViewInjector<T extends com.galvavik.driver.activity.CheckCargoActivity> implements ButterKnife.Injector<T> {
  /**
   * Each findRequiredView fails with an exception that carries the description string when the id
   * is absent from source, and castView fails the same way if the view is not the field's type. A
   * missing or renamed id in the layout therefore stops injection at that field.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.multiStateView, "field 'mMultiStateView'");
    target.mMultiStateView = finder.castView(view, R.id.multiStateView, "field 'mMultiStateView'");
    view = finder.findRequiredView(source, R.id.tv_pickup_time, "field 'mTvPickupTime'");
    target.mTvPickupTime = finder.castView(view, R.id.tv_pickup_time, "field 'mTvPickupTime'");
    view = finder.findRequiredView(source, R.id.tv_shiper, "field 'mTvShiper'");
    target.mTvShiper = finder.castView(view, R.id.tv_shiper, "field 'mTvShiper'");
    view = finder.findRequiredView(source, R.id.tv_total_volume, "field 'mTvTotalVolume'");
    target.mTvTotalVolume = finder.castView(view, R.id.tv_total_volume, "field 'mTvTotalVolume'");
    view = finder.findRequiredView(source, R.id.tv_cargo_amount, "field 'mTvCargoAmount'");
    target.mTvCargoAmount = finder.castView(view, R.id.tv_cargo_amount, "field 'mTvCargoAmount'");
    view = finder.findRequiredView(source, R.id.tv_delivery_number, "field 'mTvDeliveryNumber'");
    target.mTvDeliveryNumber = finder.castView(view, R.id.tv_delivery_number, "field 'mTvDeliveryNumber'");
    view = finder.findRequiredView(source, R.id.listview, "field 'mListview'");
    target.mListview = finder.castView(view, R.id.listview, "field 'mListview'");
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.lin_order_id, "field 'mLinOrderId'");
    target.mLinOrderId = finder.castView(view, R.id.lin_order_id, "field 'mLinOrderId'");
    view = finder.findRequiredView(source, R.id.lin_goods_count, "field 'mLinGoodsCount'");
    target.mLinGoodsCount = finder.castView(view, R.id.lin_goods_count, "field 'mLinGoodsCount'");
    view = finder.findRequiredView(source, R.id.tv_cargo_order_id, "field 'mTvCargoOrderId'");
    target.mTvCargoOrderId = finder.castView(view, R.id.tv_cargo_order_id, "field 'mTvCargoOrderId'");
    // tv_memu is both bound to mTvMenu and wired to onClick, so one lookup serves both.
    view = finder.findRequiredView(source, R.id.tv_memu, "field 'mTvMenu' and method 'onClick'");
    target.mTvMenu = finder.castView(view, R.id.tv_memu, "field 'mTvMenu'");
    // DebouncingOnClickListener drops clicks that arrive before an earlier click has been handled,
    // so a fast double tap reaches onClick once. The listener closes over target, which is why
    // target is final.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    // lin_back, img_call_phone, btn_sure and retry have no field, only a listener. All of them
    // reach the same onClick, which tells them apart by view id.
    view = finder.findRequiredView(source, R.id.lin_back, "method 'onClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.img_call_phone, "method 'onClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_sure, "method 'onClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.retry, "method 'onClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Only the twelve fields are nulled here. Listeners set by inject stay on the views, so a click
   * after reset still calls target.onClick.
   */
  @Override public void reset(T target) {
    target.mMultiStateView = null;
    target.mTvPickupTime = null;
    target.mTvShiper = null;
    target.mTvTotalVolume = null;
    target.mTvCargoAmount = null;
    target.mTvDeliveryNumber = null;
    target.mListview = null;
    target.mTitle = null;
    target.mLinOrderId = null;
    target.mLinGoodsCount = null;
    target.mTvCargoOrderId = null;
    target.mTvMenu = null;
  }
}
