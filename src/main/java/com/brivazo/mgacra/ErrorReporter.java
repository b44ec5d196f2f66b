/*
 * Catches uncaught exceptions for the whole process and tries to send a crash report before the
 * app dies. The constructor saves the previous default handler and installs this object in its
 * place. On a crash, uncaughtException records the thread and throwable and builds a type-0
 * report. A SendWorker sends that report through the sender set by setReportSender. A
 * DefaultHandlerThread waits for that worker, then passes the crash to the previous handler or
 * kills the process. setReportSender also schedules a resend of reports saved on earlier runs when
 * a send failed.
 */
package com.brivazo.mgacra;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Handler;
import android.os.Looper;

import com.brivazo.mgacra.collector.CrashReportData;
import com.brivazo.mgacra.collector.CrashReportDataFactory;
import com.brivazo.mgacra.sender.HttpReportSender;
import com.brivazo.mgacra.sender.ReportSender;
import com.brivazo.mgacra.sender.ReportSenderException;
import com.brivazo.mgacra.utils.CrashReportFinder;
import com.brivazo.mgacra.utils.ParamsHelper;

import java.util.List;
import java.util.Set;

public class ErrorReporter implements Thread.UncaughtExceptionHandler {

    /**
     * Captured before this object replaces it, so the crash can still reach the previous handler
     * afterwards.
     */
    private final Thread.UncaughtExceptionHandler mDfltExceptionHandler;

    private final Context mContext;

    /**
     * Null until setReportSender is called; while it is null, SendWorker skips sending.
     */
    private ReportSender mReportSender;

    private final CrashReportDataFactory mCrashReportDataFactory;

    //兜底，把异常上报完成后再kill掉进程
    class DefaultHandlerThread extends Thread {
        SendWorker sendWorker;

        public DefaultHandlerThread(SendWorker sendWorker) {
            this.sendWorker = sendWorker;
        }

        @Override
        public void run() {
            try {
                if (sendWorker != null) {
                    // Waits until the send attempt, or the save after a failed send, has finished,
                    // so the process is not ended mid-send; an interrupt is only printed.
                    sendWorker.join();
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            // Debuggable builds and the main process hand the crash to the previous handler. A
            // secondary process in a release build is killed and exits with status 1.
            if (isDebuggable()) {
                mDfltExceptionHandler.uncaughtException(brokenThread, unhandledThrowable);
            } else {
                if (shouldInit(mContext)) {
                    mDfltExceptionHandler.uncaughtException(brokenThread, unhandledThrowable);
                } else {
                    android.os.Process.killProcess(android.os.Process.myPid());
                    System.exit(1);
                }
            }
        }
    }

    /**
     * Written by uncaughtException before handleException starts DefaultHandlerThread;
     * Thread.start makes these writes visible to that thread's run.
     */
    private Throwable unhandledThrowable;
    private Thread brokenThread;

    ErrorReporter(Context context) {
        mContext = context;

        mCrashReportDataFactory = new CrashReportDataFactory(context);

        // Must run before the registration below, or it would capture this object and the fallback
        // paths would call back into it.
        mDfltExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();

        // 注册为默认异常处理
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        try {
            brokenThread = t;
            unhandledThrowable = e;
            handleException(e);
        } catch (Throwable e2) {
            if (mDfltExceptionHandler != null) {
                mDfltExceptionHandler.uncaughtException(t, e);
            }
        }

    }

    /**
     * Returns the started worker so DefaultHandlerThread can join it.
     */
    SendWorker startSendingReports(String key, CrashReportData crashReportData) {
        SendWorker worker = new SendWorker(mContext, mReportSender, key, crashReportData);
        worker.start();
        return worker;
    }

    private void handleException(Throwable e) {
        if (e == null) {
            // A null throwable is replaced so the factory always receives one.
            e = new Exception("Report requested by developer");
        }
        // 0: 未捕获的崩溃
        CrashReportData report = mCrashReportDataFactory.createCrashData(e, 0);
        // Names the saved entry if the send fails.
        String key = ParamsHelper.getInstance().getReportFileName();
        SendWorker sendWorker = startSendingReports(key, report);
        //用兜底显示异常
        DefaultHandlerThread defaultHandlerThread = new DefaultHandlerThread(sendWorker);
        // Started without waiting, so uncaughtException returns at once while the helper thread
        // decides how the process ends.
        defaultHandlerThread.start();
    }

    boolean isDebuggable() {
        boolean result = false;
        try {
            ApplicationInfo app_info = mContext.getApplicationInfo();
            // Any exception while reading the flags leaves the result false.
            if ((app_info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
                result = true;
            } else {
                result = false;
            }


        } catch (Exception e) {

        }
        return result;
    }

    /**
     * Returns false only when this pid is listed under a name other than the package name; a null
     * list or a missing pid counts as the main process.
     */
    boolean shouldInit(Context context) {
        boolean isMainProcess = true;
        ActivityManager am = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        if (processInfos != null) {
            String mainProcessName = context.getPackageName();
            int myPid = android.os.Process.myPid();
            for (ActivityManager.RunningAppProcessInfo info : processInfos) {
                if (info.pid == myPid) {
                    if (mainProcessName.equals(info.processName)) {
                        isMainProcess = true;
                    } else {
                        isMainProcess = false;
                    }
                    break;
                }
            }
        }

        return isMainProcess;
    }

    /**
     * 注册错误接收
     *
     * @param reportSender 接收者
     */
    public void setReportSender(final ReportSender reportSender) {
        mReportSender = reportSender;

        // Each call posts a new check to the main looper 2000 ms later; any throwable from the
        // check is swallowed.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    checkReportsOnApplicationStart();
                } catch (Throwable e) {
                }
            }
        }, 2000);
    }

    private void checkReportsOnApplicationStart() {
        Set<String> keyList = CrashReportFinder.getInstance(mContext).getCrashReportKey();
        if (keyList == null || keyList.size() == 0) {
            return;
        }
        int count = 0;
        for (final String key : keyList) {
            // At most five saved reports are resent per check. Keys whose data loads as null do
            // not count toward the five, so a set of seven keys with two unreadable entries can
            // still start five sends.
            if (count < 5) {
                final CrashReportData crashReportData = CrashReportFinder.getInstance(mContext).getCrashReportDataByKey(key);
                if (crashReportData != null) {
                    count++;
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                HttpReportSender httpReportSender = new HttpReportSender(mContext);
                                httpReportSender.sendCustomCrash(crashReportData);
                                // A stored key is removed after a successful send or a
                                // RuntimeException; a ReportSenderException keeps it for the next
                                // check.
                                CrashReportFinder.getInstance(mContext).deleteKeyFromSp(key);
                            } catch (RuntimeException e) {
                                //运行时异常时同样删除该记录
                                CrashReportFinder.getInstance(mContext).deleteKeyFromSp(key);
                            } catch (ReportSenderException e) {
                                //转移后续发送
                            }
                        }
                    }).start();
                }
            } else {
                break;
            }
        }
    }

    /**
     * Returns null until setReportSender has been called.
     */
    public ReportSender getmReportSender() {
        return mReportSender;
    }
}
