/*
 * Keeps an in-memory copy of configuration groups, keyed by group HoustonKey, in front of an
 * IHoustonDisk store. buildFirst loads the disk snapshot at startup, and build hands server deltas
 * to the disk first, then applies DELETE or MODIFY actions to the map. Each CachedWrapper pairs a
 * group entity with weakly held receivers registered per observer key. After a change,
 * notifyKeyModified pushes each receiver the value that getValueByKey now resolves for its key.
 * The server version and the first-build flag are shared state read by callers.
 */
package com.brivazo.houstonsdk;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

/**
 * 默认的内存缓存实现
 * Only for it's package to call
 */
class DefaultCacheImpl
		implements IHoustonMemCache {

	/**
	 * Starts at "0" and is replaced only by a non-empty version from build or buildFirst; it is
	 * volatile so readers on other threads see the latest write.
	 */
	private volatile String                               mServerVersion   = "0";
	private AtomicBoolean mFirstBuildEnd = new AtomicBoolean(false);
	private Context                                       mContext;
	private IHoustonDisk                                  mDisk;
	private IValueProducer<JSONObject, String>            mValueProducer;
	/**
	 * Maps a group key to its wrapper; a wrapper may hold a null entity when a receiver registered
	 * before that group's data arrived.
	 */
	private Map<HoustonKey, CachedWrapper> mCachedMap;

	DefaultCacheImpl(Context context,
	                 IHoustonDisk disk) {
		mContext = context;
		mDisk = disk;
		mValueProducer = new JsonProducer();
		mCachedMap = new ConcurrentHashMap<>(10);
	}

	@Override
	public String getValueByKey(HoustonKey key) {
		String res = "";
		// Any key is reduced to its group key for the map lookup, while the full key goes to the
		// producer so it can pick one value out of the group's JSON; a missing group or a
		// placeholder wrapper gives "".
		if (key == null || key.groupKey() == null) {
			return res;
		}
		HoustonKey groupKey = key.groupKey();
		if (TextUtils.isEmpty(groupKey.keyPath())) {
			return res;
		}
		// 直接从内存中获取，而不是disk
		CachedWrapper wrapper = mCachedMap.get(groupKey);
		HoustonGroupEntity entity;
		if (wrapper != null && (entity = wrapper.mGroupEntity) != null) {
			JSONObject json = entity.jsonObj();
			return mValueProducer.product(key, json);
		}
		return res;
	}

	@Override
	public void build(final HoustonServerData serverData) {
		if (serverData == null) {
			Log.w(this.getClass().getName(), "server version is empty");
			return;
		}

		// 1. 落地本地
		mDisk.build(serverData);
		// The disk write happens before this check, so data is persisted even when the version is
		// empty; in that case the in-memory version keeps its previous value.
		if (TextUtils.isEmpty(serverData.serverVersion)) {
			Log.w(this.getClass().getName(), "server version is empty");
		} else {
			mServerVersion = serverData.serverVersion;
		}

		// 2. 存储内存，并通知订阅更新
		if (serverData.groups == null) {
			return;
		}

		List<CachedWrapper> dataChangeList = new ArrayList<>();
		for (Map.Entry<String, HoustonGroupEntity> entity : serverData.groups.entrySet()) {
			String keyStr = entity.getKey();
			if (TextUtils.isEmpty(keyStr)) {
				continue;
			}
			HoustonGroupEntity group = entity.getValue();
			if (group == null) {
				continue;
			}

			HoustonKey key = HoustonKey.convert(keyStr);
			CachedWrapper cached = mCachedMap.get(key);
			String action = group.action;
			if ("DELETE".equalsIgnoreCase(action)) {
				// 删除
				if (cached != null) {
					// The entry is removed before notifyKeyModified runs, so these receivers are
					// pushed "" because getValueByKey no longer finds the group.
					dataChangeList.add(cached);
					mCachedMap.remove(key);
				}
			} else if ("MODIFY".equalsIgnoreCase(action)) {
				// 更新
				if (!group.isValid()) {
					continue;
				}
				// A brand-new group is added without notification: a receiver registered earlier
				// would already have created a placeholder wrapper, which takes the else branch
				// and is notified.
				if (cached == null) {
					// 没有保存过的新节点
					CachedWrapper addOn = new CachedWrapper(group);
					mCachedMap.put(key, addOn);
				} else {
					// 更新数据
					cached.mGroupEntity = group;
					dataChangeList.add(cached);
				}
			} else {
				// 不支持的action
				Log.w(getClass().getName(),
						"unsupported action code " + action + " in group key " + key.keyPath());
			}
		}
		notifyKeyModified(dataChangeList);
	}

	@Override
	public void buildFirst() {
		// The flag is cleared first and set only after the whole snapshot is merged; the early
		// returns for no data or no groups leave it false.
		mFirstBuildEnd.set(false);
		HoustonServerData localData = mDisk.buildFirst();
		if (localData == null) {
			return;
		}
		if (!TextUtils.isEmpty(localData.serverVersion)) {
			mServerVersion = localData.serverVersion;
		}
		if (localData.groups == null) {
			return;
		}
		// 将数据push内存
		List<CachedWrapper> notifyList = new ArrayList<>();
		for (Map.Entry<String, HoustonGroupEntity> entity : localData.groups.entrySet()) {
			HoustonGroupEntity group = entity.getValue();
			HoustonKey groupKey = HoustonKey.convert(entity.getKey());
			CachedWrapper cached = mCachedMap.get(groupKey);
			if (cached == null) {
				// 新节点
				CachedWrapper addOn = new CachedWrapper(group);
				mCachedMap.put(groupKey, addOn);
			} else {
				// 更新数据
				cached.mGroupEntity = group;
				notifyList.add(cached);
			}
		}
		// Set before notifying, so receivers triggered below already see firstBuildEnd() as true.
		mFirstBuildEnd.set(true);
		notifyKeyModified(notifyList);
	}

	@Override
	public String currentServerVersion() {
		return mServerVersion;
	}

	@Override
	public void addDataReceiver(HoustonKey observerKey, HoustonStub receiver) {
		// 检验合法性
		if (receiver == null || observerKey == HoustonKey.HUSTON_EMPTY_KEY || observerKey == null
				|| observerKey.groupKey() == null) {
			return;
		}
		HoustonKey groupKey = observerKey.groupKey();
		if (TextUtils.isEmpty(groupKey.keyPath())) {
			return;
		}
		// 操作分组
		CachedWrapper cached = mCachedMap.get(groupKey);
		// putIfAbsent makes two concurrent registrations for the same missing group share one
		// wrapper, because the losing thread adopts the stored one. The cast holds because the
		// constructor creates a ConcurrentHashMap.
		if (cached == null) {
			CachedWrapper addOn = new CachedWrapper(null);
			cached = ((ConcurrentHashMap<HoustonKey, CachedWrapper>) mCachedMap).putIfAbsent(groupKey, addOn);
			if (cached == null) {
				cached = addOn;
			}
		}
		// 挂载监听
		cached.addReceiver(observerKey, receiver);
	}

	@Override
	public Map<HoustonKey, String> getGroupVersion() {
		Map<HoustonKey, String> group = new HashMap<>(10);
		for (Map.Entry<HoustonKey, CachedWrapper> entry : mCachedMap.entrySet()) {
			CachedWrapper cached = entry.getValue();
			// Placeholder wrappers without an entity are skipped, so only groups that hold data
			// report a version.
			if (cached.mGroupEntity != null) {
				HoustonKey groupKey = entry.getKey();
				group.put(HoustonKey.convert(groupKey.keyPath()), cached.mGroupEntity.version);
			}
		}
		return group;
	}


	@Override
	public boolean firstBuildEnd() {
		return mFirstBuildEnd.get();
	}

	/**
	 * Runs under each wrapper's monitor, the same one taken by the synchronized addReceiver, so
	 * the plain ArrayLists are not modified concurrently. Cleared weak references and emptied
	 * observer lists are pruned while iterating. Each live stub gets the value for its own
	 * observer key, not the whole group.
	 */
	private void notifyKeyModified(List<CachedWrapper> list) {
		for (CachedWrapper cached : list) {
			synchronized (cached) {
				ConcurrentHashMap<HoustonKey, List<WeakReference<HoustonStub>>> recorderMap = cached.mStubMap;
				if (recorderMap == null || recorderMap.size() == 0) {
					continue;
				}
				Iterator<Map.Entry<HoustonKey, List<WeakReference<HoustonStub>>>> recItor = recorderMap
						.entrySet().iterator();
				while (recItor.hasNext()) {
					Map.Entry<HoustonKey, List<WeakReference<HoustonStub>>> entry = recItor.next();
					List<WeakReference<HoustonStub>> receivers = entry.getValue();
					if (receivers == null || receivers.size() == 0) {
						recItor.remove();
						continue;
					}

					Iterator<WeakReference<HoustonStub>> refItor = receivers.iterator();
					while (refItor.hasNext()) {
						WeakReference<HoustonStub> ref = refItor.next();
						HoustonStub stub = ref.get();
						if (stub == null) {
							refItor.remove();
							continue;
						}
						stub.applyRawData(getValueByKey(entry.getKey()));
					}
					if (receivers.size() == 0) {
						recItor.remove();
					}
				}
			}
		}
	}

	/**
	 * Receivers are held through WeakReference, so registering does not keep a stub alive;
	 * collected stubs are dropped at the next notification.
	 */
	private static class CachedWrapper {
		HoustonGroupEntity                                 mGroupEntity;
		ConcurrentHashMap<HoustonKey, List<WeakReference<HoustonStub>>>
				mStubMap;

		CachedWrapper(HoustonGroupEntity entity) {
			mGroupEntity = entity;
		}

		synchronized void addReceiver(HoustonKey key, HoustonStub stub) {
			if (mStubMap == null) {
				mStubMap = new ConcurrentHashMap<>(1);
			}
			List<WeakReference<HoustonStub>> list = mStubMap.get(key);
			if (list == null) {
				list = new ArrayList<>(1);
				mStubMap.put(key, list);
			}
			list.add(new WeakReference<>(stub));
		}
	}
}
