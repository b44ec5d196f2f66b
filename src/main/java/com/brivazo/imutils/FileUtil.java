/*
 * Static helpers for local files: checking that external storage is mounted, writing bytes to a
 * path after creating its parent directories, reading a whole file, deleting a regular file and
 * reporting a file's size. Most of them signal failure through their return value, false or null.
 * getFileSize is the exception, since it declares IOException.
 */
package com.brivazo.imutils;

import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtil {
    

    public static boolean checkSDCard() {
        // True only for the mounted read-write state; MEDIA_MOUNTED_READ_ONLY does not match.
        return Environment.getExternalStorageState().equals(
                android.os.Environment.MEDIA_MOUNTED);
    }
    
    public static boolean saveResource(byte[] content, String path) {
        // Overwrites any existing file.
        return saveResource(content, path, false);
    }

    /**
     * 保存字节资源到本地文件
     */
    public static boolean saveResource(byte[] content, String path, boolean bAppend) {
        boolean flag = false;
        File file = new File(path);
        File dir = file.getParentFile();
        // Parent directories are created first. If that fails, opening the stream throws and false
        // is returned.
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        FileOutputStream os = null;
        try {
            // If bAppend is true, the bytes go on the end of an existing file; if false, the file
            // is truncated first.
            os = new FileOutputStream(file, bAppend);
            os.write(content);
            os.flush();
            flag = true;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    // A failure on close also sets the result to false, even after a successful
                    // write.
                    flag = false;
                }
            }
        }
        return flag;
    }

    /**
     * 读取文件内容
     */
    public static byte[] getFileContent(String path) {
        byte[] buffer = null;
        // Returns null for a null or empty path, a directory, a missing file or any read error.
        if (path != null && !TextUtils.isEmpty(path)) {
            File file = new File(path);
            if (file.isFile() && file.exists()) {
                FileInputStream fis = null;
                try {
                    fis = new FileInputStream(file);
                    // available() is taken as the file length, and a single read fills the buffer;
                    // for example, a 2,048-byte file gets a 2,048-byte buffer.
                    int size = fis.available();
                    buffer = new byte[size];
                    fis.read(buffer);
                } catch (Exception e) {
                    e.printStackTrace();
                    buffer = null;
                } finally {
                    if (fis != null) {
                        try {
                            fis.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        return buffer;
    }

    /**
     * 删除文件
     */
    public static boolean deleteFile(String path) {
        File file = new File(path);
        // Directories are left in place and return false, the same as a missing path.
        if (file.isFile() && file.exists()) {
            return file.delete();
        }
        return false;
    }

    /**
     * 获取文件大小
     * 
     * @return 文件大小，单位是：byte
     */
    public static long getFileSize(String fileName) throws IOException {
        // Returns 0 for a null or empty name or a path that doesn't exist. Otherwise, the size in
        // bytes comes from available() on an opened stream.
        long fileSize = 0;
        if (fileName != null && !TextUtils.isEmpty(fileName)) {
            File file = new File(fileName);
            if (file.exists()) {
                FileInputStream fis = new FileInputStream(file);
                try {
                    fileSize = fis.available();
                } finally {
                    fis.close();
                }
            }
        }
        return fileSize;
    }

}
