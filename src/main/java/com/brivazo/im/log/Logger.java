/*
 * Static logging facade over android.util.Log. Each level method formats the message with
 * String.format, drops it if LOG_LEVEL is above that level, and otherwise writes to logcat. It can
 * also append to a dated file on external storage when SAVE_TO_FILE is on. getFile keeps the
 * shared rollover state (current file name, start-new flag, counter) under the Logger class lock,
 * so file writes from any thread go through one path.
 */
package com.brivazo.im.log;

import android.os.Environment;
import android.util.Log;

import com.brivazo.im.utils.FileUtil;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Logger {
	public static final String TAG = "IM_LOG";
	/**
	 * Compared against android.util.Log priorities (VERBOSE 2 up to ASSERT 7). With the default
	 * ASSERT, every check below fails, so nothing is logged until this is lowered.
	 */
	public static int LOG_LEVEL = Log.ASSERT;

	private static final String LOG_FILE_DIR = "MGJ-IM/log";
	/**
	 * 6 * 1024 * 1024 = 6,291,456 bytes; once the current file reaches this size, getFile rolls
	 * over to a new file.
	 */
	private static final int LOG_MAX_SIZE = 6 * 1024 * 1024;
	/**
	 * Produces the day stamp used as the log file's base name, for example yyyyMMdd.log.
	 */
	private final static SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
	private static final boolean SAVE_TO_FILE = false;/* setting for write sd log*/
	private static String currentLogName = "";
	/**
	 * True when getFile must choose a new file; it is cleared once a file name is fixed in
	 * currentLogName.
	 */
	private static boolean isStartNew = true;
	private static int fileLogCount = 0;

	/**
	 * info log
	 * 
	 * @param tag
	 * @param msg
	 * @param params
	 */
	public static void i(String tag, String msg, Object... params) {
		// Formatting runs before the level check, so arguments are formatted even when the message
		// is then dropped.
		String s = formatLog(msg, params);
		if (LOG_LEVEL <= Log.INFO) {
			Log.i(tag, s);
			if (SAVE_TO_FILE) {
				writeLog(tag, s);
			}
		}
	}

	/**
	 * verbose log
	 * 
	 * @param tag
	 * @param msg
	 * @param params
	 */
	public static void v(String tag, String msg, Object... params) {
		String s = formatLog(msg, params);
		if (LOG_LEVEL <= Log.VERBOSE) {
			Log.v(tag, s);
			if (SAVE_TO_FILE) {
				writeLog(tag, s);
			}
		}
	}

	/**
	 * debug log
	 * 
	 * @param tag
	 * @param msg
	 * @param params
	 */
	public static void d(String tag, String msg, Object... params) {
		String s = formatLog(msg, params);
		if (LOG_LEVEL <= Log.DEBUG) {
			Log.d(tag, s);
			if (SAVE_TO_FILE) {
				writeLog(tag, s);
			}
		}
	}

	/**
	 * error log
	 * 
	 * @param tag
	 * @param msg
	 * @param params
	 */
	public static void e(String tag, String msg, Object... params) {
		String s = formatLog(msg, params);
		if (LOG_LEVEL <= Log.ERROR) {
			Log.e(tag, s);
			if (SAVE_TO_FILE) {
				writeLog(tag, s);
			}
		}
	}

	/**
	 * warn log
	 * 
	 * @param tag
	 * @param msg
	 * @param params
	 */
	public static void w(String tag, String msg, Object... params) {
		String s = formatLog(msg, params);
		if (LOG_LEVEL <= Log.WARN) {
			Log.w(tag, s);
			if (SAVE_TO_FILE) {
				writeLog(tag, s);
			}
		}
	}

	/**
	 * A null template gives an empty string, and any formatting exception is swallowed. For
	 * example, formatLog("%d", "x") throws IllegalFormatConversionException inside and returns "".
	 */
	private static String formatLog(String content, Object... params) {
		String s = "";
		try {
			s = content == null ? "" : String.format(content, params);
		} catch (Exception e) {
		}
		return s;

	}

	/**
	 * write log to sd
	 *
	 * @param tag
	 * @param msg
	 */
	public synchronized static void writeLog(String tag, String msg) {
		// getFile returns null when no SD card is available; the fallback e() call only reaches
		// logcat, and only if LOG_LEVEL allows ERROR.
		File file = getFile();
		if (file != null) {
			FileWriter fw = null;
			BufferedWriter bw = null;
			try {
				// Append mode also creates the file if it is missing, which matters for the
				// numbered rollover files that getFile names but does not create.
				fw = new FileWriter(file, true);
				bw = new BufferedWriter(fw);
				bw.append("\n");
				bw.append(("<" + tag + "> " + msg));
				bw.append("\n");
				bw.flush();
			} catch (IOException e1) {
				e1.printStackTrace();
			} finally {
				if (bw != null) {
					try {
						bw.close();
					} catch (IOException e2) {
						e2.printStackTrace();
					}
				}
				if (fw != null) {
					try {
						fw.close();
					} catch (IOException e2) {
						e2.printStackTrace();
					}
				}
			}
		} else {
			e("Logger", "writeLog error, due to the file dir is error");
		}
	}

	/**
	 * write error log to sd
	 *
	 * @param exp
	 */
	public synchronized static void writeLog(Exception exp) {
		File file = getFile();
		if (file != null) {
			FileWriter fw = null;
			PrintWriter pw = null;
			try {
				fw = new FileWriter(file, true);
				pw = new PrintWriter(fw);
				pw.append("\n");
				// The stack trace goes through the PrintWriter so it lands in the same file after
				// a blank line.
				exp.printStackTrace(pw);
				pw.flush();
				pw.close();
				fw.close();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		} else {
			d("Logger", "writeLog error, due to the file dir is error");
		}
	}

	/**
	 * Picks the file to append to. On a fresh start, it creates <day>.log if that file is absent
	 * and resets the counter. If the file already exists, it bumps fileLogCount and names
	 * <day>_N.log, for example <day>_1.log and then <day>_2.log. Later calls reuse currentLogName
	 * until that file reaches LOG_MAX_SIZE.
	 */
	private static final File getFile() {
		File result = null;
		if (FileUtil.isSdCardAvailuable()) {
			synchronized (Logger.class) {
				if (isStartNew) {
					String dir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + LOG_FILE_DIR + File.separator;
					File parentFile = new File(dir);
					if (!parentFile.exists()) {
						parentFile.mkdirs();
					}
					File file = new File(parentFile.getAbsolutePath() + File.separator + getCurrTimeDir() + ".log");
					result = file;
					if (!file.exists()) {
						try {
							file.createNewFile();
							// If createNewFile throws, the state here is not updated, so
							// isStartNew stays true and the next call tries again.
							fileLogCount = 0;
							isStartNew = false;
							currentLogName = file.getAbsolutePath();
						} catch (IOException e) {
							e.printStackTrace();
						}
					} else {
						if (isStartNew) {
							fileLogCount++;
							File newFile = new File(parentFile.getAbsolutePath() + File.separator + getCurrTimeDir() + "_" + fileLogCount + ".log");
							currentLogName = newFile.getAbsolutePath();
							isStartNew = false;
							result = newFile;
						}
					}
				} else {
					result = new File(currentLogName);
					if (result.length() >= LOG_MAX_SIZE) {
						isStartNew = true;
						// The recursive call re-enters the synchronized block, which Java monitors
						// allow. Because the day file exists by then, it resolves to the next
						// numbered file.
						result = getFile();
					}
				}
			}
		} else {
			result = null;
		}
		return result;
	}

	private static String getCurrTimeDir() {
		return sdf.format(new Date());
	}
}
