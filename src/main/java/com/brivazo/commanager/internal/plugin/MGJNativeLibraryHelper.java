/*
 * Copies the native libraries for the device's first supported ABI out of a plugin APK into
 * files/pluginLib, dropping the lib/<abi>/ prefix from each name. It returns true once the zip has
 * been read through. It returns false when the directory can't be made or any IOException occurs.
 */
package com.brivazo.commanager.internal.plugin;

import android.content.Context;
import android.os.Build;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 把插件apk中本机ABI的so拷贝到files/pluginLib
 */
class MGJNativeLibraryHelper {

    static boolean installNativeLibrary(String apkPath, Context context) {
        File libDir = new File(context.getFilesDir(), "pluginLib");
        if (!libDir.exists() && !libDir.mkdirs()) {
            return false;
        }
        // Only SUPPORTED_ABIS[0] is used, so with arm64-v8a first the prefix is lib/arm64-v8a/ and
        // entries for every other ABI are skipped.
        String prefix = "lib/" + Build.SUPPORTED_ABIS[0] + "/";
        ZipFile zipFile = null;
        try {
            zipFile = new ZipFile(apkPath);
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                String name = entry.getName();
                if (entry.isDirectory() || !name.startsWith(prefix) || !name.endsWith(".so")) {
                    continue;
                }
                File target = new File(libDir, name.substring(prefix.length()));
                // Skips entries whose resolved path would land outside libDir, for example
                // lib/arm64-v8a/../x.so.
                if (!target.getCanonicalPath().startsWith(libDir.getCanonicalPath() + File.separator)) {
                    continue;
                }
                InputStream in = zipFile.getInputStream(entry);
                // A file of the same name is overwritten. Both streams are closed in finally, and
                // a failed copy can leave a partial file before false is returned.
                FileOutputStream out = new FileOutputStream(target);
                try {
                    byte[] buffer = new byte[8192];
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                    }
                } finally {
                    in.close();
                    out.close();
                }
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
