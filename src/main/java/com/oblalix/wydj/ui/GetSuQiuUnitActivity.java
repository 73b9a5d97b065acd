/*
 * Lets the user search for units by a typed keyword and return one chosen unit to the calling
 * screen. A tap on the search button sends the trimmed text through GetSuQiuUnitRequest and shows
 * the loading dialog until the listener's onFinished runs. On success, the returned SuQiuUnitData
 * list is kept in suQiuUnitDatas and bound to the ListView, with each row showing the unit name. A
 * later row tap reads that same list by position, puts the item in the result Intent under
 * "UNITNAME" and finishes with RESULT_CODE.
 */
package com.oblalix.wydj.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.oblalix.wydj.R;
import com.oblalix.wydj.adapter.CommonAdapter;
import com.oblalix.wydj.adapter.ViewHolder;
import com.oblalix.wydj.base.BaseActivity;
import com.oblalix.wydj.http.HttpTaskRunner.OnEventListener;
import com.oblalix.wydj.http.request.GetSuQiuUnitRequest;
import com.oblalix.wydj.model.SuQiuUnitData;
import com.oblalix.wydj.utils.CommonTools;
import com.oblalix.wydj.view.LoadingDialog;

import java.util.List;

/**
 * 单位查询
 */
public class GetSuQiuUnitActivity extends BaseActivity implements OnItemClickListener {

	private TextView titleCenter;
	private ImageButton titleLeftIcon;
	private ImageButton titleRightIcon;
	private EditText sqUnitEdt;
	private Button searchBtn;
	private ListView listView;
	private GetSuQiuUnitRequest suQiuUnitRequest;
	/**
	 * Holds the list from the last successful search; row taps index into it by position, so it
	 * must be the list the adapter was built over.
	 */
	private List<SuQiuUnitData> suQiuUnitDatas;
	/**
	 * Passed to setResult on a row tap; the caller compares the result code it receives against
	 * this value.
	 */
	public static final int RESULT_CODE = 1;
	private Dialog dialog;

	@Override
	public void initBefor() {
		// Created once before the layout is set and reused for every search.
		dialog = LoadingDialog.createLoadingDialog(GetSuQiuUnitActivity.this,
				"");
	}

	@Override
	public void setContentLayout() {
		setContentView(R.layout.suqiu_unit);
	}

	@Override
	public void initView(Bundle savedInstanceState) {
		titleLeftIcon = (ImageButton) findViewById(R.id.title_left);
		titleCenter = (TextView) findViewById(R.id.title_center);
		titleRightIcon = (ImageButton) findViewById(R.id.title_right_icon);
		titleLeftIcon.setVisibility(View.VISIBLE);
		titleCenter.setText("单位查询");
		titleRightIcon.setVisibility(View.INVISIBLE);

		sqUnitEdt = (EditText) findViewById(R.id.suqiu_input);
		searchBtn = (Button) findViewById(R.id.suqiu_search);
		listView = (ListView) findViewById(R.id.suqiu_lv);
	}

	@Override
	public void initEvents() {
		titleLeftIcon.setOnClickListener(this);
		searchBtn.setOnClickListener(this);
		listView.setOnItemClickListener(this);
	}

	@Override
	public void objectLogic() {

	}

	@Override
	public void onClickEvent(View v) {
		if (v == titleLeftIcon) {
			finish();
		} else if (v == searchBtn) {
			// Trimming makes whitespace-only input count as empty, so it shows the toast and sends
			// no request.
			String searchCondition = sqUnitEdt.getText().toString().trim();
			if (TextUtils.isEmpty(searchCondition)) {
				CommonTools.ToastMessage(GetSuQiuUnitActivity.this, "内容为空！");
			} else {
				dialog.show();
				suQiuUnitRequest = new GetSuQiuUnitRequest(searchCondition);
				suQiuUnitRequest
						.setOnEventListener(new OnEventListener() {
							@Override
							public void onFinished(Message msg) {
								// Dismissed first on every outcome, success or failure.
								dialog.cancel();
								if (suQiuUnitRequest.responseSuccess()) {
									// A successful response with a null list sets this field to
									// null and skips the adapter, so the list view keeps its
									// previous rows while a row tap returns no "UNITNAME" extra.
									suQiuUnitDatas = suQiuUnitRequest.suQiuUnitDatas;
									if (suQiuUnitDatas != null) {
										CommonAdapter<SuQiuUnitData> adapter = new CommonAdapter<SuQiuUnitData>(
												GetSuQiuUnitActivity.this,
												R.layout.suqiu_unit_item,
												suQiuUnitDatas) {
											@Override
											protected void getExView(
													ViewHolder holder,
													SuQiuUnitData t) {
												holder.setText(
														R.id.suqiu_address,
														t.getUnitName());
											}
										};
										listView.setAdapter(adapter);
									}
								} else {
									CommonTools.ToastMessage(
											GetSuQiuUnitActivity.this, "没有数据！");
								}
							}
						});
				try {
					// Exceptions from starting the request are caught and printed, so a failing
					// start does not crash the activity.
					suQiuUnitRequest.execute();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// This Intent is used only as the result data for setResult; it never starts the named
		// activity.
		Intent data = new Intent(GetSuQiuUnitActivity.this,
				SuQiuTiJiaoActivity.class);
		if (suQiuUnitDatas != null) {
			// putExtra needs a Serializable or Parcelable item to compile, so SuQiuUnitData is one
			// of those.
			data.putExtra("UNITNAME", suQiuUnitDatas.get(position));
		}
		setResult(RESULT_CODE, data);
		finish();
	}
}
