package com.brivazo.uni.manager;

import java.util.ArrayList;

/**
 * 内存级别的缓存<br>
 * 称之为ram cache可能有些不严谨<br>
 * ram cache的存活周期是app的生命周期<br>
 * 如果我们需要进行一些大数据量的传输，最好是通过IO，make them persist.
 */
public class RamCache {
    private static volatile RamCache instance;
    private ArrayList<Object> buffer;

    private RamCache() {
        buffer = new ArrayList<Object>();
    }

    public static RamCache getInstance() {
        if (instance == null) {
            synchronized (RamCache.class) {
                if (instance == null)
                    instance = new RamCache();
            }
        }
        return instance;
    }

    /**
     * 将一个Object放入缓存.
     *
     * @param object
     * @return 该Object在缓存中的索引, 失败将返回-1.
     */
    public int putData(Object object) {
        // Null is rejected with -1 and never stored.
        if (object == null) {
            return -1;
        } else {
            buffer.add(object);
            return buffer.size() - 1;
        }
    }

    /**
     * 根据索引取出Object, 并从缓存中清除.
     *
     * @param key
     *            索引
     * @return
     */
    public Object getData(int key) {
        if (key >= 0 && key < buffer.size()) {
            Object ret = buffer.get(key);
            // The slot is cleared in place so that the keys of later items stay valid.
            buffer.set(key, null);
            return ret;
        }
        return null;
    }
}
