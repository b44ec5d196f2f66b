/*
 * Provides a memory-cache decorator over a Picasso LruCache that also decodes raw image streams
 * into cacheable resources. get looks up a key and records hits, misses and hit timing, partly in
 * static CacheTracker counters that LogTool reads and resets. set, clear and the size queries pass
 * straight through to the LRU cache. getCacheResult buffers the stream, sniffs its format, and
 * decodes WebP and other bitmaps with BitmapFactory, with an optional bounds pass for sampling.
 * GIFs go through a Fresco pipeline created on first use. One instance is shared, and whichever
 * getInstance overload runs first decides how the cache is sized.
 */
package com.norsavex;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.facebook.common.memory.MemoryTrimType;
import com.facebook.common.references.CloseableReference;
import com.facebook.imageformat.ImageFormat;
import com.facebook.imageformat.ImageFormatChecker;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.memory.PoolConfig;
import com.facebook.imagepipeline.memory.PoolFactory;
import com.facebook.imagepipeline.memory.PooledByteBuffer;
import com.facebook.imagepipeline.memory.PooledByteBufferFactory;
import com.brivazo.hotpatch.BreakPreverified;
import com.squareup.picasso.LruCache;
import com.squareup.picasso.MarkableInputStream;
import com.squareup.picasso.Request;
import com.squareup.picasso.RequestHandler;
import com.squareup.picasso.Utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

class PicassoCacheDecorate implements CacheDecorate {
    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed object
     * to other threads.
     */
    private static volatile PicassoCacheDecorate instance = null;
    private Context mContext;
    /**
     * Stays null until the first GIF arrives; it serves as the flag for whether the Fresco
     * pipeline has been set up.
     */
    private ImagePipelineFactory mImagePipelineFactory;
    private PooledByteBufferFactory mPoolFactory;
    private LruCache mMemoryCache = null;
    private CacheTracker tracker = null;
    private PoolFactory poolFactory = null;

    private PicassoCacheDecorate(Context context) {
        if (Boolean.FALSE) {
            try {
                Class<BreakPreverified> c = BreakPreverified.class;
            } catch (Throwable e) {
            }
        }
        this.mContext = context;
        this.mMemoryCache = new LruCache(this.mContext);
        this.tracker = new CacheTracker();
    }

    private PicassoCacheDecorate(Context context, int maxSize) {
        this.mContext = context;
        this.mMemoryCache = new LruCache(maxSize);
        this.tracker = new CacheTracker();
    }

    /**
     * Once the instance exists, the context passed to any later call is ignored.
     */
    public static PicassoCacheDecorate getInstance(Context context) {
        if (instance == null) {
            synchronized (PicassoCacheDecorate.class) {
                if (instance == null) {
                    instance = new PicassoCacheDecorate(context);
                }
            }
        }
        return instance;
    }

    /**
     * maxSize applies only if this overload creates the instance. If the context-only overload ran
     * first, the cache keeps the size derived from the context.
     */
    public static PicassoCacheDecorate getInstance(Context context, int maxSize) {
        if (instance == null) {
            synchronized (PicassoCacheDecorate.class) {
                if (instance == null) {
                    instance = new PicassoCacheDecorate(context, maxSize);
                }
            }
        }
        return instance;
    }

    @Override // com.norsavex.CacheDecorate
    public DataResource get(String key, Request data) {
        // Only hits add to the static count and totalTime, so LogTool's average time is over cache
        // hits alone.
        long t0 = System.currentTimeMillis();
        DataResource result = this.mMemoryCache.get(key);
        if (result != null) {
            this.tracker.cacheHit();
            CacheTracker.count += 1.0d;
            CacheTracker.totalTime += (double) (System.currentTimeMillis() - t0);
        } else {
            this.tracker.cacheMiss();
        }
        return result;
    }

    @Override // com.norsavex.CacheDecorate
    public DataResource getCacheResult(Request data, String logTag, InputStream is) throws Exception {
        PicassoDataResource picassoResult;
        int contentLength = is.available();
        // available() is exact only for an in-memory stream, so a zero or any other stream is
        // treated as an unknown length. The whole stream is read into memory so the length is exact
        // and the data can be read again. A non-empty in-memory stream is not closed.
        if (contentLength == 0 || !(is instanceof ByteArrayInputStream)) {
            byte[] byteArrayFromIs = inputStreamToByte(is);
            contentLength = byteArrayFromIs.length;
            Utils.closeQuietly(is);
            is = byteToInputStream(byteArrayFromIs);
        }
        // Wrapping the stream lets both the format sniff and the bounds pass be undone with reset.
        MarkableInputStream markStream = new MarkableInputStream(is);
        is = markStream;
        // Saving a position that spans the full content length keeps every byte rewindable. This
        // holds because contentLength is exact at this point.
        long mark = markStream.savePosition(contentLength);
        BitmapFactory.Options options = RequestHandler.createBitmapOptions(data);
        boolean calculateSize = RequestHandler.requiresInSampleSize(options);
        ImageFormat format = ImageFormatChecker.getImageFormat(is);
        // Reading the header advanced the stream, so it is rewound before any decode.
        markStream.reset(mark);
        if (ImageFormat.isWebpFormat(format)) {
            // The whole image is read into an array so it can be decoded twice: first for bounds
            // when sampling is needed, then for the bitmap itself.
            byte[] bytes = Utils.toByteArray(is);
            if (calculateSize) {
                BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
                RequestHandler.calculateInSampleSize(data.targetWidth, data.targetHeight, options, data);
            }
            picassoResult = new PicassoDataResource(BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options));
        } else {
            if (ImageFormat.GIF == format) {
                // The pipeline and pool factory are built the first time a GIF is seen, so streams
                // that are not GIFs never initialise Fresco.
                if (this.mImagePipelineFactory == null) {
                    initPipeline();
                }
                // The pooled buffer is filled with exactly contentLength bytes, which is why the
                // length is made exact earlier.
                PooledByteBuffer ref = this.mPoolFactory.newByteBuffer(is, contentLength);
                CloseableReference<PooledByteBuffer> pbb = CloseableReference.of(ref);
                CloseableReference<CloseableImage> persistRef = null;
                // The finally block closes the buffer reference and persistRef on both the return
                // path and the exception path. persistRef is still null if decoding throws.
                try {
                    persistRef = CloseableReference.of(FrescoCacheDecorate.getCloseableImage(pbb, data));
                    return new FrescoDataResource(persistRef);
                } finally {
                    CloseableReference.closeSafely(pbb);
                    CloseableReference.closeSafely(persistRef);
                }
            }
            if (calculateSize) {
                BitmapFactory.decodeStream(is, null, options);
                RequestHandler.calculateInSampleSize(data.targetWidth, data.targetHeight, options, data);
                // The bounds pass consumed the stream. The mark covers the whole content, so this
                // rewinds to the start.
                markStream.reset(mark);
            }
            // Uses the options as adjusted by calculateInSampleSize when sampling was needed. A
            // null result becomes an IOException, so this branch never returns an empty resource.
            Bitmap bitmap = BitmapFactory.decodeStream(is, null, options);
            if (bitmap == null) {
                throw new IOException("Failed to decode stream.");
            }
            picassoResult = new PicassoDataResource(bitmap);
        }
        return picassoResult;
    }

    /**
     * Initialises the global Fresco pipeline with the stored context. A default pool configuration
     * supplies the byte-buffer factory used for GIF data.
     */
    private void initPipeline() {
        ImagePipelineFactory.initialize(this.mContext);
        this.mImagePipelineFactory = ImagePipelineFactory.getInstance();
        this.poolFactory = new PoolFactory(PoolConfig.newBuilder().build());
        this.mPoolFactory = this.poolFactory.getPooledByteBufferFactory();
    }

    /**
     * Reads in 1024-byte chunks until read returns -1. For example, a 2500-byte stream is read as
     * 1024, 1024 and 452. An empty stream gives a zero-length array, and the input is not closed
     * here.
     */
    public static byte[] inputStreamToByte(InputStream in) throws IOException {
        int BUFFER_SIZE = 1024;
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        byte[] data = new byte[BUFFER_SIZE];
        while (true) {
            int count = in.read(data, 0, BUFFER_SIZE);
            if (count == -1) {
                return outStream.toByteArray();
            }
            outStream.write(data, 0, count);
        }
    }

    public static InputStream byteToInputStream(byte[] in) throws Exception {
        return new ByteArrayInputStream(in);
    }

    @Override // com.norsavex.CacheDecorate
    public void set(String key, DataResource data) {
        this.mMemoryCache.set(key, data);
    }

    @Override // com.norsavex.CacheDecorate
    public DataResource getCacheResult(Bitmap bitmap, int exifOr) {
        return new PicassoDataResource(bitmap);
    }

    @Override // com.norsavex.CacheDecorate
    public void clear() {
        this.mMemoryCache.clear();
    }

    @Override // com.norsavex.CacheDecorate
    public void clearKeyUri(String uri) {
        this.mMemoryCache.clearKeyUri(uri);
    }

    @Override // com.norsavex.CacheDecorate
    public int maxSize() {
        return this.mMemoryCache.maxSize();
    }

    @Override // com.norsavex.CacheDecorate
    public int size() {
        return this.mMemoryCache.size();
    }

    public int getCount() {
        return this.mMemoryCache.getCacheCount();
    }

    @Override // com.norsavex.CacheDecorate
    public void resizeCache(MemoryTrimType type) {
    }

    /**
     * Always returns null, because this decorator keeps no cache of encoded data.
     */
    @Override // com.norsavex.CacheDecorate
    public DataResource getEncodeCache(String key, Request data) {
        return null;
    }

    @Override // com.norsavex.CacheDecorate
    public void shutDown() {
        clear();
    }
}
