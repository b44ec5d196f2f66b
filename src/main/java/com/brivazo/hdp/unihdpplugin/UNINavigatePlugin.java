/*
 * Intercepts WebView navigation and decides which URLs the WebView loads itself and which open a
 * native screen. It also carries static helpers for installing, downloading, uninstalling and
 * querying APK packages. downloadTheApk enqueues a DownloadManager job under a random file name
 * and records the job id against that name in MGApkDownloadManager. installTheApk resolves a name
 * against the same external downloads directory. Most helpers get their context from
 * ApplicationContextGetter; the deprecated overloads that take a Context delegate to them.
 */
package com.brivazo.hdp.unihdpplugin;

import android.annotation.SuppressLint;
import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.ixronex.utils.ApplicationContextGetter;
import com.ixronex.utils.MGDebug;
import com.bellano.util.MG2Uri;
import com.brivazo.hdp.framework.extend.HDPBasePlugin;
import com.brivazo.uni.basebiz.common.utils.Uni2Act;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaWebView;

public class UNINavigatePlugin extends HDPBasePlugin {
    private static final String TAG = "NavigatePlugin";

    public static final String KEY_WELCOME_POP_DATA = "key_welcome_pop_data";

    public UNINavigatePlugin() {
    }

    @Override
    public void initialize(CordovaInterface cordova, CordovaWebView webView) {
        super.initialize(cordova, webView);
    }

    /**
     * Returning true means the URL was handled here and the WebView must not load it; false lets
     * the WebView load it.
     */
    @Override
    public boolean onOverrideUrlLoading(String url) {
        if (url == null) {
            return false;
        }
        try {
            Uri uri = Uri.parse(url);
            HashMap<String, String> hmPairs=new HashMap<String, String>();
            String key,value;

            // Collects every query parameter into a map so that flags such as popself can be
            // checked after the native screen is opened.
            Set<String> keys= uri.getQueryParameterNames();
            Iterator<String> keyIterator=keys.iterator();
            while(keyIterator.hasNext()) {
                key=keyIterator.next();
                value=uri.getQueryParameter(key);
                hmPairs.put(key, value);
            }
            String schema = uri.getScheme();
            String host = uri.getHost();
            // A URL without a scheme or host makes equals throw here; the outer catch turns that
            // into false.
            if (schema.equals("mgj") && host.equals("apkdownload")) {
                String apkdownload_uri = null;
                apkdownload_uri = hmPairs.get("url");
                return true;
            }
            try {
                // only the scheme is taken from the translated url, the original url is used below
                String translatedUrl = MG2Uri.translateUrl(url);
                Uri translatedUri = Uri.parse(translatedUrl);
                // If translation throws, schema keeps the scheme of the original URL.
                schema = translatedUri.getScheme();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // http(s) targets, files under the app's data path and bundled www assets stay inside
            // the WebView.
            if (schema.equals("http") || schema.equals("https")) {
                return false;
            } else if (url.startsWith("file:///data/data/com.brivazo")) {
                return false;
            } else if (url.startsWith("file:///android_asset/www")) {
                return false;
            } else {
                // Every other URL is handed to the native router.
                Uni2Act.toUriAct(cordova.getActivity(), url);
                // popself=1 finishes the current activity after the new screen has been started.
                if (hmPairs.containsKey("popself") && hmPairs.get("popself").equals("1")) {
                    cordova.getActivity().finish();
                }
                return true;
            }
        } catch (Exception e) {
            return false;
        }

    }


    /**
     * Package helpers. INSTALLED, UNINSTALLED and NEED_UPDATE are the result codes of checkApk.
     */
    public static class ApkHelper{
        /**
         * apk is installed
         * */
        public final static int INSTALLED = 0;
        /**
         * apk is uninstalled
         * */
        public final static int UNINSTALLED = 1;
        /**
         * apk needs to update!
         * */
        public final static int NEED_UPDATE = 2;

        /**
         * install an apk in sdcard
         * @param dir  apk directory
         */
        @Deprecated
        static public void installTheApk(String dir, Context context){
            installTheApk(dir);
        }

        /**
         * dir is a file name inside the app's external downloads directory, e.g. "abc.apk" becomes
         * that directory + "/abc.apk".
         */
        static public void installTheApk(String dir) {
            Application def = ApplicationContextGetter.instance().get();
            String fileName = def.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) +"/" +dir;
            MGDebug.e(fileName);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // NEW_TASK is required because the activity is started from the Application context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(Uri.fromFile(new File(fileName)), "application/vnd.android.package-archive");
            def.startActivity(intent);
        }

        /**
         * install an apk in assets folder
         */
        @Deprecated
        static public void installApkFromAsset(String fileName,Context ctx){
            installApkFromAsset(fileName);
        }
        static public void installApkFromAsset(String fileName) {
            Application ctx = ApplicationContextGetter.instance().get();
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(Intent.ACTION_VIEW);
            String type = "application/vnd.android.package-archive";

            // copy the apk from assets into the app's files dir so the installer can read it
            InputStream is = null;
            FileOutputStream fos = null;
            try {
                is = ctx.getClass().getResourceAsStream("/assets/" + fileName);
                fos = ctx.openFileOutput(fileName, Context.MODE_PRIVATE);
                byte[] buffer = new byte[1024];
                int count;
                while ((count = is.read(buffer)) != -1) {
                    fos.write(buffer, 0, count);
                }
                fos.flush();
                is.close();
                fos.close();
            } catch (Exception ex) {
                ex.printStackTrace();
                return;
            } finally {
                // Closes whatever the try left open and ignores any error from closing.
                try { if (is != null) is.close(); } catch (Exception e) { }
                try { if (fos != null) fos.close(); } catch (Exception e) { }
            }
            File file = new File(ctx.getFilesDir().getPath() + "/" + fileName);
            MGDebug.e(ctx.getFilesDir().getPath() + "/" + fileName);
            // The authority is the package name plus ".fileprovider", so a FileProvider with that
            // authority must be declared in the manifest. The read grant lets the installer open
            // the content URI.
            intent.setDataAndType(FileProvider.getUriForFile(ctx, ctx.getPackageName() + ".fileprovider", file), type);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            ctx.startActivity(intent);
        }
        /**
         * open the system uninstall screen for the given package
         * @param pkgName the package of the apk
         */
        static public void uninstallTheApk(String pkgName,Context context){
            // Sends the system a delete request for the package, which shows the uninstall screen.
            Uri packageURI = Uri.parse("package:"+pkgName);
            Intent uninstallIntent = new Intent(Intent.ACTION_DELETE,packageURI);
            context.startActivity(uninstallIntent);
        }
        /**
         * download an apk through the system DownloadManager
         * @param httpUrl apk 's download http url
         */
        @SuppressLint("NewApi") static public void downloadTheApk(String httpUrl,Context context){
            MGDebug.e(httpUrl);
            DownloadManager dm = null;
            Uri uri = Uri.parse(httpUrl);
            // From Gingerbread on, the download goes through DownloadManager; older systems just
            // open the URL in a viewer.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                dm = (DownloadManager) context
                        .getSystemService(Context.DOWNLOAD_SERVICE);
                DownloadManager.Request request = new DownloadManager.Request(
                        uri);

                // allow mobile and wifi networks
                request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE
                        | DownloadManager.Request.NETWORK_WIFI);
                request.setVisibleInDownloadsUi(false);
                // A random UUID file name keeps separate downloads from overwriting each other,
                // e.g. "<uuid>.apk".
                UUID uid = UUID.randomUUID();
                String uidstring = uid.toString();
                String fileName = uidstring + ".apk";
                try {
                    // If the destination cannot be set, the method returns without enqueuing
                    // anything.
                    request.setDestinationInExternalFilesDir(context,
                            Environment.DIRECTORY_DOWNLOADS, fileName);
                } catch (Exception e) {
                    return;
                }
                long id = dm.enqueue(request);
                // Stores the download id as a string against the file name so the file can be
                // found again by id.
                MGApkDownloadManager.instance().addApk(String.valueOf(id),fileName);
            } else {
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                context.startActivity(intent);
            }

        }

        @Deprecated
        static public boolean checkApkExist(Context context, String packageName) {
            return checkApkExist(packageName);
        }

        static public boolean checkApkExist(String packageName) {
            boolean isExist = false;
            Application context = ApplicationContextGetter.instance().get();
            // A null or empty package name returns false without querying the package manager.
            if (packageName == null || "".equals(packageName))
                return isExist;

            try {
                // Succeeds only when the package is installed; otherwise NameNotFoundException
                // leads to false.
                context.getPackageManager().getApplicationInfo(packageName, 0);
                isExist = true;
            } catch (PackageManager.NameNotFoundException e) {
                isExist = false;
            }
            return isExist;
        }
        @Deprecated
        static public int checkApk(Context context, String packageName, int targetversion) {
            return checkApk(packageName, targetversion);
        }

        /**
         * check the package's version code in the system
         * @param targetversion the version expect to be
         */
        static public int checkApk(String packageName, int targetversion) {
            int isExist = UNINSTALLED;
            Application context = ApplicationContextGetter.instance().get();

            // A null or empty package name counts as UNINSTALLED.
            if (packageName == null || "".equals(packageName))
                return isExist;

            try {
                PackageInfo packageinfo = context.getPackageManager().getPackageInfo(packageName, 0);
                int versioncode = packageinfo.versionCode;
                if (versioncode < targetversion) {
                    isExist = NEED_UPDATE;
                } else {
                    isExist = INSTALLED;
                }
            } catch (PackageManager.NameNotFoundException e) {
                isExist = UNINSTALLED;
            }
            return isExist;
        }

        /**
         * open the apk which is installed . no opening animation will be displayed
         * @param packageName packagename of the apk which is wanted to open
         */
        @Deprecated
        static public void openApk(Context context, String packageName) {
            // Exceptions from starting the launch intent are swallowed, so a package without a
            // launch intent fails silently.
            PackageManager mPackageManager = context.getPackageManager();
            try {
                Intent intent = mPackageManager.getLaunchIntentForPackage(packageName);
                context.startActivity(intent);
            } catch (Exception e) {
            }
        }

        /**
         * get the package info of an apk file
         */
        @Deprecated
        static public PackageInfo getApkInfo(Context context, String apkDir) {
            return getApkInfo(apkDir);
        }

        /**
         * apkDir is a path to an APK file. Any exception yields null.
         */
        static public PackageInfo getApkInfo(String apkDir) {
            PackageInfo info = null;
            Application context = ApplicationContextGetter.instance().get();
            try {
                PackageManager pm = context.getPackageManager();
                info = pm.getPackageArchiveInfo(apkDir, PackageManager.GET_UNINSTALLED_PACKAGES);

            } catch (Exception e) {
                info = null;
            }
            return info;
        }
    }

    /**
     * Process-wide registry from download id to file name, created lazily on first access.
     */
    static class MGApkDownloadManager{
        private static MGApkDownloadManager instance;
        private Map<String,String> apkMap;
        MGApkDownloadManager(){
            apkMap = new HashMap<String, String>();
        }

        static public MGApkDownloadManager instance(){
            if(instance == null){
                instance = new MGApkDownloadManager();
            }
            return instance;
        }

        public void addApk(String id,String apkid){
            apkMap.put(id, apkid);
        }

        /**
         * Returns "" both for unknown ids and for ids mapped to an empty name.
         */
        public String getApkName(String id){
            if(!TextUtils.isEmpty(apkMap.get(id))){
                return apkMap.get(id);
            }else{
                return "";
            }
        }

        /**
         * Returns the live map itself, so callers' changes affect the registry.
         */
        public Map<String,String> getDownloadedApks(){
            return apkMap;
        }
    }
}
