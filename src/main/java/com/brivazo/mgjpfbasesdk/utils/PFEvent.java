/*
 * Static wrappers that fetch the Otto Bus from the base component on each call and forward
 * register, unregister and post to it.
 */
package com.brivazo.mgjpfbasesdk.utils;

import com.brivazo.mgjpfbasesdk.dagger.BaseComponentHolder;
import com.squareup.otto.Bus;

public class PFEvent {

    private static Bus getBus() {
        return BaseComponentHolder.getBaseComponent().bus();
    }


    public static void register(Object object) {
        getBus().register(object);
    }

    public static void unregister(Object object) {
        getBus().unregister(object);
    }

    public static void post(Object object) {
        getBus().post(object);
    }
}
