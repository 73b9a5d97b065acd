/*
 * Settings screen with three actions: the back button closes it, the exit-login button opens an
 * ExitLoginDialog and the clear-cache row opens a ClearnCacheDialog, both styled with
 * my_dialog_style. It keeps no state and loads nothing in objectLogic; logging out and clearing
 * the cache are left to the dialogs.
 */
package com.oblalix.wydj.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblalix.wydj.R;
import com.oblalix.wydj.base.BaseActivity;
import com.oblalix.wydj.view.ClearnCacheDialog;
import com.oblalix.wydj.view.ExitLoginDialog;

/**
 * 设置界面
 */
public class SheZhiActivity extends BaseActivity {

	private Button exitLogin;// 退出登录
	private RelativeLayout clearCache;// 清除缓存
	private ImageButton titleLeftIcon;
	private TextView titleCenter;

	@Override
	public void initBefor() {
	}

	@Override
	public void setContentLayout() {
		setContentView(R.layout.shezhi_layout);
	}

	@Override
	public void initView(Bundle savedInstanceState) {
		titleLeftIcon = (ImageButton) findViewById(R.id.title_left);
		titleCenter = (TextView) findViewById(R.id.title_center);
		titleLeftIcon.setVisibility(View.VISIBLE);
		titleCenter.setText("设置");
		exitLogin = (Button) findViewById(R.id.shezhi_exit);
		clearCache = (RelativeLayout) findViewById(R.id.shezhi_qchc);
	}

	@Override
	public void initEvents() {
		titleLeftIcon.setOnClickListener(this);
		exitLogin.setOnClickListener(this);
		clearCache.setOnClickListener(this);
	}

	@Override
	public void objectLogic() {
	}

	@Override
	public void onClickEvent(View v) {
		// A new dialog is built on each tap, so no instance is kept between clicks.
		if(v == titleLeftIcon){
			finish();
		}else if (v == exitLogin) {
			ExitLoginDialog exitLoginDialog = new ExitLoginDialog(this,R.style.my_dialog_style);
			exitLoginDialog.show();
			
		} else if (v == clearCache) {
			ClearnCacheDialog cacheDialog = new ClearnCacheDialog(this,R.style.my_dialog_style);
			cacheDialog.show();
			
		}
	}
}
