/*
 * Binds OrderActivity's twelve view fields to views found in its layout and wires the give-up and
 * countdown-ring views to the activity's click handler. inject runs once per binding: for each
 * field it looks up the required view by id in the source, casts it to the field's type and stores
 * it on the target. For tv_give_up and donut_progress it also installs a click listener that
 * forwards to target.onClick(View). reset clears the same twelve fields, undoing the field half of
 * inject.
 */
package com.galvavik.driver.ui.popview.popview;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galvavik.driver.R;
import com.galvavik.driver.view.DonutProgress;

/**
 * The type bound lets the same injector fill an OrderActivity or any subclass, since it only
 * touches fields declared there.
 */
public class OrderActivity$$ViewInjector<T extends OrderActivity> implements ButterKnife.Injector<T> {
    /**
     * A view the layout lacks makes findRequiredView fail with an error that quotes the
     * description string, so a missing id surfaces at injection time rather than as a later null.
     */
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.tv_reserve, "field 'mTvReserve'");
        target.mTvReserve = (TextView) finder.castView(view, R.id.tv_reserve, "field 'mTvReserve'");
        view = (View) finder.findRequiredView(source, R.id.tv_all_one, "field 'mTvAllOne'");
        target.mTvAllOne = (TextView) finder.castView(view, R.id.tv_all_one, "field 'mTvAllOne'");
        view = (View) finder.findRequiredView(source, R.id.tv_distance, "field 'mTvDistance'");
        target.mTvDistance = (TextView) finder.castView(view, R.id.tv_distance, "field 'mTvDistance'");
        view = (View) finder.findRequiredView(source, R.id.tv_order_income, "field 'mTvOrderIncome'");
        target.mTvOrderIncome = (TextView) finder.castView(view, R.id.tv_order_income, "field 'mTvOrderIncome'");
        view = (View) finder.findRequiredView(source, R.id.tv_order_add_income, "field 'mTvOrderAddIncome'");
        target.mTvOrderAddIncome = (TextView) finder.castView(view, R.id.tv_order_add_income, "field 'mTvOrderAddIncome'");
        view = (View) finder.findRequiredView(source, R.id.tv_order_time, "field 'mTvOrderTime'");
        target.mTvOrderTime = (TextView) finder.castView(view, R.id.tv_order_time, "field 'mTvOrderTime'");
        view = (View) finder.findRequiredView(source, R.id.tv_address_title, "field 'mTvAddressTitle'");
        target.mTvAddressTitle = (TextView) finder.castView(view, R.id.tv_address_title, "field 'mTvAddressTitle'");
        view = (View) finder.findRequiredView(source, R.id.tv_address_content, "field 'mTvAddressContent'");
        target.mTvAddressContent = (TextView) finder.castView(view, R.id.tv_address_content, "field 'mTvAddressContent'");
        view = (View) finder.findRequiredView(source, R.id.tv_driver_num, "field 'mTvDriverNum'");
        target.mTvDriverNum = (TextView) finder.castView(view, R.id.tv_driver_num, "field 'mTvDriverNum'");
        // The description names both the field and the click method, so an error for this id
        // reports both bindings that depend on it.
        view = (View) finder.findRequiredView(source, R.id.tv_give_up, "field 'mTvGiveUp' and method 'onClick'");
        target.mTvGiveUp = (TextView) finder.castView(view, R.id.tv_give_up, "field 'mTvGiveUp'");
        // The debouncing listener drops a click that arrives before an earlier one has been
        // handled, so a double tap doesn't open the give-up prompt twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    android.view.View p0
            ) {
                // Both listeners call the same onClick, which tells the two sources apart by view
                // id.
                target.onClick(p0);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.donut_progress, "field 'mDonutProgress' and method 'onClick'");
        target.mDonutProgress = (DonutProgress) finder.castView(view, R.id.donut_progress, "field 'mDonutProgress'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    android.view.View p0
            ) {
                target.onClick(p0);
            }
        });
        // The receipt label is display only and gets no listener.
        view = (View) finder.findRequiredView(source, R.id.tv_receipt, "field 'mTvReceipt'");
        target.mTvReceipt = (TextView) finder.castView(view, R.id.tv_receipt, "field 'mTvReceipt'");
    }

    /**
     * Only the fields are cleared; the click listeners set in inject stay on the views.
     */
    @Override public void reset(T target) {
        target.mTvReserve = null;
        target.mTvAllOne = null;
        target.mTvDistance = null;
        target.mTvOrderIncome = null;
        target.mTvOrderAddIncome = null;
        target.mTvOrderTime = null;
        target.mTvAddressTitle = null;
        target.mTvAddressContent = null;
        target.mTvDriverNum = null;
        target.mTvGiveUp = null;
        target.mDonutProgress = null;
        target.mTvReceipt = null;
    }
}
