/*
 * Screen that lists items from SuQiuListRequest page by page, with a keyword search, pull-up
 * loading of the next page, and pull-down reloading from page 1 without a keyword. All three paths
 * go through getSuQiuTiJiaoData, which appends each returned page to one shared list and rebuilds
 * the adapter over it. The fields pageIndex, endPage, keyString and top carry the paging state
 * between calls. Tapping a row opens SuQiuXiangQingActivity with that row's entity, and the time
 * of the last pull-down refresh is saved in SharedPreferences.
 */
package com.oblalix.wydj.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;

import com.oblalix.wydj.R;
import com.oblalix.wydj.adapter.CommonAdapter;
import com.oblalix.wydj.adapter.ViewHolder;
import com.oblalix.wydj.base.BaseActivity;
import com.oblalix.wydj.http.HttpTaskRunner;
import com.oblalix.wydj.http.request.SuQiuListRequest;
import com.oblalix.wydj.model.SuQiuTiJiaoEntity;
import com.oblalix.wydj.utils.CommonTools;
import com.oblalix.wydj.utils.DateTimeUtils;
import com.oblalix.wydj.view.MyListView;
import com.oblalix.wydj.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

public class DaFuHuiZongActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener,  PullToRefreshView.OnFooterRefreshListener {
    
	private ImageButton titleLeftIcon;
    private TextView titleCenter;
    private ImageButton titleRightIcon;
    
    private MyListView listView;
    private EditText sousuoEt;
    private Button sousuoBtn;
    private ScrollView scrollView;

    /**
     * Holds every row loaded so far across all pages; the adapter and the item-click handler both
     * index into this list, so clearing it must be followed by an adapter notify.
     */
    private List<SuQiuTiJiaoEntity> suQiuTiJiaoEntities = new ArrayList<SuQiuTiJiaoEntity>();
    private PullToRefreshView mPullToRefreshView;
	private SuQiuListRequest suQiuListRequest;
	/**
	 * Page numbers start at 1; each footer load adds one before requesting, so after two footer
	 * loads page 3 has been requested.
	 */
	private int pageIndex = 1;
	private int pagesize = 15;
	/**
	 * Set once a page comes back empty or null; footer loads then stop until a search or a
	 * pull-down refresh clears it.
	 */
	private boolean endPage = false;
	/**
	 * Turns true on the first pull-down refresh and nothing sets it back, so from then on page-1
	 * loads, searches included, skip the loading dialog.
	 */
	private boolean top = false;
	/**
	 * Empty means no filter; footer loads reuse it, so later pages keep the current search's
	 * filter.
	 */
	private String keyString = "";

    @Override
    public void initBefor() {
    }

    @Override
    public void setContentLayout() {
        this.setContentView(R.layout.dafu_huizong);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        titleLeftIcon = (ImageButton)findViewById(R.id.title_left);
        titleCenter=(TextView)findViewById(R.id.title_center);
        titleRightIcon = (ImageButton)findViewById(R.id.title_right_icon);

        titleLeftIcon.setVisibility(View.VISIBLE);
        titleCenter.setText("答复汇总");
        titleRightIcon.setVisibility(View.INVISIBLE);

        listView = (MyListView) findViewById(R.id.sq_lv);
        sousuoEt = (EditText) findViewById(R.id.sousuo_et);
        sousuoBtn = (Button) findViewById(R.id.sousuo_btn);
        
        mPullToRefreshView = (PullToRefreshView) findViewById(R.id.pullToRefreshView);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		mPullToRefreshView.setOnHeaderRefreshListener(this);			
		
		scrollView = (ScrollView) findViewById(R.id.myScrollView);
		SharedPreferences sharedPreferences = getSharedPreferences("huizongRefreshTime", MODE_PRIVATE);
		String lastTime = sharedPreferences.getString("lastRefreshTime", "");
		if (!lastTime.equals("")) {
			mPullToRefreshView.setLastUpdated(lastTime);
		}
    }

    @Override
    public void initEvents() {
        titleLeftIcon.setOnClickListener(this);
        sousuoBtn.setOnClickListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(DaFuHuiZongActivity.this, SuQiuXiangQingActivity.class);
				intent.putExtra("SuQiuXiangQing", suQiuTiJiaoEntities.get(position));
				startActivity(intent);
			}
		});
    }

    @Override
    public void objectLogic() {
        getSuQiuTiJiaoData(keyString, pageIndex, pagesize);
    }

    @Override
    public void onClickEvent(View v) {
        if (v == sousuoBtn) {  //搜索
            // Assigned before the emptiness check, so an empty or whitespace-only entry also
            // clears the filter that later footer loads use, without reloading the list.
            keyString = sousuoEt.getText().toString().trim();
            if(TextUtils.isEmpty(keyString)){
                sousuoEt.setError("内容不能为空！");
            }else{
            	// Paging is reset and the old rows are dropped first, so the search results
            	// replace the list instead of being appended to it.
            	pageIndex = 1;
            	endPage = false;
            	suQiuTiJiaoEntities.clear();
            	if (listView.getAdapter() != null) { ((BaseAdapter) listView.getAdapter()).notifyDataSetChanged(); }
                getSuQiuTiJiaoData(keyString, pageIndex, pagesize);
            }
        } else if(v == titleLeftIcon){
            this.finish();
        }

    }
	private void getSuQiuTiJiaoData(String keyString, int pageIndex,
			int pagesize) {
		if (pageIndex == 1 && !top) {
			loadingDialog.show();
		}
		suQiuListRequest = new SuQiuListRequest(keyString, pageIndex, pagesize);
		suQiuListRequest.setOnEventListener(new HttpTaskRunner.OnEventListener() {

			@Override
			public void onFinished(Message msg) {
				loadingDialog.cancel();
				// A failed request steps the page back so the next footer load asks for it again; an
				// empty or null page is taken as the end of the data and stops further footer loads.
				if (!suQiuListRequest.responseSuccess()) {
					// For example, a footer load that moved pageIndex from 2 to 3 and then failed
					// leaves it at 2; a failed first load leaves it at 0, so the next footer load
					// asks for page 1.
					DaFuHuiZongActivity.this.pageIndex--;
					mPullToRefreshView.onFooterRefreshComplete();
					CommonTools.ToastMessage(DaFuHuiZongActivity.this, suQiuListRequest.infoOrError());
				} else if (suQiuListRequest.suQiuTiJiaoEntities != null && suQiuListRequest.suQiuTiJiaoEntities.size() > 0) {
					suQiuTiJiaoEntities.addAll(suQiuListRequest.suQiuTiJiaoEntities);
					// A new adapter over the whole shared list is set for every page, so it shows
					// all rows loaded so far, not only the new ones.
					CommonAdapter<SuQiuTiJiaoEntity> adapter = new CommonAdapter<SuQiuTiJiaoEntity>(
							DaFuHuiZongActivity.this, R.layout.suqiu_list_item,
							suQiuTiJiaoEntities) {

						@Override
						protected void getExView(ViewHolder holder,
								SuQiuTiJiaoEntity t) {
							holder.setText(R.id.suqiu_content, t.getTitle());
							// Only the first 10 characters of the creation time are shown; a
							// shorter value throws StringIndexOutOfBoundsException and a null one
							// throws NullPointerException.
							holder.setText(R.id.suqiu_time, t.getCreateTime()
									.substring(0, 10));
							holder.setText(R.id.suqiu_huifu, t.getFeekBack());
						}
					};

					listView.setAdapter(adapter);
					mPullToRefreshView.onFooterRefreshComplete();
				} else {
					endPage = true;
					mPullToRefreshView.onFooterRefreshComplete();
					CommonTools.ToastMessage(DaFuHuiZongActivity.this,
							"暂时没有相关数据！");
				}
			}
		});
		try {
			suQiuListRequest.execute();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		mPullToRefreshView.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (!endPage) {
					// pageIndex advances before the request and steps back if it fails.
					pageIndex += 1;
					getSuQiuTiJiaoData(keyString, pageIndex, pagesize);
				} else {
					mPullToRefreshView.onFooterRefreshComplete();
					CommonTools.ToastMessage(DaFuHuiZongActivity.this, "已是最后一页！");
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
				// 回到无关键字的第一页
				keyString = "";
				pageIndex = 1;
				endPage = false;
				suQiuTiJiaoEntities.clear();
				if (listView.getAdapter() != null) { ((BaseAdapter) listView.getAdapter()).notifyDataSetChanged(); }
				getSuQiuTiJiaoData("", 1, pagesize);// 重新获取数据
				// Completed right after the request is started, not when it finishes, so the shown
				// time is when the refresh began; this time is then saved for initView to read on
				// the next launch.
				mPullToRefreshView.onHeaderRefreshComplete(DateTimeUtils.getNowDateString());
				SharedPreferences sharedPreferences = getSharedPreferences("huizongRefreshTime", MODE_PRIVATE);
				SharedPreferences.Editor edit = sharedPreferences.edit();
				edit.putString("lastRefreshTime", mPullToRefreshView.mLastUpdateTime);
				edit.commit();
			}
		}, 500);
	}
}
