/*
 * Touch handling is split in two. onInterceptTouchEvent records the down point and takes over the
 * gesture once a vertical drag qualifies. onTouchEvent then moves the header margin, swaps labels,
 * and on release either starts a refresh or springs back. The pull direction lives in mPullState.
 * The two refreshing flags block any new pull until the matching complete method is called, so at
 * most one refresh runs at a time.
 */
package com.oblalix.wydj.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载更多的容器（竖直 LinearLayout），在布局里包住一个 ScrollView。
 * 顶部加一个头部（"下拉刷新"/"松开刷新"/"正在刷新..."和最近更新时间），底部加一个尾部
 * （"上拉加载更多"/"松开加载更多"/"正在加载..."）。头部用负的 topMargin 藏在上方，拖动时改变
 * topMargin，整个内容随手指上下移动。
 * ScrollView 在顶部时往下拉，拉过头部高度后松手调用 OnHeaderRefreshListener；
 * ScrollView 滚到底时往上拉，拉过尾部高度后松手调用 OnFooterRefreshListener。
 * 刷新中不再响应拖动，直到调用 onHeaderRefreshComplete(String) / onFooterRefreshComplete()。
 */
public class PullToRefreshView extends LinearLayout {

	/**
	 * Direction of the pull in progress; PULL_NONE means no pull, and it is reset on every down
	 * and release.
	 */
	private static final int PULL_NONE = 0;
	private static final int PULL_DOWN = 1;
	private static final int PULL_UP = 2;

	/**
	 * 最近一次 onHeaderRefreshComplete 传入的刷新时间
	 */
	public String mLastUpdateTime;

	private LinearLayout mHeaderView;
	private TextView mHeaderTextView;
	private TextView mHeaderUpdateTextView;
	private TextView mFooterView;
	/**
	 * Heights are 60dp and 50dp in pixels, so 120 and 100 at density 2. They also serve as the
	 * release thresholds for starting a refresh.
	 */
	private int mHeaderHeight;
	private int mFooterHeight;
	private ScrollView mScrollView;

	private int mTouchSlop;
	/**
	 * Raw screen coordinates of the last ACTION_DOWN; both touch handlers measure their deltas
	 * from here.
	 */
	private int mDownX;
	private int mDownY;
	private int mPullState = PULL_NONE;
	private boolean mHeaderRefreshing = false;
	private boolean mFooterRefreshing = false;

	private OnHeaderRefreshListener mOnHeaderRefreshListener;
	private OnFooterRefreshListener mOnFooterRefreshListener;

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		float density = getResources().getDisplayMetrics().density;
		mHeaderHeight = (int) (60 * density);
		mFooterHeight = (int) (50 * density);

		mHeaderView = new LinearLayout(context);
		mHeaderView.setOrientation(VERTICAL);
		mHeaderView.setGravity(Gravity.CENTER);
		mHeaderTextView = new TextView(context);
		mHeaderTextView.setTextColor(Color.GRAY);
		mHeaderTextView.setText("下拉刷新");
		mHeaderUpdateTextView = new TextView(context);
		mHeaderUpdateTextView.setTextColor(Color.GRAY);
		mHeaderUpdateTextView.setTextSize(12);
		mHeaderUpdateTextView.setText("最近更新：暂无");
		mHeaderView.addView(mHeaderTextView);
		mHeaderView.addView(mHeaderUpdateTextView);
		LayoutParams headerParams = new LayoutParams(LayoutParams.MATCH_PARENT, mHeaderHeight);
		// A negative top margin equal to the header height pushes it above the view's top edge. It
		// stays hidden until a pull raises the margin.
		headerParams.topMargin = -mHeaderHeight;
		mHeaderView.setLayoutParams(headerParams);

		mFooterView = new TextView(context);
		mFooterView.setGravity(Gravity.CENTER);
		mFooterView.setTextColor(Color.GRAY);
		mFooterView.setText("上拉加载更多");
		// Added after the content. It is lifted into view by lowering the header margin below
		// -mHeaderHeight, which shifts every child up.
		mFooterView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, mFooterHeight));
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// 布局里的子控件已加入：头部放最前，尾部放最后
		addView(mHeaderView, 0);
		addView(mFooterView);
	}

	private ScrollView findScrollView() {
		// The first ScrollView child is found once and cached, so later child changes are not
		// picked up.
		if (mScrollView == null) {
			for (int i = 0; i < getChildCount(); i++) {
				if (getChildAt(i) instanceof ScrollView) {
					mScrollView = (ScrollView) getChildAt(i);
					break;
				}
			}
		}
		return mScrollView;
	}

	// ScrollView 在最顶部
	private boolean isAtTop() {
		ScrollView scrollView = findScrollView();
		// With no ScrollView, this counts as at the top (and isAtEnd as at the end), so pulls are
		// allowed both ways.
		return scrollView == null || scrollView.getScrollY() <= 0;
	}

	// ScrollView 已滚到最底部
	private boolean isAtEnd() {
		ScrollView scrollView = findScrollView();
		if (scrollView == null) {
			return true;
		}
		View child = scrollView.getChildAt(0);
		// At the end when the ScrollView's first child ends within the visible area: child bottom
		// 1000, scrollY 600 and height 400 give 1000 <= 1000.
		return child == null
				|| child.getBottom() <= scrollView.getScrollY() + scrollView.getHeight();
	}

	/**
	 * 判断这次竖直拖动是否由本控件处理，是则记下拉动方向
	 */
	private boolean isRefreshViewScroll(int deltaX, int deltaY) {
		// No new pull starts while either refresh is pending, which keeps header and footer
		// refreshes exclusive.
		if (mHeaderRefreshing || mFooterRefreshing) {
			return false;
		}
		// Small or mostly horizontal moves are left to the children. With a slop of 16, dy 10 is
		// ignored, and so is dx 40 with dy 30.
		if (Math.abs(deltaY) <= mTouchSlop || Math.abs(deltaY) < Math.abs(deltaX)) {
			return false;
		}
		if (deltaY > 0 && isAtTop()) {
			mPullState = PULL_DOWN;
			return true;
		}
		if (deltaY < 0 && isAtEnd()) {
			mPullState = PULL_UP;
			return true;
		}
		return false;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {
		int x = (int) e.getRawX();
		int y = (int) e.getRawY();
		switch (e.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = x;
			mDownY = y;
			mPullState = PULL_NONE;
			break;
		case MotionEvent.ACTION_MOVE:
			// Returning true takes the gesture from the child; the remaining events, including the
			// release, then go to onTouchEvent.
			if (mPullState != PULL_NONE || isRefreshViewScroll(x - mDownX, y - mDownY)) {
				return true;
			}
			break;
		default:
			break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		int deltaY = (int) e.getRawY() - mDownY;
		switch (e.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// 没有子控件接收按下事件时，由本控件接收后续事件
			mDownX = (int) e.getRawX();
			mDownY = (int) e.getRawY();
			mPullState = PULL_NONE;
			return true;
		case MotionEvent.ACTION_MOVE:
			// If this view took the gesture at ACTION_DOWN, interception never ran, so the pull
			// direction is decided here instead.
			if (mPullState == PULL_NONE
					&& !isRefreshViewScroll((int) e.getRawX() - mDownX, deltaY)) {
				break;
			}
			if (mPullState == PULL_DOWN) {
				// Clamped at 0 so dragging back past the start never hides the header further.
				// With height 120 and deltaY 150, the margin is 30 and the release label shows.
				setHeaderTopMargin(-mHeaderHeight + Math.max(deltaY, 0));
				mHeaderTextView.setText(deltaY >= mHeaderHeight ? "松开刷新" : "下拉刷新");
			} else if (mPullState == PULL_UP) {
				// With heights 120 and 100 and deltaY -80, the margin is -200, lifting the content
				// by 80. The footer keeps its pull label because 80 < 100.
				setHeaderTopMargin(-mHeaderHeight + Math.min(deltaY, 0));
				mFooterView.setText(-deltaY >= mFooterHeight ? "松开加载更多" : "上拉加载更多");
			}
			break;
		case MotionEvent.ACTION_UP:
			// A refresh starts only when the pull reached the full header or footer height and a
			// listener is set; any other pull springs back.
			if (mPullState == PULL_DOWN && deltaY >= mHeaderHeight
					&& mOnHeaderRefreshListener != null) {
				headerRefreshing();
			} else if (mPullState == PULL_UP && -deltaY >= mFooterHeight
					&& mOnFooterRefreshListener != null) {
				footerRefreshing();
			} else if (mPullState != PULL_NONE) {
				resetViews();
			}
			mPullState = PULL_NONE;
			break;
		case MotionEvent.ACTION_CANCEL:
			if (mPullState != PULL_NONE) {
				resetViews();
			}
			mPullState = PULL_NONE;
			break;
		default:
			break;
		}
		return true;
	}

	private void setHeaderTopMargin(int topMargin) {
		LayoutParams params = (LayoutParams) mHeaderView.getLayoutParams();
		params.topMargin = topMargin;
		mHeaderView.setLayoutParams(params);
		// Changing the header's layout params relayouts the whole column, so the content and
		// footer move with the header.
		invalidate();
	}

	// 头部和尾部回到初始状态（刷新中的一方除外）
	private void resetViews() {
		if (!mHeaderRefreshing) {
			mHeaderTextView.setText("下拉刷新");
		}
		if (!mFooterRefreshing) {
			mFooterView.setText("上拉加载更多");
		}
		// The margin is restored only when nothing is refreshing, so a pending refresh keeps its
		// header or footer on screen.
		if (!mHeaderRefreshing && !mFooterRefreshing) {
			setHeaderTopMargin(-mHeaderHeight);
		}
	}

	private void headerRefreshing() {
		mHeaderRefreshing = true;
		// Margin 0 shows the whole header. The listener is called last, after state and label are
		// set, so it may call onHeaderRefreshComplete at once.
		setHeaderTopMargin(0);
		mHeaderTextView.setText("正在刷新...");
		mOnHeaderRefreshListener.onHeaderRefresh(this);
	}

	private void footerRefreshing() {
		mFooterRefreshing = true;
		// -(header + footer), for example -220 with heights 120 and 100, keeps the content lifted
		// by the footer height so the footer stays visible while loading.
		setHeaderTopMargin(-mHeaderHeight - mFooterHeight);
		mFooterView.setText("正在加载...");
		mOnFooterRefreshListener.onFooterRefresh(this);
	}

	/**
	 * 下拉刷新完成：收起头部，记下并显示这次的刷新时间
	 */
	public void onHeaderRefreshComplete(String lastUpdated) {
		mLastUpdateTime = lastUpdated;
		setLastUpdated(lastUpdated);
		// The flag is cleared before resetViews so the header can collapse; the footer's state is
		// left as it is.
		mHeaderRefreshing = false;
		resetViews();
	}

	/**
	 * 上拉加载完成：收起尾部
	 */
	public void onFooterRefreshComplete() {
		mFooterRefreshing = false;
		resetViews();
	}

	/**
	 * 在头部显示最近更新时间
	 */
	public void setLastUpdated(String lastUpdated) {
		mHeaderUpdateTextView.setText("最近更新：" + lastUpdated);
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener headerRefreshListener) {
		mOnHeaderRefreshListener = headerRefreshListener;
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener footerRefreshListener) {
		mOnFooterRefreshListener = footerRefreshListener;
	}

	public interface OnHeaderRefreshListener {
		public void onHeaderRefresh(PullToRefreshView view);
	}

	public interface OnFooterRefreshListener {
		public void onFooterRefresh(PullToRefreshView view);
	}
}
