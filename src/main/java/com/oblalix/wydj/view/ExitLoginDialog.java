/*
 * On OK, clears the saved account and the static login state, then notifies other screens by
 * broadcast before closing its own screen.
 */
package com.oblalix.wydj.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.oblalix.wydj.http.request.LoginRequest;
import com.oblalix.wydj.ui.MainActivity;

/**
 * 退出登录确认框。确定：清除保存的账号（"banded"）和登录状态，发出 "EXIT_LOGIN" 广播，
 * 再关闭设置界面（退出后它已无用，个人信息界面收到广播也会关闭）。
 */
public class ExitLoginDialog extends ConfirmDialog {

	public ExitLoginDialog(Context context, int theme) {
		super(context, theme, "确定要退出登录吗？");
	}

	@Override
	protected void onConfirm(View ok) {
		// "first"、"username"、"password" 都清掉，下次启动不再自动登录
		context.getSharedPreferences("banded", Context.MODE_PRIVATE).edit().clear().commit();
		MainActivity.loginFlag = false;
		LoginRequest.loginEntity = null;
		context.sendBroadcast(new Intent("EXIT_LOGIN"));
		dismiss();
		if (context instanceof Activity) {
			((Activity) context).finish();
		}
	}
}
