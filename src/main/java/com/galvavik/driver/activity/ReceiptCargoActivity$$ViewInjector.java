/*
 * Copies views from the activity's inflated layout into ReceiptCargoActivity's fields and connects
 * its click handlers. ButterKnife.inject(this) runs inject, which finds each required view by id
 * and casts it to the field's type. For three of the views it attaches a debouncing listener that
 * forwards to target.onClick. reset sets the ten view fields back to null.
 */
package com.galvavik.driver.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galvavik.driver.R;

/**
 * Typed to ReceiptCargoActivity and its subclasses, so it can write their package-visible view
 * fields directly.
 */
public class ReceiptCargoActivity$$ViewInjector<T extends ReceiptCargoActivity> implements ButterKnife.Injector<T> {
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView fails when the id is missing from the layout. The quoted description
        // names the binding in that error.
        View view = finder.findRequiredView(source, R.id.tv_pay_type, "field 'mTvPayType'");
        target.mTvPayType = finder.castView(view, R.id.tv_pay_type, "field 'mTvPayType'");
        view = finder.findRequiredView(source, R.id.tv_receipt_money, "field 'mTvReceiptMoney'");
        target.mTvReceiptMoney = finder.castView(view, R.id.tv_receipt_money, "field 'mTvReceiptMoney'");
        view = finder.findRequiredView(source, R.id.tv_cargo_label, "field 'mTvCargoLabel'");
        target.mTvCargoLabel = finder.castView(view, R.id.tv_cargo_label, "field 'mTvCargoLabel'");
        view = finder.findRequiredView(source, R.id.et_code, "field 'mEtCode'");
        target.mEtCode = finder.castView(view, R.id.et_code, "field 'mEtCode'");
        view = finder.findRequiredView(source, R.id.ll_receipt_money, "field 'mLlReceiptMoney'");
        target.mLlReceiptMoney = finder.castView(view, R.id.ll_receipt_money, "field 'mLlReceiptMoney'");
        view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
        target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
        view = finder.findRequiredView(source, R.id.lin_pay_type, "field 'mLinPayTYpe'");
        target.mLinPayTYpe = finder.castView(view, R.id.lin_pay_type, "field 'mLinPayTYpe'");
        // tv_memu is bound both as a field and as a click source, so a missing view is reported
        // under both uses.
        view = finder.findRequiredView(source, R.id.tv_memu, "field 'mTvMenu' and method 'onClick'");
        target.mTvMenu = finder.castView(view, R.id.tv_memu, "field 'mTvMenu'");
        // The debouncing listener drops rapid repeat taps, so a quick double tap calls
        // target.onClick only once.
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View view) {
                        target.onClick(view);
                    }
                });
        view = finder.findRequiredView(source, R.id.tv_receipt, "field 'mTvReceipt'");
        target.mTvReceipt = finder.castView(view, R.id.tv_receipt, "field 'mTvReceipt'");
        view = finder.findRequiredView(source, R.id.rl_receipType, "field 'mRlReceipt'");
        target.mRlReceipt = finder.castView(view, R.id.rl_receipType, "field 'mRlReceipt'");
        // lin_back and btn_commit only get listeners and have no fields, which is why reset does
        // not mention them.
        view = finder.findRequiredView(source, R.id.lin_back, "method 'onClick'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            View view) {
                        target.onClick(view);
                    }
                });
        view = finder.findRequiredView(source, R.id.btn_commit, "method 'onClick'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            View view) {
                        target.onClick(view);
                    }
                });
    }

    @Override
    public void reset(T target) {
        target.mTvPayType = null;
        target.mTvReceiptMoney = null;
        target.mTvCargoLabel = null;
        target.mEtCode = null;
        target.mLlReceiptMoney = null;
        target.mTitle = null;
        target.mLinPayTYpe = null;
        target.mTvMenu = null;
        target.mTvReceipt = null;
        target.mRlReceipt = null;
    }
}
