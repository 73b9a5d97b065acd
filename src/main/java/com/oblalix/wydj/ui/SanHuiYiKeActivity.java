/*
 * Lists meeting entries page by page inside a pull-to-refresh view, loading only while the user is
 * bound and logged in. Page loads append to one shared list, and each successful page rebuilds the
 * adapter over it. pageIndex and endPage track where footer refreshes continue; a header refresh
 * or a BAND_LOGIN broadcast resets both and clears the list before fetching page 1. An EXIT_LOGIN
 * broadcast only shows the login notice. Tapping a row opens SanHuiDetailActivity with that
 * entity.
 */
package com.oblalix.wydj.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.oblalix.wydj.R;
import com.oblalix.wydj.adapter.CommonAdapter;
import com.oblalix.wydj.adapter.ViewHolder;
import com.oblalix.wydj.base.BaseActivity;
import com.oblalix.wydj.http.HttpTaskRunner;
import com.oblalix.wydj.http.request.LoginRequest;
import com.oblalix.wydj.http.request.SanHuiYiKeRequest;
import com.oblalix.wydj.model.SanHuiYiKeEntity;
import com.oblalix.wydj.utils.CommonTools;
import com.oblalix.wydj.utils.DateTimeUtils;
import com.oblalix.wydj.view.MyListView;
import com.oblalix.wydj.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

public class SanHuiYiKeActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {

	private ImageButton titleLeftIcon;
	private TextView titleCenter;
	private PullToRefreshView mPullToRefreshView;
	private MyListView listView;
	private ScrollView scrollView;
	private SanHuiYiKeRequest sanHuiYiKeRequest;
	private CommonAdapter<SanHuiYiKeEntity> adapter;
	private List<SanHuiYiKeEntity> shykList = new ArrayList<SanHuiYiKeEntity>();
	/**
	 * The last page loaded: a footer refresh asks for the next one, a header refresh and a rebind
	 * start again at page 1.
	 */
	private int pageIndex = 1;
	/**
	 * Entries asked for per page.
	 */
	private int pagesize = 15;
	/**
	 * Set once a page comes back empty, and after that footer refreshes stop asking until a header
	 * refresh or a rebind clears it.
	 */
	private boolean endPage = false;
	/**
	 * Set by the first header refresh and never cleared here, so after that no page-1 load shows
	 * the loading dialog.
	 */
	private boolean top = false;
	/**
	 * Read once in initView from the banded preferences; the broadcasts don't update it.
	 */
	private boolean banded = false;
	private Button liji_login;
	private RelativeLayout loginNoticeLayout;
	private BandStateReceiver bandStateReceiver;
	
	@Override
	public void initBefor() {
		// Registered here and unregistered in onDestroy, so login changes reach this screen while
		// it exists.
		bandStateReceiver = new BandStateReceiver();
		IntentFilter bandStateFilter = new IntentFilter();
		bandStateFilter.addAction("EXIT_LOGIN");
		bandStateFilter.addAction("BAND_LOGIN");
		registerReceiver(bandStateReceiver, bandStateFilter);
	}

	@Override
	public void setContentLayout() {
		setContentView(R.layout.shyk_activity);
	}

	@Override
	public void initView(Bundle savedInstanceState) {
		titleLeftIcon = (ImageButton) findViewById(R.id.title_left);
		titleCenter = (TextView) findViewById(R.id.title_center);
		titleLeftIcon.setVisibility(View.VISIBLE);
		titleCenter.setText("三会一课");

		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.pullToRefreshView);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		scrollView = (ScrollView) findViewById(R.id.myScrollView);
		listView = (MyListView) findViewById(R.id.shyk_lv);
		loginNoticeLayout = (RelativeLayout) findViewById(R.id.login_notice_layout);
		liji_login = (Button) findViewById(R.id.liji_login);
		
		// 取出上次刷新时间
		SharedPreferences spf = getSharedPreferences("sanhuiyikeRefreshTime", MODE_PRIVATE);
		// Restores the time saved by the last header refresh; an empty value leaves the view's
		// default.
		String lastTime = spf.getString("lastRefreshTime", "");
		if (!lastTime.equals("")) {
			mPullToRefreshView.setLastUpdated(lastTime);
		}
		
		banded = getSharedPreferences("banded",MODE_PRIVATE).getBoolean("first", false);
		// Loading needs all three: the banded preference flag, a login entity and
		// MainActivity.loginFlag; otherwise only the login notice shows and nothing is fetched.
		if(banded && LoginRequest.loginEntity != null && MainActivity.loginFlag){
			loginNoticeLayout.setVisibility(View.GONE);
			getSanHuiYiKeData(pageIndex, pagesize);
		}else{
			loginNoticeLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void initEvents() {
		titleLeftIcon.setOnClickListener(this);
		liji_login.setOnClickListener(this);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(SanHuiYiKeActivity.this, SanHuiDetailActivity.class);
				// The position indexes shykList directly, and the detail screen reads this entity
				// under the same key.
				intent.putExtra("shykEntity", shykList.get(position));
				startActivity(intent);
			}
		});
	}

	@Override
	public void objectLogic() {
		
	}
	
	@Override
	public void onClickEvent(View v) {
		if(v == liji_login){
			Intent intent = new Intent(this, LoginActivity.class);
			startActivity(intent);
		}else if(v == titleLeftIcon){
			finish();
		}
	}
	
	private void getSanHuiYiKeData(int pageIndex,int pageSize) {
		// Only page-1 loads before any header refresh show the dialog; later pages rely on the
		// footer indicator.
		if(pageIndex == 1&&!top){
			loadingDialog.show();
		}
		// The local copy keeps the callback tied to this request, since any newer request replaces
		// the field.
		final SanHuiYiKeRequest request = sanHuiYiKeRequest = new SanHuiYiKeRequest(pageIndex, pageSize);

		sanHuiYiKeRequest.setOnEventListener(new HttpTaskRunner.OnEventListener() {

			@Override
			public void onFinished(Message msg) {
				if (request.responseSuccess()) {
					// Cancelled on any successful response, even an empty page.
					loadingDialog.cancel();
					if (request.sanHuiYiKeEntities != null && request.sanHuiYiKeEntities.size() > 0) {
						// Appends rather than replaces, since header refreshes and rebinds clear
						// the list first; a new adapter over the same list is set on every
						// non-empty page.
						shykList.addAll(request.sanHuiYiKeEntities);
						adapter = new CommonAdapter<SanHuiYiKeEntity>(SanHuiYiKeActivity.this,R.layout.shyk_item,shykList) {
							@Override
							protected void getExView(ViewHolder holder, SanHuiYiKeEntity sanHuiYiKeEntity) {
								holder.setText(R.id.list_item_title,sanHuiYiKeEntity.getTitle());
								holder.setText(R.id.list_item_content,sanHuiYiKeEntity.getEssential());
							}
						};
						listView.setAdapter(adapter);
						mPullToRefreshView.onFooterRefreshComplete();
					} else {
						// An empty or null page ends paging until a header refresh or a rebind.
						endPage = true;
						mPullToRefreshView.onFooterRefreshComplete();
						CommonTools.ToastMessage(SanHuiYiKeActivity.this, "没有找到相关数据！");
					}
				} else {
					// A failed page is asked for again by the next footer refresh.
					if (SanHuiYiKeActivity.this.pageIndex == pageIndex) {
						SanHuiYiKeActivity.this.pageIndex--;
					}
					mPullToRefreshView.onFooterRefreshComplete();
					loadingDialog.cancel();
					CommonTools.ToastMessage(SanHuiYiKeActivity.this,request.infoOrError(), Toast.LENGTH_LONG);
				}
			}
		});

		try {
			sanHuiYiKeRequest.execute();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Waits 500 ms before acting, both for paging and for the last-page notice.
		mPullToRefreshView.postDelayed(new Runnable() {

			@Override
			public void run() {
				if (!endPage) {
					// Advanced before the request, and stepped back if that page fails.
					pageIndex = pageIndex + 1;
					getSanHuiYiKeData(pageIndex, pagesize);
				} else {
					mPullToRefreshView.onFooterRefreshComplete();
					CommonTools.ToastMessage(SanHuiYiKeActivity.this, "已是最后一页！");
				}
			}
		}, 500);
	}
	
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		mPullToRefreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				top = true;
				pageIndex = 1;
				endPage = false;
				// The list is cleared before page 1 is fetched, so the view is empty until the
				// response comes back.
				shykList.clear();
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
				getSanHuiYiKeData(1, pagesize);
				// The header indicator is finished at once with the current time, before the
				// response arrives, and that time is saved for the next initView.
				mPullToRefreshView.onHeaderRefreshComplete(DateTimeUtils.getNowDateString());
				SharedPreferences spf = getSharedPreferences("sanhuiyikeRefreshTime", MODE_PRIVATE);
				SharedPreferences.Editor editor = spf.edit();
				editor.putString("lastRefreshTime", mPullToRefreshView.mLastUpdateTime);
				editor.commit();
			}
		}, 500);
	}
	
	/**
	 * Registered without a handler, so it runs on the main thread and updates views and paging
	 * state directly.
	 */
	class BandStateReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// EXIT_LOGIN only shows the notice; the loaded entries stay in the list.
			if(action.equals("EXIT_LOGIN")){
				loginNoticeLayout.setVisibility(View.VISIBLE);
			}else if(action.equals("BAND_LOGIN")){
				loginNoticeLayout.setVisibility(View.GONE);
				// Starts again at page 1, in place of what an earlier login loaded.
				pageIndex = 1;
				endPage = false;
				shykList.clear();
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
				getSanHuiYiKeData(pageIndex,pagesize);
			}
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in initBefor.
		unregisterReceiver(bandStateReceiver);
	}
}
