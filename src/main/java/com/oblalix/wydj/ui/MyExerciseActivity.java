/*
 * Fetches the user's activity list from the server when objectLogic runs, shows each entry's name
 * and creation date in a list, and opens YiBaoMingActivity with the tapped entry. A loading dialog
 * made in initBefor covers the request. The exercises field filled by the response callback is the
 * list that item clicks index into.
 */
package com.oblalix.wydj.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.oblalix.wydj.R;
import com.oblalix.wydj.adapter.CommonAdapter;
import com.oblalix.wydj.adapter.ViewHolder;
import com.oblalix.wydj.base.BaseActivity;
import com.oblalix.wydj.http.HttpTaskRunner;
import com.oblalix.wydj.http.request.MyExerciseRequest;
import com.oblalix.wydj.model.MyExerciseEntity;
import com.oblalix.wydj.utils.CommonTools;
import com.oblalix.wydj.view.LoadingDialog;
import com.oblalix.wydj.view.MyListView;

import java.util.List;

public class MyExerciseActivity extends BaseActivity {
	
	private MyListView listView;
	
	/**
	 * Null until a successful response with data arrives; the list has no adapter before that, so
	 * clicks cannot index it early.
	 */
	public List<MyExerciseEntity> exercises;
	
	private ImageButton titleLeftIcon;

	private TextView titleCenter;

	private Button titleRight;
	
	private MyExerciseRequest myExerciseRequest;
	
	private Dialog loadingDialog;

	@Override
	public void initBefor() {
		loadingDialog = LoadingDialog.createLoadingDialog(this, "");
	}

	@Override
	public void setContentLayout() {
		setContentView(R.layout.my_exercise_activity);
	}

	@Override
	public void initView(Bundle savedInstanceState) {
		titleLeftIcon = (ImageButton)findViewById(R.id.title_left);
		titleCenter = (TextView)findViewById(R.id.title_center);
		titleRight = (Button)findViewById(R.id.title_right_text);
		titleLeftIcon.setVisibility(View.VISIBLE);
		titleCenter.setText("我的活动");
		titleRight.setVisibility(View.GONE);
		listView = (MyListView)findViewById(R.id.wdhd_lv);
		
	}

	@Override
	public void initEvents() {
		titleLeftIcon.setOnClickListener(this);
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(MyExerciseActivity.this, YiBaoMingActivity.class);
				// Passes the entity itself as an extra, which requires MyExerciseEntity to be
				// Serializable or Parcelable; position matches the adapter built from this same
				// list.
				intent.putExtra("MyExerciseEntity", exercises.get(position));
				startActivity(intent);
			}
		});
	}

	@Override
	public void objectLogic() {
		loadingDialog.show();
		myExerciseRequest = new MyExerciseRequest();
		myExerciseRequest.setOnEventListener(new HttpTaskRunner.OnEventListener() {
			
			@Override
			public void onFinished(Message msg) {
				// Cancelled before the result is checked, so the dialog closes on success, empty
				// data and failure alike.
				loadingDialog.cancel();
				if(myExerciseRequest.responseSuccess()){
					exercises = myExerciseRequest.exercises;
					if(exercises != null){
						CommonAdapter<MyExerciseEntity> adapter = new CommonAdapter<MyExerciseEntity>(MyExerciseActivity.this, com.oblalix.wydj.R.layout.zuofeng_list_item,exercises) {
							
							@Override
							protected void getExView(ViewHolder holder, MyExerciseEntity t) {
								holder.setText(com.oblalix.wydj.R.id.zuofeng_content, t.getName());
								// Keeps the first ten characters of the creation date, e.g. a
								// "yyyy-MM-dd HH:mm:ss" value shows as "yyyy-MM-dd"; a shorter
								// string would throw here.
								holder.setText(com.oblalix.wydj.R.id.zuofeng_time, t.getCreateDate().substring(0, 10));
							}
						};
						listView.setAdapter(adapter);
					}else{
						CommonTools.ToastMessage(MyExerciseActivity.this, "没有相关数据！");
					}
				}else{
					CommonTools.ToastMessage(MyExerciseActivity.this, myExerciseRequest.info);
				}
			}
		});
		// If execute() throws, the exception is only printed, and the loading dialog shown above
		// is not cancelled here.
		try {
			myExerciseRequest.execute();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClickEvent(View v) {
		if(v == titleLeftIcon){
			finish();
		}
	}

}
