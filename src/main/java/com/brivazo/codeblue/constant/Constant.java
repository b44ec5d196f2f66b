/*
 * Shared preference keys, limits and result codes for the crash-guard and hot-fix code. HotPatch
 * writes READ_WRONG_VERSION and INSTALL_HOTFIX_ERROR into its safe-mode preferences when a patch
 * fails its version check or its dex install.
 */
package com.brivazo.codeblue.constant;

import com.brivazo.hotpatch.BreakPreverified;

public class Constant {

    public static final String APPID = "appid";
    public static final String UPLOADONEMORETIME = "uploadfile_onmoretime";
    //guarder 是否崩溃
    public static final String GUARDER_CRASH = "guarder_crash";
    //删除文件是否成功
    public static final String DELETE_FILES_SUCCESS = "delete_files_success";
    //移除文件是否成功
    public static final String REMOVE_FILES_SUCCESS = "remove_files_success";
    //进入安全模式
    public static final String ENTER_SAFEMODE = "enter_safemode";
    //热修复文件下载完毕的md5
    public static final String UPLOADFILE_MD5 = "upload_file_md5";
    //hotfix版本校验失败时读取到的版本信息
    public static final String READ_WRONG_VERSION = "read_wrong_version";
    //hotfix安装加载的时候报错信息
    public static final String INSTALL_HOTFIX_ERROR = "hotfix_install_error";
    //热修复文件的下载地址
    public static final String UPLOAD_FILE_URL = "upload_file_url";
    //上传日志的地址
    public static final String UPLOAD_LOG_URL = "upload_log_url";

    public static final String REPAIR_PROGRESS_NAME = ":repair";

    public static final int REPAIR_COUNT_LIMIT = 100;

    public static final int CRASH_COUNT_LIMIT = 3;

    /**
     * Same value as HotPatch.HOTPATCH_FILE_NAME, the name a fresh download has before
     * patchHotPatch renames it for loading.
     */
    public static final String HOT_PATCH_FILE_NAME = "hotpatch.apk";
    public static final String PATCH_URL = "hot_patch_url";

    //操作结果信息--> 下载热修复文件
    public static final int UPLOADFILE = 1;
    //操作结果信息--> 上传修复日志
    public static final int UPLOADREPAIRLOG = 2;
    //操作结果信息--> 上传崩溃日志
    public static final int UPLOADCRASHLOG = 3;

    /**
     * The branch never runs; its only effect is to leave a class reference to BreakPreverified
     * inside this class.
     */
    public Constant() {
        // 引用BreakPreverified，不会执行
        if (Boolean.FALSE) {
            try {
                Class<BreakPreverified> c = BreakPreverified.class;
            } catch (Throwable e) {
            }
        }
    }
}
