/*
 * Shows volunteer activities page by page in a list inside a PullToRefreshView. initView restores
 * the last refresh time and loads page 1. A footer pull asks for the next page and appends it to
 * the exercises list, and the adapter is rebuilt over that list. A successful empty page sets
 * endPage, which stops further footer loads. A header pull clears the list, resets the paging
 * state, reloads page 1 and saves the refresh time. The title button opens MyExerciseActivity only
 * for a bound and logged-in user, and shows the login dialog otherwise. Tapping an item opens
 * WeiBaoMingActivity for that exercise.
 */
package com.oblalix.wydj.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.oblalix.wydj.R;
import com.oblalix.wydj.adapter.CommonAdapter;
import com.oblalix.wydj.adapter.ViewHolder;
import com.oblalix.wydj.base.BaseActivity;
import com.oblalix.wydj.http.HttpTaskRunner;
import com.oblalix.wydj.http.request.LoginRequest;
import com.oblalix.wydj.http.request.VolunteerExerciseRequest;
import com.oblalix.wydj.model.VolunteerExercise;
import com.oblalix.wydj.utils.CommonTools;
import com.oblalix.wydj.utils.DateTimeUtils;
import com.oblalix.wydj.view.LoginNoticeDialog;
import com.oblalix.wydj.view.MyListView;
import com.oblalix.wydj.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

public class VoluneerExerciseActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
    private ScrollView scrollView;
    private MyListView listView;
    private ImageButton titleLeftIcon;
    private TextView titleCenter;
    private Button titleRight;
    /**
     * Items from all pages loaded so far, in order. List positions index straight into it.
     */
    private List<VolunteerExercise> exercises = new ArrayList<VolunteerExercise>();
    private VolunteerExerciseRequest exerciseRequest;
    private View view;
    private PullToRefreshView mPullToRefreshView;
    /**
     * The last page loaded, counted from 1; a header refresh resets it to 1.
     */
    private int pageIndex = 1;
    private int pagesize = 15;
    /**
     * Set when a successful page comes back empty. Footer pulls then only report the last page
     * until a header refresh clears it.
     */
    private boolean endPage = false;
    /**
     * Becomes true at the first header refresh and is never reset, so the loading dialog appears
     * only for the very first load of page 1.
     */
    private boolean top = false;
    /**
     * Re-read from the "banded" preferences under "first" on each title-button click.
     */
    private boolean banded;

    @Override
    public void initBefor() {

    }

    @Override
    public void setContentLayout() {
        setContentView(R.layout.voluneer_exercise);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        titleLeftIcon = (ImageButton) findViewById(R.id.title_left);
        titleCenter = (TextView) findViewById(R.id.title_center);
        titleRight = (Button) findViewById(R.id.title_right_text);
        titleLeftIcon.setVisibility(View.VISIBLE);
        titleRight.setVisibility(View.VISIBLE);
        titleCenter.setText("志愿者活动");
        titleRight.setText("我的活动");
        mPullToRefreshView = (PullToRefreshView) findViewById(R.id.pullToRefreshView);
        mPullToRefreshView.setOnFooterRefreshListener(this);
        mPullToRefreshView.setOnHeaderRefreshListener(this);
        scrollView = (ScrollView) findViewById(R.id.myScrollView);
        listView = (MyListView) findViewById(R.id.zyzhd_lv);
        SharedPreferences spf = getSharedPreferences("exerciseRefreshTime", MODE_PRIVATE);
        // An empty default means no refresh has been saved yet, and the header keeps its own
        // label.
        String dateString = spf.getString("lastRefreshTime", "");
        if (!dateString.equals("")) {
            mPullToRefreshView.setLastUpdated(dateString);
        }
        // Runs while top is still false, so this first load shows the loading dialog.
        getVolunteerExerciseData(pageIndex, pagesize);
    }

    @Override
    public void initEvents() {
        titleLeftIcon.setOnClickListener(this);
        titleRight.setOnClickListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Intent intent = new Intent(VoluneerExerciseActivity.this, WeiBaoMingActivity.class);
                // The position is valid for exercises because the adapter is built over this same
                // list.
                intent.putExtra("VolunteerExercise", exercises.get(position));
                startActivity(intent);
            }
        });
    }

    @Override
    public void objectLogic() {

    }

    @Override
    public void onClickEvent(View v) {
        if (v == titleLeftIcon) {
            finish();
        } else if (v == titleRight) {
            SharedPreferences spf = getSharedPreferences("banded", MODE_PRIVATE);
            if (spf != null) {
                banded = spf.getBoolean("first", false);
            }
            // Needs both the stored binding flag and a current login; if either is missing, the
            // login dialog is shown.
            if (banded && (LoginRequest.loginEntity != null && MainActivity.loginFlag == true)) {
                Intent intent = new Intent(VoluneerExerciseActivity.this, MyExerciseActivity.class);
                startActivity(intent);
            } else {
                LoginNoticeDialog dialog = new LoginNoticeDialog(VoluneerExerciseActivity.this, R.style.my_dialog_style);
                dialog.show();
            }

        }

    }

    private void getVolunteerExerciseData(int pageIndex, int pagesize) {
        // Later loads, whether header reloads or footer pages, rely on the pull indicator instead
        // of the dialog.
        if (pageIndex == 1 && top == false) {
            loadingDialog.show();
        }
        // The final local lets the callback read this request's own response even if a later call
        // has already replaced exerciseRequest.
        final VolunteerExerciseRequest request = exerciseRequest = new VolunteerExerciseRequest(pageIndex, pagesize);
        exerciseRequest.setOnEventListener(new HttpTaskRunner.OnEventListener() {
            @Override
            public void onFinished(Message msg) {
                loadingDialog.cancel();
                if (request.responseSuccess()) {
                    if (request.exercises != null && request.exercises.size() > 0) {
                        // Appends to the shared list. Header refresh empties it first, so a reload
                        // does not duplicate items.
                        exercises.addAll(request.exercises);
                        // A new adapter is built over the whole list for each page and set on the
                        // list again.
                        CommonAdapter<VolunteerExercise> adapter = new CommonAdapter<VolunteerExercise>(
                                VoluneerExerciseActivity.this, R.layout.zuofeng_list_item, exercises) {
                            @Override
                            protected void getExView(ViewHolder holder, VolunteerExercise item) {
                                holder.setText(R.id.zuofeng_content, item.getName());
                                holder.setText(R.id.zuofeng_time, item.getCreateDate());
                                holder.setText(R.id.huodong_state, item.getActStateName());
                            }
                        };
                        listView.setAdapter(adapter);
                        mPullToRefreshView.onFooterRefreshComplete();
                    } else {
                        // A successful but empty page marks the end of the data.
                        endPage = true;
                        mPullToRefreshView.onFooterRefreshComplete();
                    }
                } else {
                    // A failed page is asked for again by the next footer refresh.
                    if (VoluneerExerciseActivity.this.pageIndex == pageIndex) {
                        VoluneerExerciseActivity.this.pageIndex--;
                    }
                    mPullToRefreshView.onFooterRefreshComplete();
                    CommonTools.ToastMessage(VoluneerExerciseActivity.this, "没有找到相关数据！", Toast.LENGTH_LONG);
                }
            }
        });
        try {
            exerciseRequest.execute();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Waits 500 ms before acting, so the footer indicator stays visible briefly.
        mPullToRefreshView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!endPage) {
                    // Increment first so the request asks for the next page, e.g. after page 1 it
                    // requests page 2 with 15 items; a failed request steps it back.
                    pageIndex++;
                    getVolunteerExerciseData(pageIndex, pagesize);
                } else {
                    // Still completes the footer so the indicator does not stay spinning.
                    mPullToRefreshView.onFooterRefreshComplete();
                    CommonTools.ToastMessage(VoluneerExerciseActivity.this, "已是最后一页！");
                }
            }
        }, 500);
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        mPullToRefreshView.postDelayed(new Runnable() {
            @Override
            public void run() {
                top  = true;
                // The list is emptied and the adapter notified before the reload, so old rows
                // disappear at once.
                exercises.clear();
                if (listView.getAdapter() != null) {
                    ((BaseAdapter) listView.getAdapter()).notifyDataSetChanged();
                }
                // Reload starts again from the first page
                pageIndex = 1;
                endPage = false;
                getVolunteerExerciseData(1, pagesize);
                // Marks the header complete with the current time right away, before the page-1
                // request returns.
                mPullToRefreshView.onHeaderRefreshComplete(DateTimeUtils.getNowDateString());
                SharedPreferences spf = getSharedPreferences("exerciseRefreshTime", MODE_PRIVATE);
                SharedPreferences.Editor editor = spf.edit();
                // Saves the time the view now shows; initView reads it back on the next launch.
                editor.putString("lastRefreshTime", mPullToRefreshView.mLastUpdateTime);
                editor.commit();
            }
        }, 500);
    }
}
