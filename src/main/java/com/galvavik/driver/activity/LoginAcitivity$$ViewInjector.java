/*
 * Binds the login screen's views to the fields of a LoginAcitivity and wires focus listeners on
 * its three text inputs. For each view, inject looks up the view by resource id in the source,
 * casts it to the field's declared type and stores it on the target. For the phone, password and
 * car number inputs it also forwards focus changes to the target's OnFocusChange. reset nulls the
 * same fields, so it pairs with an earlier inject on the same target.
 */
package com.galvavik.driver.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.galvavik.driver.R;

/**
 * The type bound on T lets this injector write LoginAcitivity's package-private fields directly,
 * so it must stay in the same package as that activity.
 */
public class LoginAcitivity$$ViewInjector<T extends LoginAcitivity> implements ButterKnife.Injector<T>{

    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The single local variable is reused for every lookup; each uncast View is kept only long
        // enough to attach a listener where one is needed.
        view = (View) finder.findRequiredView(source, R.id.header, "field 'mHeader'");
        target.mHeader = (ImageView) finder.castView(view, R.id.header, "field 'mHeader'");
        // The description names both the field and the method because this view also gets a focus
        // listener below.
        view = (View) finder.findRequiredView(source, R.id.et_phone, "field 'mEtPhone' and method 'OnFocusChange'");
        target.mEtPhone = (EditText) finder.castView(view, R.id.et_phone, "field 'mEtPhone'");
        // The hasFocus flag p1 is dropped; the target works out focus state itself from the view
        // it is given.
        view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View p0, boolean p1) {
                target.OnFocusChange(p0);
            }
        });
        // The password input gets the same forwarding listener, so one OnFocusChange method serves
        // all three inputs and tells them apart by id.
        view = (View) finder.findRequiredView(source, R.id.et_psd, "field 'mEtPsd' and method 'OnFocusChange'");
        target.mEtPsd = (EditText) finder.castView(view, R.id.et_psd, "field 'mEtPsd'");
        view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View p0, boolean p1) {
                target.OnFocusChange(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.et_car_no, "field 'mEtCarNo' and method 'OnFocusChange'");
        target.mEtCarNo = (EditText) finder.castView(view, R.id.et_car_no, "field 'mEtCarNo'");
        view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View p0, boolean p1) {
                target.OnFocusChange(p0);
            }
        });
        // From here on, views are only assigned to fields; any click or text handling for them is
        // attached later by the activity itself.
        view = (View) finder.findRequiredView(source, R.id.btn_login, "field 'mBtnLogin'");
        target.mBtnLogin = (Button) finder.castView(view, R.id.btn_login, "field 'mBtnLogin'");
        view = (View) finder.findRequiredView(source, R.id.tv_forget, "field 'mTvForget'");
        target.mTvForget = (TextView) finder.castView(view, R.id.tv_forget, "field 'mTvForget'");
        view = (View) finder.findRequiredView(source, R.id.root_scroll, "field 'mRootScroll'");
        target.mRootScroll = (ScrollView) finder.castView(view, R.id.root_scroll, "field 'mRootScroll'");
        view = (View) finder.findRequiredView(source, R.id.tv_version, "field 'mTvVesion'");
        target.mTvVesion = (TextView) finder.castView(view, R.id.tv_version, "field 'mTvVesion'");
        view = (View) finder.findRequiredView(source, R.id.img_phone, "field 'mImgPhone'");
        target.mImgPhone = (ImageView) finder.castView(view, R.id.img_phone, "field 'mImgPhone'");
        view = (View) finder.findRequiredView(source, R.id.img_psd, "field 'mImgPsd'");
        target.mImgPsd = (ImageView) finder.castView(view, R.id.img_psd, "field 'mImgPsd'");
        view = (View) finder.findRequiredView(source, R.id.img_car_no, "field 'mImgCarNo'");
        target.mImgCarNo = (ImageView) finder.castView(view, R.id.img_car_no, "field 'mImgCarNo'");
        // The agreement checkbox is cast to CheckBox, so a layout that declares a different widget
        // type for this id fails at this cast.
        view = (View) finder.findRequiredView(source, R.id.chk_driver_protoco, "field 'mChkDriverProtoco'");
        target.mChkDriverProtoco = (CheckBox) finder.castView(view, R.id.chk_driver_protoco, "field 'mChkDriverProtoco'");
        view = (View) finder.findRequiredView(source, R.id.tv_driver_protoco, "field 'mTvDriverProtoco'");
        target.mTvDriverProtoco = (TextView) finder.castView(view, R.id.tv_driver_protoco, "field 'mTvDriverProtoco'");
        view = (View) finder.findRequiredView(source, R.id.tv_driver_register_protoco, "field 'mTvDriverRegisterProtoco'");
        target.mTvDriverRegisterProtoco = (TextView) finder.castView(view, R.id.tv_driver_register_protoco, "field 'mTvDriverRegisterProtoco'");
        view = (View) finder.findRequiredView(source, R.id.tv_join, "field 'mTvJoin'");
        target.mTvJoin = (TextView) finder.castView(view, R.id.tv_join, "field 'mTvJoin'");
    }

    @Override
    public void reset(T target) {
        // Clears the references the activity holds to the views. It does not detach the focus
        // listeners set in inject.
        target.mHeader = null;
        target.mEtPhone = null;
        target.mEtPsd = null;
        target.mEtCarNo = null;
        target.mBtnLogin = null;
        target.mTvForget = null;
        target.mRootScroll = null;
        target.mTvVesion = null;
        target.mImgPhone = null;
        target.mImgPsd = null;
        target.mImgCarNo = null;
        target.mChkDriverProtoco = null;
        target.mTvDriverProtoco = null;
        target.mTvDriverRegisterProtoco = null;
        target.mTvJoin = null;
    }
}
