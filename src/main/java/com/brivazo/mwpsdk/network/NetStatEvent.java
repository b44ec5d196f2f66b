package com.brivazo.mwpsdk.network;

import com.brivazo.mwpsdk.api.NetStack;

import java.util.HashMap;
import java.util.Map;

/**
 * Times of a request on each network stack it went over, and the stack that finished it.
 */
public class NetStatEvent {
    private final Map<NetStack, Event> events = new HashMap<>();
    private NetStack completedNetStack = NetStack.HTTP;

    public synchronized void start(NetStack stack) {
        Event event = new Event();
        event.startTime = System.currentTimeMillis();
        events.put(stack, event);
    }

    public synchronized void end(NetStack stack) {
        Event event = poll(stack);
        event.endTime = System.currentTimeMillis();
        event.rt = event.endTime - event.startTime;
        completedNetStack = stack;
    }

    public synchronized NetStack getCompletedNetStack() {
        return completedNetStack;
    }

    /**
     * The times on the stack; an empty event when it was not used.
     */
    public synchronized Event poll(NetStack stack) {
        Event event = events.get(stack);
        if (event == null) {
            event = new Event();
            events.put(stack, event);
        }
        return event;
    }

    /**
     * The times on every stack used, by stack name.
     */
    public synchronized Map<String, Event> onSum() {
        Map<String, Event> sum = new HashMap<>();
        for (Map.Entry<NetStack, Event> entry : events.entrySet()) {
            if (entry.getValue().startTime > 0) {
                sum.put(entry.getKey().getName(), entry.getValue());
            }
        }
        return sum;
    }

    public static class Event {
        public long startTime;
        public long endTime;
        public long rt;
    }
}
