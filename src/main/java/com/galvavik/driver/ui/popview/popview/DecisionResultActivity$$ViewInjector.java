/*
 * Binds DecisionResultActivity's title, content, sub-content and action text views, and sends
 * clicks on the action view to the activity's onClick. Every lookup is required, so a layout
 * missing any of the four ids fails at binding time; reset nulls all four references.
 */
package com.galvavik.driver.ui.popview.popview;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galvavik.driver.R;

public class DecisionResultActivity$$ViewInjector<T extends DecisionResultActivity>
    implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_grab_result_title, "field 'mTvGrabResultTitle'");
    target.mTvGrabResultTitle = finder.castView(view, R.id.tv_grab_result_title, "field 'mTvGrabResultTitle'");
    view = finder.findRequiredView(source, R.id.tv_content, "field 'mTvContent'");
    target.mTvContent = finder.castView(view, R.id.tv_content, "field 'mTvContent'");
    view = finder.findRequiredView(source, R.id.tv_sub_content, "field 'mTvSubContent'");
    target.mTvSubContent = finder.castView(view, R.id.tv_sub_content, "field 'mTvSubContent'");
    // The description names both a field and a method because this single view is stored in the
    // bound field and is also the click source.
    view = finder.findRequiredView(source, R.id.tv_view, "field 'mTvView' and method 'onClick'");
    target.mTvView = finder.castView(view, R.id.tv_view, "field 'mTvView'");
    // Clicks pass through a debouncing listener, so rapid repeat taps are collapsed before
    // reaching onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override public void reset(T target) {
    target.mTvGrabResultTitle = null;
    target.mTvContent = null;
    target.mTvSubContent = null;
    target.mTvView = null;
  }
}
