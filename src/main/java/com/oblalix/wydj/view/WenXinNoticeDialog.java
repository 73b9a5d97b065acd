package com.oblalix.wydj.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.oblalix.wydj.R;

/**
 * 温馨提示对话框：标题（默认"温馨提示"，setTitle 可改）、消息内容和"确定"按钮。
 * 调用者先 show() 再 setMsgContent，所以界面在构造时创建。
 */
public class WenXinNoticeDialog extends Dialog {

	private TextView titleText;
	private TextView msgText;

	public WenXinNoticeDialog(Context context, int theme) {
		super(context, theme);
		setContentView(R.layout.dialog_notice);
		titleText = (TextView) findViewById(R.id.dialog_title);
		msgText = (TextView) findViewById(R.id.dialog_msg);
		titleText.setText("温馨提示");
		findViewById(R.id.dialog_ok).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	public void setMsgContent(String msg) {
		msgText.setText(msg);
	}

	// 主题没有窗口标题栏，标题显示在对话框自己的标题文字里
	@Override
	public void setTitle(CharSequence title) {
		titleText.setText(title);
	}
}
