/*
 * Binds the views of TakePhotoActivity's layout to its nine fields, and makes the take-photo view,
 * the start button and the back area call the activity's single onClick(View), which then switches
 * on the view id. inject looks each view up in source by id and casts it to the field's type, so
 * it must run after the layout is set and before any field is read. reset drops the field
 * references again.
 */
package com.galvavik.driver.activity;

import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galvavik.driver.R;

public class TakePhotoActivity$$ViewInjector<T extends TakePhotoActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error quoting this description when the id is absent from the
    // layout, so every id bound here has to exist in it.
    view = finder.findRequiredView(source, R.id.img_take_photo, "field 'imgTakePhoto' and method 'onClick'");
    // castView casts to the declared type of the field; a mismatch fails and names the field in
    // the message.
    target.imgTakePhoto = finder.castView(view, R.id.img_take_photo, "field 'imgTakePhoto'");
    // The debouncing listener ignores a click that arrives while an earlier one is still pending,
    // so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.li_tip, "field 'liTip'");
    target.liTip = finder.castView(view, R.id.li_tip, "field 'liTip'");
    view = finder.findRequiredView(source, R.id.gr_photos, "field 'grPhotos'");
    target.grPhotos = finder.castView(view, R.id.gr_photos, "field 'grPhotos'");
    view = finder.findRequiredView(source, R.id.btn_start_task, "field 'btnStartTask' and method 'onClick'");
    target.btnStartTask = finder.castView(view, R.id.btn_start_task, "field 'btnStartTask'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.lin_back, "field 'linBack' and method 'onClick'");
    target.linBack = finder.castView(view, R.id.lin_back, "field 'linBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.img, "field 'img'");
    target.img = finder.castView(view, R.id.img, "field 'img'");
    view = finder.findRequiredView(source, R.id.rl_all, "field 'rlAll'");
    target.rlAll = finder.castView(view, R.id.rl_all, "field 'rlAll'");
    view = finder.findRequiredView(source, R.id.li_photos, "field 'liPhotos'");
    target.liPhotos = finder.castView(view, R.id.li_photos, "field 'liPhotos'");
  }

  /**
   * Only the fields are cleared; the click listeners attached in inject stay on the views.
   */
  @Override public void reset(T target) {
    target.imgTakePhoto = null;
    target.liTip = null;
    target.grPhotos = null;
    target.btnStartTask = null;
    target.title = null;
    target.linBack = null;
    target.img = null;
    target.rlAll = null;
    target.liPhotos = null;
  }
}
