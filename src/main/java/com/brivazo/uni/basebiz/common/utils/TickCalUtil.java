/*
 * Accumulates elapsed wall-clock time over one or more measured spans and reports the total as an
 * analytics event. A TickEntity holds the current span's start and a running total in
 * milliseconds. resume() marks a start, stop() adds the span so far, and pause() or upload() add
 * the last span, send the total, then zero both fields.
 */
package com.brivazo.uni.basebiz.common.utils;

import com.brivazo.utils.MGVegetaGlass;

import java.util.HashMap;
import java.util.Map;

public class TickCalUtil {

    public static TickEntity createTickEntity() {
        return new TickEntity();
    }

    public static class TickEntity {

        private long startTick;
        private long interval = 0L;

        private void setStartCurrentTime() {
            startTick = System.currentTimeMillis();
        }

        private void addTick() {
            interval += System.currentTimeMillis() - startTick;
        }

        public void resume() {
            setStartCurrentTime();
        }

        public void stop() {
            addTick();
        }

        public long getTickTime() {
            return interval;
        }

        public void pause() {
           upload();
        }

        public void upload(){
            addTick();
            Map<String ,Object > params = new HashMap<String, Object>();
            // Integer division sends whole seconds, truncated; for example 2500 ms is sent as 2.
            params.put("interval", interval/1000);
            MGVegetaGlass.instance().event("9132001" , params);
            startTick = 0L;
            interval = 0L;
        }
    }
}
