/*
 * Detects whether the installed APK changed since the last recorded run, and resolves the
 * distribution channel and CPS channel strings from the APK. isApkFirstRun compares the APK's
 * last-modified time and a CRC from ZipUtil with values kept in a dedicated preferences file,
 * rewrites them on mismatch and caches the verdict for the process. getChannel uses that verdict
 * to choose between rereading the channel from the APK and taking the copy cached in
 * MGPreferenceManager, then keeps the result in a static field. getCpsChannel reads the APK
 * comment first and falls back to a META-INF entry name. All APK access goes through the
 * application context's sourceDir path.
 */
package com.ixronex.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.ixronex.utils.FileUtils.MGJFileUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public final class ApkCheck {

    private static final String KEY_APK_LAST_MODIFIED = "_apk_check_apk_last_modified_";
    private static final String LOG_TAG               = "ApkCheck";
    /**
     * Default returned by getLong when a key is absent. getTimeStamp and getZipCrc never return
     * this value, so a missing preference can never equal a freshly computed one.
     */
    private static final long   NO_VALUE              = -1L;
    private static final String PREFS_FILE            = "am_apk_check";
    private static final String KEY_TIME_STAMP        = "timestamp";
    private static final String KEY_CRC               = "crc";

    private static final String CHANNEL_TAG           = "Channel";
    private static final String KEY_CHANNEL_CACHE     = "am_channel_name_cache";

    private static final String KEY_CPS_CHANNEL_CACHE     = "am_cps_channel_name_cache";

    /**
     * Process-wide cache of the first-run check, holding one of the three STATE_ values. It stays
     * STATE_INIT until a check completes without an exception, so a failed check is retried on the
     * next call.
     */
    private static int sApkFirstRunState = -1;
    private static final int STATE_INIT = -1;
    private static final int STATE_FIRST_RUN = 1;
    private static final int STATE_NOT_FIRST_RUN = 0;
    /**
     * Once set to a non-empty string, each cache is returned without touching the APK again.
     * getChannel always leaves sChannel non-empty, while an empty CPS result leaves sCpsChannel
     * empty, so it is recomputed on each call.
     */
    private static String sChannel = null;
    private static String sCpsChannel = null;


    public ApkCheck() {
    }

    /**
     * Reports a change when either the stored timestamp or the stored CRC differs from the current
     * value. With nothing stored, both reads give -1, which the shifted current values never
     * equal, so the very first run always counts as modified.
     */
    private static boolean isModified(final Context context, final File archive,
                                      final long currentCrc) {
        final SharedPreferences sp = getApkCheckPreferences(context);
        final long standardStamp = sp.getLong(KEY_TIME_STAMP, NO_VALUE);
        if (standardStamp != getTimeStamp(archive) || sp.getLong(KEY_CRC, NO_VALUE) != currentCrc) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * A value of -1 is moved to -2 so it cannot collide with NO_VALUE: a missing stored stamp (-1)
     * compared with a file time of -1 would otherwise look unchanged.
     */
    private static long getTimeStamp(final File archive) {
        long timeStamp = archive.lastModified();
        if (timeStamp == -1L) {
            timeStamp -= 1L;
        }
        return timeStamp;
    }

    /**
     * Applies the same shift as getTimeStamp, so a CRC of -1 becomes -2 and stays distinct from
     * NO_VALUE. An IOException from ZipUtil propagates to isApkFirstRun, which treats it as a
     * failed check.
     */
    private static long getZipCrc(File archive) throws IOException {
        long computedValue = ZipUtil.getZipCrc(archive);
        if (computedValue == -1L) {
            computedValue -= 1L;
        }
        return computedValue;
    }

    /**
     * apply() updates the in-memory preferences at once and writes to disk in the background, so a
     * later isModified call in this process already sees the new values.
     */
    private static void putStoredApkInfo(final Context context, final long timeStamp,
                                         final long crc) {
        final SharedPreferences prefs = getApkCheckPreferences(context);
        final SharedPreferences.Editor edit = prefs.edit();
        edit.putLong(KEY_TIME_STAMP, timeStamp);
        edit.putLong(KEY_CRC, crc);
        edit.apply();
    }

    private static SharedPreferences getApkCheckPreferences(final Context context) {
        // On API 11 and above the file is opened with MODE_MULTI_PROCESS, so that one of the app's
        // processes reading it picks up values written by another. Older releases get
        // MODE_PRIVATE.
        return context.getSharedPreferences(PREFS_FILE, Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB ?  Context.MODE_PRIVATE : Context.MODE_MULTI_PROCESS);
    }

    public static boolean isApkFirstRun() {
        // If the check fails, the APK is treated as running for the first time
        boolean modified = true;

        // After the first successful check, later calls return the cached verdict. Within one
        // process the APK therefore keeps counting as first run on every call once the first call
        // found a change.
        if (sApkFirstRunState != STATE_INIT) {
            MGDebug.d(LOG_TAG, "isApkFirstRun memory check, sApkFirstRunState = " + sApkFirstRunState);
            modified = (sApkFirstRunState == STATE_FIRST_RUN);

        } else {
            try {
                final Context context = ApplicationContextGetter.instance().get();

                final ApplicationInfo appInfo = context.getApplicationInfo();
                final String apkPath = appInfo.sourceDir;

                final File apk = new File(apkPath);
                // The CRC is computed before the comparison because isModified needs it, and the
                // same value is stored if a change is found.
                final long currentCrc = getZipCrc(apk);

                modified = isModified(context, apk, currentCrc);

                // Storing the new values makes the next process start see an unchanged APK, while
                // this process keeps reporting first run through sApkFirstRunState.
                if (modified) {
                    // Rewrite CRC & timestamp values
                    putStoredApkInfo(context, getTimeStamp(apk), currentCrc);

                    sApkFirstRunState = STATE_FIRST_RUN;
                }else{
                    sApkFirstRunState = STATE_NOT_FIRST_RUN;
                }

                MGDebug.d(LOG_TAG, "isApkFirstRun isModified = " + modified + ", sApkFirstRunState = " + sApkFirstRunState);

            } catch (Exception e) {

            }
        }

        // Any exception leaves modified at true and the state at STATE_INIT.
        return modified;
    }

    /**
     * Takes the name of the first zip entry starting with META-INF/mgj and returns everything
     * after its first underscore. For META-INF/mgj_abc_1 the first field is 12 characters long, so
     * substring(13) yields abc_1. With no such entry, or a name without an underscore, split
     * returns a single field and the result is empty. An IOException while opening or listing the
     * zip also yields an empty string.
     */
    private static String readChannel() {
        String channelName = "";
        final Context context = ApplicationContextGetter.instance().get();

        final ApplicationInfo appInfo = context.getApplicationInfo();
        final String apkPath = appInfo.sourceDir;

        ZipFile zipfile = null;
        try {
            zipfile = new ZipFile(apkPath);
            final Enumeration<?> entries = zipfile.entries();
            while (entries.hasMoreElements()) {
                final ZipEntry entry = (ZipEntry) entries.nextElement();

                String name = entry.getName();
                if (name.startsWith("META-INF/mgj")) {
                    channelName = name;
                    break;
                }
            }
        } catch(IOException e) {
            e.printStackTrace();
        } finally {
            // Closing in finally releases the zip even when enumeration fails.
            if(zipfile != null) {
                try {
                    zipfile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        String[] fields = channelName.split("_");

        if(fields != null && fields.length >= 2) {
            channelName = channelName.substring(fields[0].length() + 1);
        } else {
            channelName = "";
        }
        return channelName;
    }

    //读取预装在系统文件中的vivo渠道
    private static String readVivoChannel() {
        // Reads a channel only when the app's package name equals the fixed literal. It takes the
        // contents of a fixed file under /system/etc and removes every occurrence of 806 from it.
        // A null context or application info, a different package, or any Throwable gives an empty
        // string.
        String channelName = "";
        try {
            final Context context = ApplicationContextGetter.instance().get();
            if (context == null) {
                return channelName;
            }
            final ApplicationInfo appInfo = context.getApplicationInfo();
            if (appInfo == null) {
                return channelName;
            }
            String pkgName = appInfo.packageName;
            if (! "com.brivazo".equals(pkgName)) {
                return channelName;
            } else {
                channelName = MGJFileUtils.readFileToString("/system/etc/brivazo_channel");
            }
            if (!TextUtils.isEmpty(channelName)) {
                channelName = channelName.replace("806","");
            }
        } catch (Throwable e) {
            channelName = "";
        }
        return channelName;
    }

    /**
     * Tries three sources in order: the preinstall file, the APK comment, then the META-INF entry.
     * The first non-empty result wins, and if all three are empty the result is an empty string.
     */
    private static String readChannelSupportPreInstall() {
        String channel = readVivoChannel();
        if(TextUtils.isEmpty(channel)){
            channel = getChannelFromComment();
            if (TextUtils.isEmpty(channel)){
                channel = readChannel();
            }
        }
        return channel;
    }

     /**
     * byte(2) to short
     * @param src 字节数组
     * @param pos 字节开始位置
     * @return 小端序读出的short
     */
    private static short stream2Short(byte[] src, int pos) {
        // Example: bytes 0x0A then 0x00 at pos give 0x000A, which is 10.
        ByteBuffer byteBuffer = ByteBuffer.allocate(2);
        //改大小端
        byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
        byteBuffer.put(src[pos]);
        byteBuffer.put(src[pos+1]);
        return byteBuffer.getShort(0);
    }




    /**
     * 从APK文件末尾的注释中读取渠道
     * @return 渠道，读取失败时为空字符串
     */
    private static String getChannelFromComment() {
        // Expects the file to end with the channel text followed by a two-byte little-endian
        // length. For a 1000-byte file whose last two bytes decode to 10, the length is read at
        // offset 998 and the text from offsets 988 through 997. A missing file, a read error or a
        // length that does not fit the file ends in one of the catch blocks, which return an empty
        // string.
        RandomAccessFile mRandomAccessFile = null;
        try{
            final Context context = ApplicationContextGetter.instance().get();
            final ApplicationInfo appInfo = context.getApplicationInfo();
            final File file = new File(appInfo.sourceDir);
            mRandomAccessFile = new RandomAccessFile(file, "r");
            long length = mRandomAccessFile.length(); // Get file length
            long index = length;

            byte[] buffer = new byte[2];
            index -=  buffer.length; // 注释长度字段
            mRandomAccessFile.seek(index);
            mRandomAccessFile.readFully(buffer);

            int commentLen = stream2Short(buffer,0); // 获取注释长度
            buffer = new byte[commentLen];
            index -=  buffer.length; // 读取注释内容(渠道)
            mRandomAccessFile.seek(index);
            mRandomAccessFile.readFully(buffer);

            String channel = new String(buffer,"utf-8");
            // A comment holding CpsChannel is expected in the form channel&cps, so only the part
            // before the first & is kept. For example, a&b gives a.
            if (channel.contains("CpsChannel")) {
                 //线上APK CpsChannel
                channel = channel.split("&")[0];
            }
            return channel;
        }catch (FileNotFoundException e){
            e.printStackTrace();
            return "";
        }catch (IOException e){
            e.printStackTrace();
            return "";
        }catch (Exception e){
            e.printStackTrace();
            return "";
        }finally {
            try {
                if (mRandomAccessFile != null) {
                    mRandomAccessFile.close();
                }
            } catch (Exception e) {
                Log.i(CHANNEL_TAG,"zip exception");
            }
        }
    }

    /**
     * 获取CPS渠道
     * @return CPS渠道，读取失败时为空字符串
     */
    private static String getCpsChannelFromComment() {
        // Reads the same trailing comment as getChannelFromComment but keeps the part after the
        // first &. A comment containing CpsChannel but no & makes index 1 throw, and the Exception
        // catch turns that into an empty string. Without CpsChannel, the whole comment text is
        // returned.
        RandomAccessFile mRandomAccessFile = null;
        try{
            final Context context = ApplicationContextGetter.instance().get();
            final ApplicationInfo appInfo = context.getApplicationInfo();
            final File file = new File(appInfo.sourceDir);
            mRandomAccessFile = new RandomAccessFile(file, "r");
            long length = mRandomAccessFile.length(); // Get file length
            long index = length;

            byte[] buffer = new byte[2];
            index -=  buffer.length; // 注释长度字段
            mRandomAccessFile.seek(index);
            mRandomAccessFile.readFully(buffer);

            int commentLen = stream2Short(buffer,0); // 获取注释长度
            buffer = new byte[commentLen];
            index -=  buffer.length; // 读取注释内容(渠道)
            mRandomAccessFile.seek(index);
            mRandomAccessFile.readFully(buffer);

            String channel = new String(buffer,"utf-8");
            if (channel.contains("CpsChannel")) {
                //线上APK CpsChannel
                channel = channel.split("&")[1];
            }
            return channel;
        }catch (FileNotFoundException e){
            e.printStackTrace();
            return "";
        }catch (IOException e){
            e.printStackTrace();
            return "";
        }catch (Exception e){
            e.printStackTrace();
            return "";
        }finally {
            try {
                if (mRandomAccessFile != null) {
                    mRandomAccessFile.close();
                }
            } catch (Exception e) {
                Log.i(CHANNEL_TAG,"zip exception");
            }
        }
    }

    public static String getChannel() {
        String channel = null;

        if (!TextUtils.isEmpty(sChannel)) {
            //第一步：查看内存中是否有渠道信息
            channel = sChannel;
            MGDebug.d(LOG_TAG, "getChannel memory check, sChannel = " + sChannel);

        } else {
            // A changed or new APK rereads the channel and overwrites the cached copy, even with
            // an empty result, so a channel cached for an earlier APK is not reused.
            if (isApkFirstRun()) {
                //第二步：如果APK被更新了或者重新安装，尝试重新读取渠道信息

                /**
                 * 读取渠道信息
                 */

                channel = readChannelSupportPreInstall();

                //保存到SP
                MGPreferenceManager.instance().setString(KEY_CHANNEL_CACHE, channel);

                MGDebug.d(LOG_TAG, "getChannel APK first run, readChannel = " + channel);

            } else {
                //第三步： 如果APK信息没有更新，直接读取SP中的渠道信息
                channel = MGPreferenceManager.instance().getString(KEY_CHANNEL_CACHE);

                MGDebug.d(LOG_TAG, "getChannel read from SP, channel = " + channel);

                //第四步：有时候用户清除了SP，而，APK信息没有更新，这样SP中就没有渠道信息，这时再试着读取下渠道信息

                if (TextUtils.isEmpty(channel)) {
                    channel = readChannelSupportPreInstall();

                    //第五步：读取渠道之后，保存到SP中

                    if (!TextUtils.isEmpty(channel)) {
                        MGPreferenceManager.instance().setString(KEY_CHANNEL_CACHE, channel);
                    }

                    MGDebug.d(LOG_TAG, "getChannel read from SP is empty, readChannel = " + channel);
                }
            }

            // The fixed fallback keeps sChannel non-empty, so every later call takes the memory
            // branch.
            if (TextUtils.isEmpty(channel)) {
                //6 返回默认渠道
                channel = "NAXTest";
            }

            sChannel = channel;
            MGDebug.d(LOG_TAG, "getChannel return = " + sChannel);
            Log.i(CHANNEL_TAG,"get Channel from comment is---->    "+sChannel);
        }

        return sChannel;
    }

    //从APK的META-INF/channel条目读取CPS渠道
    private static String readCpsChannel() {
        // Takes the first zip entry whose name starts with META-INF/channel and returns its second
        // slash-separated segment. For example, META-INF/channel_x gives channel_x. With no match,
        // or on an IOException, the result is empty.
        String channelName = "";
        final Context context = ApplicationContextGetter.instance().get();

        final ApplicationInfo appInfo = context.getApplicationInfo();
        final String apkPath = appInfo.sourceDir;

        ZipFile zipfile = null;
        try {
            zipfile = new ZipFile(apkPath);
            final Enumeration<?> entries = zipfile.entries();
            while (entries.hasMoreElements()) {
                final ZipEntry entry = (ZipEntry) entries.nextElement();

                String name = entry.getName();
                if (name.startsWith("META-INF/channel")) {
                    channelName = name;
                    break;
                }
            }
        } catch(IOException e) {
            e.printStackTrace();
        } finally {
            if(zipfile != null) {
                try {
                    zipfile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        String[] fields = channelName.split("/");
        if(fields != null && fields.length >= 2) {
            channelName = fields[1];
        } else {
            channelName = "";
        }
        return channelName;
    }

    public static String getCpsChannel() {
        String channel = null;

        if (!TextUtils.isEmpty(sCpsChannel)) {
            //第一步：查看内存中是否有渠道信息
            channel = sCpsChannel;

        } else {

            channel = getCpsChannelFromComment();

            Log.i(CHANNEL_TAG,"get from comment is cps channel is   ---->    " + channel);

            // A comment result counts only if it contains the lowercase text channel; otherwise
            // the META-INF entry name is used. An empty final result is stored but fails the
            // isEmpty check at the top, so the next call reads the APK again.
            if(TextUtils.isEmpty(channel) || !channel.contains("channel")) {
                channel = readCpsChannel();
            }

            sCpsChannel = channel;

            Log.i(CHANNEL_TAG,"cps channel is   ---->    " + sCpsChannel);

        }

        return sCpsChannel;
    }
}
