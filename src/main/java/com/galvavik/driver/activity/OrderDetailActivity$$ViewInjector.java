/*
 * Binds the order-detail screen's layout views to the target activity's fields and sends their
 * clicks to the activity's single onClick(View) handler. inject looks up each id through the
 * Finder on the given source, casts the view to the field's declared type and stores it. reset
 * later nulls the same fields so the activity stops holding those views. Each lookup stands alone,
 * so the order of the bindings carries no dependency.
 */
package com.galvavik.driver.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galvavik.driver.R;
import com.galvavik.driver.view.MultiStateView;
import com.galvavik.driver.view.SPDListView;

// Generated code from Butter Knife. Do not modify!
public class OrderDetailActivity$$ViewInjector<T extends com.galvavik.driver.activity.OrderDetailActivity> implements ButterKnife.Injector<T> {
  /**
   * findRequiredView raises an error when the id is absent from the source, and the quoted
   * description names the field or method in that error. castView then converts the view to the
   * field's type, and a wrong type is reported with the same field name.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.multiStateView, "field 'mMultiStateView'");
    target.mMultiStateView = finder.castView(view, R.id.multiStateView, "field 'mMultiStateView'");
    view = finder.findRequiredView(source, R.id.listView, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.listView, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.listViewContet, "field 'mListViewContent'");
    target.mListViewContent = finder.castView(view, R.id.listViewContet, "field 'mListViewContent'");
    // This view is both stored and clickable, so its description names the field and the method.
    // The listener is attached to the same view reference before view is reassigned to the next
    // lookup.
    view = finder.findRequiredView(source, R.id.btn_start_task, "field 'mBtnStartTask' and method 'onClick'");
    target.mBtnStartTask = finder.castView(view, R.id.btn_start_task, "field 'mBtnStartTask'");
    // DebouncingOnClickListener ignores further clicks until the current one has been dispatched,
    // so a rapid double tap reaches onClick once. Every clickable id here funnels into the same
    // target.onClick, which tells the views apart by id.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.ll_map, "field 'mLiMap'");
    target.mLiMap = finder.castView(view, R.id.ll_map, "field 'mLiMap'");
    view = finder.findRequiredView(source, R.id.img_btn, "field 'mImgBtn' and method 'onClick'");
    target.mImgBtn = finder.castView(view, R.id.img_btn, "field 'mImgBtn'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_content, "field 'mLiContent'");
    target.mLiContent = finder.castView(view, R.id.ll_content, "field 'mLiContent'");
    view = finder.findRequiredView(source, R.id.tv_address_list, "field 'mTvAddressList' and method 'onClick'");
    target.mTvAddressList = finder.castView(view, R.id.tv_address_list, "field 'mTvAddressList'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_order_base_content, "field 'mTvOrderBaseCOntent' and method 'onClick'");
    target.mTvOrderBaseCOntent = finder.castView(view, R.id.tv_order_base_content, "field 'mTvOrderBaseCOntent'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_order_base_content, "field 'mLiOrderBaseContent'");
    target.mLiOrderBaseContent = finder.castView(view, R.id.ll_order_base_content, "field 'mLiOrderBaseContent'");
    view = finder.findRequiredView(source, R.id.ll_address_list, "field 'mLiAddressList'");
    target.mLiAddressList = finder.castView(view, R.id.ll_address_list, "field 'mLiAddressList'");
    view = finder.findRequiredView(source, R.id.tv_income, "field 'mTvIncome'");
    target.mTvIncome = finder.castView(view, R.id.tv_income, "field 'mTvIncome'");
    view = finder.findRequiredView(source, R.id.tv_add_income, "field 'mTvAddIncome'");
    target.mTvAddIncome = finder.castView(view, R.id.tv_add_income, "field 'mTvAddIncome'");
    // lin_back and retry are click targets only, with no backing field, so they are looked up but
    // never cast or stored, and reset has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.lin_back, "method 'onClick'");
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
   * Nulls every field that inject assigned. The click listeners stay attached to the views
   * themselves and are not removed here.
   */
  @Override public void reset(T target) {
    target.mMultiStateView = null;
    target.mListView = null;
    target.mListViewContent = null;
    target.mBtnStartTask = null;
    target.mTitle = null;
    target.mLiMap = null;
    target.mImgBtn = null;
    target.mLiContent = null;
    target.mTvAddressList = null;
    target.mTvOrderBaseCOntent = null;
    target.mLiOrderBaseContent = null;
    target.mLiAddressList = null;
    target.mTvIncome = null;
    target.mTvAddIncome = null;
  }
}
