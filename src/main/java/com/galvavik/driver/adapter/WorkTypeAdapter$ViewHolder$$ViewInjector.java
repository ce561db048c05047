/*
 * Fills the view fields of a WorkTypeAdapter.ViewHolder from a row view by id, casting each view
 * to its field's type. reset sets the same fields back to null.
 */
package com.galvavik.driver.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.galvavik.driver.R;

public class WorkTypeAdapter$ViewHolder$$ViewInjector<T extends com.galvavik.driver.adapter.WorkTypeAdapter.ViewHolder> implements ButterKnife.Injector<T> {
  /**
   * Each lookup fails with an error quoting the field description if its id is missing from the
   * row layout. Binding stops at the first missing view.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_short_time, "field 'mTvShortTime'");
    target.mTvShortTime = finder.castView(view, R.id.tv_short_time, "field 'mTvShortTime'");
    view = finder.findRequiredView(source, R.id.tv_short_km, "field 'mTvShortKm'");
    target.mTvShortKm = finder.castView(view, R.id.tv_short_km, "field 'mTvShortKm'");
    view = finder.findRequiredView(source, R.id.tv_short_income, "field 'mTvShortIncome'");
    target.mTvShortIncome = finder.castView(view, R.id.tv_short_income, "field 'mTvShortIncome'");
    view = finder.findRequiredView(source, R.id.lin_short, "field 'mLinShort'");
    target.mLinShort = finder.castView(view, R.id.lin_short, "field 'mLinShort'");
    view = finder.findRequiredView(source, R.id.tv_more, "field 'mTvMore'");
    target.mTvMore = finder.castView(view, R.id.tv_more, "field 'mTvMore'");
  }

  @Override public void reset(T target) {
    target.mTvShortTime = null;
    target.mTvShortKm = null;
    target.mTvShortIncome = null;
    target.mLinShort = null;
    target.mTvMore = null;
  }
}
