/*
 * Runs a bound Android service that keeps in-memory indexes of the device's media-store images and
 * videos, each grouped by parent folder and keyed by a size limit and media type, and hands them
 * to binder clients. onCreate starts a background full scan that fills the all-media entry and a
 * 50x50 image entry, then registers one content observer on the external image and video tables.
 * Each change is debounced for 100 ms on the observer thread, then new rows are added, entries
 * whose files are gone are dropped, and every filtered entry is rebuilt from the all-media entry.
 * Every scan and fetch synchronizes on mMap, so they never overlap.
 */
package com.brivazo.remote.photo;

import android.app.Service;
import android.content.Intent;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Binder;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import com.brivazo.hotpatch.BreakPreverified;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

public class PhotoServiceRemote extends Service
{
    private final static String TAG = "PhotoService";
    private PhotoBinder mBinder;
    /**
     * The reference is volatile, but the map's contents are guarded by locking on the map object
     * itself.
     */
    private volatile HashMap<MediaKey, RemoteCollectionData> mMap;
    private PhotoContentObserver mMediaObserver;
    private HandlerThread mObserverThread;
    private OnChangeRunnable mOnChangeRunnable;
    /**
     * Holds the last image and video row IDs. scanAll receives it, and scanChanges passes each ID
     * to an incremental scan and stores the value that scan returns.
     */
    private DBRowIDWrapper mLastRowID;
    /**
     * Zero width and height with a null type. initScan sets it, and it is the source every
     * filtered entry is built from.
     */
    private MediaKey mAllKey;

    public PhotoServiceRemote()
    {
        if (Boolean.FALSE)
        {
            try
            {
                Class<?> c = BreakPreverified.class;
            }
            catch (Throwable e)
            {
            }
        }
        mLastRowID = new DBRowIDWrapper();
        mBinder = new PhotoBinder();
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        // A capacity of two matches the two entries initScan adds.
        mMap = new HashMap<MediaKey, RemoteCollectionData>(2);
        // The scan runs on its own thread, so onCreate returns at once and the observers are
        // registered while the scan may still be running.
        initScan();

        // Change callbacks are delivered on a background looper, so the debounced OnChangeRunnable
        // also runs there.
        mObserverThread = new HandlerThread(TAG);
        mObserverThread.start();
        mMediaObserver = new PhotoContentObserver(new Handler(mObserverThread.getLooper()));
        // If either registration throws one of the three caught errors, the service stops itself.
        // A failure on the image table also skips the video registration.
        Throwable exp = null;
        try
        {
            getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true,
                    mMediaObserver);
            getContentResolver().registerContentObserver(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, true,
                    mMediaObserver);
        }
        catch (NoSuchFieldError e)
        {
            exp = e;
        }
        catch (IllegalArgumentException e)
        {
            exp = e;
        }
        catch (SecurityException e)
        {
            exp = e;
        }
        if (exp != null)
        {
            stopSelf();
        }
    }

    private void initScan()
    {
        new Thread(new Runnable()
        {
            {
                if (Boolean.FALSE)
                {
                    try
                    {
                        Class<?> c = BreakPreverified.class;
                    }
                    catch (Throwable e)
                    {
                    }
                }
            }

            @Override
            public void run()
            {
                // The lock is held for the whole scan, so a fetch or a change scan runs either
                // before it starts or after it ends.
                synchronized (mMap)
                {
                    mAllKey = new MediaKey(0, 0, null);
                    mMap.put(mAllKey, new RemoteCollectionData()); // all
                    // A 50x50 image entry is created up front. scanAll receives the whole map
                    // together with the row-ID holder.
                    MediaKey key = new MediaKey(50, 50, MediaType.Image);
                    mMap.put(key, new RemoteCollectionData());
                    ImageScanHelper.scanAll(PhotoServiceRemote.this, mMap, mLastRowID);
                }

            }
        }).start();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Quitting the looper after unregistering also drops any debounced rescan that is still
        // pending.
        getContentResolver().unregisterContentObserver(mMediaObserver);
        mObserverThread.quit();
    }

    @Override
    public IBinder onBind(Intent intent)
    {
        return mBinder;
    }

    /**
     * Clients call the fetch methods directly. Each result is the service's live folder map, not a
     * copy, so later rescans change what a caller holds.
     */
    public class PhotoBinder extends Binder implements IPhotoService
    {
        public PhotoBinder()
        {
            if (Boolean.FALSE)
            {
                try
                {
                    Class<?> c = BreakPreverified.class;
                }
                catch (Throwable e)
                {
                }
            }
        }

        public Map fetchAll(int heightLimit, int widthLimit)
        {
            // A null type with 0 and 0 builds a key equal to mAllKey, so fetchAll(0, 0) returns
            // the unfiltered index.
            return fetchAll(heightLimit, widthLimit, null);
        }

        public Map fetchAll(int heightLimit, int widthLimit, MediaType type)
        {
            synchronized (mMap)
            {
                // The parameters arrive as height then width, but the key is built as width then
                // height.
                MediaKey key = new MediaKey(widthLimit, heightLimit, type);
                RemoteCollectionData data = null;
                try
                {
                    // MediaKey overrides equals but not hashCode, so mMap.get with a fresh key
                    // would normally miss. A linear scan with equals finds the matching entry
                    // instead.
                    for (Map.Entry<MediaKey, RemoteCollectionData> entry : mMap.entrySet())
                    {
                        if (entry != null && key.equals(entry.getKey()))
                        {
                            data = entry.getValue();
                            break;
                        }
                    }
                    if (data == null)
                    {
                        // On a miss, a filtered collection is built from the all-media entry and
                        // cached. For example, the first fetchImages(100, 100) scans with (100,
                        // 100, Image), and later calls find that entry through the loop above.
                        data = ImageScanHelper.scanLimit(mMap.get(mAllKey), widthLimit,
                                heightLimit, type);
                        mMap.put(key, data);
                    }
                }
                catch (Exception e)
                {
                    // Any exception or error returns the entry found so far, or an empty map when
                    // none was found.
                    if (data == null)
                    {
                        return new HashMap<String, ArrayList<PhotoData>>(0);
                    }
                    return data.getInternal();
                }
                catch (Throwable e2)
                {
                    if (data == null)
                    {
                        return new HashMap<String, ArrayList<PhotoData>>(0);
                    }
                    return data.getInternal();
                }

                if (data == null)
                {
                    return new HashMap<String, ArrayList<PhotoData>>(0);
                }
                return data.getInternal();
            }
        }

        public Map fetchImages(int heightLimit, int widthLimit)
        {
            return fetchAll(heightLimit, widthLimit, MediaType.Image);
        }

        public Map fetchVideos(int heightLimit, int widthLimit)
        {
            return fetchAll(heightLimit, widthLimit, MediaType.Video);
        }
    }

    /**
     * Two keys are equal when width, height and type all match. Null types compare equal only to
     * null.
     */
    static class MediaKey
    {
        public int width;
        public int height;
        /**
         * This default applies only to the two-argument constructor. The three-argument one
         * overwrites it, even with null.
         */
        public MediaType type = MediaType.Image;

        public MediaKey(int w, int h)
        {
            if (Boolean.FALSE)
            {
                try
                {
                    Class<?> c = BreakPreverified.class;
                }
                catch (Throwable e)
                {
                }
            }
            width = w;
            height = h;
        }

        public MediaKey(int w, int h, MediaType type)
        {
            width = w;
            height = h;
            this.type = type;
        }

        @Override
        public boolean equals(Object o)
        {
            boolean result = false;
            if (o != null && o instanceof MediaKey)
            {
                MediaKey left = (MediaKey) o;
                if (width == left.width && height == left.height && type == left.type)
                {
                    result = true;
                }
            }

            return result;
        }

        @Override
        public String toString()
        {
            return super.toString() + " (width=" + width + ", height=" + height + ", type=" + type
                    + ")";
        }
    }

    private class PhotoContentObserver extends ContentObserver
    {
        private WeakReference<Handler> mHandler;

        public PhotoContentObserver(Handler handler)
        {
            super(handler);
            if (Boolean.FALSE)
            {
                try
                {
                    Class<?> c = BreakPreverified.class;
                }
                catch (Throwable e)
                {
                }
            }
            mHandler = new WeakReference<Handler>(handler);
        }

        @Override
        public boolean deliverSelfNotifications()
        {
            return super.deliverSelfNotifications();
        }

        /**
         * Each notification cancels the pending rescan and posts a new one 100 ms out, so a burst
         * of changes that arrive less than 100 ms apart leads to a single rescan. Because
         * callbacks run on the handler's thread, mOnChangeRunnable is only touched there.
         */
        @Override
        public void onChange(boolean selfChange)
        {
            super.onChange(selfChange);
            if (mOnChangeRunnable != null)
            {
                mHandler.get().removeCallbacks(mOnChangeRunnable);
            }
            mOnChangeRunnable = new OnChangeRunnable();
            mHandler.get().postDelayed(mOnChangeRunnable, 100);
        }

        /**
         * The framework's default two-argument onChange forwards to onChange(boolean), so the
         * debounce still applies when this overload is called.
         */
        @Override
        public void onChange(boolean selfChange, Uri uri)
        {
            super.onChange(selfChange, uri);
        }

    }

    private class OnChangeRunnable implements Runnable
    {
        private OnChangeRunnable()
        {
            if (Boolean.FALSE)
            {
                try
                {
                    Class<?> c = BreakPreverified.class;
                }
                catch (Throwable e)
                {
                }
            }
        }

        @Override
        public void run()
        {
            // The lock keeps fetches from seeing the map partway through an update.
            synchronized (mMap)
            {
                scanChanges();
            }
        }

        private void scanChanges()
        {
            // New rows from both the image table and the video table are gathered into one list.
            List<PhotoData> increaseList = new ArrayList<PhotoData>();
            mLastRowID.imageLastID = ImageScanHelper.scanImageIncrease(PhotoServiceRemote.this,
                    mLastRowID.imageLastID, increaseList);
            mLastRowID.videoLastID = ImageScanHelper.scanVideoIncrease(PhotoServiceRemote.this,
                    mLastRowID.videoLastID, increaseList);

            for (PhotoData photo : increaseList)
            {
                // The folder key is the parent directory path. A bare file name such as "a.jpg"
                // has no parent and falls back to the fixed folder name.
                File image = new File(photo.path);
                String folderName = image.getParent();
                if (TextUtils.isEmpty(folderName))
                {
                    folderName = "image_no_folder";
                }
                // Each new item is added to every cached collection whatever its limits. If the
                // all-media entry has any folders, the filtered collections are replaced below.
                for (Entry<MediaKey, RemoteCollectionData> entry : mMap.entrySet())
                {
                    RemoteCollectionData folders = entry.getValue();
                    if (folders != null)
                    {
                        ArrayList<PhotoData> folderList = null;
                        if (!folders.containsKey(folderName))
                        { // 判断列表是否存在相应的文件夹列表
                            folderList = new ArrayList<PhotoData>(1);
                            folders.put(folderName, folderList);
                        }
                        else
                        {
                            folderList = folders.get(folderName);
                        }
                        // Inserting at index 0 keeps the newest items at the front of each folder
                        // list.
                        folderList.add(0, photo);
                    }
                }
            }

            // Deletion and the rebuild run only when the all-media entry has at least one folder.
            if (mMap.size() != 0 && mMap.get(mAllKey).size() != 0)
            {
                // 删除操作
                Iterator<Entry<String, ArrayList<PhotoData>>> iter = mMap.get(mAllKey).entrySet()
                        .iterator();
                while (iter.hasNext())
                {
                    Entry<String, ArrayList<PhotoData>> entry = iter.next();
                    ArrayList<PhotoData> mediaList = entry.getValue();

                    // After a removal, i and size both step back, so the element that shifted into
                    // slot i is checked next. For example, with [a, b, c] and a missing, the list
                    // becomes [b, c], i returns to 0 and size becomes 2, so b is checked.
                    int size = mediaList.size();
                    int i = 0;
                    while (i < size)
                    {
                        PhotoData media = mediaList.get(i);
                        File file = new File(media.path);
                        // Items added in this pass are skipped even if their file is not found.
                        if (!file.exists() && !increaseList.contains(media))
                        {
                            Log.e(TAG, "delete==>" + media.toString());
                            mediaList.remove(i); // 已经被删除了。就不再文件夹中列出了
                            i--;
                            size--;
                        }
                        i++;
                    }
                    if (mediaList.size() == 0)
                    {
                        iter.remove(); // 列表为空了，就移除文件夹列表
                    }
                }

                // 重新刷新后续列表数据
                if (mMap.size() > 1)
                {
                    // Putting a new value under a key that is already present is not a structural
                    // change, so this iteration over the entry set goes on safely.
                    for (Entry<MediaKey, RemoteCollectionData> entry : mMap.entrySet())
                    {
                        if (entry.getKey().equals(mAllKey))
                        {
                            continue;
                        }
                        MediaKey key = entry.getKey();
                        // Each filtered entry is rebuilt with its own width, height and type from
                        // the all-media entry, which has just been cleaned.
                        RemoteCollectionData newSubData = ImageScanHelper.scanLimit(mMap.get(mAllKey),
                                key.width, key.height, key.type);
                        mMap.put(key, newSubData);
                    }
                }
            }
        }

    }
}
