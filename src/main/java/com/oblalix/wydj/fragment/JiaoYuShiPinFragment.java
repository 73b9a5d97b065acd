/*
 * Courses are fetched page by page through CourseRequest into a pull-to-refresh list, and a tap
 * opens the detail screen with that course's GUID. A "POSITION" broadcast with position 1 on the
 * "DANGYUANJIAOYU" screen checks the "banded" preference and the login state, then rebinds loaded
 * courses, starts the first load, or shows the login notice. "EXIT_LOGIN" and "BAND_LOGIN"
 * broadcasts toggle that notice while the same page is current. The footer asks for the next page
 * until endPage is set, and the header clears everything and restarts at page 1. The fields
 * pageIndex, endPage, top and courseRequest are shared by all these paths.
 */
package com.oblalix.wydj.fragment;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.oblalix.wydj.R;
import com.oblalix.wydj.adapter.CommonAdapter;
import com.oblalix.wydj.adapter.ViewHolder;
import com.oblalix.wydj.base.BaseFragment;
import com.oblalix.wydj.http.HttpTaskRunner;
import com.oblalix.wydj.http.request.CourseRequest;
import com.oblalix.wydj.http.request.LoginRequest;
import com.oblalix.wydj.model.Course;
import com.oblalix.wydj.ui.CourseXiangQingActivity;
import com.oblalix.wydj.ui.LoginActivity;
import com.oblalix.wydj.ui.MainActivity;
import com.oblalix.wydj.utils.CommonTools;
import com.oblalix.wydj.utils.DateTimeUtils;
import com.oblalix.wydj.view.LoadingDialog;
import com.oblalix.wydj.view.MyListView;
import com.oblalix.wydj.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the courses in a pull-to-refresh list, each page appended to the last. The list is filled
 * only while this fragment is the current page of the party-education screen and the user is both
 * bound and logged in; otherwise the login notice is shown.
 */
public class JiaoYuShiPinFragment extends BaseFragment implements
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
	private View view;
	private PullToRefreshView mPullToRefreshView;
	private MyListView listView;
	private CourseRequest courseRequest;
	/**
	 * Every page's rows are appended here, and each adapter wraps this same list, so clearing it
	 * and notifying the adapter empties the view.
	 */
	private List<Course> courses = new ArrayList<Course>();
	private CommonAdapter<Course> adapter;
	/**
	 * Page numbers start at 1; the footer bumps this before each request and a header refresh puts
	 * it back to 1.
	 */
	private int pageIndex = 1;
	private int pagesize = 15;
	/**
	 * Set when a load fails or returns no rows; from then on the footer only shows the last-page
	 * toast until a header refresh clears it.
	 */
	private boolean endPage = false;
	/**
	 * Set by the first header refresh and never reset in this class, so later page-1 loads skip
	 * the loading dialog.
	 */
	private boolean top = false;
	/**
	 * Request code used when the notice button starts LoginActivity.
	 */
	public final static int COURSE_REQUEST_CODE = 0;
	private Dialog loadingDialog;
	private GetFragmentIndexReceiver indexReceiver;
	private BandStateReceiver bandStateReceiver;
	private RelativeLayout loginNoticeLayout;
	private Button liji_login;
	/**
	 * Re-read from the "banded" preferences each time this page becomes current, defaulting to
	 * false.
	 */
	private boolean banded = false;
	private ScrollView scrollView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both receivers live from here until onDestroy; registration and unregistration must stay
		// paired, since unregisterReceiver throws for a receiver that is not registered.
		indexReceiver = new GetFragmentIndexReceiver();
		IntentFilter filter = new IntentFilter("POSITION");
		getActivity().registerReceiver(indexReceiver, filter);
		bandStateReceiver = new BandStateReceiver();
		IntentFilter bandStateFilter = new IntentFilter();
		bandStateFilter.addAction("EXIT_LOGIN");
		bandStateFilter.addAction("BAND_LOGIN");
		getActivity().registerReceiver(bandStateReceiver, bandStateFilter);
		// Built once and reused: each page-1 load without top shows it, and every finished request
		// cancels it.
		loadingDialog = LoadingDialog.createLoadingDialog(getActivity(), "");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.jiaoyu_shipin_fragment, null);
		return view;
	}

	@Override
	public void initView(View v) {
		mPullToRefreshView = (PullToRefreshView) v
				.findViewById(R.id.pullToRefreshView);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		scrollView = (ScrollView) v.findViewById(R.id.myScrollView);
		listView = (MyListView) v.findViewById(R.id.course_lv);
		loginNoticeLayout = (RelativeLayout) v
				.findViewById(R.id.login_notice_layout);
		liji_login = (Button) v.findViewById(R.id.liji_login);
		// Restores the header's last-update label that onHeaderRefresh saved; with nothing saved
		// the header keeps its own label.
		SharedPreferences spf = getActivity().getSharedPreferences(
				"shipinRefreshTime", Context.MODE_PRIVATE);
		String lastTime = spf.getString("lastRefreshTime", "");
		if (!lastTime.equals("")) {
			mPullToRefreshView.setLastUpdated(lastTime);
		}
	}

	@Override
	public void initEvents() {
		liji_login.setOnClickListener(this);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(getActivity(),
						CourseXiangQingActivity.class);
				// The click position indexes courses directly; only the course GUID travels to the
				// detail screen.
				intent.putExtra("Course", courses.get(position).getCourseGuid());
				startActivity(intent);
			}
		});
	}

	@Override
	public void OnClickEvents(View v) {
		if (v == liji_login) {
			Intent intent = new Intent(getActivity(), LoginActivity.class);
			startActivityForResult(intent, COURSE_REQUEST_CODE);
		}
	}

	@Override
	public String getFragmentName() {
		return "JiaoYuShiPinFragment";
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		getActivity().unregisterReceiver(indexReceiver);
		getActivity().unregisterReceiver(bandStateReceiver);
	}

	/**
	 * Starts one asynchronous page load. On an answer with rows it appends them, rebuilds the
	 * adapter over the whole list and ends the footer spinner; an empty or failed answer sets
	 * endPage and shows a toast. Example: pages 1 and 2 returning 15 rows each leave 30 courses,
	 * and a page 3 with no rows sets endPage.
	 */
	private void getCourseData(int index, int size) {
		if (index == 1) {
			if (!top) {
				loadingDialog.show();
			}
		}
		// The final local copy lets the listener check whether courseRequest still points at this
		// request or at a newer one.
		final CourseRequest request = courseRequest = new CourseRequest(index, size);
		courseRequest.setOnEventListener(new HttpTaskRunner.OnEventListener() {

			@Override
			public void onFinished(Message msg) {
				loadingDialog.cancel();
				// Cleared once its answer is in; while set, the receiver starts no second load.
				if (courseRequest == request) { courseRequest = null; }
				if (request.responseSuccess()) {
					if (request.courses != null
							&& request.courses.size() > 0) {
						courses.addAll(request.courses);
						// A fresh adapter is set after every page, but because it wraps the full
						// courses list the earlier rows stay visible.
						adapter = new CommonAdapter<Course>(getActivity(),
								R.layout.course_item, courses) {

							@Override
							protected void getExView(ViewHolder holder,
									Course t) {
								holder.setImageView(R.id.course_item_icon,
										t.getImgUrl(), true);
								holder.setText(R.id.course_item_title,
										t.getCourseName());
								holder.setText(R.id.course_item_content,
										t.getCourseSynopsis());
							}
						};
						listView.setAdapter(adapter);
						mPullToRefreshView.onFooterRefreshComplete();
					} else {
						// An empty page is taken as the end of the data.
						endPage = true;
						mPullToRefreshView.onFooterRefreshComplete();
						CommonTools.ToastMessage(getActivity(), "暂时没有相关数据！");
					}
				} else {
					endPage = true;
					mPullToRefreshView.onFooterRefreshComplete();
					CommonTools.ToastMessage(getActivity(), "暂时没有相关数据！",
							Toast.LENGTH_LONG);
				}

			}
		});
		// Exceptions from execute are only printed.
		try {
			courseRequest.execute();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Runs 500 ms later on the view's thread. Example: with pageIndex 2 and endPage false,
		// pageIndex becomes 3 and page 3 of 15 rows is requested.
		mPullToRefreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (!endPage) {
					pageIndex = pageIndex + 1;
					getCourseData(pageIndex, pagesize);
				} else {
					mPullToRefreshView.onFooterRefreshComplete();
					CommonTools.ToastMessage(getActivity(), "已是最后一页！");
				}

			}
		}, 500);
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		mPullToRefreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				// The list is cleared before the request so the new page 1 is not appended behind
				// old rows; notifying the current adapter empties the screen meanwhile.
				top = true;
				pageIndex = 1;
				endPage = false;
				courses.clear();
				if (adapter != null) { adapter.notifyDataSetChanged(); }
				getCourseData(1, pagesize);
				// The header is completed at once, without waiting for the load; the time it now
				// shows is saved for initView to restore.
				mPullToRefreshView
						.onHeaderRefreshComplete(DateTimeUtils.getNowDateString());
				SharedPreferences spf = getActivity().getSharedPreferences(
						"shipinRefreshTime", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = spf.edit();
				editor.putString("lastRefreshTime",
						mPullToRefreshView.mLastUpdateTime);
				// commit writes the preference synchronously.
				editor.commit();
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
				// Position 1 of the party-education screen is this fragment; the recorded
				// currentPosition is what BandStateReceiver checks.
				if (position == 1
						&& MainActivity.currentFragment.equals("DANGYUANJIAOYU")) { // 如果是当前页
					// 获取数据
					MainActivity.currentPosition = 1;
					SharedPreferences spf = getActivity()
							.getSharedPreferences("banded",
									Context.MODE_PRIVATE);
					// The bound state is stored under the key "first".
					banded = spf.getBoolean("first", false);
					if (banded) { // 已绑定关系
						// Both the static login entity and MainActivity.loginFlag are needed; if
						// either is missing the notice is shown instead.
						if (LoginRequest.loginEntity != null
								&& MainActivity.loginFlag) {
							loginNoticeLayout.setVisibility(View.GONE);
							// Data already loaded is rebound without a new request. A first visit
							// fetches the current page instead, unless a load is under way.
							if (courses.size() > 0) {
								// Rebinding builds a new adapter over the courses already held, so
								// returning to this page sends no request.
								adapter = new CommonAdapter<Course>(
										getActivity(), R.layout.course_item,
										courses) {

									@Override
									protected void getExView(
											ViewHolder holder, Course t) {

										holder.setImageView(
												R.id.course_item_icon,
												t.getImgUrl(), true);
										holder.setText(R.id.course_item_title,
												t.getCourseName());
										holder.setText(
												R.id.course_item_content,
												t.getCourseSynopsis());
									}
								};
								listView.setAdapter(adapter);
							} else if (courseRequest == null) {
								getCourseData(pageIndex, pagesize);
							}
						} else {
							loginNoticeLayout.setVisibility(View.VISIBLE);
						}
					} else { // 未绑定关系
						loginNoticeLayout.setVisibility(View.VISIBLE);
					}
				}
			}

		}
	}

	/**
	 * 绑定关系，登录状态更改的广播
	 * 
	 */
	class BandStateReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Logging out only shows the notice; loaded courses stay in the list behind it.
			if (action.equals("EXIT_LOGIN")) {
				if (MainActivity.currentPosition == 1
						&& MainActivity.currentFragment
								.equals("DANGYUANJIAOYU")) {
					loginNoticeLayout.setVisibility(View.VISIBLE);
				}
			} else if (action.equals("BAND_LOGIN")) {
				// A bind or login acts only while this page is current, matching the checks of
				// GetFragmentIndexReceiver.
				if (MainActivity.currentPosition == 1
						&& MainActivity.currentFragment
								.equals("DANGYUANJIAOYU")) {
					// 获取数据
					loginNoticeLayout.setVisibility(View.GONE);
					// Courses already loaded stay shown; only an empty list fetches the current
					// page.
					if (courses.size() == 0) {
						getCourseData(pageIndex, pagesize);
					}
				}
			}
		}

	}
}
