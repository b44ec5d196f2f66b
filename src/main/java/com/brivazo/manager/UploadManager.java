package com.brivazo.manager;

import android.content.Context;
import android.util.Log;

import com.brivazo.utils.VegetaglassConfig;
import com.brivazo.vegetaglass.UploadCallBack;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

/**
 * Sends the statistics to the collector over HTTP: the log files of LogFileManager (type 1 normal
 * events, 2 network events; 3 is the device info), single events sent at once, and crash reports
 * to the crash url of VegetaglassConfig. A log file goes when it has reached the config's max file
 * size, when the config's max time has passed since the type was last sent, or always for
 * upload(0); it is deleted once the collector has taken it.
 */
public class UploadManager {

    private static final String TAG = "UploadManager";
    private static final Charset UTF_8 = Charset.forName("UTF-8");
    private static final int TIMEOUT = 15 * 1000;

    public static final int TYPE_DEVICE = 3;
    public static final String DEFAULT_UPLOAD_URL = "http://log.shop.example/mobile/collect/android";

    private static volatile String sUploadUrl = DEFAULT_UPLOAD_URL;

    private static UploadManager sInstance;

    private final Context mContext;
    private final long[] mLastUploadTime = new long[TYPE_DEVICE + 1];

    public static synchronized UploadManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new UploadManager(context.getApplicationContext() != null
                    ? context.getApplicationContext() : context);
        }
        return sInstance;
    }

    private UploadManager(Context context) {
        mContext = context;
    }

    /**
     * The collector the statistics go to.
     */
    public static void setUploadUrl(String url) {
        sUploadUrl = url;
    }

    public static String getUploadUrl() {
        return sUploadUrl;
    }

    /**
     * Sends the log files of the type that are due; type 0 sends every log file now.
     */
    public void upload(int type) {
        LogFileManager logFileManager = LogFileManager.getInstance(mContext);
        VegetaglassConfig config = VegetaglassConfig.getInstance();
        synchronized (logFileManager) {
            ArrayList<File> files = logFileManager.getLogFileList(type);
            for (File file : files) {
                int fileType = typeOf(file);
                if (fileType < 0 || file.length() == 0) {
                    continue;
                }
                long now = System.currentTimeMillis();
                boolean due = type == 0 || file.length() >= config.maxFileSize()
                        || now - mLastUploadTime[fileType] >= config.maxTimeDiff();
                if (!due) {
                    continue;
                }
                try {
                    post(collectorUrl(fileType, false), "text/plain; charset=utf-8", readFile(file),
                            config.gzipEnable());
                    file.delete();
                    mLastUploadTime[fileType] = now;
                } catch (IOException e) {
                    Log.w(TAG, "upload " + file.getName() + " failed: " + e.getMessage());
                }
            }
        }
    }

    /**
     * Sends one event of the type now, not through the log file.
     */
    public void uploadImmediately(int type, String data, boolean isVip) {
        try {
            post(collectorUrl(type, isVip), "text/plain; charset=utf-8", data.getBytes(UTF_8),
                    VegetaglassConfig.getInstance().gzipEnable());
        } catch (IOException e) {
            Log.w(TAG, "upload event failed: " + e.getMessage());
        }
    }

    public void sendDeviceInfo(String data) {
        uploadImmediately(TYPE_DEVICE, data, false);
    }

    /**
     * Posts the crash text as the "stack" field to the crash url; a failure throws, so the caller
     * can try again.
     */
    public void sendCrash(String data) throws IOException {
        String body = "stack=" + URLEncoder.encode(data, "UTF-8");
        post(VegetaglassConfig.getInstance().getCrashReportUrl(), "application/x-www-form-urlencoded",
                body.getBytes(UTF_8), false);
    }

    /**
     * Posts the web crash data to its url, the params in the query; the answer, or the failure,
     * goes to the callback.
     */
    public void sendCrashForWeb(String url, Map<String, Object> params, byte[] data, UploadCallBack callBack) {
        try {
            StringBuilder query = new StringBuilder(url);
            if (params != null) {
                char sep = url.indexOf('?') < 0 ? '?' : '&';
                for (Map.Entry<String, Object> entry : params.entrySet()) {
                    query.append(sep).append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                            .append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
                    sep = '&';
                }
            }
            String answer = post(query.toString(), "application/octet-stream",
                    data == null ? new byte[0] : data, false);
            if (callBack != null) {
                callBack.onSuccess(new JSONObject(answer));
            }
        } catch (HttpException e) {
            if (callBack != null) {
                callBack.onFailed(e.code, e.getMessage());
            }
        } catch (Exception e) {
            if (callBack != null) {
                callBack.onFailed(-1, String.valueOf(e.getMessage()));
            }
        }
    }

    private static int typeOf(File file) {
        String name = file.getName();
        String number = name.substring(LogFileManager.FILE_PREFIX.length(),
                name.length() - LogFileManager.FILE_SUFFIX.length());
        try {
            int type = Integer.parseInt(number);
            return type > 0 && type < TYPE_DEVICE ? type : -1;
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static String collectorUrl(int type, boolean isVip) throws IOException {
        String url = sUploadUrl;
        StringBuilder sb = new StringBuilder(url).append(url.indexOf('?') < 0 ? '?' : '&');
        sb.append("type=").append(type);
        sb.append("&appid=").append(URLEncoder.encode(VegetaglassConfig.getInstance().getAppID(), "UTF-8"));
        if (isVip) {
            sb.append("&vip=1");
        }
        return sb.toString();
    }

    private static byte[] readFile(File file) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            return readAll(in);
        } finally {
            in.close();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /**
     * POSTs the body and gives the answer's text; an answer other than 200 throws HttpException.
     */
    private static String post(String url, String contentType, byte[] body, boolean gzip) throws IOException {
        if (gzip) {
            ByteArrayOutputStream zipped = new ByteArrayOutputStream();
            GZIPOutputStream out = new GZIPOutputStream(zipped);
            out.write(body);
            out.close();
            body = zipped.toByteArray();
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", contentType);
            if (gzip) {
                conn.setRequestProperty("Content-Encoding", "gzip");
            }
            conn.setFixedLengthStreamingMode(body.length);
            OutputStream out = conn.getOutputStream();
            try {
                out.write(body);
            } finally {
                out.close();
            }
            int code = conn.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new HttpException(code, conn.getResponseMessage());
            }
            InputStream in = conn.getInputStream();
            try {
                return new String(readAll(in), UTF_8);
            } finally {
                in.close();
            }
        } finally {
            conn.disconnect();
        }
    }

    private static class HttpException extends IOException {
        final int code;

        HttpException(int code, String message) {
            super("HTTP " + code + " " + message);
            this.code = code;
        }
    }
}
