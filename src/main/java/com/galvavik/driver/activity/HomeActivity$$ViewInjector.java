/*
 * Binds HomeActivity's layout views to its fields and wires its clicks. inject looks up each id in
 * the source through the ButterKnife Finder, casts the view to the field's declared type and
 * stores it on the target. For clickable ids it also attaches a debouncing listener that forwards
 * to the target's single onClick(View), which tells the views apart by id. reset clears the same
 * fields after inject has run, but it leaves the listeners on the views.
 */
package com.galvavik.driver.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galvavik.driver.R;
import com.galvavik.driver.view.CircleImageView;

public class HomeActivity$$ViewInjector<T extends com.galvavik.driver.activity.HomeActivity> implements ButterKnife.Injector<T> {
  /**
   * findRequiredView throws when an id is absent from the source and uses the quoted description
   * to name the field or method that needed it. Fields bound before the failing id stay assigned,
   * and the rest remain null. The one local view is reused for every lookup, so each listener is
   * attached before the next lookup replaces it.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.img_sign_new, "field 'mImgSignNew' and method 'onClick'");
    target.mImgSignNew = finder.castView(view, R.id.img_sign_new, "field 'mImgSignNew'");
    // DebouncingOnClickListener ignores clicks that arrive before its posted re-enable has run, so
    // a fast double tap reaches onClick only once. doClick passes on the clicked view, and onClick
    // switches on its id.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    // In onClick, car_type and driver_type both lead to the same personal-center page.
    view = finder.findRequiredView(source, R.id.car_type, "field 'mCarType' and method 'onClick'");
    target.mCarType = finder.castView(view, R.id.car_type, "field 'mCarType'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.driver_type, "field 'mDriverType' and method 'onClick'");
    target.mDriverType = finder.castView(view, R.id.driver_type, "field 'mDriverType'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    // In onClick, a tap on the points figure opens the account page.
    view = finder.findRequiredView(source, R.id.driver_integral, "field 'mDriverIntegral' and method 'onClick'");
    target.mDriverIntegral = finder.castView(view, R.id.driver_integral, "field 'mDriverIntegral'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    // ll_driver is bound as a field only, and no click listener is set on it here.
    view = finder.findRequiredView(source, R.id.ll_driver, "field 'mLlDriver'");
    target.mLlDriver = finder.castView(view, R.id.ll_driver, "field 'mLlDriver'");
    // The circular image that updateDriverInfo loads the face picture into.
    view = finder.findRequiredView(source, R.id.img_potho, "field 'mImgPotho'");
    target.mImgPotho = finder.castView(view, R.id.img_potho, "field 'mImgPotho'");
    view = finder.findRequiredView(source, R.id.tv_car_number, "field 'mTvCarNumber'");
    target.mTvCarNumber = finder.castView(view, R.id.tv_car_number, "field 'mTvCarNumber'");
    view = finder.findRequiredView(source, R.id.fl_photo, "field 'mflPhoto'");
    target.mflPhoto = finder.castView(view, R.id.fl_photo, "field 'mflPhoto'");
    view = finder.findRequiredView(source, R.id.tv_driver_name, "field 'mTvDriverName'");
    target.mTvDriverName = finder.castView(view, R.id.tv_driver_name, "field 'mTvDriverName'");
    view = finder.findRequiredView(source, R.id.tv_driver_type, "field 'mTvDriverType'");
    target.mTvDriverType = finder.castView(view, R.id.tv_driver_type, "field 'mTvDriverType'");
    view = finder.findRequiredView(source, R.id.lin_top, "field 'mLinTop'");
    target.mLinTop = finder.castView(view, R.id.lin_top, "field 'mLinTop'");
    view = finder.findRequiredView(source, R.id.rating, "field 'mRating'");
    target.mRating = finder.castView(view, R.id.rating, "field 'mRating'");
    view = finder.findRequiredView(source, R.id.tv_rating, "field 'mTvRating'");
    target.mTvRating = finder.castView(view, R.id.tv_rating, "field 'mTvRating'");
    view = finder.findRequiredView(source, R.id.tv_task_tip, "field 'mTvTaskTip'");
    target.mTvTaskTip = finder.castView(view, R.id.tv_task_tip, "field 'mTvTaskTip'");
    // In onClick, the task tile either retries the status fetch or opens the route or cargo
    // screen, depending on the current tip text.
    view = finder.findRequiredView(source, R.id.rl_task, "field 'mRlTask' and method 'onClick'");
    target.mRlTask = finder.castView(view, R.id.rl_task, "field 'mRlTask'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    // Field only; updateDriverInfo sets its label and icon according to the entry mode.
    view = finder.findRequiredView(source, R.id.tv_order_home_or_person_center, "field 'mTvOrderHomeOrPersonCenter'");
    target.mTvOrderHomeOrPersonCenter = finder.castView(view, R.id.tv_order_home_or_person_center, "field 'mTvOrderHomeOrPersonCenter'");
    view = finder.findRequiredView(source, R.id.ll_today_task, "field 'mLlTodayTask' and method 'onClick'");
    target.mLlTodayTask = finder.castView(view, R.id.ll_today_task, "field 'mLlTodayTask'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_account_message, "field 'mLlAccountMessage' and method 'onClick'");
    target.mLlAccountMessage = finder.castView(view, R.id.ll_account_message, "field 'mLlAccountMessage'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_receipt_count, "field 'mTvReceiptCount'");
    target.mTvReceiptCount = finder.castView(view, R.id.tv_receipt_count, "field 'mTvReceiptCount'");
    view = finder.findRequiredView(source, R.id.ll_receipt, "field 'mLlReceipt' and method 'onClick'");
    target.mLlReceipt = finder.castView(view, R.id.ll_receipt, "field 'mLlReceipt'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_driver_home, "field 'mLlDriverHome' and method 'onClick'");
    target.mLlDriverHome = finder.castView(view, R.id.ll_driver_home, "field 'mLlDriverHome'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_history_order, "field 'mTVHistoryOrder'");
    target.mTVHistoryOrder = finder.castView(view, R.id.tv_history_order, "field 'mTVHistoryOrder'");
    // lin_photo_name is bound only for its click and has no field, so reset has nothing to clear
    // for it and its listener outlives reset.
    view = finder.findRequiredView(source, R.id.lin_photo_name, "method 'onClick'");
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
   * Nulls every injected field. onClick and updateDriverInfo dereference these views, so they
   * must not run after reset.
   */
  @Override public void reset(T target) {
    target.mImgSignNew = null;
    target.mCarType = null;
    target.mDriverType = null;
    target.mDriverIntegral = null;
    target.mLlDriver = null;
    target.mImgPotho = null;
    target.mTvCarNumber = null;
    target.mflPhoto = null;
    target.mTvDriverName = null;
    target.mTvDriverType = null;
    target.mLinTop = null;
    target.mRating = null;
    target.mTvRating = null;
    target.mTvTaskTip = null;
    target.mRlTask = null;
    target.mTvOrderHomeOrPersonCenter = null;
    target.mLlTodayTask = null;
    target.mLlAccountMessage = null;
    target.mTvReceiptCount = null;
    target.mLlReceipt = null;
    target.mLlDriverHome = null;
    target.mTVHistoryOrder = null;
  }
}
