/*
 * Keeps arbitrary objects in an in-memory HashMap under string keys for the life of the process.
 * It is reached through a lazily created singleton, and the typed getters cast the stored value
 * and fall back to a default. Values are lost when the process ends, and map access is not
 * synchronized.
 */
package com.brivazo.login.coreapi.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * @des 对象保存器
 */
public class ObjKeeper {

	private static volatile ObjKeeper sInstance;

	public static ObjKeeper getInstance() {
		if (sInstance == null) {
			synchronized (ObjKeeper.class) {
				if (sInstance == null) {
					sInstance = new ObjKeeper();
				}
			}
		}

		return sInstance;
	}

	private Map<String, Object> mObjects;

	/**
	 * The constructor is public, so new instances get their own map and do not see values stored
	 * through getInstance.
	 */
	public ObjKeeper() {
		mObjects = new HashMap<String, Object>();
	}

	public void putObjToKeeper(String key, Object obj) {
		mObjects.put(key, obj);
	}

	public void removeObjFromKeeper(String key) {
		mObjects.remove(key);
	}

	public Object getObjFromKeeper(String key) {
		return mObjects.get(key);
	}

	public long getLongFromKeeper(String key, long defaultValue) {
		try {
			Object obj = getObjFromKeeper(key);
			if (obj != null) {
				// A value of another type fails the cast and yields the default; for example, a
				// stored Integer 5 read here returns defaultValue, not 5.
				return (Long) obj;
			}
		} catch (Exception e) {
			return defaultValue;
		}
		return defaultValue;
	}

	public long getLongFromKeeper(String key) {
		// -1 marks a missing or non-Long value; CaptchaButton relies on it to treat an absent time
		// as long expired.
		return getLongFromKeeper(key, -1);
	}

	public int getIntFromKeeper(String key, int defaultValue) {
		try {
			Object obj = getObjFromKeeper(key);
			if (obj != null) {
				return (Integer) obj;
			}
		} catch (Exception e) {
			return defaultValue;
		}
		return defaultValue;
	}

	public String getStringFromKeeper(String key, String defaultValue) {
		try {
			Object obj = getObjFromKeeper(key);
			if (obj != null) {
				return (String) obj;
			}
		} catch (Exception e) {
			return defaultValue;
		}
		return defaultValue;
	}
}
