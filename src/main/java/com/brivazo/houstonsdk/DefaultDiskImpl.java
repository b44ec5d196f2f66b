/*
 * Persists configuration groups as SharedPreferences files named houston_{group}_{versionName},
 * plus a houston_server_extra_{versionName} file that holds the server version under the key
 * "value". build queues its writes on one shared background thread. buildFirst reads every
 * matching file synchronously and returns them as a HoustonServerData. getValueByKey reads a group
 * straight from its file only until buildFirst has finished, and returns "" after that. Write and
 * read failures are reported as events through MGCollectionPipe instead of being thrown.
 */
package com.brivazo.houstonsdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.ixronex.utils.MGInfo;
import com.ixronex.utils.MGSingleInstance;
import com.ixronex.utils.RefInvoker;
import com.google.gson.Gson;
import com.brivazo.collectionpipe.proxy.MGCollectionPipe;

import java.io.File;
import java.io.FileFilter;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

/**
 * 系统默认的管理数据落地到disk的类
 * Only for it's package to call
 */
class DefaultDiskImpl
        implements IHoustonDisk {
    private static final String        SHARED_PREFS_FILE_EXTENSION          = ".xml";
    private static final String        SHARED_PREFS_BAK_FILE_EXTENSION      = ".bak";
    private static final String        GROUP_FILE_NAME_PREFIX               = "houston";
    private static final String        DATA_KEY                             = "value";
    private static final String        GROUP_FILE_SPLIT_CHAR                = "_";
    private static final String        SERVER_EXTRA_FILE                    = GROUP_FILE_NAME_PREFIX + "_server_extra";
    /**
     * 写磁盘操作串行执行，不并发
     */
    private static final ExecutorService DISK_EXECUTOR                   = Executors.newSingleThreadExecutor();
    /**
     * Static and reassigned by every constructor; all file-existence checks and the startup scan
     * resolve against it.
     */
    private static       File            SHARED_PREFS_DIR;

    private Context                                       mContext;
    private IValueProducer<JSONObject, String>            mValueProducer;
    private AtomicBoolean mFirstBuildEnd = new AtomicBoolean(false);

    DefaultDiskImpl(Context context) {
        mContext = context;
        // 通过反射获取系统的sp目录，失败时使用默认路径
        RefInvoker invoker = RefInvoker.getInstance();
        try {
            // Reads the application context's mBase field and calls its getPreferencesDir, so
            // files are checked where SharedPreferences stores them; any failure falls back to a
            // shared_prefs folder beside the files directory.
            Object mBase = invoker.getField(context.getApplicationContext(), "mBase");
            SHARED_PREFS_DIR = (File) invoker.invokeMethod("getPreferencesDir", mBase, new Class[] {}, new Object[] {});
        } catch (Exception e) {
            e.printStackTrace();
            SHARED_PREFS_DIR = new File(mContext.getFilesDir().getParentFile(), "shared_prefs");
        }
        mValueProducer = new JsonProducer();
    }

    @Override
    public String getValueByKey(HoustonKey key) {
        String res = "";
        // Once buildFirst has completed this always returns "", so disk reads serve only the
        // window before the startup snapshot is loaded.
        if (mFirstBuildEnd.get()) {
            return res;
        }
        if (key == null || key.groupKey() == null) {
            return res;
        }
        HoustonKey groupKey = key.groupKey();
        if (TextUtils.isEmpty(groupKey.keyPath())) {
            return res;
        }
        // The file-existence check comes first, so unknown groups return "" without opening a
        // preferences instance for them.
        if (!checkGroupFile(groupKey)) {
            return res;
        }
        // 取值
        try {
            String name = getGroupSpName(groupKey.keyPath());
            SharedPreferences sp = mContext.getSharedPreferences(name, Context.MODE_PRIVATE);
            String rawValue = sp.getString(DATA_KEY, "");
            if (TextUtils.isEmpty(rawValue)) {
                return res;
            }
            Gson gson = MGSingleInstance.ofGson();
            HoustonGroupEntity groupEntity = gson.fromJson(rawValue, HoustonGroupEntity.class);
            if (groupEntity == null || !groupEntity.isValid()) {
                return res;
            }
            JSONObject json = groupEntity.jsonObj();
            // The full key, not the group key, goes to the producer so it extracts the specific
            // value from the group's JSON.
            res = mValueProducer.product(key, json);
        } catch (Throwable e) {
            // no op
        }
        // Any read or parse failure above is swallowed and leaves res as "".
        return res;
    }

    @Override
    public void build(final HoustonServerData serverData) {
        if (serverData == null) {
            return;
        }
        // Submitted to the single-thread executor, so writes from successive build calls run one
        // at a time in submission order, and the caller returns before anything is written.
        DISK_EXECUTOR.submit(new Runnable() {
            @Override
            public void run() {
                Gson gson = MGSingleInstance.ofGson();
                // 1. 更新server version
                String serverVersion = serverData.serverVersion;
                if (!TextUtils.isEmpty(serverVersion)) {
                    try {
                        SharedPreferences sp = mContext.getSharedPreferences(getServerExtraSpName(),
                                Context.MODE_PRIVATE);
                        // commit writes synchronously, which only blocks the executor thread, not
                        // the caller of build.
                        sp.edit().putString(DATA_KEY, serverVersion).commit();
                    } catch (Throwable t) {
                        t.printStackTrace();
                        Map<String, Object> errorMap = new HashMap<>(2);
                        errorMap.put("error", t.getMessage());
                        errorMap.put("sp", getServerExtraSpName());
                        MGCollectionPipe.instance().event("024000003", errorMap);
                    }
                }

                // 2. 处理group file
                Map<String, HoustonGroupEntity> groupMap = serverData.groups;
                if (groupMap == null || groupMap.size() == 0) {
                    return;
                }
                for (Map.Entry<String, HoustonGroupEntity> entry : groupMap.entrySet()) {
                    String groupKey = entry.getKey();
                    if (TextUtils.isEmpty(groupKey)) {
                        continue;
                    }
                    HoustonGroupEntity groupData = entry.getValue();
                    if (groupData == null) {
                        continue;
                    }
                    try {
                        // Actions other than DELETE or MODIFY, compared case-insensitively, write
                        // nothing.
                        String action = groupData.action;
                        SharedPreferences sp = mContext.getSharedPreferences(getGroupSpName(groupKey),
                                Context.MODE_PRIVATE);
                        // Clearing through the editor also empties the in-process cached
                        // SharedPreferences instance, so later reads through it in this process do
                        // not see the old value; the file and its .bak backup are removed
                        // afterwards.
                        if ("DELETE".equalsIgnoreCase(action)) {
                            // 1. 删除sp，
                            sp.edit().clear().commit();
                            // 2. 删除sp文件
                            deleteGroupSP(groupKey);
                        } else if ("MODIFY".equalsIgnoreCase(action)) {
                            // 更新
                            if (!groupData.isValid()) {
                                continue;
                            }
                            // The entity is stored in its Gson JSON form, which buildFirst and
                            // getValueByKey parse back into HoustonGroupEntity with fromJson.
                            String rawStr = gson.toJson(groupData);
                            if (TextUtils.isEmpty(rawStr)) {
                                continue;
                            }
                            sp.edit().putString(DATA_KEY, rawStr).commit();
                        }
                    } catch (Throwable t) {
                        Map<String, Object> errorMap = new HashMap<>(2);
                        errorMap.put("error", t.getMessage());
                        errorMap.put("sp", getGroupSpName(groupKey));
                        MGCollectionPipe.instance().event("024000003", errorMap);
                    }
                }
            }
        });
    }

    @Override
    public HoustonServerData buildFirst() {
        // Cleared at the start and set only after the scan completes, so getValueByKey keeps
        // reading from disk while the scan runs.
        mFirstBuildEnd.set(false);
        Gson gson = MGSingleInstance.ofGson();
        // 1. 获取保存的服务端版本号
        String serverVersion = null;
        try {
            SharedPreferences sp = mContext.getSharedPreferences(getServerExtraSpName(),
                    Context.MODE_PRIVATE);
            serverVersion = sp.getString(DATA_KEY, "");
        } catch (Throwable t) {
            Map<String, Object> errorMap = new HashMap<>(2);
            errorMap.put("error", t.getMessage());
            errorMap.put("sp", getServerExtraSpName());
            MGCollectionPipe.instance().event("024000002", errorMap);
        }
        // A missing or unreadable stored version becomes "0", the same starting value the memory
        // cache uses.
        if (TextUtils.isEmpty(serverVersion)) {
            serverVersion = "0";
        }

        HoustonServerData local = new HoustonServerData();
        local.serverVersion = serverVersion;

        // 2. 获取本地group file对应的数据
        Map<String, HoustonGroupEntity> groupMap = new HashMap<>(10);
        // Listing with this filter also deletes group files left by other app version names; a
        // null result, as for a missing directory, yields an empty group map.
        File[] localCaches = SHARED_PREFS_DIR.listFiles(new HustonLocalFileFilter());
        if (localCaches != null) {
            for (File file : localCaches) {
                // Example: houston_home_{versionName}.xml becomes the group name home, which
                // getGroupSpName maps back to houston_home_{versionName}.
                String groupName = getGroupNameFromFile(file);
                if (TextUtils.isEmpty(groupName)) {
                    continue;
                }
                try {
                    SharedPreferences sp = mContext.getSharedPreferences(getGroupSpName(groupName),
                            Context.MODE_PRIVATE);
                    String rawStr = sp.getString(DATA_KEY, "");
                    if (TextUtils.isEmpty(rawStr)) {
                        Map<String, Object> errorMap = new HashMap<>(2);
                        errorMap.put("error", "raw data is empty");
                        errorMap.put("sp", getGroupSpName(groupName));
                        MGCollectionPipe.instance().event("024000002", errorMap);
                        continue;
                    }
                    HoustonGroupEntity entity = gson.fromJson(rawStr, HoustonGroupEntity.class);
                    // Empty or invalid entries are reported and left out of the returned map, so
                    // they are never loaded into memory.
                    if (entity != null && entity.isValid()) {
                        groupMap.put(groupName, entity);
                    } else {
                        Map<String, Object> errorMap = new HashMap<>(2);
                        errorMap.put("error", "data is invalid");
                        errorMap.put("sp", getGroupSpName(groupName));
                        MGCollectionPipe.instance().event("024000002", errorMap);
                    }
                } catch (Throwable t) {
                    t.printStackTrace();
                    Map<String, Object> errorMap = new HashMap<>(2);
                    errorMap.put("error", t.getMessage());
                    errorMap.put("sp", getGroupSpName(groupName));
                    MGCollectionPipe.instance().event("024000002", errorMap);
                }
            }
        }
        local.groups = groupMap;
        mFirstBuildEnd.set(true);
        return local;
    }

    @Override
    public boolean firstBuildEnd() {
        return mFirstBuildEnd.get();
    }


    private boolean checkGroupFile(HoustonKey groupKey) {
        // The .xml file is checked directly under the preferences directory, because opening
        // preferences by name does not by itself tell whether the group was ever stored.
        File groupFile = new File(SHARED_PREFS_DIR, getGroupFileName(groupKey.keyPath()));
        return groupFile.exists();
    }

    private String getGroupFileName(String groupName) {
        return getGroupSpName(groupName) + SHARED_PREFS_FILE_EXTENSION;
    }

    /**
     * Appending the app version name ties stored groups to one app version; after a version change
     * the old files no longer match, and the filter deletes them.
     */
    private String getGroupSpName(String groupName) {
        return GROUP_FILE_NAME_PREFIX + GROUP_FILE_SPLIT_CHAR + groupName + GROUP_FILE_SPLIT_CHAR + MGInfo
                .getVersionName();
    }

    private void deleteGroupSP(String groupName) {
        File spFile = new File(SHARED_PREFS_DIR, getGroupFileName(groupName));
        // The backup path is the group file path plus .bak, for example
        // houston_home_{versionName}.xml.bak.
        File bakFile = new File(spFile.getPath() + SHARED_PREFS_BAK_FILE_EXTENSION);

        // monitor
        Map<String, Object> failedFiles = new HashMap<>(2);
        if (spFile.exists() && !spFile.delete()) {
            failedFiles.put("file1", spFile.getPath());
        }
        if (bakFile.exists() && !bakFile.delete()) {
            failedFiles.put("file2", bakFile.getPath());
        }
        // Only files that existed but could not be deleted are reported; a file that is already
        // absent counts as success.
        if (failedFiles.size() > 0) {
            MGCollectionPipe.instance().event("024000001", failedFiles);
        }
    }

    private String getServerExtraFileName() {
        return getServerExtraSpName() + SHARED_PREFS_FILE_EXTENSION;
    }

    private String getServerExtraSpName() {
        return SERVER_EXTRA_FILE + GROUP_FILE_SPLIT_CHAR + MGInfo.getVersionName();
    }

    private String getGroupNameFromFile(File file) {
        // Each replace removes every occurrence of its pattern, stripping the prefix, the version
        // suffix and the extension in turn.
        return file.getName()
                .replace(GROUP_FILE_NAME_PREFIX + GROUP_FILE_SPLIT_CHAR, "")
                .replace(GROUP_FILE_SPLIT_CHAR + MGInfo.getVersionName(), "")
                .replace(SHARED_PREFS_FILE_EXTENSION, "");
    }

    /**
     * 筛选出houston_{group}_{version}.xml的文件，并删除其他版本的文件
     */
    private class HustonLocalFileFilter
            implements FileFilter {

        @Override
        public boolean accept(File pathname) {
            String fileName = pathname.getName();
            // 1. 以"houston"开头
            if (fileName.startsWith(GROUP_FILE_NAME_PREFIX)) {
                // 2. 以xml结尾
                String extension = fileName.substring(fileName.lastIndexOf("."));
                // Backup names such as houston_home_{versionName}.xml.bak end in .bak, so they are
                // neither accepted nor deleted here.
                if (SHARED_PREFS_FILE_EXTENSION.equals(extension)) {
                    // 3. 检测版本号
                    String versionName = fileName
                            .substring(fileName.lastIndexOf("_") + 1, fileName.lastIndexOf("."));
                    // The version is the text between the last underscore and the last dot; a
                    // mismatch deletes the file, including an old server extra file.
                    if (MGInfo.getVersionName().equals(versionName)) {
                        // 4. 不是server额外的sp文件
                        return !fileName.contains(SERVER_EXTRA_FILE);
                    } else {
                        pathname.delete();
                    }
                }
            }
            // Every file not accepted above, whether deleted or not, is excluded from the listing.
            return false;
        }
    }
}
