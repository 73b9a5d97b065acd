/*
 * Lists downloaded attachments whose paths are stored as one string under "attachList" in the
 * "attach" preferences and parsed by Tools.getAttachPath. Each row shows the file name. A tap
 * opens the cached copy under Constant.ATTACH_FILE_CACHE through the intent that
 * AndroidFileUtil.openFile builds.
 */
package com.oblalix.wydj.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.oblalix.wydj.R;
import com.oblalix.wydj.adapter.CommonAdapter;
import com.oblalix.wydj.adapter.ViewHolder;
import com.oblalix.wydj.base.BaseActivity;
import com.oblalix.wydj.base.Constant;
import com.oblalix.wydj.utils.AndroidFileUtil;
import com.oblalix.wydj.utils.CommonTools;
import com.oblalix.wydj.utils.Tools;
import com.oblalix.wydj.view.MyListView;

import java.util.List;

public class MySpaceActivity extends BaseActivity {
	
	private ImageButton titleLeftIcon;

	private TextView titleCenter;

	private MyListView listView;
	
	private List<String> attachList;
	
	@Override
	public void initBefor() {
		SharedPreferences spf = getSharedPreferences(
				"attach", Context.MODE_PRIVATE);
		String attachLiString = spf.getString("attachList", null);
		// With no stored string, attachList stays null, so initView shows a toast and sets no
		// adapter.
		if(attachLiString != null){
			attachList = Tools.getAttachPath(attachLiString);
		}
	}

	@Override
	public void setContentLayout() {
		setContentView(R.layout.my_space_layout);
	}

	@Override
	public void initView(Bundle savedInstanceState) {
		titleLeftIcon = (ImageButton)findViewById(R.id.title_left);
		titleCenter = (TextView)findViewById(R.id.title_center);
		titleLeftIcon.setVisibility(View.VISIBLE);
		titleCenter.setText("我的空间");
		listView = (MyListView)findViewById(R.id.my_space_lv);
		if(attachList != null){
			CommonAdapter<String> adapter = new CommonAdapter<String>(this, R.layout.my_space_item, attachList) {

				@Override
				protected void getExView(ViewHolder holder, String t) {
					// Shows what follows the last "/", e.g. "a/b/c.pdf" shows "c.pdf"; a path
					// without "/" gives index -1, and the whole string is shown.
					holder.setText(R.id.attach_name, t.substring(t.lastIndexOf("/")+1));
				}
			};
			listView.setAdapter(adapter);
		}else{
			CommonTools.ToastMessage(this, "你没有下载过附件");
		}
		
	}

	@Override
	public void initEvents() {
		titleLeftIcon.setOnClickListener(this);
		listView.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				String url = attachList.get(position);
				
				int index = url.lastIndexOf("/");
				// substring(index) keeps the leading slash, so ".../f/x.doc" becomes
				// ATTACH_FILE_CACHE + "/x.doc"; the file is looked up only by its name in the
				// cache folder.
				String locUrl = Constant.ATTACH_FILE_CACHE+url.substring(index);
				Log.e("locUrl", locUrl);
				Intent intent = AndroidFileUtil.openFile(locUrl);
				// startActivity throws ActivityNotFoundException when no installed app can handle
				// the intent.
				startActivity(intent);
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
		}
	}

}
