/*
 * Connects a RoutePlanActivity to its layout. inject finds each needed view by id through the
 * ButterKnife Finder and stores seven of them in the activity's fields. It also points the click
 * listeners of seven views at the activity's single onClick(View). reset nulls those seven fields
 * again. The activity runs inject from onCreate right after setContentView, so every id must
 * already exist in the inflated layout.
 */
package com.galvavik.driver.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.baidu.mapapi.map.MapView;
import com.galvavik.driver.R;
import com.galvavik.driver.view.MultiStateView;

public class RoutePlanActivity$$ViewInjector<T extends RoutePlanActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused, and each lookup overwrites it, so a listener is always attached to the
    // view found just before it.
    View view;
    // The description string is used only in the error raised when the id is missing; it names the
    // field or method that needed the view.
    view = finder.findRequiredView(source, R.id.multiStateView, "field 'mMultiStateView'");
    target.mMultiStateView = finder.castView(view, R.id.multiStateView, "field 'mMultiStateView'");
    view = finder.findRequiredView(source, R.id.map, "field 'mMapView'");
    target.mMapView = finder.castView(view, R.id.map, "field 'mMapView'");
    view = finder.findRequiredView(source, R.id.tv_address_title, "field 'mTvAddressTitle'");
    target.mTvAddressTitle = finder.castView(view, R.id.tv_address_title, "field 'mTvAddressTitle'");
    view = finder.findRequiredView(source, R.id.tv_address, "field 'mTvAddress'");
    target.mTvAddress = finder.castView(view, R.id.tv_address, "field 'mTvAddress'");
    // This view is both a field and a click source, so the same found view is cast into
    // mBtnOperation and also given a listener.
    view = finder.findRequiredView(source, R.id.btn_operation, "field 'mBtnOperation' and method 'onClick'");
    target.mBtnOperation = finder.castView(view, R.id.btn_operation, "field 'mBtnOperation'");
    // DebouncingOnClickListener drops further clicks until its reset, posted to the main thread,
    // has run, so a rapid double tap reaches onClick once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          // Every listener passes the clicked view on unchanged; onClick tells the sources apart
          // by view.getId().
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.tv_memu, "field 'mTvMenu' and method 'onClick'");
    target.mTvMenu = finder.castView(view, R.id.tv_memu, "field 'mTvMenu'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    // From here on the views are only click sources with no field, so reset has nothing to clear
    // for them.
    view = finder.findRequiredView(source, R.id.lin_back, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_mobile, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_navigation, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_task, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.retry, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Clears only the field references; the listeners set in inject stay on the views.
   */
  @Override public void reset(T target) {
    target.mMultiStateView = null;
    target.mMapView = null;
    target.mTvAddressTitle = null;
    target.mTvAddress = null;
    target.mBtnOperation = null;
    target.mTitle = null;
    target.mTvMenu = null;
  }
}
