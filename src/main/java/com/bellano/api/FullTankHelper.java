package com.bellano.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bellano.model.MGBaseData;
import com.brivazo.fulltank.CacheCallback;
import com.ixronex.utils.EncryptUtil;
import com.ixronex.utils.MGSingleInstance;
import com.ixronex.utils.FileUtils.MGJFileUtils;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The answer cache of GET requests, keyed by URL: a file a URL, in the cache folder, or in the
 * files folder for answers kept long (isLongSave).
 */
final class FullTankHelper {
    private static FullTankHelper sInstance;
    private final Context mContext;
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private FullTankHelper(Context context) {
        mContext = context.getApplicationContext();
    }

    static synchronized FullTankHelper getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new FullTankHelper(context);
        }
        return sInstance;
    }

    private File file(String key, boolean isLongSave) {
        File dir = new File(isLongSave ? mContext.getFilesDir() : mContext.getCacheDir(), "fulltank");
        return new File(dir, EncryptUtil.instance().strToMD5(key));
    }

    /**
     * Reads the kept answer off the main thread and hands it, parsed, to the callback on the main
     * thread; nothing when none is kept.
     */
    <T extends MGBaseData> void getData(final CacheCallback<T> callback, final String key, final Class<T> clazz,
            final int requestId, final boolean isLongSave) {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                final String json = MGJFileUtils.fileToString(file(key, isLongSave));
                if (json.length() == 0) {
                    return;
                }
                final T data;
                try {
                    data = MGSingleInstance.ofGson().fromJson(json, clazz);
                } catch (Exception e) {
                    return;
                }
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onGetDataDone(data, json);
                    }
                });
            }
        });
    }

    void saveData(final String key, final String json, final boolean isLongSave) {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                MGJFileUtils.writeAllStringToFile(json, file(key, isLongSave).getPath());
            }
        });
    }
}
