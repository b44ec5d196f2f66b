/*
 * Shares a bitmap and text to one named app through an ACTION_SEND intent. Once params.packageName
 * is found to be installed, the bitmap is saved as a quality-100 JPEG named sharePic in a share
 * folder on external storage. The intent then carries that file's Uri and params.content and is
 * limited to that package.
 */
package com.brivazo.mgshare.sharestrategy;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import com.ixronex.image.ImageUtils;
import com.ixronex.utils.MGDebug;
import com.brivazo.mgshare.MGShareManager;
import com.brivazo.mgshare.R;
import com.brivazo.mgshare.sharestrategy.shareparams.SystemShareParams;

import java.io.File;

public class SystemShareStrategy extends BitmapShareStrategy {

	public SystemShareStrategy(SystemShareParams params, Context context) {
		super(params);
	}

	@Override
	protected void share(Bitmap bitmap, Context context) {
		shareWithIntent(context, (SystemShareParams) mParams, bitmap);
	}

	private void shareWithIntent(Context context, SystemShareParams params,
			Bitmap bitmap) {
		// When the app is missing, the listener gets code 2 with the app name formatted into the
		// message.
		if (!MGShareManager.checkApkExist(context, params.packageName)) {
			notifyListener(false, 2,
					String.format(
							context.getString(R.string.no_such_app_for_now),
							params.appName));
		} else {
			try {
				String pathofBmp = ImageUtils
						.saveBitmapCompressJPG(
								bitmap,
								new File(Environment
										.getExternalStorageDirectory()
										.getAbsolutePath()
										+ "/shopapp/share/"), "sharePic", 100)
						.getAbsolutePath();
				Uri uriPic = Uri.fromFile(new File(pathofBmp));
				Intent sinaShareIntent = new Intent();
				sinaShareIntent.setAction(Intent.ACTION_SEND);
				// NEW_TASK lets startActivity work when the context is not an Activity.
				sinaShareIntent
						.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				sinaShareIntent.putExtra(Intent.EXTRA_STREAM, uriPic);
				sinaShareIntent.putExtra(Intent.EXTRA_TEXT, params.content);
				sinaShareIntent.setPackage(params.packageName);
				sinaShareIntent.setType("image/*");
				context.startActivity(sinaShareIntent);
				if (callback != null) {
					callback.sendSuccess();
				}
			} catch (Exception e) {
				this.notifyListener(false, 1, "");
				MGDebug.e("sharemanager", e);
			}
		}
	}

}
