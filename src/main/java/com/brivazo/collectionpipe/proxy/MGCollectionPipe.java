/*
 * Forwards ICollection calls to the collection pipe that ServiceProxy hands out, so callers can
 * log before that pipe exists. The constructor registers a status listener under
 * "event_collection". Its onOpen stores the pipe in mCollection and replays buffered calls, and
 * its onClose and onError clear it again. Void calls that find no delegate are wrapped in
 * Runnables and queued by enqueuePending. The startDevice, page and event overloads first reload
 * mCollection from ServiceProxy, while the rest trust the cached value. The build* methods never
 * touch the cache or the queue: they look the pipe up on each call and return null when there is
 * none.
 */
package com.brivazo.collectionpipe.proxy;

import com.brivazo.collectionpipe.ICollection;
import com.brivazo.commanager.service.MGServiceContainer;
import com.brivazo.commanager.service.StatusListener;
import com.brivazo.vegetaglass.Event;
import com.brivazo.vegetaglass.EventChangListener;
import com.brivazo.vegetaglass.UploadCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ArrayBlockingQueue;

/**
 * Lazily created process-wide singleton reached through instance(); the private constructor keeps
 * callers from bypassing the listener registration.
 */
public class MGCollectionPipe implements ICollection {
	/**
	 * Volatile so that the unsynchronized first read in instance() cannot observe a half-built
	 * object under double-checked locking.
	 */
	private static volatile MGCollectionPipe sInstance = null;
	private StatusListener mListener;
	/**
	 * Stays null until the first call is buffered, which is why onOpen checks it for null before
	 * draining.
	 */
	private Queue<Runnable> mPendingQueue;
	/**
	 * Current delegate; null means void calls are buffered instead of forwarded. It is written by
	 * the listener and by every method that reloads from ServiceProxy.
	 */
	private ICollection mCollection;

	private MGCollectionPipe() {
		mListener = new StatusListener() {
			@Override
			public void onOpen() {
				// Set before draining so each replayed Runnable, which reads mCollection only when
				// it runs, sees this new delegate.
				mCollection = ServiceProxy.getInstance().getCollectionPipe();
				if (mPendingQueue != null && mPendingQueue.size() != 0) {
					// poll returns operations in the order offer added them, so replay keeps the
					// original call order.
					while (!mPendingQueue.isEmpty()) {
						Runnable operation = mPendingQueue.poll();
						operation.run();
					}
				}
			}

			@Override
			public void onClose() {
				// From here on, methods that do not reload from ServiceProxy buffer their calls
				// until the next onOpen.
				mCollection = null;
			}

			@Override
			public void onError() {
				mCollection = null;
			}
		};
		// Runs once, because the constructor runs once; only this registration lets buffered calls
		// ever be replayed.
		MGServiceContainer.addStatusListener(mListener, "event_collection");
	}

	public static MGCollectionPipe instance() {
		// Double-checked locking: the outer check skips the lock once the instance exists, and the
		// inner one stops two racing threads from each building one.
		if (sInstance == null) {
			synchronized (MGCollectionPipe.class) {
				if (sInstance == null) {
					sInstance = new MGCollectionPipe();
				}
			}
		}
		return sInstance;
	}

	// Calls made while the service is unavailable are buffered and replayed in onOpen.
	private synchronized void enqueuePending(Runnable operation) {
		if (mPendingQueue == null) {
			// Fixed capacity of 100, created on first need.
			mPendingQueue = new ArrayBlockingQueue<Runnable>(100);
		}
		// offer returns false on a full queue and the result is ignored, so with 100 calls already
		// waiting the 101st is dropped without notice.
		mPendingQueue.offer(operation);
	}

	@Override
	public void setEventChangListener(final EventChangListener listener) {
		// Uses only the cached delegate, so a pipe that ServiceProxy could already supply is not
		// used until onOpen or a reloading method sets mCollection.
		if (mCollection == null) {
			enqueuePending(new Runnable() {
				@Override
				public void run() {
					mCollection.setEventChangListener(listener);
				}
			});
		} else {
			mCollection.setEventChangListener(listener);
		}

	}

	@Override
	public void record() {
		if (mCollection == null) {
			enqueuePending(new Runnable() {
				@Override
				public void run() {
					mCollection.record();
				}
			});
		} else {
			mCollection.record();
		}

	}

	@Override
	public void startDevice() {
		// The reload can also overwrite a cached delegate with null, after which non-reloading
		// methods such as stopDevice start buffering too.
		mCollection = ServiceProxy.getInstance().getCollectionPipe();
		if (mCollection == null) {
			enqueuePending(new Runnable() {
				@Override
				public void run() {
					mCollection.startDevice();
				}
			});
		} else {
			mCollection.startDevice();
		}
	}

	@Override
	public void stopDevice() {
		if (mCollection == null) {
			enqueuePending(new Runnable() {
				@Override
				public void run() {
					mCollection.stopDevice();
				}
			});
		} else {
			mCollection.stopDevice();
		}
	}

	@Override
	public void clearFiles() {
		if (mCollection == null) {
			enqueuePending(new Runnable() {
				@Override
				public void run() {
					mCollection.clearFiles();
				}
			});
		} else {
			mCollection.clearFiles();
		}
	}

	/**
	 * Empty body: the call is neither forwarded nor buffered.
	 */
	@Override
	@Deprecated
	public void system(String referUrl, String systemEventType) {

	}

	@Override
	@Deprecated
	public void page(final String url, final String referUrl) {
		// Same reload-then-check order as startDevice; a non-null result is used at once even if
		// onOpen has not fired yet.
		mCollection = ServiceProxy.getInstance().getCollectionPipe();
		if (mCollection == null) {
			enqueuePending(new Runnable() {
				@Override
				public void run() {
					// If mCollection is null when this runs, the call is skipped, not queued
					// again, so it is lost.
					if (mCollection != null) {
						mCollection.page(url, referUrl);
					}
				}
			});
		} else {
			mCollection.page(url, referUrl);
		}
	}

	@Override
	@Deprecated
	public void page(final String url, final String referUrl, final Map<String, Object> extras) {
		mCollection = ServiceProxy.getInstance().getCollectionPipe();
		if (mCollection == null) {
			enqueuePending(new Runnable() {
				@Override
				public void run() {
					if (mCollection != null) {
						mCollection.page(url, referUrl, extras);
					}
				}
			});
		} else {
			mCollection.page(url, referUrl, extras);
		}
	}

	@Override
	public void page(final String url, final String referUrl, final ArrayList<String> referUrls) {
		mCollection = ServiceProxy.getInstance().getCollectionPipe();
		if (mCollection == null) {
			enqueuePending(new Runnable() {
				@Override
				public void run() {
					if (mCollection != null) {
						mCollection.page(url, referUrl, referUrls);
					}
				}
			});
		} else {
			mCollection.page(url, referUrl, referUrls);
		}
	}

	@Override
	public void page(final String url, final String referUrl, final ArrayList<String> referUrls, final Map<String, Object> extras) {
		mCollection = ServiceProxy.getInstance().getCollectionPipe();
		if (mCollection == null) {
			enqueuePending(new Runnable() {
				@Override
				public void run() {
					if (mCollection != null) {
						mCollection.page(url, referUrl, referUrls, extras);
					}
				}
			});
		} else {
			mCollection.page(url, referUrl, referUrls, extras);
		}
	}

	@Override
	public void itemsShow(final String url, final HashMap<String, String> idMap) {
		// No reload here: with a stale null cache this call waits for onOpen even when
		// ServiceProxy could already answer.
		if (mCollection == null) {
			enqueuePending(new Runnable() {
				@Override
				public void run() {
					if (mCollection != null) {
						mCollection.itemsShow(url, idMap);
					}
				}
			});
		} else {
			mCollection.itemsShow(url, idMap);
		}

	}

	@Override
	public void itemsShow(final String url, final HashMap<String, String> idMap, final Map<String, String> extra) {
		if (mCollection == null) {
			enqueuePending(new Runnable() {
				@Override
				public void run() {
					if (mCollection != null) {
						mCollection.itemsShow(url, idMap, extra);
					}
				}
			});
		} else {
			mCollection.itemsShow(url, idMap, extra);
		}

	}

	@Override
	public void cparamsShow(final String url, final HashMap<String, String> cpMap) {
		if (mCollection == null) {
			enqueuePending(new Runnable() {
				@Override
				public void run() {
					if (mCollection != null) {
						mCollection.cparamsShow(url, cpMap);
					}
				}
			});
		} else {
			mCollection.cparamsShow(url, cpMap);
		}
	}

	@Override
	public void netWork(final String requestPath, final int sysCode, final long requestStart, final long requestStop, final long eventTimestamp, final long adjust, final int requestSize, final int responseSize, final int bizCode, final String errorMsg, final int network, final Map<String, Object> extra) {
		if (mCollection == null) {
			enqueuePending(new Runnable() {
				@Override
				public void run() {
					if (mCollection != null) {
						mCollection.netWork(requestPath, sysCode, requestStart, requestStop, eventTimestamp, adjust, requestSize, responseSize, bizCode, errorMsg, network, extra);
					}
				}
			});
		} else {
			mCollection.netWork(requestPath, sysCode, requestStart, requestStop, eventTimestamp, adjust, requestSize, responseSize, bizCode, errorMsg, network, extra);
		}
	}

	@Override
	public void netWork(final String requestPath, final int sysCode, final long requestStart, final long requestStop, final int requestSize, final int responseSize, final int bizCode, final String errorMsg, final int network, final Map<String, Object> extra) {
		if (mCollection == null) {
			enqueuePending(new Runnable() {
				@Override
				public void run() {
					if (mCollection != null) {
						mCollection.netWork(requestPath, sysCode, requestStart, requestStop, requestSize, responseSize, bizCode, errorMsg, network, extra);
					}
				}
			});
		} else {
			mCollection.netWork(requestPath, sysCode, requestStart, requestStop, requestSize, responseSize, bizCode, errorMsg, network, extra);
		}
	}

	@Override
	public void netWork(final String requestPath, final int sysCode, final long requestStart, final long requestStop, final int requestSize, final int responseSize, final String bizCode, final String errorMsg, final int network, final Map<String, Object> extra) {
		if (mCollection == null) {
			enqueuePending(new Runnable() {
				@Override
				public void run() {
					if (mCollection != null) {
						mCollection.netWork(requestPath, sysCode, requestStart, requestStop, requestSize, responseSize, bizCode, errorMsg, network, extra);
					}
				}
			});
		} else {
			mCollection.netWork(requestPath, sysCode, requestStart, requestStop, requestSize, responseSize, bizCode, errorMsg, network, extra);
		}
	}

	@Override
	public void socketNetWork(final String requestPath, final int sysCode, final long requestStart, final long requestStop, final int requestSize, final int responseSize, final int bizCode, final String errorMsg, final int network, final String serverip, final String apiver, final Map<String, Object> extra) {
		if (mCollection == null) {
			enqueuePending(new Runnable() {
				@Override
				public void run() {
					if (mCollection != null) {
						mCollection.socketNetWork(requestPath, sysCode, requestStart, requestStop, requestSize, responseSize, bizCode, errorMsg, network, serverip, apiver,extra);
					}
				}
			});
		} else {
			mCollection.socketNetWork(requestPath, sysCode, requestStart, requestStop, requestSize, responseSize, bizCode, errorMsg, network, serverip, apiver,extra);
		}
	}

	@Override
	public Event buildPage(String referUrl, String url, Map<String, Object> extra) {
		// Uses a local variable, so building an event never changes mCollection; callers get null
		// while the pipe is unavailable and must handle it.
		ICollection collection = ServiceProxy.getInstance().getCollectionPipe();
		return collection == null ? null : collection.buildPage(referUrl, url, extra);
	}

	@Override
	public Event buildEvent(String referUrl, String url, Map<String, Object> extra) {
		ICollection collection = ServiceProxy.getInstance().getCollectionPipe();
		return collection == null ? null : collection.buildEvent(referUrl, url, extra);
	}

	@Override
	public Event buildCrash(Map<String, Object> map) {
		ICollection collection = ServiceProxy.getInstance().getCollectionPipe();
		return collection == null ? null : collection.buildCrash(map);
	}

	@Override
	public Event buildCrash(Map<String, Object> extra, boolean isValid) {
		ICollection collection = ServiceProxy.getInstance().getCollectionPipe();
		return collection == null ? null : collection.buildCrash(extra, isValid);
	}

	/**
	 * Builds the event from the Throwable right now; unlike catchedCrash, nothing is deferred.
	 */
	@Override
	public Event buildCatchCrash(Throwable throwable) {
		ICollection collection = ServiceProxy.getInstance().getCollectionPipe();
		return collection == null ? null : collection.buildCatchCrash(throwable);
	}

	@Override
	public Event buildNetWork(String requestPath, int sysCode, long requestStart, long requestStop, long eventTimestamp, long adjust, int requestSize, int responseSize, int bizCode, String errorMsg, int network, Map<String, Object> extra) {
		ICollection collection = ServiceProxy.getInstance().getCollectionPipe();
		return collection == null ? null : collection.buildNetWork(requestPath, sysCode, requestStart, requestStop, eventTimestamp, adjust, requestSize, responseSize, bizCode, errorMsg, network, extra);
	}

	@Override
	public Event buildNetWork(String requestPath, int sysCode, long requestStart, long requestStop, int requestSize, int responseSize, int bizCode, String errorMsg, int network, Map<String, Object> extra) {
		ICollection collection = ServiceProxy.getInstance().getCollectionPipe();
		return collection == null ? null : collection.buildNetWork(requestPath, sysCode, requestStart, requestStop, requestSize, responseSize, bizCode, errorMsg, network, extra);
	}

	@Override
	public Event buildNetWork(String requestPath, int sysCode, long requestStart, long requestStop, int requestSize, int responseSize, String bizCode, String errorMsg, int network, Map<String, Object> extra) {
		ICollection collection = ServiceProxy.getInstance().getCollectionPipe();
		return collection == null ? null : collection.buildNetWork(requestPath, sysCode, requestStart, requestStop, requestSize, responseSize, bizCode, errorMsg, network, extra);
	}

	@Override
	public Event buildSocketNetWork(String requestPath, int sysCode, long requestStart, long requestStop, int requestSize, int responseSize, int bizCode, String errorMsg, int network, String serverip, String apiver, Map<String, Object> extra) {
		ICollection collection = ServiceProxy.getInstance().getCollectionPipe();
		return collection == null ? null : collection.buildSocketNetWork(requestPath, sysCode, requestStart, requestStop, requestSize, responseSize, bizCode, errorMsg, network, serverip, apiver,extra);
	}

	@Override
	public Event buildSystem(String referUrl, String systemEventType) {
		ICollection collection = ServiceProxy.getInstance().getCollectionPipe();
		return collection == null ? null : collection.buildSystem(referUrl, systemEventType);
	}

	@Override
	public Event buildWebCrash(String sendUrl, byte[] data, UploadCallBack callback) {
		ICollection collection = ServiceProxy.getInstance().getCollectionPipe();
		return collection == null ? null : collection.buildWebCrash(sendUrl, data, callback);
	}

	/**
	 * The Event is captured by reference, so changes the caller makes to it before replay are what
	 * the delegate receives.
	 */
	@Override
	public void onEvent(final Event event) {
		if (mCollection == null) {
			enqueuePending(new Runnable() {
				@Override
				public void run() {
					if (mCollection != null) {
						mCollection.onEvent(event);
					}
				}
			});
		} else {
			mCollection.onEvent(event);
		}
	}

	@Override
	public void crash(final Map<String, Object> extra) {
		if (mCollection == null) {
			enqueuePending(new Runnable() {
				@Override
				public void run() {
					if (mCollection != null) {
						mCollection.crash(extra);
					}
				}
			});
		} else {
			mCollection.crash(extra);
		}
	}

	@Override
	public void crash(final Map<String, Object> extra, final boolean isValid) {
		if (mCollection == null) {
			enqueuePending(new Runnable() {
				@Override
				public void run() {
					if (mCollection != null) {
						mCollection.crash(extra, isValid);
					}
				}
			});
		} else {
			mCollection.crash(extra, isValid);
		}
	}

	@Override
	public void catchedCrash(final Throwable throwable) {
		if (mCollection == null) {
			enqueuePending(new Runnable() {
				@Override
				public void run() {
					if (mCollection != null) {
						mCollection.catchedCrash(throwable);
					}
				}
			});
		} else {
			mCollection.catchedCrash(throwable);
		}
	}

	@Override
	public void event(String eventId) {
		// Delegates with empty key and value, so it gets the reload and buffering of the
		// three-argument overload.
		event(eventId, "", "");
	}

	@Override
	public void event(final String eventId, final String key, final String value) {
		// Reloads from ServiceProxy first, like page.
		mCollection = ServiceProxy.getInstance().getCollectionPipe();
		if (mCollection == null) {
			enqueuePending(new Runnable() {
				@Override
				public void run() {
					if (mCollection != null) {
						mCollection.event(eventId, key, value);
					}
				}
			});
		} else {
			mCollection.event(eventId, key, value);
		}

	}

	@Override
	public void event(final String eventId, final Map<String, Object> extras, final int limitNum) {
		mCollection = ServiceProxy.getInstance().getCollectionPipe();
		if (mCollection == null) {
			enqueuePending(new Runnable() {
				@Override
				public void run() {
					if (mCollection != null) {
						mCollection.event(eventId, extras, limitNum);
					}
				}
			});
		} else {
			mCollection.event(eventId, extras, limitNum);
		}

	}

	@Override
	public void event(String eventId, Map<String, Object> extras) {
		// Delegates with immediately set to false, so this overload follows the reload and
		// buffering path of the boolean one.
		event(eventId, extras, false);
	}

	@Override
	public void event(final String eventId, final Map<String, Object> extras, final boolean immediately) {
		mCollection = ServiceProxy.getInstance().getCollectionPipe();
		if (mCollection == null) {
			enqueuePending(new Runnable() {
				@Override
				public void run() {
					if (mCollection != null) {
						mCollection.event(eventId, extras, immediately);
					}
				}
			});
		} else {
			mCollection.event(eventId, extras, immediately);
		}

	}

	@Override
	public void event(final String url, final String referUrl, final Map<String, Object> extras) {
		mCollection = ServiceProxy.getInstance().getCollectionPipe();
		if (mCollection == null) {
			enqueuePending(new Runnable() {
				@Override
				public void run() {
					if (mCollection != null) {
						mCollection.event(url, referUrl, extras);
					}
				}
			});
		} else {
			mCollection.event(url, referUrl, extras);
		}
	}

	@Override
	public void webCrash(final String sendUrl, final byte[] data, final UploadCallBack callback) {
		if (mCollection == null) {
			enqueuePending(new Runnable() {
				@Override
				public void run() {
					if (mCollection != null) {
						mCollection.webCrash(sendUrl, data, callback);
					}
				}
			});
		} else {
			mCollection.webCrash(sendUrl, data, callback);
		}
	}

}
