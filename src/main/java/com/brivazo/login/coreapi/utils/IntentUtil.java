/*
 * Resolves the image Uri returned in an Intent to a file path by reading the media DATA column
 * through the Activity's managed query.
 */
package com.brivazo.login.coreapi.utils;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

public class IntentUtil {
	private static IntentUtil mIntentUtil;

	/**
	 * 获取单例
	 * 
	 * @return
	 */
	public static synchronized IntentUtil getInstance() {
		if (mIntentUtil == null) {
			mIntentUtil = new IntentUtil();
		}
		return mIntentUtil;
	}

	/**
	 * 获取返回图片路径
	 * 
	 * @param activity
	 * @param data
	 * @return
	 */
	public String getPath(Activity activity, Intent data) {
		// Returns the DATA value of the first row, or null when the query yields no cursor or no
		// rows.
		Uri uri = data.getData();
		String[] proj = { MediaStore.Images.Media.DATA };
		Cursor cursor = activity
				.managedQuery(uri, proj, null, null, null);
		if (cursor != null) {
			int column_index = cursor
					.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			if (cursor.getCount() > 0 && cursor.moveToFirst()) {
				return cursor.getString(column_index);
			}
		}
		return null;
	}
}
