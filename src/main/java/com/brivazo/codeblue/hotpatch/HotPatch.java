/*
 * Loads, replaces and removes a hot-patch APK kept in the app's private files folder, with state
 * held in two SharedPreferences files. init runs at each start: it installs break.dex, then either
 * wipes the patch folders after an app upgrade or a pending removal, or loads the newer of the
 * main and repair patch through patchApk and patchHotPatch. isUpgrade must run before upVersion
 * and patchApk, since it fills the current version fields they read. Removal is split: removePatch
 * only sets a flag and the next init deletes the files. Load failures are written to the safe-mode
 * preferences instead of being thrown.
 */
package com.brivazo.codeblue.hotpatch;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.ixronex.utils.RefInvoker;
import com.brivazo.codeblue.constant.Constant;
import com.brivazo.codeblue.utils.ExceptionUtils;
import com.brivazo.codeblue.utils.FileUtils;
import com.brivazo.dex.DexInstaller;
import com.brivazo.hotpatch.BreakPreverified;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

/**
 * hot patch的核心实现类
 * hot patch的加载，更新等
 *
 */
public class HotPatch {

    /**
     *  安全模式信息保存的SharedPreferences文件名
     */
    static final String SHARE_PREFERENCE = "app_safe_mode";
    /**
     * 版本name key  保存上次安装patch的版本号和version name
     */
    static final String SP_VERSION_NAME_KEY = "version_name";
    /**
     * 版本code key  保存上次安装patch的版本号和version name
     */
    static final String SP_VERSION_CODE_KEY = "version_code";

    /**
     * Preference file holding version records, patch hashes and the pending-removal flag;
     * SHARE_PREFERENCE is the separate file that receives failure messages.
     */
    static final String HOTPATCH_SP_FILE_NAME = "hotpatch_sp";
    /**
     * 保存当前patch的md5
     */
    static final String HOTPATCH_HASH_KEY = "hotpatch_key";
    /**
     * 保存当前repair patch的md5
     */
    static final String HOTPATCH_REPAIR_KEY = "hotpatch_repairMd5";
    /**
     * 保存是否删除patch记录key
     */
    static final String HOTPATCH_REMOVE_PATCH_KEY = "delete_patch";

    static final String HOTPATCH_FILE_NAME = "hotpatch.apk";

    /**
     * Base name of the file that is actually loaded; patchApk appends the version, so versionName
     * 1.2 gives hotpatch_install.1.2.apk.
     */
    static final String HOTPATCH_INSTALL_FILE_NAME = "hotpatch_install";

    private static class SingleInstance {
        private static final HotPatch INSTANCE = new HotPatch();

        private SingleInstance() {
            // 引用BreakPreverified，不会执行
            if (Boolean.FALSE) {
                try {
                    Class<BreakPreverified> c = BreakPreverified.class;
                } catch (Throwable e) {
                }
            }
        }
    }

    private static final String TAG = "Guarder";

    /**
     * Chooses the folder and stored hash key that downloads use: the repair ones when true, the
     * main ones otherwise. patchHotPatch reports the key of the folder it loaded from.
     */
    private boolean byRepairService = false;

    public boolean isByRepairService() {
        return byRepairService;
    }

    public void setByRepairService(boolean byRepairService) {
        this.byRepairService = byRepairService;
    }

    /**
     * Only shouldInit in init goes through this field; the other steps call
     * HotPatchUtils.instance() directly.
     */
    HotPatchUtils mUtils;
    OnPatchModifyListener mOnPatchModifyListener;

    /*新版本信息*/
    private String mCurVersionName = "";
    /**
     * Filled by isUpgrade from the package info, or from BuildConfig when that name is newer;
     * upVersion stores both and patchApk uses the name in file names.
     */
    private int mCurVersionCode = 0;
    /**
     * Empty until patchHotPatch finishes an install with no errors, then the stored hash of the
     * folder the patch came from; set back to empty when the install reports errors.
     */
    private String mCurInstallPatchHash = "";
    private String hotFixInstallFailStackTrace = "";
    private String hotFixCommentReadFailedMessage = "";

    public static HotPatch instance() {
        return HotPatch.SingleInstance.INSTANCE;
    }

    HotPatch(HotPatchUtils utils) {
        mUtils = utils;
    }

    private HotPatch() {
        this(HotPatchUtils.instance());
        // 引用BreakPreverified，不会执行
        if (Boolean.FALSE) {
            try {
                Class<BreakPreverified> c = BreakPreverified.class;
            } catch (Throwable e) {
            }
        }
    }

    /**
     * Hotpatch要在Application的attachBaseContext中初始化
     *
     * @param context context
     */
    public void init(Context context) {
        // When shouldInit is false nothing below runs, so no break.dex install, cleanup or patch
        // load happens in this process.
        if (mUtils.shouldInit(context)) {
            installBreakDex(context);

            // Must come first: it fills mCurVersionName and mCurVersionCode, which upVersion
            // records and patchApk uses in file names.
            if (isUpgrade(context)) {
                FileUtils.getInstance().deleteSafeModeRecord(context);
                // The version is recorded only after deletion succeeds, so a failed delete keeps
                // the old record and the next start sees an upgrade again and retries.
                if (safeDeletePatch(context)) {
                    Log.i(TAG, "升级覆盖安装");
                    upVersion(context);
                }
            } else {
                SharedPreferences sp = context.getSharedPreferences(HOTPATCH_SP_FILE_NAME, Context.MODE_PRIVATE);
                // Set by removePatch; the flag is cleared only when the delete works, so a failed
                // delete is retried at the next start.
                if (sp.getBoolean(HOTPATCH_REMOVE_PATCH_KEY, false)) {
                    if (safeDeletePatch(context)) {
                        Log.i(TAG, "删除hot fix文件");
                        sp.edit().putBoolean(HOTPATCH_REMOVE_PATCH_KEY, false).commit();
                    }
                } else { //加载patch
                    String patchHash = sp.getString(HOTPATCH_HASH_KEY, "");
                    String repairHash = sp.getString(HOTPATCH_REPAIR_KEY, "");
                    // Loading is tried only when at least one hash is stored; deletePatch clears
                    // both, so after a wipe nothing loads until a new hash is saved.
                    if (!TextUtils.isEmpty(patchHash) || !TextUtils.isEmpty(repairHash)) {
                        if (HotPatchUtils.instance().isSupport()) {
                            patchApk(context, mCurVersionName);
                        }
                    }
                }
            }
        }
    }

    public void setOnPatchModifyListener(OnPatchModifyListener listener) {
        mOnPatchModifyListener = listener;
    }

    OnPatchModifyListener getOnPatchModifyListener() {
        return mOnPatchModifyListener;
    }

    /**
     * @return 当前加载的patch的MD5值
     */
    public String getCurInstallPatchHash() {
        return mCurInstallPatchHash;
    }
    /**
     * 开始下载更新patch
     *
     * @param ctx      context
     * @param url      新patch的下载地址
     * @param apkHash  新patch的md5值
     */

    public void downloadHotPatch(final Context ctx, String url, String apkHash) {
        HotPatchUtils.instance().downloadHotPatch(ctx, url, apkHash);
    }

    /**
     * 移除patch
     *
     * @param ctx Context
     */
    public void removePatch(Context ctx) {
        // Only marks the patch for removal; the files are deleted by init on the next start, not
        // here.
        SharedPreferences sp = ctx.getSharedPreferences(HOTPATCH_SP_FILE_NAME, Context.MODE_PRIVATE);
        sp.edit().putBoolean(HOTPATCH_REMOVE_PATCH_KEY, true).commit();
        if (mOnPatchModifyListener != null) {
            mOnPatchModifyListener.onPatchModify("");
        }
    }

    /**
     * 如果移除patch之后又添加了新的patch就revert上一个acdtion
     * If you want to readd patch after you removing a patch, we need to reset the state.
     */
    void revertRemovePatch(SharedPreferences sp) {
        // Clearing the flag stops the next init from deleting a patch saved after removePatch.
        sp.edit().putBoolean(HOTPATCH_REMOVE_PATCH_KEY, false).commit();
    }

    /**
     * 安装break.dex
     *
     * @param context Context
     */
    void installBreakDex(Context context) {
        File breakDexFolder = new File(context.getFilesDir() + "/break_dex");
        if (!breakDexFolder.exists()) {
            breakDexFolder.mkdirs();
        }
        File breakOptFolder = new File(context.getFilesDir() + "/break_opt");
        if (!breakOptFolder.exists()) {
            breakOptFolder.mkdirs();
        }
        File breakDexFile = new File(breakDexFolder.getAbsolutePath() + "/break.dex");
        // An existing break.dex is reused as is; the asset is copied only when the file is
        // missing, and a failed copy skips installation.
        if (breakDexFile.exists() || HotPatchUtils.instance().copyAsset(context, "break/break.dex",
                breakDexFile)) {
            List<File> list = new ArrayList<>(1);
            list.add(breakDexFile);
            try {
                // Install errors are swallowed, so init goes on to the patch steps even when
                // break.dex could not be installed.
                DexInstaller.installDex(context, breakOptFolder, list, DexInstaller.DexType.Other);
            } catch (InvocationTargetException
                    | NoSuchMethodException
                    | NoSuchFieldException
                    | IllegalAccessException
                    | IOException ignore) {
                // 安装失败时忽略
            }
        }
    }

    /**
     * 判断版本是否有升级
     *
     * @param context Context
     * @return boolean true表示应用有升级
     */

    boolean isUpgrade(Context context) {
        /* 获取应用当前版本信息 */
        String versionName;
        int versionCode = 0;
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            versionName = info.versionName;
            versionCode = info.versionCode;
        } catch (Exception ignore) {
            // If package info cannot be read, the name becomes default and the code stays 0, and
            // these values feed the comparisons below.
            versionName = "default";
        }
        mCurVersionName = versionName;
        mCurVersionCode = versionCode;
        String packageName = context.getPackageName();
        String buildConfigClass = packageName + ".BuildConfig";
        try {
            // Reads the app package's BuildConfig by reflection; if the class or fields are
            // missing the exception is printed and the stored record decides instead.
            String buildConfigVersionName = (String) RefInvoker.getInstance()
                    .getStaticField(buildConfigClass, "VERSION_NAME");
            int buildConfigVersionCode = (Integer) RefInvoker.getInstance()
                    .getStaticField(buildConfigClass, "VERSION_CODE");
            /*BuildConfig中的版本比安装包版本新*/
            if (versionName.compareTo(buildConfigVersionName) < 0) {
                // Example: installed name 2.0 against BuildConfig name 2.1 compares below zero, so
                // the BuildConfig name and code become current and this counts as an upgrade.
                mCurVersionName = buildConfigVersionName;
                mCurVersionCode = buildConfigVersionCode;
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        SharedPreferences sp = context
                .getSharedPreferences(HOTPATCH_SP_FILE_NAME, Context.MODE_PRIVATE);
        /*上次保存的版本信息*/
        String versionNameRecord = sp.getString(SP_VERSION_NAME_KEY, "");
        int versionCodeRecord = sp.getInt(SP_VERSION_CODE_KEY, 0);
        // Any change in code or name counts as an upgrade. Example: a first start with no record
        // compares 0 and empty against, say, code 3 and name 1.0, returning true.
        return versionCode != versionCodeRecord || !versionNameRecord.equals(versionName);
    }

    /**
     * 安全删除patch
     *
     * @param context Context
     * @return boolean 是否删除完毕
     */
    boolean safeDeletePatch(Context context) {
        /* 安全删除patch，再试一次*/
        boolean result = deletePatch(context);
        // One retry only; deletePatch again attempts all three folders, including those already
        // removed.
        if (!result) {
            result = deletePatch(context);
        }
        return result;
    }

    /**
     * 记录当前版本信息
     *
     * @param context Context
     */
    void upVersion(Context context) {
        SharedPreferences sp = context
                .getSharedPreferences(HOTPATCH_SP_FILE_NAME, Context.MODE_PRIVATE);
        // Writes the values isUpgrade found; called before isUpgrade it would store the empty name
        // and code 0.
        sp.edit()
                .putString(SP_VERSION_NAME_KEY, mCurVersionName)
                .putInt(SP_VERSION_CODE_KEY, mCurVersionCode)
                .commit();

    }

    /**
     * 删除当前保存的patch
     *
     * @param context Context
     * @return boolean 是否删除成功
     */
    private boolean deletePatch(Context context) {
        boolean result = true;
        File patchDir = new File(context.getFilesDir(), "patch");
        // Each folder is attempted even when an earlier one fails, and any failure makes the
        // result false.
        if (!HotPatchUtils.instance().deleteFile(patchDir)) {
            result = false;
        }
        File optPathDir = new File(context.getFilesDir(), "opt_patch");
        if (!HotPatchUtils.instance().deleteFile(optPathDir)) {
            result = false;
        }
        File repairPatchDir = new File(context.getFilesDir(), "patch_repair");
        if (!HotPatchUtils.instance().deleteFile(repairPatchDir)) {
            result = false;
        }
        // Hashes are cleared only when all three folders were deleted; a partial delete leaves
        // them stored.
        if (result) {
            SharedPreferences sp = context.getSharedPreferences(HOTPATCH_SP_FILE_NAME, Context.MODE_PRIVATE);
            sp.edit().putString(HOTPATCH_HASH_KEY, "").commit();
            sp.edit().putString(HOTPATCH_REPAIR_KEY, "").commit();
        }
        return result;
    }

    /**
     * 选出较新的patch并安装
     *
     * @param versionName String 当前的versionName
     */
    void patchApk(Context ctx, String versionName) {
        File repairpathDir = new File(ctx.getFilesDir(), "patch_repair");
        if (!repairpathDir.exists()) {
            repairpathDir.mkdirs();
        }

        File patchDir = new File(ctx.getFilesDir(), "patch");
        if (!patchDir.exists()) {
            patchDir.mkdirs();
        }

        // opt_patch is the one optimized-output folder shared by the main and repair patches.
        File optPath = new File(ctx.getFilesDir(), "opt_patch");
        if (!optPath.exists()) {
            optPath.mkdirs();
        }

        //repair的路径
        File repairPathFile = new File(repairpathDir, HOTPATCH_FILE_NAME);
        //主站的路径
        File patchFile = new File(patchDir, HOTPATCH_FILE_NAME);

        // Example: versionName 1.2 gives patch/hotpatch_install.1.2.apk, so a file installed under
        // another app version is not found at this path.
        File installPatchFile = new File(patchDir, HOTPATCH_INSTALL_FILE_NAME + '.' + versionName + ".apk");
        File installRepairPatchFile = new File(repairpathDir, HOTPATCH_INSTALL_FILE_NAME + '.' + versionName + ".apk");

        /*保证进程启动的时候首先加载最新的hotpatch,挑选出一个较为新的文件*/
        if (patchDir.lastModified() < repairpathDir.lastModified()
                && (repairPathFile.exists() || installRepairPatchFile.exists())) {
            // Repair wins only when its folder changed more recently and holds a fresh download or
            // an installed file for this version; otherwise the main folder is used.
            patchHotPatch(ctx, versionName, repairpathDir, repairPathFile, optPath, installRepairPatchFile);
        } else {
            patchHotPatch(ctx, versionName, patchDir, patchFile, optPath, installPatchFile);
        }
    }


    /**
     * Promotes a fresh download to the versioned install name, checks it, installs it and records
     * the hash of its source folder. Early returns leave the file in place for the next start.
     */
    void patchHotPatch(Context ctx, final String versionName, File filePath, File hotPatchFile, File optPath, File installPatchFile) {

        SharedPreferences sp = ctx.getSharedPreferences(HOTPATCH_SP_FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences sp_safemode = ctx.getSharedPreferences(SHARE_PREFERENCE, Context.MODE_PRIVATE);

        /*新下载的hotpatch.apk存在时，先删除之前的优化dex，再更名为hotpatch_install.version.apk*/
        if (hotPatchFile.exists()) {
            // The old optimized output is removed before the rename so it is rebuilt from the new
            // file; if it cannot be removed the download is not promoted.
            boolean deleteResult = HotPatchUtils.instance().deleteFile(optPath);
            if (!deleteResult) {
                return;
            }
            // On rename failure the method returns, so nothing loads this start even if an older
            // install file exists.
            boolean result = hotPatchFile.renameTo(installPatchFile);
            if (!result) {
                return;
            }
        }

        if (!installPatchFile.exists()) {
            Log.i(TAG, "hot fix is not exists");
            return;
        }

        // A patch failing the version check is not loaded; its version text plus a suffix goes to
        // the safe-mode preferences under READ_WRONG_VERSION.
        if (!HotPatchUtils.instance().checkHotFixVersion(ctx, installPatchFile)) {
            Log.i(TAG, "hot fix is wrong ");
            hotFixCommentReadFailedMessage = HotPatchUtils.instance().getHotFixPkgVersion(installPatchFile) + "----hotfixversionerro";
            sp_safemode.edit().putString(Constant.READ_WRONG_VERSION, hotFixCommentReadFailedMessage).commit();
            return;
        }

        List<File> files = new ArrayList<File>();
        files.add(installPatchFile);
        List<IOException> result;
        try {
            // The returned list holds the IOExceptions collected for the files; only the first is
            // saved, as stack text, under INSTALL_HOTFIX_ERROR.
            result = DexInstaller.installDex(ctx, optPath, files, DexInstaller.DexType.HotPatch);
            if (result.size() >= 1) {
                hotFixInstallFailStackTrace = ExceptionUtils
                        .getExceptionInfo(result.get(0));
                sp_safemode.edit().putString(Constant.INSTALL_HOTFIX_ERROR, hotFixInstallFailStackTrace).commit();
            }

            // Picks the key by the folder the loaded patch came from.
            if (!"patch_repair".equals(filePath.getName())) {
                // An empty list means a clean install, so the main hash is taken; any reported
                // error leaves the hash empty.
                mCurInstallPatchHash = (result.size() == 0 || result == null)
                        ? sp.getString(HOTPATCH_HASH_KEY, "")
                        : "";
            } else {
                mCurInstallPatchHash = (result.size() == 0 || result == null)
                        ? sp.getString(HOTPATCH_REPAIR_KEY, "")
                        : "";
            }
        } catch (Exception ignore) {
            // Exceptions thrown by installDex end here, leaving mCurInstallPatchHash unchanged.
            ignore.printStackTrace();
        }
    }


    /**
     * removePatch calls onPatchModify with an empty string.
     */
    public interface OnPatchModifyListener {
        void onPatchModify(String hotPatchPath);
    }
}
