/*
 * Small static helpers for the tracer: a date format builder, a check that external storage is
 * mounted, a snapshot of that storage's size, recursive file deletion and a bit-mask test.
 */
package com.tencent.open.trace;

import android.annotation.SuppressLint;
import android.os.Environment;
import android.os.StatFs;

import com.brivazo.hotpatch.BreakPreverified;

import java.io.File;
import java.text.SimpleDateFormat;

public class TracerUtils {
    public static final class DateFormats {
        /**
         * Builds the format in the default locale; the annotation silences the lint warning about
         * that.
         */
        @SuppressLint("SimpleDateFormat")
        public static SimpleDateFormat newFormat(String pattern) {
            return new SimpleDateFormat(pattern);
        }
    }

    public static final class ExternalStorage {

        public static boolean isMounted() {
            String state = Environment.getExternalStorageState();
            // A read-only mount also counts as mounted, so a true result does not mean the storage
            // is writable.
            if (Environment.MEDIA_MOUNTED.equals(state) || Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
                return true;
            } else {
                return false;
            }
        }

        public static StorageInfo getStorageInfo() {
            if (!isMounted()) {
                // Without mounted storage there is no path to measure, so callers get null.
                return null;
            }
            File path = Environment.getExternalStorageDirectory();
            return StorageInfo.of(path);
        }
    }

    public static class StorageInfo {
        private File path;
        private long totalBytes;
        private long availableBytes;

        public StorageInfo() {
            // never runs; only keeps a reference to BreakPreverified
            if (Boolean.FALSE) {
                try {
                    Class<BreakPreverified> unused = BreakPreverified.class;
                } catch (Throwable ignored) {
                }
            }
        }

        public File getPath() {
            return path;
        }

        public void setPath(File path) {
            this.path = path;
        }

        public long getTotalBytes() {
            return totalBytes;
        }

        public void setTotalBytes(long totalBytes) {
            this.totalBytes = totalBytes;
        }

        public long getAvailableBytes() {
            return availableBytes;
        }

        public void setAvailableBytes(long availableBytes) {
            this.availableBytes = availableBytes;
        }

        public static StorageInfo of(File path) {
            StorageInfo si = new StorageInfo();
            si.setPath(path);
            StatFs sf = new StatFs(path.getAbsolutePath());
            // Block counts are widened to long before multiplying: 4096-byte blocks times
            // 1,000,000 give 4,096,000,000 bytes, which is past the int range.
            long blockSize = sf.getBlockSize();
            long blockCount = sf.getBlockCount();
            long availCount = sf.getAvailableBlocks();
            si.setTotalBytes(blockCount * blockSize);
            si.setAvailableBytes(availCount * blockSize);
            return si;
        }

        @Override
        public String toString() {
            // Shows as [path : available / total], in bytes.
            return String.format("[%s : %d / %d]", getPath().getAbsolutePath(), getAvailableBytes(), getTotalBytes());
        }
    }

    public static final class FileDeleter {

        public static boolean deleteRecursively(File file) {
            boolean result = false;
            if (file != null) {
                // A file that cannot be deleted now is scheduled for deletion when the JVM exits.
                if (file.isFile()) {
                    result = file.delete();
                    if (!result) {
                        file.deleteOnExit();
                    }
                } else if (file.isDirectory()) {
                    // Children are removed first because a directory deletes only once it is
                    // empty. The result reflects only the top path, and null or a missing path
                    // gives false.
                    File[] files = file.listFiles();
                    if (files != null && files.length != 0) {
                        for (File f : files) {
                            deleteRecursively(f);
                        }
                    }
                    result = file.delete();
                }
            }

            return result;
        }

    }

    public static final class BitFlags {

        public static final boolean hasFlag(int flags, int flag) {
            // True only when all bits of flag are set: flags 12 holds flag 4 (12 & 4 is 4) but not
            // flag 6 (12 & 6 is 4), and a flag of 0 always matches.
            return flag == (flags & flag);
        }

    }
}
