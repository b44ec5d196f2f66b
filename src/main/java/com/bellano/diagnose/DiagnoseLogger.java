/*
 * Batches network diagnosis records in a JSON file in the app cache directory and posts them to a
 * feedback endpoint. sendDiagnose reads the stored batch and appends the new record. It then
 * either rewrites the file or, once the oldest record is over a minute old, posts the whole batch
 * and clears the file. sendMonitor skips the file and posts a one-record batch at once. Both paths
 * end in postNetworkDiagnoseFeedback, which adds device id and version query parameters before
 * handing the JSON to the shared API client.
 */
package com.bellano.diagnose;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.bellano.api.BaseApi;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

class DiagnoseLogger {

    private static final String LOG_TAG = "__diagnose__Logger";
    private static final String URL_STRING = "http://ipservice.example/ipservice?func=feedback&type=diagnosis&ua=android";
    private static final String DIAGNOSE_FILENAME = "network_diagnose.json";
    /**
     * Batch window of 60,000 ms, counted from firstSaveTime; the first sendDiagnose call made
     * later than this posts the batch.
     */
    private static final long LOCAL_CACHE_TIME = 1000 * 60 * 1; // 1 分钟

    /**
     * A null record is ignored. firstSaveTime is set only when a batch starts, so the window runs
     * from the oldest record, not the latest one.
     */
    public void sendDiagnose(Context ctx, NetworkDiagnoseFeedbackData feedbackData) {
        if (feedbackData == null) {
            return;
        }
        BatchNetworkDiagnoseFeedbackData batchDiagnoseFeedbackData = readDiagnoseFeedbackData(ctx);
        long now = System.currentTimeMillis();
        // Null here covers a missing file, an unreadable or unparsable file, and a file holding
        // the JSON null written after a send; each starts a fresh batch that overwrites the file.
        if (batchDiagnoseFeedbackData == null) {
            // 第一次调用
            batchDiagnoseFeedbackData = new BatchNetworkDiagnoseFeedbackData();
            batchDiagnoseFeedbackData.firstSaveTime = now;
            batchDiagnoseFeedbackData.lastSaveTime = now;
            batchDiagnoseFeedbackData.requests = new CopyOnWriteArrayList<NetworkDiagnoseFeedbackData>();
            batchDiagnoseFeedbackData.requests.add(feedbackData);
            writeDiagnoseFeedbackData(ctx, batchDiagnoseFeedbackData);
        } else {
            // The test is strictly greater: with firstSaveTime 1000, a call at 61000 still appends
            // and rewrites, while one at 61001 posts the batch including the new record.
            if (now > batchDiagnoseFeedbackData.firstSaveTime + LOCAL_CACHE_TIME) {
                // 第一条信息超过了1分钟，发送信息
                batchDiagnoseFeedbackData.lastSaveTime = now;
                // A stored file without a requests key leaves this list null after Gson parsing.
                if (batchDiagnoseFeedbackData.requests == null) {
                    batchDiagnoseFeedbackData.requests = new CopyOnWriteArrayList<NetworkDiagnoseFeedbackData>();
                }
                batchDiagnoseFeedbackData.requests.add(feedbackData);
                postNetworkDiagnoseFeedback(batchDiagnoseFeedbackData);
                // Gson writes null as the literal null, which readDiagnoseFeedbackData parses back
                // to null, so the next call starts a new batch; the file is cleared without any
                // result from the post being checked.
                writeDiagnoseFeedbackData(ctx, null);
            } else {
                batchDiagnoseFeedbackData.lastSaveTime = now;
                if (batchDiagnoseFeedbackData.requests == null) {
                    batchDiagnoseFeedbackData.requests = new CopyOnWriteArrayList<NetworkDiagnoseFeedbackData>();
                }
                batchDiagnoseFeedbackData.requests.add(feedbackData);
                writeDiagnoseFeedbackData(ctx, batchDiagnoseFeedbackData);
            }
        }
    }

    /**
     * Posts one record immediately without touching the cache file; both save times stay 0.
     */
    public void sendMonitor(NetworkDiagnoseFeedbackData feedbackData) {
        if (feedbackData == null) {
            return;
        }
        BatchNetworkDiagnoseFeedbackData batchDiagnoseFeedbackData = new BatchNetworkDiagnoseFeedbackData();
        batchDiagnoseFeedbackData.requests = new CopyOnWriteArrayList<NetworkDiagnoseFeedbackData>();
        batchDiagnoseFeedbackData.requests.add(feedbackData);
        postNetworkDiagnoseFeedback(batchDiagnoseFeedbackData);
    }

    /**
     * Returns null if the file is missing or if any read or parse error occurs, since every
     * exception is caught and only printed.
     */
    private BatchNetworkDiagnoseFeedbackData readDiagnoseFeedbackData(Context ctx) {
        File dataFile = new File(ctx.getCacheDir(), DIAGNOSE_FILENAME);
        if (!dataFile.exists()) {
            return null;
        }

        InputStream in = null;
        BatchNetworkDiagnoseFeedbackData feedbackData = null;
        try {
            in = new BufferedInputStream(new FileInputStream(dataFile));
            byte[] buffer = new byte[512];
            int readCount;
            ByteArrayOutputStream bytes = new ByteArrayOutputStream(512);
            while ((readCount = in.read(buffer)) != -1) {
                // Keeps the write bounds inside the buffer even if read reports an out-of-range
                // count.
                readCount = readCount < 0 ? 0 : (readCount > buffer.length ? buffer.length : readCount);
                bytes.write(buffer, 0, readCount);
            }

            Gson gson = new Gson();
            // An empty file gives an empty string, for which Gson returns null, the same as a
            // missing file.
            feedbackData = gson.fromJson(new String(bytes.toByteArray(), Charset.forName("utf-8")), BatchNetworkDiagnoseFeedbackData.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    // ignore
                }
            }
        }
        return feedbackData;
    }

    /**
     * FileOutputStream truncates the file first, so each call replaces the whole batch; failures
     * are printed and not reported to the caller.
     */
    private void writeDiagnoseFeedbackData(Context ctx, BatchNetworkDiagnoseFeedbackData feedbackData) {
        OutputStream out = null;
        try {
            File dataFile = new File(ctx.getCacheDir(), DIAGNOSE_FILENAME);
            out = new BufferedOutputStream(new FileOutputStream(dataFile));
            Gson gson = new Gson();
            String jsonString = gson.toJson(feedbackData);
            byte[] buffer = jsonString.getBytes(Charset.forName("utf-8"));
            out.write(buffer);
            out.flush();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    // ignore
                }
            }
        }
    }

    /**
     * Gson builds a string that is reparsed into an org.json JSONObject for postJsonContent; if
     * either step fails, nothing is posted.
     */
    private void postNetworkDiagnoseFeedback(BatchNetworkDiagnoseFeedbackData feedbackData) {
        JSONObject jsonObject = null;
        try {
            // jsonString to jsonObject
            Gson gson = new Gson();
            String jsonString = gson.toJson(feedbackData);
            jsonObject = new JSONObject(jsonString);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (jsonObject != null) {
            String urlString = URL_STRING;
            String query = "";
            Map<String, String> systemParams = BaseApi.getInstance().getSystemParams();
            // Parameters are added only when the map has a _did key, and each is appended only if
            // non-empty; _did abc with an empty _version gives &did=abc, joined with & because the
            // base URL already has a query string.
            if (systemParams != null && systemParams.containsKey("_did")) {
                String deviceId = systemParams.get("_did");
                String version = systemParams.get("_version");
                if (!TextUtils.isEmpty(deviceId)) {
                    query += ("&did=" + deviceId);
                }
                if (!TextUtils.isEmpty(version)) {
                    query += ("&version=" + version);
                }
            }
            if (TextUtils.isEmpty(query)) {
                urlString = URL_STRING;
            } else {
                urlString = URL_STRING + query;
            }

            BaseApi.getInstance().postJsonContent(urlString, jsonObject);
        }
    }
}
