/*
 * Stores data fetched for a key's url in Android SharedPreferences files, one file per key and
 * url, each named from a fixed prefix, the key path and an MD5 of the url. The constructor finds
 * the preferences directory once, and the delete paths list that directory and match files by
 * name. Writing first removes files of the same key that belong to another url, so stale data of a
 * key is cleared. Reading returns data only when the file for that exact key and url exists.
 * Failed reads, writes and deletions are sent as events through the collection pipe rather than
 * thrown.
 */
package com.brivazo.houstonsdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.ixronex.utils.EncryptUtil;
import com.ixronex.utils.RefInvoker;
import com.brivazo.collectionpipe.proxy.MGCollectionPipe;

import java.io.File;
import java.io.FileFilter;
import java.util.HashMap;
import java.util.Map;

class EXTDiskCache implements IExtStorage {
    private static final String DATA_KEY = "value";
    /**
     * Static, so each construction overwrites the directory shared by all instances; both listing
     * methods and the existence check build on it.
     */
    private static File SHARED_PREFS_DIR;
    private static final String SHARED_PREFS_FILE_EXTENSION = ".xml";
    private Context mContext;
    private static final String EXT_FILE_NAME_PREFIX = "ext-houston";
    private static final String EXT_FILE_SPLIT_CHAR = "_";

    /**
     * Reads the ContextImpl held in the application context's mBase field by reflection and asks
     * it for its preferences directory; if any reflective step throws, it falls back to the
     * shared_prefs folder beside the app's files directory.
     */
    EXTDiskCache(Context context) {
        mContext = context;
        RefInvoker invoker = RefInvoker.getInstance();
        try {
            // resolve the shared preferences directory through the ContextImpl
            Object obj = invoker.getField(context.getApplicationContext(), "mBase");
            SHARED_PREFS_DIR = (File) invoker.invokeMethod("getPreferencesDir", obj,
                    new Class[0], new Object[0]);
        } catch (Exception e) {
            e.printStackTrace();
            SHARED_PREFS_DIR = new File(mContext.getFilesDir().getParentFile(), "shared_prefs");
        }
    }

    @Override
    public void getValueByKey(HoustonExtEntity ext) {
        // A null key, the empty key or an empty url leaves no file name to build, so ext is left
        // untouched.
        if (ext == null || ext.key == null || ext.key == HoustonKey.HUSTON_EMPTY_KEY
                || TextUtils.isEmpty(ext.url)) {
            return;
        }
        // Preferences are opened only when the XML file is present, so a key/url pair never
        // written is not treated as a hit; on a miss ext.extData keeps whatever it held.
        if (checkExtFile(ext)) {
            try {
                SharedPreferences sp = mContext.getSharedPreferences(getExtSpName(ext),
                        Context.MODE_PRIVATE);
                // The current extData is the default, so a file without the "value" entry leaves
                // it unchanged.
                ext.extData = sp.getString(DATA_KEY, ext.extData);
            } catch (Throwable e) {
                Map<String, Object> extras = new HashMap<>(2);
                extras.put("error", e.getMessage());
                extras.put("sp", getExtSpName(ext));
                MGCollectionPipe.instance().event("024000002", extras);
            }
        }
    }

    @Override
    public void writeExtData(HoustonExtEntity ext) {
        if (ext == null || ext.key == null || ext.key == HoustonKey.HUSTON_EMPTY_KEY
                || TextUtils.isEmpty(ext.url)) {
            return;
        }
        // Stale files are cleared even when there is nothing to write, so an empty result still
        // drops data cached for an earlier url of this key.
        deleteOverdueFile(ext);
        if (TextUtils.isEmpty(ext.extData)) {
            return;
        }
        try {
            SharedPreferences sp = mContext.getSharedPreferences(getExtSpName(ext),
                    Context.MODE_PRIVATE);
            // apply() writes to disk in the background and reports no failure here; only
            // exceptions thrown while opening or editing reach the catch.
            sp.edit().putString(DATA_KEY, ext.extData).apply();
        } catch (Throwable e) {
            Map<String, Object> extras = new HashMap<>(2);
            extras.put("error", e.getMessage());
            extras.put("sp", getExtSpName(ext));
            MGCollectionPipe.instance().event("024000003", extras);
        }
    }

    @Override
    public void deleteFileByKey(final HoustonKey key) {
        if (key == null || key == HoustonKey.HUSTON_EMPTY_KEY) {
            return;
        }

        // Name match example: key path "a" accepts "ext-houston_a_<hash>.xml" but not
        // "ext-houston_a_b_<hash>.xml", because the part after "a_" still holds an underscore;
        // this keeps one key from claiming files of a longer key path that starts the same way.
        File[] files = SHARED_PREFS_DIR.listFiles(new FileFilter() {
            @Override
            public boolean accept(File pathname) {
                String name = pathname.getName();
                if (name.startsWith(EXT_FILE_NAME_PREFIX)) {
                    name = name.replace(EXT_FILE_NAME_PREFIX + EXT_FILE_SPLIT_CHAR, "");
                    String keyPrefix = key.keyPath() + EXT_FILE_SPLIT_CHAR;
                    if (name.startsWith(keyPrefix)
                            && !name.substring(keyPrefix.length()).contains(EXT_FILE_SPLIT_CHAR)) {
                        return true;
                    }
                }
                return false;
            }
        });
        // listFiles returns null when the directory cannot be listed, and then nothing is deleted.
        if (files != null) {
            for (File file : files) {
                // A file that cannot be removed is reported with its path and the loop goes on to
                // the next one.
                if (!file.delete()) {
                    // delete file failed condition
                    Map<String, Object> extras = new HashMap<>(1);
                    extras.put("file", file.getPath());
                    MGCollectionPipe.instance().event("024000001", extras);
                }
            }
        }
    }

    private void deleteOverdueFile(final HoustonExtEntity ext) {
        // removes files of the same key whose url hash differs from the current one
        File[] files = SHARED_PREFS_DIR.listFiles(new FileFilter() {
            @Override
            public boolean accept(File pathname) {
                String name = pathname.getName();
                if (name.startsWith(EXT_FILE_NAME_PREFIX)) {
                    name = name.replace(EXT_FILE_NAME_PREFIX + EXT_FILE_SPLIT_CHAR, "");
                    String keyPrefix = ext.key.keyPath() + EXT_FILE_SPLIT_CHAR;
                    if (name.startsWith(keyPrefix)
                            && !name.substring(keyPrefix.length()).contains(EXT_FILE_SPLIT_CHAR)) {
                        // The remainder still ends in ".xml", which is why the hash is tested with
                        // startsWith and not equals.
                        name = name.substring(keyPrefix.length());
                        if (!name.startsWith(EncryptUtil.instance().strToMD5(ext.url))) {
                            return true;
                        }
                    }
                }
                return false;
            }
        });
        if (files != null) {
            for (File file : files) {
                if (!file.delete()) {
                    // delete file failed condition
                    Map<String, Object> extras = new HashMap<>(1);
                    extras.put("file", file.getPath());
                    MGCollectionPipe.instance().event("024000001", extras);
                }
            }
        }
    }

    private boolean checkExtFile(HoustonExtEntity ext) {
        // The name must equal getExtSpName plus the ".xml" suffix Android gives preferences files,
        // or every read would miss.
        File groupFile = new File(SHARED_PREFS_DIR, getExtFileName(ext));
        return groupFile.exists();
    }


    private String getExtFileName(HoustonExtEntity ext) {
        return EXT_FILE_NAME_PREFIX + EXT_FILE_SPLIT_CHAR
                + ext.key.keyPath() + EXT_FILE_SPLIT_CHAR
                + EncryptUtil.instance().strToMD5(ext.url) + SHARED_PREFS_FILE_EXTENSION;
    }

    private String getExtSpName(HoustonExtEntity ext) {
        // Same as getExtFileName without the extension, because getSharedPreferences takes a bare
        // name and adds the suffix itself.
        return EXT_FILE_NAME_PREFIX + EXT_FILE_SPLIT_CHAR
                + ext.key.keyPath() + EXT_FILE_SPLIT_CHAR
                + EncryptUtil.instance().strToMD5(ext.url);
    }
}
