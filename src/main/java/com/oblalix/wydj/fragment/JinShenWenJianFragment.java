/*
 * Information items are loaded page by page through InformationRequest into a pull-to-refresh
 * list, and a tap opens ZiXuXiangQingActivity with the whole item. The first page is requested
 * from initView as soon as the views exist. The footer then asks for later pages until an empty or
 * failed answer sets endPage, and the header clears the list and starts again at page 1. A
 * "POSITION" broadcast with position 0 on the "DANGYUANJIAOYU" screen rebinds the items held or,
 * if there are none and no request is pending, starts a load and scrolls to the top. Every load
 * appends to the static informations list, which each adapter wraps.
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

/**
 * Lists information items page by page. Loading starts as soon as the view is built. The item list
 * is static, but each new fragment empties it, so a visit starts again at page 1.
 */
public class JinShenWenJianFragment extends BaseFragment implements
		PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener {
	private View view;
	private PullToRefreshView mPullToRefreshView;
	private MyListView listView;
	/**
	 * Points at the pending request and is set back to null when its answer arrives, so the
	 * receiver can tell whether a load is under way.
	 */
	private InformationRequest informationRequest;
	/**
	 * Static, but emptied by each new fragment and by a header refresh, since loads append to it.
	 */
	public static List<PartyInformation> informations = new ArrayList<PartyInformation>();
	private CommonAdapter<PartyInformation> adapter;
	/**
	 * Starts at 1, goes up by one per footer load and returns to 1 on a header refresh.
	 */
	private int pageIndex = 1;
	private int pagesize = 15;
	/**
	 * Set by an empty or failed answer; after that the footer only reports the last page until a
	 * header refresh.
	 */
	private boolean endPage = false;
	/**
	 * Once a header refresh has run, page-1 loads no longer show the loading dialog.
	 */
	private boolean top = false;
	private Dialog loadingDialog;
	private GetFragmentIndexReceiver indexReceiver;
	private ScrollView scrollView;
	
	/**
	 * what 0 scrolls the list to the top. what 1 scrolls to the screen's width and height.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Each message reads the activity's window manager, so it needs the fragment to still
			// be attached.
			WindowManager wm = getActivity().getWindowManager();

			if (msg.what == 0) {
				scrollView.smoothScrollTo(0, 0);
			} else if (msg.what == 1) {
				// ScrollView limits the target to its scroll range, so a height larger than the
				// content stops at the bottom.
				scrollView.smoothScrollTo(wm.getDefaultDisplay().getWidth(),
						wm.getDefaultDisplay().getHeight());
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered for the fragment's whole life and removed in onDestroy; the two calls must
		// stay paired.
		indexReceiver = new GetFragmentIndexReceiver();
		IntentFilter filter = new IntentFilter("POSITION");
		getActivity().registerReceiver(indexReceiver, filter);
		loadingDialog = LoadingDialog.createLoadingDialog(getActivity(), "");
		// Runs before initView, so the first load appends to an empty list.
		informations.clear();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.jinshen_wenjian_fragment, null);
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
		SharedPreferences spf = getActivity().getSharedPreferences(
				"jinshenRefreshTime", Context.MODE_PRIVATE);
		String lastTime = spf.getString("lastRefreshTime", "");
		if (!lastTime.equals("")) {
			mPullToRefreshView.setLastUpdated(lastTime);
		}
		// The first page is requested here, before any POSITION broadcast; the receiver later only
		// rebinds what is loaded.
		getInformationData(pageIndex, pagesize);
	}

	@Override
	public void initEvents() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(getActivity(),
						ZiXuXiangQingActivity.class);
				// The whole item is put in the Intent, which putExtra accepts only for
				// Serializable or Parcelable values.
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
		return "JinShenWenJianFragment";
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		getActivity().unregisterReceiver(indexReceiver);
	}

	/**
	 * The third argument, 50, is the node id. Rows are appended, so the caller clears
	 * the list before reloading page 1.
	 */
	private void getInformationData(int index, int size) {
		if (index == 1) {
			if (!top) {
				loadingDialog.show();
			}
		}
		// The final local copy lets the listener tell whether informationRequest still points at
		// this request.
		final InformationRequest request = informationRequest = new InformationRequest(index, size, 50);
		informationRequest.setOnEventListener(new HttpTaskRunner.OnEventListener() {

			@Override
			public void onFinished(Message msg) {
				loadingDialog.cancel();
				// Cleared once its answer is in; while set, the receiver starts no second load.
				if (informationRequest == request) { informationRequest = null; }
				if (request.responseSuccess()) { // 如果获取数据成功
					if (request.informations != null
							&& request.informations.size() > 0) { // 如果有数据
						informations
								.addAll(request.informations);
						// A new adapter is set per page over the full static list, so earlier rows
						// stay shown. Example: two pages of 15 leave 30 rows.
						adapter = new CommonAdapter<PartyInformation>(
								getActivity(), R.layout.listview_item,
								informations) {

							@Override
							protected void getExView(ViewHolder holder,
									PartyInformation t) {

								// Image paths from the server are relative and are prefixed with
								// the site's base address.
								holder.setImageView(R.id.list_item_icon,
										"http://www.portal.example/WebSite/"
												+ t.getImageUrl(), false);
								holder.setText(R.id.list_item_title,
										t.getTitle());
								holder.setText(R.id.list_item_content,
										t.getContent());
							}
						};
						listView.setAdapter(adapter);
						mPullToRefreshView.onFooterRefreshComplete();
					} else { // 如果没有数据
						// No rows is treated as the end of the data.
						endPage = true;
						mPullToRefreshView.onFooterRefreshComplete();
						CommonTools.ToastMessage(getActivity(), "暂时没有相关数据",
								Toast.LENGTH_LONG);
					}
				} else {
					endPage = true;
					mPullToRefreshView.onFooterRefreshComplete();
					CommonTools.ToastMessage(getActivity(), "暂时没有相关数据",
							Toast.LENGTH_LONG);
				}
			}
		});
		// Exceptions thrown by execute are only printed.
		try {
			informationRequest.execute();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		mPullToRefreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Clearing before the request keeps the new page 1 from being appended to old
				// rows; the notify empties the screen while it loads.
				top = true;
				pageIndex = 1;
				endPage = false;
				informations.clear();
				if (adapter != null) { adapter.notifyDataSetChanged(); }
				getInformationData(1, pagesize);
				// The header finishes at once, without waiting for the load, and the time it shows
				// is stored for initView to restore.
				mPullToRefreshView
						.onHeaderRefreshComplete(DateTimeUtils.getNowDateString());
				SharedPreferences spf = getActivity().getSharedPreferences(
						"jinshenRefreshTime", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = spf.edit();
				editor.putString("lastRefreshTime",
						mPullToRefreshView.mLastUpdateTime);
				editor.commit();
			}
		}, 500);
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Runs 500 ms later. Example: pageIndex 1 with endPage false becomes 2 and page 2 of 15
		// items is requested.
		mPullToRefreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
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
	 * 获取当前页的广播
	 * 
	 */
	class GetFragmentIndexReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("POSITION")) {
				int position = intent.getIntExtra("position", -1);
				// Position 0 of the party-education screen is this fragment; currentPosition
				// records that for other receivers.
				if (position == 0
						&& MainActivity.currentFragment
								.equals("DANGYUANJIAOYU")) { // 如果是当前页
					// 获取数据
					LogUtils.d("informations", informations + "");
					MainActivity.currentPosition = 0;
					if (informations.size() > 0) { // 有数据
						// Rebinding builds a new adapter over the items already held, so switching
						// back sends no request.
						adapter = new CommonAdapter<PartyInformation>(
								getActivity(), R.layout.listview_item,
								informations) {

							@Override
							protected void getExView(ViewHolder holder,
									PartyInformation t) {
								holder.setImageView(R.id.list_item_icon,
										"http://www.portal.example/WebSite/" + t.getImageUrl(),
										false);
								holder.setText(R.id.list_item_title,
										t.getTitle());
								holder.setText(R.id.list_item_content,
										t.getContent());
							}
						};
						listView.setAdapter(adapter);
					} else if (informationRequest == null) { // not while a load is awaited
						getInformationData(pageIndex, pagesize);
						// 200 ms after starting the load, message 0 smooth-scrolls the list back
						// to the top.
						handler.sendEmptyMessageDelayed(0, 200);
					}
				}
			}

		}
	}

}
