/*
 * Shows a branch unit's profile page, but only when a saved "banded" flag, a static login entity
 * and MainActivity.loginFlag all hold; otherwise it shows a login prompt. The first entity of the
 * server response fills the text fields, and any empty field keeps the text from the layout. The
 * logo is read from a local cache file named after the last segment of its URL, or else fetched
 * with Universal Image Loader and saved to that file as PNG. A receiver listens for the logout and
 * bind broadcasts, toggles the prompt, and reloads the data after a bind.
 */
package com.oblalix.wydj.ui;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblalix.wydj.R;
import com.oblalix.wydj.base.BaseActivity;
import com.oblalix.wydj.base.Constant;
import com.oblalix.wydj.http.HttpTaskRunner;
import com.oblalix.wydj.http.request.LoginRequest;
import com.oblalix.wydj.http.request.ZhiBuXinXiRequest;
import com.oblalix.wydj.model.ZhiBuXinXiEntity;
import com.oblalix.wydj.utils.CommonTools;
import com.oblalix.wydj.utils.LogUtils;
import com.oblalix.wydj.utils.Tools;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.List;

public class ZhiBuXinXiActivity extends BaseActivity {
   private ImageButton titleLeftIcon;
   private TextView titleCenter;
   private Button dwNameBt;//单位名称
   private Button dwAddressBt;//单位 地址
   private Button dwYouXiangBt;//单位邮箱
   private Button dwPhoneBt;//单位 电话
   private Button zhuYeUrlBt;//单位主页 url
   private Button weiXinUrlBt;//微信url
   private Button fuZeRenBt;//负责人
   private Button liXiRenBt;//联系人
   private TextView jianJieTv;//简介
   private CircleImageView photobt;//单位图标
   private Button dwHaoBt;//单位号
   private Button dwCardIdBt;
   /**
    * Holds the list from the latest successful response; only its first element is shown.
    */
   private List<ZhiBuXinXiEntity> xinXiEntities;
   private ZhiBuXinXiRequest xinXiRequest;
   private Button liji_login;
   private RelativeLayout loginNoticeLayout;
   /**
    * Registered in initBefor and unregistered in onDestroy, so it lives as long as this activity.
    */
   private BandStateReceiver bandStateReceiver;
   private boolean banded=false;
   @Override
   public void initBefor() {
	   // Must stay paired with the unregisterReceiver call in onDestroy, or the receiver outlives
	   // the activity.
	   bandStateReceiver=new BandStateReceiver();
		 IntentFilter bandStateFilter=new IntentFilter();
		 bandStateFilter.addAction("EXIT_LOGIN");
		 bandStateFilter.addAction("BAND_LOGIN");
		 registerReceiver(bandStateReceiver, bandStateFilter);
   }

   @Override
   public void setContentLayout() {
	   setContentView(R.layout.zhibuxinxi_layout);
   }

   @Override
   public void initView(Bundle savedInstanceState) {
	   titleLeftIcon=(ImageButton) findViewById(R.id.title_left);
		titleCenter=(TextView) findViewById(R.id.title_center);
		titleLeftIcon.setVisibility(View.VISIBLE);
		titleCenter.setText("支部信息");
		photobt=(CircleImageView) findViewById(R.id.zbxx_logo);
		dwNameBt=(Button) findViewById(R.id.zbxx_name);
		dwHaoBt=(Button) findViewById(R.id.zbxx_dwh);
		dwCardIdBt=(Button) findViewById(R.id.zbxx_kh);
		fuZeRenBt=(Button) findViewById(R.id.fzr);
		liXiRenBt=(Button) findViewById(R.id.lxr);
		dwPhoneBt=(Button) findViewById(R.id.dwdh);
		dwAddressBt=(Button) findViewById(R.id.dwdz);
		dwYouXiangBt=(Button) findViewById(R.id.dwyx);
		zhuYeUrlBt=(Button) findViewById(R.id.dwzydz);
		weiXinUrlBt=(Button) findViewById(R.id.dwwxptdz);
		jianJieTv=(TextView) findViewById(R.id.zbxx_jianjie);
		loginNoticeLayout=(RelativeLayout) findViewById(R.id.login_notice_layout);
		liji_login=(Button) findViewById(R.id.liji_login);
		// Reads key "first" from the private "banded" preferences; it defaults to false, so a
		// fresh install always shows the login prompt.
		SharedPreferences prefs=getSharedPreferences("banded", MODE_PRIVATE);
		banded=prefs.getBoolean("first", false);
		// All three conditions are needed to load data; if any one fails, the prompt stays visible
		// until a BAND_LOGIN broadcast arrives.
		if(banded&&LoginRequest.loginEntity!=null&&MainActivity.loginFlag){
			loginNoticeLayout.setVisibility(View.GONE);
			getZhiBuXinXiData();
		}else{
			loginNoticeLayout.setVisibility(View.VISIBLE);
		}
		
   }
   /**
    * Builds a new request on each call, so the initial load and each bind broadcast send separate
    * requests whose results overwrite the same views.
    */
   private void getZhiBuXinXiData(){
	   xinXiRequest=new ZhiBuXinXiRequest();
	   xinXiRequest.setOnEventListener(new HttpTaskRunner.OnEventListener() {
		   @Override
		   public void onFinished(Message msg) {
			   // On an unsuccessful response nothing is shown, and the views keep their previous
			   // text.
			   if(xinXiRequest.responseSuccess()){
				   xinXiEntities=xinXiRequest.xinXiEntities;
				   // An empty list only shows a toast and leaves the views untouched.
				   if(xinXiEntities.size()>0){
					 ZhiBuXinXiEntity xiEntity=   xinXiEntities.get(0);
					 // Each field is set only when non-empty, so a blank value never wipes text
					 // set earlier or given by the layout.
					 if(!TextUtils.isEmpty(xiEntity.getUniticon())){
						 displayNetworkImage(xiEntity.getUniticon());
					 }
					 if(!TextUtils.isEmpty(xiEntity.getUnitName())){
						dwNameBt.setText(xiEntity.getUnitName());
					 }
					 if(!TextUtils.isEmpty(xiEntity.getUnitNum())){
						 dwHaoBt.setText(xiEntity.getUnitNum());
					 }
					 if(!TextUtils.isEmpty(xiEntity.getUnitMaping())){
						 dwCardIdBt.setText(xiEntity.getUnitMaping());
					 }
					 if(!TextUtils.isEmpty(xiEntity.getUnitPrincipal())){
						 fuZeRenBt.setText(xiEntity.getUnitPrincipal());
					 }
					 if(!TextUtils.isEmpty(xiEntity.getLinkman())){
						 liXiRenBt.setText(xiEntity.getLinkman());
					 }
					 if(!TextUtils.isEmpty(xiEntity.getUnitTel())){
						 dwPhoneBt.setText(xiEntity.getUnitTel());
					 }
					 if(!TextUtils.isEmpty(xiEntity.getUnitAddr())){
						 dwAddressBt.setText(xiEntity.getUnitAddr());
					 }
					 if(!TextUtils.isEmpty(xiEntity.getUnitEmail())){
						 dwYouXiangBt.setText(xiEntity.getUnitEmail());
					 }
					 if(!TextUtils.isEmpty(xiEntity.getUnitHomepage())){
						 zhuYeUrlBt.setText(xiEntity.getUnitHomepage());
					 }
					 if(!TextUtils.isEmpty(xiEntity.getWeixinurl())){
						 weiXinUrlBt.setText(xiEntity.getWeixinurl());
					 }
					 if(!TextUtils.isEmpty(xiEntity.getUnitIntro())){
						 jianJieTv.setText(xiEntity.getUnitIntro());
					 }
				   }else{
					   CommonTools.ToastMessage(ZhiBuXinXiActivity.this, "暂时没有相关数据！");
				   }
				  
			   }
			
		   }
	   });
	   try {
		// An exception from execute is only printed, so the page keeps whatever it showed before.
		xinXiRequest.execute();
	   } catch (Exception e) {
		e.printStackTrace();
	   }
   }
   @Override
   public void initEvents() {
	   titleLeftIcon.setOnClickListener(this);
	   liji_login.setOnClickListener(this);
   }

   @Override
   public void objectLogic() {

   }

   @Override
   public void onClickEvent(View v) {
	   // Clicks are told apart by view identity; both listeners are attached in initEvents.
	   if(v==titleLeftIcon){
		   this.finish();
		  }else if(v==liji_login){
			  Intent intent=new Intent(this, LoginActivity.class);
			  startActivity(intent);
		  }
   }
	@Override
    protected void onDestroy() {
	    // Unregistered before super.onDestroy so no broadcast reaches views of a destroyed
	    // activity.
	    unregisterReceiver(bandStateReceiver);
		super.onDestroy();
	}
	  private void displayNetworkImage(String url) {
	    	// The cache file name is the text after the last slash; for "x/y/logo.png" lastIndexOf
	    	// gives 3, so index is 4 and the name is "logo.png". With no slash, lastIndexOf is -1,
	    	// index is 0, and the whole URL is used.
	    	int index=url.lastIndexOf("/")+1;
	    	final String fileName=url.substring(index);
	    	// URLs that differ only before their last segment share one cache file, so the first
	    	// one saved is shown for all of them.
	    	File file=new File(Constant.IMAGE_URL_CACHE,fileName);
	    	// A cache hit skips the network and loads the saved file through displaySdcardImage.
	    	if(file.exists()){
	    		LogUtils.e("imagecache", "本地图片");
	    		displaySdcardImage(file.getAbsolutePath());
	    	}else{
	    		LogUtils.e("imagecache", "网络图片");
	    		ImageLoader imageLoader = ImageLoader.getInstance();
	    		// Initialised each time with the same shared configuration from getConfig.
	    		imageLoader.init(getConfig(this));
	    		imageLoader.displayImage(url,photobt, new ImageLoadingListener() {
	  			
	  				@Override
	  				public void onLoadingStarted(String path, View view) {
	  				}
	  				@Override
	  				public void onLoadingFailed(String path, View view, FailReason arg2) {
	  					
	  				}
	  				
	  				@Override
	  				@SuppressLint("NewApi")
	  				public void onLoadingComplete(String path, View view, Bitmap bitmap) {
	  					
	  					// Sets the bitmap, then writes it as PNG to the cache directory so the
	  					// next call takes the local-file branch; the quality value 100 has no
	  					// effect on the lossless PNG format.
	  					ImageView iv=(ImageView) view;
	  					iv.setImageBitmap(bitmap);
	  					ByteArrayOutputStream outputStream=new ByteArrayOutputStream();
	  					bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
	  					byte[] image=outputStream.toByteArray();
	  					Tools.writeToSdcard(ZhiBuXinXiActivity.this, Constant.IMAGE_URL_CACHE, fileName, image);

	  				}

					@Override
					public void onLoadingCancelled(String arg0, View arg1) {
						
					}
	  			});
	    	}
	    	
	    }
	    private void displaySdcardImage(String filePathAndName){
	    	ImageLoader imageLoader = ImageLoader.getInstance();
	   		 imageLoader.init(getConfig(this));
	   		 filePathAndName="file://"+filePathAndName;
	   		imageLoader.displayImage(filePathAndName, photobt, new ImageLoadingListener() {
				
				@Override
				@SuppressLint("NewApi")
				public void onLoadingComplete(String path, View view, Bitmap bitmap) {
					ImageView iv=(ImageView) view;
					iv.setImageBitmap(bitmap);
				}
				
				@Override
				public void onLoadingCancelled(String arg0, View arg1) {
					
				}
				
				@Override
				public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
					
				}
				
				@Override
				public void onLoadingStarted(String arg0, View arg1) {
					
				}
			});
	    }
	/**
	 * Built lazily once and shared by every instance of this activity in the process.
	 */
	private static ImageLoaderConfiguration configuration; 
	 private static ImageLoaderConfiguration getConfig(Context context ) {  
		if (configuration == null) {
			// Shows load2 for an empty URI or a failed load, caches bitmaps in memory, and decodes
			// as RGB_565, which uses 2 bytes per pixel instead of 4.
			DisplayImageOptions options=new DisplayImageOptions.Builder()
			.showImageForEmptyUri(R.drawable.load2)
			.showImageOnFail(R.drawable.load2)
			.cacheInMemory(true)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.build();
			// The disk cache is limited to 50 * 1024 * 1024 = 52,428,800 bytes and 100 files.
			configuration = new ImageLoaderConfiguration.Builder(context).discCacheSize(50 * 1024 * 1024) //缓存大小
			.discCacheFileCount(100)  //缓存文件数量
			.defaultDisplayImageOptions(options)
			.build();
		}
		return configuration;
	 }
	 class BandStateReceiver extends BroadcastReceiver{
		  
		 @Override
		 public void onReceive(Context context, Intent intent) {
			 String action=intent.getAction();
			 // EXIT_LOGIN only shows the prompt again; data already on screen is not cleared.
			 if(action.equals("EXIT_LOGIN")){
				 loginNoticeLayout.setVisibility(View.VISIBLE);
			 }else if(action.equals("BAND_LOGIN")){
				 loginNoticeLayout.setVisibility(View.GONE);
				  // BAND_LOGIN hides the prompt and fetches the data again without checking the
				  // preference flag.
				  getZhiBuXinXiData();
			 }
		 }
		  
	 }
}
