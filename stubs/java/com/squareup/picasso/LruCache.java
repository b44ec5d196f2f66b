/*
 * Stand-in for the Picasso fork's com.squareup.picasso.LruCache: the memory cache of decoded
 * images (com.norsavex.DataResource), bounded by their byte size, least recently used first out.
 */
package com.squareup.picasso;

import android.content.Context;

import com.norsavex.DataResource;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class LruCache {

    /** A resource with the size it had when stored (a closed resource reports 0 later). */
    private static final class Entry {
        final DataResource value;
        final int size;

        Entry(DataResource value) {
            this.value = value;
            this.size = value.getSize();
        }
    }

    private final LinkedHashMap<String, Entry> map;
    private final int maxSize;
    private int size;

    public LruCache(Context context) {
        this(Utils.calculateMemoryCacheSize(context));
    }

    public LruCache(int maxSize) {
        if (maxSize <= 0) {
            throw new IllegalArgumentException("Max size must be positive.");
        }
        this.maxSize = maxSize;
        this.map = new LinkedHashMap<String, Entry>(0, 0.75f, true);
    }

    public synchronized DataResource get(String key) {
        Entry entry = map.get(key);
        return entry == null ? null : entry.value;
    }

    public synchronized void set(String key, DataResource value) {
        if (key == null || value == null) {
            throw new NullPointerException("key == null || value == null");
        }
        Entry entry = new Entry(value);
        size += entry.size;
        Entry previous = map.put(key, entry);
        if (previous != null) {
            size -= previous.size;
        }
        trimToSize(maxSize);
    }

    private void trimToSize(int max) {
        Iterator<Map.Entry<String, Entry>> it = map.entrySet().iterator();
        while (size > max && it.hasNext()) {
            Map.Entry<String, Entry> eldest = it.next();
            it.remove();
            size -= eldest.getValue().size;
        }
    }

    public synchronized void clear() {
        map.clear();
        size = 0;
    }

    /** Drops every entry loaded from the uri, whatever size or transformation it was made with. */
    public synchronized void clearKeyUri(String uri) {
        Iterator<Map.Entry<String, Entry>> it = map.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, Entry> entry = it.next();
            if (Utils.isKeyOfUri(entry.getKey(), uri)) {
                it.remove();
                size -= entry.getValue().size;
            }
        }
    }

    public synchronized int size() {
        return size;
    }

    public int maxSize() {
        return maxSize;
    }

    public synchronized int getCacheCount() {
        return map.size();
    }
}
