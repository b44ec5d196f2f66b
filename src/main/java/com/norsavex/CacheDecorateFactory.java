package com.norsavex;

import android.content.Context;

/**
 * Gives the memory cache the image loader uses.
 */
public class CacheDecorateFactory {
	public static final int CACHE_TYPE_PICASSO = 0;

	public static int getCurrentCacheType() {
		return CACHE_TYPE_PICASSO;
	}

	public static CacheDecorate getCacheDecorate(Context context, int cacheType) {
		return PicassoCacheDecorate.getInstance(context);
	}
}
