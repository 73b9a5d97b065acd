/*
 * Hosts the app's four-tab main screen, where a bottom bar of four tabs switches which of four
 * fragments is visible in the Dynamic_layout container. Clicks reach onClickEvent, which restyles
 * the bar through reset and then calls setFragment. setFragment builds one transaction, hides
 * every existing fragment with hideAllFragment, and adds or shows the chosen one. Before that,
 * initBefor creates the loading dialog that setFragment uses. When credentials are saved, it also
 * starts a login whose outcome is kept in the static loginFlag for other screens to read.
 */
package com.oblalix.wydj.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblalix.wydj.R;
import com.oblalix.wydj.base.BaseActivity;
import com.oblalix.wydj.base.FragmentIndex;
import com.oblalix.wydj.fragment.DangJianZiXuFragment;
import com.oblalix.wydj.fragment.DangQunLianXiFragment;
import com.oblalix.wydj.fragment.DangYuanJiaoYuFragment;
import com.oblalix.wydj.fragment.GeRenZhongXinFragment;
import com.oblalix.wydj.http.HttpTaskRunner;
import com.oblalix.wydj.http.request.LoginRequest;
import com.oblalix.wydj.view.EixtAppDialog;
import com.oblalix.wydj.view.LoadingDialog;

@SuppressLint("NewApi")
public class MainActivity extends BaseActivity {

	/**
	 * Tag of the tab chosen last; setFragment writes it before each add or show, and it is also
	 * the tag under which a new fragment is added.
	 */
	public static String currentFragment;
	public static int currentPosition = 0;
	/**
	 * Set by the login callback below when that request finishes with code 1 and a successful
	 * response, and by LoginActivity and GeReXinXiActivity's logins; ExitLoginDialog clears it. It
	 * stays false when no credentials are saved.
	 */
	public static boolean loginFlag = false;
	public static final String TAG = "MainActivity";
	/* 主界面 tabbar */
	private LinearLayout mTabZiXu;
	private LinearLayout mTabJiaoYu;
	private LinearLayout mTabLianXi;
	private LinearLayout mTabGeRen;
	private ImageButton mZiXu;
	private ImageButton mJiaoYu;
	private ImageButton mLianXi;
	private ImageButton mGeRen;
	private TextView ZiXuTv;
	private TextView JiaoYuTv;
	private TextView LianXiTv;
	private TextView GeRenTv;
	public LinearLayout tabBar;
	// fragment

	/**
	 * 选项卡切换 标识
	 */
	FragmentManager manager;
	FragmentTransaction transaction;
	private DangJianZiXuFragment ziXuFragment;
	private DangYuanJiaoYuFragment jiaoYuFragment;
	private DangQunLianXiFragment lianXiFragment;
	private GeRenZhongXinFragment geRenFragment;
	
	private LoginRequest loginRequest;
	
	private Dialog loadDialog;
	
	 /**
	  * Must run before initView: setFragment, called from there, shows and cancels loadDialog,
	  * which is created here and would otherwise be null.
	  */
	 @Override
	    public void initBefor() {
		 loadDialog = LoadingDialog.createLoadingDialog(MainActivity.this, "");
		 //调用登陆接口
		 SharedPreferences spf = getSharedPreferences("banded", Context.MODE_PRIVATE);
		 // The login only runs when the "banded" preferences hold "first" as true; the stored
		 // username and password fall back to empty strings if absent.
		 boolean first = spf.getBoolean("first", false);
		 if(first){
			 String username = spf.getString("username", "");
			 String password = spf.getString("password", "");
			 loginRequest = new LoginRequest(this,username,password);
				loginRequest.setOnEventListener(new HttpTaskRunner.OnEventListener() {

					@Override
					public void onFinished(Message msg) {
						// Only code 1 together with responseSuccess() sets the flag, so code 1
						// with a failed response, or any other code, both give false, and each
						// finished login overwrites the previous value.
						if (loginRequest.code == 1) {
							if (loginRequest.responseSuccess()) {
								loginFlag = true;
							}else{
								loginFlag = false;
							}
						}else{
							loginFlag = false;
						}
					}
				});
				// If execute() throws, the exception is only printed and the screen keeps loading
				// without a login result.
				try {
					loginRequest.execute();
				} catch (Exception e) {
					e.printStackTrace();
				}
		 }
	    }

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_main);
	}

	@Override
	public void initView(Bundle savedInstanceState) {
		// 动态切换的fragment
		mTabZiXu = (LinearLayout) findViewById(R.id.id_tab_djzx);
		mTabJiaoYu = (LinearLayout) findViewById(R.id.id_tab_dyjy);
		mTabLianXi = (LinearLayout) findViewById(R.id.id_tab_dqlx);
		mTabGeRen = (LinearLayout) findViewById(R.id.id_tab_grzx);

		mZiXu = (ImageButton) findViewById(R.id.id_tab_djzx_img);
		mJiaoYu = (ImageButton) findViewById(R.id.id_tab_dyjy_img);
		mLianXi = (ImageButton) findViewById(R.id.id_tab_dqlx_img);
		mGeRen = (ImageButton) findViewById(R.id.id_tab_grzx_img);

		ZiXuTv = (TextView) findViewById(R.id.id_tab_djzx_text);
		JiaoYuTv = (TextView) findViewById(R.id.id_tab_dyjy_text);
		LianXiTv = (TextView) findViewById(R.id.id_tab_dqlx_text);
		GeRenTv = (TextView) findViewById(R.id.id_tab_grzx_text);

		tabBar = (LinearLayout) findViewById(R.id.tabbar);
		// After a rotation or a process restore the fragment manager brings back the tabs' fragments.
		manager = getSupportFragmentManager();
		// These tags must match the strings setFragment stores in currentFragment and passes to
		// add(); a mismatch would leave the fields null, and the next setFragment would add a
		// second copy of a tab over the restored one.
		ziXuFragment = (DangJianZiXuFragment) manager.findFragmentByTag("DANGJIANZIXU");
		jiaoYuFragment = (DangYuanJiaoYuFragment) manager.findFragmentByTag("DANGYUANJIAOYU");
		lianXiFragment = (DangQunLianXiFragment) manager.findFragmentByTag("DANGQUNLIANXI");
		geRenFragment = (GeRenZhongXinFragment) manager.findFragmentByTag("GERENZHONGXIN");
		// Starts on the first tab; its icon and label are not restyled here, since reset and the
		// red highlight run only on clicks.
		setFragment(FragmentIndex.ZIXU_FRAGMENT);
	}

	@Override
	public void initEvents() {
		mTabZiXu.setOnClickListener(this);
		mTabJiaoYu.setOnClickListener(this);
		mTabLianXi.setOnClickListener(this);
		mTabGeRen.setOnClickListener(this);
	}

	@Override
	public void objectLogic() {
	}



	/**
	 * Each call starts a new transaction. Every fragment that exists is hidden, then the chosen
	 * one is added the first time, tagged with its key, or shown after that. Fragments are never
	 * removed, so their state survives tab switches.
	 */
	@SuppressLint("CommitTransaction")
	private void setFragment(int index) {
		// The dialog is cancelled in this same call right after commit(), and commit() only
		// schedules the transaction, so the dialog does not wait for the fragment's view to be
		// built.
		loadDialog.show();
		// 1.获得fragment管理
		manager = getSupportFragmentManager();
		// 2.开启一个transaction
		transaction = manager.beginTransaction();
		// 隐藏所有的fragment
		hideAllFragment();

		// An index outside the four cases commits nothing, so the hides queued by hideAllFragment
		// are dropped and the visible tab stays as it was.
		switch (index) {
		case FragmentIndex.ZIXU_FRAGMENT:
			// 创建fragment transaction
			currentFragment = "DANGJIANZIXU";
			if (ziXuFragment == null) {
				ziXuFragment = new DangJianZiXuFragment();
				// The first visit adds the fragment under its tag; the field keeps it, so later
				// visits take the show branch.
				transaction.add(R.id.Dynamic_layout, ziXuFragment, currentFragment);
				transaction.commit();
				loadDialog.cancel();
			} else {
				transaction.show(ziXuFragment);
				transaction.commit();
				
				loadDialog.cancel();
			}
			break;

		case FragmentIndex.JIAOYU_FRAGMENT:
			// 创建fragment transaction
			currentFragment = "DANGYUANJIAOYU";
			if (jiaoYuFragment == null) {
				jiaoYuFragment = new DangYuanJiaoYuFragment();
				transaction.add(R.id.Dynamic_layout, jiaoYuFragment, currentFragment);
				transaction.commit();
				loadDialog.cancel();
			} else {
				transaction.show(jiaoYuFragment);
				transaction.commit();
				loadDialog.cancel();
			}
			break;

		case FragmentIndex.LIANXI_FRAGMENT:
			// 创建fragment transaction
			currentFragment = "DANGQUNLIANXI";
			if (lianXiFragment == null) {
				lianXiFragment = new DangQunLianXiFragment();
				transaction.add(R.id.Dynamic_layout, lianXiFragment, currentFragment);
				transaction.commit();
				loadDialog.cancel();
			} else {
				transaction.show(lianXiFragment);
				transaction.commit();
				loadDialog.cancel();
			}
			break;

		case FragmentIndex.GEREN_FRAGMENT:
			// 创建fragment transaction
			currentFragment = "GERENZHONGXIN";
			if (geRenFragment == null) {
				geRenFragment = new GeRenZhongXinFragment();
				transaction.add(R.id.Dynamic_layout, geRenFragment, currentFragment);
				transaction.commit();
				loadDialog.cancel();
			} else {
				transaction.show(geRenFragment);
				transaction.commit();
				loadDialog.cancel();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Queues hide operations on the transaction opened by setFragment, so it must be called after
	 * beginTransaction(). Null fields are tabs never added yet and are skipped. Hiding the tab
	 * about to be shown does no harm, since its show() is queued after the hide in the same
	 * transaction.
	 */
	private void hideAllFragment() {
		if (ziXuFragment != null) {
			transaction.hide(ziXuFragment);
		}

		if (jiaoYuFragment != null) {
			transaction.hide(jiaoYuFragment);
		}

		if (lianXiFragment != null) {
			transaction.hide(lianXiFragment);
		}

		if (geRenFragment != null) {
			transaction.hide(geRenFragment);
		}
	}



	@Override
	public void onClickEvent(View v) {
		// All four tabs return to the normal icon and grey label first, so only the clicked one
		// ends up red; an unknown view id leaves all four grey and switches nothing.
		reset();
		switch (v.getId()) {
		case R.id.id_tab_djzx:
			mZiXu.setImageResource(R.drawable.dangjianzixun_cli);
			ZiXuTv.setTextColor(Color.RED);
			setFragment(FragmentIndex.ZIXU_FRAGMENT);

			break;

		case R.id.id_tab_dyjy:
			mJiaoYu.setImageResource(R.drawable.dangyuanjiaoyu_cli);
			JiaoYuTv.setTextColor(Color.RED);
			setFragment(FragmentIndex.JIAOYU_FRAGMENT);
			break;

		case R.id.id_tab_dqlx:
			mLianXi.setImageResource(R.drawable.dangqunlianxi_cli);
			LianXiTv.setTextColor(Color.RED);
			setFragment(FragmentIndex.LIANXI_FRAGMENT);
			break;

		case R.id.id_tab_grzx:
			mGeRen.setImageResource(R.drawable.gerenzhongxin_cli);
			GeRenTv.setTextColor(Color.RED);
			setFragment(FragmentIndex.GEREN_FRAGMENT);

			break;
		default:
			break;
		}
	}

	// 初始化 图片
	private void reset() {
		mZiXu.setImageResource(R.drawable.dangjianzixun_nor);
		mJiaoYu.setImageResource(R.drawable.dangyuanjiaoyu_nor);
		mLianXi.setImageResource(R.drawable.dangqunlianxi_nor);
		mGeRen.setImageResource(R.drawable.gerenzhongxin_nor);

		ZiXuTv.setTextColor(Color.GRAY);
		JiaoYuTv.setTextColor(Color.GRAY);
		LianXiTv.setTextColor(Color.GRAY);
		GeRenTv.setTextColor(Color.GRAY);
	}
	/**
	 * Back does not call super, so it never finishes the activity by itself; it only opens the
	 * exit confirmation dialog.
	 */
	@Override
	public void onBackPressed() {
		EixtAppDialog eixtAppDialog = new EixtAppDialog(MainActivity.this, R.style.my_dialog_style);
		eixtAppDialog.show();
		eixtAppDialog.setMsgContent("你确定要退出该应用？");
	}

}
