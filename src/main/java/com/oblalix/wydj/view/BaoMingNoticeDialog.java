/*
 * Adds to the shared confirm dialog the sign-up request for one activity; the dialog stays open
 * until the server answers and then closes, whatever the outcome.
 */
package com.oblalix.wydj.view;

import android.content.Context;
import android.os.Message;
import android.view.View;

import com.oblalix.wydj.http.HttpTaskRunner;
import com.oblalix.wydj.http.request.VolunteerApplyRequest;
import com.oblalix.wydj.model.ExerciseBaseData;
import com.oblalix.wydj.utils.CommonTools;

/**
 * 活动报名确认框。确定：用活动的 Aid 发送报名请求，回应的 info 用 Toast 显示，然后关闭对话框。
 */
public class BaoMingNoticeDialog extends ConfirmDialog {

	private final ExerciseBaseData baseData;
	/**
	 * Held in a field so the listener can read its info after the request finishes.
	 */
	private VolunteerApplyRequest applyRequest;

	public BaoMingNoticeDialog(Context context, int theme, ExerciseBaseData baseData) {
		super(context, theme, "确定要报名参加该活动吗？");
		this.baseData = baseData;
	}

	@Override
	protected void onConfirm(View ok) {
		// 等待回应期间不能重复提交
		ok.setEnabled(false);
		applyRequest = new VolunteerApplyRequest(baseData.getAid());
		applyRequest.setOnEventListener(new HttpTaskRunner.OnEventListener() {

			@Override
			public void onFinished(Message msg) {
				// The server's info is shown as it is, whether sign-up succeeded or failed.
				CommonTools.ToastMessage(getContext(), applyRequest.info);
				dismiss();
			}
		});
		try {
			applyRequest.execute();
		} catch (Exception e) {
			e.printStackTrace();
			// If the request cannot be started, the dialog closes without any toast.
			dismiss();
		}
	}
}
