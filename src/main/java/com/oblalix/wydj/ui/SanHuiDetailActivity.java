/*
 * Shows one meeting's details, its attachment list and its comments, and reloads the comments
 * after a new one is written. The meeting arrives as a serializable extra. objectLogic fills the
 * text views from it, turns its five ext fields into FileObject rows for the attachment list, then
 * requests the comment list, whose callback builds the comment adapter. A row's button plays a
 * video, opens an image or downloads a document on a background thread; that result is handled
 * back on the UI thread and, on success, merged into a URL list kept in shared preferences. The
 * comment box opens DianPingActivity for a result, and its return clears and refetches the
 * comments.
 */
package com.oblalix.wydj.ui;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.oblalix.wydj.R;
import com.oblalix.wydj.adapter.CommonAdapter;
import com.oblalix.wydj.adapter.ViewHolder;
import com.oblalix.wydj.base.BaseActivity;
import com.oblalix.wydj.base.Constant;
import com.oblalix.wydj.http.HttpTaskRunner;
import com.oblalix.wydj.http.request.GetLiuYanListRequest;
import com.oblalix.wydj.imagebrowser.ImageBrowser;
import com.oblalix.wydj.model.FileObject;
import com.oblalix.wydj.model.PingLunEntity;
import com.oblalix.wydj.model.SanHuiYiKeEntity;
import com.oblalix.wydj.utils.CommonTools;
import com.oblalix.wydj.utils.HttpDownloader;
import com.oblalix.wydj.utils.Tools;
import com.oblalix.wydj.view.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

public class SanHuiDetailActivity extends BaseActivity {

	private TextView themeTv, typeTv, createrTv, numbersTv, startTimeTv,endTimeTv, descriptionTv;
	private ImageButton titleLeftIcon;
	private TextView titleCenter;
	/**
	 * Filled once by judgeAttachment before addAttach reads it; each non-empty ext field adds
	 * whatever Tools.judgeFileType returns for it.
	 */
	private List<FileObject> attachLists = new ArrayList<FileObject>();
	private SanHuiYiKeEntity sanHuiYiKeEntity;
	private ListView wenjian_lv;
	private ListView pinglun_lv;
	private EditText dianpingEditText;
	private Dialog dialog;// 加载小框
	private GetLiuYanListRequest liuYanListRequest;
	/**
	 * Replaced by each successful comment response; onActivityResult clears it in place so the
	 * current adapter empties before the reload.
	 */
	private List<PingLunEntity> pingLunEntities;
	/**
	 * URLs downloaded successfully while this activity lives; saved as a whole only when
	 * preferences hold no list yet.
	 */
	private List<String> downLoadList = new ArrayList<String>();
	/**
	 * Request code for DianPingActivity, matched in onActivityResult.
	 */
	public final static int XIEDIANPING = 0;
	/**
	 * Stays null until DianPingActivity returns a "date" extra: the time of the last new comment.
	 */
	private String dateStr = null;
	
	@Override
	public void initBefor() {
		// Created here because initView shows it and every comment request shows and cancels it,
		// so it must exist before those run.
		dialog = LoadingDialog.createLoadingDialog(this, "");
	}

	@Override
	public void setContentLayout() {
		setContentView(R.layout.shyk_detail);
	}

	@Override
	public void initView(Bundle savedInstanceState) {
		titleLeftIcon = (ImageButton) findViewById(R.id.title_left);
		titleCenter = (TextView) findViewById(R.id.title_center);
		titleLeftIcon.setVisibility(View.VISIBLE);
		titleCenter.setText("会议详情");

		themeTv = (TextView) findViewById(R.id.shyk_theme);
		typeTv = (TextView) findViewById(R.id.shyk_type);
		createrTv = (TextView) findViewById(R.id.shyk_creater);
		numbersTv = (TextView) findViewById(R.id.shyk_numbers);
		startTimeTv = (TextView) findViewById(R.id.shyk_start_time);
		endTimeTv = (TextView) findViewById(R.id.shyk_end_time);
		descriptionTv = (TextView) findViewById(R.id.shyk_description);
		wenjian_lv = (ListView) findViewById(R.id.wenjian_lv);
		pinglun_lv = (ListView) findViewById(R.id.pinglun_lv);
		dianpingEditText = (EditText) findViewById(R.id.dianping);
		dialog.show();
	}

	@Override
	public void initEvents() {
		titleLeftIcon.setOnClickListener(this);
		dianpingEditText.setOnClickListener(this);
	}

	@Override
	public void objectLogic() {
		// Key set by SanHuiYiKeActivity's item click; when the extra is missing, no field is
		// filled and no attachments or comments are loaded.
		sanHuiYiKeEntity = (SanHuiYiKeEntity) this.getIntent().getSerializableExtra("shykEntity");
		if(sanHuiYiKeEntity!=null){
			themeTv.setText(sanHuiYiKeEntity.getTitle());
			typeTv.setText(sanHuiYiKeEntity.getTypename());
			createrTv.setText(sanHuiYiKeEntity.getCreateuser());
			// The join count gets the 人 suffix, e.g. 12 becomes 12人.
			numbersTv.setText(sanHuiYiKeEntity.getJoinCount()+"人");
			startTimeTv.setText(sanHuiYiKeEntity.getStarttime());
			endTimeTv.setText(sanHuiYiKeEntity.getEndtime());
			descriptionTv.setText(sanHuiYiKeEntity.getEssential());
			
			// judgeAttachment must run first, since addAttach builds nothing from an empty list.
			judgeAttachment();
			addAttach();
			// dateStr is still null on this first load.
			getPingLunData(dateStr);
		}
	}
	
	private void getPingLunData(final String dateStr) {
		dialog.show();
		// Page 1 with size 1000, so one request fetches up to 1000 comments and no further pages
		// are asked for.
		liuYanListRequest = new GetLiuYanListRequest(sanHuiYiKeEntity, 1, 1000);

		liuYanListRequest.setOnEventListener(new HttpTaskRunner.OnEventListener() {

			@Override
			public void onFinished(Message msg) {
				// Cancelled on both success and failure.
				dialog.cancel();
				if (liuYanListRequest.responseSuccess()) {
					pingLunEntities = liuYanListRequest.pingLunEntities;// 全局变量赋值
					// A null list on success leaves the current adapter as it is.
					if (pingLunEntities != null) {
						CommonAdapter<PingLunEntity> adapter = new CommonAdapter<PingLunEntity>(SanHuiDetailActivity.this, R.layout.pinglun_item, pingLunEntities) {
							@Override
							protected void getExView(ViewHolder holder, PingLunEntity entity) {
								holder.setText(R.id.pinglun_name, entity.getUserName());
								holder.setText(R.id.pinglun_content, entity.getContent());
								holder.setText(R.id.pinglun_time, entity.getsDiaTime());
								// A null or empty photo path falls back to the danghui drawable.
								if (entity.getUserPhoto() != null&& !entity.getUserPhoto().equals("")) {
									// Backslashes become slashes and a fixed site prefix is added
									// unless the path already contains it, e.g. upload\a.jpg
									// becomes the prefix followed by upload/a.jpg.
									String photourl = entity.getUserPhoto().replace("\\", "/");
									if (!photourl.contains("http://www.party-portal.example/WebSite/")) {
										photourl = "http://www.party-portal.example/WebSite/" + photourl;
									}
									holder.setImageView(R.id.pinglun_photo,photourl,false);
								} else {
									holder.setImageView(R.id.pinglun_photo, R.drawable.danghui);
								}
							}
						};
						pinglun_lv.setAdapter(adapter);
					}
				} else {
					CommonTools.ToastMessage(SanHuiDetailActivity.this,
							liuYanListRequest.infoOrError());
				}
			}
		});
		// Exceptions from starting the request are printed and not shown to the user.
		try {
			liuYanListRequest.execute();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void addAttach(){
		// With no attachments the list view gets no adapter.
		if(attachLists.size()>0){
			CommonAdapter<FileObject> adapter = new CommonAdapter<FileObject>(this,R.layout.fujian_item,attachLists) {
				@Override
				protected void getExView(ViewHolder holder, final FileObject file) {
					// The row is chosen by type: video plays in PlayVideoActivity, doc is
					// downloaded, img opens in ImageBrowser; for any other type the code sets
					// neither label nor listener.
					if(file.getType().equals("video")){
						holder.setText(R.id.fujian, "视频");
						holder.setImageView(R.id.download_btn, R.drawable.icon_shipin_hyxq);
						View view = holder.getView(R.id.download_btn);
						view.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								playVideo(file.getUrl());
							}
						});
					}else if(file.getType().equals("doc")){
						holder.setText(R.id.fujian, "文档");
						holder.setImageView(R.id.download_btn, R.drawable.xiazai_hyxq);
						View view = holder.getView(R.id.download_btn);
						view.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								downloadFile(file.getUrl());
							}
						});
					}else if(file.getType().equals("img")){
						holder.setText(R.id.fujian, "图片");
						holder.setImageView(R.id.download_btn, R.drawable.icon_chakan_hyxq);
						View view = holder.getView(R.id.download_btn);
						view.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								playImage(file.getUrl());
							}
						});
					}
				}
			};
			wenjian_lv.setAdapter(adapter);
		}
	}
	
	/**
	 * Checks the five ext fields in order and appends the FileObjects Tools.judgeFileType gives
	 * for each non-empty one; calling it a second time would append the same attachments again.
	 */
	public void judgeAttachment(){
		String ext1 = sanHuiYiKeEntity.getExt1();
		String ext2 = sanHuiYiKeEntity.getExt2();
		String ext3 = sanHuiYiKeEntity.getExt3();
		String ext4 = sanHuiYiKeEntity.getExt4();
		String ext5 = sanHuiYiKeEntity.getExt5();
		
		if(!TextUtils.isEmpty(ext1)){
			attachLists.addAll(Tools.judgeFileType(ext1));
		}
		if(!TextUtils.isEmpty(ext2)){
			attachLists.addAll(Tools.judgeFileType(ext2));
		}
		if(!TextUtils.isEmpty(ext3)){
			attachLists.addAll(Tools.judgeFileType(ext3));
		}
		if(!TextUtils.isEmpty(ext4)){
			attachLists.addAll(Tools.judgeFileType(ext4));
		}
		if(!TextUtils.isEmpty(ext5)){
			attachLists.addAll(Tools.judgeFileType(ext5));
		}
	}
	
	@Override
	public void onClickEvent(View v) {
		// The back button closes the screen; the comment box opens DianPingActivity with the
		// meeting under the key SanHuiYiKeEntity, and its result returns to onActivityResult as
		// XIEDIANPING.
		if(v == titleLeftIcon){
			finish();
		}else if(v == dianpingEditText){
			Intent intent = new Intent(SanHuiDetailActivity.this, DianPingActivity.class);
			intent.putExtra("SanHuiYiKeEntity", sanHuiYiKeEntity);
			startActivityForResult(intent, XIEDIANPING);
		}
	}

	// 播放视频
	private void playVideo(String url) {
		Intent intent = new Intent(this, PlayVideoActivity.class);
		intent.putExtra("url", url);
		startActivity(intent);
	}

	// 下载文件
	private void downloadFile(final String url) {
		CommonTools.ToastMessage(SanHuiDetailActivity.this, "正在下载...");
		// The download runs off the UI thread; its result is posted back with runOnUiThread
		// because showDownloadResult shows toasts and writes preferences.
		new Thread() {
			public void run() {
				// The saved name keeps the last slash, e.g. a URL ending in /files/a.doc is saved
				// as /a.doc under Constant.ATTACH_FILE_CACHE.
				int index = url.lastIndexOf("/");
				HttpDownloader downloader = new HttpDownloader();
				final int resultCode = downloader.downFile(url, Constant.ATTACH_FILE_CACHE, url.substring(index));
				runOnUiThread(new Runnable() {
					public void run() {
						showDownloadResult(url, resultCode);
					}
				});
			}
		}.start();
	}

	private void showDownloadResult(String url, int resultCode) {
		// Result codes from HttpDownloader.downFile as handled here: -1 failure, 0 success, 1
		// already downloaded; any other code shows nothing.
		switch (resultCode) {
		case -1:
			CommonTools.ToastMessage(SanHuiDetailActivity.this, "下载失败！");
			break;
		case 0:
			CommonTools.ToastMessage(SanHuiDetailActivity.this, "下载成功!");
			downLoadList.add(url);
			SharedPreferences spf = getSharedPreferences("attach",MODE_PRIVATE);
			// The stored value is a List.toString() string such as [u1, u2], parsed back by
			// Tools.getAttachPath; the new URL is added only if not already in it.
			String attachLiString = spf.getString("attachList", null);
			if(attachLiString != null){
				List<String> attachList = Tools.getAttachPath(attachLiString);
				if(!attachList.contains(url)){
					attachList.add(url);
				}
				attachLiString = attachList.toString();
				Log.e("attach", attachLiString);
			}else{
				// With nothing stored yet, the whole of downLoadList is saved, so it holds every
				// URL downloaded on this screen so far.
				attachLiString = downLoadList.toString();
				Log.e("attach", attachLiString);
			}
			SharedPreferences.Editor editor = spf.edit();
			editor.putString("attachList", attachLiString);
			// commit writes synchronously, here on the UI thread.
			editor.commit();
			
			break;
		case 1:
			CommonTools.ToastMessage(SanHuiDetailActivity.this, "你已下载该文件！");
			break;

		default:
			break;
		}

	}
	
	private void playImage(String url){
		Intent intent = new Intent(this,ImageBrowser.class);
		intent.putExtra("url", url);
		startActivity(intent);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case XIEDIANPING:
			// A null intent leaves the comments as they are.
			if (data != null) {
				dateStr = data.getStringExtra("date");
				// The list is cleared, and the list view told so, before the reload. A successful
				// response then replaces the field with the request's new list.
				if (pingLunEntities != null) {
					pingLunEntities.clear();
					((BaseAdapter) pinglun_lv.getAdapter()).notifyDataSetChanged();
				}

				getPingLunData(dateStr);
			}
			break;
		default:
			break;
		}
		// The base class still receives every result, whatever the request code.
		super.onActivityResult(requestCode, resultCode, data);
	}
}
