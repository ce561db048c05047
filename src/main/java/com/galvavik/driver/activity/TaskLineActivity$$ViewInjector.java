/*
 * Binds five fields of TaskLineActivity and wires the back area, the retry view and tv_memu to its
 * onClick(View), which tells them apart by id. The three clickable views get listeners but no
 * fields, so the activity looks up tv_memu itself in init. inject has to run after the content
 * view is set; reset clears only the five fields.
 */
package com.galvavik.driver.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galvavik.driver.R;
import com.galvavik.driver.view.MultiStateView;
import com.galvavik.driver.view.expandablelayout.ExpandableLayoutListView;

public class TaskLineActivity$$ViewInjector<T extends TaskLineActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listview, "field 'mListview'");
    target.mListview = finder.castView(view, R.id.listview, "field 'mListview'");
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.multiStateView, "field 'mMultiStateView'");
    target.mMultiStateView = finder.castView(view, R.id.multiStateView, "field 'mMultiStateView'");
    view = finder.findRequiredView(source, R.id.tv_message, "field 'mTvMessage'");
    target.mTvMessage = finder.castView(view, R.id.tv_message, "field 'mTvMessage'");
    view = finder.findRequiredView(source, R.id.tv_tip, "field 'mTvTip'");
    target.mTvTip = finder.castView(view, R.id.tv_tip, "field 'mTvTip'");
    // The description names only the method because no field is bound here; the view is kept just
    // long enough to attach the listener.
    view = finder.findRequiredView(source, R.id.lin_back, "method 'onClick'");
    // The listener is debounced, so a rapid double tap on back, retry or the menu triggers one
    // call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.retry, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_memu, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * The listeners attached in inject are left on their views.
   */
  @Override public void reset(T target) {
    target.mListview = null;
    target.mTitle = null;
    target.mMultiStateView = null;
    target.mTvMessage = null;
    target.mTvTip = null;
  }
}
