/*
 * Lists PartyInformation items page by page, 15 at a time, from InformationRequest with 6 as its
 * third argument. Pull-down reloads from page 1 and pull-up appends the next page. All pages pile
 * up in a static list that the adapter, the item-click handler and a POSITION broadcast receiver
 * read. The receiver acts on position 3 when MainActivity.currentFragment is DANGJIANZIXU. endPage
 * is set by an empty or failed answer and blocks pull-up loads until the next pull-down clears it.
 * The time of the last pull-down is kept in SharedPreferences and restored when the view is built.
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
 * Handles both pull directions itself. Each callback waits 500 ms on the refresh view before
 * changing page state.
 */
public class GanBuFragment extends BaseFragment implements PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener {

    private PullToRefreshView mPullToRefreshView;
    private ScrollView scrollView;
    private MyListView listView;

    private View view;

    private CommonAdapter<PartyInformation> adapter;
    /**
     * Static, but each new fragment empties it, so a visit starts again at page 1. The receiver
     * reuses the loaded items, and every adapter built here shares it.
     */
    public static List<PartyInformation> informations = new ArrayList<>();

    private GetFragmentIndexReceiver indexReceiver;

    /**
     * A newer call to getInformationData replaces this. The identity check in the callback keeps
     * an older answer from clearing the newer request.
     */
    private InformationRequest informationRequest;

    /**
     * Starts at 1. Pull-up increments it before fetching and pull-down resets it to 1.
     */
    private int pageIndex = 1;
    private int pagesize = 15;

    /**
     * While true, pull-up only stops the footer and shows a toast. Only onHeaderRefresh sets it
     * back to false.
     */
    private boolean endPage = false;

    //下拉刷新后为true，不再显示加载对话框
    private boolean top = false;

    /**
     * Built once in onCreate and shown only for first-page loads.
     */
    private Dialog loadingDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered on the activity in onCreate and removed in onDestroy, so it outlives any
        // single view of this fragment.
        indexReceiver = new GetFragmentIndexReceiver();
        IntentFilter filter = new IntentFilter("POSITION");
        getActivity().registerReceiver(indexReceiver, filter);

        loadingDialog = LoadingDialog.createLoadingDialog(getActivity(), "");
        informations.clear();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated without a parent, so the root view gets no layout params from a container.
        view = inflater.inflate(R.layout.ganbu_fragment, null);

        return view;
    }

    @Override
    public void initView(View v) {

        mPullToRefreshView = ((PullToRefreshView) v.findViewById(R.id.pullToRefreshView));
        mPullToRefreshView.setOnFooterRefreshListener(this);
        mPullToRefreshView.setOnHeaderRefreshListener(this);

        scrollView = (ScrollView) v.findViewById(R.id.myScrollView);
        listView = (MyListView) v.findViewById(R.id.zx_lv);

        // Same file and key that onHeaderRefresh writes. The empty default stands for no pull-down
        // yet, so no time is set on the header.
        SharedPreferences spf = getActivity().getSharedPreferences("ganbuRefreshTime", Context.MODE_PRIVATE);
        String time = spf.getString("lastRefreshTime", "");
        if (!time.equals("")) {
            mPullToRefreshView.setLastUpdated(time);
        }
    }

    /**
     * 初始化事件
     */
    @Override
    public void initEvents() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), ZiXuXiangQingActivity.class);
                // The row position is used as an index into the static list, which every adapter
                // in this class wraps.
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
        return "GanBuFragment";
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Must use the same activity the receiver was registered on in onCreate.
        getActivity().unregisterReceiver(indexReceiver);
    }

    /**
     * 获取干部学习
     */
    private void getInformationData(int pageIndex, int pagesize) {

        // The parameters hide the fields of the same name. The dialog shows only for page 1 while
        // top is false, and since top is never reset, pull-down loads and any later first-page
        // loads skip it.
        if (pageIndex == 1 && !top) {
            loadingDialog.show();
        }

        // The final local keeps this call's request for the callback, so it reads its own result
        // even if the field has moved on. DangYuanEducatorFragment passes 5 in this position.
        final InformationRequest request = informationRequest = new InformationRequest(pageIndex, pagesize, 6);
        informationRequest.setOnEventListener(new HttpTaskRunner.OnEventListener() {
            @Override
            public void onFinished(Message msg) {
                // Cancelled on every answer, whether it succeeded or not.
                loadingDialog.cancel();
                // Cleared once its answer is in; while set, the receiver starts no second load.
                if (informationRequest == request) { informationRequest = null; }
                if (request.responseSuccess()) {
                    if (request.informations != null && request.informations.size() > 0) {

                        // New items go after the old ones. For example, three full pages give 45
                        // items in the order they arrived.
                        informations.addAll(request.informations);

                        // Each loaded page gets a fresh adapter over the same list, so row
                        // positions keep matching click indexes.
                        adapter = new CommonAdapter<PartyInformation>(getActivity(), R.layout.listview_item, informations) {
                            @Override
                            protected void getExView(ViewHolder viewHolder, PartyInformation partyInformation) {

                                viewHolder.setImageView(R.id.list_item_icon, "http://www.party-site.example/WebSite/" + partyInformation.getImageUrl(), false);
                                viewHolder.setText(R.id.list_item_title, partyInformation.getTitle());
                                viewHolder.setText(R.id.list_item_content, partyInformation.getContent());

                            }
                        };
                        listView.setAdapter(adapter);

                        mPullToRefreshView.onFooterRefreshComplete();
                    } else {
                        // An empty page ends paging. If page 3 returns nothing, pageIndex stays at
                        // 3 and further pull-ups fetch nothing.
                        endPage = true;
                        mPullToRefreshView.onFooterRefreshComplete();
                        CommonTools.ToastMessage(getActivity(), "暂时没有相关数据！");
                    }
                } else {
                    // A failed answer ends paging in the same way until a pull-down.
                    endPage = true;
                    mPullToRefreshView.onFooterRefreshComplete();
                    CommonTools.ToastMessage(getActivity(), "暂时没有相关数据！", Toast.LENGTH_LONG);
                }
            }
        });
        try {
            // Any exception from execute is printed and then dropped.
            informationRequest.execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // The Runnable is posted through the view, so it runs on the UI thread.
        mPullToRefreshView.postDelayed(new Runnable() {
            @Override
            public void run() {
                top = true;
                pageIndex = 1;
                endPage = false;
                // Clearing the list and notifying the old adapter empties the rows before page 1
                // is requested.
                informations.clear();
                if (adapter != null) { adapter.notifyDataSetChanged(); }
                getInformationData(1, pagesize);
                // The header finishes at once rather than when the answer arrives. The new time is
                // then stored with commit, a synchronous write, for initView to show later.
                mPullToRefreshView.onHeaderRefreshComplete(DateTimeUtils.getNowDateString());
                SharedPreferences spf = getActivity().getSharedPreferences("ganbuRefreshTime", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = spf.edit();
                editor.putString("lastRefreshTime", mPullToRefreshView.mLastUpdateTime);
                editor.commit();
            }
        }, 500);
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        mPullToRefreshView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Example: with pageIndex at 1 and endPage false, a pull-up requests page 2. Once
                // endPage is true, no request is made.
                if (!endPage) {
                    pageIndex++;
                    getInformationData(pageIndex, pagesize);
                } else {
                    mPullToRefreshView.onFooterRefreshComplete();
                    CommonTools.ToastMessage(getActivity(), "已是最后一页！");
                }
            }
        }, 500);
    }

    class GetFragmentIndexReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("POSITION")) {
                // A missing extra gives -1, which is never 3, so such broadcasts do nothing.
                int position = intent.getIntExtra("position", -1);
                // Reacts to position 3 only. DangYuanEducatorFragment hears the same action and
                // takes position 2.
                if (position == 3 && MainActivity.currentFragment.equals("DANGJIANZIXU")) {
                    LogUtils.d("informations", "" + informations);
                    MainActivity.currentPosition = 3;
                    // Cached data is rebound without a network call. Otherwise, unless a load is
                    // still under way, the current page is fetched and the scroll view is scrolled
                    // to the top after 200 ms.
                    if (informations.size() > 0) {

                        adapter = new CommonAdapter<PartyInformation>(getActivity(), R.layout.listview_item, informations) {
                            @Override
                            protected void getExView(ViewHolder viewHolder, PartyInformation partyInformation) {

                                viewHolder.setImageView(R.id.list_item_icon, "http://www.party-site.example/WebSite/" + partyInformation.getImageUrl(), false);
                                viewHolder.setText(R.id.list_item_title, partyInformation.getTitle());
                                viewHolder.setText(R.id.list_item_content, partyInformation.getContent());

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

    /**
     * what 0 scrolls the scroll view to the top, and what 1 scrolls it to the display's width and
     * height. Only 0 is sent here.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only what 1 needs the window manager, for the display's width and height as scroll
            // coordinates.
            WindowManager wm = getActivity().getWindowManager();
            if (msg.what == 0) {
                scrollView.smoothScrollTo(0, 0);
            } else if (msg.what == 1) {
                scrollView.smoothScrollTo(wm.getDefaultDisplay().getWidth(), wm.getDefaultDisplay().getHeight());
            }
        }
    };
}
