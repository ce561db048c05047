/*
 * Binds the views of SPDWebView's layout to its fields and sends taps on four of them to the
 * activity's onClick, while reset drops those references again. inject must run before the
 * activity touches any of these fields, and SPDWebView calls ButterKnife.inject right after
 * setContentView.
 */
package com.galvavik.driver.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class SPDWebView$$ViewInjector<T extends SPDWebView> implements ButterKnife.Injector<T> {
  /**
   * findRequiredView fails with the quoted description when the id is missing from source, so
   * every id listed here must exist in the inflated layout; castView then casts the found view to
   * the field's type.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, com.galvavik.driver.R.id.web_view, "field 'mWebView'");
    target.mWebView = finder.castView(view, com.galvavik.driver.R.id.web_view, "field 'mWebView'");
    view = finder.findRequiredView(source, com.galvavik.driver.R.id.ll_net_error, "field 'mLlNetError' and method 'onClick'");
    target.mLlNetError = finder.castView(view, com.galvavik.driver.R.id.ll_net_error, "field 'mLlNetError'");
    // The debouncing listener ignores a tap that arrives before the previous one has been handled,
    // then forwards the view to target.onClick, which picks the action by view id; the back, menu
    // and map toggle views below are wired the same way.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, com.galvavik.driver.R.id.title, "field 'mTitle'");
    target.mTitle = finder.castView(view, com.galvavik.driver.R.id.title, "field 'mTitle'");
    view = finder.findRequiredView(source, com.galvavik.driver.R.id.lin_back, "field 'mLinBack' and method 'onClick'");
    target.mLinBack = finder.castView(view, com.galvavik.driver.R.id.lin_back, "field 'mLinBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, com.galvavik.driver.R.id.tv_memu, "field 'mTvMemu' and method 'onClick'");
    target.mTvMemu = finder.castView(view, com.galvavik.driver.R.id.tv_memu, "field 'mTvMemu'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, com.galvavik.driver.R.id.ll_parent, "field 'mLiParent'");
    target.mLiParent = finder.castView(view, com.galvavik.driver.R.id.ll_parent, "field 'mLiParent'");
    view = finder.findRequiredView(source, com.galvavik.driver.R.id.ll_map, "field 'mLlMap'");
    target.mLlMap = finder.castView(view, com.galvavik.driver.R.id.ll_map, "field 'mLlMap'");
    view = finder.findRequiredView(source, com.galvavik.driver.R.id.btn_show, "field 'mBtnShow' and method 'onClick'");
    target.mBtnShow = finder.castView(view, com.galvavik.driver.R.id.btn_show, "field 'mBtnShow'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, com.galvavik.driver.R.id.ll_webview, "field 'mFlWebview'");
    target.mFlWebview = finder.castView(view, com.galvavik.driver.R.id.ll_webview, "field 'mFlWebview'");
  }

  /**
   * Nulls each field that inject set; mMapView and the other fields that inject does not set keep
   * their values.
   */
  @Override public void reset(T target) {
    target.mWebView = null;
    target.mLlNetError = null;
    target.mTitle = null;
    target.mLinBack = null;
    target.mTvMemu = null;
    target.mLiParent = null;
    target.mLlMap = null;
    target.mBtnShow = null;
    target.mFlWebview = null;
  }
}
