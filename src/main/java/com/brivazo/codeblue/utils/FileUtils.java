/*
 * Cleans the app's data directory, which is the parent of getFilesDir(). Static helpers list,
 * check, delete or move its entries while keeping lib and selected prefs files. deleteMGFiles is
 * the deleting path: when it finishes, it posts isFilesDeleted to the main thread and passes the
 * result to the one OnFileDeletedListener held by the singleton. removeFile moves entries into a
 * temp folder instead of deleting them.
 */
package com.brivazo.codeblue.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.brivazo.hotpatch.BreakPreverified;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

/**
 * 文件操作类
 *
 */
public class FileUtils {

    private static final String TAG = "MGJ";

    /**
     * Only one listener is held, and setting a new one replaces the old. deleteMGFiles reads it
     * through getInstance(), so it must be set on the singleton before deletion starts.
     */
    OnFileDeletedListener mOnFileDeletedListener;

    public interface OnFileDeletedListener {
        void onFileDeleted(boolean isDeleted);
    }

    private FileUtils() {
        if(Boolean.FALSE){
            try {
                Class aClass = BreakPreverified.class;
            } catch (Throwable e) {

            }
        }
    }

    private static final class SingletonHolder {
        private static final FileUtils INSTANCE = new FileUtils();
    }

    public static FileUtils getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public OnFileDeletedListener getmOnFileDeletedListener() {
        return mOnFileDeletedListener;
    }

    public void setmOnFileDeletedListener(
            OnFileDeletedListener mOnFileDeletedListener) {
        this.mOnFileDeletedListener = mOnFileDeletedListener;
    }

    /**
     * 获取补丁目录下的所有文件(主要用来处理补丁数据被删除的情况)
     *
     * @param mContext
     * @return
     */
    public static Set<String> deleteFailFiles(Context mContext) {
        // Nothing is deleted here. The method collects the absolute paths of the direct children
        // of each data-directory entry except lib and shared_prefs, one level deep. For example,
        // files/patch/a.dex adds only .../files/patch.
        Set<String> failFiles = new HashSet<String>();
        File file = mContext.getFilesDir();
        if (file.exists()) {
            File packageDir = file.getParentFile();
            for (File item : packageDir.listFiles()) {
                if (item.getName().equals("lib") || item.getName().equals("shared_prefs")) {
                    continue;
                }
                for (File itemfile : item.listFiles()) {
                    failFiles.add(itemfile.getAbsolutePath());
                }
            }
        }
        return failFiles;
    }


    /**
     * 检测文件是否存在
     *
     * @param filePath
     * @return
     */
    public static boolean isFileExists(String filePath) {
        File file = new File(filePath);
        return file.exists();
    }

    /**
     * 检测文件是否存在
     *
     * @param file
     * @return
     */
    public static boolean isFileExists(File file) {
        return file.exists();
    }

    /**
     * 检测文件是否已经删除
     *
     * @param mContext
     * @return
     */
    public static boolean isFilesDeleted(Context mContext) {
        try {
            // Returns false as soon as any entry other than lib, files or shared_prefs exists, for
            // example a leftover cache directory. It returns true when none remain, when the files
            // directory is absent, and also when listing throws.
            boolean isDeleted = false;
            File file = mContext.getFilesDir();
            if (file.exists()) {
                File packageDir = file.getParentFile();
                for (File item : packageDir.listFiles()) {
                    // 除lib、files、shared_prefs以外还有其他目录，说明没有删除干净
                    if (!item.getName().equals("lib") & !item.getName().equals("files") & !item.getName().equals("shared_prefs")) {
                        return isDeleted;
                    }
                }
            }
            return true;
        } catch (Exception e) {
            Log.e(TAG, "file ");
            return true;
        }
    }

    /**
     * 删除临时文件
     *
     * @param mContext
     * @param filepath
     * @return
     */
    public static boolean deleteTempFile(Context mContext, String filepath) {
        File file = new File(filepath);
        // The result stays true for a missing path or an empty directory. For a directory, each
        // direct child is removed through deleteFile, but the directory itself is kept. One failed
        // child makes the result false, yet the loop still tries the remaining children.
        boolean result = true;
        if (file.exists()) {
            if (file.isFile()) {
                result = file.delete();
            } else if (file.isDirectory()) {
                File[] childFiles = file.listFiles();
                if (childFiles == null || childFiles.length == 0) {
                    return result;
                }
                for (int i = 0; i < childFiles.length; i++) {
                    boolean itemResult = deleteFile(childFiles[i]);
                    if (!itemResult && result) {
                        result = false;
                    }
                }
            }
        }
        return result;
    }

    /**
     * 删除SharedPreferences以及应用目录下除lib以外的其他文件
     *
     * @param mContext
     */
    public static void deleteMGFiles(final Context mContext) {
        Log.i(TAG, "delete Files start");
        File share_prefs = new File("/data/data/" + mContext.getPackageName() + "/shared_prefs");
        SharedPreferences sp = mContext.getSharedPreferences("app_safe_mode", Context.MODE_PRIVATE);
        // This saved hash names a prefs file to keep. With hash abc, both abc.xml and
        // app_safe_mode.xml survive, and every other file in shared_prefs is deleted.
        String lastUploadRecordFile = sp.getString("hotpatchmd5", "");
        //遍歷出share_prefs目錄下所有的文件
        for (File f : share_prefs.listFiles()) {
            if (!f.getName().equals("app_safe_mode.xml") && !f.getName().equals(lastUploadRecordFile + ".xml")) {
                deleteFile(f);
            }
        }
        // Only this second phase is inside the try. An exception here ends the method without
        // notifying the listener.
        try {
            File file = mContext.getFilesDir();
            if (file.exists()) {
                File packageDir = file.getParentFile();
                for (File item : packageDir.listFiles()) {
                    if (!item.getName().equals("lib") && !item.getName().equals("shared_prefs")) {
                        deleteFile(item);
                    }
                }
            }

            final OnFileDeletedListener fileDeletedListener = FileUtils.getInstance().getmOnFileDeletedListener();

            if (fileDeletedListener != null) {
                // Posting to the main looper makes the listener run on the main thread no matter
                // which thread called this. isFilesDeleted is evaluated when the post runs, not
                // now.
                Handler handler = new Handler(Looper.getMainLooper());

                handler.post(new Runnable() {

                    @Override
                    public void run() {
                        boolean isDeleted = isFilesDeleted(mContext);
                        fileDeletedListener.onFileDeleted(isDeleted);
                    }
                });
            }
        } catch (Exception e) {
        }
    }

    /**
     * 把文件删除
     *
     * @param file
     * @return
     */
    public static boolean deleteFile(File file) {
        // Works depth-first, because File.delete fails on a non-empty directory. The first child
        // that fails stops the walk and returns false, leaving its later siblings and the parent
        // in place. A path that does not exist counts as deleted.
        boolean deleted = true;
        if (!file.exists()) {
            deleted = true;
        } else {
            if (file.isDirectory()) {
                File[] listFile = file.listFiles();
                for (File item : listFile) {
                    boolean result = deleteFile(item);
                    if (!result) {
                        return false;
                    }
                }
            }
            return file.delete();
        }
        return deleted;
    }

    /**
     * 把应用目录下的文件转移到temp目录
     *
     * @param mContext
     * @return
     */
    public boolean removeFile(Context mContext) {
        // Entries are moved into <data dir>/temp with renameTo. Each name gets the current time in
        // milliseconds as a prefix, so config.xml becomes <millis>config.xml. Entries that stay
        // put are app_safe_mode.xml and hotpatch_sp.xml, patch and patch_repair under files, and
        // the top-level folders named below. A failed rename makes the result false, but the other
        // moves still run; any exception also gives false.
        boolean isRemoved = true;
        try {
            boolean renamed = true;
            String newFilePath = "/data/data/" + mContext.getPackageName() + "/temp";
            File newFile = new File(newFilePath);
            if (!newFile.exists())
                newFile.mkdirs();
            File share_prefs = new File("/data/data/" + mContext.getPackageName() + "/shared_prefs");
            //遍歷出share_prefs目錄下所有的文件
            for (File f : share_prefs.listFiles()) {
                if (!f.getName().equals("app_safe_mode.xml") && !f.getName().equals("hotpatch_sp.xml")) {
                    renamed = f.renameTo(new File(newFile, System.currentTimeMillis() + f.getName()));
                    if (!renamed && isRemoved) {
                        isRemoved = false;
                    }
                }
            }
            File files = new File("/data/data/" + mContext.getPackageName() + "/files");
            //遍歷出flies目錄下所有的文件
            for (File f : files.listFiles()) {
                if (!f.getName().equals("patch") && !f.getName().equals("patch_repair")) {
                    renamed = f.renameTo(new File(newFile, System.currentTimeMillis() + f.getName()));
                    if (!renamed && isRemoved) {
                        isRemoved = false;
                    }
                }
            }
            File file = mContext.getFilesDir();
            if (file.exists()) {
                File packageDir = file.getParentFile();
                for (File item : packageDir.listFiles()) {
                    // lib, shared_prefs, files and the temp folder itself stay in place.
                    if (!item.getName().equals("lib") && !item.getName().equals("shared_prefs") && !item.getName().equals("files")
                            && !item.getName().equals(newFile.getName())) {
                        renamed = item.renameTo(new File(newFile, System.currentTimeMillis() + item.getName()));
                        if (!renamed && isRemoved) {
                            isRemoved = false;
                        }
                    }
                }
            }

        } catch (Exception e) {
            isRemoved = false;
        }
        return isRemoved;
    }

    /**
     * 删除安全模式检测记录的文件
     *
     * @param mContext
     */
    public void deleteSafeModeRecord(Context mContext) {
        try {
            // Only this one file is removed. If the first delete reports failure it is tried once
            // more, and the outcome is not returned.
            String safeModeRecord = "/data/data/" + mContext.getPackageName() + "/shared_prefs/app_safe_mode.xml";
            File file = new File(safeModeRecord);
            if (file.exists()) {
                boolean result = file.delete();
                if (!result) {
                    file.delete();
                }
            }
        } catch (Exception e) {
        }
    }
}
