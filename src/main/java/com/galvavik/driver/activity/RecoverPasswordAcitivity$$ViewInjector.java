/*
 * Binds the ten widget fields of the password-recovery screen to views looked up by resource id,
 * and clears them again. inject asks the finder for each required view in source and casts it to
 * the field's declared type, and the quoted string names the field so a missing or mistyped view
 * can be reported. reset nulls the same ten fields. The activity calls inject once, after its
 * content view is set, so every id below must exist in that layout.
 */
package com.galvavik.driver.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.galvavik.driver.R;
import com.galvavik.driver.view.ResizeLinearLayout;

public class RecoverPasswordAcitivity$$ViewInjector<T extends RecoverPasswordAcitivity> implements ButterKnife.Injector<T> {
  /**
   * Each pair of lines assigns one field, and source is the object searched, here the activity
   * itself; a failed lookup stops injection partway, leaving the later fields unassigned.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_car_no, "field 'mEtCarNo'");
    target.mEtCarNo = finder.castView(view, R.id.et_car_no, "field 'mEtCarNo'");
    view = finder.findRequiredView(source, R.id.et_phone, "field 'mEtPhone'");
    target.mEtPhone = finder.castView(view, R.id.et_phone, "field 'mEtPhone'");
    view = finder.findRequiredView(source, R.id.et_sms_code, "field 'mEtSmsCode'");
    target.mEtSmsCode = finder.castView(view, R.id.et_sms_code, "field 'mEtSmsCode'");
    view = finder.findRequiredView(source, R.id.btn_get_sms_code, "field 'mBtnGetSmsCode'");
    target.mBtnGetSmsCode = finder.castView(view, R.id.btn_get_sms_code, "field 'mBtnGetSmsCode'");
    view = finder.findRequiredView(source, R.id.et_new_psd, "field 'mEtNewPsd'");
    target.mEtNewPsd = finder.castView(view, R.id.et_new_psd, "field 'mEtNewPsd'");
    view = finder.findRequiredView(source, R.id.btn_confirm, "field 'mBtnConfirm'");
    target.mBtnConfirm = finder.castView(view, R.id.btn_confirm, "field 'mBtnConfirm'");
    view = finder.findRequiredView(source, R.id.root_scroll, "field 'mRootScroll'");
    target.mRootScroll = finder.castView(view, R.id.root_scroll, "field 'mRootScroll'");
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.root_password, "field 'mRootPassword'");
    target.mRootPassword = finder.castView(view, R.id.root_password, "field 'mRootPassword'");
    view = finder.findRequiredView(source, R.id.lin_back, "field 'mLinBack'");
    target.mLinBack = finder.castView(view, R.id.lin_back, "field 'mLinBack'");
  }

  /**
   * Nulls exactly the fields assigned in inject, so a field added there needs a matching line
   * here.
   */
  @Override public void reset(T target) {
    target.mEtCarNo = null;
    target.mEtPhone = null;
    target.mEtSmsCode = null;
    target.mBtnGetSmsCode = null;
    target.mEtNewPsd = null;
    target.mBtnConfirm = null;
    target.mRootScroll = null;
    target.mTitle = null;
    target.mRootPassword = null;
    target.mLinBack = null;
  }
}
