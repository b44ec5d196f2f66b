/*
 * Describes where log files live and how they roll over. Each day gets a directory named
 * yyyy-MM-dd under dir, holding files named by index plus suffix, such as 1.log and 2.log.
 * currentFile picks the highest-index file in today's directory and moves to the next index once
 * that file grows past maxFileSize. It also deletes the lowest-index files beyond maxFileCount,
 * while cleanup deletes whole day directories older than maxAgeMs.
 */
package com.tencent.open.trace;

import com.brivazo.hotpatch.BreakPreverified;

import java.io.File;
import java.io.FileFilter;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Comparator;

public class LogFileConfig {
    /**
     * Parses the name against yyyy-MM-dd and returns the start of that day in milliseconds in the
     * default time zone, or -1 when the name does not parse.
     */
    public static long parseDate(File file) {
        long time = -1;
        try {
            time = DATE_FORMAT.parse(file.getName()).getTime();
        } catch (Exception e) {
        }
        return time;
    }

    /**
     * A single shared format, used both to name day directories and to parse their names back.
     */
    private static SimpleDateFormat DATE_FORMAT = TracerUtils.DateFormats.newFormat("yyyy-MM-dd");

    private static FileFilter DIR_FILTER = new FileFilter() {
        {
            // never runs; only keeps a reference to BreakPreverified
            if (Boolean.FALSE) {
                try {
                    Class<BreakPreverified> unused = BreakPreverified.class;
                } catch (Throwable ignored) {
                }
            }
        }

        @Override
        public boolean accept(File path) {
            // Only directories whose names parse to a time after the epoch count as day
            // directories.
            return path.isDirectory() && LogFileConfig.parseDate(path) > 0;
        }
    };
    private File dir;

    private String tag = "Tracer.File";
    private int maxFileSize = Integer.MAX_VALUE;
    private int maxFileCount = Integer.MAX_VALUE;
    private int bufferSize = 4096;
    private long flushIntervalMs = 10 * 1000;
    private int sequenceStart = 10;
    private String suffix = ".log";
    private long maxAgeMs = Long.MAX_VALUE;

    private FileFilter logFilter = new FileFilter() {
        {
            // never runs; only keeps a reference to BreakPreverified
            if (Boolean.FALSE) {
                try {
                    Class<BreakPreverified> unused = BreakPreverified.class;
                } catch (Throwable ignored) {
                }
            }
        }

        @Override
        public boolean accept(File file) {
            // A log file must end with the suffix and have a number before its first dot.
            return file.getName().endsWith(getSuffix()) && parseIndex(file) != -1;
        }
    };

    private Comparator<? super File> fileOrder = new Comparator<File>() {
        {
            // never runs; only keeps a reference to BreakPreverified
            if (Boolean.FALSE) {
                try {
                    Class<BreakPreverified> unused = BreakPreverified.class;
                } catch (Throwable ignored) {
                }
            }
        }

        @Override
        public int compare(File lhs, File rhs) {
            return compareFiles(lhs, rhs);
        }

        public int compareFiles(File lhs, File rhs) {
            // Orders by index, so 2.log sorts before 10.log, which a plain name order would
            // reverse.
            return parseIndex(lhs) - parseIndex(rhs);
        }
    };

    /**
     * maxFileSizeKB and bufferSizeKB are stored times 1024, as the byte count File.length() is
     * compared with and the char count of the buffer; a file size past Integer.MAX_VALUE bytes
     * stays Integer.MAX_VALUE.
     */
    public LogFileConfig(File dir, int maxFileCount, int maxFileSizeKB, int bufferSizeKB, String tag, long flushIntervalMs, int sequenceStart, String suffix, long maxAgeMs) {
        // never runs; only keeps a reference to BreakPreverified
        if (Boolean.FALSE) {
            try {
                Class<BreakPreverified> unused = BreakPreverified.class;
            } catch (Throwable ignored) {
            }
        }
        setDir(dir);
        setMaxFileCount(maxFileCount);
        setMaxFileSize((int) Math.min(maxFileSizeKB * 1024L, Integer.MAX_VALUE));
        setBufferSize(bufferSizeKB * 1024);
        setTag(tag);
        setFlushInterval(flushIntervalMs);
        setSequenceStart(sequenceStart);
        setSuffix(suffix);
        setMaxAge(maxAgeMs);
    }

    public File currentFile() {
        return fileForTime(System.currentTimeMillis());
    }

    private File fileForTime(long timestamp) {
        File dailyDir = dailyDir(timestamp);
        return selectFile(dailyDir);
    }

    public File dailyDir(long timestamp) {
        // Formats the timestamp to its day and creates that directory if it is missing, on every
        // call.
        File dir = new File(getDir(), DATE_FORMAT.format(timestamp));
        dir.mkdirs();
        return dir;
    }

    private File selectFile(File dir) {
        File[] files = listLogs(dir);
        File result = null;
        int oldfiles = 0;
        // With no matching files, or a directory that cannot be listed, numbering starts at 1.
        if (files == null || files.length == 0) {
            // first create
            result = new File(dir, "1" + getSuffix());
        } else {
            // last file
            sortFiles(files);

            result = files[files.length - 1];
            // Counts how many of the oldest files exceed maxFileCount; with a limit of 3 and files
            // 1 to 4, one file, 1.log, is removed.
            oldfiles = files.length - getMaxFileCount();

            // A last file bigger than the limit moves writing to the next index: if 4.log is too
            // big, 5.log is returned and, with a limit of 3, 1.log and 2.log are deleted, leaving
            // 3, 4 and 5.
            if ((int) result.length() > getMaxFileSize()) {
                // last file too big, create file for next.
                int next = parseIndex(result) + 1;
                result = new File(dir, next + getSuffix());

                // the new file counts toward the file limit
                oldfiles++;
            }

            // remove old files.
            for (int i = 0; i < oldfiles; i++) {
                // Deletion walks the sorted array, so the lowest indexes go first; a zero or
                // negative count deletes nothing.
                files[i].delete();
            }
        }

        return result;
    }

    public File[] listLogs(File dir) {
        return dir.listFiles(logFilter);
    }

    /**
     * Removes each day directory whose start lies more than maxAgeMs in the past; with the default
     * of Long.MAX_VALUE nothing is ever old enough. A null or unlistable dir is skipped.
     */
    public void cleanup() {
        if (getDir() != null) {
            File[] logDirs = getDir().listFiles(DIR_FILTER);
            if (logDirs != null) {
                for (File dir : logDirs) {
                    long time = parseDate(dir);
                    long dif = System.currentTimeMillis() - time;
                    if (dif > getMaxAge()) {
                        // delete old dirs
                        TracerUtils.FileDeleter.deleteRecursively(dir);
                    }
                }
            }
        }
    }

    public File[] sortFiles(File[] files) {
        Arrays.sort(files, fileOrder);
        return files;
    }

    private static int parseIndex(final File file) {
        int result = -1;
        try {
            String name = file.getName();
            // The text before the first dot is the index: 3.log gives 3, while a name without a
            // dot or with a non-number there gives -1.
            String num = name.substring(0, name.indexOf('.'));
            result = Integer.parseInt(num);
        } catch (final Exception e) {
        }
        return result;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public int getMaxFileSize() {
        return maxFileSize;
    }

    public void setMaxFileSize(int maxFileSize) {
        this.maxFileSize = maxFileSize;
    }

    public int getMaxFileCount() {
        return maxFileCount;
    }

    public void setMaxFileCount(int maxFileCount) {
        this.maxFileCount = maxFileCount;
    }

    public int getBufferSize() {
        return bufferSize;
    }

    public void setBufferSize(int bufferSize) {
        this.bufferSize = bufferSize;
    }

    public void setFlushInterval(long flushIntervalMs) {
        this.flushIntervalMs = flushIntervalMs;
    }

    public File getDir() {
        return dir;
    }

    public void setDir(File dir) {
        this.dir = dir;
    }

    public int getSequenceStart() {
        return sequenceStart;
    }

    public void setSequenceStart(int sequenceStart) {
        this.sequenceStart = sequenceStart;
    }

    public String getSuffix() {
        return suffix;
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }

    public long getMaxAge() {
        return maxAgeMs;
    }

    public void setMaxAge(long maxAgeMs) {
        this.maxAgeMs = maxAgeMs;
    }
}
