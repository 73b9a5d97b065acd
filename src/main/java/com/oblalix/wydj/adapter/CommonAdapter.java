package com.oblalix.wydj.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * Adapter for rows of one layout over a list of items. The caller's list is kept by reference, so
 * a position in the list view is a position in that list; subclasses fill a row in getExView.
 */
public abstract class CommonAdapter<T> extends BaseAdapter {

	protected Context mContext;
	protected List<T> mDatas;
	protected final int mLayoutId;

	public CommonAdapter(Context context, int layoutId, List<T> datas) {
		this.mContext = context;
		this.mLayoutId = layoutId;
		this.mDatas = datas;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list shows no rows instead of failing.
		return mDatas == null ? 0 : mDatas.size();
	}

	@Override
	public T getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so it changes whenever items are added or removed before it.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row carries its holder as tag, so only a new row is inflated.
		ViewHolder holder = ViewHolder.get(mContext, convertView, parent, mLayoutId);
		getExView(holder, getItem(position));
		return holder.getConvertView();
	}

	protected abstract void getExView(ViewHolder holder, T item);
}
