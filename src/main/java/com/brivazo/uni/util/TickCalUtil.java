/*
 * Adds up time in milliseconds across spans that each start at resume, then records the total in
 * whole seconds through MGVegetaGlass.event and starts over.
 */
package com.brivazo.uni.util;

import com.brivazo.utils.MGVegetaGlass;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>使用方法</p>
 * <p>1.使用TickCalUtil.createTickEntity()生成出一个entity对象</p>
 * <p>2.在onResume()中调用entity.resume()</p>
 * <p>3.在onPause()中调用entity.pause()，并上传时间</p>
 */
public class TickCalUtil {

    /**
     * 生成计时对象
     */
    public static TickEntity createTickEntity() {
        return new TickEntity();
    }

    public static class TickEntity {
        private long startTick;
        private long interval = 0;

        private void setStartCurrentTime() {
            startTick = System.currentTimeMillis();
        }

        private void addTick() {
            // Adds the time since the last resume; stop does this without recording or resetting.
            interval += (System.currentTimeMillis() - startTick);
        }

        public void resume() {
            setStartCurrentTime();
        }

        public void stop() {
            addTick();
        }

        /**
         * 获得计时了的时间（毫秒级）
         */
        public long getTickTime() {
            return interval;
        }

        /**
         * 结束本段计时并上传
         */
        public void pause() {
            // 上传事件
            upload();
        }

        public void upload() {
            addTick();
            Map<String, Object> params = new HashMap<String, Object>();
            // Whole seconds, truncated: 2999 ms records 2.
            params.put("interval", (interval / 1000));
            MGVegetaGlass.instance().event("9132001", params);
            // Zeroing both fields makes the next count start from nothing.
            startTick = 0;
            interval = 0;
        }
    }
}
