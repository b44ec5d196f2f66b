/*
 * Runs a short repair pass and then ends its own process. Each start reads the patch server
 * settings from the Intent and registers this service as HotPatch's patch listener. It then asks
 * HotPatchUtils, on a new thread, to fetch the patch config. The process is killed either when the
 * listener reports a non-empty patch hash, after that hash is saved, or when the 15-second timer
 * fires, whichever happens first.
 */
package com.brivazo.codeblue.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.brivazo.codeblue.IGuarder;
import com.brivazo.codeblue.hotpatch.HotPatch;
import com.brivazo.codeblue.hotpatch.HotPatchUtils;
import com.brivazo.hotpatch.BreakPreverified;

public class RepairService extends Service implements HotPatch.OnPatchModifyListener {
    private static final String TAG = "Guarder";
    private String appName;
    private String salt;
    private String PATCH_URL;
    private String uploadLogPath;
    private boolean fileFlag = false;//文件是否删除的标记变量，默认文件没有被删除
    private boolean hotpatchFlag = false;
    private boolean isDownLoading = false;
    /**
     * This Handler is created without a Looper, so it binds to the thread that builds the service,
     * and the kill timer runs there.
     */
    private Handler handler = new Handler();
    private int appID;
    private IGuarder guarder;

    public RepairService() {
        if(Boolean.FALSE){
            try {
                Class aClass = BreakPreverified.class;
            } catch (Throwable e) {

            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }


    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        Log.i(TAG, "repair service start");
        // The timer is armed before any other step, so the process still dies after 15 seconds if
        // the request hangs or never reports. Every start arms one more timer, and the earliest
        // one to fire ends the process.
        killTheRepairProcessByTime(handler, 15, this);
        HotPatch.instance().setOnPatchModifyListener(this);
        initParameters(intent);
        HotPatch.instance().setByRepairService(true);
        // A start that arrives while a request is running only refreshes the parameters and the
        // timer. It does not launch a second request.
        if (isDownLoading) {
            return super.onStartCommand(intent, flags, startId);
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                isDownLoading = true;
                HotPatchUtils.instance().requestHotPatchConfig(getApplicationContext(), HotPatchUtils.instance().makeUrl(getApplicationContext(), PATCH_URL, appName, salt, guarder), guarder);
            }
        }).start();
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 初始化传过来的参数
     *
     * @param intent
     */
    void initParameters(Intent intent) {
        appName = intent.getStringExtra("app_name");//app名字
        salt = intent.getStringExtra("salt");//签名
        uploadLogPath = intent.getStringExtra("upload_log_url");//上传错误日志的url
        PATCH_URL = intent.getStringExtra("hot_patch_url");//补丁下载url
        appID = intent.getIntExtra("appid", -1);
        // A missing extra leaves guarder null. The value is passed on to both makeUrl and
        // requestHotPatchConfig.
        guarder = (IGuarder) intent.getParcelableExtra("guarder");
    }

    /**
     * 在规定时间杀死守护进程中的修复进程
     *
     * @param handler
     */
    void killTheRepairProcessByTime(final Handler handler, final int seconds, final Context mContext) {
        // The seconds value is turned into milliseconds, so 15 gives a 15000 ms delay. stopSelf on
        // its own would leave the process alive, which is why the pid is killed afterwards.
        handler.postDelayed(new Runnable() {
            public void run() {
                stopSelf();
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        }, seconds * 1000);
    }

    @Override
    public void onPatchModify(String curHashValue) {
        // A null or empty hash is ignored, and the timer is left to end the process. A non-empty
        // hash is written with commit(), which writes before returning, so it is on disk before
        // the kill. FileUtils.deleteMGFiles later reads this same key to decide which prefs file
        // to keep.
        if (!TextUtils.isEmpty(curHashValue)) {
            isDownLoading = false;
            hotpatchFlag = true;
            SharedPreferences sp = getSharedPreferences("app_safe_mode", Context.MODE_PRIVATE);
            sp.edit().putString("hotpatchmd5", curHashValue).commit();
            stopSelf();
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }
}
