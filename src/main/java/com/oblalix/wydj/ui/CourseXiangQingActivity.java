package com.oblalix.wydj.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.oblalix.wydj.base.BaseActivity;
import com.oblalix.wydj.http.HttpTaskRunner;
import com.oblalix.wydj.http.request.CourseDetailsRequest;
import com.oblalix.wydj.model.Course;
import com.oblalix.wydj.utils.CommonTools;

/**
 * Asks for the play address of the course whose CourseGuid is the "Course" extra and opens it in
 * PlayDomActivity. This screen only waits for the answer: it closes once the course is opened,
 * or with a toast on failure.
 */
public class CourseXiangQingActivity extends BaseActivity {

	private String courseGuid;
	private CourseDetailsRequest detailsRequest;

	@Override
	public void initBefor() {
		// Null when the extra is missing. The request is still sent with that CourseGuid.
		courseGuid = getIntent().getStringExtra("Course");
	}

	@Override
	public void setContentLayout() {
		// An empty layout, so only the loading dialog is seen while waiting.
		setContentView(new FrameLayout(this));
	}

	@Override
	public void initView(Bundle savedInstanceState) {
	}

	@Override
	public void objectLogic() {
		Course course = new Course();
		course.setCourseGuid(courseGuid);
		detailsRequest = new CourseDetailsRequest(course);
		detailsRequest.setOnEventListener(new HttpTaskRunner.OnEventListener() {
			@Override
			public void onFinished(Message msg) {
				// The dialog is closed first on both paths, before the screen finishes.
				loadingDialog.cancel();
				// the play address comes back in "body"
				String url = detailsRequest.body;
				// An empty body counts as failure even when the response reports success.
				if (detailsRequest.responseSuccess() && !TextUtils.isEmpty(url)) {
					Intent intent = new Intent(CourseXiangQingActivity.this, PlayDomActivity.class);
					intent.putExtra("url", url);
					startActivity(intent);
				} else {
					CommonTools.ToastMessage(CourseXiangQingActivity.this,
							detailsRequest.infoOrError());
				}
				// Finished on both paths, so going back from the player skips this screen.
				finish();
			}
		});
		// Shown before execute, so it is up before the answer can arrive.
		loadingDialog.show();
		try {
			detailsRequest.execute();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void initEvents() {
	}

	@Override
	public void onClickEvent(View v) {
	}
}
