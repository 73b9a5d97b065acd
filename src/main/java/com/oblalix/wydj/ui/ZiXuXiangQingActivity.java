/*
 * Shows the detail of one news item that the caller passed as the serializable extra
 * "PartyInformation". Its ID is sent in a detail request, and the first returned item fills the
 * title and date. The item's HTML, with its relative image sources rewritten, goes into a WebView.
 * A loading dialog stays up until the response arrives, and a toast reports a failed request. The
 * WebView is paused and resumed along with the activity.
 */
package com.oblalix.wydj.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.oblalix.wydj.R;
import com.oblalix.wydj.base.BaseActivity;
import com.oblalix.wydj.http.HttpTaskRunner;
import com.oblalix.wydj.http.request.ZiXuXiangQiRequest;
import com.oblalix.wydj.model.PartyInformation;
import com.oblalix.wydj.utils.CommonTools;
import com.oblalix.wydj.utils.LogUtils;
import com.oblalix.wydj.view.LoadingDialog;

import java.util.List;

/**
 * The suppression covers the setJavaScriptEnabled call in initView.
 */
@SuppressLint("SetJavaScriptEnabled")
public class ZiXuXiangQingActivity extends BaseActivity {
    private ImageButton titleLeftIcon;
    private TextView titleCenter;
    private TextView title;
    private TextView time;
    private WebView content;
    /**
     * Supplied by the caller through the intent; only its ID is used, as the key for the detail
     * request.
     */
    private PartyInformation information;
    private ZiXuXiangQiRequest xiangQiRequest;
    private List<PartyInformation>xiangQingList;
    private Dialog dialog;
	@Override
	public void initBefor() {
		Intent intent=getIntent();
		if(intent!=null){
			information=(PartyInformation) intent.getSerializableExtra("PartyInformation");
		}
		// The dialog is created here and shown in initView; it is dismissed when the response
		// arrives.
		dialog=LoadingDialog.createLoadingDialog(ZiXuXiangQingActivity.this, "");
	}

	@Override
	public void setContentLayout() {
		setContentView(R.layout.zixu_xiangqing);
	}

	@Override
	public void initView(Bundle savedInstanceState) {
		titleLeftIcon=(ImageButton) findViewById(R.id.title_left);
		titleCenter=(TextView) findViewById(R.id.title_center);
		titleLeftIcon.setVisibility(View.VISIBLE);
		titleCenter.setText("资讯详情");
		title=(TextView) findViewById(R.id.xiangqi_title);
		time=(TextView) findViewById(R.id.xiangqing_time);
		content=(WebView) findViewById(R.id.xiangqing_content);
		// JavaScript is on for the loaded HTML, the default font size is 14, and SINGLE_COLUMN
		// fits the content to the view's width.
		content.getSettings().setJavaScriptEnabled(true);
		content.getSettings().setDefaultFontSize(14);
		content.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		// The override only delegates to super, so full-screen custom views keep the default
		// behaviour.
		content.setWebChromeClient(new WebChromeClient(){
			@Override
			public void onShowCustomView(View view,
					WebChromeClient.CustomViewCallback callback) {
				super.onShowCustomView(view, callback);
			}
		});
		dialog.show();
	}

	@Override
	public void initEvents() {
		titleLeftIcon.setOnClickListener(this);
	}

	@Override
	public void objectLogic() {
		String contentId=information.getID();
		xiangQiRequest=new ZiXuXiangQiRequest(contentId);
		xiangQiRequest.setOnEventListener(new HttpTaskRunner.OnEventListener() {
			@Override
			public void onFinished(Message msg) {
				if(xiangQiRequest.responseSuccess()){
					xiangQingList=xiangQiRequest.informations;
					// Only the first returned item is read, so the response must hold at least one
					// item when it succeeds.
					title.setText(xiangQingList.get(0).getTitle());
					time.setText(xiangQingList.get(0).getAddDate());
					String webString=xiangQingList.get(0).getContent();
					LogUtils.e("html", webString);
					// relative image sources start with "@" and are resolved against the site root
					webString=webString.replace("src=\"@", "src=\"http://www.branch-portal.example/WebSite/");
					// The base URL is empty, so relative sources cannot resolve; this is why the
					// image sources are made absolute first.
					content.loadDataWithBaseURL("", webString, "text/html", "utf-8",
							"");
					LogUtils.e("html", webString);
					// The dialog is cancelled on both branches, so it never stays up after a
					// response.
					dialog.cancel();
				}else{
					dialog.cancel();
					CommonTools.ToastMessage(ZiXuXiangQingActivity.this, "获取数据失败！", Toast.LENGTH_SHORT);
				}
			}
		});
		try {
			xiangQiRequest.execute();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	 @Override
    public void onClickEvent(View v) {
        if(v==titleLeftIcon){
        	this.finish();
        }
    }
    @Override
    protected void onResume() {
    	super.onResume();
    	// Forwards the activity lifecycle to the WebView so its page work is paused in the
    	// background and resumed on return.
    	content.onResume();
    }
    @Override
    protected void onPause() {
    	super.onPause();
    	content.onPause();
    }
}
