/*
 * Binds a TaskLineActivity's views to its fields and wires its two clickable views to its onClick,
 * using ButterKnife's Finder. inject looks up each view by id in source, casts it to the field's
 * type and stores it on target, and reset clears those fields again.
 */
package com.galvavik.driver.ui.popview.popview;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galvavik.driver.R;
import com.galvavik.driver.view.DonutProgress;

public class TaskLineActivity$$ViewInjector<T extends TaskLineActivity> implements ButterKnife.Injector<T> {
  /**
   * findRequiredView fails when an id is missing from source, so the layout must contain every id
   * used here; the quoted text names the field or method in that failure message.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_order_income, "field 'mTvOrderIncome'");
    target.mTvOrderIncome = finder.castView(view, R.id.tv_order_income, "field 'mTvOrderIncome'");
    view = finder.findRequiredView(source, R.id.tv_order_time, "field 'mTvOrderTime'");
    target.mTvOrderTime = finder.castView(view, R.id.tv_order_time, "field 'mTvOrderTime'");
    view = finder.findRequiredView(source, R.id.tv_address_title, "field 'mTvAddressTitle'");
    target.mTvAddressTitle = finder.castView(view, R.id.tv_address_title, "field 'mTvAddressTitle'");
    view = finder.findRequiredView(source, R.id.tv_address_content, "field 'mTvAddressContent'");
    target.mTvAddressContent = finder.castView(view, R.id.tv_address_content, "field 'mTvAddressContent'");
    // A single lookup of the donut view serves both its field and its click listener.
    view = finder.findRequiredView(source, R.id.donut_progress, "field 'mDonutProgress' and method 'onClick'");
    target.mDonutProgress = finder.castView(view, R.id.donut_progress, "field 'mDonutProgress'");
    // DebouncingOnClickListener ignores a click that comes right after one it has just passed on,
    // so a quick double tap reaches onClick once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.dayTime, "field 'dayTime'");
    target.dayTime = finder.castView(view, R.id.dayTime, "field 'dayTime'");
    // tv_give_up is looked up only to attach its listener; no field holds it, so reset has nothing
    // to clear for it.
    view = finder.findRequiredView(source, R.id.tv_give_up, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Only the six fields are nulled; the listeners stay attached to their views.
   */
  @Override public void reset(T target) {
    target.mTvOrderIncome = null;
    target.mTvOrderTime = null;
    target.mTvAddressTitle = null;
    target.mTvAddressContent = null;
    target.mDonutProgress = null;
    target.dayTime = null;
  }
}
