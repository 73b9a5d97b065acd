package com.oblalix.wydj.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.oblalix.wydj.R;
import com.oblalix.wydj.http.HttpTaskRunner;
import com.oblalix.wydj.http.request.VolunteerApplyRequest;
import com.oblalix.wydj.model.ExerciseBaseData;
import com.oblalix.wydj.utils.CommonTools;

/**
 * 活动报名确认框。确定：用活动的 Aid 发送报名请求，回应的 info 用 Toast 显示，然后关闭对话框。
 */
public class BaoMingNoticeDialog extends Dialog {

	private VolunteerApplyRequest applyRequest;

	public BaoMingNoticeDialog(final Context context, int theme, final ExerciseBaseData baseData) {
		super(context, theme);
		setContentView(R.layout.dialog_confirm);
		((TextView) findViewById(R.id.dialog_msg)).setText("确定要报名参加该活动吗？");
		findViewById(R.id.dialog_ok).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 等待回应期间不能重复提交
				v.setEnabled(false);
				applyRequest = new VolunteerApplyRequest(baseData.getAid());
				applyRequest.setOnEventListener(new HttpTaskRunner.OnEventListener() {

					@Override
					public void onFinished(Message msg) {
						CommonTools.ToastMessage(context, applyRequest.info != null ? applyRequest.info : "报名失败");
						dismiss();
					}
				});
				try {
					applyRequest.execute();
				} catch (Exception e) {
					e.printStackTrace();
					dismiss();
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
}
