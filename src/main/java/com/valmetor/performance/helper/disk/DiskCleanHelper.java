/*
 * Checks free space on the data partition and deletes cached data: the XWalk runtime library and
 * two image cache folders under the app cache directory. A saved preference flag marks the disk as
 * full. ifForceCleanCache cleans without any UI when the flag is set or less than 5 MB is free.
 * cleanCacheIfNeeded shows a confirm dialog when the flag is set or less than 50 MB is free. After
 * a forced clean, checkOuterCleanDialog checks free space again and either shows an exit dialog
 * that calls the listener or clears the flag.
 */
package com.valmetor.performance.helper.disk;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.widget.Toast;

import com.ixronex.utils.MGPreferenceManager;
import com.bellano.view.PinkToast;
import com.brivazo.uikit.dialog.MGDialog;
import com.brivazo.uikit.progressbar.MGProgressbar;
import com.brivazo.xteam.runtimelibmanager.RuntimeLibManager;

import java.io.File;

/*
 * 功能描述： 磁盘清理的方案
 */
public class DiskCleanHelper {
    private static int SUGGEST_CLEAN_SIZE = 50;
    private static int BASE_CLEAN_SIZE = 20;
    public static final String MG_DISK_FULL_FLAG = "MGDiskFullFlag";

    /**
     * 得到磁盘剩余量，并转换为M
     */
    private static int getCacheSize() {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        // Multiplying in long avoids overflow before the cast, and each division truncates; for
        // example 2,000,000 blocks of 4096 bytes is 8,192,000,000 bytes, which gives 7812 MB.
        return (int) ((availableBlocks * blockSize) / 1024 / 1024);
    }

    public static void ifForceCleanCache(Context context) {
        boolean forceClean = MGPreferenceManager.instance().getBoolean(MG_DISK_FULL_FLAG, false);
        // Integer division makes the threshold 20 / 4 = 5, so without the flag a silent clean
        // happens only below 5 MB free.
        if (forceClean || getCacheSize() < BASE_CLEAN_SIZE / 4) {
            cleanCache(context);
        }
    }

    /**
     * 清理缓存,包括XWalk动态库缓存、图片缓存
     */
    private static void cleanCache(Context context) {
        // All steps share one try, so an exception from the runtime library cleanup skips both
        // directory deletions.
        try {
            //xwalk RuntimeLib clean
            RuntimeLibManager.getInstance(context).cleanXWalkRuntimeLib();
            //其他一些缓存的清理
            File imageCachePath = new File(context.getCacheDir(), "image_cache");
            File picassoCachePath = new File(context.getCacheDir(), "picasso-cache");
            // Only files are removed, recursively; the folders themselves and any empty subfolders
            // stay.
            deleteFilesByDirectory(imageCachePath);
            deleteFilesByDirectory(picassoCachePath);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 弹窗提示清理
     */
    private static void showCleanDialog(final Context context, String msg, final boolean isForceClean, final FinishListener listener) {
        MGDialog.DialogBuilder dialogBuilder = new MGDialog.DialogBuilder(context);
        dialogBuilder.setBodyText(msg).setPositiveButtonText("确定");
        final MGDialog dialog = dialogBuilder.build();
        dialog.setOnButtonClickListener(new MGDialog.OnButtonClickListener() {
            @Override
            public void onOKButtonClick(MGDialog mgDialog) { //弹窗确认，就去清理
                MGProgressbar progressbar = new MGProgressbar(context);
                // Cleaning runs synchronously on the callback's thread between showing and hiding
                // the progress bar.
                progressbar.showProgress();
                cleanCache(context);
                progressbar.hideProgress();
                PinkToast.makeText(context, "清理成功", Toast.LENGTH_SHORT).show();
                dialog.dismiss();
                // Only the forced path checks space again; a suggested clean ends here.
                if (isForceClean) {
                    checkOuterCleanDialog(context, listener);
                }
            }

            @Override
            public void onCancelButtonClick(MGDialog mgDialog) {
            }
        });
        // Not cancelable and the cancel handler is empty, so the OK button is the only way out.
        dialog.setCancelable(false);
        dialog.show();
    }

    private static void checkOuterCleanDialog(Context context, final FinishListener listener) {
        // With no listener the recheck is skipped, so the full-disk flag stays set even if enough
        // space was freed.
        if (listener == null) {
            return;
        }
        int cacheSize = getCacheSize();
        // For example, 12 MB free after cleaning shows the exit dialog, while 30 MB clears the
        // flag so later checks no longer force a clean.
        if (cacheSize < BASE_CLEAN_SIZE) {
            MGDialog.DialogBuilder dialogBuilder = new MGDialog.DialogBuilder(context);
            dialogBuilder.setBodyText("您的磁盘空间仍旧不足，系统无法正常使用，请去清理手机其它存储空间").setPositiveButtonText("退出");
            final MGDialog dialog = dialogBuilder.build();
            dialog.setOnButtonClickListener(new MGDialog.OnButtonClickListener() {
                @Override
                public void onOKButtonClick(MGDialog mgDialog) {
                    dialog.dismiss();
                    listener.finish();
                }

                @Override
                public void onCancelButtonClick(MGDialog mgDialog) {
                }
            });
            dialog.setCancelable(false);
            dialog.show();
        } else {
            MGPreferenceManager.instance().setBoolean(MG_DISK_FULL_FLAG, false);
        }
    }

    /**
     * 如果需要，会弹窗警告
     */
    public static void cleanCacheIfNeeded(Context context, FinishListener listener) {
        int cacheSize = getCacheSize();
        boolean forceClean = MGPreferenceManager.instance().getBoolean(MG_DISK_FULL_FLAG, false);
        // The flag outranks the size check: with the flag set, even 120 MB free gets the forced
        // dialog.
        if (forceClean) {
            showCleanDialog(context, "您的磁盘空间不足，系统无法正常使用，请清理", true, listener);
        } else if (cacheSize < SUGGEST_CLEAN_SIZE) {
            // For example, 35 MB free shows a message that includes 35M; 50 MB or more shows
            // nothing.
            showCleanDialog(context, "您的磁盘空间不足，剩余" + cacheSize + "M，会导致系统不稳定，请清理", false, listener);
        }
    }

    /**
     * 文件删除
     */
    private static void deleteFilesByDirectory(File directory) {
        if (directory != null && directory.exists() && directory.isDirectory()) {
            File[] files = directory.listFiles();
            if (files != null && files.length != 0) {
                for (File item : directory.listFiles()) {
                    if (item.isDirectory()) {
                        deleteFilesByDirectory(item);
                    } else {
                        item.delete();
                    }
                }
            }
        }
    }

    /**
     * 清理完毕回调
     */
    public interface FinishListener {
        void finish();
    }
}
