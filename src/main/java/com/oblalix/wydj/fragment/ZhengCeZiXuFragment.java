/*
 * Shows a paged list of PartyInformation items fetched through InformationRequest into the static
 * informations list. onCreate only clears the list, so the first load waits for a "POSITION"
 * broadcast for tab 3. When that broadcast arrives, the receiver either re-shows cached items or
 * fetches page 1. Pull-up requests the next page, and pull-down clears the list and reloads page
 * 1. Each non-empty response appends and sets a new adapter over the whole list. The last
 * pull-down time is kept in its own shared-preferences file for initView to restore.
 */
package com.oblalix.wydj.fragment;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ScrollView;
import android.widget.Toast;

import com.oblalix.wydj.R;
import com.oblalix.wydj.adapter.CommonAdapter;
import com.oblalix.wydj.adapter.ViewHolder;
import com.oblalix.wydj.base.BaseFragment;
import com.oblalix.wydj.http.HttpTaskRunner;
import com.oblalix.wydj.http.request.InformationRequest;
import com.oblalix.wydj.model.PartyInformation;
import com.oblalix.wydj.ui.MainActivity;
import com.oblalix.wydj.ui.ZiXuXiangQingActivity;
import com.oblalix.wydj.utils.CommonTools;
import com.oblalix.wydj.utils.DateTimeUtils;
import com.oblalix.wydj.utils.LogUtils;
import com.oblalix.wydj.view.LoadingDialog;
import com.oblalix.wydj.view.MyListView;
import com.oblalix.wydj.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

public class ZhengCeZiXuFragment extends BaseFragment implements
		PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener {

	private View view;
	private Dialog loadingDialog;

	private MyListView listView;
	private ScrollView scrollView;
	private PullToRefreshView mPullToRefreshView;

	/**
	 * Lives from onCreate to onDestroy, which register and unregister it.
	 */
	private GetFragmentIndexReceiver indexReceiver;

	/**
	 * Non-null while a request is pending, which stops the receiver from starting another.
	 */
	private InformationRequest informationRequest;
	private CommonAdapter<PartyInformation> adapter;

	/**
	 * Static and shared across instances. Pages are appended to it, and a new fragment and a
	 * pull-down refresh clear it.
	 */
	public static List<PartyInformation> informations = new ArrayList<PartyInformation>();

	/**
	 * One-based page last requested. Pull-up raises it and pull-down resets it to 1.
	 */
	private int pageIndex = 1;
	private int pagesize = 15;

	/**
	 * True after an empty or failed page, which turns pull-up into a last-page toast until a
	 * pull-down.
	 */
	private boolean endPage = false;
	
	/**
	 * Set by the first pull-down and never cleared, which hides the dialog on later page-1 loads.
	 */
	private boolean top = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		indexReceiver = new GetFragmentIndexReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("POSITION");
		getActivity().registerReceiver(indexReceiver, filter);
		loadingDialog = LoadingDialog.createLoadingDialog(getActivity(), "");
		// Clearing here starts a new instance with an empty list. Because nothing is requested
		// yet, the receiver's empty check then triggers the first load.
		informations.clear();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.zhengce_zixu_fragment, null);

		return view;
	}

	@Override
	public void initView(View v) {

		mPullToRefreshView = (PullToRefreshView) v
				.findViewById(R.id.pullToRefreshView);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		mPullToRefreshView.setOnHeaderRefreshListener(this);

		scrollView = (ScrollView) v.findViewById(R.id.myScrollView);
		listView = (MyListView) v.findViewById(R.id.zx_lv);
		
		
		// Uses a file name different from the sibling fragment, so each keeps its own refresh
		// time.
		SharedPreferences spf = getActivity().getSharedPreferences("zhengceRefreshTime",
				Context.MODE_PRIVATE);
		
		String lastRefreshTime = spf.getString("lastRefreshTime", "");
		
		if(!lastRefreshTime.equals("")){
			mPullToRefreshView.setLastUpdated(lastRefreshTime);
		}

	}

	@Override
	public void initEvents() {

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {

				Intent intent = new Intent(ZhengCeZiXuFragment.this
						.getActivity(), ZiXuXiangQingActivity.class);
				// The position maps straight into informations because the adapter wraps that
				// list.
				intent.putExtra("PartyInformation", informations.get(position));
				startActivity(intent);

			}
		});

	}

	@Override
	public void OnClickEvents(View v) {

	}

	@Override
	public String getFragmentName() {
		return "ZhengCeZiXuFragment";
	}

	/**
	 * On the "POSITION" broadcast for tab 3 while "DANGYUANJIAOYU" is current, it shows cached
	 * items or, unless a load is under way, fetches page 1.
	 */
	class GetFragmentIndexReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("POSITION")) {
				int position = intent.getIntExtra("position", -1);
				// Only tab 3 with "DANGYUANJIAOYU" current counts, since all listeners share the
				// "POSITION" action.
				if (position == 3
						&& MainActivity.currentFragment
								.equals("DANGYUANJIAOYU")) {
					LogUtils.d("informations", "" + informations);

					MainActivity.currentPosition = 3;

					if (informations.size() > 0) {
						adapter = new CommonAdapter<PartyInformation>(
								ZhengCeZiXuFragment.this.getActivity(),
								R.layout.listview_item, informations) {

							@Override
							protected void getExView(ViewHolder holder,
									PartyInformation t) {

								holder.setImageView(R.id.list_item_icon,
										"http://www.portal.example/WebSite/" + t.getImageUrl(), false);
								holder.setText(R.id.list_item_title, t.getTitle());
								holder.setText(R.id.list_item_content,
										t.getContent());
							}

						};

						listView.setAdapter(adapter);
					} else if (informationRequest == null) {
						getInformationData(pageIndex, pagesize);
						handler.sendEmptyMessageDelayed(0, 200);
					}
				}
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		getActivity().unregisterReceiver(indexReceiver);
	}

	/**
	 * Shows the dialog only for page 1 before any pull-down. A success appends and rebinds, while
	 * an empty page or a failure sets endPage.
	 */
	private void getInformationData(int pageIndex, int pagesize) {
		if ((pageIndex == 1) && (!top)) {
			loadingDialog.show();
		}
		// The final local lets the callback clear informationRequest only if no newer request has
		// replaced it.
		final InformationRequest request = informationRequest = new InformationRequest(pageIndex, pagesize, 54);
		informationRequest.setOnEventListener(new HttpTaskRunner.OnEventListener() {

			@Override
			public void onFinished(Message msg) {
				// Cancels whether or not the dialog was shown for this page.
				loadingDialog.cancel();
				// Cleared once its answer is in; while set, the receiver starts no second load.
				if (informationRequest == request) { informationRequest = null; }
				if (request.responseSuccess()) {

					if (request.informations != null
							&& request.informations.size() > 0) {

						// Appends onto earlier pages, or onto an empty list right after a
						// pull-down.
						informations.addAll(request.informations);

						// A fresh adapter over the full list replaces the old one on every
						// non-empty response.
						adapter = new CommonAdapter<PartyInformation>(
								getActivity(), R.layout.listview_item,
								informations) {

							@Override
							protected void getExView(ViewHolder holder,
									PartyInformation t) {
								holder.setImageView(R.id.list_item_icon,
										"http://www.portal.example/WebSite/" + t.getImageUrl(), false);
								holder.setText(R.id.list_item_title, t.getTitle());
								holder.setText(R.id.list_item_content,
										t.getContent());
							}
						};

						listView.setAdapter(adapter);
						mPullToRefreshView.onFooterRefreshComplete();

					} else {
						// An empty page ends paging until the next pull-down.
						endPage = true;
						mPullToRefreshView.onFooterRefreshComplete();
						CommonTools.ToastMessage(getActivity(), "暂时没有相关数据",
								Toast.LENGTH_LONG);
					}

				} else {
					mPullToRefreshView.onFooterRefreshComplete();
					// A failed request ends paging the same way, and pageIndex is left at the page
					// that failed.
					endPage = true;
					CommonTools.ToastMessage(getActivity(), "暂时没有相关数据",
							Toast.LENGTH_LONG);
				}
			}
		});
		try {
			// Exceptions while starting the request are printed and otherwise ignored.
			informationRequest.execute();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	// 下拉触发刷新
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Runs 500 ms after the pull.
		mPullToRefreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				top = true;
				pageIndex = 1;
				endPage = false;
				// The list is cleared before page 1 is re-fetched.
				informations.clear();
				// Notifying right after the clear empties the visible list at once while page 1
				// loads.
				if (adapter != null) { adapter.notifyDataSetChanged(); }
				getInformationData(1, pagesize);
				// Marks the header done with the current time before the response arrives.
				mPullToRefreshView.onHeaderRefreshComplete(DateTimeUtils
						.getNowDateString());
				
				SharedPreferences spf = getActivity().getSharedPreferences("zhengceRefreshTime",
						Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = spf.edit();
				// Stores the header's update string, which initView reads back on the next start.
				editor.putString("lastRefreshTime", mPullToRefreshView.mLastUpdateTime);
				editor.commit();
				
			}
		}, 500);
	}

	// 上拉加载更多触发
	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		mPullToRefreshView.postDelayed(new Runnable() {

			@Override
			public void run() {
				// For example, with pages 1 and 2 loaded, this requests page 3. After an empty or
				// failed page, it only stops the footer and shows the toast.
				if (!endPage) {
					pageIndex = pageIndex + 1;
					getInformationData(pageIndex, pagesize);
				} else {
					mPullToRefreshView.onFooterRefreshComplete();
					CommonTools.ToastMessage(getActivity(), "已是最后一页！");
				}
			}
		}, 500);

	}

	/**
	 * what 0 scrolls to the top, and what 1 scrolls to the display's width and height.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(android.os.Message msg) {
			// Fetched for every message, though only what 1 uses the display size.
			WindowManager wm = getActivity().getWindowManager();
			if (msg.what == 0) {

				ZhengCeZiXuFragment.this.scrollView.smoothScrollTo(0, 0);
			} else if (msg.what == 1) {
				ZhengCeZiXuFragment.this.scrollView.smoothScrollTo(wm
						.getDefaultDisplay().getWidth(), wm
						.getDefaultDisplay().getHeight());

			}

		};
	};

}
