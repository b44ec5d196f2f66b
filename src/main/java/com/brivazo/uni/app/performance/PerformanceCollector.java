/*
 * Times app launch phases, a bill page's creation, a pay-id creation and arbitrary keyed paths,
 * and reports each elapsed millisecond value as an event through MGVegetaGlass. It also samples
 * CPU and memory usage every few seconds on a handler, and sums file sizes under the app's data
 * directory on a background task. Each timed pair stores a start timestamp in a field or map. The
 * matching end call reports the difference and resets it, so a repeated end call reports nothing.
 * Sampling starts with startPerformanceCount, which posts a self-reposting runnable.
 * stopPerformanceCount clears the run flags, uploads the averages through upLoad and drops the
 * handler.
 */
package com.brivazo.uni.app.performance;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.brivazo.uni.base.utils.StaticHandler;
import com.brivazo.utils.MGVegetaGlass;
import com.socks.library.KLog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PerformanceCollector {
	/**
	 * Result of countCacheFile: the number of files found and the sum of their byte lengths, both
	 * starting at 0.
	 */
	class CountFile {
		public long count;
		public long totSize;

		CountFile() {
		}
	}

	class PerformanceRunnable implements Runnable {
		PerformanceRunnable() {
		}

		/**
		 * Samples only while a run flag is set; once both flags are false it returns without
		 * reposting, which ends the loop. The lists are re-created here if they were null.
		 */
		public void run() {
			if (mCpuRunFlag || mMemoryRunFlag) {
				if (mCpuList == null) {
					mCpuList = new ArrayList<Float>();
				}
				if (mMemoryList == null) {
					mMemoryList = new ArrayList<Long>();
				}
				if (mCpuRunFlag) {
					try {
						// A value that fails to parse, or any exception from the info object, is
						// dropped so that one bad sample does not stop the loop.
						float cpuRatio = Float.parseFloat(mCpuUsageInfo.getCpuUsageRatio());
						addPerformanceItem(mCpuList, cpuRatio);
					} catch (Exception e) {
					}// end catch
				}// end if
				if (mMemoryRunFlag) {
					try {
						long memUsage = Long.parseLong(mMemoryInfo.getMemUsage());
						addPerformanceItem(mMemoryList, memUsage);
					} catch (Exception e) {
					}
				}// end if
				try {
					// Reposting itself keeps sampling every GAP_TIME ms; if stopPerformanceCount
					// has already nulled mHandler, the NullPointerException is caught and the loop
					// ends.
					mHandler.postDelayed(this, GAP_TIME);
				} catch (NullPointerException e) {
					e.printStackTrace();
				}
			}// end if
		}
	}

	private static final String TAG = "PerformanceCollecter";
	public static final String EVENT_ID_STEP1 = "91001";
	public static final String EVENT_ID_STEP2 = "91002";
	public static final String EVENT_ID_STATE = "91003";
	public static final String EVENT_ID_LAUNCH = "91009";
	public static final String EVENT_ID_BILL = "91012";
	public static final String EVENT_ID_CREATE_PAY_ID = "91013";
	public static final String EVENT_ID_WATERFALL = "91010";

	private static PerformanceCollector sInstance;
	private boolean mCanPerformance = true;
	private Context mContext;
	private long mAppCreateTime;
	private long mLaunchStep1;
	private long mLaunchStep2;
	private long mInitActivityStartTime;
	private CpuUsageInfo mCpuUsageInfo = new CpuUsageInfo();
	private MemoryUsageInfo mMemoryInfo = new MemoryUsageInfo();
	private long mBillOnCreateTime;
	private long mCreatePayIdTime;

	private Handler mHandler = StaticHandler.getInstance();
	private HashMap<String, Long> mPerformanceStartTimeMap = new HashMap<String, Long>();

	private Handler.Callback mCallback = new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			return false;
		}
	};

	/**
	 * 3000 ms between samples; with MAP_CAPACITY at 1000, a list fills after about 1000 × 3 s = 50
	 * minutes without an upload.
	 */
	public static final int GAP_TIME = 3 * 1000;
	public static final int MAP_CAPACITY = 1000;
	/**
	 * 用于标识应用程序 CPU 内存 运行状态
	 */
	private boolean mCpuRunFlag = true;
	private boolean mMemoryRunFlag = true;

	private ArrayList<Float> mCpuList = new ArrayList<Float>();
	private ArrayList<Long> mMemoryList = new ArrayList<Long>();

	private PerformanceCollector() {
	}

	/**
	 * Creates the instance on the first call and returns that same object on every later call.
	 */
	public static PerformanceCollector instance() {
		if (sInstance == null) {
			sInstance = new PerformanceCollector();
		}
		return sInstance;
	}

	/**
	 * time start
	 */
	public void logStep1Start() {
		mLaunchStep1 = System.currentTimeMillis();
	}

	public void logStep1Stop() {
		if (mLaunchStep1 > 0) {
			// The field is reused to hold the elapsed time and then reset to 0; e.g. a start at
			// 1000 and a stop at 1450 report "450".
			mLaunchStep1 = System.currentTimeMillis() - mLaunchStep1;
			MGVegetaGlass.instance().event(EVENT_ID_STEP1, "time", "" + mLaunchStep1);
			KLog.d("PerformaceCollecter", "LaunchStpe1 " + mLaunchStep1);
			mLaunchStep1 = 0;
		}// end if
	}

	public void logStep2Start() {
		mLaunchStep2 = System.currentTimeMillis();
	}

	public void logStep2Stop() {
		if (mLaunchStep2 > 0) {
			mLaunchStep2 = System.currentTimeMillis() - mLaunchStep2;
			MGVegetaGlass.instance().event(EVENT_ID_STEP2, "time", "" + mLaunchStep2);
			KLog.d("PerformaceCollecter", "LaunchStpe2 " + mLaunchStep2);
			mLaunchStep2 = 0;
		}// end if
	}

	/**
	 * Added to the measured activity time in logLaunchEnd, so the launch event covers both phases.
	 */
	public void setLastAppCreateTime(long time) {
		mAppCreateTime = time;
	}

	/**
	 * app init start
	 */
	public void logLaunchStart() {
		mInitActivityStartTime = System.currentTimeMillis();
	}

	public void clearLaunchLog() {
		mInitActivityStartTime = 0;
	}


	/**
	 * app init end
	 */
	public void logLaunchEnd() {
		long curTime = System.currentTimeMillis();
		// Reports only when a start was recorded and lies before now; e.g. start 2000, now 2600
		// and create time 300 report "900".
		if (mInitActivityStartTime > 0 && mInitActivityStartTime < curTime) {
			MGVegetaGlass.instance().event(EVENT_ID_LAUNCH, "time",
				"" + (curTime - mInitActivityStartTime + mAppCreateTime));
			mInitActivityStartTime = 0;
		}// end if
	}

	/**
	 * 记录性能起始时间
	 */
	public void logPerformanceStart(String path) {
		// A second start for the same path overwrites the first, so only the latest start is
		// measured.
		mPerformanceStartTimeMap.put(path, System.currentTimeMillis());
	}

	public void logPerformanceRemove(String path) {
		mPerformanceStartTimeMap.remove(path);
	}

	public void logPerformanceEnd(String path) {
		// A path with no recorded start reports nothing; the entry is removed only when it is
		// reported.
		if (mPerformanceStartTimeMap.get(path) != null) {
			long startTime = mPerformanceStartTimeMap.get(path);
			long curTime = System.currentTimeMillis();
			if (startTime > 0 && startTime < curTime) {
				HashMap<String, Object> hashMap = new HashMap<String, Object>();
				hashMap.put("time", "" + (curTime - startTime));
				hashMap.put("path", path);
				MGVegetaGlass.instance().event(EVENT_ID_WATERFALL, hashMap);
				mPerformanceStartTimeMap.remove(path);
			}// end if
		}
	}

	/**
	 * 账单页 onCreate 开始时间
	 */
	public void billOnCreateStart() {
		mBillOnCreateTime = System.currentTimeMillis();
	}

	/**
	 * 账单页 onCreate 结束时间
	 */
	public void billOnCreateEnd() {
		// Same pattern as the launch steps: the elapsed time is reported once, then the field
		// returns to 0.
		if (mBillOnCreateTime > 0) {
			mBillOnCreateTime = System.currentTimeMillis() - mBillOnCreateTime;
			MGVegetaGlass.instance().event(EVENT_ID_BILL, "time", "" + mBillOnCreateTime);
			mBillOnCreateTime = 0;
		}
	}

	/**
	 * 创建PayId Start
	 */
	public void createPayIdStart() {
		mCreatePayIdTime = System.currentTimeMillis();
	}

	/**
	 * 创建PayId End
	 */
	public void createPayIdEnd() {
		// Same report-once-then-reset pattern as billOnCreateEnd.
		if (mCreatePayIdTime > 0) {
			mCreatePayIdTime = System.currentTimeMillis() - mCreatePayIdTime;
			MGVegetaGlass.instance().event(EVENT_ID_CREATE_PAY_ID, "time", "" + mCreatePayIdTime);
			mCreatePayIdTime = 0;
		}
	}

	/**
	 * start CPU Memory performance count
	 */
	public void startPerformanceCount() {
		// mCanPerformance starts true and no code in this class changes it.
		if (mCanPerformance) {
			mCpuRunFlag = true;
			mMemoryRunFlag = true;
			// The handler is rebuilt on the main looper because stopPerformanceCount sets it to
			// null; the first sample runs after 100 ms.
			if (mHandler == null) {
				mHandler = new Handler(Looper.getMainLooper());
			}
			mHandler.postDelayed(new PerformanceRunnable(), 100);
		}// end if
	}

	/**
	 * stop Cpu Memory performance count
	 */
	public void stopPerformanceCount() {
		if (mCanPerformance) {
			mCpuRunFlag = false;
			mMemoryRunFlag = false;
			// Uploads before removing callbacks, so the averages include every sample taken up to
			// this point.
			upLoad();
			if (mHandler != null) {
				mHandler.removeCallbacksAndMessages(null);
				mHandler = null;
			}
		}// end if
	}

	/**
	 * Averages each list: memory samples 100, 200 and 400 give 700 / 3 = 233 by integer division.
	 * An empty or null list reports 0. The lists are cleared afterwards, so the next upload
	 * averages only new samples; "fps" is always 0.
	 */
	public void upLoad() {
		if (mCanPerformance) {
			HashMap<String, Object> hashMap = new HashMap<>();
			if (mMemoryList != null && mMemoryList.size() != 0) {
				long usage = 0;
				for (Long item : mMemoryList) {
					usage += item;
				}
				usage = usage / mMemoryList.size();
				hashMap.put("memory", usage);
				KLog.d("PerformanceCollecter", " upload MEM " + usage + " <> " + mMemoryList.size());
				mMemoryList.clear();
			} else {
				hashMap.put("memory", 0L);
			}// end else

			if (mCpuList != null && mCpuList.size() != 0) {
				float usage = 0.00f;
				for (Float item : mCpuList) {
					usage += item;
				}
				usage = usage / mCpuList.size();
				hashMap.put("cpu", usage);
				KLog.d("PerformanceCollecter", " upload CPU " + usage + " <> " + mCpuList.size());
				mCpuList.clear();
			} else {
				hashMap.put("cpu", 0.00F);
			}// end else
			hashMap.put("fps", 0);
			MGVegetaGlass.instance().event("91090", hashMap);
		}// end if
	}

	/**
	 * 添加记录条目至相应的list中，list记录的数据最多为1000条
	 */
	private void addPerformanceItem(List countLists, Number countObj) {
		// When the list is null or already holds MAP_CAPACITY items, the sample is dropped. The
		// raw List type lets one method serve both the Float and the Long lists.
		if (countLists != null && countLists.size() < MAP_CAPACITY) {
			countLists.add(countObj);
		}
	}

	/**
	 * start a thread to count cache file
	 */
	public void startCacheFileTask(final Context context) {
		if (mCanPerformance) {
			// Counting runs off the main thread. The argument is the parent of the cache
			// directory, so the whole app data directory is measured and not only the cache.
			new AsyncTask<File, Void, Void>() {
				@Override
				protected Void doInBackground(File... params) {
					if (params != null && params.length > 0 && params[0] != null) {
						countAndUploadCacheFile(params[0]);
					}
					return null;
				}
			}.execute(context.getCacheDir().getParentFile());
		}// end if
	}

	/**
	 * 统计Cache文件并上传
	 */
	private void countAndUploadCacheFile(final File file) {
		CountFile countFile = countCacheFile(file);
		KLog.d("PerformanceCollecter", "upload cache File " + file + " " + countFile.totSize + " <> " + countFile.count);
		HashMap<String, Object> hashMap = new HashMap<>();
		hashMap.put("cache", countFile.totSize);
		MGVegetaGlass.instance().event("91091", hashMap);
	}

	public CountFile countCacheFile(File dataFile) {
		CountFile countFile = new CountFile();
		if (dataFile != null) {
			// A non-directory counts as one file of its length; a path that does not exist also
			// takes this branch and counts as one file of length 0.
			if (!dataFile.isDirectory()) {
				countFile.count = 1;
				countFile.totSize = dataFile.length();
			} else if (dataFile.exists()) {
				File[] files = dataFile.listFiles();
				// listFiles returns null when the directory cannot be read, and that directory
				// then adds nothing.
				if (files != null) {
					for (int i = 0; i < files.length; i++) {
						if (files[i].isDirectory()) {
							// Recurses into subdirectories and adds their totals.
							CountFile subDirCount = countCacheFile(files[i]);
							countFile.count += subDirCount.count;
							countFile.totSize += subDirCount.totSize;
						} else {
							++countFile.count;
							countFile.totSize += files[i].length();
						}// end else
					} // end for
				}// end
			}// end else if
		}// end if
		return countFile;
	}// end method

	public boolean ismMemoryRunFlag() {
		return mMemoryRunFlag;
	}

	/**
	 * Setting both flags false makes the running loop stop at its next tick, without the upload
	 * that stopPerformanceCount does.
	 */
	public void setmMemoryRunFlag(boolean mMemoryRunFlag) {
		this.mMemoryRunFlag = mMemoryRunFlag;
	}

	public boolean ismCpuRunFlag() {
		return mCpuRunFlag;
	}

	public void setmCpuRunFlag(boolean mCpuRunFlag) {
		this.mCpuRunFlag = mCpuRunFlag;
	}
}
