/*
 * A single shared instance sends three kinds of POST, all using open for the connection setup and
 * isOk for the verdict. upLoadFile writes a multipart body by hand. upLoadRepairLog and upLoadLog
 * build a URL-encoded form with appendParam and send it through postForm. Each upload returns true
 * only for a 2xx answer, turns any IOException into false and always disconnects afterwards.
 */
package com.brivazo.codeblue.command;

import android.content.Context;
import android.util.Log;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The uploads CommandService runs: files with the patch md5 and user id, a repair log, a crash
 * log.
 */
public class Operator {

    private static final String TAG = "Guarder";

    /**
     * Created eagerly; the private constructor keeps it the only instance.
     */
    private static final Operator sInstance = new Operator();

    public static Operator getInstance() {
        return sInstance;
    }

    private Operator() {
    }

    /**
     * One multipart POST: fields userid and hotpatchMD5, then each existing file as "file".
     */
    public boolean upLoadFile(Context context, String url, String userid, ArrayList<String> filePaths, String hotpatchMD5) {
        // A time-based boundary marks where each part starts and must not occur inside any part's
        // bytes.
        String boundary = "----guarder" + System.currentTimeMillis();
        HttpURLConnection conn = null;
        try {
            conn = open(url, "multipart/form-data; boundary=" + boundary);
            DataOutputStream out = new DataOutputStream(conn.getOutputStream());
            writeField(out, boundary, "userid", userid);
            writeField(out, boundary, "hotpatchMD5", hotpatchMD5);
            if (filePaths != null) {
                for (String path : filePaths) {
                    File file = new File(path);
                    // Paths that don't name an existing regular file are skipped; an upload with
                    // none still sends the two fields.
                    if (!file.isFile()) {
                        continue;
                    }
                    out.writeBytes("--" + boundary + "\r\n");
                    out.writeBytes("Content-Disposition: form-data; name=\"file\"; filename=\"" + file.getName() + "\"\r\n");
                    out.writeBytes("Content-Type: application/octet-stream\r\n\r\n");
                    // An unreadable file throws IOException, which ends the whole upload as false.
                    InputStream in = new FileInputStream(file);
                    try {
                        // Copies in 4096-byte chunks, so a large file is never held in memory
                        // whole.
                        byte[] buf = new byte[4096];
                        int len;
                        while ((len = in.read(buf)) != -1) {
                            out.write(buf, 0, len);
                        }
                    } finally {
                        in.close();
                    }
                    out.writeBytes("\r\n");
                }
            }
            // The boundary with a trailing -- marks the end of the multipart body.
            out.writeBytes("--" + boundary + "--\r\n");
            // Closing first finishes the body before getResponseCode reads the answer.
            out.close();
            return isOk(conn);
        } catch (IOException e) {
            Log.i(TAG, "upload file failed " + e);
            return false;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * The log map as a form POST.
     */
    public boolean upLoadRepairLog(String url, HashMap<String, String> message) {
        // A null map posts an empty body; pair order follows the HashMap's iteration order.
        StringBuilder body = new StringBuilder();
        if (message != null) {
            for (Map.Entry<String, String> entry : message.entrySet()) {
                appendParam(body, entry.getKey(), entry.getValue());
            }
        }
        return postForm(url, body.toString());
    }

    /**
     * The log text as the form field "log".
     */
    public boolean upLoadLog(String url, String log) {
        StringBuilder body = new StringBuilder();
        // e.g. the log a b&c is sent as log=a+b%26c.
        appendParam(body, "log", log);
        return postForm(url, body.toString());
    }

    private boolean postForm(String url, String body) {
        HttpURLConnection conn = null;
        try {
            conn = open(url, "application/x-www-form-urlencoded; charset=UTF-8");
            conn.getOutputStream().write(body.getBytes("UTF-8"));
            conn.getOutputStream().close();
            return isOk(conn);
        } catch (IOException e) {
            Log.i(TAG, "upload log failed " + e);
            return false;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private HttpURLConnection open(String url, String contentType) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        // 20-second limits for connecting and for each read of the answer.
        conn.setConnectTimeout(20000);
        conn.setReadTimeout(20000);
        conn.setDoOutput(true);
        conn.setRequestMethod("POST");
        conn.setRequestProperty("Content-Type", contentType);
        return conn;
    }

    private boolean isOk(HttpURLConnection conn) throws IOException {
        int code = conn.getResponseCode();
        // Any 2xx counts as success; 3xx, 4xx and 5xx give false.
        return code >= 200 && code < 300;
    }

    private static void writeField(DataOutputStream out, String boundary, String name, String value) throws IOException {
        out.writeBytes("--" + boundary + "\r\n");
        out.writeBytes("Content-Disposition: form-data; name=\"" + name + "\"\r\n\r\n");
        // writeBytes keeps only the low byte of each char, so the value is written as UTF-8 bytes
        // instead; null is sent as an empty value.
        out.write((value == null ? "" : value).getBytes("UTF-8"));
        out.writeBytes("\r\n");
    }

    private static void appendParam(StringBuilder body, String key, String value) {
        try {
            // The '&' goes only between pairs, never before the first one.
            if (body.length() > 0) {
                body.append('&');
            }
            body.append(URLEncoder.encode(key, "UTF-8")).append('=')
                    .append(URLEncoder.encode(value == null ? "" : value, "UTF-8"));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
