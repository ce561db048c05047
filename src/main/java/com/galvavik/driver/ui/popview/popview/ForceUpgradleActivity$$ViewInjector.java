/*
 * Binds the seven views of the force-upgrade screen to the matching fields of
 * ForceUpgradleActivity, and clears those fields again. inject looks up each view by its id in
 * source and casts it to the field's declared type. reset sets every field to null so the activity
 * no longer holds its views.
 */
package com.galvavik.driver.ui.popview.popview;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.galvavik.driver.R;

public class ForceUpgradleActivity$$ViewInjector<T extends ForceUpgradleActivity> implements ButterKnife.Injector<T> {
    /**
     * Each findRequiredView call fails when its id is missing from source, so the layout must
     * contain all seven ids. The quoted field text only names the field in that failure message.
     */
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_message, "field 'mTvMessage'");
        target.mTvMessage = finder.castView(view, R.id.tv_message, "field 'mTvMessage'");
        view = finder.findRequiredView(source, R.id.upgrade_progress, "field 'mUpgradeProgress'");
        target.mUpgradeProgress = finder.castView(view, R.id.upgrade_progress, "field 'mUpgradeProgress'");
        view = finder.findRequiredView(source, R.id.upgrade_progress_text, "field 'mUpgradeProgressText'");
        target.mUpgradeProgressText = finder.castView(view, R.id.upgrade_progress_text, "field 'mUpgradeProgressText'");
        view = finder.findRequiredView(source, R.id.ll_progressbar, "field 'mLlProgressbar'");
        target.mLlProgressbar = finder.castView(view, R.id.ll_progressbar, "field 'mLlProgressbar'");
        view = finder.findRequiredView(source, R.id.btn_positive, "field 'mBtnPositive'");
        target.mBtnPositive = finder.castView(view, R.id.btn_positive, "field 'mBtnPositive'");
        view = finder.findRequiredView(source, R.id.btn_negative, "field 'mBtnNegative'");
        target.mBtnNegative = finder.castView(view, R.id.btn_negative, "field 'mBtnNegative'");
        view = finder.findRequiredView(source, R.id.rel_vtn, "field 'mRelVtn'");
        target.mRelVtn = finder.castView(view, R.id.rel_vtn, "field 'mRelVtn'");
    }

    /**
     * Clears the same seven fields. Any use of them after this and before another inject meets
     * null.
     */
    @Override public void reset(T target) {
        target.mTvMessage = null;
        target.mUpgradeProgress = null;
        target.mUpgradeProgressText = null;
        target.mLlProgressbar = null;
        target.mBtnPositive = null;
        target.mBtnNegative = null;
        target.mRelVtn = null;
    }
}
