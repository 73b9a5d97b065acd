/*
 * Confirm dialog with a caller-set message whose OK closes the dialog and finishes the
 * construction context when it is an Activity.
 */
package com.oblalix.wydj.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;

/**
 * 退出应用确认框：确定关闭传入的界面（主界面），取消只关闭对话框。
 */
public class EixtAppDialog extends ConfirmDialog {

	public EixtAppDialog(Context context, int theme) {
		super(context, theme, "");
	}

	public void setMsgContent(String msg) {
		msgText.setText(msg);
	}

	@Override
	protected void onConfirm(View ok) {
		// Dismissed before finish() so the dialog's window is not left on a finishing activity.
		dismiss();
		if (context instanceof Activity) {
			((Activity) context).finish();
		}
	}
}
