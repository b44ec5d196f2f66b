/*
 * Eagerly built singleton that forwards byte-count accounting to the INetState from ServiceProxy,
 * looked up on each call; addSize does nothing and getSize returns null while none is available.
 */
package com.brivazo.collectionpipe.proxy;

import com.brivazo.collectionpipe.INetState;

import java.util.TreeMap;

public class MGNetState implements INetState {

	private static MGNetState netStat = new MGNetState();

	public static MGNetState instance() {
		return netStat;
	}

	@Override
	public void addSize(int dataType, long bytes) {
		INetState netState = ServiceProxy.getInstance().getNetState();
		if (netState != null) {
			netState.addSize(dataType, bytes);
		}

	}

	@Override
	public TreeMap<String, Object> getSize() {
		INetState netState = ServiceProxy.getInstance().getNetState();
		return netState == null ? null : netState.getSize();
	}

}
