package com.brivazo.uni.base.utils;

import com.squareup.otto.Bus;

/**
 * The application's event bus: screens register on it and senders post to it (BizBusUtil,
 * LoginBusUtil).
 */
public class BusUtil {
    private static final Bus sBus = new Bus();

    public static Bus getBus() {
        return sBus;
    }

    public static void post(Object event) {
        sBus.post(event);
    }
}
