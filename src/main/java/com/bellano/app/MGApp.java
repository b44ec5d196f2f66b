/*
 * Application subclass that, on start, publishes itself in a static field and turns on StrictMode
 * logging only for debuggable builds. It also registers a network user agent built from the app's
 * source and version code, and loads an app scheme from manifest meta data. It offers an in-memory
 * key/value keeper whose typed getters fall back to defaults instead of throwing. Two helpers
 * write and read one Java-serialized object per file in private app storage.
 */
package com.bellano.app;

import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.StrictMode;
import android.support.multidex.MultiDexApplication;
import android.text.TextUtils;

import com.ixronex.utils.MGInfo;
import com.ixronex.utils.MetaDataReader;
import com.bellano.api.BaseApi;
import com.brivazo.hotpatch.BreakPreverified;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;

public class MGApp extends MultiDexApplication {
    /**
     * Set in onCreate, so it is null for any code that runs before the application has been
     * created.
     */
    public static MGApp sApp;
    public String mWeixinLoginActionCode;

    /**
     * Process-wide map shared by all keeper methods; it lives only in memory and is lost when the
     * process ends.
     */
    private HashMap<String, Object> mDataKeeper;

    /**
     * AppScheme read from the application meta data
     */
    public String scheme;
    public static final String KEY_APP_SCHEME = "key_app_scheme";
    public static final String KEY_FILESIZE = "key_file_size";

    private static final String TAG = "MGApp";

    public MGApp() {
        if (Boolean.FALSE) {
            try {
                Class<BreakPreverified> unused = BreakPreverified.class;
            } catch (Throwable e) {
            }
        }
        this.mDataKeeper = new HashMap();
        this.scheme = "";
    }

    @Override
    public void onCreate() {
        super.onCreate();

        sApp = this;
        // True for non-debuggable builds, where the debuggable flag is clear; StrictMode is then
        // left off.
        boolean ignore =  (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) == 0;
        if (!ignore) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                // Logs every detected violation on the thread except disk reads, which are
                // allowed.
                StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().detectAll().penaltyLog().permitDiskReads().build());
                StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().detectAll().penaltyLog().build());
            }
        }

        // Produces for example "ShopClient4Android/<source>/<versionCode>", with both parts taken
        // from MGInfo.
        String userAgent = String.format("ShopClient4Android/%s/%s", MGInfo.getSource(this), MGInfo.getVersionCode(this));
        BaseApi.setUserAgent(this, userAgent);

        initAppScheme();
    }

    /**
     * get AppScheme from manifest
     */
    private void initAppScheme() {
        // Called from onCreate, so getAppScheme returns the empty string set in the constructor
        // until then.
        scheme = MetaDataReader
                .readStringMetaDataFromApplication(this, KEY_APP_SCHEME);
    }

    /**
     * get AppScheme from manifest
     */
    public String getAppScheme() {
        return scheme;
    }

    public void putObjToKeeper(String key, Object content) {
        mDataKeeper.put(key, content);
    }

    public Object getObjFromKeeper(String key) {
        return mDataKeeper.get(key);
    }

    public Object removeObjFromKeeper(String key) {
        // An empty or null key returns null without touching the map, even though put and get
        // accept such keys.
        return TextUtils.isEmpty(key) ? null : mDataKeeper.remove(key);
    }

    public int getIntFromKeeper(String key) {
        return getIntFromKeeper(key, -1);
    }

    public boolean getBooleanFromKeeper(String key) {
        return getBooleanFromKeeper(key, false);
    }

    /**
     * A missing key and a stored value of another type both yield defaultRet, because the failed
     * cast's ClassCastException is swallowed.
     */
    public boolean getBooleanFromKeeper(String key, boolean defaultRet) {
        boolean ret = defaultRet;
        try {
            Object obj = getObjFromKeeper(key);
            if (obj != null)
                ret = (boolean) obj;
        } catch (Exception e) {
        }
        return ret;
    }

    public int getIntFromKeeper(String key, int defaultRet) {
        int ret = defaultRet;
        try {
            Object obj = getObjFromKeeper(key);
            // A value stored as Long is not unboxed to int: the cast throws and the default, -1
            // for the one-argument form, is returned.
            if (obj != null)
                ret = (int) obj;
        } catch (Exception e) {
        }
        return ret;
    }

    public long getLongFromKeeper(String key) {
        return getLongFromKeeper(key, -1);
    }

    public long getLongFromKeeper(String key, long defaultRet) {
        long ret = defaultRet;
        try {
            Object obj = getObjFromKeeper(key);
            if (obj != null)
                ret = (long) obj;
        } catch (Exception e) {
        }
        return ret;
    }

    public String getStringFromKeeper(String key) {
        String ret = "";
        try {
            Object obj = getObjFromKeeper(key);
            // Returns "" both for a missing key and for a non-String value, never null.
            ret = obj == null ? "" : (String) obj;
        } catch (Exception e) {
        }
        return ret;
    }

    public boolean writeObject(String file, Serializable object) {
        boolean ret = true;
        FileOutputStream fos = null;
        ObjectOutputStream oos = null;
        try {
            // MODE_PRIVATE replaces any existing file of that name rather than appending.
            fos = openFileOutput(file, MODE_PRIVATE);
            oos = new ObjectOutputStream(fos);
            oos.writeObject(object);
            oos.flush();
        } catch (Exception e) {
            // Any failure, including a non-serializable object graph, is reported only through the
            // false return.
            ret = false;
        } finally {
            // Close errors are ignored one by one, so the file stream is still closed if closing
            // the object stream throws.
            try {
                if (oos != null) {
                    oos.close();
                }
            } catch (Exception e) {
            }
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (Exception e) {
            }
        }
        return ret;
    }

    public Serializable readObject(String file) {
        return readObject(file, null);
    }

    public Serializable readObject(String file, Serializable dft) {

        FileInputStream fis = null;
        ObjectInputStream ois = null;
        try {
            fis = openFileInput(file);
            ois = new ObjectInputStream(fis);
            // The finally block still closes both streams after this value is computed.
            return (Serializable) ois.readObject();
        } catch (Exception e) {
            // A missing file, corrupt data or an unknown class all return dft, which is null for
            // the one-argument overload.
            return dft;
        } finally {
            try {
                if (ois != null) {
                    ois.close();
                }
            } catch (Exception e) {
            }
            try {
                if (fis != null) {
                    fis.close();
                }
            } catch (Exception e) {
            }
        }
    }

}
