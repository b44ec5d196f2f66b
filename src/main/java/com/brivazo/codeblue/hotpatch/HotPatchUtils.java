package com.brivazo.codeblue.hotpatch;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.ixronex.utils.EncryptUtil;
import com.brivazo.codeblue.IGuarder;
import com.brivazo.hotpatch.BreakPreverified;
import com.brivazo.token.UrlTokenMaker;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

public class HotPatchUtils {
    private static final String TAG = "Guarder";
    private Resources mRes;

    private HotPatchUtils(){
        // 引用BreakPreverified类，防止被preverify
        if (Boolean.FALSE) {
            Class<BreakPreverified> c = BreakPreverified.class;
        }
    }

    public static HotPatchUtils instance() {
        return SingletonHolder.INSTANCE;
    }

    private static class SingletonHolder {
        private static final HotPatchUtils INSTANCE = new HotPatchUtils();

        private SingletonHolder() {
            // 引用BreakPreverified类，防止被preverify
            if (Boolean.FALSE) {
                Class<BreakPreverified> c = BreakPreverified.class;
            }
        }
    }

    void downloadHotPatch(final Context ctx, final String url, final String md5) {
        if (isSupport()) {
            final SharedPreferences sp = ctx.getSharedPreferences(HotPatch.HOTPATCH_SP_FILE_NAME, Context.MODE_PRIVATE);
            final File repairPatchDir = new File(ctx.getFilesDir(), "patch_repair");
            final File normalpathDir = new File(ctx.getFilesDir(), "patch");
            if (!repairPatchDir.exists()) {
                repairPatchDir.mkdirs();
            }
            if (!normalpathDir.exists()) {
                normalpathDir.mkdirs();
            }
            String oldMd5;
            File patchDir;
            if (!HotPatch.instance().isByRepairService()) {
                oldMd5 = sp.getString("hotpatch_key", "");
                patchDir = normalpathDir;
            } else {
                oldMd5 = sp.getString("hotpatch_repairMd5", "");
                patchDir = repairPatchDir;
            }
            if (!md5.equals(oldMd5)) {
                final File hotpatch = new File(patchDir, "hotpatch.apk");
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        handleDownload(ctx, url, hotpatch, md5, sp);
                    }
                }).start();
            }
        }
    }

    boolean handleDownload(Context context, String url, File hotpatch, String md5, SharedPreferences sp){
        boolean result = downloadApk(url, hotpatch);
        String md5Key;
        if (!HotPatch.instance().isByRepairService()) {
            md5Key = "hotpatch_key";
        } else {
            md5Key = "hotpatch_repairMd5";
        }
        if (result) {
            String fileMd5 = EncryptUtil.instance().fileToMD5(hotpatch);
            String checkMd5 = EncryptUtil.instance().strToMD5(fileMd5+ "PATCH_MD5_SALT_PLACEHOLDER");
            if (checkMd5.equals(md5)) {
                Log.i(TAG, "-------下载hot fix完成－－－－");
                sp.edit().putString(md5Key, md5).commit();
                HotPatch.instance().revertRemovePatch(sp);
                final HotPatch.OnPatchModifyListener modifyListener = HotPatch.instance().getOnPatchModifyListener();
                if (modifyListener != null) {
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            modifyListener.onPatchModify(md5);
                        }
                    });
                }

                return true;
            } else {
                hotpatch.delete();
                sp.edit().putString(md5Key, "").commit();
            }
        }
        return false;
    }

    public void requestHotPatchConfig(Context context, String urlStr, IGuarder guarder){
        InputStream is = null;
        ByteArrayOutputStream os = null;
        try {
            URL url = new URL(urlStr);
            HttpURLConnection conn = (HttpURLConnection)url.openConnection();
            conn.setConnectTimeout(20000);
            conn.setReadTimeout(20000);
            is = conn.getInputStream();
            byte[] buf = new byte[1024];
            int len = 0;
            int size;
            os = new ByteArrayOutputStream();
            while((size = is.read(buf)) != -1) {
                os.write(buf, 0, size);
                len += size;
            }
            String json = new String(os.toByteArray(), 0, len);
            JSONObject jsonObject = new JSONObject(json);
            JSONObject status = jsonObject.optJSONObject("status");
            if (status == null)
                return;

            int code = status.optInt("code");
            if (1001 != code)
                return;

            JSONObject result = jsonObject.optJSONObject("result");
            if (result == null)
                return;

            JSONObject hotfix = result.optJSONObject("hotfix");
            if (hotfix == null)
                return;

            String md5 = hotfix.optString("hashValue");
            SharedPreferences sp = context.getSharedPreferences(HotPatch.HOTPATCH_SP_FILE_NAME, Context.MODE_PRIVATE);
            String oldMd5;
            if (!HotPatch.instance().isByRepairService()) {
                oldMd5 = sp.getString("hotpatch_key", "");
            } else {
                oldMd5 = sp.getString("hotpatch_repairMd5", "");
            }
            if(md5.equals(oldMd5)) {
                //已经是最新
                return;
            }
            String patchUrl = hotfix.optString("url");
            downloadHotPatch(context, patchUrl, md5);
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            if(null != is){
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if(null != os){
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    boolean downloadApk(String urlStr, File file) {
        File tempFile = new File(file.getParentFile(), file.getName()+".tmp");
        boolean success = false;
        InputStream is = null;
        FileOutputStream fos = null;
        try {
            URL url = new URL(urlStr);
            HttpURLConnection conn = (HttpURLConnection)url.openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(20000);
            is = conn.getInputStream();
            fos = new FileOutputStream(tempFile); // 已覆盖方式写入文件
            byte[] buf = new byte[4096];
            int length = -1;
            while ((length = is.read(buf, 0, buf.length)) != -1) {
                fos.write(buf, 0, length);
            }
            fos.flush();
            success = true;
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        if (!success) {
            tempFile.delete();
            return false;
        } else {
            tempFile.renameTo(file);
            return true;
        }
    }

    boolean deleteFile(File file) {
        boolean result = true;
        if (file.exists()) {
            if (file.isFile()) {
                result = file.delete();
            } else if (file.isDirectory()) {
                File files[] = file.listFiles();
                if (files == null || files.length == 0) {
                    return result;
                }
                for (int i = 0; i < files.length; i++) {
                    boolean ret = deleteFile(files[i]);
                    if (!ret && result) {
                        result = false;
                    }
                }
            }
        }
        return result;
    }

    boolean shouldInit(Context context) {
        ActivityManager am = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        if (processInfos == null) {
            return true;
        }
        String mainProcessName = context.getPackageName();
        int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.pid == myPid) {
                return mainProcessName.equals(info.processName);
            }
        }
        return true;
    }

    public String makeUrl(Context context, String url, String app, String tokenKey, IGuarder guarder) {
        Map<String, String> parameters = new HashMap<String, String>();
        String av = getAv(context);
        String _version = getVersionName(context);
        String _swidth = getScreenWidth(context);

        parameters.put("_app", app);
        parameters.put("_atype", "android");
        parameters.put("_av", av);
        parameters.put("_version", _version);
        parameters.put("_swidth", _swidth);
        parameters.put("_t", String.valueOf(System.currentTimeMillis() / 1000));
        parameters.put("_json", "1");

        String checkSum = calculateChecksum(parameters, tokenKey);

        for (String key : parameters.keySet()) {
            try {
                url += "&" + key + "=" + URLEncoder.encode(parameters.get(key), "UTF-8");
            } catch (UnsupportedEncodingException e) {

            }
        }
        url = url.replaceFirst("&", "?");
        if (url.contains("?")) {
            url += "&_at=" + checkSum;
        }
        return url;
    }

    private String calculateChecksum(Map<String, String> parameters, String checkKey) {
        StringBuilder builder = new StringBuilder();
        TreeMap sortedParams = new TreeMap(parameters);
        Iterator iter = sortedParams.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();
            if (!TextUtils.isEmpty((CharSequence) entry.getKey())) {
                String value = ((String)entry.getValue()).replace("\u0000", "");
                String key = (String) entry.getKey();
                parameters.put(key, value);
                int preRoundIndex = key.indexOf("[");
                int lastRoundIndex = key.indexOf("]");

                //中括号合并参数
                if ((preRoundIndex != -1 && lastRoundIndex != -1) && (lastRoundIndex > preRoundIndex)) {
                } else {
                    builder.append(value);
                }
            }
        }

        return UrlTokenMaker.generateUrlTokenNative(checkKey, builder.toString());
    }

    private String getAv(Context context) {
        String av = null;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            String versionCode = String.valueOf(packageInfo.versionCode);
            av = versionCode.substring(0, Math.min(versionCode.length(), 3));
        } catch (Exception e) {
            e.printStackTrace();
            av = String.valueOf("_default");
        }

        return av;
    }

    private int getVersionCode(Context context) {
        int versionCode = 0;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionCode = packageInfo.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    private String getVersionName(Context context) {
        String versionName = null;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
            versionName = "_default";
        }

        return versionName;
    }

    public boolean checkHotFixVersion(Context mContext, File file) {
        boolean isCorrectVersion=false;
        String hotPatchApkVersion = getHotFixPkgVersion(file);
        String appVersion = getVersionName(mContext);
        if (hotPatchApkVersion != null && hotPatchApkVersion.equals(appVersion)) {
            isCorrectVersion=true;
        }
        Log.i(TAG, "hotPatchApkVersion == BellaNo4AndroidVersion－－－－－－" + isCorrectVersion);
        return isCorrectVersion;
    }

    String getHotFixPkgVersion(File file) {
        RandomAccessFile raf = null;
        try{
            raf = new RandomAccessFile(file, "r");
            long slen = raf.length();
            byte[] lengthBytes = new byte[2];
            long start = slen - lengthBytes.length;
            raf.seek(start);
            raf.readFully(lengthBytes);
            int len = stream2Short(lengthBytes, 0);

            byte[] contentBytes = new byte[len];
            start = start - contentBytes.length;
            raf.seek(start);
            raf.readFully(contentBytes);
            return new String(contentBytes, "utf-8");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (raf != null) {
                try {
                    raf.close();
                } catch (Exception e) {}
            }
        }
        return null;

    }

    private short stream2Short(byte[] st, int start) {
        ByteBuffer bb = ByteBuffer.allocate(2);
        bb.order(ByteOrder.LITTLE_ENDIAN);
        bb.put(st[start + 0]);
        bb.put(st[start + 1]);
        return bb.getShort(0);
    }

    private String getScreenWidth(Context context) {
        int screenWidth = getRes(context).getDisplayMetrics().widthPixels;
        return String.valueOf(screenWidth);
    }

    //是否支持patch
    boolean isSupport() {
        boolean isAliPhoneOS = isYunOS();

        if (isSupportSDKVersion() && !isAliPhoneOS) {
            return true;
        } else {
            return false;
        }
    }

    private static boolean isSupportSDKVersion() {
        if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) || (Build.VERSION.SDK_INT > Build.VERSION_CODES.M)) {
            return false;
        } else {
            return true;
        }
    }

    private static boolean isYunOS() {
        boolean isyunos = false;

        String version = null;
        String vmName = null;

        try {
            Class<?> spClazz = Class.forName("android.os.SystemProperties");
            Method method = spClazz.getMethod("get", String.class);
            version = (String)method.invoke(null, "ro.yunos.version");
            vmName = (String)method.invoke(null, "java.vm.name");
        } catch (Exception e) {
        }

        if (vmName == null || (!vmName.toLowerCase().contains("lemur"))) {
            // check yunos version
            if ((version != null) && (version.trim().length() > 0)) {
                isyunos = true;
            }
        } else {
            isyunos = true;
        }

        return isyunos;
    }

    boolean copyAsset(Context context, String fileName, File distFile) {
        InputStream is = null;
        FileOutputStream fos = null;
        boolean success = true;
        try {
            is = getRes(context).getAssets().open(fileName, Context.MODE_PRIVATE);
            if (distFile.length() != is.available()) {
                distFile.delete();
                fos = new FileOutputStream(distFile);
                byte[] buf = new byte[2048];
                int len = -1;
                while ((len = is.read(buf)) != -1) {
                    fos.write(buf, 0, len);
                }
            }
        } catch (FileNotFoundException e) {
            success = false;
        } catch (IOException e) {
            success = false;
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
                if (fos != null) {
                    fos.flush();
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return success;
    }

    Resources getRes(Context ctx) {
        if (mRes != null) return mRes;

        mRes = ctx.getResources();
        if (mRes != null) return mRes;

        PackageManager pm = ctx.getPackageManager();
        try {
            mRes = pm.getResourcesForApplication(ctx.getApplicationInfo());
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return mRes;
    }
}
