/*
 * Base for two-button dialogs. The constructor inflates the shared confirm layout, sets the
 * message, makes cancel call dismiss() and sends OK to the subclass's onConfirm. The layout exists
 * once construction returns, so msgText can be changed before or after show().
 */
package com.oblalix.wydj.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.oblalix.wydj.R;

/**
 * 确认框：一行消息、"取消"和"确定"。取消只关闭对话框，确定交给 onConfirm。
 */
abstract class ConfirmDialog extends Dialog {

	/** The context the dialog was made with (the activity), not the themed one getContext() gives. */
	protected final Context context;
	protected final TextView msgText;

	ConfirmDialog(Context context, int theme, String msg) {
		super(context, theme);
		this.context = context;
		setContentView(R.layout.dialog_confirm);
		msgText = (TextView) findViewById(R.id.dialog_msg);
		msgText.setText(msg);
		findViewById(R.id.dialog_ok).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onConfirm(v);
			}
		});
		findViewById(R.id.dialog_cancel).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	/**
	 * Called for the OK button with the clicked view. The base class does not dismiss here, so
	 * each implementation must close the dialog itself.
	 */
	protected abstract void onConfirm(View ok);
}
