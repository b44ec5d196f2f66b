package com.brivazo.hdp.bundle.util;

import android.content.Context;

import com.ixronex.utils.MGDebug;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipUtil {

    public static void unZip(String zipFile, String targetDir, boolean rewrite) throws IOException {
        unZip(new FileInputStream(new File(zipFile)), targetDir, rewrite);
    }

    public static void unZip(Context context, String zipFile, String targetDir, boolean rewrite) throws IOException {
        unZip(context.getAssets().open(zipFile), targetDir, rewrite);
    }

    public static void unZip(InputStream is, String targetDir, boolean rewrite) throws IOException {
        File targetFile;
        // A single 1 MiB (1048576-byte) buffer is reused for every entry in the archive.
        int BUFFER = 1024*1024;
        String strEntry;
        File tmpFile = new File(targetDir);
        if (!tmpFile.exists()) {
            tmpFile.mkdirs();
        }
        // The trailing separator keeps a sibling folder from passing the prefix check below. For
        // example, with root "/data/x/", an entry that resolves to "/data/xy/a" is rejected.
        String rootPath = tmpFile.getCanonicalPath() + File.separator;

        ZipInputStream zis = new ZipInputStream(is);
        ZipEntry entry;
        byte[] buffer = new byte[BUFFER];
        int count;

        FileOutputStream fos;
        while ((entry = zis.getNextEntry()) != null) {
            if (entry.isDirectory()) {
                strEntry = targetDir + File.separator + entry.getName();
                targetFile = new File(strEntry);
                // skip entries that would end up outside the target directory
                if (!targetFile.getCanonicalPath().startsWith(rootPath)) {
                    continue;
                }
                // An existing directory is left alone unless rewrite is true.
                if (rewrite || !targetFile.exists()) {
                    targetFile.mkdir();
                }
            } else {
                strEntry = targetDir + File.separator + entry.getName();
                targetFile = new File(strEntry);
                // skip entries that would end up outside the target directory
                if (!targetFile.getCanonicalPath().startsWith(rootPath)) {
                    continue;
                }
                // An existing file is kept unless rewrite is true.
                if (rewrite || !targetFile.exists()) {
                    MGDebug.log("file path",targetFile.getPath());
                    // Parent folders are created here because an archive may list files without
                    // listing their directory entries.
                    File parent = targetFile.getParentFile();
                    if (parent != null) {
                        parent.mkdirs();
                    }
                    targetFile.createNewFile();
                    fos = new FileOutputStream(targetFile);
                    // read() returns -1 at the end of the current entry, so this copies exactly
                    // one entry.
                    while ((count = zis.read(buffer)) > 0) {
                        fos.write(buffer, 0, count);
                    }
                    fos.close();
                }
            }
        }
        zis.close();
    }

}
