/*
 * Decides whether the app should host its pages in the XWalk web view and, when that engine's
 * native library is not ready, starts a background worker to produce it. init reads the shared
 * config parser to set the enabled and compressed flags, and getWebViewClass then uses them to
 * return a class name or null. prepare, which getWebViewClass calls in compressed mode, first lets
 * the statistics class record a crash, then cleans up after a version change and starts a Worker
 * if none is running. The Worker either decompresses a bundled library or, on WiFi only, downloads
 * it, checks its MD5 and decompresses it, all through reflective calls into XWalkViewDelegate.
 */
package org.apache.cordova;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.MessageDigest;

public class ThousandSunnyController {
    public static String TAG = "ThousandSunnyController";

    /**
     * Name passed to getDir for the private directory that holds the downloaded compressed library
     * and its temporary .tmp file.
     */
    private static String sDownloadDataDirectorySuffix = "download_temp";
    /**
     * Private directory from which checkXWalkVersionUpdated deletes the decompressed library when
     * the version changes.
     */
    private static String sLibraryDataDirectorySuffix = "xwalkcore";
    private static String sCompressedLibraryFileName = "libxwalkcore.so.lzma";
    private static String sLibraryFileName = "libxwalkcore.so";

    /**
     * These flags are only ever turned on: init ORs in the config values, so calling it again can
     * enable but never disable the engine or compressed mode.
     */
    private boolean mXWalkEnabled = false;
    private boolean mXWalkCompressed = false;

    private Context mContext = null;

    public ThousandSunnyController(Context context) {
        mContext = context;
    }

    /**
     * If the config parser is not ready the engine stays disabled. The engine is enabled only when
     * 'enable' is true and 'disabledAsCrash' is false, the flag checkCrashLog sets after a crash.
     * Compressed mode also needs the engine enabled and 'mode' equal to 'compressed'.
     */
    public void init() {
        ThousandSunnyConfigParser parser = ThousandSunnyConfigParser.getInstance(mContext);
        mXWalkEnabled = mXWalkEnabled || (parser.isReady() && parser.getBoolean("enable") && !parser.getBoolean("disabledAsCrash"));
        mXWalkCompressed = mXWalkCompressed || (mXWalkEnabled && parser.getString("mode").equals("compressed"));
    }

    /**
     * Returns the XWalk web view class name, or null to mean the default web view. In compressed
     * mode the engine is used only once its library is ready; until then this returns null and
     * starts preparation, so a later call can switch to XWalk.
     */
    public String getWebViewClass() {
        String customizedWebView = null;

        if (mXWalkEnabled) {
            if (mXWalkCompressed) {
                // When it is compressed mode, if XWalk is ready, use it. Otherwise,
                // make sure a Worker is trying to download and decompress it.
                if (checkXWalkReadiness(mContext)) {
                    customizedWebView = "org.apache.cordova.engine.crosswalk.XWalkCordovaWebView";
                } else {
                    prepare(mContext);
                }
            } else {
                customizedWebView = "org.apache.cordova.engine.crosswalk.XWalkCordovaWebView";
            }
        }

        return customizedWebView;
    }

    /**
     * Compares the config's 'newVersion' (-1 means none) with 'currentVersion': for example,
     * current 3 and new 4 counts as an update, while an equal or lower new version does nothing.
     * On an update it deletes both the downloaded and the decompressed library so they are
     * produced again, records the new version, clears the crash flag and removes the old crash
     * log. Returns true only in that case.
     */
    public static boolean checkXWalkVersionUpdated(Context context) {
        boolean updated = false;
        ThousandSunnyConfigParser parser = ThousandSunnyConfigParser.getInstance(context);
        int newVersion = parser.getInt("newVersion");
        if (-1 != newVersion) {
            int currentVersion = parser.getInt("currentVersion");
            if (currentVersion < newVersion) {
                updated = true;
                // Cleanup downloaded compressed xwalk library and decompressed xwalk library
                File downloadDir = context.getApplicationContext().getDir(sDownloadDataDirectorySuffix, Context.MODE_PRIVATE);
                File downloadFile = new File(downloadDir, sCompressedLibraryFileName);
                downloadFile.delete();
                File privateDir = context.getApplicationContext().getDir(sLibraryDataDirectorySuffix, Context.MODE_PRIVATE);
                File libraryFile = new File(privateDir, sLibraryFileName);
                libraryFile.delete();
                // Update current version
                parser.put("currentVersion", newVersion);
                // This is used to re-enable the purposely disabled
                // Xwalk engine
                parser.put("disabledAsCrash", false);
                // Remove the crash log of the previous version
                File outFile = new File("/data/data/"
                    + context.getApplicationContext().getPackageName() + "/crash.log");
                outFile.delete();
            }
        }
        return updated;
    }

    /**
     * A null context does nothing. The crash log check runs first so that a crash from the last
     * run is stored in the config before the engine is considered. The version check comes first
     * in the condition, so its file cleanup happens before readiness is tested, and Worker.start
     * ignores the call while a worker is still running.
     */
    public static void prepare(Context context) {
        if (null != context) {
            ThousandSunnyStatistics.checkCrashLog(context);

            ThousandSunnyConfigParser parser = ThousandSunnyConfigParser.getInstance(context);
            // Need prepare, it is not forbidden and it is not ready yet
            if (parser.isReady() && parser.getBoolean("enable")) {
                if (checkXWalkVersionUpdated(context) || !checkXWalkReadiness(context)) {
                    Worker.start(context);
                }
            }
        }
    }

    /**
     * Calls XWalkViewDelegate.isXWalkLibraryReady through reflection, so this class still works
     * when the XWalk classes are absent. Each of the caught failures, including a missing class or
     * a VerifyError, is printed and reported as not ready; other exceptions reach the caller.
     */
    protected static boolean checkXWalkReadiness(Context context) {
        try{
            Class<?> xwalkClass = Class.forName("org.xwalk.core.internal.XWalkViewDelegate");
            Method checkXWalkReadiness = xwalkClass.getMethod("isXWalkLibraryReady", Context.class);
            Object ret = checkXWalkReadiness.invoke(null, context);
            LOG.d(TAG, "checkXWalkReadiness result: " + ((Boolean)ret).booleanValue());
            return  (Boolean)ret;
            // If there is another exception,
            // let's the caller know that there is a bug in our utility code.
        } catch (ClassNotFoundException e) {
           // The class is missing if there is no xwalk in the package
           e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (VerifyError e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Runs library preparation on its own thread. sCurrentWorker, guarded by the Worker class
     * lock, holds the running worker, so start creates a new one only when none is active.
     */
    protected static class Worker {
        private static Worker sCurrentWorker = null;

        private Context mContext;
        private Thread mThread;

        private Worker(Context context) {
            this.mContext = context;

            mThread = new Thread(
                new Runnable() {
                    @Override
                    public void run() {
                        doWork();
                        // Clearing the field under the same class lock that start uses lets a
                        // later prepare launch a fresh worker once this one has returned,
                        // including after any of its early returns.
                        synchronized (Worker.class) {
                            sCurrentWorker = null;
                        }
                    }
                });

            // The thread starts inside the constructor, so creating a Worker begins the work at
            // once.
            mThread.start();
        }

        public synchronized static void start(Context context) {
            if (null == sCurrentWorker) {
                sCurrentWorker = new Worker(context);
            }
        }

        /**
         * Takes one of two paths: if XWalkLibraryCompressed reports a bundled compressed library,
         * that library is decompressed; otherwise the compressed library is downloaded from
         * 'library_download_url' and decompressed from the download directory. Each early return
         * leaves the library unprepared and is only logged.
         */
        protected void doWork() {
            try {
                // Check whether the xwalk library is bundled in compressed form.
                Class<?> xwalkClass = Class.forName("org.xwalk.core.internal.XWalkViewDelegate");
                Method isXWalkLibraryCompressed = xwalkClass.getMethod("XWalkLibraryCompressed", Context.class);
                Object ret = isXWalkLibraryCompressed.invoke(null, mContext);
                ThousandSunnyConfigParser parser = ThousandSunnyConfigParser.getInstance(mContext);
                if ((Boolean)ret) {
                    // If compressed, do decompression
                    Method decompress = xwalkClass.getMethod("decompressXWalkLibrary", Context.class);
                    decompress.invoke(null, mContext);
                } else {
                    // If not compressed, do download first

                    // 1. get the download url
                    String library_url = parser.getString("library_download_url");
                    if (null == library_url) {
                        LOG.i(TAG, "Cannot read the library_download_url of xwalk library!");
                        return;
                    }

                    // 2. get network type
                    ConnectivityManager connMgr = (ConnectivityManager)
                    mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
                    // WiFi is connected
                    NetworkInfo wifi = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

                    // now only download when current network is WiFi
                    if (wifi != null && wifi.isConnected()) {
                        // 3. get the correct md5 digest string
                        String md5Digest = parser.getString("library_md5");
                        if (null == md5Digest) {
                            LOG.i(TAG, "Cannot read the library_md5 from config file");
                            return;
                        }
                        // An MD5 digest is 16 bytes, written as 32 hex characters; this check also
                        // guarantees that hexStringToByteArray gets an even number of characters.
                        if (32 != md5Digest.length()) {
                            LOG.i(TAG, "The md5 digest string of xwalk library is incorrect, " + md5Digest);
                            return;
                        }
                        byte[] correctMd5Digest = hexStringToByteArray(md5Digest);

                        // 4. downloading compressed library
                        // 4.1 downloading
                        long startTime = System.currentTimeMillis();
                        // Only the download is timed here; downloadFile returns the file name, or
                        // null on any failure.
                        String downloadedXWalkName = downloadFile(library_url, correctMd5Digest);
                        long endTime = System.currentTimeMillis();
                        LOG.i(TAG, "downloaded file: " + downloadedXWalkName + " from " + library_url);
                        if (null == downloadedXWalkName) {
                            LOG.i(TAG, "Failed to download the xwalk library!");
                            return;
                        }

                        long downloadTime = endTime - startTime;

                        // 4.2 get the directory downloaded compressed libxwalkcore.so file saved
                        File downloadDir = mContext.getApplicationContext().getDir(sDownloadDataDirectorySuffix, Context.MODE_PRIVATE);

                        // 5. decompress the downloaded compressed file
                        Method decompress_from_external = xwalkClass.getMethod("decompressXWalkLibraryFromExternal", Context.class, String.class, boolean.class);
                        LOG.i(TAG, "decompress path: " + downloadDir.getPath() + downloadedXWalkName);

                        startTime = System.currentTimeMillis();

                        // Passes the download directory rather than the file path; the final true
                        // is forwarded unchanged to decompressXWalkLibraryFromExternal.
                        decompress_from_external.invoke(null, mContext, downloadDir.getPath(), true);

                        long decompressTime = System.currentTimeMillis() - startTime;
                        // Timings are reported only on the download path, never when a bundled
                        // library is decompressed.
                        ThousandSunnyStatistics.collectPrepareTime(downloadTime, decompressTime);
                    }
                }
            } catch (ClassNotFoundException e) {
                // The class is missing if there is no xwalk in the package
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
        }

        /**
         * Fetches url with GET into a .tmp file in the download directory while computing its MD5.
         * It renames the file to its final name only if the byte count matches Content-Length
         * (when the server sent one, so not -1) and the digest matches. Returns the file name on
         * success and null on any failure. If the final file already exists it is returned without
         * being downloaded or checked again, though the connection has already been opened.
         */
        protected String downloadFile(String url, byte[] correctMd5Digest) {
            if (null == url || url.isEmpty()) {
                return null;
            }

            InputStream input = null;
            FileOutputStream output = null;
            boolean downloadFinished = false;
            // We use compressed library to download
            String libraryFileName = sCompressedLibraryFileName;
            HttpURLConnection connection = null;
            try {
                URL inputUrl = new URL(url);
                connection = (HttpURLConnection) inputUrl.openConnection();
                connection.setRequestMethod("GET");
                connection.setDoOutput(false);
                connection.connect();

                File directory = mContext.getApplicationContext().getDir(sDownloadDataDirectorySuffix, Context.MODE_PRIVATE);
                File fileToWrite = new File(directory, libraryFileName);
                // Reuse an already downloaded file
                if (fileToWrite.exists()) {
                    return libraryFileName;
                }

                // First write to temp file: file_name + ".tmp"
                File tempFileToWrite = new File(directory, libraryFileName + ".tmp");
                // Overwrites existing file
                if (tempFileToWrite.exists()) {
                    tempFileToWrite.delete();
                }
                output = new FileOutputStream(tempFileToWrite);

                input = connection.getInputStream();

                int displayLength = connection.getContentLength();

                byte data[] = new byte[1024];
                int total = 0;
                int count;
                // MD5 digest used to verify the download
                MessageDigest md = MessageDigest.getInstance("MD5");

                LOG.i(TAG, "Downloading starts " + inputUrl);
                // Each chunk is written and hashed in the same step, so the digest covers exactly
                // the bytes stored in the .tmp file.
                while ((count = input.read(data)) > 0) {
                    output.write(data, 0, count);
                    total += count;
                    md.update(data, 0, count);
                }

                // For example, a Content-Length of 5000 with only 4096 bytes read means the
                // transfer was cut off; the .tmp file is left in place and deleted on the next
                // attempt.
                if (displayLength != -1 && total != displayLength) {
                    LOG.i(TAG, "Downloaded file is not completed, " + url);
                    return null;
                }

                // verify if the downloaded file's hash code is correct
                if (!MessageDigest.isEqual(correctMd5Digest, md.digest())) {
                    LOG.i(TAG, "The hash value of downloaded file is incorrect!");
                    return null;
                }

                // move the verified temp file to its final name
                if (!tempFileToWrite.renameTo(fileToWrite)) {
                    LOG.i(TAG, "Failed to rename the downloaded file, " + url);
                    return null;
                }
                downloadFinished = true;
            } catch (MalformedURLException e) {
                e.printStackTrace();
                return null;
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            } finally {
                // Streams are closed and the connection is disconnected on every exit, including
                // the early returns above; a failure when closing output makes the method return
                // null even after a successful rename.
                try {
                    if (input != null) {
                        input.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    if (output != null) {
                        output.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }

            return downloadFinished ? libraryFileName : null;
        }

        /**
         * Turns each pair of hex characters into one byte, high nibble first: "0aff" gives {0x0a,
         * 0xff}, and the second byte is stored as -1 in the signed byte.
         */
        protected static byte[] hexStringToByteArray(String s) {
            int len = s.length();
            byte[] data = new byte[len/2];
            for (int i = 0; i < len; i += 2) {
                data[i / 2] = (byte) ((Character.digit(s.charAt(i), 16) << 4) + Character.digit(s.charAt(i + 1), 16));
            }
            return data;
        }
    }
}
