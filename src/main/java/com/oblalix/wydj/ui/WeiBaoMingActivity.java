/*
 * Shows one volunteer exercise: the exercise passed in the starting Intent supplies the id, a
 * detail request fetches it, and the result fills the text views, the participant line and an
 * optional attachment page in the WebView. objectLogic depends on initBefor having read the extra
 * and built the loading dialog, and on initView having bound the views. The title-right button
 * only becomes visible when the fetched state is "报名中". A click on it opens the sign-up dialog
 * with the fetched data, or a login prompt if the saved flag or the login state is missing.
 */
package com.oblalix.wydj.ui;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblalix.wydj.R;
import com.oblalix.wydj.base.BaseActivity;
import com.oblalix.wydj.http.HttpTaskRunner;
import com.oblalix.wydj.http.request.ExerciseDetailRequest;
import com.oblalix.wydj.http.request.LoginRequest;
import com.oblalix.wydj.model.ExerciseAttachment;
import com.oblalix.wydj.model.ExerciseBaseData;
import com.oblalix.wydj.model.ExerciseParticipantDataList;
import com.oblalix.wydj.model.VolunteerExercise;
import com.oblalix.wydj.utils.CommonTools;
import com.oblalix.wydj.view.BaoMingNoticeDialog;
import com.oblalix.wydj.view.LoadingDialog;
import com.oblalix.wydj.view.LoginNoticeDialog;

import java.util.List;

public class WeiBaoMingActivity extends BaseActivity {

	private List<ExerciseParticipantDataList> participantDataLists;
	private ImageButton titleLeftIcon;
	private TextView titleCenter;
	private Button titleRight;
	private TextView hdTitle, hdTime, hdContent, hdxq_wbm_user, hdxq_wbm_hdtime, hdxq_wbm_address, hdxq_wbm_type,
			hdxq_wbm_addpeople;
	private VolunteerExercise volunteerExercise;
	private ExerciseDetailRequest detailRequest;
	private ExerciseBaseData baseData;
	private ExerciseAttachment attachment;
	private LinearLayout attach_layout;
	private WebView attach_show;
	/**
	 * Built in initBefor with an empty message, shown before the detail request and cancelled in
	 * its callback.
	 */
	private Dialog loadDialog;

	@Override
	public void initBefor() {
		Intent intent = getIntent();
		if (intent != null) {
			// If the extra is absent, volunteerExercise stays null and objectLogic sends no
			// request, so the views keep their layout contents.
			volunteerExercise = (VolunteerExercise) intent.getSerializableExtra("VolunteerExercise");
		}
		loadDialog = LoadingDialog.createLoadingDialog(this, "");
	}

	@Override
	public void setContentLayout() {
		setContentView(R.layout.hdxq_weibaom);
	}

	@Override
	public void initView(Bundle savedInstanceState) {
		titleLeftIcon = (ImageButton) findViewById(R.id.title_left);
		titleCenter = (TextView) findViewById(R.id.title_center);
		titleRight = (Button) findViewById(R.id.title_right_text);
		titleLeftIcon.setVisibility(View.VISIBLE);
		titleCenter.setText("活动详情");
		hdTitle = (TextView) findViewById(R.id.hdxq_wbm_title);
		hdTime = (TextView) findViewById(R.id.hdxq_wbm_time);
		hdContent = (TextView) findViewById(R.id.hdxq_wbm_content);
		hdxq_wbm_user = (TextView) findViewById(R.id.hdxq_wbm_user);
		hdxq_wbm_hdtime = (TextView) findViewById(R.id.hdxq_wbm_hdtime);
		hdxq_wbm_address = (TextView) findViewById(R.id.hdxq_wbm_address);
		hdxq_wbm_type = (TextView) findViewById(R.id.hdxq_wbm_type);
		hdxq_wbm_addpeople = (TextView) findViewById(R.id.hdxq_wbm_addpeople);
		attach_layout = (LinearLayout) findViewById(R.id.attach_layout);
		attach_show = (WebView) findViewById(R.id.attach_show);
		attach_show.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		attach_show.getSettings().setJavaScriptEnabled(true);
	}

	@Override
	public void initEvents() {
		titleLeftIcon.setOnClickListener(this);
		// The listener is attached here even though the button is shown only after a successful
		// fetch, so clicks can only arrive once baseData has been set.
		titleRight.setOnClickListener(this);
	}

	@Override
	public void objectLogic() {
		if (volunteerExercise != null) {
			loadDialog.show();
			detailRequest = new ExerciseDetailRequest(volunteerExercise.getAid());
			detailRequest.setOnEventListener(new HttpTaskRunner.OnEventListener() {
				@Override
				public void onFinished(Message msg) {
					// Cancelled before checking the result, so the dialog closes on success and on
					// failure alike.
					loadDialog.cancel();
					if (detailRequest.responseSuccess()) {
						baseData = detailRequest.baseData;
						attachment = detailRequest.attachment;
						participantDataLists = detailRequest.participantDataLists;
						// This is the only place the button is made visible and labelled; for any
						// other state name it keeps its layout settings.
						if (baseData.getActStateName().trim().equals("报名中")) {
							titleRight.setVisibility(View.VISIBLE);
							titleRight.setText("我要报名");
						}
						hdTitle.setText(baseData.getName());
						// subSequence(0, 10) keeps only the first ten characters of the creation
						// time; the activity time below is cut the same way.
						hdTime.setText(baseData.getCreateDate().subSequence(0, 10));
						hdContent.setText("  " + baseData.getContent());
						hdxq_wbm_user.setText("创建人：" + baseData.getUserName());
						hdxq_wbm_hdtime.setText(baseData.getActTime().subSequence(0, 10));
						hdxq_wbm_address.setText(baseData.getActAddRess());
						hdxq_wbm_type.setText(baseData.getTypeName());
						// A null list leaves the participant label untouched, and so does an empty
						// list, since the loop body never runs.
						if (participantDataLists != null) {
							StringBuffer buffer = new StringBuffer();
							for (ExerciseParticipantDataList exerciseParticipantData : participantDataLists) {
								// The label is rewritten on every pass; "无" is shown only while
								// no name has been added.
								if (exerciseParticipantData.getUserName() != null) {
									// Each name is appended with a trailing "、". For names A then
									// B the buffer becomes "A、" and then "A、B、", and the label
									// shows "A" and then "A、B".
									buffer.append(exerciseParticipantData.getUserName() + "、");
									if (buffer.toString().contains("、")) {
										// 显示时去掉末尾的分隔符，缓冲区保持不变
										hdxq_wbm_addpeople.setText(buffer.substring(0, buffer.lastIndexOf("、")));
									} else {
										hdxq_wbm_addpeople.setText(buffer.toString());
									}
								} else if (buffer.length() == 0) {
									hdxq_wbm_addpeople.setText("无");
								}
							}
						}
						// With no attachment the attachment layout keeps its layout visibility;
						// otherwise it is shown and the WebView loads the file URL.
						if (attachment != null) {
							attach_layout.setVisibility(View.VISIBLE);
							attach_show.loadUrl(attachment.getActf_FileUrl());
						}

					} else {
						// On failure only a toast with the request's message is shown, and
						// baseData keeps whatever it held before.
						CommonTools.ToastMessage(WeiBaoMingActivity.this,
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
		} else if (v == titleRight) {
			// Defaults to false, so unless the "banded" preferences hold true under "first", the
			// login prompt is shown.
			boolean banded = false;
			SharedPreferences spf = getSharedPreferences("banded", MODE_PRIVATE);
			if (spf != null) {
				banded = spf.getBoolean("first", false);
			}
			// Sign-up needs all three: the saved flag, a non-null static login entity and
			// MainActivity's login flag.
			if (banded && LoginRequest.loginEntity != null && MainActivity.loginFlag) {
				BaoMingNoticeDialog baoMingDialog = new BaoMingNoticeDialog(this, R.style.my_dialog_style, baseData);
				baoMingDialog.show();

			} else {
				LoginNoticeDialog loginNoticeDialog = new LoginNoticeDialog(this, R.style.my_dialog_style);
				loginNoticeDialog.show();
			}
		}
	}
}
