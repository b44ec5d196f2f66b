package com.norsavex;

import android.graphics.Bitmap;

import com.facebook.common.memory.MemoryTrimType;
import com.squareup.picasso.Request;

import java.io.InputStream;

/**
 * A memory cache for decoded images, and the decoder that turns a download into its entries.
 */
public interface CacheDecorate {

	DataResource get(String key, Request data);

	DataResource getCacheResult(Request data, String logTag, InputStream is) throws Exception;

	DataResource getCacheResult(Bitmap bitmap, int exifOr);

	void set(String key, DataResource data);

	void clear();

	void clearKeyUri(String uri);

	int maxSize();

	int size();

	void resizeCache(MemoryTrimType type);

	DataResource getEncodeCache(String key, Request data);

	void shutDown();
}
