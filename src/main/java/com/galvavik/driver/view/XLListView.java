/*
 * Extends ListView so that dragging up past the last item exposes a footer and, on release, can
 * ask a ListViewListener to load more. The list registers itself as its own scroll listener,
 * records the item count from onScroll, and forwards events to any listener set through
 * setOnScrollListener. onTouchEvent turns finger movement into changes of the footer's bottom
 * margin. Release either starts loading or animates the margin back to its resting value, and
 * stopLoadMore ends a load and retracts the footer. setFooterView must first be given a footer
 * with RelativeLayout params, since the margin methods cast to that type and do nothing or return
 * 0 without a footer.
 */
package com.galvavik.driver.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;
import com.galvavik.driver.R;
import com.galvavik.driver.lib.log.Log;

/**
 * A listView that can load more by pulling up its footer.
 * 
 */
public class XLListView extends ListView implements AbsListView.OnScrollListener {

	/**
	 * Read by computeScroll; while it reports an active scroll, its current Y becomes the footer
	 * margin.
	 */
	private Scroller mScroller; // used for scroll back
	/**
	 * Receives forwarded events because the list itself stays registered with the superclass.
	 */
	private OnScrollListener mScrollListener; // user's scroll listener

	// the interface to trigger loading
	private ListViewListener mListViewListener;

	// -- footer view
	private boolean mEnablePullLoad;
	private LinearLayout mFooterView;
	/**
	 * Set from startLoadMore until stopLoadMore or setPullLoadEnable(true); while set,
	 * resetFooterHeight leaves the footer in place and drags no longer change the footer state.
	 */
	private boolean mPullLoading;
	/**
	 * Set in onScroll to whether the visible count does not exceed the total; a drag only moves
	 * the footer when it is true.
	 */
	private boolean mShowFooter;
	/**
	 * Resting margin read from the footer in setFooterView; drags clamp the margin between it and
	 * 0, and retracting animates back to it.
	 */
	private int mFootViewBottomMargin;

	/**
	 * Latest total from onScroll, used to test whether the last item is visible.
	 */
	private int mTotalItemCount;

	/**
	 * Finger travel is divided by this, so a 36 px drag moves the footer 20 px.
	 */
	private static final float OFFSET_RADIO = 1.8f; // support iOS like pull

	private static final int SCROLL_DURATION = 400; // scroll back duration

	private static final int SCROLL_BACK_FOOTER = 1;

	private int mScrollBack;

	/**
	 * -1 means no reference point: the next touch event takes its raw Y as the start, and any
	 * action other than down or move resets it.
	 */
	private float mLastY = -1; // save event y

	/**
	 * Whether the last move event pulled the footer; only then does a release start a load or
	 * retract.
	 */
	private boolean isLoadAction = false;

	public XLListView(Context context) {
		super(context);
		initWithContext(context);
	}

	public XLListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initWithContext(context);
	}

	public XLListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initWithContext(context);
	}

	private void initWithContext(Context context) {
		mScroller = new Scroller(context, new DecelerateInterpolator());
		// XListView need the scroll event, and it will dispatch thescroll event
		// to user's listener (as a proxy).
		super.setOnScrollListener(this);
		mShowFooter = false;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
	}

	/**
	 * enable or disable loadMore, default is disable.
	 * 
	 * @param enable
	 */
	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		// Enabling also clears the loading flag and resets the footer to its idle look.
		if (mEnablePullLoad) {
			mPullLoading = false;
			setFooterViewState(STATE_NORMAL);
		}
	}

	public static final int STATE_NORMAL = 0;
	public static final int STATE_READY = 1;
	public static final int STATE_LOADING = 2;

	/**
	 * Only LOADING differs visually: it shows the progress bar and loading text, while NORMAL and
	 * READY both hide the bar and show the normal hint. Does nothing without a footer.
	 */
	public void setFooterViewState(int state) {
		if (mFooterView != null) {
			if (state == STATE_LOADING) {
				mFooterView.findViewById(R.id.listview_footer_progressbar).setVisibility(View.VISIBLE);
				((TextView) mFooterView.findViewById(R.id.listview_footer_hint_textview))
						.setText(R.string.xlistview_header_hint_loading);
			} else {
				mFooterView.findViewById(R.id.listview_footer_progressbar).setVisibility(View.GONE);
				((TextView) mFooterView.findViewById(R.id.listview_footer_hint_textview))
						.setText(R.string.xlistview_header_hint_normal);
			}
		}
	}

	public void stopLoadMore() {
		// The flag is cleared before resetFooterHeight because that method does nothing while a
		// load is marked in progress.
		if (mPullLoading == true) {
			mPullLoading = false;
			resetFooterHeight();
		}
	}

	private void invokeOnScrolling() {
		if (mScrollListener instanceof OnSmsListScrollListener) {
			OnSmsListScrollListener l = (OnSmsListScrollListener) mScrollListener;
			l.onSmsListScrolling(this);
		}
	}

	/**
	 * Adds delta to the margin and clamps it: with rest -100 and current -30, delta 50 gives 20,
	 * stored as 0, and delta -90 gives -120, stored as -100. The state uses the unclamped sum, so
	 * READY means the pull went past fully shown.
	 */
	private void updateFooterHeight(float delta) {
		Log.debug("xlistview", "updateFooterHeight delta : " + delta + ", " + getBottomMargin());
		if (mFooterView != null && mEnablePullLoad) {
			int height = getBottomMargin() + (int) delta;
			if (height > 0) {
				setBottomMargin(0);
			} else if (height < mFootViewBottomMargin) {
				setBottomMargin(mFootViewBottomMargin);
			} else {
				setBottomMargin(height);
			}
			if (!mPullLoading) {
				if (height > 0) {
					setFooterViewState(STATE_READY);
				} else {
					setFooterViewState(STATE_NORMAL);
				}
			}

		}
	}

	public void setBottomMargin(int height) {
		if (mFooterView != null) {
			// The footer must carry RelativeLayout params or this cast throws.
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mFooterView.getLayoutParams();
			lp.bottomMargin = height;
			mFooterView.setLayoutParams(lp);
			invalidate();
		}
	}

	/**
	 * Also serves as the getter for the animator's "bottomMargin" property.
	 */
	public int getBottomMargin() {
		if (mFooterView != null) {
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mFooterView.getLayoutParams();
			return lp.bottomMargin;
		}
		return 0;
	}

	private void resetFooterHeight() {
		int bottomMargin = getBottomMargin();
		if (!mPullLoading) {
			mScrollBack = SCROLL_BACK_FOOTER;
			// animates the "bottomMargin" property through setBottomMargin
			ValueAnimator anim = ObjectAnimator.ofInt(this, "bottomMargin", new int[] {bottomMargin, mFootViewBottomMargin});
			anim.setInterpolator(new DecelerateInterpolator());
			// Duration scales with distance to rest: rest -100 and current -40 give |(-60) * 400 /
			// -100| = 240 ms; a margin already at rest gives 0.
			anim.setDuration(Math.abs((mFootViewBottomMargin - bottomMargin) * SCROLL_DURATION / mFootViewBottomMargin));
			anim.start();
		}
	}

	private void startLoadMore() {
		// Keeps repeated releases from firing onLoadMore again before stopLoadMore.
		if (!mPullLoading) {
			mPullLoading = true;
			setFooterViewState(STATE_LOADING);
			if (mListViewListener != null) {
				mListViewListener.onLoadMore();
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mLastY == -1) {
			mLastY = ev.getRawY();
		}

		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN :
				mLastY = ev.getRawY();
				break;
			case MotionEvent.ACTION_MOVE :
				// Negative when the finger moves up, the direction that exposes the footer.
				final float deltaY = ev.getRawY() - mLastY;
				mLastY = ev.getRawY();
				// Pulls only at the last item; once the footer is past rest it follows movement
				// both ways, so it can be pushed back down.
				if (mEnablePullLoad && mShowFooter && getLastVisiblePosition() == mTotalItemCount - 1
						&& (getBottomMargin() > mFootViewBottomMargin || deltaY < 0)) {// 显示底部
																						// &&
																						// 最后一页
					updateFooterHeight(-deltaY / OFFSET_RADIO);
					isLoadAction = true;
				} else
					isLoadAction = false;
				break;
			// Up, cancel and any other action end the gesture.
			default :
				mLastY = -1;
				if (getLastVisiblePosition() == mTotalItemCount - 1 && isLoadAction) {// 达到底部
					// A load starts only if the margin reached 0, meaning the footer was fully
					// pulled out; resetFooterHeight then retracts unless a load is now in
					// progress.
					if (mEnablePullLoad && getBottomMargin() >= 0) {
						startLoadMore();
					}
					resetFooterHeight();
				}
				break;
		}
		// The list still scrolls normally; footer handling only observes the event.
		return super.onTouchEvent(ev);
	}

	@Override
	public void computeScroll() {
		// While the scroller runs, its Y is applied as the footer margin and an
		// OnSmsListScrollListener is told of each step.
		if (mScroller.computeScrollOffset()) {
			if (mScrollBack == SCROLL_BACK_FOOTER) {
				setBottomMargin(mScroller.getCurrY());
			}
			postInvalidate();
			invokeOnScrolling();
		}
		super.computeScroll();
	}

	@Override
	public void setOnScrollListener(OnScrollListener l) {
		// Stores the listener instead of registering it, so the list stays the superclass's
		// listener and forwards to it.
		mScrollListener = l;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (mScrollListener != null) {
			mScrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		mShowFooter = visibleItemCount <= totalItemCount;
		// Kept for the last-item check in onTouchEvent.
		mTotalItemCount = totalItemCount;
		if (mScrollListener != null) {
			mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}

	public void setListViewListener(ListViewListener l) {
		mListViewListener = l;
	}

	/**
	 * you can listen ListView.OnScrollListener or this one. it will invoke
	 * onSmsListScrolling when the footer scrolls back.
	 * 
	 */
	public interface OnSmsListScrollListener extends OnScrollListener {
		public void onSmsListScrolling(View view);
	}

	/**
	 * implements this interface to get the load more event.
	 * 
	 */
	public interface ListViewListener {
		public void onLoadMore();
	}

	public void setFooterView(LinearLayout view) {
		this.mFooterView = view;
		// The current margin becomes the resting margin, so the footer must already have its
		// hidden margin when passed in.
		if (mFooterView != null)
			mFootViewBottomMargin = getBottomMargin();
	}
}
