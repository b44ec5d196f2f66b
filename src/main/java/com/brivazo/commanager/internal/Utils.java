/*
 * Provides helpers used around plugin loading: copying files and APK assets to disk, emptying a
 * folder, checking whether an archive carries compiled resources, and reading which resource paths
 * an AssetManager holds and which dex paths a class loader has. These last two read platform
 * internals by reflection through the RefInvoker singleton, so the field and method names they use
 * must exist on the running Android version. The remaining methods turn exceptions into
 * stack-trace text and forward crashes, errors and load timings to the MGACRA and MGVegetaGlass
 * reporters.
 */
package com.brivazo.commanager.internal;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.AssetManager;
import android.os.Build;
import android.util.Log;

import com.ixronex.utils.RefInvoker;
import com.brivazo.dex.DexInstaller;
import com.brivazo.mgacra.MGACRA;
import com.brivazo.utils.MGVegetaGlass;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 其他工具集
 * 
 */
public class Utils {
    /*-------------------------- methods ------------------------*/

    /**
     * 拷贝文件
     * 
     * @return 返回true代表拷贝成功，false代表拷贝失败
     */
    static public boolean copyFile(File src, File dst) {
        InputStream in = null;
        FileOutputStream out = null;
        boolean ret = false;

        // A missing source returns false without touching dst.
        if (src.exists()) {// srcFile exists, need to copy file

            try {
                in = new FileInputStream(src);
                // The destination is removed first so no old bytes remain past the new length. If
                // copying fails after this point, dst may be left missing or partly written while
                // false is returned.
                dst.delete();
                out = new FileOutputStream(dst);
                byte[] buffer = new byte[2048];
                int len = 0;

                // read returns -1 at end of stream, and only the len bytes actually read are
                // written; for example, a 5000-byte file is copied in chunks of 2048, 2048 and
                // 904.
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }

                // Reached only when every chunk was written without an IOException.
                ret = true;
            } catch (FileNotFoundException e1) {
                e1.printStackTrace();
            } catch (IOException e2) {
                e2.printStackTrace();
            } finally {
                try {
                    // Streams are closed whatever happened; a failure while closing is printed but
                    // does not change ret.
                    if (in != null) {
                        in.close();
                    }
                    if (out != null) {
                        out.flush();
                        out.close();
                    }
                } catch (IOException e3) {
                    e3.printStackTrace();
                }
            }

        }

        return ret;
    }

    /**
     * 拷贝asset路径文件
     * 
     * @param assetName 文件名
     * @param dst 目的文件
     * @return 返回true代表拷贝成功，false代表拷贝失败
     */
    static public boolean copyAsset(Context ctx, String assetName, File dst) {
        InputStream in = null;
        FileOutputStream out = null;
        boolean ret = false;

        try {
            in = ctx.getResources().getAssets().open(assetName, Context.MODE_PRIVATE);
            // Same delete-first rule as copyFile.
            dst.delete();
            out = new FileOutputStream(dst);
            byte[] buffer = new byte[2 * 1024];
            int len = 0;

            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }

            ret = true;
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
        } catch (IOException e2) {
            e2.printStackTrace();
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.flush();
                    out.close();
                }
            } catch (IOException e3) {
                e3.printStackTrace();
            }
        }

        return ret;
    }

    /**
     * 删除文件夹下的所有文件
     * 
     * @param folder
     */
    public static void deleteFolderFile(File folder) {
        // Only the direct children are deleted and the folder itself is kept. File.delete fails on
        // a non-empty subdirectory, so nested contents survive, and every delete failure is
        // ignored.
        if (folder.exists()) {
            File[] deleteFiles = folder.listFiles();
            // listFiles returns null when the path is not a directory or cannot be read.
            if (deleteFiles != null && deleteFiles.length > 0) {
                for (File file : deleteFiles) {
                    file.delete();
                }
            }
        }
    }

    /**
     * Sends the full stack trace of ex as text to MGVegetaGlass under the given event id and page.
     */
    public static void printException(Exception ex, String id, String page) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintWriter pw = new PrintWriter(out);
        ex.printStackTrace(pw);
        // The flush is needed so the PrintWriter's buffered text reaches out before toString reads
        // it.
        pw.flush();
        MGVegetaGlass.instance().event(id, page, out.toString());
    }

    /**
     * 判断是否存在资源的文件
     * 
     * @param apkFileName
     * @return
     */
    public static boolean hasResources(String apkFileName) {
        // Decided by name alone: .dex and .jar files are treated as code only and are never
        // opened.
        if (apkFileName.endsWith(".dex")) {// .dex has no resources
            return false;
        }
        if (apkFileName.endsWith(".jar")) {// .jar has no resources
            return false;
        }

        ZipFile apk = null;
        boolean hasRes = false;
        try {
            apk = new ZipFile(apkFileName);
            // An archive counts as having resources exactly when it contains a resources.arsc
            // entry; for example, an APK with compiled resources gives true and one holding only
            // classes.dex gives false.
            final ZipEntry arscFile = apk.getEntry("resources.arsc");
            if (null != arscFile) {
                // 如果有resources.arsc这个文件则认为存在资源
                hasRes = true;
            }
        } catch (IOException e) {
            // If the archive cannot be read, the failure is reported and the method assumes
            // resources exist.
            printException(e, "cccccccc", "Check plugin " + apkFileName + " zip entry failed!");
            hasRes = true;
        } finally {
            if (null != apk) {
                try {
                    apk.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return hasRes;
    }

    /**
     * 获得context已经加载进去的资源列表
     * 
     * @param context
     * @return
     */
    public static List<String> getInstalledRes(Context context, AssetManager assetManager) throws IllegalAccessException,
            NoSuchFieldException, ClassNotFoundException, NoSuchMethodException, InvocationTargetException {
        RefInvoker invoker = RefInvoker.getInstance();
        // sSystem holds the system AssetManager. The loop below treats the first sysLen string
        // blocks of assetManager as the system ones and reads only the blocks after them.
        AssetManager sSystem = (AssetManager)invoker.getField(assetManager, "sSystem");
        Object[] mSystemStringBlocks = (Object[])invoker.getField(sSystem, "mStringBlocks");
        Object[] mStringBlocks = (Object[])invoker.getField(assetManager, "mStringBlocks");
        int total = mStringBlocks.length;
        int sysLen = mSystemStringBlocks.length;
        List<String> returnList = new ArrayList<String>(mStringBlocks.length - mSystemStringBlocks.length);
        String cookieName;

        // Cookies are 1-based, so with 1 system block and 3 blocks in total, cookies 2 and 3 are
        // read; these give the paths added on top of the system resources.
        for (int i = sysLen + 1; i <= total; i++) {
            Object cookie = invoker.invokeMethod("getCookieName", assetManager, new Class[] {
                    int.class
            }, new Object[] {
                i
            });
            returnList.add((String)cookie);
        }

        String pkgRes = context.getPackageResourcePath();

        // If the app's own APK path is not among the added paths and not among the system cookies
        // either, it is inserted at the front of the list. If the system AssetManager already
        // holds it, it is left out.
        if (returnList.contains(pkgRes) == false) {
            boolean systemContain = false;

            for (int i = 1; i <= sysLen; i++) {
                cookieName = (String)invoker.invokeMethod("getCookieName", sSystem, new Class[] {
                    int.class
                }, new Object[] {
                    i
                });

                if (pkgRes.equals(cookieName)) {
                    systemContain = true;
                    break;
                }
            }

            if (!systemContain) {// app res not in system res, put it first
                returnList.add(0, pkgRes);
            }
        }

        return returnList;
    }

    /**
     * get ALL LOADED dex,ANY TIME!!!
     * 
     * @param cl
     */
    public static List<String> getLoadedFilesInClassLoader(ClassLoader cl) throws InvocationTargetException,
            NoSuchMethodException, IllegalAccessException, NoSuchFieldException {
        List<String> returnList;
        // Throws if the loader has no pathList field or its path list has no dexElements field.
        final Object[] dexElements = unpackDexElements(cl);

        // An empty or missing element array gives an empty, non-null list.
        if (dexElements == null || dexElements.length == 0) {
            returnList = new ArrayList<String>(0);
            return returnList;
        }

        RefInvoker invoker = RefInvoker.getInstance();

        returnList = new ArrayList<String>(1);

        for (Object elem : dexElements) {
            // 1.try get filed name dexfile
            int expVersion = Build.VERSION.SDK_INT;
            String dexFilePath = null;

            // The first choice is the file name recorded on the element's DexFile; any reflective
            // failure is swallowed so the fallback below can run.
            try {
                Field dexField = invoker.findField(elem, "dexFile");
                Object dex = dexField.get(elem);
                Field puzzlesField = invoker.findField(dex, "mFileName");
                dexFilePath = (String)puzzlesField.get(dex);
            } catch (Exception e) {
            }

            // 2.fall back to the element's file ("file" up to API 22, "dir" above)
            if (dexFilePath == null) {
                // Both branches swallow failures; for example, a null File causes a
                // NullPointerException that is caught and leaves dexFilePath null.
                if (expVersion <= 22) {
                    try {
                        Field dirField = invoker.findField(elem, "file");
                        File dir = (File)dirField.get(elem);
                        dexFilePath = dir.getAbsolutePath();
                    } catch (Exception e) {
                    }
                } else {
                    try {
                        Field fileField = invoker.findField(elem, "dir");
                        File file = (File)fileField.get(elem);
                        dexFilePath = file.getAbsolutePath();
                    } catch (Exception e) {
                    }
                }
            }

            // Elements with no readable path are skipped, so the list can be shorter than
            // dexElements.
            if (dexFilePath != null) {
                returnList.add(dexFilePath);
            }
        }

        return returnList;
    }

    private static Object[] unpackDexElements(ClassLoader cl) throws NoSuchFieldException, IllegalAccessException,
            NoSuchMethodException, InvocationTargetException {
        RefInvoker invoker = RefInvoker.getInstance();

        // Follows the chain loader.pathList.dexElements and returns the array object the path list
        // holds.
        Field pathListField = invoker.findField(cl, "pathList");
        Object dexPathList = pathListField.get(cl);
        Field dexElementsField = invoker.findField(dexPathList, "dexElements");
        return (Object[])dexElementsField.get(dexPathList);
    }

    public static void reportCrash(Throwable e) {
        // Forwards the throwable to MGACRA as a caught crash.
        MGACRA.sendCatchCrash(e);
    }

    public static void reportPluginInstallTime(String apk, long time) {
        // The time is stored as a decimal string, for example 153 becomes "153", alongside the apk
        // name; the same values are also logged at debug level under the DexInstaller class name.
        Map<String, Object> map = new HashMap<String, Object>(2);
        map.put("apk", apk);
        map.put("time", String.valueOf(time));
        MGVegetaGlass.instance().event("19890420", map);
        Log.d(DexInstaller.class.getName(), "Load plugin " + apk + " use time " + time);
    }

    public static boolean isApkDebuggable(Context context) {
        try {
            ApplicationInfo info = context.getApplicationInfo();
            // Reads the FLAG_DEBUGGABLE bit of the application flags; any exception while reading
            // gives false.
            return (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {

        }

        return false;

    }

    public static String getStringFromException(Throwable tb) {
        // null gives an empty string; otherwise the result is the full printed stack trace,
        // including causes.
        if (tb == null) {
            return "";
        }
        String result = null;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintWriter pw = new PrintWriter(out);
        tb.printStackTrace(pw);
        pw.flush();
        result = out.toString();

        return result;
    }
}
