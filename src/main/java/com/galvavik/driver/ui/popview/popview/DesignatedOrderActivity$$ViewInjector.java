/*
 * Binds the eleven views of the designated-order pop into fields of a DesignatedOrderActivity and
 * wires its two tappable views to the activity's onClick. inject looks up each view by resource id
 * in source and casts it to the field's type, and reset clears the same fields. Every lookup is
 * required, so inject has to run after the layout is set.
 */
package com.galvavik.driver.ui.popview.popview;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galvavik.driver.R;

public class DesignatedOrderActivity$$ViewInjector<T extends DesignatedOrderActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming this description when the id is absent, so a
    // layout missing any of these views stops injection instead of leaving a null field.
    view = finder.findRequiredView(source, R.id.tv_reserve, "field 'mTvReserve'");
    target.mTvReserve = finder.castView(view, R.id.tv_reserve, "field 'mTvReserve'");
    view = finder.findRequiredView(source, R.id.tv_all_one, "field 'mTvAllOne'");
    target.mTvAllOne = finder.castView(view, R.id.tv_all_one, "field 'mTvAllOne'");
    view = finder.findRequiredView(source, R.id.tv_distance, "field 'mTvDistance'");
    target.mTvDistance = finder.castView(view, R.id.tv_distance, "field 'mTvDistance'");
    view = finder.findRequiredView(source, R.id.tv_order_income, "field 'mTvOrderIncome'");
    target.mTvOrderIncome = finder.castView(view, R.id.tv_order_income, "field 'mTvOrderIncome'");
    view = finder.findRequiredView(source, R.id.tv_order_add_income, "field 'mTvOrderAddIncome'");
    target.mTvOrderAddIncome = finder.castView(view, R.id.tv_order_add_income, "field 'mTvOrderAddIncome'");
    view = finder.findRequiredView(source, R.id.tv_order_time, "field 'mTvOrderTime'");
    target.mTvOrderTime = finder.castView(view, R.id.tv_order_time, "field 'mTvOrderTime'");
    view = finder.findRequiredView(source, R.id.tv_address_title, "field 'mTvAddressTitle'");
    target.mTvAddressTitle = finder.castView(view, R.id.tv_address_title, "field 'mTvAddressTitle'");
    view = finder.findRequiredView(source, R.id.tv_address_content, "field 'mTvAddressContent'");
    target.mTvAddressContent = finder.castView(view, R.id.tv_address_content, "field 'mTvAddressContent'");
    // One lookup fills the field and also receives the listener, which is why the description
    // names both the field and the method.
    view = finder.findRequiredView(source, R.id.btn_view_order, "field 'mBtnViewOrder' and method 'onClick'");
    target.mBtnViewOrder = finder.castView(view, R.id.btn_view_order, "field 'mBtnViewOrder'");
    // The debouncing wrapper drops a click that comes too soon after the previous one, so a quick
    // double tap reaches onClick once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_i_konw, "field 'mTvIKonw' and method 'onClick'");
    target.mTvIKonw = finder.castView(view, R.id.tv_i_konw, "field 'mTvIKonw'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_receipt, "field 'mTvReceipt'");
    target.mTvReceipt = finder.castView(view, R.id.tv_receipt, "field 'mTvReceipt'");
  }

  /**
   * After reset every bound field is null, so code that runs later and touches these views would
   * need its own null checks.
   */
  @Override public void reset(T target) {
    target.mTvReserve = null;
    target.mTvAllOne = null;
    target.mTvDistance = null;
    target.mTvOrderIncome = null;
    target.mTvOrderAddIncome = null;
    target.mTvOrderTime = null;
    target.mTvAddressTitle = null;
    target.mTvAddressContent = null;
    target.mBtnViewOrder = null;
    target.mTvIKonw = null;
    target.mTvReceipt = null;
  }
}
