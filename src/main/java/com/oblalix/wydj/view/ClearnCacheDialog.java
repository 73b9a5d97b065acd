/*
 * Confirm dialog whose OK empties the image loader's memory and disk caches, then deletes the
 * contents of two cache directories, dismisses itself and shows a success toast.
 */
package com.oblalix.wydj.view;

import android.content.Context;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.oblalix.wydj.base.Constant;
import com.oblalix.wydj.utils.CommonTools;

import java.io.File;

/**
 * 清除缓存确认框。确定：清空图片加载器的内存和磁盘缓存，删除图片缓存和附件缓存目录下的文件。
 */
public class ClearnCacheDialog extends ConfirmDialog {

	public ClearnCacheDialog(Context context, int theme) {
		super(context, theme, "确定要清除缓存吗？");
	}

	@Override
	protected void onConfirm(View ok) {
		ImageLoader loader = ImageLoader.getInstance();
		// The loader's caches are touched only once it has been initialized; the directory cleanup
		// below runs either way.
		if (loader.isInited()) {
			loader.clearMemoryCache();
			loader.clearDiskCache();
		}
		deleteFiles(new File(Constant.IMAGE_URL_CACHE));
		deleteFiles(new File(Constant.ATTACH_FILE_CACHE));
		dismiss();
		CommonTools.ToastMessage(getContext(), "清除成功");
	}

	// 删除目录下的所有文件（目录本身保留）
	private static void deleteFiles(File dir) {
		// listFiles() returns null for a missing path or a plain file, which ends the call.
		// Subdirectories are emptied first because File.delete() removes only empty directories. A
		// failed delete is not reported and the loop goes on.
		File[] files = dir.listFiles();
		if (files == null) {
			return;
		}
		for (File file : files) {
			if (file.isDirectory()) {
				deleteFiles(file);
			}
			file.delete();
		}
	}
}
