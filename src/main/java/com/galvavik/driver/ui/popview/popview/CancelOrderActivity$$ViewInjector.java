/*
 * Binds CancelOrderActivity's content and close text views from the inflated layout and routes
 * clicks on the close view to the activity's onClick; reset clears both references.
 */
package com.galvavik.driver.ui.popview.popview;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galvavik.driver.R;

public class CancelOrderActivity$$ViewInjector<T extends CancelOrderActivity>
    implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent, naming the field in its error, so the layout
    // must contain both tv_content and tv_close.
    view = finder.findRequiredView(source, R.id.tv_content, "field 'mTvContent'");
    target.mTvContent = finder.castView(view, R.id.tv_content, "field 'mTvContent'");
    view = finder.findRequiredView(source, R.id.tv_close, "field 'mTvClose' and method 'onClick'");
    target.mTvClose = finder.castView(view, R.id.tv_close, "field 'mTvClose'");
    // The debouncing listener collapses rapid repeat taps before they reach onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override public void reset(T target) {
    target.mTvContent = null;
    target.mTvClose = null;
  }
}
