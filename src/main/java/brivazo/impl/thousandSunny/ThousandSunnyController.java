/*
 * Decides whether the XWalk web view can be used and, in compressed mode, prepares its native
 * library in the background. init reads the shared config parser into static flags;
 * getWebViewClass reads those flags and, when the compressed library is not ready yet, calls
 * prepare. prepare updates the crash count, clears stale files after a version bump, and starts a
 * Worker when a fresh library is needed, unless a download is already running. The Worker either
 * decompresses an embedded library, reuses a downloaded archive, or downloads the archive over
 * Wi-Fi, checks its MD5 and hands the download folder to the XWalk delegate through reflection.
 * The onDownloading and onDecompressing flags, locked on Worker's class, keep these steps from
 * overlapping.
 */
package brivazo.impl.thousandSunny;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.brivazo.downloader.api.DownloadCallback;
import com.brivazo.downloader.api.ErrorType;
import com.brivazo.downloader.api.MGDownloadManager;
import com.brivazo.downloader.api.comdownload.MGComDownloadClient;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.MessageDigest;

@SuppressWarnings("unused")
public class ThousandSunnyController {
    public static String TAG = "ThousandSunnyController";
    /**
     * Crash count at which XWalk is switched off. With 2, a stored crashTimes of 0 or 1 (or -1)
     * keeps it enabled, and 2 or more disables it at the next init.
     */
    private static final int CRASHENABLELIMIT = 2;

    private static String sDownloadDataDirectorySuffix = "download_temp";
    private static String sLibraryDataDirectorySuffix = "xwalkcore";
    private static String sCompressedLibraryFileName = "libxwalkcore.so.lzma";
    private static String sLibraryFileName = "libxwalkcore.so";
    /**
     * Static, so every controller instance and the Worker see the same result of the last init.
     */
    private static boolean mXWalkEnabled = false;
    /**
     * Once true it stays true for the process, because init only ORs new results into it.
     */
    private static boolean mXWalkCompressed = false;
    private Context mContext = null;
    /**
     * Archive name shared by the Worker's download paths; it is set when a download starts and
     * reset to null when one fails.
     */
    private static String soFileName = null;
    private boolean useDebug = false;

    public ThousandSunnyController(Context context) {
        this.mContext = context;
    }

    /**
     * Must run before getWebViewClass, since that method only reads the flags set here.
     */
    public void init() {
        ThousandSunnyConfigParser parser = ThousandSunnyConfigParser.getInstance(this.mContext);

        // A stored onDownloading flag that is still true is reset, so it is not carried into this
        // run.
        if (parser.getBoolean("onDownloading")) {
            parser.put("onDownloading", false);
        }

        this.useDebug = parser.isReady() && parser.getBoolean("useDebug");

        // All five conditions must hold. For example, a stored crashTimes of 2 gives 2 > 2, which
        // is false, so XWalk stays disabled.
        mXWalkEnabled = parser.isReady()
                && parser.getBoolean("enable")
                && CRASHENABLELIMIT > parser.getInt("crashTimes")
                && !parser.isXWalkUsing()
                && !parser.isXWalkCrashed();
        // getString("mode") is only read when XWalk is enabled, because the && short-circuits.
        mXWalkCompressed = mXWalkCompressed || ( mXWalkEnabled && parser.getString("mode").equals("compressed"));
    }

    public boolean getUseDebug() {
        return this.useDebug;
    }

    /**
     * A non-null result means XWalk can be used, and null means the caller gets no XWalk class. In
     * compressed mode with the library not ready, this call returns null and starts preparation,
     * so a later call can succeed.
     */
    public String getWebViewClass() {
        ThousandSunnyConfigParser parser = ThousandSunnyConfigParser.getInstance(this.mContext);
        String webviewClass = null;
        if (mXWalkEnabled) {
            if ( mXWalkCompressed ) {
                if ( checkXWalkReadiness(mContext) ) {
                    webviewClass = "be able to use xwalk";
                } else {
                    ThousandSunnyController.prepare(mContext);
                }
            } else {
                webviewClass = "be able to use xwalk";
            }
        }
        return webviewClass;
    }

    /**
     * Returns true only when a stored newVersion other than -1 is above currentVersion. For
     * example, current 3 and new 4 deletes the archive and the extracted library, stores 4 as
     * current, resets crashTimes to 0 and removes the crash log. The next call then compares 4 < 4
     * and returns false.
     */
    public static boolean checkXWalkVersionUpdated(Context context) {
        boolean updated = false;
        ThousandSunnyConfigParser parser = ThousandSunnyConfigParser.getInstance(context);
        int newversion = parser.getInt("newVersion");
        if (newversion != -1) {
            int curversion = parser.getInt("currentVersion");
            if (curversion < newversion) {
                File destinationFolder = context.getApplicationContext()
                                                .getDir(sDownloadDataDirectorySuffix, Context.MODE_PRIVATE);
                File destinationFile = new File(destinationFolder, sCompressedLibraryFileName);
                // Removing both files makes the readiness check and the archive-exists shortcuts
                // fail, so the next worker downloads the new version.
                destinationFile.delete();

                destinationFolder = context.getApplicationContext()
                                                .getDir(sLibraryDataDirectorySuffix, Context.MODE_PRIVATE);
                File libraryFile = new File(destinationFolder, sLibraryFileName);
                libraryFile.delete();

                parser.put("currentVersion", newversion);
                parser.put("crashTimes", 0);
                // Same crash log path that ThousandSunnyStatistics.checkCrashLog reads and counts.
                File logfile = new File("/data/data/" + context.getApplicationContext()
                        .getPackageName() + "/crash.log");
                logfile.delete();
                updated = true;
            }
        }
        return updated;
    }

    /**
     * Does nothing for a null context or while a download is in progress.
     */
    public static void prepare(Context context) {
        if (context != null && !ThousandSunnyController.Worker.getOnDownloading()) {
            // Runs before any config check, so a pending crash log is counted into crashTimes
            // first.
            ThousandSunnyStatistics.checkCrashLog(context);
            ThousandSunnyConfigParser parser = ThousandSunnyConfigParser.getInstance(context);

            if (parser.isReady() && parser.getBoolean("enable")) {
                // The version check runs first and has side effects. Readiness is only queried
                // when no update was applied, and either case starts the Worker.
                if (checkXWalkVersionUpdated(context) || !checkXWalkReadiness(context)) {
                    Worker.start(context);
                }
            }
        }
    }

    /**
     * Asks the delegate class through reflection whether the library is ready. Each of the listed
     * failures is logged and treated as not ready.
     */
    protected static boolean checkXWalkReadiness(Context context) {
        try {
            Class xwalkLibraryClass = Class.forName("org.xwalk.core.internal.XWalkViewDelegate");
            Method isXWalkReadyMethod = xwalkLibraryClass.getMethod("isXWalkLibraryReady", Context.class);
            Object isXWalkReady = isXWalkReadyMethod.invoke(null, context);
            Log.d(TAG, "checkXWalkReadiness result: " + ((Boolean)isXWalkReady).booleanValue() );
            return (Boolean)isXWalkReady;

        } catch (ClassNotFoundException e) {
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
     * Each Worker owns one background thread that runs doWork once and then clears sCurrentWorker,
     * so that start can create a new one.
     */
    protected static class Worker {
        private static Worker sCurrentWorker = null;
        private static boolean onDownloading = false;
        private static boolean onDecompressing = false;
        private Context mContext = null;
        private Thread mThread = null;

        private Worker(Context context) {
            this.mContext = context;
            // The thread starts inside the constructor, which runs while start holds the
            // Worker.class lock. The run block's synchronized section therefore cannot clear
            // sCurrentWorker before start has assigned it.
            mThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    doWork();
                    synchronized (Worker.class) {
                        sCurrentWorker = null;
                    }
                }
            });
            mThread.start();
        }

        /**
         * Does nothing while a worker is still registered, so at most one doWork runs at a time
         * through this entry point.
         */
        public static synchronized void start(Context context) {
            if (sCurrentWorker == null) {
                sCurrentWorker = new Worker(context);
            }
        }

        /**
         * These flag accessors share the Worker.class lock with start.
         */
        public static synchronized void setOnDownloading(boolean value) {
            onDownloading = value;
        }

        public static synchronized boolean getOnDownloading() {
            return onDownloading;
        }

        public static synchronized void setOnDecompressing(boolean value) {
            onDecompressing = value;
        }

        public static synchronized boolean getOnDecompressing() {
            return onDecompressing;
        }

        /**
         * Returns at once with the archive name if the archive is already in the download folder.
         * Otherwise it asks the shared download client for the file's status, and the download,
         * hash check and decompression happen in callbacks. The value returned is whatever
         * soFileName holds at that moment; the failure callbacks set it to null.
         */
        protected String downloadFileWithDownloader(){
            soFileName = sCompressedLibraryFileName;

            File destinationFolder = this.mContext.getApplicationContext().getDir(sDownloadDataDirectorySuffix,
                                                        Context.MODE_PRIVATE);
            File destinationFile = new File(destinationFolder, soFileName);
            if (destinationFile.exists()){
                return soFileName;
            }

            MGComDownloadClient client = MGDownloadManager.getInstance(mContext.getApplicationContext()).getComDownloadClient();

            final String path =  mContext.getApplicationContext().getDir(sDownloadDataDirectorySuffix,
                    Context.MODE_PRIVATE).toString()+ "/" + sCompressedLibraryFileName;
            // The recorded download time starts here, so it includes the status check as well as
            // the transfer.
            final long start = System.currentTimeMillis();

            // With no client, nothing is fetched and the archive name is still returned.
            if (client != null) {
                client.checkFileStatus(sCompressedLibraryFileName,
                        path,
                        new MGComDownloadClient.FileStatusCheckListener() {

                            @Override
                            public void onFileStatusChecked(final String fileId, int fileStatus) {

                                // status 1: the file is already complete
                                if (fileStatus != 1) {
                                    ThousandSunnyStatistics.collectBeginDownload("breakresume");
                                    // Set before the transfer so that prepare skips starting new
                                    // work while the client is downloading.
                                    ThousandSunnyController.Worker.setOnDownloading(true);

                                    client.getFile(fileId, path, new DownloadCallback() {

                                        @Override
                                        public void onDownloadUpdate(String fileId,
                                                                     float percent, long currentLength, long totalLength) {

                                        }

                                        @Override
                                        public void onDownloadComplete(String fileId, String filePath) {
                                            ThousandSunnyController.Worker.setOnDownloading(false);
                                            final long end = System.currentTimeMillis();
                                            final long downloadTime = end - start;
                                            // The hash check and decompression run on a new thread
                                            // rather than on the download callback.
                                            Thread decompressThread = new Thread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    File downloaded = new File(path);
                                                    String digestString = ThousandSunnyConfigParser
                                                            .getInstance(mContext).getString("library_md5");
                                                    // Fails on a missing or malformed library_md5 as
                                                    // well as on a wrong hash. Deleting the file stops
                                                    // the exists shortcut at the top from treating a bad
                                                    // archive as done next time.
                                                    if (!matchesDigest(downloaded, digestString)) {
                                                        Log.i(TAG, "The hash value of downloaded file is incorrect!");
                                                        downloaded.delete();
                                                        soFileName = null;
                                                        return;
                                                    }
                                                    doDecompressed(downloadTime);
                                                }
                                            });
                                            decompressThread.start();
                                        }

                                        @Override
                                        public void onDownloadFail(String fileId, ErrorType error) {
                                            Log.d("Downloader",
                                                    "DownloadFailed");
                                            soFileName = null;
                                            setOnDownloading(false);
                                        }
                                    });
                                }
                            }
                        });
            }
            return soFileName;
        }

        /**
         * Streams the URL into a ".tmp" file, hashing while it writes, and renames it to the
         * archive name only when the length and the MD5 both match. Returns the archive name on
         * success or when the archive already exists, and null on any failure. The connection is
         * opened before that existence check.
         */
        protected String downloadFile(String urlPath, byte[] digest) {
            if (urlPath == null || urlPath.isEmpty()) {
                return null;
            }

            HttpURLConnection urlcon = null;
            String destinationPath = sCompressedLibraryFileName;
            FileOutputStream out = null;

            try {
                URL url = new URL(urlPath);

                urlcon = (HttpURLConnection) url.openConnection();
                urlcon.setRequestMethod("GET");
                urlcon.setDoOutput(false);
                urlcon.connect();

                File destinationFolder = this.mContext.getApplicationContext().getDir(sDownloadDataDirectorySuffix,
                        Context.MODE_PRIVATE);
                File destinationFile = new File(destinationFolder, destinationPath);
                if ( destinationFile.exists() ){
                    return destinationPath;
                }
                File tmpDestinationFile = new File(destinationFolder, destinationPath + ".tmp");
                if (tmpDestinationFile.exists()) {
                    tmpDestinationFile.delete();
                }

                out = new FileOutputStream(tmpDestinationFile);
                InputStream in = urlcon.getInputStream();
                // getContentLength returns -1 when the length is unknown. In that case the length
                // check below is skipped and only the digest decides.
                int totalSize = urlcon.getContentLength();

                byte[] bytes = new byte[1024];
                int beginSize = 0;
                int downLoadedLength = 0;
                MessageDigest messageDigest = MessageDigest.getInstance("MD5");

                Log.i(TAG, "Downloading starts " + url);
                ThousandSunnyStatistics.collectBeginDownload("all");
                // read returns -1 at end of stream, which ends the loop. Each chunk is both
                // written and fed to the digest, so the file is read only once.
                while ((beginSize = in.read(bytes)) > 0) {
                    out.write(bytes, 0, beginSize);
                    downLoadedLength += beginSize;
                    messageDigest.update(bytes, 0, beginSize);
                }
                // Checked in this order: length, then digest, then rename. For example, a declared
                // size of 1000 with 900 bytes read returns null without hashing the result, and
                // the temporary file is left in place.
                if (totalSize != -1 && downLoadedLength != totalSize) {
                    Log.i(TAG, "Downloaded file is not completed, " + urlPath);
                    destinationPath = null;
                } else if (!MessageDigest.isEqual(digest, messageDigest.digest())) {
                    Log.i(TAG, "The hash value of downloaded file is incorrect!");
                    destinationPath = null;
                } else if (!tmpDestinationFile.renameTo(destinationFile)) { // the move ends the download
                    Log.i(TAG, "Failed to rename the downloaded file, " + urlPath);
                    destinationPath = null;
                }

            } catch (MalformedURLException e) {
                e.printStackTrace();
                destinationPath = null;
            } catch (IOException e) {
                e.printStackTrace();
                destinationPath = null;
            } catch (Exception e) {
                e.printStackTrace();
                destinationPath = null;
            } finally {
                // Closing the stream fails the result even when the earlier checks passed.
                if (out != null) {
                    try {
                        out.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                        destinationPath = null;
                    }
                }
                if (urlcon != null) {
                    urlcon.disconnect();
                }
            }

            return destinationPath;
        }

        /**
         * Requires exactly 32 hex characters, the length of an MD5 digest, and returns false
         * otherwise or on any read or hash error.
         */
        private static boolean matchesDigest(File file, String digestString) {
            if (digestString == null || digestString.length() != 32) {
                return false;
            }
            byte[] expected = hexStringToByteArray(digestString);
            InputStream in = null;
            try {
                MessageDigest messageDigest = MessageDigest.getInstance("MD5");
                in = new FileInputStream(file);
                byte[] bytes = new byte[1024];
                int count;
                while ((count = in.read(bytes)) > 0) {
                    messageDigest.update(bytes, 0, count);
                }
                // isEqual compares the digests byte by byte, so both must be the 16-byte MD5 form.
                return MessageDigest.isEqual(expected, messageDigest.digest());
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        /**
         * Turns each pair of hex digits into one byte. For example, "0aff" gives (0 << 4) + 10 =
         * 10 and (15 << 4) + 15 = 255, stored as (byte) -1. The input length must be even,
         * otherwise charAt(i + 1) goes past the end; callers only pass 32-character strings.
         */
        protected static byte[] hexStringToByteArray(String s) {
            int len = s.length();
            byte[] data = new byte[len / 2];
            for (int i = 0; i < len; i += 2) {
                data[i / 2] = (byte) ((Character.digit(s.charAt(i), 16) << 4)
                        + Character.digit(s.charAt(i + 1), 16));
            }
            return data;
        }

        /**
         * Returns true when the archive is in the download folder and no ".temp" library file is
         * in the library folder. It returns false while a decompression is running, so the same
         * archive is not unpacked twice.
         */
        protected boolean downloadedAndNotDecompressed() {
           if (getOnDecompressing()) return false;

           // if the library archive has been downloaded but not decompressed, the archive is re-usable.
           File destinationFolder = this.mContext.getApplicationContext().getDir(sDownloadDataDirectorySuffix,
                   Context.MODE_PRIVATE );
           File targetFile = new File(destinationFolder, sCompressedLibraryFileName);

           File destinationTmpFolder = this.mContext.getApplicationContext().getDir(sLibraryDataDirectorySuffix,
                   Context.MODE_PRIVATE );
           File targetTmpFile = new File(destinationTmpFolder, sLibraryFileName + ".temp");

           if (targetFile.exists() && !targetTmpFile.exists()) {
               targetTmpFile.delete();
               return true;
           }

           return false;
        }

        /**
         * Tries three sources in order: a compressed library bundled with the delegate, which it
         * decompresses in place; an already downloaded archive; and a fresh download. Each of the
         * first two returns early.
         */
        protected void doWork() {
            ThousandSunnyConfigParser parser = ThousandSunnyConfigParser.getInstance(mContext);

            try {
                Class xwalkLibraryClass = Class.forName("org.xwalk.core.internal.XWalkViewDelegate");
                Method isXWalkCompressedMethod = xwalkLibraryClass.getMethod("XWalkLibraryCompressed", Context.class);
                Object isXWalkCompressed = isXWalkCompressedMethod.invoke(null, mContext);

                if ( (Boolean)isXWalkCompressed ) {
                    Method decompressXWalkLibraryMethod = xwalkLibraryClass.getMethod("decompressXWalkLibrary", Context.class);
                    decompressXWalkLibraryMethod.invoke(null, mContext);
                    return ;
                } else if( downloadedAndNotDecompressed() ){
                    doDecompressed(0L);
                    return ;
                }

                // A download needs the URL, a connected Wi-Fi network and a 32-character
                // library_md5. Without any of these it returns quietly, and a later prepare tries
                // again.
                String urlPath = parser.getString("library_download_url");
                if (urlPath == null) {
                    Log.i(TAG, "Cannot read the library_download_url of xwalk library!");
                    return;
                }

                ConnectivityManager connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                if (networkInfo == null || !networkInfo.isConnected()) return;

                String digestString = parser.getString("library_md5");
                if (digestString == null) {
                    Log.i(TAG, "Cannot read the library_md5 from config file");
                    return;
                } else if (32 == digestString.length()) {
                    byte[] digest = hexStringToByteArray(digestString);

                    if (parser.getBoolean("xwalkUseDownloader")) {
                        // Returns before the transfer finishes. Decompression is then started by
                        // the download callback, not by this method.
                        downloadFileWithDownloader();
                    } else {
                        final long start = System.currentTimeMillis();
                        // The return value is ignored because doDecompressed checks for the
                        // archive itself. When the download fails, no archive is present and
                        // decompression does nothing.
                        downloadFile(urlPath, digest);
                        final long end = System.currentTimeMillis();
                        final long downloadTime = end - start;
                        doDecompressed(downloadTime);
                    }
                } else {
                    Log.i(TAG,"The md5 digest string of xwalk library is incorrect, " + digestString);
                    return;
                }
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } finally {
                Worker.setOnDownloading(false);
            }

        }



        /**
         * Does nothing unless the archive exists. Otherwise it passes the download folder path,
         * not the file, and true to the delegate's decompressXWalkLibraryFromExternal, times that
         * call and reports it with downloadTime, which is 0 when a previously downloaded archive
         * is reused.
         */
        protected void doDecompressed(final long downloadTime ) {
            File destinationFolder = mContext.getApplicationContext().getDir(sDownloadDataDirectorySuffix,
                    Context.MODE_PRIVATE);
            File destinationFile = new File(destinationFolder, sCompressedLibraryFileName);
            if (destinationFile.exists()) {

                try {
                    // While this flag is set, downloadedAndNotDecompressed returns false, so the
                    // same archive is not unpacked again at the same time.
                    Worker.setOnDecompressing(true);
                    Class xwalkLibraryClass = Class
                            .forName("org.xwalk.core.internal.XWalkViewDelegate");
                    Method preDecompressXWalkLibraryFromExternalMethod = xwalkLibraryClass
                            .getMethod("decompressXWalkLibraryFromExternal",
                                    Context.class, String.class, boolean.class);

                    Log.i(TAG, "decompress path: " + destinationFolder.getPath() + destinationFile);
                    final long start = System.currentTimeMillis();
                    preDecompressXWalkLibraryFromExternalMethod
                            .invoke(null, mContext,
                                    destinationFolder.getPath(), true);
                    final long end = System.currentTimeMillis();
                    final long decompressTime = end - start;
                    // Only reached when the reflective call succeeds; each failure returns or ends
                    // before any timing is reported.
                    ThousandSunnyStatistics.collectPrepareTime(downloadTime, decompressTime);

                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                    return;
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                    return;
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                    return;
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                    return;
                } finally {
                    Worker.setOnDecompressing(false);
                }
            }
        }


    }

}
