/*
 * One-button dialog. The constructor inflates the notice layout, hides its message view and makes
 * OK dismiss. Subclasses reuse titleText and can make the message view visible again.
 */
package com.oblalix.wydj.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.oblalix.wydj.R;

/**
 * 提示对话框：一行提示文字和一个"确定"按钮，点击确定关闭。
 * 界面在构造时创建，所以 show() 前后都可以调用 setTitleContent。
 */
public class NoticeDialog extends Dialog {

	protected final TextView titleText;

	public NoticeDialog(Context context, int theme) {
		super(context, theme);
		setContentView(R.layout.dialog_notice);
		titleText = (TextView) findViewById(R.id.dialog_title);
		// The notice layout also has a message view; it is hidden here, and WenXinNoticeDialog
		// makes it visible again.
		findViewById(R.id.dialog_msg).setVisibility(View.GONE);
		findViewById(R.id.dialog_ok).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	public void setTitleContent(String content) {
		titleText.setText(content);
	}
}
