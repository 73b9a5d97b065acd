/*
 * Binds an account. The user enters a username and password, which may be prefilled from the
 * launching Intent, and a LoginRequest checks them. If the response succeeds with code 1, the
 * credentials and a "first" flag are saved to the "banded" preferences, MainActivity.loginFlag is
 * set, a "BAND_LOGIN" broadcast is sent and the screen closes. Any other result shows the
 * request's info message. objectLogic fills three headline views from the static
 * YaoWenFragment.informations list when it has enough items.
 */
package com.oblalix.wydj.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.oblalix.wydj.R;
import com.oblalix.wydj.base.BaseActivity;
import com.oblalix.wydj.fragment.YaoWenFragment;
import com.oblalix.wydj.http.HttpTaskRunner.OnEventListener;
import com.oblalix.wydj.http.request.LoginRequest;
import com.oblalix.wydj.utils.CommonTools;
import com.oblalix.wydj.view.LoadingDialog;

/**
 * 账号绑定
 */
public class LoginActivity extends BaseActivity {

	private LoginRequest loginRequest;
	private Button bind;
	private EditText username_edt, password_edt;
	private String usernameString;
	private String passwordString;
	public static final int LOGIN_RESULT_CODE = 1;
	private Dialog dialog;
	private TextView ssmsg_one, ssmsg_two, ssmsg_three;

	@Override
	public void initBefor() {
		dialog = LoadingDialog
				.createLoadingDialog(LoginActivity.this, "");
		
		Intent intent = getIntent();
		// Reads prefill values from the launching Intent; either value may be null.
		if (intent != null) {
			usernameString = intent.getStringExtra("username");
			passwordString = intent.getStringExtra("password");
		}
	}

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_login);
	}

	@Override
	public void initView(Bundle savedInstanceState) {
		bind = (Button) findViewById(R.id.login_bangding);
		username_edt = (EditText) findViewById(R.id.login_user);
		password_edt = (EditText) findViewById(R.id.login_pass);
		
		// Prefills only when both values are present; if only one arrived, both fields stay empty.
		if (usernameString!=null && passwordString!=null) {
			username_edt.setText(usernameString);
			password_edt.setText(passwordString);
		}
		
		ssmsg_one = (TextView) findViewById(R.id.ssmsg_one);
		ssmsg_two = (TextView) findViewById(R.id.ssmsg_two);
		ssmsg_three = (TextView) findViewById(R.id.ssmsg_three);
	}

	@Override
	public void initEvents() {
		bind.setOnClickListener(this);
	}

	@Override
	public void objectLogic() {
		// three headlines are shown, so at least three items are needed
		if (YaoWenFragment.informations.size() > 2) {
			ssmsg_one.setText(YaoWenFragment.informations.get(0).getTitle());
			ssmsg_two.setText(YaoWenFragment.informations.get(1).getTitle());
			ssmsg_three.setText(YaoWenFragment.informations.get(2).getTitle());
		}
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.login_bangding:
			// Declared final so the listener can save these exact trimmed values after the
			// response.
			final String username = username_edt.getText().toString().trim();
			final String password = password_edt.getText().toString().trim();
			// The username is checked first, so with both fields empty only the username field
			// shows an error.
			if (TextUtils.isEmpty(username)) {
				username_edt.setError("不能为空");
			} else if (TextUtils.isEmpty(password)) {
				password_edt.setError("不能为空");
			} else {
				dialog.show();
				loginRequest = new LoginRequest(this, username, password);
				loginRequest.setOnEventListener(new OnEventListener() {

					@Override
					public void onFinished(Message msg) {
						dialog.cancel();
						if (loginRequest.responseSuccess()) {
							// A successful response is not enough; binding counts only when code
							// equals 1, and any other code shows info.
							if (loginRequest.code == 1) {
								SharedPreferences spf = getSharedPreferences(
										"banded", Context.MODE_PRIVATE);
								Editor editor = spf.edit();
								editor.putBoolean("first", true);
								editor.putString("username", username);
								editor.putString("password", password);
								// commit writes the values synchronously, so they are stored
								// before the broadcast is sent and the screen finishes.
								editor.commit();
								
								MainActivity.loginFlag = true;
								// Receivers registered for the "BAND_LOGIN" action learn of the
								// binding; the static loginFlag is set just before.
								sendBroadcast(new Intent("BAND_LOGIN"));
								
								CommonTools.ToastMessage(LoginActivity.this,
										"绑定成功！");
								LoginActivity.this.finish();

							} else {
								CommonTools.ToastMessage(LoginActivity.this,
										loginRequest.info);
							}
						} else {
							CommonTools.ToastMessage(LoginActivity.this,
									loginRequest.info);
						}
					}
				});
				try {
					// Exceptions from starting the request are caught and printed, so the tap does
					// not crash the activity.
					loginRequest.execute();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
		default:
			break;
		}

	}

}
