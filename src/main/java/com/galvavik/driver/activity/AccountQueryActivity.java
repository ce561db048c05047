/*
 * Shows two tab labels over a ViewPager of two fragments, unsettled then settled income. Swiping
 * fires onPageSelected, and tapping a label calls setCurrentItem, which also ends in
 * onPageSelected; both paths restyle the labels through showTab, so pager and labels stay in step.
 */
package com.galvavik.driver.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.galvavik.driver.R;
import com.galvavik.driver.activity.fragment.DoneCheckoutFragment;
import com.galvavik.driver.activity.fragment.TodoCheckoutFragment;
import com.galvavik.driver.uiutilities.UiUtilities;

/**
 * 财务查询: the unsettled and the settled income in two tabs.
 */
public class AccountQueryActivity extends ActivityLoginBase {

    private TextView mTvTodo;
    private TextView mTvDone;
    private ViewPager mViewPager;

    public static void actionAccountQueryActivity(Context context) {
        Intent intent = new Intent(context, AccountQueryActivity.class);
        // With CLEAR_TOP an instance already in the task has the screens above it closed; in the
        // standard launch mode that instance is then recreated.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView or the window throws.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.account_query_activity);
        // The custom title layout can only be set after the content is set.
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.actionbar_title);
        UiUtilities.setText(this, R.id.title, getResources().getString(R.string.account_query_title));
        UiUtilities.getView(this, R.id.lin_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTvTodo = UiUtilities.getView(this, R.id.tv_todo_checkout);
        mTvDone = UiUtilities.getView(this, R.id.tv_done_checkout);
        mViewPager = UiUtilities.getView(this, R.id.pager);
        mViewPager.setAdapter(new CheckoutPagerAdapter(getSupportFragmentManager()));
        // Without this the labels would keep their old colours after a swipe.
        mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showTab(position);
            }
        });
        mTvTodo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selecting the page triggers onPageSelected, which restyles the labels.
                mViewPager.setCurrentItem(0);
            }
        });
        mTvDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mViewPager.setCurrentItem(1);
            }
        });
        // The pager does not report its first page, so the first label is styled here.
        showTab(0);
    }

    /**
     * The selected label gets white text on tab_cintent and the other red text on tab_frame; a
     * position outside 0 and 1 leaves both unselected.
     */
    private void showTab(int position) {
        mTvTodo.setTextColor(getResources().getColor(position == 0 ? R.color.white : R.color.tab_red));
        mTvTodo.setBackgroundResource(position == 0 ? R.drawable.tab_cintent : R.drawable.tab_frame);
        mTvDone.setTextColor(getResources().getColor(position == 1 ? R.color.white : R.color.tab_red));
        mTvDone.setBackgroundResource(position == 1 ? R.drawable.tab_cintent : R.drawable.tab_frame);
    }

    private class CheckoutPagerAdapter extends FragmentPagerAdapter {

        CheckoutPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Position 0 is the unsettled list and anything else the settled one; the fragment
            // manager keeps each created fragment, so this normally runs once per page.
            return position == 0 ? new TodoCheckoutFragment() : new DoneCheckoutFragment();
        }

        @Override
        public int getCount() {
            return 2;
        }
    }
}
