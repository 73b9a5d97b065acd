package com.oblalix.wydj.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.oblalix.wydj.R;
import com.oblalix.wydj.ui.LoginActivity;

/**
 * 未登录提示：确定打开登录界面，取消只关闭对话框。
 */
public class LoginNoticeDialog extends Dialog {

	public LoginNoticeDialog(final Context context, int theme) {
		super(context, theme);
		setContentView(R.layout.dialog_confirm);
		((TextView) findViewById(R.id.dialog_msg)).setText("您还没有登录，请先登录！");
		findViewById(R.id.dialog_ok).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
				context.startActivity(new Intent(context, LoginActivity.class));
			}
		});
		findViewById(R.id.dialog_cancel).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
}
