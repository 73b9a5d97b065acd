/*
 * Builds one TextView tab per adapter page in a horizontal strip and keeps tab highlight, scroll
 * position and pager in step. setViewPager installs the page change listener, so both swipes and
 * tab taps pass through setCurrentTab. setCurrentTab recolors the tabs, centers the chosen one and
 * broadcasts the position.
 */
package com.oblalix.wydj.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * ViewPager 上方的标签栏：每页一个标签（适配器的 getPageTitle），点击标签切换到该页，当前页标签为红色。
 * 每次切换页面（以及 setViewPager 时的初始页）都发送 "POSITION" 广播（int 附加值 "position"），
 * 各页的 Fragment 收到后加载自己的数据。
 */
public class TabPageIndicator extends HorizontalScrollView {

	private LinearLayout tabLayout;
	private ViewPager viewPager;

	public TabPageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		// 标签总宽度不够一屏时拉伸铺满，超过时可以横向滚动
		setFillViewport(true);
		tabLayout = new LinearLayout(context);
		addView(tabLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public void setViewPager(ViewPager pager) {
		viewPager = pager;
		// This setter replaces any listener set earlier on the pager.
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				setCurrentTab(position);
			}
		});
		tabLayout.removeAllViews();
		// The pager must already have its adapter; tabs are rebuilt from it on each call.
		PagerAdapter adapter = pager.getAdapter();
		float density = getResources().getDisplayMetrics().density;
		for (int i = 0; i < adapter.getCount(); i++) {
			final int index = i;
			TextView tab = new TextView(getContext());
			CharSequence title = adapter.getPageTitle(i);
			tab.setText(title == null ? "" : title);
			tab.setGravity(Gravity.CENTER);
			tab.setTextSize(15);
			tab.setPadding((int) (12 * density), (int) (10 * density), (int) (12 * density),
					(int) (10 * density));
			tab.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					viewPager.setCurrentItem(index);
				}
			});
			// Weight 1 shares leftover width equally among the tabs when they are narrower than
			// the strip.
			tabLayout.addView(tab, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT, 1));
		}
		setCurrentTab(pager.getCurrentItem());
	}

	private void setCurrentTab(int position) {
		for (int i = 0; i < tabLayout.getChildCount(); i++) {
			TextView tab = (TextView) tabLayout.getChildAt(i);
			tab.setSelected(i == position);
			tab.setTextColor(i == position ? Color.RED : Color.GRAY);
		}
		View selected = tabLayout.getChildAt(position);
		if (selected != null) {
			// Centers the tab: left 300 and width 100 in a 400-wide strip give 300 - 150 = 150.
			smoothScrollTo(selected.getLeft() - (getWidth() - selected.getWidth()) / 2, 0);
		}
		// Sent on every call, including the initial tab from setViewPager.
		getContext().sendBroadcast(new Intent("POSITION").putExtra("position", position));
	}
}
