/*
 * Banner carousel built in code: a ViewPager fills the frame, and a translucent bottom bar holds a
 * single-line title and a row of dots. setViews wires the pages, dots, click targets and page
 * listener. Every page change runs showPage, which takes the title from titleList by index and
 * recolors the dots. setTitleList may be called before or after setViews, since showPage tolerates
 * positions beyond the list.
 */
package com.oblalix.wydj.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 轮播图：可左右滑动的图片页，底部一条显示当前页标题和圆点指示。点击第 i 页打开第 i 个 Intent。
 */
public class ShufflingPicture extends FrameLayout {

	public LinearLayout pointLinearLayout;
	public ViewPager imageViewPager;
	private TextView titleText;
	/**
	 * Titles by page index; a page with no title shows empty text.
	 */
	private List<String> titleList = new ArrayList<String>();

	public ShufflingPicture(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 6dp in pixels, for example 9 at density 1.5.
		int padding = dp(6);
		imageViewPager = new ViewPager(context);
		addView(imageViewPager, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));

		LinearLayout bottomBar = new LinearLayout(context);
		bottomBar.setGravity(Gravity.CENTER_VERTICAL);
		bottomBar.setBackgroundColor(0x88000000);
		bottomBar.setPadding(padding, padding, padding, padding);
		titleText = new TextView(context);
		titleText.setTextColor(Color.WHITE);
		titleText.setSingleLine(true);
		titleText.setEllipsize(TextUtils.TruncateAt.END);
		// Width 0 with weight 1 gives the title whatever the dots leave, ending in an ellipsis
		// when it is too long.
		bottomBar.addView(titleText, new LinearLayout.LayoutParams(0,
				LayoutParams.WRAP_CONTENT, 1));
		pointLinearLayout = new LinearLayout(context);
		bottomBar.addView(pointLinearLayout, new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		addView(bottomBar, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
	}

	public void setTitleList(List<String> titles) {
		titleList = titles;
		// Shows the current page's title at once; before setViews there are no dots to recolor.
		showPage(imageViewPager.getCurrentItem());
	}

	/**
	 * views and intents are paired by index, so intents needs an entry for each page; this is
	 * checked only when a page is tapped. Pages are added directly into the pager and must not
	 * already have a parent.
	 */
	public void setViews(final LinkedList<View> views, final LinkedList<Intent> intents) {
		// Dots are rebuilt so that calling again with new pages leaves exactly one dot per page.
		pointLinearLayout.removeAllViews();
		for (int i = 0; i < views.size(); i++) {
			final int index = i;
			View view = views.get(i);
			if (view instanceof ImageView) {
				((ImageView) view).setScaleType(ImageView.ScaleType.CENTER_CROP);
			}
			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					getContext().startActivity(intents.get(index));
				}
			});
			View point = new View(getContext());
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dp(6), dp(6));
			params.leftMargin = dp(4);
			pointLinearLayout.addView(point, params);
		}
		imageViewPager.setAdapter(new PagerAdapter() {

			@Override
			public int getCount() {
				return views.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				View view = views.get(position);
				container.addView(view);
				// The page View itself is the key, which isViewFromObject matches by identity.
				return view;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		imageViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				showPage(position);
			}
		});
		// The listener is attached after the adapter, so the first page's title and dot are set
		// explicitly here.
		showPage(0);
	}

	// 显示第 position 页的标题，并把对应圆点标成白色
	private void showPage(int position) {
		// Positions past the end of titleList get empty text instead of an exception.
		titleText.setText(position < titleList.size() ? titleList.get(position) : "");
		for (int i = 0; i < pointLinearLayout.getChildCount(); i++) {
			// A new oval is made for each dot on every page change: white for the current page,
			// grey for the others.
			GradientDrawable dot = new GradientDrawable();
			dot.setShape(GradientDrawable.OVAL);
			dot.setColor(i == position ? Color.WHITE : Color.GRAY);
			pointLinearLayout.getChildAt(i).setBackgroundDrawable(dot);
		}
	}

	private int dp(int value) {
		return (int) (value * getResources().getDisplayMetrics().density);
	}
}
