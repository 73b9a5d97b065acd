/*
 * Shows messages stored locally in the SQLite table "msg", read once while the view is built, and
 * lets the user read one in a dialog or delete them all. The msgs list is shared by the query
 * code, the MsgAdapter and the click handlers, so its order matches the rows on screen.
 */
package com.oblalix.wydj.ui;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.oblalix.wydj.R;
import com.oblalix.wydj.adapter.MsgAdapter;
import com.oblalix.wydj.base.BaseActivity;
import com.oblalix.wydj.utils.CommonTools;
import com.oblalix.wydj.utils.DatabaseHelper;
import com.oblalix.wydj.view.WenXinNoticeDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyMsgActivity extends BaseActivity {

	private TextView titleCenter;
	private ImageButton titleLeftIcon;
	private Button titleRight;
	private ListView listView;
	private DatabaseHelper databaseHelper;
	// 存储查询结果
	private List<HashMap<String, String>> msgs = new ArrayList<HashMap<String, String>>();
	private MsgAdapter adapter;
	@Override
	public void initBefor() {
		databaseHelper = new DatabaseHelper(this);
	}

	/**
	 * Runs synchronously on the calling thread and uses the loadingDialog from the base class; the
	 * cursor and database are closed before the dialog is cancelled.
	 */
	private void getMsgData(){
		loadingDialog.show();
		SQLiteDatabase db = databaseHelper.getReadableDatabase();
		Cursor c = db.query("msg", null, null, null, null, null, null);
		while (c.moveToNext()) {
			String content = c.getString(c.getColumnIndex("content"));
			String time = c.getString(c.getColumnIndex("time"));

			HashMap<String, String> hashMap = new HashMap<String, String>();
			hashMap.put("content", content);
			hashMap.put("time", time);

			msgs.add(hashMap);
		}
		c.close();
		db.close();
		Log.i("msgs", "" + msgs);
		loadingDialog.cancel();
	}

	@Override
	public void setContentLayout() {
		setContentView(R.layout.my_msg_activity);
	}

	@Override
	public void initView(Bundle savedInstanceState) {
		titleLeftIcon = (ImageButton)findViewById(R.id.title_left);
		titleCenter = (TextView)findViewById(R.id.title_center);
		titleLeftIcon.setVisibility(View.VISIBLE);
		titleCenter.setText("我的消息");
		titleRight = (Button)findViewById(R.id.title_right_text);
		titleRight.setVisibility(View.VISIBLE);
		titleRight.setText("清空");
		listView = (ListView)findViewById(R.id.wdxx_lv);
		// The adapter is made before the query fills msgs, and it is attached only if at least one
		// row was read; with none, a toast is shown instead.
		adapter = new MsgAdapter(this, msgs);
		getMsgData();
		if(msgs.size() > 0){
			listView.setAdapter(adapter);
		}else{
			CommonTools.ToastMessage(this, "没有本地消息！");
		}
	}

	@Override
	public void initEvents() {
		titleLeftIcon.setOnClickListener(this);
		titleRight.setOnClickListener(this);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
		        WenXinNoticeDialog dialog = new WenXinNoticeDialog(MyMsgActivity.this, R.style.my_dialog_style);  //dialog在activity上显示
		        dialog.show();
		        dialog.setMsgContent(msgs.get(position).get("content"));
		        dialog.setTitle("消息内容");
			
			}
		});
	}

	@Override
	public void objectLogic() {
	}

	@Override
	public void onClickEvent(View v) {
		if(v == titleLeftIcon){
			finish();
		}else if (v == titleRight) {
			SQLiteDatabase db = databaseHelper.getWritableDatabase();
			// A null where clause and arguments delete every row of "msg"; the list is then
			// emptied and handed back to the adapter so the screen matches the table.
			db.delete("msg", null, null);
			db.close();
			msgs.clear();
			adapter.updateData(this, msgs);
		}
	}
	
	
    @Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
