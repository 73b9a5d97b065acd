package com.oblalix.wydj.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.oblalix.wydj.R;

/**
 * 退出应用确认框：确定关闭传入的界面（主界面），取消只关闭对话框。
 */
public class EixtAppDialog extends Dialog {

	private TextView msgText;

	public EixtAppDialog(final Context context, int theme) {
		super(context, theme);
		setContentView(R.layout.dialog_confirm);
		msgText = (TextView) findViewById(R.id.dialog_msg);
		findViewById(R.id.dialog_ok).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
				if (context instanceof Activity) {
					((Activity) context).finish();
				}
			}
		});
		findViewById(R.id.dialog_cancel).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	public void setMsgContent(String msg) {
		msgText.setText(msg);
	}
}
