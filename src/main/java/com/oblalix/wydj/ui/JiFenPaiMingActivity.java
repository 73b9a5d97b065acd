/*
 * Shows a paged points ranking in a pull-to-refresh list, ten rows per request. objectLogic loads
 * page 1. Each successful, non-empty response is appended to paiMingEntities and rebound through a
 * new CommonAdapter that fills rank, user name, unit name and score. A footer pull loads the next
 * page until an empty page sets endPage. A header pull resets the paging state, clears the list
 * and reloads page 1, then stores the refresh time in its own preferences file.
 */
package com.oblalix.wydj.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;

import com.oblalix.wydj.R;
import com.oblalix.wydj.adapter.CommonAdapter;
import com.oblalix.wydj.adapter.ViewHolder;
import com.oblalix.wydj.base.BaseActivity;
import com.oblalix.wydj.http.HttpTaskRunner.OnEventListener;
import com.oblalix.wydj.http.request.JiFenPaiMingRequest;
import com.oblalix.wydj.model.JiFenPaiMingEntity;
import com.oblalix.wydj.utils.CommonTools;
import com.oblalix.wydj.utils.DateTimeUtils;
import com.oblalix.wydj.view.MyListView;
import com.oblalix.wydj.view.PullToRefreshView;
import com.oblalix.wydj.view.PullToRefreshView.OnFooterRefreshListener;
import com.oblalix.wydj.view.PullToRefreshView.OnHeaderRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 积分排名
 */
public class JiFenPaiMingActivity extends BaseActivity implements
		OnFooterRefreshListener, OnHeaderRefreshListener {

	private TextView titleCenter;
	private ImageButton titleLeftIcon;
	private JiFenPaiMingRequest paiMingRequest;
	/**
	 * Accumulates the rows of every page loaded since the last header refresh.
	 */
	public List<JiFenPaiMingEntity> paiMingEntities = new ArrayList<JiFenPaiMingEntity>();
	private MyListView listView;
	private PullToRefreshView mPullToRefreshView;
	private ScrollView scrollView;
	private int pageIndex = 1;
	/**
	 * Ten rows per request, so page n covers ranks 10(n-1)+1 to 10n when the server orders rows by
	 * rank.
	 */
	private int pagesize = 10;
	private boolean endPage = false;
	/**
	 * True after the first header refresh, so later page-1 loads no longer show loadingDialog.
	 */
	private boolean top = false;

	@Override
	public void initBefor() {

	}

	@Override
	public void setContentLayout() {
		setContentView(R.layout.jifen_paiming);

	}

	@Override
	public void initView(Bundle savedInstanceState) {
		titleLeftIcon = (ImageButton) findViewById(R.id.title_left);
		titleCenter = (TextView) findViewById(R.id.title_center);
		titleLeftIcon.setVisibility(View.VISIBLE);
		titleCenter.setText("积分排名");

		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.pullToRefreshView);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		scrollView = (ScrollView) findViewById(R.id.myScrollView);
		listView = (MyListView) findViewById(R.id.jfpm_lv);

		SharedPreferences spf = getSharedPreferences("jifenRefreshTime",
				Context.MODE_PRIVATE);
		String time = spf.getString("lastRefreshTime", "");
		if (!time.equals("")) {
			mPullToRefreshView.setLastUpdated(time);
		}
	}

	@Override
	public void initEvents() {
		titleLeftIcon.setOnClickListener(this);
	}

	@Override
	public void objectLogic() {
		getJiFenData(pageIndex, pagesize);
	}

	/**
	 * 获取积分排名
	 */
	private void getJiFenData(final int pageindex, final int pagesize) {
		if (pageindex == 1 && !top) {
			// loadingDialog is inherited from BaseActivity and is shown only on the initial page-1
			// load.
			loadingDialog.show();
		}
		paiMingRequest = new JiFenPaiMingRequest("", pageindex, pagesize);
		paiMingRequest.setOnEventListener(new OnEventListener() {
			@Override
			public void onFinished(Message msg) {
				// Cancelled whatever the outcome of the request.
				loadingDialog.cancel();
				// A failed request steps the page back so the next footer load asks for it again.
				if (!paiMingRequest.responseSuccess()) {
					pageIndex--;
					mPullToRefreshView.onFooterRefreshComplete();
					CommonTools.ToastMessage(JiFenPaiMingActivity.this, paiMingRequest.infoOrError());
				} else if (paiMingRequest.paiMingEntities != null
						&& paiMingRequest.paiMingEntities.size() > 0) {
					// Appends the page. For example, pages 1 and 2 give 20 rows in
					// paiMingEntities.
					paiMingEntities.addAll(paiMingRequest.paiMingEntities);
					CommonAdapter<JiFenPaiMingEntity> adapter = new CommonAdapter<JiFenPaiMingEntity>(
							JiFenPaiMingActivity.this, R.layout.jifen_item,
							paiMingEntities) {
						@Override
						protected void getExView(ViewHolder holder,
								JiFenPaiMingEntity t) {
							// Appending "" turns each value into a String for setText; a null
							// value shows as the text "null".
							holder.setText(R.id.paiming, t.getSortNum() + "");
							holder.setText(R.id.name, t.getUserName() + "");
							holder.setText(R.id.unit, t.getUnitName() + "");
							holder.setText(R.id.score, t.getSunscore() + "");
						}
					};
					listView.setAdapter(adapter);
					mPullToRefreshView.onFooterRefreshComplete();
				} else {
					// A successful but empty page marks the end, so later footer pulls send no
					// request.
					endPage = true;
					mPullToRefreshView.onFooterRefreshComplete();
					CommonTools.ToastMessage(JiFenPaiMingActivity.this,
							"暂时没有相关数据！");
				}
			}
		});

		try {
			paiMingRequest.execute();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClickEvent(View v) {
		if (v == titleLeftIcon) {
			finish();
		}
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		mPullToRefreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				top = true;
				pageIndex = 1;
				endPage = false;
				paiMingEntities.clear();
				// No adapter field is kept here, so the adapter is fetched from the list view; the
				// cast holds only if that adapter is a BaseAdapter.
				if (listView.getAdapter() != null) { ((BaseAdapter) listView.getAdapter()).notifyDataSetChanged(); }
				// Called after the list is cleared and pageIndex is reset, so page 1 becomes the
				// first block again.
				getJiFenData(1, pagesize);
				mPullToRefreshView.onHeaderRefreshComplete(DateTimeUtils
						.getNowDateString());

				// Uses a preferences file separate from other pull-to-refresh screens, so each
				// screen keeps its own last refresh time.
				SharedPreferences spf = getSharedPreferences("jifenRefreshTime",
						Context.MODE_PRIVATE);
				Editor editor = spf.edit();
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
				// Increments before the request; a failed response decrements it again in the
				// listener.
				if (!endPage) {
					pageIndex++;
					getJiFenData(pageIndex, pagesize);
				} else {
					mPullToRefreshView.onFooterRefreshComplete();
					CommonTools.ToastMessage(JiFenPaiMingActivity.this,
							"已是最后一页！");
				}
			}
		}, 500);
	}
}
