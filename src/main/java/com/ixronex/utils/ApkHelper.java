/*
 * Static helpers for installing, downloading, uninstalling, launching and inspecting APK packages.
 * Most methods take their context from ApplicationContextGetter; the deprecated overloads that
 * accept a Context delegate to them and ignore it, except openApk. Downloads go through the system
 * DownloadManager into the app's external Downloads folder under a random name and are recorded in
 * MGApkDownloadManager by download id. installTheApk opens a file from that same folder.
 */
package com.ixronex.utils;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.UUID;

public class ApkHelper {
    @Deprecated
    public static void installTheApk(String dir, Context context) {
        installTheApk(dir);
    }

    public static void installTheApk(String dir) {
        Context context = ApplicationContextGetter.instance().get();
        // The path is the app's external Downloads directory plus the given name, the folder where
        // downloadTheApk saves files.
        String fileName = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + "/" + dir;
        MGDebug.e(fileName);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK is needed because the application context is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // A file URI is handed to the installer here, while installApkFromAsset goes through a
        // FileProvider.
        intent.setDataAndType(Uri.fromFile(new File(fileName)),
                "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    @Deprecated
    public static void installApkFromAsset(String fileName, Context ctx) {
        installApkFromAsset(fileName);
    }

    public static void installApkFromAsset(String fileName) {
        Context ctx = ApplicationContextGetter.instance().get();
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        String type = "application/vnd.android.package-archive";

        FileOutputStream fos = null;
        InputStream is = null;
        int len;
        byte buf[] = new byte[1024];
        try {
            // 从assets中获取对应的inputStream，复制到应用的files目录
            is = ctx.getClass().getResourceAsStream("/assets/" + fileName);
            fos = ctx.openFileOutput(fileName, Context.MODE_PRIVATE);

            while ((len = is.read(buf)) != -1) {
                fos.write(buf, 0, len);
            }
            fos.flush();
            is.close();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
            // The finally block still runs before this return and closes whichever streams were
            // opened.
            return;
        } finally {
            try { if (is != null) is.close(); } catch (Exception e) { }
            try { if (fos != null) fos.close(); } catch (Exception e) { }
        }

        File f = new File(ctx.getFilesDir().getPath() + "/" + fileName);
        MGDebug.e(ctx.getFilesDir().getPath() + "/" + fileName);
        // The authority is the package name plus .fileprovider, which must match a provider
        // declared by the app with a path covering the files directory. The read grant lets the
        // installer open the URI.
        intent.setDataAndType(FileProvider.getUriForFile(ctx, ctx.getPackageName() + ".fileprovider", f), type);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        ctx.startActivity(intent);
    }

    public static void uninstallTheApk(String pkgName, Context context) {
        // A package URI sent with ACTION_DELETE asks the system uninstall screen to remove that
        // package.
        Uri packageURI = Uri.parse("package:" + pkgName);
        Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageURI);
        context.startActivity(uninstallIntent);
    }

    @SuppressLint("NewApi")
    public static void downloadTheApk(String httpUrl, Context context) {

        MGDebug.e(httpUrl);
        Uri uri = Uri.parse(httpUrl);

        // On API 9 and above the system DownloadManager handles the transfer; older devices open
        // the URL in whatever app handles ACTION_VIEW.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            DownloadManager.Request request = new DownloadManager.Request(uri);
            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
            request.setVisibleInDownloadsUi(false);

            // A random UUID name, giving files named like <uuid>.apk, keeps repeated downloads
            // from overwriting each other.
            UUID uuid = UUID.randomUUID();
            String randomUUIDString = uuid.toString();
            String fileName = randomUUIDString + ".apk";

            try {
                /*** 在app的目录位置来创建文件夹，/Android/data/<包名>/files/Download/ */
                request.setDestinationInExternalFilesDir(context,
                        Environment.DIRECTORY_DOWNLOADS, fileName);
            } catch (Exception e) {
                // If the destination cannot be set, the download is abandoned silently and nothing
                // is enqueued or recorded.
                return;
            }
            long id = downloadManager.enqueue(request);

            // The enqueue id, turned into a string, is mapped to the file name so the file can be
            // looked up by download id.
            MGApkDownloadManager.instance().addApk(String.valueOf(id), fileName);

        } else {
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            context.startActivity(intent);
        }
    }

    /**
     * 检查是否安装某应用
     *
     * @param context
     * @param packageName
     */
    @Deprecated
    public static boolean checkApkExist(Context context, String packageName) {
        return checkApkExist(packageName);
    }

    public static boolean checkApkExist(String packageName) {
        boolean bUsable = false;
        Context context = ApplicationContextGetter.instance().get();
        // Null or empty names count as not installed without asking PackageManager.
        if (packageName == null || "".equals(packageName))
            return false;
        try {
            context.getPackageManager().getApplicationInfo(packageName, 0);
            bUsable = true;
        } catch (PackageManager.NameNotFoundException e) {
            bUsable = false;

        }
        return bUsable;
    }

    public static final int INSTALLED = 0;
    public static final int UNINSTALLED = 1;
    public static final int NEED_UPDATE = 2;

    /**
     * 检查apk软件是否已安装，是否需要更新
     *
     * @param context
     * @param packageName
     * @return 0:已安装且不需要更新，1:未安装，2:已安装但需要更新
     */
    @Deprecated
    public static int checkApk(Context context, String packageName, int versionCode) {
        return checkApk(packageName, versionCode);
    }

    public static int checkApk(String packageName, int versionCode) {
        Context context = ApplicationContextGetter.instance().get();

        int flag = UNINSTALLED;
        if (packageName == null || "".equals(packageName))
            return flag;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);

            // An installed version at least equal to the requested one means no update. Installed
            // 6 against requested 6 gives INSTALLED (0), installed 5 against requested 6 gives
            // NEED_UPDATE (2), and a missing package gives UNINSTALLED (1).
            if (!(packageInfo.versionCode < versionCode)) {//已安装，且不需要更新
                flag = INSTALLED;
            } else {//已安装，但需要更新
                flag = NEED_UPDATE;
            }
        } catch (PackageManager.NameNotFoundException e) {
            flag = UNINSTALLED;
        }

        return flag;
    }

    @Deprecated
    public static void openApk(Context context, String packageName) {
        PackageManager packageManager = context.getPackageManager();
        Intent intent = null;
        try {
            // Any failure, such as a package with no launch intent, is swallowed and nothing
            // opens.
            intent = packageManager.getLaunchIntentForPackage(packageName);
            context.startActivity(intent);
        } catch (Exception e) {
        }
    }

    @Deprecated
    public static PackageInfo getApkInfo(Context context, String apkDir) {
        return getApkInfo(apkDir);
    }

    public static PackageInfo getApkInfo(String apkDir) {
        Context context = ApplicationContextGetter.instance().get();

        PackageInfo packageInfo = null;
        try {
            PackageManager packageManager = context.getPackageManager();
            // Parses the archive at the given path without installing it; any exception yields
            // null.
            packageInfo = packageManager.getPackageArchiveInfo(apkDir,
                    PackageManager.GET_UNINSTALLED_PACKAGES);
            return packageInfo;
        } catch (Exception e) {
            return null;
        }
    }
}
