/*
 * Thread that sends one crash report through the given ReportSender. If the send throws
 * ReportSenderException, it saves the report under its key through CrashReportFinder for a later
 * resend. ErrorReporter joins this thread before ending the process.
 */
package com.brivazo.mgacra;

import android.content.Context;

import com.brivazo.mgacra.collector.CrashReportData;
import com.brivazo.mgacra.sender.ReportSender;
import com.brivazo.mgacra.sender.ReportSenderException;
import com.brivazo.mgacra.utils.CrashReportFinder;

/**
 * Sendworker
 */
final class SendWorker extends Thread {

    private final Context mContext;


    private ReportSender mReportSender;

    private CrashReportData mCrashReportData;

    private String mReportKey;

    public SendWorker(Context context, ReportSender sender, String key, CrashReportData crashReportData) {
        mContext = context;
        mReportSender = sender;
        mReportKey = key;
        mCrashReportData = crashReportData;
    }

    @Override
    public void run() {
        // A null report or sender skips the send and also skips the save.
        if (mCrashReportData != null && mReportSender != null) {
            try {
                mReportSender.send(mCrashReportData);
            } catch (ReportSenderException e) {
                CrashReportFinder.getInstance(mContext).saveCrashReportKey(mReportKey, mCrashReportData);
            }
        }
    }
}
