/*
 * Shows and edits the signed-in user's profile: name, ID card, sex, birthday, phone, address and
 * avatar. On startup it takes the static LoginRequest.loginEntity and fills the buttons from it
 * only when the "banded" preference flag, that entity and MainActivity.loginFlag all hold;
 * otherwise the login notice layout stays visible. Edits from other activities, dialogs and the
 * date picker land in the button texts, and the edit button toggles between an editable state and
 * one that sends all those texts plus newPhoto in one update request, then starts a background
 * re-login. Avatar changes run gallery then crop, or camera, then an optional request carrying
 * oldPhoto, then an upload that sets newPhoto. A receiver registered in initBefor and removed in
 * onDestroy closes the screen on logout or refills it on login.
 */
package com.oblalix.wydj.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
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
import com.oblalix.wydj.http.request.PhotoUploadRequest;
import com.oblalix.wydj.http.request.UpdateUserDataRequest;
import com.oblalix.wydj.model.LoginEntity;
import com.oblalix.wydj.utils.CommonTools;
import com.oblalix.wydj.utils.ImageTools;
import com.oblalix.wydj.utils.LogUtils;
import com.oblalix.wydj.utils.Tools;
import com.oblalix.wydj.view.LoginNoticeDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.summerxia.dateselector.widget.DateTimeSelectorDialogBuilder;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;

/**
 * 个人中心
 */
public class GeReXinXiActivity extends BaseActivity implements
		DateTimeSelectorDialogBuilder.OnSaveListener {

	/**
	 * Avatar image from the camera or crop result; uploadPhotoToServer encodes it and shows it in
	 * photobt.
	 */
	private Bitmap bitmap;
	private Button namebt, idcardbt, sexbt, birthdaybt, phonebt, addressbt, editbt,
			tukuBt, paizhaoBt, cancelBt;
	private Button liji_login;
	private CircleImageView photobt;
	/**
	 * Current avatar path with backslashes turned into slashes; an empty string makes
	 * uploadPhotoToServer skip the first request and go straight to uploadNewPhoto.
	 */
	private String oldPhoto = "";
	/**
	 * Base64 text of bitmap, written by uploadPhotoToServer and read later by uploadNewPhoto, so
	 * it must be set before that call.
	 */
	private String photoStr = "";
	/**
	 * Photo address sent with the profile update: starts as oldPhoto in updateData, is replaced
	 * after a successful upload, and stays null if the entity had no photo and nothing was
	 * uploaded.
	 */
	private String newPhoto;

	/**
	 * Bottom photo-choice dialog, rebuilt on each showDialog call and cancelled once a choice is
	 * made.
	 */
	private Dialog dialog;
	private PhotoUploadRequest uploadRequest;
	private UpdateUserDataRequest updateDataRequest;

	private LoginEntity entity;
	/**
	 * Request codes for the edit screens; they must differ from each other and from the photo
	 * codes 1001, 2002 and 3003, because onActivityResult tells results apart only by these
	 * numbers.
	 */
	private final static int UPDATE_NAME = 1;
	private final static int UPDATE_SFZ = 2;
	private final static int UPDATE_PHONE = 5;
	private final static int UPDATE_ADDRESS = 6;
	/**
	 * Static so one image loader configuration is built by getConfig and shared by every instance
	 * of this screen.
	 */
	private static ImageLoaderConfiguration configuration;

	private RelativeLayout myspaceLayout;
	private RelativeLayout myMsgLayout;
	private LoginRequest loginRequest;
	// 日历控件
	private DateTimeSelectorDialogBuilder dialogBuilder;
	private BandStateReceiver bandStateReceiver;
	/**
	 * Value of key "first" in the "banded" preferences, re-read on each settings tap.
	 */
	private boolean banded;
	private ImageButton titleLeftIcon;
	private TextView titleCenter;
	private Button titleRight;
	private RelativeLayout loginNoticeLayout;

	@Override
	public void initBefor() {
		// Snapshot of the shared login entity; the BAND_LOGIN broadcast replaces it with the
		// current one.
		entity = LoginRequest.loginEntity;

		// 初始化广播接收器
		bandStateReceiver = new BandStateReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("EXIT_LOGIN");
		filter.addAction("BAND_LOGIN");
		// Paired with unregisterReceiver in onDestroy; the receiver stays live for this activity's
		// whole lifetime.
		registerReceiver(bandStateReceiver, filter);

	}

	@Override
	public void setContentLayout() {
		setContentView(R.layout.gerenxinxi_layout);
	}

	@Override
	public void initView(Bundle savedInstanceState) {
		titleLeftIcon = (ImageButton) findViewById(R.id.title_left);
		titleCenter = (TextView) findViewById(R.id.title_center);
		titleRight = (Button) findViewById(R.id.title_right_text);
		
		titleLeftIcon.setVisibility(View.VISIBLE);
		titleRight.setVisibility(View.VISIBLE);
		
		titleCenter.setText("个人信息");
		titleRight.setText("设置");
		
		namebt = (Button) findViewById(R.id.grzl_xingming_one);
		photobt = (CircleImageView) findViewById(R.id.grzl_touxiang_one);
		idcardbt = (Button) findViewById(R.id.grzl_sfzh_one);
		sexbt = (Button) findViewById(R.id.grzl_sex_one);
		birthdaybt = (Button) findViewById(R.id.grzl_age_one);
		phonebt = (Button) findViewById(R.id.grzl_lxdh_one);
		addressbt = (Button) findViewById(R.id.grzl_lxdz_one);
		myspaceLayout = (RelativeLayout) findViewById(R.id.grzl_wdkj);
		editbt = (Button) findViewById(R.id.data_edit);
		// The avatar starts disabled so tapping it opens no photo dialog until the edit button
		// switches to edit mode.
		photobt.setEnabled(false);
		loginNoticeLayout = (RelativeLayout) findViewById(R.id.login_notice_layout);
		myMsgLayout = (RelativeLayout) findViewById(R.id.grzl_wdxx);

		liji_login = (Button) findViewById(R.id.liji_login);

		SharedPreferences spf = getSharedPreferences("banded", MODE_PRIVATE);
		banded = spf.getBoolean("first", false);

		// All three must hold; a stored flag alone is not enough if the process lost the static
		// entity or the login flag was cleared.
		if (banded && LoginRequest.loginEntity != null
				&& MainActivity.loginFlag) {
			loginNoticeLayout.setVisibility(View.GONE);
			updateData();
		} else {
			loginNoticeLayout.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Copies each non-null entity field into its button; null fields keep whatever text the button
	 * already had.
	 */
	private void updateData() {
		if (entity != null) {
			if (entity.getUserName() != null) {
				namebt.setText(entity.getUserName());
			}
			if (entity.getUserIDCard() != null) {
				idcardbt.setText(entity.getUserIDCard());
			}
			if (entity.getUserMobile() != null) {
				phonebt.setText(entity.getUserMobile());
			}
			if (entity.getUserAddress() != null) {
				addressbt.setText(entity.getUserAddress());
			}
			if (entity.getBirthday() != null) {
				String birthday = entity.getBirthday();
				// Keeps the first ten characters, e.g. "1990-01-01 00:00:00" becomes "1990-01-01",
				// which expects the birthday to be at least that long.
				birthdaybt.setText(birthday.substring(0, 10));
			}

			if (entity.getUserPhoto() != null) {
				oldPhoto = entity.getUserPhoto();
				// Slashes let displayNetworkImage find the file name with lastIndexOf("/"), e.g.
				// "u1\a.jpg" becomes "u1/a.jpg".
				oldPhoto = oldPhoto.replace("\\", "/");
				// Starting newPhoto at the current photo means an update without a new upload
				// resends the same address.
				newPhoto = oldPhoto;
				displayNetworkImage(oldPhoto);
			}

			// 0 女 1 男
			switch (entity.getSex()) {
			case 0:
				sexbt.setText("女");
				break;
			case 1:
				sexbt.setText("男");
				break;

			// Any sex value other than 0 or 1 leaves the button text unchanged.
			default:
				break;
			}
		}
	}

	@Override
	public void initEvents() {
		// The photo dialog buttons are not registered here because showDialog creates them anew
		// each time it opens.
		titleLeftIcon.setOnClickListener(this);
		titleRight.setOnClickListener(this);
		
		liji_login.setOnClickListener(this);
		photobt.setOnClickListener(this);
		myspaceLayout.setOnClickListener(this);
		myMsgLayout.setOnClickListener(this);
		namebt.setOnClickListener(this);
		idcardbt.setOnClickListener(this);
		sexbt.setOnClickListener(this);
		birthdaybt.setOnClickListener(this);
		phonebt.setOnClickListener(this);
		addressbt.setOnClickListener(this);
		editbt.setOnClickListener(this);
	}

	@Override
	public void objectLogic() {

	}

	@Override
	public void onClickEvent(View v) {
		
		// Two separate if chains; since each view is distinct, a click matches at most one branch
		// across both.
		if (v == titleLeftIcon) {
			finish();
		} else if (v == myMsgLayout) {
			startActivity(new Intent(this, MyMsgActivity.class));
		}
		
		if (v == liji_login) {
			Intent intent = new Intent(this, LoginActivity.class);
			startActivity(intent);
		}else if(v == titleRight){
			// Re-read at click time because login state can change after initView ran.
			SharedPreferences spf = getSharedPreferences("banded", MODE_PRIVATE);
			banded = spf.getBoolean("first", false);

			if (banded && LoginRequest.loginEntity != null
					&& MainActivity.loginFlag) {
				startActivity(new Intent(this, SheZhiActivity.class));
			} else {
				LoginNoticeDialog loginDialog = new LoginNoticeDialog(mActThis,
						R.style.my_dialog_style);
				loginDialog.show();
			}
		}else if (v == myspaceLayout)

		{
			Intent intent = new Intent(this, MySpaceActivity.class);
			startActivity(intent);
		} else if (v == photobt) {
			showDialog();
		} else if (v == namebt) {
			Intent intent = new Intent(this,
					UpdateContentActivity.class);
			intent.putExtra("flag", "name");
			startActivityForResult(intent, UPDATE_NAME);
		} else if(v == idcardbt){
			Intent intent = new Intent(this,
					UpdateContentActivity.class);
			intent.putExtra("flag", "idcard");
			startActivityForResult(intent, UPDATE_SFZ);
		} else if (v == phonebt) {
			Intent intent = new Intent(this,
					UpdateNumberActivity.class);
			startActivityForResult(intent, UPDATE_PHONE);
		} else if (v == addressbt) {
			Intent intent = new Intent(this,
					UpdateContentActivity.class);
			intent.putExtra("flag", "address");
			startActivityForResult(intent, UPDATE_ADDRESS);
		} else if (v == sexbt) {
			// The choice only changes the button text; it reaches the server when the confirm
			// branch of the edit button runs.
			final String sexs[] = { "男", "女" };
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("请选择性别");
			builder.setItems(sexs, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface arg0, final int which) {
					sexbt.setText(sexs[which]);
				}
			});
			builder.show();
		} else if (v == birthdaybt) {
			showDateDialog();
		} else if (v == editbt) {
			// The button's own text is the mode: "修改个人资料" means read-only, "确定修改" means editable,
			// and any other text does nothing.
			String stateString = editbt.getText().toString().trim();
			if (stateString.equals("修改个人资料")) {
				editbt.setText("确定修改");
				photobt.setEnabled(true);
				namebt.setEnabled(true);
				idcardbt.setEnabled(true);
				sexbt.setEnabled(true);
				birthdaybt.setEnabled(true);
				phonebt.setEnabled(true);
				addressbt.setEnabled(true);

			} else if (stateString.equals("确定修改")) {
				loadingDialog.show();
				// Any text other than "女" sends "1", including a button whose text was never set.
				String sexStr = "1";
				if (sexbt.getText().toString().trim().equals("女")) {
					sexStr = "0";
				}
				// Every value is read from the current button texts; newPhoto may be the old
				// address, an uploaded one, or null.
				updateDataRequest = new UpdateUserDataRequest(namebt.getText()
						.toString().trim(), newPhoto, idcardbt.getText()
						.toString().trim(), sexStr, phonebt.getText()
						.toString().trim(), addressbt.getText().toString()
						.trim(), birthdaybt.getText().toString().trim());
				updateDataRequest.setOnEventListener(new HttpTaskRunner.OnEventListener() {
					@Override
					public void onFinished(Message msg) {
						loadingDialog.cancel();
						if (updateDataRequest.responseSuccess()) {
							noticeDialog.show();
							noticeDialog.setTitleContent("修改成功");
							// reLogin logs in again with the stored credentials, and its result
							// only sets MainActivity.loginFlag.
							reLogin();
						} else {
							CommonTools.ToastMessage(
									GeReXinXiActivity.this, "修改失败！");
						}
					}
				});

				try {
					updateDataRequest.execute();
				} catch (Exception e) {
					e.printStackTrace();
				}

				// The fields go back to read-only as soon as the request starts, without waiting
				// for its result, so edited texts stay on screen even if the update fails.
				editbt.setText("修改个人资料");
				photobt.setEnabled(false);
				namebt.setEnabled(false);
				idcardbt.setEnabled(false);
				sexbt.setEnabled(false);
				birthdaybt.setEnabled(false);
				phonebt.setEnabled(false);
				addressbt.setEnabled(false);
			}

		} else if (v == tukuBt) {
			Intent intent = new Intent(Intent.ACTION_PICK);
			intent.setType("image/*");// 相片类型
			// The picked image goes to crop, whose result comes back under PHOTO_REQUEST_CUT.
			startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
			if (dialog != null) {
				dialog.cancel();
			}
		} else if (v == paizhaoBt) {
			Intent openCameraIntent = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			// Without an output location the camera returns a small bitmap in the "data" extra,
			// read in onActivityResult.
			startActivityForResult(openCameraIntent, PHOTO_REQUEST_CAMERA);
			if (dialog != null) {
				dialog.cancel();
			}
		} else if (v == cancelBt) {
			// cancelBt exists only after showDialog has run, so dialog is set whenever this branch
			// is reached.
			dialog.cancel();
		}
	}

	/**
	 * 启动系统相机、图库和裁剪的请求码
	 */
	private static final int PHOTO_REQUEST_CAMERA = 1001;// 相机
	private static final int PHOTO_REQUEST_GALLERY = 2002;// 图库
	private static final int PHOTO_REQUEST_CUT = 3003; //裁剪

	@Override
	protected void onActivityResult(int requestCode, int responseCode,
			Intent data) {
		super.onActivityResult(requestCode, responseCode, data);
		// A cancelled picker, camera or crop returns no data, and this return skips every branch
		// below.
		if (null == data) {
			return;
		}
		
		// The request code and the result code from the edit screen must both match before the
		// text is taken.
		if (requestCode == UPDATE_NAME && responseCode == UpdateContentActivity.UPDATE_CONTENT_RESULT) {
			if (!TextUtils.isEmpty(data.getStringExtra("data"))) {
				namebt.setText(data.getStringExtra("data"));
			}
		}else if (requestCode == UPDATE_SFZ && responseCode == UpdateContentActivity.UPDATE_CONTENT_RESULT) {
			if (!TextUtils.isEmpty(data.getStringExtra("data"))) {
				idcardbt.setText(data.getStringExtra("data"));
			}
		}else if (requestCode == UPDATE_PHONE && responseCode == UpdateNumberActivity.UPDATE_NUMBER_RESULT) {
			if (!TextUtils.isEmpty(data.getStringExtra("data"))) {
				phonebt.setText(data.getStringExtra("data"));
			}
		}else if (requestCode == UPDATE_ADDRESS && responseCode == UpdateContentActivity.UPDATE_CONTENT_RESULT) {
			if (!TextUtils.isEmpty(data.getStringExtra("data"))) {
				addressbt.setText(data.getStringExtra("data"));
			}
		}

		// The photo branches check only the request code, not the result code.
		if (requestCode == PHOTO_REQUEST_GALLERY) { // 读取相册
			Uri uri = data.getData();
			crop(uri);
			
		} else if (requestCode == PHOTO_REQUEST_CAMERA) { // 响应摄像头
			bitmap = (Bitmap) data.getExtras().get("data");
			photobt.setImageBitmap(bitmap);
			uploadPhotoToServer();
		} else if(requestCode == PHOTO_REQUEST_CUT){
			// Crop was asked for return-data, so the cropped 250x250 bitmap arrives in the "data"
			// extra.
			bitmap = (Bitmap) data.getParcelableExtra("data");

			uploadPhotoToServer();
		}

	}

	/**
	 * Encodes bitmap, shows it, then either sends a request with oldPhoto whose success triggers
	 * uploadNewPhoto, or uploads directly; loadingDialog is cancelled on whichever path ends.
	 */
	private void uploadPhotoToServer() {
		try {
			photoStr = Base64.encodeToString(
					ImageTools.Bitmap2Bytes(bitmap), Base64.DEFAULT);
			photobt.setImageBitmap(bitmap);
			loadingDialog.show();

			if (!oldPhoto.equals("")) {
				// 先删除旧头像，成功后再上传新头像
				uploadRequest = new PhotoUploadRequest(oldPhoto, photoStr);
				uploadRequest.setOnEventListener(new HttpTaskRunner.OnEventListener() {
					@Override
					public void onFinished(Message msg) {
						if (uploadRequest.responseSuccess()) {
							uploadNewPhoto();
						} else {
							loadingDialog.cancel();
							CommonTools.ToastMessage(GeReXinXiActivity.this,
									"删除失败！");
						}
					}
				});
				uploadRequest.execute();
			} else {
				uploadNewPhoto();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void uploadNewPhoto() {
		// The empty first argument marks a plain upload, unlike the earlier request that carries
		// oldPhoto.
		uploadRequest = new PhotoUploadRequest("", photoStr);
		uploadRequest.setOnEventListener(new HttpTaskRunner.OnEventListener() {
			@Override
			public void onFinished(Message msg) {
				loadingDialog.cancel();
				if (uploadRequest.responseSuccess()) {
					noticeDialog.show();
					noticeDialog.setTitleContent("上传头像成功");
					// The returned relative path gets slashes and a fixed server prefix, e.g.
					// "u1\a.jpg" becomes the prefix plus "u1/a.jpg"; oldPhoto is not changed here.
					if (uploadRequest.responseContent != null) {
						String photoPath = uploadRequest.responseContent
								.replace("\\", "/");
						newPhoto = "http://203.0.113.10/flv/UserImg/"
								+ photoPath;
					}
				} else {
					CommonTools.ToastMessage(
							GeReXinXiActivity.this, "上传失败！");
				}
			}
		});

		try {
			uploadRequest.execute();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * SD卡存在则返回true
	 * 
	 * @return
	 */
	private boolean hasSdcard() {
		// True only when the external storage state is MEDIA_MOUNTED.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			return true;
		} else {
			return false;
		}
	}

	private void displaySdcardImage(String filePathAndName) {
		final ImageLoader imageLoader = ImageLoader.getInstance();
		// Initialises the shared loader with the same cached configuration each time before
		// displaying.
		imageLoader.init(getConfig(this));

		String path = "file://" + filePathAndName;

		imageLoader.displayImage(path, photobt, new ImageLoadingListener() {

			@Override
			public void onLoadingStarted(String imageUri, View view) {

			}

			@Override
			public void onLoadingFailed(String imageUri, View view,
					FailReason failReason) {

			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {

			}

			@SuppressLint("NewApi")
			@Override
			public void onLoadingComplete(String imageUri, View view,
					Bitmap bitmap) {
				ImageView iv = (ImageView) view;
				iv.setImageBitmap(bitmap);
			}

		});
	}

	// 图片加载的配置
	private static ImageLoaderConfiguration getConfig(Context context) {
		// Built lazily once with the first context passed; later calls return the same object
		// whatever context they get.
		if (configuration == null) {
			@SuppressWarnings("deprecation")
			DisplayImageOptions options = new DisplayImageOptions.Builder()
					.showImageForEmptyUri(R.drawable.load2)// 可以设置成缺省图
					.showImageOnFail(R.drawable.load2)// 加载图片出现问题，会显示该图片
					.cacheInMemory(true)
					.bitmapConfig(Bitmap.Config.RGB_565).build();
			// Disk cache is capped at 50 MB and 100 files.
			configuration = new ImageLoaderConfiguration.Builder(context)
					.discCacheSize(50 * 1024 * 1024) // 50 Mb sd卡(本地)缓存的最大值
					.discCacheFileCount(100)// 可以缓存的文件数量
					.defaultDisplayImageOptions(options)
					.build();
		}

		return configuration;
	}

	private void displayNetworkImage(String url) {

		// 根据url得到文件名
		int index = url.lastIndexOf("/") + 1;
		// File name is the last path segment, e.g. ".../UserImg/u1/a.jpg" gives "a.jpg", so two
		// photos with the same name in different folders share one cache file.
		final String fileName = url.substring(index);

		// 根据url得到缓存中的路径
		File dir = new File(Constant.IMAGE_URL_CACHE);

		// A cache hit loads the local file and skips the network, so a changed photo at the same
		// name keeps showing the cached one.
		File imageCacheFile = new File(dir, fileName);

		// 判断该缓存图片是否存在
		if (imageCacheFile.exists()) {
			// 如果存在显示从本地加载图片
			LogUtils.e("imagecache", "本地图片");
			displaySdcardImage(imageCacheFile.getAbsolutePath());
		} else {
			LogUtils.e("imagecache", "网络图片");
			// 如果不存在显示网络图片
			final ImageLoader imageLoader = ImageLoader.getInstance();
			imageLoader.init(getConfig(this));

			imageLoader.displayImage(url, photobt, new ImageLoadingListener() {

				@Override
				public void onLoadingStarted(String imageUri, View view) {

				}

				@Override
				public void onLoadingFailed(String imageUri, View view,
						FailReason failReason) {

				}

				@Override
				public void onLoadingCancelled(String imageUri, View view) {

				}

				@SuppressLint("NewApi")
				@Override
				public void onLoadingComplete(String imageUri, View view,
						Bitmap bitmap) {
					ImageView iv = (ImageView) view;
					iv.setImageBitmap(bitmap);
					// an empty photo address loads nothing
					if (bitmap == null) {
						return;
					}

					// 将网络图片保存在本地缓存中
					// 1.将bitmap转成byte数组
					ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
					// The image is stored as PNG, whose lossless format ignores the quality value
					// 100, even when the cache file name ends in another extension.
					bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
					byte[] image = outputStream.toByteArray();

					// 2.调用Tools的方法，写入本地缓存
					Tools.writeToSdcard(
							GeReXinXiActivity.this,
							Constant.IMAGE_URL_CACHE, fileName, image);
				}

			});
		}
	}

	private void showDateDialog() {
		// Created once and reused, with this activity as its save listener.
		if (dialogBuilder == null) {
			dialogBuilder = DateTimeSelectorDialogBuilder.getInstance_2(this);
			dialogBuilder.setOnSaveListener(this);
		}
		dialogBuilder.show();
	}

	@Override
	public void onSaveSelectedDate(String selectedDate) {
		// The picked date string goes straight into the button and is sent unchanged on the next
		// confirmed update.
		birthdaybt.setText(selectedDate);
	}

	// 抽屉样式对话框
	private void showDialog() {
		// A fresh view and dialog each call, so the three button fields always point at the newest
		// dialog.
		View view = getLayoutInflater().inflate(R.layout.photo_choose_dialog,
				null);
		tukuBt = (Button) view.findViewById(R.id.tuku);
		paizhaoBt = (Button) view.findViewById(R.id.paizhao);
		cancelBt = (Button) view.findViewById(R.id.cancel);

		tukuBt.setOnClickListener(this);
		paizhaoBt.setOnClickListener(this);
		cancelBt.setOnClickListener(this);

		dialog = new Dialog(this, R.style.transparentFrameWindowStyle);
		dialog.setContentView(view, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		Window window = dialog.getWindow();
		// 设置显示动画
		window.setWindowAnimations(R.style.main_menu_animstyle);
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.x = 0;
		// A y equal to the screen height pushes the window to the bottom edge.
		wl.y = getWindowManager().getDefaultDisplay().getHeight();
		// 以下这两句是为了保证按钮可以水平满屏
		wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
		wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;

		// 设置显示位置
		dialog.onWindowAttributesChanged(wl);
		// 设置点击外围解散
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	private void crop(Uri uri) {
		// 裁剪图片意图
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		// 裁剪框的比例，1：1
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// 裁剪后输出图片的尺寸大小
		intent.putExtra("outputX", 250);
		intent.putExtra("outputY", 250);

		intent.putExtra("outputFormat", "JPEG");// 图片格式
		intent.putExtra("noFaceDetection", true);// 取消人脸识别
		intent.putExtra("return-data", true);
		// 开启一个带有返回值的Activity，请求码为PHOTO_REQUEST_CUT
		startActivityForResult(intent, PHOTO_REQUEST_CUT);
	}

	/**
	 * 动态注册广播接收器
	 */
	class BandStateReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// EXIT_LOGIN closes this screen, while BAND_LOGIN hides the notice and refills the
			// fields from the current shared entity.
			if (action.equals("EXIT_LOGIN")) {
				finish();
			} else if (action.equals("BAND_LOGIN")) {
				loginNoticeLayout.setVisibility(View.GONE);
				entity = LoginRequest.loginEntity;
				updateData();
			}
		}
	}

	@Override
	protected void onDestroy() {
		// 移除广播接收器
		unregisterReceiver(bandStateReceiver);
		super.onDestroy();
	}

	/**
	 * 从服务器重新获取登录信息
	 */
	private void reLogin() {

		SharedPreferences spf = getSharedPreferences("banded", MODE_PRIVATE);
		// Re-login runs only when the "first" flag is set; missing credentials fall back to empty
		// strings.
		boolean first = spf.getBoolean("first", false);

		if (first) {
			String username = spf.getString("username", "");
			String password = spf.getString("password", "");
			loginRequest = new LoginRequest(this, username, password);
			loginRequest.setOnEventListener(new HttpTaskRunner.OnEventListener() {

				@Override
				public void onFinished(Message msg) {

					// The result only sets MainActivity.loginFlag; nothing on this screen is
					// refreshed here.
					if (loginRequest.responseSuccess()) {
						MainActivity.loginFlag = true;
					} else {
						MainActivity.loginFlag = false;
					}
				}
			});

			try {
				loginRequest.execute();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
