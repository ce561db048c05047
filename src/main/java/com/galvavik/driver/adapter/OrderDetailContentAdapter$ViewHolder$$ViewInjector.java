/*
 * Binds the twelve views of an order header row to OrderDetailContentAdapter.ViewHolder fields and
 * clears them again. inject resolves each id inside source, which is the inflated row view, and
 * casts the view to the field's type, either TextView or LinearLayout. reset nulls the same twelve
 * fields, so the holder stops referring to that row's views.
 */
package com.galvavik.driver.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.galvavik.driver.R;

public class OrderDetailContentAdapter$ViewHolder$$ViewInjector<T extends OrderDetailContentAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  /**
   * Each pair is one lookup and one cast. findRequiredView throws when the id is absent, and its
   * quoted description names the field in the error. So a header layout that lacks any of the
   * twelve ids fails on the first inject rather than later in getView. A view of the wrong class
   * fails in castView with the same description.
   */
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_order_id, "field 'mTvOrderId'");
    target.mTvOrderId = finder.castView(view, R.id.tv_order_id, "field 'mTvOrderId'");
    view = finder.findRequiredView(source, R.id.lin_order_id, "field 'mLinOrderId'");
    target.mLinOrderId = finder.castView(view, R.id.lin_order_id, "field 'mLinOrderId'");
    view = finder.findRequiredView(source, R.id.tv_order_income, "field 'mTvOrderIncome'");
    target.mTvOrderIncome = finder.castView(view, R.id.tv_order_income, "field 'mTvOrderIncome'");
    view = finder.findRequiredView(source, R.id.tv_pickup_time, "field 'mTvPickupTime'");
    target.mTvPickupTime = finder.castView(view, R.id.tv_pickup_time, "field 'mTvPickupTime'");
    view = finder.findRequiredView(source, R.id.tv_shiper, "field 'mTvShiper'");
    target.mTvShiper = finder.castView(view, R.id.tv_shiper, "field 'mTvShiper'");
    view = finder.findRequiredView(source, R.id.tv_total_volume, "field 'mTvTotalVolume'");
    target.mTvTotalVolume = finder.castView(view, R.id.tv_total_volume, "field 'mTvTotalVolume'");
    view = finder.findRequiredView(source, R.id.tv_cargo_amount, "field 'mTvCargoAmount'");
    target.mTvCargoAmount = finder.castView(view, R.id.tv_cargo_amount, "field 'mTvCargoAmount'");
    view = finder.findRequiredView(source, R.id.lin_goods_count, "field 'mLinGoodsCount'");
    target.mLinGoodsCount = finder.castView(view, R.id.lin_goods_count, "field 'mLinGoodsCount'");
    view = finder.findRequiredView(source, R.id.tv_delivery_number, "field 'mTvDeliveryNumber'");
    target.mTvDeliveryNumber = finder.castView(view, R.id.tv_delivery_number, "field 'mTvDeliveryNumber'");
    view = finder.findRequiredView(source, R.id.tv_user_leave_flag, "field 'mTvUserLeaveFlag'");
    target.mTvUserLeaveFlag = finder.castView(view, R.id.tv_user_leave_flag, "field 'mTvUserLeaveFlag'");
    view = finder.findRequiredView(source, R.id.tv_user_leave, "field 'mTvUserLeave'");
    target.mTvUserLeave = finder.castView(view, R.id.tv_user_leave, "field 'mTvUserLeave'");
    view = finder.findRequiredView(source, R.id.ll_order_base, "field 'mLlOrderBase'");
    target.mLlOrderBase = finder.castView(view, R.id.ll_order_base, "field 'mLlOrderBase'");
  }

  /**
   * The fields are cleared in the same order they were bound, and the views are left as they are.
   */
  @Override public void reset(T target) {
    target.mTvOrderId = null;
    target.mLinOrderId = null;
    target.mTvOrderIncome = null;
    target.mTvPickupTime = null;
    target.mTvShiper = null;
    target.mTvTotalVolume = null;
    target.mTvCargoAmount = null;
    target.mLinGoodsCount = null;
    target.mTvDeliveryNumber = null;
    target.mTvUserLeaveFlag = null;
    target.mTvUserLeave = null;
    target.mLlOrderBase = null;
  }
}
