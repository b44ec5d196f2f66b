package com.ixronex.mgevent;

import com.squareup.otto.Bus;

/**
 * The app-wide event bus. Posts are made on the main thread.
 */
public class MGEvent {

	private static final Bus sBus = new Bus();

	private MGEvent() {
	}

	public static Bus getBus() {
		return sBus;
	}

	public static void register(Object o) {
		sBus.register(o);
	}

	public static void unregister(Object o) {
		sBus.unregister(o);
	}
}
