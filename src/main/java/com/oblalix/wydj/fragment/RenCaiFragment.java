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
 * 载入人才界面
 */
public class RenCaiFragment extends BaseFragment implements PullToRefreshView.OnFooterRefreshListener,
        PullToRefreshView.OnHeaderRefreshListener {
    /**
     * List fragment for one information category, paged 15 items at a time with pull-to-refresh at
     * both ends. Items are kept in a static list, which each new instance empties, so a visit
     * starts again at page 1.
     */
    private View view;
    private CommonAdapter<PartyInformation> adapter;
    private GetFragmentIndexReceiver indexReceiver;
    private InformationRequest informationRequest;
    private MyListView listView;
    private Dialog loadingDialog;
    /**
     * Static and only ever appended to or cleared. Every successful page is appended here, and the
     * adapter is rebuilt over the whole list each time. A new fragment and a header refresh empty
     * it.
     */
    public static List<PartyInformation> informations = new ArrayList<>();
    private PullToRefreshView mPullToRefreshView;
    private ScrollView scrollView;
    private int  pageIndex=1;
    private int  pagesize=15;
    /**
     * Set once any response is empty or fails. Until a header refresh clears it, footer pulls only
     * show the last-page toast.
     */
    private boolean endPage = false;
    /**
     * Becomes true on the first header refresh and never goes back to false. From then on, loading
     * page 1 no longer shows the loading dialog.
     */
    private boolean top = false;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        indexReceiver = new GetFragmentIndexReceiver();
        // Listens for the "POSITION" broadcast that tells this fragment its tab was selected. The
        // receiver is registered on the activity and unregistered in onDestroy.
        IntentFilter filter = new IntentFilter("POSITION");
        getActivity().registerReceiver(indexReceiver, filter);
        loadingDialog = LoadingDialog.createLoadingDialog(getActivity(), "");
        informations.clear();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.rencai_fragment, null);
        return view;
    }

    @Override
    public void initView(View v) {
        mPullToRefreshView =(PullToRefreshView)v.findViewById(R.id.pullToRefreshView);
        mPullToRefreshView.setOnFooterRefreshListener(this);
        mPullToRefreshView.setOnHeaderRefreshListener(this);
        scrollView = (ScrollView)v.findViewById(R.id.myScrollView);
        listView = (MyListView) v.findViewById(R.id.zx_lv);
        // The last refresh time is stored under a preferences file that belongs to this fragment.
        // An empty string means no header refresh has ever been saved.
        String lastTime =getActivity().getSharedPreferences("rencaiRefreshTime", Context.MODE_PRIVATE).getString("lastRefreshTime","");
        if (!lastTime.equals("")){
            mPullToRefreshView.setLastUpdated(lastTime);
        }
    }

    @Override
    public void initEvents() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), ZiXuXiangQingActivity.class);
                // The position maps straight onto the static list. This holds only while the
                // adapter is backed by that same list.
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
        return "RenCaiFragment";
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(indexReceiver);
    }

    /**
     * Shows the dialog only for a first-page load that was not started by pull-down. The request's
     * category id is 7 in this class. Each call replaces the stored request, and the callback
     * reads its own request.
     */
    private void getInformationData(int pageIndex, final int pagesize) {
        if (pageIndex==1 &&!top){
            loadingDialog.show();
        }
        final InformationRequest request = informationRequest = new InformationRequest(pageIndex, pagesize, 7);
        informationRequest.setOnEventListener(new HttpTaskRunner.OnEventListener() {
            @Override
            public void onFinished(Message msg) {
                loadingDialog.cancel();
                // Cleared once its answer is in; while set, the receiver starts no second load.
                if (informationRequest == request) { informationRequest = null; }
                if (request.responseSuccess()) {
                    // Both a null list and an empty list count as "no more data" and set endPage.
                    if (request.informations != null && request.informations.size() > 0) {
                        informations.addAll(request.informations);
                        // The adapter is rebuilt and reattached on every page instead of being
                        // notified of the change. Reattaching can reset the list's scroll
                        // position.
                        adapter = new CommonAdapter<PartyInformation>(getActivity(), R.layout.listview_item, informations) {
                            @Override
                            protected void getExView(ViewHolder holder, PartyInformation t) {
                                holder.setImageView(R.id.list_item_icon, "http://www.portal.example/WebSite/" + t.getImageUrl(), false);
                                holder.setText(R.id.list_item_title, t.getTitle());
                                holder.setText(R.id.list_item_content, t.getContent());
                            }
                        };
                        listView.setAdapter(adapter);
                        mPullToRefreshView.onFooterRefreshComplete();
                    } else {
                        endPage=true;
                        mPullToRefreshView.onFooterRefreshComplete();
                        CommonTools.ToastMessage(getActivity(), "暂时没有相关数据！");
                    }
                } else {
                    endPage=true;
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
    @Override
    public void onHeaderRefresh(final PullToRefreshView view) {
        // Runs after 500 ms. The list is cleared before page 1 is requested, so the list shows
        // nothing until the response arrives.
        mPullToRefreshView.postDelayed(new Runnable() {
            @Override
            public void run() {
                top=true;
                pageIndex = 1;
                endPage = false;
                informations.clear();
                if (adapter != null) { adapter.notifyDataSetChanged(); }
                getInformationData(1, pagesize);
                mPullToRefreshView.onHeaderRefreshComplete(DateTimeUtils.getNowDateString());
                SharedPreferences spf =getActivity().getSharedPreferences("rencaiRefreshTime", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = spf.edit();
                // Saves the timestamp the view just recorded, so initView can show it next time.
                editor.putString("lastRefreshTime", mPullToRefreshView.mLastUpdateTime);
                editor.commit();
            }
        }, 500);
    }

    @Override
    public void onFooterRefresh(final PullToRefreshView view) {
        mPullToRefreshView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Example: after pages 1 and 2 load, pageIndex is 2; a footer pull requests page
                // 3.
                if (!endPage){
                    pageIndex += 1;
                    getInformationData(pageIndex, pagesize);
                }else{
                    mPullToRefreshView.onFooterRefreshComplete();
                    CommonTools.ToastMessage(getActivity(),"已是最后一页！");
                }
            }
        }, 500);
    }

    class GetFragmentIndexReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("POSITION")) {
                int position = intent.getIntExtra("position", -1);
                // Acts only when position is 4 and the activity's current fragment is
                // "DANGJIANZIXU". If items are already cached, they are reused with no network
                // call. Otherwise, unless a load is still under way, the current page is fetched,
                // and the scroll view is scrolled to the top 200 ms later.
                if (position == 4 && MainActivity.currentFragment.equals("DANGJIANZIXU")) {
                    LogUtils.d("informations",informations+"");
                    MainActivity.currentPosition = 4;
                    if (informations.size()>0){
                        adapter = new CommonAdapter<PartyInformation>(getActivity(),R.layout.listview_item,informations) {
                            @Override
                            protected void getExView(ViewHolder holder, PartyInformation t) {
                                holder.setImageView(R.id.list_item_icon,"http://www.portal.example/WebSite/"+t.getImageUrl(),false);
                                holder.setText(R.id.list_item_title,t.getTitle());
                                holder.setText(R.id.list_item_content,t.getContent());
                            }
                        };
                        listView.setAdapter(adapter);
                    }else if (informationRequest == null){
                        getInformationData(pageIndex, pagesize);
                        handler.sendEmptyMessageDelayed(0, 200);
                    }
                }
            }
        }
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            // Message 0 scrolls to the top. Message 1 scrolls using the screen width and height as
            // coordinates.
            WindowManager wm = getActivity().getWindowManager();
            if(msg.what == 0){
                scrollView.smoothScrollTo(0, 0);//内容布局中 控件由上而下显示
            } else if(msg.what == 1) {
                scrollView.smoothScrollTo(wm.getDefaultDisplay().getWidth(), wm.getDefaultDisplay().getHeight());
            }
        }
    };
}
