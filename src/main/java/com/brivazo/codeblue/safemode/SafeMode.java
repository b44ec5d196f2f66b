/*
 * Guards app start-up against repeated early crashes. A singleton installs an uncaught-exception
 * handler in the main process that counts crashes in the "app_safe_mode" SharedPreferences file;
 * reaching 3 sets a "safemode" flag and starts RepairService. On the next start, startGuarderMode
 * sees that flag, moves files to a temp folder, starts the repair service again and records the
 * event, while a timer on the main looper resets the count and stops counting after 12 crash-free
 * seconds. It also wires hot patching: it stores the current patch hash, applies fixes through
 * HotFixProxyHolder, and downloads or removes patches when the config center's "hotfix" entry
 * changes. Outcome flags and error text are kept in preferences and handed out once by
 * getGuarderCollectionObject.
 */
package com.brivazo.codeblue.safemode;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.brivazo.codeblue.GuarderCollecitonPipe;
import com.brivazo.codeblue.GuarderInfo;
import com.brivazo.codeblue.hotfix.HotFixProxyHolder;
import com.brivazo.codeblue.hotpatch.HotPatch;
import com.brivazo.codeblue.service.RepairService;
import com.brivazo.codeblue.utils.ExceptionUtils;
import com.brivazo.codeblue.utils.FileUtils;
import com.brivazo.codeblue.utils.ProgressUtils;
import com.brivazo.configcenter.ConfigCenterHelper;
import com.brivazo.configcenter.OnDataChangeListener;

import java.util.Map;

/**
 * Singleton whose setters return this, so the repair-service settings can be chained before
 * startGuarderMode; those values are only read when startRepairService builds its intent.
 */
public class SafeMode implements HotPatch.OnPatchModifyListener {
    private static final String TAG = "Guarder";

    private String appName;
    private String salt;
    private String upLoadFileURL;
    private String uploadLogURL;
    private String PATCH_URL;
    private int appID;

    private OnDataChangeListener onDataChangeListener;
    static final String INIT_CRASH = "app_init_crash";
    static final String SHARE_PREFERENCE = "app_safe_mode";
    private Context mContext;
    private GuarderCollecitonPipe guarderCollecitonPipe;
    private GuarderInfo guarder;

    /**
     * Set to true by the timer in handleNotCrashInLimitedTime; once true, SafeModeCrashHandler
     * stops counting crashes but still forwards them.
     */
    private boolean isAbandonCrashHandler;
    /**
     * Captured when the singleton is built, before SafeModeCrashHandler installs itself, so
     * restoring it in startGuarderMode's catch block takes this class out of the crash path.
     */
    private Thread.UncaughtExceptionHandler mDefaultCrashHandler;
    private SafeModeCrashHandler safeModeCrashHandler;

    private String hotpatchMd5;

    private String hotFixInstallFailStackTrace;
    private String hotFixVersionReadFailedMsg;
    private String guarderCrashStack;
    /**
     * Both flags start true and only turn false on a failed move or delete; the failure is also
     * written to preferences so a later process can report it.
     */
    private boolean isFileRemoveSuccess;
    private boolean isFileDeleteSuccess;
    private boolean isEnterSafeMode;
    private boolean isNeedRecordSafeModePoint;

    private boolean isGuarderCrash;
    private boolean isNeedCollectionPipe;
    /**
     * Bound to the main looper; used only to post the delayed crash-count reset.
     */
    private Handler handler;

    private SafeMode(){
        isAbandonCrashHandler = false;
        mDefaultCrashHandler = Thread.getDefaultUncaughtExceptionHandler();
        safeModeCrashHandler = new SafeModeCrashHandler();
        hotpatchMd5="";
        hotFixInstallFailStackTrace = "";
        hotFixVersionReadFailedMsg = "";
        guarderCrashStack = "";
        isFileRemoveSuccess = true;
        isFileDeleteSuccess = true;
        isEnterSafeMode = false;
        isNeedRecordSafeModePoint = false;
        isGuarderCrash = false;
        isNeedCollectionPipe = false;
        handler = new Handler(Looper.getMainLooper());
    }

    public GuarderCollecitonPipe getGuarderCollecitonPipe() {
        return guarderCollecitonPipe;
    }
    public boolean isNeedRecordSafeModePoint() {
        return isNeedRecordSafeModePoint;
    }
    public void setNeedRecordSafeModePoint(boolean needRecordSafeModePoint) {
        isNeedRecordSafeModePoint = needRecordSafeModePoint;
    }
    public String getAppName() {
        return appName;
    }
    public SafeMode setAppName(String appName) {
        this.appName = appName;
        return this;
    }
    public String getSalt() {
        return salt;
    }
    public SafeMode setSalt(String salt) {
        this.salt = salt;
        return this;
    }
    public String getUpLoadFileURL() {
        return upLoadFileURL;
    }
    public SafeMode setUpLoadFileURL(String upLoadFileURL) {
        this.upLoadFileURL = upLoadFileURL;
        return this;
    }
    public String getUploadLogURL() {
        return uploadLogURL;
    }
    public SafeMode setUploadLogURL(String uploadLogURL) {
        this.uploadLogURL = uploadLogURL;
        return this;
    }
    public String getPATCH_URL() {
        return PATCH_URL;
    }
    public SafeMode setPATCH_URL(String PATCH_URL) {
        this.PATCH_URL = PATCH_URL;
        return this;
    }
    public int getAppID() {
        return appID;
    }
    public SafeMode setAppID(int appID) {
        this.appID = appID;
        return this;
    }
    public String getHotFixVersionReadFailedMsg() {
        return hotFixVersionReadFailedMsg;
    }
    public void setHotFixVersionReadFailedMsg(String hotFixVersionReadFailedMsg) {
        this.hotFixVersionReadFailedMsg = hotFixVersionReadFailedMsg;
    }
    public String getHotFixInstallFailStackTrace() {
        return hotFixInstallFailStackTrace;
    }
    public void setHotFixInstallFailStackTrace(String hotFixInstallFailStackTrace) {
        this.hotFixInstallFailStackTrace = hotFixInstallFailStackTrace;
    }
    OnFileDeletedAndRemoveListener mOnFileDeletedAndRemoveListener;
    public OnFileDeletedAndRemoveListener getmOnFileDeletedAndRemoveListener() {
        return mOnFileDeletedAndRemoveListener;
    }
    public void setmOnFileDeletedAndRemoveListener(OnFileDeletedAndRemoveListener mOnFileDeletedAndRemoveListener) {
        this.mOnFileDeletedAndRemoveListener = mOnFileDeletedAndRemoveListener;
    }
    public interface OnFileDeletedAndRemoveListener{

        void onFileDeletedAndRemoved(boolean isFileDeleteSuccess, boolean isFileRemoveSuccess);

    }

    /**
     * Holder idiom: the JVM creates INSTANCE on the first getInstance call, once and
     * thread-safely, without explicit locking.
     */
    private static final class SingletonHolder {
        private static final SafeMode INSTANCE = new SafeMode();
    }

    public static SafeMode getInstance() {
        return SafeMode.SingletonHolder.INSTANCE;
    }

    /**
     * Does nothing outside the main process. The crash handler is installed first, so a failure in
     * any later start-up step is still counted.
     */
    public void startGuarderMode(Context context) {
        try {
            if (ProgressUtils.isMainProgress(context)) {
                mContext = context;
                safeModeCrashHandler.init(context);
                // Consumes a safemode flag left by the previous process; it has to run on every
                // start so that recovery happens exactly on the launch after safe mode was
                // triggered.
                registerSafeModeInMainProcess(context);
                // Registered before HotPatch.init so that hash changes reported from that point on
                // are persisted by onPatchModify.
                HotPatch.instance().setOnPatchModifyListener(SafeMode.getInstance());
                // 12 seconds becomes a postDelayed of 12 * 1000 = 12000 ms.
                handleNotCrashInLimitedTime(context,12);
                HotPatch.instance().init(context);
                toFix(context);
                registerHotpatchChangedListener(context);
                deleteMovedFileInTempFolder(context);
            }
        } catch (Throwable e) {
            // Any failure disables the guard for this process: the stack is saved under
            // "guarder_crash" for the next collection, the earlier default handler is restored and
            // the hotfix listener is removed.
            guarderCrashStack = ExceptionUtils.getExceptionInfo(e);
            SharedPreferences sp = context.getSharedPreferences(SHARE_PREFERENCE, Activity.MODE_PRIVATE);
            sp.edit().putString("guarder_crash", guarderCrashStack).commit();
            Log.i(TAG, guarderCrashStack + "--------" + isGuarderCrash);
            Thread.setDefaultUncaughtExceptionHandler(mDefaultCrashHandler);
            removeHotPatchChangeListener(context);
        }
    }

    public void onsetGuarderInfo(GuarderInfo guarderInfo){
        this.guarder = guarderInfo;
    }

    void getTheHotpatchMD5(Context context){
        SharedPreferences sp = context.getSharedPreferences(SHARE_PREFERENCE,Activity.MODE_PRIVATE);
        hotpatchMd5 = sp.getString("hotpatchmd5", "");
    }

    /**
     * limitedTime is in seconds. A crash before the timer fires leaves the count raised, so three
     * launches that each crash inside the window reach the safe-mode threshold; one crash-free
     * window resets it to 0.
     */
    public void handleNotCrashInLimitedTime(final Context mContext, int limitedTime){
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                clearCrashCount(mContext);
                isAbandonCrashHandler = true;
            }
        }, limitedTime * 1000);
    }

    void clearCrashCount(Context context) {
        SharedPreferences sp = context.getSharedPreferences(SHARE_PREFERENCE, Activity.MODE_PRIVATE);
        // commit() writes synchronously, so the value is on disk even if the process dies right
        // afterwards.
        sp.edit().putInt(INIT_CRASH, 0).commit();
    }

    /**
     * True when a process named "<package>:repair" is running.
     */
    boolean isRepairRunning(Context context) {
        ProgressUtils util = ProgressUtils.getInstance();
        return util.isProcessRunning(context, context.getPackageName() + ":repair");
    }

    void recordSafeModePoint(Context mContext) {
        SharedPreferences sp = mContext.getSharedPreferences(SHARE_PREFERENCE, Activity.MODE_PRIVATE);
        sp.edit().putBoolean("safemode",true).commit();
    }

    int getCrashCount(Context context) {
        SharedPreferences sp = context.getSharedPreferences(SHARE_PREFERENCE, Activity.MODE_PRIVATE);
        return sp.getInt(INIT_CRASH, 0);
    }

    /**
     * Threshold of 3: a stored count of 2 plus the crash just counted gives 3, which returns true.
     */
    boolean isNeedSafeMode(Context context) {
        SharedPreferences sp = context.getSharedPreferences(SHARE_PREFERENCE, Activity.MODE_PRIVATE);
        return getCrashCount(context) >= 3;
    }

    /**
     * Runs only when the previous process set "safemode" through startSafeMode. Exceptions are
     * swallowed so recovery never blocks start-up; because clearNeedSafeModeTag runs last, a step
     * that throws leaves the flag set and the sequence repeats on the next start.
     */
    void registerSafeModeInMainProcess(Context mContext) {
        try {
            if (isNeedEnterSafeMode(mContext)) {
                removeFilesToTempFolder(mContext);
                startRepairService(mContext);
                keepTheSafeModePipeLocal(mContext);
                clearNeedSafeModeTag(mContext);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Listens to the config center's "hotfix" key. A non-null value is treated as a map holding
     * "url" and "hashValue"; a null value means the entry was removed, so the installed patch is
     * removed too.
     */
    void registerHotpatchChangedListener(final Context mContext) {
        onDataChangeListener = new OnDataChangeListener() {
            @Override
            public void onDataChange(String keyPath, Object result) {
                try {
                    if (result != null) {
                        Log.i(TAG, "start download hotfix");
                        // Unchecked cast; a value that is not a map raises an exception that the
                        // catch below prints and drops.
                        startHotFixDownload(mContext, (Map<String, Object>) result);
                    } else {
                        Log.i(TAG, "configcenter remove patch");
                        HotPatch.instance().removePatch(mContext);
                    }
                }catch (Throwable e){
                    e.printStackTrace();
                }
            }
        };
        ConfigCenterHelper.instance().setOnDataChangeListener("hotfix", onDataChangeListener);
    }

    void removeHotPatchChangeListener(final Context mContext) {
        // Guards against removal before registerHotpatchChangedListener ever ran, for example when
        // startGuarderMode fails early.
        if (onDataChangeListener != null){
            ConfigCenterHelper.instance().removeDataChangeListener("hotfix", onDataChangeListener);
        }
    }

    /**
     * Both "url" and "hashValue" must be present, otherwise no download starts. The repair-service
     * flag on HotPatch is cleared before the download.
     */
    private void startHotFixDownload(Context context, Map<String,Object> hotfixMap){
        Object hotfixUrl = hotfixMap.get("url");
        Object hotfixValue = hotfixMap.get("hashValue");
        if (hotfixUrl == null || hotfixValue == null) {
            return;
        }

        HotPatch.instance().setByRepairService(false);
        HotPatch.instance().downloadHotPatch(context, hotfixUrl.toString(), hotfixValue.toString());
    }

    void incCrashCount(Context context) {
        //只有保存在了shareprefere中才能跨进程实时获取
        SharedPreferences sp = context.getSharedPreferences(SHARE_PREFERENCE, Activity.MODE_PRIVATE);
        int initCrashCount = sp.getInt(INIT_CRASH, 0);
        ++initCrashCount;
        sp.edit().putInt(INIT_CRASH, initCrashCount).commit();
    }


    /**
     * Deletion of "/data/data/<package>/temp" runs on its own thread so start-up is not blocked; a
     * failure or exception is recorded as delete_files_success = false.
     */
    void  deleteMovedFileInTempFolder(final Context mContext){
        final  SharedPreferences sp = mContext.getSharedPreferences(SHARE_PREFERENCE, Activity.MODE_PRIVATE);
        final String tempFilePath =  "/data/data/" + mContext.getPackageName() + "/temp";
        Thread task = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    isFileDeleteSuccess = FileUtils.deleteTempFile(mContext, tempFilePath);
                    if (!isFileDeleteSuccess){
                        sp.edit().putBoolean("delete_files_success",false).commit();
                    }
                }catch (Throwable e){
                    sp.edit().putBoolean("delete_files_success",false).commit();
                }
            }
        });
        task.start();
    }


    /**
     * Each call consumes the stored values: strings are reset to "" and flags to their defaults. A
     * second call with no new events therefore returns empty messages with remove and delete
     * success true and enter_safemode false.
     */
    public GuarderCollecitonPipe getGuarderCollectionObject(Context context){
        SharedPreferences sp = context.getSharedPreferences(SHARE_PREFERENCE, Activity.MODE_PRIVATE);
        hotFixInstallFailStackTrace = readCollectionMsgFromSP(context,"hotfix_install_error", sp);
        hotFixVersionReadFailedMsg = readCollectionMsgFromSP(context, "read_wrong_version", sp);
        guarderCrashStack = readCollectionMsgFromSP(context, "guarder_crash", sp);
        isFileRemoveSuccess = readCollectionMsgFromSP(context,"remove_files_success", sp, true);
        isFileDeleteSuccess = readCollectionMsgFromSP(context,"delete_files_success", sp, true);
        isEnterSafeMode = readCollectionMsgFromSP(context, "enter_safemode", sp, false);
        guarderCollecitonPipe = new GuarderCollecitonPipe(hotFixInstallFailStackTrace, hotFixVersionReadFailedMsg,
                guarderCrashStack, isFileRemoveSuccess, isFileDeleteSuccess, isEnterSafeMode);
        return guarderCollecitonPipe;
    }

    /**
     * Read-once: returns the stored string and blanks it; any exception yields "".
     */
    private String readCollectionMsgFromSP(Context mcontext, String value, SharedPreferences sp){

        String result = "";
        try {
            result = sp.getString(value, "");
            sp.edit().putString(value, "").commit();
        }catch (Exception e){
            result = "";
        }
        return result;
    }
    /**
     * Returns the stored flag and writes the default back. Example: "remove_files_success" stored
     * as false returns false and is reset to true. If an exception occurs, the default is
     * returned.
     */
    private boolean readCollectionMsgFromSP(Context mcontext, String value, SharedPreferences sp, boolean defaultValue){

        try {
            boolean result = sp.getBoolean(value, defaultValue);
            sp.edit().putBoolean(value, defaultValue).commit();
            defaultValue = result;
        }catch (Exception e){
        }
        return defaultValue;
    }
    /**
     * Resets only the in-memory remove flag; the persisted "remove_files_success" value is left
     * alone.
     */
    public void resetCollectionPipeTags(Context mContext){
        isFileRemoveSuccess = true;
    }
    /**
     * Moves files through FileUtils during safe-mode recovery; a false result or an exception is
     * persisted as remove_files_success = false.
     */
    void  removeFilesToTempFolder(Context mContext) {
        SharedPreferences sp = mContext.getSharedPreferences(SHARE_PREFERENCE, Activity.MODE_PRIVATE);
        try {
            isFileRemoveSuccess = FileUtils.getInstance().removeFile(mContext);
            if (!isFileRemoveSuccess){
                sp.edit().putBoolean("remove_files_success",false).commit();
            }
        }catch (Exception e){
            sp.edit().putBoolean("remove_files_success",false).commit();
        }
    }

    /**
     * Passes the chained settings and the GuarderInfo from onsetGuarderInfo as extras; settings
     * never set arrive as null, or 0 for appid.
     */
    void startRepairService(Context context) {
        Intent service_intent = new Intent(context, RepairService.class);
        service_intent.putExtra("app_name", appName);
        service_intent.putExtra("salt", salt);
        service_intent.putExtra("upload_file_url", upLoadFileURL);
        service_intent.putExtra("upload_log_url", uploadLogURL);
        service_intent.putExtra("hot_patch_url", PATCH_URL);
        service_intent.putExtra("appid", appID);
        service_intent.putExtra("guarder",guarder);
        context.startService(service_intent);
    }

    /**
     * Called from startGuarderMode after HotPatch.init; the separate toFixOnAppOnCreated entry
     * point is left for the caller to invoke.
     */
    void toFix(Context context){
        HotFixProxyHolder.getInstance().fix(context);
    }

    public void toFixOnAppOnCreated(Context context){
        HotFixProxyHolder.getInstance().fixOnAppOnCreated(context);
    }

    void recordNeedSafeMode(Context mContext){//标记需要安全模式的程序，即各种坑导致程序无法启动
        SharedPreferences sp = mContext.getSharedPreferences(SHARE_PREFERENCE,Activity.MODE_PRIVATE);
        sp.edit().putBoolean("enter_safe_mode", true).commit();
    }

    void clearNeedSafeModeTag(Context mContext){//清除标记
        SharedPreferences sp = mContext.getSharedPreferences(SHARE_PREFERENCE,Activity.MODE_PRIVATE);
        sp.edit().putBoolean("safemode", false).commit();
    }

    void keepTheSafeModePipeLocal(Context mContext){//记录出现安全模式的管道
        SharedPreferences sp = mContext.getSharedPreferences(SHARE_PREFERENCE,Activity.MODE_PRIVATE);
        sp.edit().putBoolean("enter_safemode",true).commit();
    }

    boolean isNeedEnterSafeMode(Context mContext){//是否为安全模式
        SharedPreferences sp = mContext.getSharedPreferences(SHARE_PREFERENCE, Activity.MODE_PRIVATE);
        return sp.getBoolean("safemode", false);
    }

    @Override
    public void onPatchModify(String curHashValue) {
        try {
            if(!TextUtils.isEmpty(curHashValue)) {
                SharedPreferences sp = mContext.getSharedPreferences(SHARE_PREFERENCE, Activity.MODE_PRIVATE);
                sp.edit().putString("hotpatchmd5", curHashValue).commit();
            }
        }catch (Exception e){
        }
    }

    /**
     * For crashes the app catches itself: it counts them like the uncaught path but does not check
     * the 12-second window. At 3 or more it ends the process with exit code 10 instead of starting
     * safe mode, so the count stays at or above 3 for the next launch.
     */
    public void handledCrashHappen(Context mContext){
        incCrashCount(mContext);
        if (isNeedSafeMode(mContext)) {
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(10);
        }
    }

    /**
     * Process-wide handler that counts start-up crashes and then always forwards them to the
     * handler that was installed before it.
     */
    static class SafeModeCrashHandler implements Thread.UncaughtExceptionHandler{

        private Context mContext;
        private Thread.UncaughtExceptionHandler mDfltExceptionHandler;
        private SafeMode safeMode;
        private static SafeModeCrashHandler instance;

        SafeModeCrashHandler() {
        }

        /**
         * Stores the previous default handler before replacing it, so uncaughtException can chain
         * to it.
         */
        void init(Context context) {
            mContext = context;
            safeMode = SafeMode.getInstance();
            mDfltExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }

        @Override
        public void uncaughtException(Thread t, Throwable e) {
            try{
                // crashes are only counted until the app has run without crashing for the limited time
                if (!safeMode.isAbandonCrashHandler) {
                    // Crashes in other processes, such as the repair process, are not counted.
                    if (ProgressUtils.isMainProgress(mContext)) {
                        safeMode.incCrashCount(mContext);
                        if (safeMode.isNeedSafeMode(mContext)) {
                            // startSafeMode runs before the crash is forwarded, so the flag and
                            // the repair service are in place before the process ends.
                            safeMode.startSafeMode(mContext);
                        }
                    }
                }
            }catch (Throwable ee){
                ee.printStackTrace();
            }
            finally {
                // Forwarding keeps normal crash reporting and termination; without a previous
                // handler, the process is killed with exit code 10.
                if (mDfltExceptionHandler != null) {
                    mDfltExceptionHandler.uncaughtException(t, e);
                } else {
                    android.os.Process.killProcess(android.os.Process.myPid());
                    System.exit(10);
                }
                e.printStackTrace();
            }
        }

    }

    /**
     * Resets the count to 0 so the next launch starts counting afresh. The "safemode" flag tells
     * registerSafeModeInMainProcess to run recovery on that launch, and the repair service is
     * started right away as well.
     */
    void startSafeMode(Context mContext) {
        Log.i(TAG, "repair start");
        clearCrashCount(mContext);
        recordSafeModePoint(mContext);
        startRepairService(mContext);
    }
}
