/*
 * Factory for a loading dialog that the back key cannot close. The caller shows the returned
 * Dialog and later dismisses it.
 */
package com.oblalix.wydj.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.oblalix.wydj.R;

/**
 * 加载中对话框：转圈的进度条加一行提示文字（为空时不显示）。
 * 不能按返回键取消，只有调用者的 cancel()/dismiss() 关闭它。
 */
public class LoadingDialog {

	public static Dialog createLoadingDialog(Context context, String msg) {
		View v = LayoutInflater.from(context).inflate(R.layout.loading_dialog, null);
		TextView msgText = (TextView) v.findViewById(R.id.loading_msg);
		// TextUtils.isEmpty covers both null and an empty string, so either hides the message row
		// rather than leaving a blank line.
		if (TextUtils.isEmpty(msg)) {
			msgText.setVisibility(View.GONE);
		} else {
			msgText.setText(msg);
		}
		Dialog loadingDialog = new Dialog(context, R.style.my_dialog_style);
		loadingDialog.setCancelable(false);
		loadingDialog.setContentView(v);
		return loadingDialog;
	}
}
