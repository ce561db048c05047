/*
 * Hosts two tabs of pending transports, today and tomorrow, in a ViewPager whose fragment adapter
 * creates each fragment on first request and keeps it in a field. Tab clicks and swipes both go
 * through the pager: a click on the other tab changes the current item, and the page change
 * listener records the new index in mCurrentTransport and restyles both tab labels. That field is
 * the state shared by the click and page listeners.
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
import com.galvavik.driver.activity.fragment.FragmentBase;
import com.galvavik.driver.activity.fragment.TodayToTransportFragment;
import com.galvavik.driver.activity.fragment.TomorrowToTransportFragment;
import com.galvavik.driver.uiutilities.UiUtilities;

/**
 * 待运输
 *
 */
public class ToTransportActivity extends ActivityLoginBase {

	/**
	 * These tab indexes are also pager positions, so they must stay 0 and 1 to match the cases in
	 * getItem and MAX_TAB_SIZE.
	 */
	public static final int TODAY_TRANSPORT = 0;// 今天标识
	public static final int TOMORROW_TRANNSPORT = 1;// 明天标识
	public static final int MAX_TAB_SIZE = 2;
	@SuppressWarnings("unused")
	private static final String TAG = "ToTransportActivity";
	private int mCurrentTransport;//当前tab
	private TextView mTvToday;//今天运输
	private TextView mTvTomorrow;//明天运输
	private ViewPager mViewPager;//切换布局
	private TodayToTransportFragment mTodayFragment;// 今天运输任务
	private TomorrowToTransportFragment mTomorrowFragment;// 明天运输任务
	private TransportFragmentPagerAdapter mTransportAdapter;//加载fragment
	
	public static void actionToTransportActivity(Context context) {
		Intent intent = new Intent(context, ToTransportActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);
	}
	
	/**
	 * Handles no messages and returns false for every one.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		return false;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.to_transport_activity);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.actionbar_title);
		// Sets the starting tab before initView, which passes it to setCurrentItem.
		mCurrentTransport = TODAY_TRANSPORT;
		initView();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	/**
	 * 初始化
	 */
	private void initView() {
		mTvToday = UiUtilities.getView(this, R.id.tv_today);
		mTvTomorrow = UiUtilities.getView(this, R.id.tv_tomorrow);
		mViewPager = UiUtilities.getView(this, R.id.pager);

		mTransportAdapter = new TransportFragmentPagerAdapter(getSupportFragmentManager());
		mViewPager.setAdapter(mTransportAdapter);
		mViewPager.setOnPageChangeListener(new PageChangeListener());
		mViewPager.setCurrentItem(mCurrentTransport);

		mTvToday.setOnClickListener(new TabClickListener(TODAY_TRANSPORT));
		mTvTomorrow.setOnClickListener(new TabClickListener(TOMORROW_TRANNSPORT));

		UiUtilities.setText(this, R.id.title, getResources().getString(R.string.to_transport_title));

		UiUtilities.getView(this, R.id.lin_back).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	/**
	 * TabClickListener
	 */
	private class TabClickListener implements View.OnClickListener {
		private int mIndex;
		
		public TabClickListener(int index) {
			mIndex = index;
		}
		
		@Override
		public void onClick(View v) {
			// Clicking the tab that is already selected does nothing; otherwise changing the pager
			// item triggers onPageSelected, which updates mCurrentTransport and the tab styling.
			if (mIndex != mCurrentTransport) {
				mViewPager.setCurrentItem(mIndex);
			}
		}
	}
	
	/**
	 * PageChangeListener
	 */
	private class PageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {
			// The selected tab gets white text on tab_cintent and the other gets tab_red text on
			// tab_frame; any position other than today styles tomorrow as selected.
			mCurrentTransport = position;
			if (mCurrentTransport == TODAY_TRANSPORT) {
				mTvToday.setTextColor(getResources().getColor(R.color.white));
				mTvToday.setBackgroundResource(R.drawable.tab_cintent);
				mTvTomorrow.setTextColor(getResources().getColor(R.color.tab_red));
				mTvTomorrow.setBackgroundResource(R.drawable.tab_frame);
			} else {
				mTvToday.setTextColor(getResources().getColor(R.color.tab_red));
				mTvToday.setBackgroundResource(R.drawable.tab_frame);
				mTvTomorrow.setTextColor(getResources().getColor(R.color.white));
				mTvTomorrow.setBackgroundResource(R.drawable.tab_cintent);
			}
		}
	}
	
	/**
	 * FragmentPagerAdapter
	 */
	private class TransportFragmentPagerAdapter extends FragmentPagerAdapter {
		
		public TransportFragmentPagerAdapter(FragmentManager fm) {
			super(fm);
		}
		
		@Override
		public Fragment getItem(int position) {
			// Positions other than the two tab constants return null; getCount limits positions to
			// 0 and 1, so only those reach this switch in normal paging.
			FragmentBase f = null;
			switch (position) {
			case TODAY_TRANSPORT:
				if (mTodayFragment == null) {
					mTodayFragment = new TodayToTransportFragment();
				}
				f = mTodayFragment;
				break;
			case TOMORROW_TRANNSPORT:
				if (mTomorrowFragment == null) {
					mTomorrowFragment = new TomorrowToTransportFragment();
				}
				f = mTomorrowFragment;
				break;
			default:
				break;
			}
			
			return f;
		}
		
		@Override
		public int getCount() {
			return MAX_TAB_SIZE;
		}
		
		@Override
		public CharSequence getPageTitle(int position) {
			// Pages have no titles, because the tabs are separate text views styled in
			// onPageSelected.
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
	}
}
