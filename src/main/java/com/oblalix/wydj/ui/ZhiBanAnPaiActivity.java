/*
 * Shows a paged list of PartyInformation items from InformationRequest, with pull-to-refresh at
 * both ends. objectLogic loads page 1. A footer pull loads the next page and appends it to the
 * informations field. A header pull clears the list and reloads page 1. The header refresh time is
 * saved in the "anpaiRefreshTime" preferences and shown again on the next launch. Tapping an item
 * opens ZiXuXiangQingActivity with that item.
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

/**
 * 党代表网上值班安排
 * 
 */
public class ZhiBanAnPaiActivity extends BaseActivity implements
		PullToRefreshView.OnFooterRefreshListener,
		PullToRefreshView.OnHeaderRefreshListener {

	private ImageButton titleLeftIcon; // 左边返回图标
	private TextView titleCenter; // 标题
	private ImageButton titleRightIcon; // 右边图标
	private PullToRefreshView mPullToRefreshView; // 下拉刷新
	private ScrollView scrollView;
	private MyListView listView;
	/**
	 * pageIndex is the 1-based page last requested. endPage becomes true when a page comes back
	 * empty and stops further footer loads. top becomes true after the first header refresh, so
	 * later page-1 loads skip the loading dialog.
	 */
	private int pageIndex = 1;
	private int pagesize = 15;
	private boolean endPage = false;
	private boolean top = false;
	private InformationRequest informationRequest; // 值班安排
	private CommonAdapter<PartyInformation> adapter;
	/**
	 * Holds every loaded page in order; the adapter is built over this list and item clicks index
	 * into it.
	 */
	public List<PartyInformation> informations = new ArrayList<PartyInformation>();

	@Override
	public void initBefor() {

	}

	@Override
	public void setContentLayout() {
		setContentView(R.layout.zhiban_anpai);
	}

	@Override
	public void initView(Bundle savedInstanceState) {
		titleLeftIcon = (ImageButton) findViewById(R.id.title_left);
		titleCenter = (TextView) findViewById(R.id.title_center);
		titleRightIcon = (ImageButton) findViewById(R.id.title_right_icon);

		titleLeftIcon.setVisibility(View.VISIBLE);
		titleCenter.setText("党代表网上值班安排");
		titleRightIcon.setVisibility(View.INVISIBLE);

		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.pullToRefreshView);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		mPullToRefreshView.setOnHeaderRefreshListener(this);

		scrollView = (ScrollView) findViewById(R.id.myScrollView);
		listView = (MyListView) findViewById(R.id.zx_lv);
		SharedPreferences spf = getSharedPreferences("anpaiRefreshTime", MODE_PRIVATE);
		// An empty string means no refresh time has been saved yet, so the default label is kept.
		String lastTime = spf.getString("lastRefreshTime", "");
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
		getInformationData(pageIndex, pagesize);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(ZhiBanAnPaiActivity.this,
						ZiXuXiangQingActivity.class);
				// position matches the list index because the adapter is backed by this same list.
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

	/**
	 * 加载值班安排列表
	 */
	private void getInformationData(final int pageIndex, int pagesize) {
		// The blocking dialog appears only for the first page-1 load; pull refreshes already show
		// the header's own indicator.
		if (pageIndex == 1 && !top) {
			loadingDialog.show();
		}
		informationRequest = new InformationRequest(pageIndex, pagesize, 26);
		informationRequest.setOnEventListener(new HttpTaskRunner.OnEventListener() {
			public void onFinished(Message msg) {
				loadingDialog.cancel();
				if (informationRequest.responseSuccess()) {
					if (informationRequest.informations != null
							&& informationRequest.informations.size() > 0) {
						// New rows are appended and a fresh adapter is built over the whole list;
						// two full pages of 15 leave 30 rows.
						informations.addAll(informationRequest.informations);
						adapter = new CommonAdapter<PartyInformation>(
								ZhiBanAnPaiActivity.this,
								R.layout.listview_item, informations) {
							protected void getExView(ViewHolder holder,
									PartyInformation t) {
								// Rows without an image URL hide the icon; otherwise the relative
								// path is appended to the site base URL.
								if (TextUtils.isEmpty(t.getImageUrl())) {
									holder.getView(R.id.list_item_icon)
											.setVisibility(View.GONE);
								} else {
									holder.getView(R.id.list_item_icon)
											.setVisibility(View.VISIBLE);
									holder.setImageView(
											R.id.list_item_icon,
											"http://www.party-portal.example/WebSite/"
													+ t.getImageUrl(), false);
								}

								holder.setText(R.id.list_item_title,
										t.getTitle());
								holder.setText(R.id.list_item_content,
										t.getContent());
							}
						};
						listView.setAdapter(adapter);
						mPullToRefreshView.onFooterRefreshComplete();
					} else {
						// An empty page marks the end, so later footer pulls only show the
						// last-page toast.
						endPage = true;
						mPullToRefreshView.onFooterRefreshComplete();
						CommonTools.ToastMessage(ZhiBanAnPaiActivity.this,
								"暂时没有相关数据！");
					}
				} else {
					// The parameter shadows the field, so the field is named explicitly; stepping
					// it back makes the next footer pull request the same page again.
					ZhiBanAnPaiActivity.this.pageIndex--;
					mPullToRefreshView.onFooterRefreshComplete();
					CommonTools.ToastMessage(ZhiBanAnPaiActivity.this,
							informationRequest.infoOrError(), Toast.LENGTH_LONG);
				}
			}
		});
		try {
			informationRequest.execute();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// The reload runs after a 500 ms delay.
		mPullToRefreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				top = true;
				pageIndex = 1;
				endPage = false;
				// Clearing the list and notifying the adapter removes old rows before page 1 is
				// fetched again.
				informations.clear();
				if (adapter != null) { adapter.notifyDataSetChanged(); }
				getInformationData(1, pagesize);
				// The header is marked complete at once, with the current time, before the request
				// returns; that time is then saved for the next launch.
				mPullToRefreshView
						.onHeaderRefreshComplete(DateTimeUtils
								.getNowDateString());
				SharedPreferences spf = getSharedPreferences("anpaiRefreshTime", MODE_PRIVATE);
				SharedPreferences.Editor editor = spf.edit();
				editor.putString("lastRefreshTime",
						mPullToRefreshView.mLastUpdateTime);
				editor.commit();
			}
		}, 500);
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		mPullToRefreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (!endPage) {
					// Moves to the next page, for example from 2 to 3; a failed load steps it
					// back.
					pageIndex++;
					getInformationData(pageIndex, pagesize);
				} else {
					mPullToRefreshView.onFooterRefreshComplete();
					CommonTools.ToastMessage(ZhiBanAnPaiActivity.this, "已是最后一页！");
				}
			}
		}, 500);
	}
}
