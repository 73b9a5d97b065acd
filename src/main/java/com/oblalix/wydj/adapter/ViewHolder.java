package com.oblalix.wydj.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblalix.wydj.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Holds the views of one CommonAdapter row, found once by id and kept for the row's reuse. The
 * holder is stored as the row view's tag.
 */
public class ViewHolder {

	/**
	 * Views already found, keyed by id, so each id is searched in the row at most once while it is
	 * found.
	 */
	private final SparseArray<View> mViews = new SparseArray<View>();
	private final Context mContext;
	private final View mConvertView;

	private ViewHolder(Context context, ViewGroup parent, int layoutId) {
		mContext = context;
		// The parent supplies layout params, but false leaves attaching the row to the list view.
		mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
		// The tag is how get finds this holder again when the row comes back as convertView.
		mConvertView.setTag(this);
	}

	/**
	 * Inflates layoutId for a new row, or returns the holder of the recycled convertView.
	 */
	public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId) {
		if (convertView == null) {
			return new ViewHolder(context, parent, layoutId);
		}
		// convertView must have been made by this class, so its tag is a ViewHolder for the same
		// layout.
		return (ViewHolder) convertView.getTag();
	}

	public View getConvertView() {
		return mConvertView;
	}

	@SuppressWarnings("unchecked")
	public <T extends View> T getView(int viewId) {
		View view = mViews.get(viewId);
		if (view == null) {
			view = mConvertView.findViewById(viewId);
			mViews.put(viewId, view);
		}
		// The cast is unchecked. Asking for the wrong view type fails with ClassCastException
		// where the caller assigns the result.
		return (T) view;
	}

	public ViewHolder setText(int viewId, String text) {
		TextView tv = getView(viewId);
		tv.setText(text);
		return this;
	}

	public ViewHolder setImageView(int viewId, int drawableId) {
		ImageView iv = getView(viewId);
		iv.setImageResource(drawableId);
		return this;
	}

	/**
	 * Loads the image at url into the ImageView through Universal Image Loader, kept in memory;
	 * cacheOnDisc also keeps the downloaded file on disc (the course covers pass true, the news
	 * pictures and avatars false). The loader is set up with its default configuration on first
	 * use.
	 */
	public ViewHolder setImageView(int viewId, String url, boolean cacheOnDisc) {
		ImageView iv = getView(viewId);
		ImageLoader loader = ImageLoader.getInstance();
		// The loader is set up once per process with the application context. Later calls reuse
		// it.
		if (!loader.isInited()) {
			loader.init(ImageLoaderConfiguration.createDefault(mContext.getApplicationContext()));
		}
		// resetViewBeforeLoading clears a recycled row's old picture so it is not shown while the
		// new one loads.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.resetViewBeforeLoading(true)
				.showImageOnLoading(R.drawable.load2).showImageOnFail(R.drawable.load2)
				.cacheInMemory(true)
				.cacheOnDisk(cacheOnDisc).build();
		loader.displayImage(url, iv, options);
		return this;
	}
}
