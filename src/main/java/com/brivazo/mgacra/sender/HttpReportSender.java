/*
 * Sends one crash report as a URL-encoded form POST to REPORT_URL. The body joins, in order, the
 * report's fields, the params and extra params maps shared by every instance, and the last log
 * text from setLog; entries with null values are skipped. An answer outside 200–299, or any
 * IOException, comes out as ReportSenderException. The shared maps are concurrent and the log is
 * volatile, so other threads may fill them while a send runs.
 */
package com.brivazo.mgacra.sender;

import android.content.Context;

import com.brivazo.mgacra.collector.CrashReportData;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Posts a report as a form to the crash server (REPORT_URL), together with the app's extra
 * information (getParams), the user (getExtraParams) and the last log set.
 */
public class HttpReportSender implements ReportSender {

    /** Where reports go; a setting, so another server can take them. */
    public static String REPORT_URL = "http://crash.example/mobile/crash_log/android";

    /**
     * getParams returns this map itself, so callers put entries straight into it; they stay for
     * the process and go with every report.
     */
    private static final Map<String, String> sParams = new ConcurrentHashMap<String, String>();
    private static final Map<String, String> sExtraParams = new ConcurrentHashMap<String, String>();
    /**
     * Only one log is kept: a later setLog replaces it, and null leaves the "log" field out.
     */
    private static volatile String sLog;

    private final Context mContext;

    public HttpReportSender(Context context) {
        mContext = context;
    }

    public static Map<String, String> getParams() {
        return sParams;
    }

    public static Map<String, String> getExtraParams() {
        return sExtraParams;
    }

    public static void setLog(String log) {
        sLog = log;
    }

    @Override
    public void send(CrashReportData crashReportData) throws ReportSenderException {
        sendCustomCrash(crashReportData);
    }

    public void sendCustomCrash(CrashReportData crashReportData) throws ReportSenderException {
        StringBuilder body = new StringBuilder();
        appendAll(body, crashReportData);
        appendAll(body, sParams);
        appendAll(body, sExtraParams);
        if (sLog != null) {
            append(body, "log", sLog);
        }
        HttpURLConnection connection = null;
        try {
            // REPORT_URL is read at each send, so a new value applies from the next report on.
            connection = (HttpURLConnection) new URL(REPORT_URL).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = connection.getOutputStream();
            // Encoded once as UTF-8, the charset named in the Content-Type header.
            out.write(body.toString().getBytes("UTF-8"));
            out.close();
            int code = connection.getResponseCode();
            // For codes of 400 and up HttpURLConnection gives the body through getErrorStream,
            // which may be null; the answer is only closed here, never read.
            InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
            if (in != null) {
                in.close();
            }
            // Only 200–299 counts as delivered; for example 304 or 500 throws here, and the catch
            // below passes it on unchanged because ReportSenderException is not an IOException.
            if (code < 200 || code >= 300) {
                throw new ReportSenderException("crash report answered " + code);
            }
        } catch (IOException e) {
            // Covers connect, write and read failures, including the 15 s timeouts.
            throw new ReportSenderException("crash report not sent", e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static void appendAll(StringBuilder body, Map<String, String> map) {
        for (Map.Entry<String, String> entry : map.entrySet()) {
            // ConcurrentHashMap never holds null values, but the report map may. Skipping nulls
            // keeps URLEncoder.encode from being handed null.
            if (entry.getValue() != null) {
                append(body, entry.getKey(), entry.getValue());
            }
        }
    }

    private static void append(StringBuilder body, String key, String value) {
        try {
            // Puts a separator before every pair but the first, so "a=1" followed by b gives
            // "a=1&b=2".
            if (body.length() > 0) {
                body.append('&');
            }
            body.append(URLEncoder.encode(key, "UTF-8")).append('=').append(URLEncoder.encode(value, "UTF-8"));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
