/*
 * Shows the detail of an exercise the user has already joined, with a map marker for its location
 * and sign-in/sign-out buttons. initBefor reads the MyExerciseEntity extra and registers
 * MyLocationReceiver for "LOCATION" broadcasts. objectLogic fetches the detail by the entity's aid
 * and fills the views in the request callback. A sign-in or sign-out click shows the loading
 * dialog and starts LocationService with FLAG 0 or 1. The receiver then routes the broadcast's
 * coordinates to signIn or signOut by that FLAG, and the request callback cancels the dialog. The
 * MapView needs the activity's lifecycle calls forwarded to it; onDestroy unregisters the
 * receiver.
 */
package com.oblalix.wydj.ui;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.overlay.PoiOverlay;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.oblalix.wydj.R;
import com.oblalix.wydj.base.BaseActivity;
import com.oblalix.wydj.http.HttpTaskRunner;
import com.oblalix.wydj.http.request.ExerciseDetailRequest;
import com.oblalix.wydj.http.request.SignInRequest;
import com.oblalix.wydj.http.request.SignOutRequest;
import com.oblalix.wydj.model.ExerciseAttachment;
import com.oblalix.wydj.model.ExerciseBaseData;
import com.oblalix.wydj.model.ExerciseParticipantDataList;
import com.oblalix.wydj.model.MyExerciseEntity;
import com.oblalix.wydj.utils.CommonTools;
import com.oblalix.wydj.utils.LocationService;
import com.oblalix.wydj.view.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 已经报名
 * 签到 签退
 * 地图
 */
public class YiBaoMingActivity extends BaseActivity {

	private ImageButton titleLeftIcon;
	private TextView titleCenter;
	private TextView hdTitle; // 标题
	private TextView createTime; // 创建时间
	private TextView hdContent; // 活动内容
	private TextView createUser; // 创建人
	private TextView hdTime; // 活动时间
	private TextView hdAdrress; // 活动地点
	private TextView gwType; // 类型名称
	private TextView cyRen; // 参与人
	private Button qiandao;
	private Button qiantui;
	private WebView attach_show;
	private LinearLayout attach_layout;
	/**
	 * Set from the detail response in objectLogic's callback; a null attachment keeps the
	 * attachment area hidden.
	 */
	private ExerciseAttachment attachment; // 附件
	private List<ExerciseParticipantDataList> participantDataLists; // 参与人列表
	private ExerciseDetailRequest detailRequest;
	private MyExerciseEntity myExerciseEntity;
	private ExerciseBaseData baseData;
	private Dialog loadDialog;
	private SignInRequest signInRequest; // 签到
	private SignOutRequest signOutRequest; // 签退

	private MapView mapView;
	private AMap aMap;
	/**
	 * Coordinates come from baseData as strings; addMarker parses them, using yPoint as latitude
	 * and xPoint as longitude.
	 */
	private String xPoint;
	private String yPoint;
	private MyLocationReceiver locationReceiver;

	@Override
	public void initBefor() {
		Intent intent = getIntent();
		// Without the extra, myExerciseEntity stays null and objectLogic sends no detail request.
		if (intent != null) {
			myExerciseEntity = (MyExerciseEntity) intent
					.getSerializableExtra("MyExerciseEntity");
		}
		// One loading dialog is shared by every request; it is shown before a request starts and
		// cancelled in that request's callback.
		loadDialog = LoadingDialog.createLoadingDialog(this, "");
		locationReceiver = new MyLocationReceiver();
		// Registered here and unregistered in onDestroy; the two calls must stay paired or the
		// receiver leaks or unregistering throws.
		IntentFilter filter = new IntentFilter("LOCATION");
		registerReceiver(locationReceiver, filter);
	}

	@Override
	public void setContentLayout() {
		setContentView(R.layout.hdxq_yibaom);
	}

	@Override
	public void initView(Bundle savedInstanceState) {

		titleLeftIcon = (ImageButton) findViewById(R.id.title_left);
		titleCenter = (TextView) findViewById(R.id.title_center);

		titleLeftIcon.setVisibility(View.VISIBLE);
		titleCenter.setText("活动详情");

		hdTitle = (TextView) findViewById(R.id.hdxq_wbm_title);
		createTime = (TextView) findViewById(R.id.hdxq_wbm_time);
		hdContent = (TextView) findViewById(R.id.hdxq_wbm_content);
		createUser = (TextView) findViewById(R.id.createuser);
		hdTime = (TextView) findViewById(R.id.hd_time);
		hdAdrress = (TextView) findViewById(R.id.hd_adrress);
		gwType = (TextView) findViewById(R.id.gwlx);
		cyRen = (TextView) findViewById(R.id.canyuren);
		qiandao = (Button) findViewById(R.id.hd_qiandao);
		qiantui = (Button) findViewById(R.id.hd_qiantui);
		attach_layout = (LinearLayout) findViewById(R.id.attach_layout);
		attach_show = (WebView) findViewById(R.id.attach_show);
		// Settings for the web view that displays the attachment URL loaded in objectLogic.
		attach_show.getSettings().setLayoutAlgorithm(
				WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		attach_show.getSettings().setJavaScriptEnabled(true);

		mapView = (MapView) findViewById(R.id.map);
		// The MapView must receive onCreate with the saved state before getMap is called in init.
		mapView.onCreate(savedInstanceState);
		init();
	}

	private void init() {
		// The guard makes getMap and the zoom-control setting run only once, even if init is
		// called again.
		if (aMap == null) {
			aMap = mapView.getMap();
			aMap.getUiSettings().setZoomControlsEnabled(true);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Lets the map restore its own state along with the activity.
		mapView.onSaveInstanceState(outState);
	}

	@Override
	public void initEvents() {
		titleLeftIcon.setOnClickListener(this);
		qiandao.setOnClickListener(this);
		qiantui.setOnClickListener(this);
	}

	@Override
	public void objectLogic() {
		if (myExerciseEntity != null) {

			loadDialog.show();
			// The aid is turned into a string by concatenating it with "".
			detailRequest = new ExerciseDetailRequest(
					myExerciseEntity.getAid() + "");
			detailRequest.setOnEventListener(new HttpTaskRunner.OnEventListener() {

				@Override
				public void onFinished(Message msg) {
					if (detailRequest.responseSuccess()) {
						baseData = detailRequest.baseData;
						attachment = detailRequest.attachment;
						participantDataLists = detailRequest.participantDataLists;

						hdTitle.setText(baseData.getName());
						// Keeps the first ten characters, which gives the date part of a date-time
						// string; the value must be at least ten characters long or substring
						// throws.
						createTime.setText(baseData.getCreateDate().substring(
								0, 10));
						hdContent.setText(baseData.getContent());
						createUser.setText(baseData.getUserName());
						hdTime.setText(baseData.getActTime().substring(0, 10));
						hdAdrress.setText(baseData.getActAddRess());
						gwType.setText(baseData.getTypeName());

						if (participantDataLists != null) {
							// Joins names with "、"; for names A and B the buffer becomes "A、B、"
							// and the label shows "A、B". A null name while the buffer is still
							// empty shows "无"; later null names are skipped. An empty list leaves
							// the label untouched.
							StringBuffer buffer = new StringBuffer();
							for (ExerciseParticipantDataList exerciseParticipantData : participantDataLists) {
								if (exerciseParticipantData.getUserName() != null) {
									buffer.append(exerciseParticipantData
											.getUserName() + "、");
									// show the names without the trailing separator, keep it in the buffer
									if (buffer.toString().contains("、"))
										cyRen.setText(buffer.substring(0,
												buffer.lastIndexOf("、")));
									else
										cyRen.setText(buffer.toString());
								} else if (buffer.length() == 0) {
									cyRen.setText("无");
								}
							}
						}
						if (attachment != null) {
							// The attachment area becomes visible only when the response carries
							// an attachment.
							attach_layout.setVisibility(View.VISIBLE);
							attach_show.loadUrl(attachment.getActf_FileUrl());
						}
						xPoint = baseData.getxPoint();
						yPoint = baseData.getyPoint();
						// The marker is added only when both coordinates are non-empty.
						if (!TextUtils.isEmpty(xPoint) && !TextUtils.isEmpty(yPoint)) {
							addMarker();
						}
						// The dialog is cancelled on both the success and the failure branch.
						loadDialog.cancel();
					} else {
						loadDialog.cancel();
						CommonTools.ToastMessage(YiBaoMingActivity.this,
								detailRequest.infoOrError());
					}
				}
			});
			try {
				detailRequest.execute();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onClickEvent(View v) {

		if (v == titleLeftIcon) {
			finish();
		} else if (v == qiandao) { // 签到
			// No request is sent here: LocationService is started with FLAG 0, and signIn runs
			// when its "LOCATION" broadcast reaches MyLocationReceiver. The dialog stays up until
			// the sign-in callback cancels it.
			loadDialog.show();
			Intent locIntent = new Intent(YiBaoMingActivity.this,
					LocationService.class);
			locIntent.putExtra("FLAG", 0);
			startService(locIntent);
		} else if (v == qiantui) { // 签退
			// Same flow as sign-in but with FLAG 1, which the receiver routes to signOut.
			loadDialog.show();
			Intent locIntent = new Intent(YiBaoMingActivity.this,
					LocationService.class);
			locIntent.putExtra("FLAG", 1);
			startService(locIntent);
		}
	}

	/**
	 * 签退
	 */
	private void signOut(String geoLat, String geoLng, String desc) {
		// The request constructor takes longitude before latitude, while this method takes
		// latitude first.
		signOutRequest = new SignOutRequest(myExerciseEntity.getAid() + "", geoLng,
				geoLat, desc);
		signOutRequest.setOnEventListener(new HttpTaskRunner.OnEventListener() {

			@Override
			public void onFinished(Message msg) {
				// Both branches do the same thing: close the loading dialog and show the server's
				// info text in wenXinDialog.
				if (signOutRequest.responseSuccess()) {
					loadDialog.cancel();
					wenXinDialog.show();
					wenXinDialog.setMsgContent(signOutRequest.info);
				} else {
					loadDialog.cancel();
					wenXinDialog.show();
					wenXinDialog.setMsgContent(signOutRequest.info);
				}
			}
		});
		try {
			signOutRequest.execute();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 签到
	 */
	private void signIn(String geoLat, String geoLng, String desc) {
		// Shows latitude and longitude on two lines before the request is sent.
		CommonTools.ToastMessage(YiBaoMingActivity.this, geoLat + "\n" + geoLng);
		signInRequest = new SignInRequest(myExerciseEntity.getAid() + "", geoLng,
				geoLat, desc);
		signInRequest.setOnEventListener(new HttpTaskRunner.OnEventListener() {

			@Override
			public void onFinished(Message msg) {
				// As in signOut, success and failure both show the server's info text.
				if (signInRequest.responseSuccess()) {
					loadDialog.cancel();
					wenXinDialog.show();
					wenXinDialog.setMsgContent(signInRequest.info);
				} else {
					loadDialog.cancel();
					wenXinDialog.show();
					wenXinDialog.setMsgContent(signInRequest.info);
				}
			}
		});
		try {
			signInRequest.execute();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Map lifecycle calls are forwarded from the matching activity callbacks.
		mapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
		// Pairs with the registerReceiver call in initBefor.
		unregisterReceiver(locationReceiver);
	}

	private void addMarker() {
		List<PoiItem> poiItems = new ArrayList<PoiItem>();
		// parseDouble throws NumberFormatException if a coordinate is not numeric; only emptiness
		// is checked before this call.
		double x = Double.parseDouble(xPoint);
		double y = Double.parseDouble(yPoint);
		// LatLonPoint takes latitude first, so y is the latitude and x the longitude.
		LatLonPoint latLonPoint = new LatLonPoint(y, x);
		PoiItem poiItem = new PoiItem(baseData.getAid() + "", latLonPoint,
				baseData.getName(), baseData.getActAddRess());
		poiItems.add(poiItem);

		if (poiItems != null && poiItems.size() > 0) {
			// Clearing the map first keeps a reload from stacking a second marker on the old one.
			aMap.clear();
			MyPoiOverlay poiOverlay = new MyPoiOverlay(aMap, poiItems);
			poiOverlay.removeFromMap();
			poiOverlay.addToMap();
			// Moves the camera so the single marker is in view.
			poiOverlay.zoomToSpan();
		}
	}

	class MyLocationReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("LOCATION")) {
				// A missing extra gives -1, which is still passed on as "-1.0".
				double geoLat = intent.getDoubleExtra("geoLat", -1);
				double geoLng = intent.getDoubleExtra("geoLng", -1);
				String desc = intent.getStringExtra("desc");
				// FLAG 0 runs sign-in and 1 runs sign-out; any other value, including a missing
				// FLAG (-1), is ignored.
				switch (intent.getIntExtra("FLAG", -1)) {
				case 0: // 签到
					signIn(geoLat + "", geoLng + "", desc);
					break;
				case 1: // 签退
					signOut(geoLat + "", geoLng + "", desc);
					break;

				default:
					break;
				}
			}
		}

	}

	class MyPoiOverlay extends PoiOverlay {

		public MyPoiOverlay(AMap map, List<PoiItem> items) {
			super(map, items);
		}

		@Override
		protected BitmapDescriptor getBitmapDescriptor(int index) {
			return BitmapDescriptorFactory
					.fromResource(R.drawable.weizhi_rcfw);
		}

		@Override
		public void addToMap() {
			super.addToMap();
		}
	}

}
