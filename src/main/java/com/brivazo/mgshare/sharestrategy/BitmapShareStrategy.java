package com.brivazo.mgshare.sharestrategy;

import android.content.Context;
import android.graphics.Bitmap;

import com.ixronex.image.ImageRequestUtils;
import com.brivazo.mgshare.sharestrategy.shareparams.ShareParams;

/**
 * A strategy that shares a bitmap: a link share first loads the params' image, a bitmap share
 * sends the given one.
 */
public abstract class BitmapShareStrategy extends ShareStrategy {

	public BitmapShareStrategy(ShareParams sp) {
		super(sp);
	}

	protected abstract void share(Bitmap bitmap, Context context);

	@Override
	public void share(final Context context) {
		ImageRequestUtils.requestBitmap(context, mParams.imgUrl,
				new ImageRequestUtils.OnRequestListener() {

					@Override
					public void onSuccess(Bitmap bitmap) {
						share(bitmap, context);
					}

					@Override
					public void onFailed() {
						notifyListener(false, 1, "");
					}
				});
	}

	@Override
	public void shareBitmap(Bitmap b, Context context) {
		share(b, context);
	}
}
