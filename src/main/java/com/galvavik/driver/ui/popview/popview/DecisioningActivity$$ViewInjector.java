/*
 * Wires only the click on tv_close to DecisioningActivity's onClick; no fields are bound, so reset
 * has nothing to clear, but the layout must still contain tv_close.
 */
package com.galvavik.driver.ui.popview.popview;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galvavik.driver.R;

public class DecisioningActivity$$ViewInjector<T extends DecisioningActivity>
    implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_close, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override public void reset(T target) {
  }
}
