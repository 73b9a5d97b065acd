/*
 * Shows a paged list of party representative notices, requested 15 per page from node 25, and
 * opens a detail screen when a row is tapped. Every successful page is appended to the shared
 * informations list, and a new adapter is built over that same list. Pulling down clears the list
 * and reloads page 1. Pulling up asks for the next page until an empty page sets endPage. The time
 * of the last pull-down refresh is kept in preferences and shown on the next launch.
 */
package com.oblalix.wydj.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.oblalix.wydj.R;
import com.oblalix.wydj.adapter.CommonAdapter;
import com.oblalix.wydj.adapter.ViewHolder;
import com.oblalix.wydj.base.BaseActivity;
import com.oblalix.wydj.http.HttpTaskRunner;
import com.oblalix.wydj.http.request.InformationRequest;
import com.oblalix.wydj.model.PartyInformation;
import com.oblalix.wydj.utils.CommonTools;
import com.oblalix.wydj.utils.DateTimeUtils;
import com.oblalix.wydj.view.MyListView;
import com.oblalix.wydj.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

public class XinXiGongKaiActivity extends BaseActivity implements PullToRefreshView.OnFooterRefreshListener,
		PullToRefreshView.OnHeaderRefreshListener {

	private ImageButton titleLeftIcon;
	private TextView titleCenter;
	private ImageButton titleRightIcon;
	private MyListView listView;
	private InformationRequest informationRequest;
	/**
	 * Last page requested, counting from 1; getInformationData's callback steps it back on
	 * failure.
	 */
	private int pageIndex = 1;
	private int pagesize = 15;
	/**
	 * Set once a page comes back empty; it blocks footer loads until a header refresh clears it.
	 */
	private boolean endPage = false;
	private PullToRefreshView mPullToRefreshView;
	/**
	 * Set by a header refresh and never cleared, so after the first pull-down no later page-1 load
	 * shows the loading dialog.
	 */
	private boolean top = false;
	private CommonAdapter<PartyInformation> adapter;

	/**
	 * Holds every loaded page in order; the adapter and the item click both read from it.
	 */
	public List<PartyInformation> informations = new ArrayList<PartyInformation>();

	private ScrollView scrollView;

	@Override
	public void initBefor() {

	}

	@Override
	public void setContentLayout() {
		setContentView(R.layout.xinxi_gongkai);
	}

	@Override
	public void initView(Bundle savedInstanceState) {
		titleLeftIcon = (ImageButton) findViewById(R.id.title_left);
		titleCenter = (TextView) findViewById(R.id.title_center);
		titleRightIcon = (ImageButton) findViewById(R.id.title_right_icon);
		titleLeftIcon.setVisibility(View.VISIBLE);
		titleCenter.setText("党代表信息公开");
		titleRightIcon.setVisibility(View.INVISIBLE);
		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.pullToRefreshView);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		scrollView = (ScrollView) findViewById(R.id.myScrollView);
		listView = (MyListView) findViewById(R.id.zx_lv);
		SharedPreferences spf = getSharedPreferences("gongkaiRefreshTime", MODE_PRIVATE);
		// 将上次刷新时间读取并显示上。
		String lastTime = spf.getString("lastRefreshTime", "");
		// An empty string means no refresh time has been saved yet, so the view keeps its default
		// label.
		if (!lastTime.equals("")) {
			mPullToRefreshView.setLastUpdated(lastTime);
		}
	}

	@Override
	public void initEvents() {
		titleLeftIcon.setOnClickListener(this);
	}

	@Override
	public void objectLogic() {
		// Uses the field values, so the first load is page 1 and, with top still false, shows the
		// loading dialog.
		getInformationData(pageIndex, pagesize);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(XinXiGongKaiActivity.this, ZiXuXiangQingActivity.class);
				// Position indexes straight into the list, so it only matches while the adapter is
				// backed by that same list.
				intent.putExtra("PartyInformation", informations.get(position));
				startActivity(intent);
			}

		});
	}

	@Override
	public void onClickEvent(View v) {
		if (v == titleLeftIcon) {
			finish();
		}

	}

	// 请求党代表信息公开
	private void getInformationData(int pageIndex, int pagesize) {
		// Only page-1 loads can show the dialog; later pages rely on the footer indicator, though
		// the callback cancels the dialog either way.
		if (pageIndex == 1) {
			if (!top) {
				loadingDialog.show();
			}
		}
		// The page number starts at 1. The third argument is the node id.
		informationRequest = new InformationRequest(pageIndex, pagesize, 25);
		informationRequest.setOnEventListener(new HttpTaskRunner.OnEventListener() {
			@Override
			public void onFinished(Message msg) {
				loadingDialog.cancel();
				if (informationRequest.responseSuccess()) {
					if ((informationRequest.informations != null) && informationRequest.informations.size() > 0) {
						// Pages are appended, not replaced: after pages 1 and 2 of 15 rows each
						// the list holds 30 items, and the new adapter shows all of them.
						informations.addAll(informationRequest.informations);
						adapter = new CommonAdapter<PartyInformation>(XinXiGongKaiActivity.this, R.layout.listview_item, informations) {
							@Override
							protected void getExView(ViewHolder holder, PartyInformation t) {
								// Rows with no image URL hide the icon; otherwise the relative
								// path is prefixed with the site base and loaded.
								if (TextUtils.isEmpty(t.getImageUrl())) {
									holder.getView(R.id.list_item_icon).setVisibility(android.view.View.GONE);
								} else {
									holder.getView(R.id.list_item_icon).setVisibility(android.view.View.VISIBLE);
									holder.setImageView(R.id.list_item_icon, "http://www.portal.example/WebSite/" + t.getImageUrl(), false);
								}
								holder.setText(R.id.list_item_title, t.getTitle());
								holder.setText(R.id.list_item_content, t.getContent());
							}

						};
						listView.setAdapter(adapter);
						mPullToRefreshView.onFooterRefreshComplete();
					} else {
						// An empty result is treated as the end of the data, even on page 1.
						endPage = true;
						mPullToRefreshView.onFooterRefreshComplete();
						CommonTools.ToastMessage(XinXiGongKaiActivity.this, "暂时没有相关数据！");
					}
				} else {
					// If the first load fails, pageIndex drops from 1 to 0, so the next pull-up
					// asks for page 1 again.
					XinXiGongKaiActivity.this.pageIndex--;
					mPullToRefreshView.onFooterRefreshComplete();
					CommonTools.ToastMessage(XinXiGongKaiActivity.this, informationRequest.infoOrError(), Toast.LENGTH_LONG);
				}

			}

		});
		try {
			informationRequest.execute();
		} catch (Exception e) {

			e.printStackTrace();
		}
	}

	/**
	 * 下拉刷新
	 */
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// The refresh runs 500 ms after the pull gesture.
		mPullToRefreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				top = true;
				pageIndex = 1;
				endPage = false;
				// The list is cleared and the adapter notified before the reload, so old rows
				// disappear at once; the adapter is null until a page has loaded.
				informations.clear();
				if (adapter != null) { adapter.notifyDataSetChanged(); }
				getInformationData(1, pagesize);
				// 加载完后调用mPullToRefreshView.onHeaderRefreshComplete()
				mPullToRefreshView.onHeaderRefreshComplete(DateTimeUtils.getNowDateString());
				// 保存刷新时间
				SharedPreferences spf = getSharedPreferences("gongkaiRefreshTime", MODE_PRIVATE);
				SharedPreferences.Editor editor = spf.edit();
				// Saves the time just passed to onHeaderRefreshComplete, read back from the view's
				// field, for initView to show on the next launch.
				editor.putString("lastRefreshTime", mPullToRefreshView.mLastUpdateTime);
				editor.commit();
			}

		}, 500);
	}

	/**
	 * 上拉加载更多
	 */
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		mPullToRefreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (!endPage) {
					// pageIndex is incremented before the request and stepped back if the request
					// fails, so a retry asks for the same page.
					pageIndex++;
					getInformationData(pageIndex, pagesize);
				} else {
					// At the end of the data no request is sent; the footer is closed and a toast
					// explains why.
					mPullToRefreshView.onFooterRefreshComplete();
					CommonTools.ToastMessage(XinXiGongKaiActivity.this, "已是最后一页！");
				}
			}

		}, 500);

	}
}
