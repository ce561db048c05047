/*
 * Binds the four ForceUpgradeDialog view fields from an inflated layout and clears them again.
 * inject looks up each view by id and casts it to the field's type, and reset nulls the same four
 * fields so the dialog stops holding its views.
 */
package com.galvavik.driver.ui.popview.dialog;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.galvavik.driver.R;

public class ForceUpgradeDialog$$ViewInjector<T extends ForceUpgradeDialog> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, T target, Object source) {
        View view;
        // findRequiredView throws instead of returning null when the id is absent. The quoted
        // field name is used in that error message, and castView reports a wrong view type the
        // same way.
        view = (View) finder.findRequiredView(source, R.id.tv_message, "field 'mTvMessage'");
        target.mTvMessage = (TextView) finder.castView(view, R.id.tv_message, "field 'mTvMessage'");
        view = (View) finder.findRequiredView(source, R.id.ll_progressbar, "field 'mLlProgressbar'");
        target.mLlProgressbar = (LinearLayout) finder.castView(view, R.id.ll_progressbar, "field 'mLlProgressbar'");
        view = (View) finder.findRequiredView(source, R.id.upgrade_progress, "field 'mUpgradeProgress'");
        target.mUpgradeProgress = (ProgressBar) finder.castView(view, R.id.upgrade_progress, "field 'mUpgradeProgress'");
        view = (View) finder.findRequiredView(source, R.id.upgrade_progress_text, "field 'mUpgradeProgressText'");
        target.mUpgradeProgressText = (TextView) finder.castView(view, R.id.upgrade_progress_text, "field 'mUpgradeProgressText'");
    }

    @Override
    public void reset(T target) {
        target.mTvMessage = null;
        target.mLlProgressbar = null;
        target.mUpgradeProgress = null;
        target.mUpgradeProgressText = null;
    }
}
