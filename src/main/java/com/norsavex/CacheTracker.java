package com.norsavex;

/**
 * Counts memory cache hits and misses and the time spent on hits, for LogTool's cache report.
 */
public class CacheTracker {
	public static double count;
	public static double totalTime;
	public static double hit;
	public static double miss;

	public void cacheHit() {
		hit += 1.0d;
	}

	public void cacheMiss() {
		miss += 1.0d;
	}

	public static void clear() {
		count = 0;
		totalTime = 0;
		hit = 0;
		miss = 0;
	}
}
