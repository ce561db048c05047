/*
 * Shows income for the two previous days as two swipeable fragment pages with matching tab labels,
 * plus a third tab that opens MoreIncomeActivity instead of a page. Tab taps move the pager
 * through TabClickListener. PageChangeListener records the shown page in mCurrentPosition and
 * restyles the two day tabs, so taps and swipes end in the same state. IncomeFragmentPagerAdapter
 * creates each fragment once and keeps it in a field.
 */
package com.galvavik.driver.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.galvavik.driver.R;
import com.galvavik.driver.activity.fragment.BeforeYesterDayIncomeFragment;
import com.galvavik.driver.activity.fragment.FragmentBase;
import com.galvavik.driver.activity.fragment.YesterdayIncomeFragment;
import com.galvavik.driver.lib.util.Common;
import com.galvavik.driver.uiutilities.UiUtilities;

public class EveryDayIncomeActivity extends ActivityLoginBase {

    /**
     * Page on show: set to 0 in onCreate, then updated in onPageSelected, and read by
     * TabClickListener to ignore taps on the tab already shown.
     */
    public int mCurrentPosition;

    /**
     * Tab indexes. 0 and 1 are pager positions; MOREINCOME is never a page and only marks the tab
     * that opens another screen. MAX_TAB_SIZE is the page count.
     */
    public static final int YESTERDAYINCOME = 0;
    public static final int BEFOREYESTERDAYINCOME = 1;
    public static final int MOREINCOME = 3;
    public static final int MAX_TAB_SIZE = 2;

    private TextView mTvYesterdayIncome;
    private TextView mTvBeforeYesterdayIncome;
    private TextView mTvMoreIncome;

    private ViewPager mViewPager;
    private IncomeFragmentPagerAdapter mIncomeAdapter;

    private final static String TAG = "EveryDayIncomeActivity";

    /**
     * Cached by getItem so each position gets a single fragment instance.
     */
    private YesterdayIncomeFragment mYesterdayIncomeFragment;
    private BeforeYesterDayIncomeFragment mBeforeYesterdayIncomeFragment;

    public static void actionEveryDayIncomeActivity(Context context) {
        Intent actionIntent = new Intent(context, EveryDayIncomeActivity.class);
        actionIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(actionIntent);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // No messages are used on this screen, so every message is reported as not handled.
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.everyday_income_activity);
        // 使用自定义标题栏
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.actionbar_title);
        // Reset before initView so the pager starts on the yesterday page.
        mCurrentPosition = 0;
        // 初始化界面
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    private void initView() {

        mTvYesterdayIncome = UiUtilities.getView(this, R.id.tv_yesterday_income);
        mTvBeforeYesterdayIncome = UiUtilities.getView(this, R.id.tv_before_yesterday_income);

        // Each tab label carries the string Common.formatDate returns for offset -1 or -2 in MM-dd
        // form, inserted as the format argument of its string resource.
        String yesterdayStr = Common.formatDate(-1, "MM-dd");
        String before_yesterdayStr = Common.formatDate(-2, "MM-dd");

        mTvYesterdayIncome.setText(getResources().getString(R.string.yestoday_income_text, yesterdayStr));
        mTvBeforeYesterdayIncome.setText(
                getResources().getString(R.string.before_yesterday_income_text, before_yesterdayStr));

        mTvMoreIncome = UiUtilities.getView(this, R.id.tv_more_income);

        mViewPager = UiUtilities.getView(this, R.id.pager);
        mIncomeAdapter = new IncomeFragmentPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mIncomeAdapter);
        mViewPager.setOnPageChangeListener(new PageChangeListener());
        mViewPager.setCurrentItem(mCurrentPosition);

        mTvYesterdayIncome.setOnClickListener(new TabClickListener(YESTERDAYINCOME));
        mTvBeforeYesterdayIncome.setOnClickListener(new TabClickListener(BEFOREYESTERDAYINCOME));
        // The more-income tab is tied to no page; its index only routes the tap in
        // TabClickListener.
        mTvMoreIncome.setOnClickListener(new TabClickListener(MOREINCOME));

        // 设置标题
        UiUtilities.setText(this, R.id.title, getResources().getString(R.string.driver_info_income_situation));
        // 设置返回按钮
        UiUtilities.getView(this, R.id.lin_back).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // 返回
                EveryDayIncomeActivity.this.finish();
            }
        });
    }

    private class TabClickListener implements View.OnClickListener {

        private int mIndex;

        public TabClickListener(int index) {
            mIndex = index;
        }

        @Override
        public void onClick(View v) {
            // MOREINCOME opens MoreIncomeActivity and leaves the pager alone. A day tab moves the
            // pager only when it is not already shown, and the resulting page change restyles the
            // tabs through PageChangeListener.
            if (mIndex == MOREINCOME) {
                MoreIncomeActivity.actionMoreIncomeActivity(EveryDayIncomeActivity.this);
            } else if (mIndex != mCurrentPosition) {
                mViewPager.setCurrentItem(mIndex);
            }
        } // end of onClick
    } // end of TabClickListener

    private class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Stored first so later tab taps compare against the page now on screen. Position 0
            // styles the yesterday tab as selected (white text on tab_cintent) and the other tab
            // as unselected (tab_red on tab_frame); any other position does the reverse.
            mCurrentPosition = position;
            if (mCurrentPosition == YESTERDAYINCOME) {
                mTvYesterdayIncome.setTextColor(getResources().getColor(R.color.white));
                mTvYesterdayIncome.setBackgroundResource(R.drawable.tab_cintent);
                mTvBeforeYesterdayIncome.setTextColor(getResources().getColor(R.color.tab_red));
                mTvBeforeYesterdayIncome.setBackgroundResource(R.drawable.tab_frame);
            } else {
                mTvYesterdayIncome.setTextColor(getResources().getColor(R.color.tab_red));
                mTvYesterdayIncome.setBackgroundResource(R.drawable.tab_frame);
                mTvBeforeYesterdayIncome.setTextColor(getResources().getColor(R.color.white));
                mTvBeforeYesterdayIncome.setBackgroundResource(R.drawable.tab_cintent);
            }
        }
    } // end of PageChangeListener

    private class IncomeFragmentPagerAdapter extends FragmentPagerAdapter {

        public IncomeFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the cached fragment for position 0 or 1, creating it on first request. Any
            // other position gives null, but getCount of 2 keeps the pager from asking for one.
            FragmentBase fragment = null;
            switch (position) {
            case YESTERDAYINCOME:
                if (mYesterdayIncomeFragment == null) {
                    mYesterdayIncomeFragment = new YesterdayIncomeFragment();
                }
                fragment = mYesterdayIncomeFragment;
                break;
            case BEFOREYESTERDAYINCOME:
                if (mBeforeYesterdayIncomeFragment == null) {
                    mBeforeYesterdayIncomeFragment = new BeforeYesterDayIncomeFragment();
                }
                fragment = mBeforeYesterdayIncomeFragment;
                break;
            default:
                break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return MAX_TAB_SIZE;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles are empty because the tabs are the activity's own TextViews.
            return "";
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return super.instantiateItem(container, position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }
    } // end of IncomeFragmentPagerAdapter
}
