/*
 * Adds the message line that NoticeDialog hides. It makes the message view visible again, sets a
 * default title and routes setTitle to the title text.
 */
package com.oblalix.wydj.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.oblalix.wydj.R;

/**
 * 温馨提示对话框：NoticeDialog 再加上消息内容，标题默认"温馨提示"，setTitle 可改。
 * 调用者先 show() 再 setMsgContent，所以界面在构造时创建。
 */
public class WenXinNoticeDialog extends NoticeDialog {

	/**
	 * Looked up in the layout the parent constructor inflated, so setMsgContent works before or
	 * after show().
	 */
	private final TextView msgText;

	public WenXinNoticeDialog(Context context, int theme) {
		super(context, theme);
		msgText = (TextView) findViewById(R.id.dialog_msg);
		msgText.setVisibility(View.VISIBLE);
		titleText.setText("温馨提示");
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
