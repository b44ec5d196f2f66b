/*
 * Static message hub: post calls each registered receiver synchronously on the caller's thread, in
 * registration order, and a second register of the same receiver has no effect.
 */
package com.brivazo.hdp.framework.eventbus;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands the HDP container's messages to the registered receivers, each receiver once.
 */
public class EventBus {

    /**
     * Copy-on-write, so a receiver may register or unregister during post without disturbing the
     * loop in progress.
     */
    private static final List<EventReceiver> receivers = new CopyOnWriteArrayList<EventReceiver>();

    public static void register(EventReceiver receiver) {
        if (!receivers.contains(receiver)) {
            receivers.add(receiver);
        }
    }

    public static void unregister(EventReceiver receiver) {
        receivers.remove(receiver);
    }

    public static void post(String target, String msg, Object data) {
        for (EventReceiver receiver : receivers) {
            receiver.onMsgReceive(target, msg, data);
        }
    }
}
