/*
 * Login prompt whose OK closes the dialog and then starts LoginActivity from the context it was
 * built with.
 */
package com.oblalix.wydj.view;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.oblalix.wydj.ui.LoginActivity;

/**
 * 未登录提示：确定打开登录界面，取消只关闭对话框。
 */
public class LoginNoticeDialog extends ConfirmDialog {

	public LoginNoticeDialog(Context context, int theme) {
		super(context, theme, "您还没有登录，请先登录！");
	}

	@Override
	protected void onConfirm(View ok) {
		dismiss();
		context.startActivity(new Intent(context, LoginActivity.class));
	}
}
