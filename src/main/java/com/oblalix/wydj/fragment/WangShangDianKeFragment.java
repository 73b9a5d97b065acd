/*
 * Shows a paged list of information items fetched from the server 15 at a time. onCreate registers
 * a "POSITION" broadcast receiver and empties the shared list, and onDestroy unregisters that
 * receiver. The first load is started by that broadcast, not by view creation. getInformationData
 * sends an InformationRequest, and its callback appends the returned items and rebinds the list.
 * Pulling down resets to page 1, pulling up asks for the next page until endPage is set, and
 * tapping a row opens the detail screen with that item.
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
 * Fragment for information category 53. It follows the same paging, static item cache and refresh
 * flow as the other list fragments, with its own preferences file.
 */
public class WangShangDianKeFragment extends BaseFragment implements PullToRefreshView.OnFooterRefreshListener,
        PullToRefreshView.OnHeaderRefreshListener {
		
    private View view;
    private CommonAdapter<PartyInformation> adapter;
    private GetFragmentIndexReceiver indexReceiver;
    /**
     * Null before the first load and after each callback has run; replaced by every call to
     * getInformationData.
     */
    private InformationRequest informationRequest;
	
    private MyListView listView;
    /**
     * Created once per fragment; only page-1 loads show it, and every request callback cancels it.
     */
    private Dialog loadingDialog;
    /**
     * Static and only appended to or cleared; each new fragment empties it, so a visit starts again
     * at page 1. It is rebuilt into a new adapter after each successful page.
     */
    public static List<PartyInformation> informations = new ArrayList<>();
    private PullToRefreshView mPullToRefreshView;
    private ScrollView scrollView;
    /**
     * 1-based page number: footer pulls raise it before each request, and a header refresh sets it
     * back to 1.
     */
    private int  pageIndex=1;
    private int  pagesize=15;
    /**
     * Set by the first header refresh and never reset, so no later page-1 load shows the loading
     * dialog.
     */
    private boolean top = false;
    /**
     * Set by an empty or failed response. Until a header refresh clears it, footer pulls stop
     * requesting pages.
     */
    private boolean endPage = false;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        indexReceiver = new GetFragmentIndexReceiver();
        IntentFilter filter = new IntentFilter("POSITION");
        // Registered on the activity, so the receiver stays live until onDestroy unregisters it.
        getActivity().registerReceiver(indexReceiver, filter);
        loadingDialog = LoadingDialog.createLoadingDialog(getActivity(), "");
        // The list is static and outlives any single instance, so without this an earlier
        // instance's items would show and new pages would be appended after them.
        informations.clear();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null root, the XML root's layout_ params are not resolved against the container.
        view = inflater.inflate(R.layout.wangshang_dianke_fragment, null);
        return view;
    }

    @Override
    public void initView(View v) {
        mPullToRefreshView =(PullToRefreshView)v.findViewById(R.id.pullToRefreshView);
        mPullToRefreshView.setOnFooterRefreshListener(this);
        mPullToRefreshView.setOnHeaderRefreshListener(this);
        scrollView = (ScrollView)v.findViewById(R.id.myScrollView);
        listView = (MyListView) v.findViewById(R.id.zx_lv);
        // An empty string means no refresh has been saved yet, and the view keeps its default
        // label.
        String lastTime =getActivity().getSharedPreferences("wangshangRefreshTime", Context.MODE_PRIVATE).getString("lastRefreshTime","");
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
                // The adapter is built over this same list, so a row's position selects the item
                // shown in that row.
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
        return "WangShangDianKeFragment";
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate.
        getActivity().unregisterReceiver(indexReceiver);
    }

    /**
     * The dialog appears only for page 1 before any pull-down refresh has happened. The request is
     * kept in a field, and the callback reads its own request.
     */
    private void getInformationData(int pageIndex, int size) {

        if (pageIndex==1 && !top){
            loadingDialog.show();
        }
        // The local copy stays fixed while the field may be replaced by a later call, letting the
        // callback tell whether it belongs to the latest request.
        final InformationRequest request = informationRequest = new InformationRequest(pageIndex, size,53);
        informationRequest.setOnEventListener(new HttpTaskRunner.OnEventListener() {
            @Override
            public void onFinished(Message msg) {
                // Cancelled on every outcome, including the footer-page loads that never showed
                // it.
                loadingDialog.cancel();
                // Cleared once its answer is in; while set, the receiver starts no second load.
                if (informationRequest == request) { informationRequest = null; }
                if (request.responseSuccess()) {
                    if (request.informations != null &&request.informations.size() > 0) {
                        // New items go after the existing ones, and a fresh adapter covers the
                        // whole list; after pages 1 and 2 with 15 items each, 30 rows are bound.
                        informations.addAll(request.informations);
                        adapter = new CommonAdapter<PartyInformation>(getActivity(),R.layout.listview_item, informations) {
                            @Override
                            protected void getExView(ViewHolder holder, PartyInformation t) {
                                holder.setImageView(R.id.list_item_icon, "http://www.portal.example/WebSite/" + t.getImageUrl(),false);
                                holder.setText(R.id.list_item_title, t.getTitle());
                                holder.setText(R.id.list_item_content, t.getContent());
                            }
                        };
                        listView.setAdapter(adapter);
                        // Called on every branch, because a footer pull waits for this callback to
                        // stop its spinner.
                        mPullToRefreshView.onFooterRefreshComplete();
                    } else{
                        // Only an empty page ends paging; a short page such as 10 items does not,
                        // so the end is found one request later.
                        endPage=true;
                        mPullToRefreshView.onFooterRefreshComplete();
                        CommonTools.ToastMessage(getActivity(), "暂时没有相关数据", Toast.LENGTH_LONG);
                    }
                } else {
                    mPullToRefreshView.onFooterRefreshComplete();
                    // A failed request also stops footer paging until the next header refresh.
                    endPage=true;
                    CommonTools.ToastMessage(getActivity(), "暂时没有相关数据", Toast.LENGTH_LONG);
                }
            }
        });
        try {
            // Any exception from execute is printed and goes no further.
            informationRequest.execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public void onHeaderRefresh(final PullToRefreshView view) {
        // Runs after 500 ms. It empties the shared list, reloads page 1 with size 15, then saves
        // the refresh timestamp.
        mPullToRefreshView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Set before the load so this page-1 request shows no dialog.
                top=true;
                pageIndex = 1;
                endPage = false;
                informations.clear();
                // Tells the current adapter its backing list is now empty, so old rows disappear
                // at once.
                if (adapter != null) { adapter.notifyDataSetChanged(); }
                getInformationData(1, pagesize);
                // The view records this time in mLastUpdateTime, which is saved below and restored
                // by initView next time.
                mPullToRefreshView.onHeaderRefreshComplete(DateTimeUtils.getNowDateString());
                SharedPreferences spf =getActivity().getSharedPreferences("wangshangRefreshTime", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = spf.edit();
                editor.putString("lastRefreshTime", mPullToRefreshView.mLastUpdateTime);
                // commit writes synchronously on this thread and returns whether the write
                // succeeded.
                editor.commit();
            }
        }, 500);
    }

    @Override
    public void onFooterRefresh(final PullToRefreshView view) {
        mPullToRefreshView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // endPage is read when the delayed task runs, 500 ms after the pull, not when the
                // pull happens.
                if (!endPage){
                    // Raised before the request, so from page 1 the next pull asks for page 2.
                    pageIndex += 1;
                    getInformationData(pageIndex, pagesize);
                }else{
                    // Completes the footer pull here because no request will arrive to do it.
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
                // Reacts only to position 2 while the activity's current fragment is
                // "DANGYUANJIAOYU". Cached items are shown directly. When the list is empty and no
                // load is under way, the current page is loaded and the scroll view is scrolled to
                // the top after 200 ms.
                if (position == 2 && MainActivity.currentFragment.equals("DANGYUANJIAOYU")) {
                    LogUtils.d("informations",informations+"");
                    // Records on the activity's static field which position this fragment now
                    // handles.
                    MainActivity.currentPosition = 2;
                    if (informations.size()>0){
                        // Rebinding the cached list shows the items again with no network call.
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
                        // Right after creation pageIndex is still 1, so this loads the first page
                        // with the dialog.
                        getInformationData(pageIndex, pagesize);
                        // Message 0 brings the scroll view back to its top once the list has begun
                        // loading.
                        handler.sendEmptyMessageDelayed(0, 200);
                    }
                }
            }
        }
    }

    /**
     * Handler() binds to the Looper of the thread that constructs the fragment, so messages run on
     * that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            // Message 0 scrolls to the top. Message 1 scrolls to coordinates taken from the screen
            // width and height.
            WindowManager wm = getActivity().getWindowManager();
            if(msg.what == 0){
                scrollView.smoothScrollTo(0, 0);//内容布局中 控件由上而下显示
            } else if(msg.what == 1) {
                scrollView.smoothScrollTo(wm.getDefaultDisplay().getWidth(), wm.getDefaultDisplay().getHeight());
            }
        }
    };
}
