/*
 * Keeps in-memory values in a static two-level map from file name to key to value. Every
 * MStateHandle instance shares that one map. Files are created on first access, init does nothing,
 * and unInit empties every file for all handles.
 */
package com.brivazo.mwpsdk.mstate.impl;

import com.brivazo.mwpsdk.util.MWPLoggerFactory;
import com.brivazo.slf4j.android.logger.Logger;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MStateHandle {
    private static final Logger LOGGER = MWPLoggerFactory.getLogger(MStateHandle.class);
    /**
     * Static, so values written through one handle are visible through every other.
     */
    private final static Map<String, ConcurrentHashMap<String, Object>> localContent;

    static {
        localContent = new ConcurrentHashMap<String, ConcurrentHashMap<String, Object>>();
    }

    public void init(Object context) {
    }

    /**
     * Clears all files at once, not just one caller's.
     */
    public void unInit() {
        if (localContent != null) {
            localContent.clear();
        }
    }

    /**
     * Returns null for null arguments or an absent key; even a read creates an empty file entry
     * through check.
     */
    public Object getValue(String fileName, String key) {
        if (fileName == null || key == null) {
            LOGGER.debug("the filename or key is null. filename={}, key={}", fileName, key);
            return null;
        }
        Map<String, Object> fileHash = this.check(fileName);
        Object object = null;
        if (fileHash != null && fileHash.containsKey(key)) {
            object = fileHash.get(key);
        }
        return object;
    }

    /**
     * Null values are dropped with a debug log rather than stored, since ConcurrentHashMap rejects
     * nulls.
     */
    public void setValue(String fileName, String key, String value) {
        if (fileName == null || key == null || value == null) {
            LOGGER.debug("the filename or key or value is null. filename={}, key={},value={}", fileName, key, value);
            return;
        }
        Map<String, Object> fileHash = this.check(fileName);
        if (fileHash != null) {
            fileHash.put(key, value);
        }
    }
    
    /**
     * Returns the removed value, or null when the key was absent.
     */
    public Object removeValue(String fileName, String key) {
    	 if (fileName == null || key == null) {
             LOGGER.debug("the filename or key  is null. filename={}, key={}", fileName, key);
             return null;
         }
         Map<String, Object> fileHash = this.check(fileName);
         Object object = null;
         if (fileHash != null) {
        	 object = fileHash.remove(key);
         }
         return object;
	}

    /**
     * The lock makes sure two threads creating the same file share one map instead of one
     * overwriting the other. The get runs outside the lock, so a concurrent unInit can still make
     * it return null, which is why callers check for null.
     */
    private Map<String, Object> check(String fileName) {
        synchronized (localContent) {
            if (!localContent.containsKey(fileName)) {
                localContent.put(fileName, new ConcurrentHashMap<String, Object>());
            }
        }
        return localContent.get(fileName);
    }
}
