/*
 * Uploads one byte range of a file in a single multipart request with the given method and returns
 * the response body as text. The three size params are read first, and every param is written into
 * the query string. The body is streamed at a fixed length made of a boundary head, exactly
 * dataSize bytes read from the file at offset, and a closing boundary.
 */
package com.brivazo.videoupload.Common;

import com.brivazo.videoupload.Callback.IProgressCallback;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.TreeMap;

/**
 * Posts one block of a video file to the upload URL the server handed out. The block is the
 * params' "dataSize" bytes from "offset" of the file (whose whole size is "fileSize"); the params
 * go in the query, the block as the multipart part "file". Progress is told in percent of the
 * whole file. Returns the server's JSON answer.
 */
public final class Request {
    private static final String NEW_LINE = "\r\n";

    private Request() {
    }

    public static String sendMultipartUploadVodFileRequest(String url, TreeMap<String, Object> params,
                                                           String method, String filePath,
                                                           IProgressCallback callback) throws IOException {
        // fileSize, dataSize and offset must be present and numeric: a missing one throws
        // NullPointerException, another type ClassCastException.
        long fileSize = ((Number) params.get("fileSize")).longValue();
        int dataSize = ((Number) params.get("dataSize")).intValue();
        long offset = ((Number) params.get("offset")).longValue();

        StringBuilder query = new StringBuilder(url);
        // Appends to a query the URL already has, e.g. "u?a=1" gets "&dataSize=…"; TreeMap
        // iterates in sorted key order, so dataSize comes before fileSize and offset.
        query.append(url.contains("?") ? '&' : '?');
        boolean first = true;
        for (Map.Entry<String, Object> e : params.entrySet()) {
            if (!first) {
                query.append('&');
            }
            first = false;
            query.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
        }

        // Marks where the file part begins and ends in the body.
        String boundary = "----vod" + System.currentTimeMillis();
        byte[] head = ("--" + boundary + NEW_LINE
                + "Content-Disposition: form-data; name=\"file\"; filename=\"block\"" + NEW_LINE
                + "Content-Type: application/octet-stream" + NEW_LINE + NEW_LINE).getBytes("UTF-8");
        byte[] tail = (NEW_LINE + "--" + boundary + "--" + NEW_LINE).getBytes("UTF-8");

        HttpURLConnection conn = (HttpURLConnection) new URL(query.toString()).openConnection();
        try {
            conn.setDoOutput(true);
            conn.setRequestMethod(method);
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            // The declared length must match the bytes written exactly, which is why the loop
            // sends precisely dataSize bytes; fixed-length streaming also keeps the body from
            // being buffered in memory.
            conn.setFixedLengthStreamingMode(head.length + dataSize + tail.length);
            OutputStream out = conn.getOutputStream();
            RandomAccessFile file = new RandomAccessFile(filePath, "r");
            try {
                out.write(head);
                file.seek(offset);
                byte[] buffer = new byte[8192];
                int sent = 0;
                while (sent < dataSize) {
                    // Never reads past the block end, even when the last read is shorter than the
                    // buffer.
                    int read = file.read(buffer, 0, Math.min(buffer.length, dataSize - sent));
                    // A file shorter than offset plus dataSize fails here rather than sending a
                    // short body.
                    if (read < 0) {
                        throw new IOException("file ended before the block");
                    }
                    out.write(buffer, 0, read);
                    sent += read;
                    if (callback != null && fileSize > 0) {
                        // Percent of the whole file, not of the block: offset 500, 250 sent and
                        // fileSize 1000 give (750*100)/1000 = 75; long arithmetic avoids overflow,
                        // and fileSize 0 skips the call.
                        callback.onCallback((int) ((offset + sent) * 100 / fileSize));
                    }
                }
                out.write(tail);
            } finally {
                file.close();
                out.close();
            }
            // Non-2xx answers are read from the error stream and returned as text, not thrown;
            // when that stream is null the result is an empty string.
            InputStream in = conn.getResponseCode() / 100 == 2 ? conn.getInputStream() : conn.getErrorStream();
            ByteArrayOutputStream answer = new ByteArrayOutputStream();
            if (in != null) {
                byte[] buffer = new byte[4096];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    answer.write(buffer, 0, read);
                }
                in.close();
            }
            return answer.toString("UTF-8");
        } finally {
            // Runs on every path, including a failed write or read.
            conn.disconnect();
        }
    }
}
