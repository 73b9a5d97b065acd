/*
 * Shows a paged list of PartyInformation items plus a banner of the first three, fetched through
 * InformationRequest into the static informations list. onCreate clears that list and loads page
 * 1. Pull-up requests the next page, and pull-down clears the list and reloads page 1. Each
 * non-empty response appends to the list, rebuilds the banner and sets a new adapter over the
 * whole list. A "POSITION" broadcast for tab 0 re-shows cached items or starts a load, and the
 * last pull-down time is kept in shared preferences for initView to restore.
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
import android.widget.FrameLayout;
import android.widget.ImageView;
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
import com.oblalix.wydj.utils.ImageLoadUtil;
import com.oblalix.wydj.utils.LogUtils;
import com.oblalix.wydj.view.LoadingDialog;
import com.oblalix.wydj.view.MyListView;
import com.oblalix.wydj.view.PullToRefreshView;
import com.oblalix.wydj.view.ShufflingPicture;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class YaoWenFragment extends BaseFragment implements
		PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener {

	private View view;
	private Dialog loadingDialog;
	private ShufflingPicture shufflingPicture;
	private LinkedList<View> views;
	private LinkedList<Intent> viewIntents;

	private MyListView listView;
	private ScrollView scrollView;
	private PullToRefreshView mPullToRefreshView;

	/**
	 * Registered in onCreate and unregistered in onDestroy, so it only receives broadcasts while
	 * the fragment exists.
	 */
	private GetFragmentIndexReceiver indexReceiver;

	/**
	 * Non-null from the moment a request is built until its own answer arrives.
	 */
	private InformationRequest informationRequest;
	private CommonAdapter<PartyInformation> adapter;

	private FrameLayout bannerLayout;

	/**
	 * Static, so LoginActivity can read its headlines. Pages are appended to it; a new fragment and
	 * a pull-down refresh clear it before page 1 is loaded again.
	 */
	public static List<PartyInformation> informations = new ArrayList<PartyInformation>();

	/**
	 * One-based number of the page last requested. Pull-up raises it before requesting, and
	 * pull-down sets it back to 1.
	 */
	private int pageIndex = 1;
	/**
	 * Items asked for per request, passed unchanged to InformationRequest.
	 */
	private int pagesize = 15;

	/**
	 * Set when a page comes back empty or the request fails. While it is true, pull-up requests
	 * nothing until a pull-down clears it.
	 */
	private boolean endPage = false;
	
	/**
	 * Set by the first pull-down and never cleared, so from then on page-1 loads run without the
	 * loading dialog.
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
		// Clearing before the first request keeps a new instance from appending page 1 to items
		// left in the static list by an earlier one.
		informations.clear();
		getInformationData(pageIndex, pagesize);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.zixu_fragment, null);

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
		bannerLayout = (FrameLayout) v.findViewById(R.id.bannerLayout);

		shufflingPicture = (ShufflingPicture) view
				.findViewById(R.id.lunbo_img);
		
		
		// Reads the time that onHeaderRefresh saves under the same file and key. The empty default
		// means no pull-down has been saved, so the view keeps its own label.
		SharedPreferences spf = getActivity().getSharedPreferences("yaowenRefreshTime",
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

				Intent intent = new Intent(YaoWenFragment.this.getActivity(),
						ZiXuXiangQingActivity.class);
				// The position indexes informations directly because every adapter set here is
				// built over that same list.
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
		return "YaoWenFragment";
	}

	/**
	 * Reacts to the "POSITION" broadcast for tab 0. It rebuilds the adapter from cached items, or
	 * loads page 1 when the cache is empty and no load is under way.
	 */
	class GetFragmentIndexReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("POSITION")) {
				int position = intent.getIntExtra("position", -1);
				// Acts only when the tab index is 0 and MainActivity reports this section as
				// current, since every fragment listening for "POSITION" receives the same
				// broadcast.
				if (position == 0
						&& MainActivity.currentFragment.equals("DANGJIANZIXU")) {
					LogUtils.d("informations", "" + informations);

					MainActivity.currentPosition = 0;

					if (informations.size() > 0) {
						adapter = new CommonAdapter<PartyInformation>(
								YaoWenFragment.this.getActivity(),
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
	 * Empties the dots and pager first, so repeated calls do not stack old pages. It then fills
	 * them from the first min(3, size) items: 5 items give 3 images, and 2 items give 2. Each
	 * image has a matching title and a detail intent that carries the item and its ID.
	 */
	private void initBanner(List<PartyInformation> informations) {

		bannerLayout.setVisibility(View.VISIBLE);

		shufflingPicture.pointLinearLayout.removeAllViews();
		shufflingPicture.imageViewPager.removeAllViews();

		views = new LinkedList<View>();
		List<String> titlesList = new ArrayList<String>();
		viewIntents = new LinkedList<Intent>();

		// at most three banner items
		for (int i = 0; i < 3 && i < informations.size(); i++) {
			ImageView imageView = new ImageView(getActivity());

			ImageLoadUtil.displayNetworkImage(getActivity(),
					"http://www.portal.example/WebSite/" + informations.get(i).getImageUrl(),
					imageView, false);

			views.add(imageView);
			Intent intent = new Intent(getActivity(),
					ZiXuXiangQingActivity.class);
			intent.putExtra("PartyInformation", informations.get(i));
			intent.putExtra("contentId", informations.get(i).getID());
			titlesList.add(informations.get(i).getTitle());
			viewIntents.add(intent);
		}
		LogUtils.e("views", views.size() + "");
		LogUtils.e("viewIntents", viewIntents.size() + "");
		LogUtils.e("titlesList", titlesList.size() + "");
		shufflingPicture.setTitleList(titlesList);
		shufflingPicture.setViews(views, viewIntents);

	}

	/**
	 * Shows the dialog only for a page-1 load before any pull-down. Each call replaces
	 * informationRequest, and the callback merges the result into the shared list and the views.
	 */
	private void getInformationData(int pageIndex, int pagesize) {
		if ((pageIndex == 1) && (!top)) {
			loadingDialog.show();
		}
		// The final local lets the callback test whether it still belongs to the latest request,
		// since informationRequest may be replaced by a later call.
		final InformationRequest request = informationRequest = new InformationRequest(pageIndex, pagesize, 3);
		informationRequest.setOnEventListener(new HttpTaskRunner.OnEventListener() {

			@Override
			public void onFinished(Message msg) {
				// Runs on every outcome, including later pages for which the dialog was never
				// shown.
				loadingDialog.cancel();
				// Cleared once its answer is in; while set, the receiver starts no second load.
				if (informationRequest == request) { informationRequest = null; }
				if (request.responseSuccess()) {

					if (request.informations != null
							&& request.informations.size() > 0) {

						// Appends to the list. After a pull-down has cleared it, this leaves page
						// 1 on its own.
						informations.addAll(request.informations);

						initBanner(informations);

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

						// Here pageIndex is the method parameter, not the field, so only page-1
						// responses scroll the view back to the top.
						if (pageIndex == 1) {
							handler.sendEmptyMessage(0);
						}
						mPullToRefreshView.onFooterRefreshComplete();

					} else {
						// An empty page marks the end, so the next pull-up shows the last-page
						// toast instead of requesting.
						endPage = true;
						mPullToRefreshView.onFooterRefreshComplete();
						CommonTools.ToastMessage(getActivity(), "暂时没有相关数据！");
					}

				} else {
					mPullToRefreshView.onFooterRefreshComplete();
					// A failure also stops paging. pageIndex keeps the value pull-up gave it, so a
					// later pull-down is what resets paging to page 1.
					endPage = true;
					CommonTools.ToastMessage(getActivity(), "暂时没有相关数据", Toast.LENGTH_LONG);
				}
			}
		});
		try {
			// An exception while starting the request is only printed.
			informationRequest.execute();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	// 下拉刷新触发
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// The work runs 500 ms after the pull, on the view's thread.
		mPullToRefreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				top = true;
				pageIndex = 1;
				endPage = false;
				// The shared list is cleared before page 1 is requested, so the response replaces
				// rather than extends it.
				informations.clear();
				// Notifying right after the clear makes the list show empty at once instead of the
				// old items while page 1 loads.
				if (adapter != null) { adapter.notifyDataSetChanged(); }
				getInformationData(1, pagesize);
				// The header is completed with the current time immediately, without waiting for
				// the response.
				mPullToRefreshView.onHeaderRefreshComplete(DateTimeUtils
						.getNowDateString());
				
				SharedPreferences spf = getActivity().getSharedPreferences("yaowenRefreshTime",
						Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = spf.edit();
				// Saves the header's own last-update string so initView can show it on the next
				// start.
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
				// For example, after page 1 pageIndex goes to 2 and page 2 is requested. If page 2
				// comes back empty, endPage is set and the next pull-up only shows the toast.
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
	 * what 0 scrolls to the top. what 1 scrolls to the display's width and height.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(android.os.Message msg) {
			// The window manager is looked up for every message, though only what 1 uses the
			// display size.
			WindowManager wm = getActivity().getWindowManager();
			if (msg.what == 0) {

				YaoWenFragment.this.scrollView.smoothScrollTo(0, 0);
			} else if (msg.what == 1) {
				YaoWenFragment.this.scrollView.smoothScrollTo(wm
						.getDefaultDisplay().getWidth(), wm
						.getDefaultDisplay().getHeight());

			}

		};
	};

}
