/*
 * Displays a list of string maps as rows, filling each row's two text views from the map's
 * "content" and "time" keys. The list is held by reference, so callers replace it through
 * updateData, which also triggers a redraw. getView inflates a row only when no recycled view is
 * offered, and otherwise reuses the ViewHolder stored as that row's tag.
 */
package com.oblalix.wydj.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.oblalix.wydj.R;

import java.util.HashMap;
import java.util.List;

public class MsgAdapter extends BaseAdapter {

	private List<HashMap<String, String>> msgs;
	private Context context;
	
	public MsgAdapter(Context context,List<HashMap<String, String>> msgs){
		this.context = context;
		this.msgs = msgs;
	}
	
	/**
	 * Replaces both the context and the list, then notifyDataSetChanged makes the attached list
	 * re-query getCount and getView.
	 */
	public void updateData(Context context, List<HashMap<String, String>> msgs){
		this.context = context;
		this.msgs = msgs;
		this.notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return msgs.size();
	}

	@Override
	public Object getItem(int position) {
		return msgs.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids do not stay with an entry across updates.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(context);
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.msg_list_item, null);
			TextView contentTv = (TextView) convertView.findViewById(R.id.msg_content);
			TextView timeTv = (TextView) convertView.findViewById(R.id.msg_time);
			holder.contentTv = contentTv;
			holder.timeTv = timeTv;
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.contentTv.setText(msgs.get(position).get("content"));
		holder.timeTv.setText(msgs.get(position).get("time"));
		return convertView;
	}

	class ViewHolder {
		TextView contentTv, timeTv;
	}

}
