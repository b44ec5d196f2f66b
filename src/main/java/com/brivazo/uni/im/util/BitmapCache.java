/*
 * Keeps decoded images and other objects in memory, grouped by an integer type, with each type
 * holding its own LruCache whose capacity is one eighth of the app's memory class in bytes. A
 * single shared instance is reached through getInstance. set stores prepared objects. get returns
 * cached entries and, on a miss, decodes from a file path for types 2 and 3; getCommon does the
 * same for type 3. Eviction under size pressure, or through clearMessageData, recycles bitmaps,
 * while releaseBitmap removes entries without recycling them. clear evicts everything and drops
 * the instance, so the next getInstance builds a new one.
 */
package com.brivazo.uni.im.util;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.LruCache;

import com.brivazo.uni.base.utils.bitmap.BitmapConfig;
import com.brivazo.uni.im.IMEntrance;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class BitmapCache
{
    private static BitmapCache instance = null;

    /**
     * Maps a type number to its cache; a type's cache is created on the first store for that type.
     */
    private ConcurrentHashMap<Integer, BitmapLruCache> messageDataMap;

    /**
     * A second type-keyed map, evicted by clearEmotionData and emptied by clear.
     */
    private ConcurrentHashMap<Integer, BitmapLruCache> emotionDataMap;

    /**
     * Capacity given to every new BitmapLruCache, in the units that sizeOf returns; set once by
     * the constructor.
     */
    private int memorySize;

    /**
     * Static so getInstance can tell whether construction has run; taken from IMEntrance when the
     * instance is built.
     */
    private static Context context;

    private BitmapCache()
    {
        messageDataMap = new ConcurrentHashMap<Integer, BitmapCache.BitmapLruCache>();
        emotionDataMap = new ConcurrentHashMap<Integer, BitmapCache.BitmapLruCache>();
        memorySize = 0;
        context = IMEntrance.getInstance().getContext();
        ActivityManager am = ((ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE));
        // Example: a memory class of 256 gives 268435456 bytes, so each per-type cache may hold up
        // to 33554432 before it evicts.
        int memClassBytes = am.getMemoryClass() * 1024 * 1024;
        memorySize = memClassBytes / 8;
    }

    /**
     * Builds a new instance when none exists or the static context is still null. Because the
     * constructor sets that context, later calls return the same object until clear resets it.
     * Synchronized so two threads cannot both construct at once.
     */
    public static synchronized BitmapCache getInstance()
    {
        if (context == null || null == instance)
        {
            instance = new BitmapCache();
        }
        return instance;
    }

    /**
     * Stores an object under path in the cache for the given type. An empty path or null object is
     * ignored, and any exception or OutOfMemoryError is printed and swallowed, so callers get no
     * failure signal.
     */
    public void set(String path, int type, Object object)
    {
        try
        {
            if (TextUtils.isEmpty(path) || null == object)
            {
                return;
            }

            if (messageDataMap.containsKey(type))
            {
                BitmapLruCache valueMap = messageDataMap.get(type);
                // ConcurrentHashMap holds no null values, so null here means the entry was removed
                // between containsKey and get; a fresh cache is made and re-registered below.
                if (null == valueMap)
                {
                    valueMap = new BitmapLruCache(memorySize);
                    valueMap.put(path, object);
                }
                else
                {
                    valueMap.put(path, object);
                }
                messageDataMap.put(type, valueMap);
            }
            else
            {
                // putIfAbsent lets two threads racing on a new type write into the same cache
                // instead of one replacing the other's.
                BitmapLruCache valueMap = new BitmapLruCache(memorySize);
                BitmapLruCache existing = messageDataMap.putIfAbsent(type, valueMap);
                if (null != existing)
                {
                    valueMap = existing;
                }
                valueMap.put(path, object);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        catch (OutOfMemoryError e)
        {
            e.printStackTrace();
        }
    }

    /**
     * LruCache.size returns the sum of sizeOf for all entries (bytes of bitmaps, length of byte
     * arrays), not the entry count; an unknown type gives 0.
     */
    public int getSize(int type)
    {
        if (messageDataMap.containsKey(type))
        {
            BitmapLruCache valueMap = messageDataMap.get(type);
            if (null != valueMap)
            {
                return valueMap.size();
            }
        }
        return 0;
    }

    /**
     * Looks up key in the type's cache first. On a miss, types 2 and 3 decode the file at key and
     * cache the result, while every other type returns null. Failures, including OutOfMemoryError,
     * are printed and give null.
     */
    public Object get(String key, int type)
    {
        try
        {
            BitmapLruCache valueMap = null;
            if (messageDataMap.containsKey(type))
            {
                valueMap = messageDataMap.get(type);
                if (valueMap != null && valueMap.get(key) != null)
                {
                    Object cached = valueMap.get(key);
                    if (cached != null)
                    {
                        return cached;
                    }
                }
            }
            // types 0 and 1 are only served from the cache, never decoded here
            if (type == 1 || type == 0)
            {
                return null;
            }
            Bitmap imageObj = null;
            boolean isBigger = false;
            switch (type)
            {
                case 2:
                {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    // With inJustDecodeBounds only outWidth and outHeight are filled and no pixels
                    // are allocated; those full dimensions are then passed as the requested size
                    // to decodeBitmapFromFile.
                    BitmapFactory.decodeFile(key, options);
                    int width = options.outWidth;
                    int height = options.outHeight;
                    imageObj = BitmapConfig.decodeBitmapFromFile(key, width, height);
                    break;
                }
                case 3:
                    // A successful large decode sets isBigger, so entries for the same path in
                    // types 1 and 2 are dropped once this one is cached.
                    imageObj = BitmapConfig.getBigBitmapForDisplay(key, context);
                    if (null != imageObj)
                    {
                        isBigger = true;
                    }
                    break;
                default:
                    break;
            }
            if (null != imageObj)
            {
                // valueMap is null when the type had no cache yet; the put below registers the new
                // one.
                if (null == valueMap)
                {
                    valueMap = new BitmapLruCache(memorySize);
                }
                valueMap.put(key, imageObj);
                messageDataMap.put(type, valueMap);
                if (isBigger)
                {
                    // remove reports evicted=false to entryRemoved, so these entries are dropped
                    // without being recycled.
                    releaseBitmap(1, key);
                    releaseBitmap(2, key);
                }
            }
            return imageObj;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        catch (OutOfMemoryError e)
        {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Removes one entry without recycling it, since LruCache.remove passes evicted=false to
     * entryRemoved. Empty keys and unknown types are ignored.
     */
    public void releaseBitmap(int type, String key)
    {
        if (!TextUtils.isEmpty(key))
        {
            if (messageDataMap.get(type) != null)
            {
                messageDataMap.get(type).remove(key);
            }
        }
    }

    /**
     * Evicts, and so recycles while isRecycleWhenRemove is true, the cached bitmaps, then empties
     * both maps and drops the shared instance. A reference a caller kept still points at the
     * emptied object.
     */
    public void clear()
    {
        try
        {
            clearMessageData(null);
            clearEmotionData();
            messageDataMap.clear();
            emotionDataMap.clear();
            instance = null;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * clear message Data cache
     */
    public void clearMessageData(MessageDataClearCallBack callBack)
    {
        try
        {
            // evictAll reports evicted=true, so each cache recycles its bitmaps as they leave; the
            // type keys stay in the map with empty caches.
            Set<Map.Entry<Integer, BitmapLruCache>> entrySet = messageDataMap.entrySet();
            for (Map.Entry<Integer, BitmapLruCache> entry : entrySet)
            {
                if (entry != null)
                {
                    BitmapLruCache cacheItem = entry.getValue();
                    if (cacheItem != null)
                    {
                        cacheItem.evictAll();
                    }
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            // Runs in finally, so the callback fires even if clearing throws.
            if (null != callBack)
            {
                callBack.callBack();
            }
        }
    }
    
    /**
     * Applies the same eviction as clearMessageData to the second map, with no callback.
     */
    public void clearEmotionData()
    {
        try
        {
            Set<Map.Entry<Integer, BitmapLruCache>> entrySet = emotionDataMap.entrySet();
            for (Map.Entry<Integer, BitmapLruCache> entry : entrySet)
            {
                if (entry != null)
                {
                    BitmapLruCache cacheItem = entry.getValue();
                    if (cacheItem != null)
                    {
                        cacheItem.evictAll();
                    }
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Non-static inner class, so every instance belongs to an enclosing BitmapCache; weight comes
     * from sizeOf and eviction may recycle bitmaps.
     */
    public class BitmapLruCache extends LruCache<String, Object>
    {
        /**
         * Read on each eviction; when false, evicted bitmaps are left unrecycled. It starts true.
         */
        public boolean isRecycleWhenRemove;

        /**
         * @param maxSize
         *            for caches that do not override {@link #sizeOf}, this is
         *            the maximum number of entries in the cache. For all other
         *            caches, this is the maximum sum of the sizes of the
         *            entries in this cache.
         */
        public BitmapLruCache(int maxSize)
        {
            super(maxSize);
            isRecycleWhenRemove = true;
        }

        /**
         * Recycles a bitmap only when evicted is true, which LruCache passes for size-driven
         * trimming and evictAll. remove and a put that replaces a value pass false, so those
         * bitmaps stay usable by whoever still holds them.
         */
        @Override
        protected void entryRemoved(boolean evicted, String key, Object oldValue,
                                    Object newValue)
        {
            super.entryRemoved(evicted, key, oldValue, newValue);

            if (evicted && oldValue != null)
            {
                if (isRecycleWhenRemove)
                {
                    if (oldValue != null && oldValue instanceof Bitmap)
                    {
                        if (!((Bitmap)oldValue).isRecycled())
                        {
                            ((Bitmap)oldValue).recycle();
                        }
                    }
                }
            }
        }

        /**
         * Weight counted against memorySize: bitmaps and BitmapDrawables by
         * BitmapConfig.sizeOfBitmap, byte arrays by their length, and anything else as 0, so such
         * entries add nothing toward the limit.
         */
        @Override
        protected int sizeOf(String key, Object value)
        {
            if (value instanceof Bitmap)
            {
                return BitmapConfig.sizeOfBitmap((Bitmap)value, ((Bitmap)value).getConfig());
            }
            else if (value instanceof Drawable)
            {
                return BitmapConfig.sizeOfBitmap(((BitmapDrawable)value).getBitmap(),
                        ((BitmapDrawable)value).getBitmap().getConfig());
            }
            else if (value instanceof byte[])
            {
                return ((byte[])value).length;
            }
            return 0;
        }
    }

    /**
     * Serves from the type 3 cache or, on a miss, decodes the file at full size as get does for
     * type 2 and caches the result under type 3. Unlike get, this method catches no exceptions.
     */
    public Object getCommon(String path)
    {
        BitmapLruCache valueMap = null;
        if (messageDataMap.containsKey(3))
        {
            valueMap = messageDataMap.get(3);
            if (valueMap != null)
            {
                Object obj = valueMap.get(path);
                if (null != obj)
                {
                    return obj;
                }
            }
        }
        if (null == valueMap)
        {
            valueMap = new BitmapLruCache(memorySize);
        }
        Bitmap bmp = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int width = options.outWidth;
        int height = options.outHeight;
        bmp = BitmapConfig.decodeBitmapFromFile(path, width, height);
        if (null != bmp)
        {
            valueMap.put(path, bmp);
            messageDataMap.put(3, valueMap);
        }
        return bmp;
    }

    /**
     * Invoked by clearMessageData from its finally block once clearing has been attempted.
     */
    public interface MessageDataClearCallBack
    {
        public void callBack();
    }
}
