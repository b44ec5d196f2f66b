/*
 * Provides one lazily created ServiceProxy whose getters fetch services from the pool inherited
 * from MGServiceProxy by fixed string keys and cast them to the matching interfaces.
 */
package com.brivazo.collectionpipe.proxy;

import com.brivazo.collectionpipe.IAppState;
import com.brivazo.collectionpipe.ICollection;
import com.brivazo.collectionpipe.ICollectionConfigOwn;
import com.brivazo.collectionpipe.INetState;
import com.brivazo.collectionpipe.IPathStatistics;
import com.brivazo.commanager.service.MGServiceProxy;

class ServiceProxy extends MGServiceProxy {
	/**
	 * Volatile is needed for the double-checked locking below, so no thread sees a reference to a
	 * partly constructed instance.
	 */
	private static volatile ServiceProxy sInstance;

	static ServiceProxy getInstance() {
		if (sInstance == null) {
			synchronized (ServiceProxy.class) {
				if (sInstance == null) {
					sInstance = new ServiceProxy();
				}
			}
		}

		return sInstance;
	}

	private ServiceProxy() {
	}

	ICollection getCollectionPipe() {
		// The cast throws ClassCastException if the object pooled under this key is not an
		// ICollection; a null result passes through.
		return (ICollection) getServiceFromPool("event_collection");
	}

	IPathStatistics getPathStatistics() {
		return (IPathStatistics) getServiceFromPool("path_statistics");
	}

	IAppState getAppState() {
		return (IAppState) getServiceFromPool("app_state");
	}

	ICollectionConfigOwn getConfig() {
		return (ICollectionConfigOwn) getServiceFromPool("collection_config");
	}

	INetState getNetState() {
		return (INetState) getServiceFromPool("net_state");
	}
}
