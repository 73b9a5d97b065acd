/*
 * Shows a list of party news loaded from the server in pages of 15, with pull-down to reload from
 * page 1 and pull-up to fetch the next page. The first load is started by the inner broadcast
 * receiver, not at view creation: it runs when a "POSITION" broadcast reports position 1 while
 * MainActivity.currentFragment is "DANGJIANZIXU" and the static list is empty. Every loaded page
 * is appended to the static informations list, which backs both the adapter and item clicks.
 * endPage stops paging after an empty or failed page. The receiver is registered in onCreate and
 * unregistered in onDestroy, and the last refresh time persists in SharedPreferences.
 */
package com.oblalix.wydj.fragment;

import android.app.Activity;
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

public class JiChenDangJianFragment extends BaseFragment implements PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener {

    private ScrollView scrollView;
    private MyListView listView;
    private CommonAdapter<PartyInformation> adapter;
    /**
     * This list is static, but each new fragment empties it, so a visit starts again at page 1.
     * Item clicks index into it, and the adapters are built directly on it.
     */
    public static List<PartyInformation> informations = new ArrayList<PartyInformation>();
    private InformationRequest informationRequest;
    private PullToRefreshView mPullToRefreshView;
    private GetFragmentIndexReceiver indexReceiver;
    /**
     * Pages start at 1. Load-more increments this index before requesting, so the first pull asks
     * for page 2 with 15 items.
     */
    private int pageIndex = 1;
    private int pagesize = 15;
    /**
     * Set after an empty or failed page; only onHeaderRefresh sets it back to false.
     */
    private boolean endPage = false;
    private Dialog loadingDialog;
    /**
     * Once a pull-down refresh sets this, no code here clears it, so every later page-1 load also
     * runs without the loading dialog.
     */
    private boolean top = false;
    private View view;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        indexReceiver = new GetFragmentIndexReceiver();
        IntentFilter intentFilter = new IntentFilter("POSITION");
        // Registered on the host activity; onDestroy must unregister this same instance there.
        getActivity().registerReceiver(indexReceiver, intentFilter);
        // Created once per fragment and reused for every load that shows it.
        loadingDialog = LoadingDialog.createLoadingDialog(getActivity(), "");
        informations.clear();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 加载布局
        view = inflater.inflate(R.layout.jicheng_fragment, null);
        return view;
    }

    @Override
    public void initView(View v) {
        mPullToRefreshView = (PullToRefreshView) v.findViewById(R.id.pullToRefreshView);
        mPullToRefreshView.setOnFooterRefreshListener(this);
        mPullToRefreshView.setOnHeaderRefreshListener(this);
        scrollView = (ScrollView) v.findViewById(R.id.myScrollView);
        listView = (MyListView) v.findViewById(R.id.zx_lv);
        // onHeaderRefresh writes this key; when nothing has been stored yet, the header keeps its
        // default label.
        SharedPreferences spf = getActivity().getSharedPreferences("jichenRefreshTime", Activity.MODE_PRIVATE);
        String lastRefreshTime = spf.getString("lastRefreshTime", "");
        if (!lastRefreshTime.equals("")) {
            mPullToRefreshView.setLastUpdated(lastRefreshTime);
        }
    }

    @Override
    public void initEvents() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), ZiXuXiangQingActivity.class);
                // position indexes straight into the static list. This matches the rows only
                // because every adapter is built over that same list in the same order. The
                // putExtra overload chosen at compile time requires PartyInformation to be
                // Serializable or Parcelable.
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
        return "JiChenDangJianFragment";
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(indexReceiver);
    }

    // 获取党建资讯数据
    private void getInformationData(int pageIndex, int pageSize) {
        // The dialog appears only for a page-1 load that did not come from pull-down, so load-more
        // pages load without it.
        if (pageIndex == 1 && !top)
            loadingDialog.show();
        // The final local copy tells the callback which request it answers, even if a later call
        // has already replaced the informationRequest field.
        final InformationRequest request = informationRequest = new InformationRequest(pageIndex, pageSize, 4);
        informationRequest.setOnEventListener(new HttpTaskRunner.OnEventListener() {
            @Override
            public void onFinished(Message msg) {
                // Runs on every response, whether or not this load showed the dialog.
                loadingDialog.cancel();
                // Cleared once its answer is in; while set, the receiver starts no second load.
                if (informationRequest == request) { informationRequest = null; }
                if (request.responseSuccess()) {
                    if (request.informations != null && request.informations.size() > 0) {
                        // Pages are appended, never replaced; a new adapter over the whole list is
                        // created and set after each page.
                        informations.addAll(request.informations);
                        adapter = new CommonAdapter<PartyInformation>(getActivity(),
                                R.layout.listview_item, informations) {
                            @Override
                            protected void getExView(ViewHolder holder, PartyInformation t) {
                                holder.setImageView(R.id.list_item_icon, "http://www.images.example/WebSite/" + t.getImageUrl(), false);
                                holder.setText(R.id.list_item_title, t.getTitle());
                                holder.setText(R.id.list_item_content, t.getContent());
                            }
                        };
                        listView.setAdapter(adapter);
                        mPullToRefreshView.onFooterRefreshComplete();
                    } else {
                        // An empty page marks the end. For example, if page 3 comes back empty,
                        // the next pull-up sends no request and only shows the last-page toast.
                        endPage = true;
                        mPullToRefreshView.onFooterRefreshComplete();
                        CommonTools.ToastMessage(getActivity(), "暂时没有相关数据！");
                    }
                } else {
                    // A failed response also ends paging. The same message is shown, but as a long
                    // toast.
                    endPage = true;
                    mPullToRefreshView.onFooterRefreshComplete();
                    CommonTools.ToastMessage(getActivity(), "暂时没有相关数据！", Toast.LENGTH_LONG);
                }
            }
        });
        try {
            informationRequest.execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The display size is used only as a scroll target; ScrollView clamps smoothScrollTo
            // to its content, so what 1 scrolls toward the bottom.
            WindowManager wm = getActivity().getWindowManager();
            int width = wm.getDefaultDisplay().getWidth();
            int height = wm.getDefaultDisplay().getHeight();
            if (msg.what == 0) {
                scrollView.smoothScrollTo(0, 0);
            } else if (msg.what == 1) {
                scrollView.smoothScrollTo(width, height);
            }

        }
    };

    class GetFragmentIndexReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("POSITION")) {
                // The -1 default, used when the extra is absent, never matches the position 1
                // checked below.
                int position = intent.getIntExtra("position", -1);
                if (position == 1 && (MainActivity.currentFragment.equals("DANGJIANZIXU"))) {
                    LogUtils.d("informations", informations + "");
                    MainActivity.currentPosition = 1;
                    // Data cached in the static list is shown again without a request. An empty
                    // list triggers a fresh load from the current page index, unless one is still
                    // under way.
                    if (informations.size() > 0) {
                        adapter = new CommonAdapter<PartyInformation>(getActivity(),
                                R.layout.listview_item, informations) {
                            @Override
                            protected void getExView(ViewHolder holder, PartyInformation t) {
                                holder.setImageView(R.id.list_item_icon, "http://www.images.example/WebSite/" + t.getImageUrl(), false);
                                holder.setText(R.id.list_item_title, t.getTitle());
                                holder.setText(R.id.list_item_content, t.getContent());
                            }
                        };
                        listView.setAdapter(adapter);
                    } else if (informationRequest == null) {
                        // Uses the current pageIndex, which is 1 unless paging has already moved
                        // it.
                        getInformationData(pageIndex, pagesize);
                        // Scrolls back to the top 200 ms after the load starts; the response may
                        // arrive before or after this.
                        handler.sendEmptyMessageDelayed(0, 200);
                    }
                }
            }
        }
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // The 500 ms delay lets the pull-down header show before the reload runs.
        mPullToRefreshView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // This is set before the request so that getInformationData skips the loading
                // dialog for this page-1 load.
                top = true;
                // The list is cleared before the request, so reloaded page 1 replaces the old
                // items instead of being appended after them. notifyDataSetChanged empties the
                // visible list at once.
                pageIndex = 1;
                endPage = false;
                informations.clear();
                if (adapter != null) { adapter.notifyDataSetChanged(); }
                getInformationData(1, pagesize);
                // The header is marked complete right after the request is sent, not when its
                // response arrives, so the stored time is the time of the request.
                mPullToRefreshView.onHeaderRefreshComplete(DateTimeUtils.getNowDateString());
                SharedPreferences spf = getActivity().getSharedPreferences("jichenRefreshTime", Activity.MODE_PRIVATE);
                SharedPreferences.Editor editor = spf.edit();
                // Read back in initView the next time the view is created.
                editor.putString("lastRefreshTime", mPullToRefreshView.mLastUpdateTime);
                editor.commit();
            }
        }, 500);
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // 未到最后一页时加载下一页
        mPullToRefreshView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // If the request for the incremented page fails, pageIndex stays advanced and
                // endPage is set, so further pull-ups send nothing until a pull-down resets both.
                if (!endPage) {
                    pageIndex++;
                    getInformationData(pageIndex, pagesize);
                } else {
                    // At the end, only the footer spinner is closed and a toast is shown; no
                    // request is sent.
                    mPullToRefreshView.onFooterRefreshComplete();
                    CommonTools.ToastMessage(getActivity(), "已是最后一页！");
                }
            }
        }, 500);
    }
}
