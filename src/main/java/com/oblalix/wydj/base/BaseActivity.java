/*
 * Base for screens that locks portrait orientation and prepares a shared image loader, display
 * options and three dialogs. It then runs five subclass hooks in a fixed order: initBefor,
 * setContentLayout, initView, objectLogic, initEvents. Because the dialogs and the loader exist
 * before the first hook, every hook may use them. A click routed through onClick first hides the
 * soft keyboard and then reaches onClickEvent. Resume and pause are forwarded to JPush, and resume
 * also shows a toast when no network is available.
 */
package com.oblalix.wydj.base;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import cn.jpush.android.api.JPushInterface;

import com.oblalix.wydj.R;
import com.oblalix.wydj.utils.CommonTools;
import com.oblalix.wydj.view.LoadingDialog;
import com.oblalix.wydj.view.NoticeDialog;
import com.oblalix.wydj.view.WenXinNoticeDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public abstract class BaseActivity extends FragmentActivity implements
		OnClickListener {
	protected ImageLoader loader;
	protected NoticeDialog noticeDialog;
	protected Dialog loadingDialog;
	protected WenXinNoticeDialog wenXinDialog;
	// 配置加载图片的参数
	protected DisplayImageOptions options;
	protected BaseActivity mActThis = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// Keeps the keyboard hidden on entry, and pans the window instead of resizing it when the
		// keyboard opens.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
						| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		mActThis = this;
		loader = ImageLoader.getInstance();
		// RGB_565 stores 2 bytes per pixel instead of 4, which halves bitmap memory; images are
		// cached both in memory and on disk.
		options = new DisplayImageOptions.Builder()
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true)
				.cacheOnDisc(true).build();
		noticeDialog = new NoticeDialog(BaseActivity.this,
				R.style.my_dialog_style);
		loadingDialog = LoadingDialog.createLoadingDialog(mActThis,"");
		wenXinDialog = new WenXinNoticeDialog(BaseActivity.this,R.style.my_dialog_style);
		
		// setContentLayout runs before initView so that views can be looked up, and initEvents
		// runs last so that listeners attach to views that already exist.
		initBefor();
		setContentLayout();
		initView(savedInstanceState);
		objectLogic();
		initEvents();
	}

	// 强制检测网络连接状态
	@Override
	protected void onResume() {
		super.onResume();
		if (CommonTools.checkNetwork(this) == false) {
			CommonTools.ToastMessage(this, "当前无可用网络！");
		}
		JPushInterface.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
	}

	@Override
	public void onClick(View v) {
		// 隐藏软键盘
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
		onClickEvent(v);
	}

	public abstract void onClickEvent(View v);

	public abstract void initBefor();

	public abstract void setContentLayout();

	public abstract void initView(Bundle savedInstanceState);

	public abstract void objectLogic();

	public abstract void initEvents();

}
