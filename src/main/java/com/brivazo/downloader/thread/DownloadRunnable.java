/*
 * Runs one download on whatever thread executes it. It validates the request's FileInfo and makes
 * the parent directory. It streams the HTTP body into a ".tmp" file, checks the md5 when one is
 * given, and then puts the file in place by renaming it. Each path through run ends by reporting
 * one outcome to the listener: onDownloadFail with a FAIL_ code, or onDownloadSuccess.
 */
package com.brivazo.downloader.thread;

import android.text.TextUtils;

import com.brivazo.downloader.base.FileDownRequest;
import com.brivazo.downloader.base.FileInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;

/**
 * Fetches one file into a ".tmp" beside its target and renames it when complete (and its md5, when
 * given, matches). Failure codes: 1 the file could not be created, 2 bad parameters, 3 md5
 * mismatch, 4 network error.
 */
public class DownloadRunnable implements Runnable {

    public static final int FAIL_FILE = 1;
    public static final int FAIL_PARAMS = 2;
    public static final int FAIL_MD5 = 3;
    public static final int FAIL_NETWORK = 4;

    private final FileDownRequest mRequest;
    private final DownloadStatusListener mListener;

    public DownloadRunnable(FileDownRequest request, DownloadStatusListener listener) {
        mRequest = request;
        mListener = listener;
    }

    public FileDownRequest getRequest() {
        return mRequest;
    }

    public FileInfo getFileInfo() {
        return mRequest == null ? null : mRequest.getFileInfo();
    }

    @Override
    public void run() {
        FileInfo info = getFileInfo();
        // A null request, or a missing url or path, fails as FAIL_PARAMS before any file is
        // touched.
        if (info == null || TextUtils.isEmpty(info.getUrl()) || TextUtils.isEmpty(info.getFilePath())) {
            mListener.onDownloadFail(this, FAIL_PARAMS);
            return;
        }
        File target = new File(info.getFilePath());
        File temp = new File(info.getFilePath() + ".tmp");
        File parent = target.getParentFile();
        // A false result from mkdirs only counts as a failure when the directory still does not
        // exist. A null parent, as with a bare file name, needs no directory.
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            mListener.onDownloadFail(this, FAIL_FILE);
            return;
        }
        OutputStream out;
        try {
            // FileOutputStream without append truncates any ".tmp" left over from an earlier
            // attempt, so a retry starts from byte zero.
            out = new FileOutputStream(temp);
        } catch (IOException e) {
            mListener.onDownloadFail(this, FAIL_FILE);
            return;
        }
        HttpURLConnection conn = null;
        boolean fetched = false;
        try {
            conn = (HttpURLConnection) new URL(info.getUrl()).openConnection();
            // Connecting may take up to 15 s, and each read may wait up to 30 s; hitting either
            // limit throws an IOException, which ends in FAIL_NETWORK.
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            int code = conn.getResponseCode();
            // Only a 2xx status sets fetched. Any other status leaves fetched false, and the empty
            // temp file is deleted as FAIL_NETWORK.
            if (code >= 200 && code < 300) {
                InputStream in = conn.getInputStream();
                byte[] buf = new byte[8192];
                int len;
                while ((len = in.read(buf)) != -1) {
                    out.write(buf, 0, len);
                }
                in.close();
                fetched = true;
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                out.close();
            } catch (IOException ignore) {
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
        if (!fetched) {
            temp.delete();
            mListener.onDownloadFail(this, FAIL_NETWORK);
            return;
        }
        // The comparison ignores case. If md5 hits a read error, it returns an empty string, which
        // cannot match a non-empty expected hash, so that case also fails as FAIL_MD5.
        if (!TextUtils.isEmpty(info.getMd5()) && !info.getMd5().equalsIgnoreCase(md5(temp))) {
            temp.delete();
            mListener.onDownloadFail(this, FAIL_MD5);
            return;
        }
        // The old target is deleted before the rename, so if the rename then fails, neither the
        // old nor the new file is left at the target path.
        if (target.exists()) {
            target.delete();
        }
        if (!temp.renameTo(target)) {
            temp.delete();
            mListener.onDownloadFail(this, FAIL_FILE);
            return;
        }
        mListener.onDownloadSuccess(this);
    }

    /**
     * Streams the file through MD5 in 8 KB chunks and writes the 16-byte digest as 32 lowercase
     * hex characters. The mask b & 0xff turns a byte of -1 into "ff" rather than a negative
     * number.
     */
    private static String md5(File file) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            InputStream in = new FileInputStream(file);
            byte[] buf = new byte[8192];
            int len;
            while ((len = in.read(buf)) != -1) {
                digest.update(buf, 0, len);
            }
            in.close();
            StringBuilder sb = new StringBuilder();
            for (byte b : digest.digest()) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
