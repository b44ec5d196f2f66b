package com.brivazo.mgacra.sender;

import com.brivazo.mgacra.collector.CrashReportData;

/**
 * Delivers a crash report; throws when it could not, so the report is kept for a later start.
 */
public interface ReportSender {

    void send(CrashReportData crashReportData) throws ReportSenderException;
}
