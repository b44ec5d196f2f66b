/*
 * Static entry point of the crash reporter. init runs once: it creates the ErrorReporter that
 * catches uncaught exceptions and, when enabled, configures Bugly with channel, version and device
 * id. The setters store extra fields in HttpReportSender's static maps and copy some of them to
 * Bugly. sendCatchCrash and sendStackCrash build type-1 and type-2 reports and pass them to
 * sendCrash. sendCrash sends each report on its own thread and saves it through CrashReportFinder
 * when the send fails, for ErrorReporter to resend later. init must come first, since the send
 * paths read mContext.
 */
package com.brivazo.mgacra;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.util.Log;

import com.brivazo.mgacra.collector.CrashReportData;
import com.brivazo.mgacra.collector.CrashReportDataFactory;
import com.brivazo.mgacra.sender.HttpReportSender;
import com.brivazo.mgacra.sender.ReportSenderException;
import com.brivazo.mgacra.utils.CrashReportFinder;
import com.brivazo.mgacra.utils.ParamsHelper;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.Map;

/**
 * 错误汇报类
 */
public class MGACRA {
    public static final String LOG_TAG = MGACRA.class.getSimpleName();

    /**
     * Read by every setter to decide whether to mirror a value to Bugly; init overwrites it.
     */
    static boolean sIsSupportBugly = true;
    private static Context mContext;

    private static ErrorReporter errorReporterSingleton = null;

    /**
     * Kicks off the reporting on the current (UI) thread.
     * Later calls only log an error and do nothing.
     *
     * @param context Anything that allows access to the application Context.
     */
    public static void init(Context context) {
        init(context, true);
    }

    public static void init(Context context, boolean isEnableBugly) {
        // The guard uses mContext, so a later call with a different isEnableBugly flag changes
        // nothing.
        if (mContext != null) {
            Log.e(LOG_TAG, "init called more than once. Won't do anything more.");
            return;
        } else {
            mContext = context;
        }

        sIsSupportBugly = isEnableBugly;

        // From here uncaught exceptions are caught, but a report is sent only once setReportSender
        // has supplied a sender.
        errorReporterSingleton = new ErrorReporter(mContext);

        if (isEnableBugly) {
            try {
                CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(mContext);
                strategy.setAppChannel(ParamsHelper.getInstance().getChannel(mContext));
                PackageInfo packageInfo = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
                String sVersion = packageInfo.versionName;
                strategy.setAppVersion(sVersion);
                strategy.setDeviceID(ParamsHelper.getInstance().getDeviceId(context));
                CrashReport.initCrashReport(mContext, "YOUR_BUGLY_APP_ID", false, strategy);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Retrieve the initialized ErrorReporter after <code>init</code> is called.
     *
     * @return the singleton ErrorReporter for attaching custom data or sending
     * errors.
     * @throws IllegalStateException if this is called before <code>init</code>
     */
    public static ErrorReporter getErrorReporter() {
        if (errorReporterSingleton == null) {
            throw new IllegalStateException("Cannot access ErrorReporter before MGACRA#init");
        }

        return errorReporterSingleton;
    }


    /**
     * 设置附加信息
     */
    public static void setInfo(String key, String value) {
        // Goes to the params map, while uid and uname go to the separate extra-params map.
        HttpReportSender.getParams().put(key, value);
    }

    public static void setInfoForBugly(String key, String value) {
        // When Bugly is disabled this does nothing, and the app's own reports never receive the
        // value.
        if (sIsSupportBugly) {
            CrashReport.putUserData(mContext, key, value);
        }
    }

    /**
     * 设置上报用户
     */
    public static void setUserId(String uid) {
        HttpReportSender.getExtraParams().put("uid", uid);

        if (sIsSupportBugly) {
            CrashReport.setUserId(uid);
        }
    }

    /**
     * 设置hotfix版本
     */
    public static void setHotfix(String hotfix) {
        HttpReportSender.getParams().put("hotfix", hotfix);

        if (sIsSupportBugly) {
            CrashReport.putUserData(mContext, "hotfix", hotfix);
        }
    }

    /**
     * 设置log
     */
    public static void setLog(String log) {
        HttpReportSender.setLog(log);
    }

    /**
     * 设置用户名
     */
    public static void setUserName(String username) {
        // Only HttpReportSender gets the name; Bugly is not told.
        HttpReportSender.getExtraParams().put("uname", username);
    }

    public static void sendCatchCrash(Throwable throwable) {
        sendCatchCrash(throwable, null);
    }

    /**
     * params may be null, as the one-argument overload passes. The report goes to HttpReportSender
     * and, when enabled, also to Bugly.
     */
    public static void sendCatchCrash(Throwable throwable, Map<String, String> params) {
        CrashReportDataFactory reportDataFactory = new CrashReportDataFactory(mContext);
        // 1: 已捕获的异常
        CrashReportData crashReportData = reportDataFactory.createCrashData(throwable, 1, params);
        sendCrash(crashReportData);
        if (sIsSupportBugly) {
            CrashReport.postCatchedException(throwable);
        }
    }

    /**
     * The report is built from a raw stack string with no throwable, so Bugly is not notified.
     */
    public static void sendStackCrash(String stack) {
        CrashReportDataFactory reportDataFactory = new CrashReportDataFactory(mContext);
        // 2: 堆栈上报
        CrashReportData crashReportData = reportDataFactory.createReportData(stack, 2);
        sendCrash(crashReportData);
    }

    /**
     * 异步上报，失败时保存以便后续发送
     */
    static void sendCrash(final CrashReportData crashReportData) {
        // A null report is dropped without saving.
        if (crashReportData != null) {
            // Created before the thread starts, so every failure path saves under the same key.
            final String reportKey = ParamsHelper.getInstance().getReportFileName();

            try {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // A new HttpReportSender is made for each report, independent of the
                            // sender set on ErrorReporter.
                            HttpReportSender httpReportSender = new HttpReportSender(mContext);
                            httpReportSender.sendCustomCrash(crashReportData);
                        } catch (ReportSenderException e) {
                            // Only ReportSenderException saves the report. A runtime exception
                            // drops it, as ErrorReporter drops a stored one, without ending the app.
                            CrashReportFinder.getInstance(mContext).saveCrashReportKey(reportKey, crashReportData);
                        } catch (RuntimeException e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
            } catch (IllegalMonitorStateException e) {
                CrashReportFinder.getInstance(mContext).saveCrashReportKey(reportKey, crashReportData);
            } catch (InternalError ex) {
                CrashReportFinder.getInstance(mContext).saveCrashReportKey(reportKey, crashReportData);
            }
        }
    }
}
