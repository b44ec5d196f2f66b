/*
 * Reaches a cache class by name through reflection, with no compile-time reference to it.
 * Initialize resolves that class and its six methods into static fields, and each wrapper then
 * invokes one of them. Initialize must run first, because each wrapper returns false or null while
 * its method field is still null. open calls a static factory and returns the cache instance as a
 * plain Object, and the other wrappers take that instance back as their first argument. A failure
 * inside any wrapper is printed and turned into false or null instead of being thrown.
 */
package org.chromium.cache;

import java.lang.reflect.Method;

class ChromiumCacheReflectHelper {
    
    private static final String CHROMIUM_CACHE_CLASS = "org.chromium.cache.ChromiumCache";
    private static final String CHROMIUM_CACHE_CLOSE_METHOD = "close";
    private static final String CHROMIUM_CACHE_OPEN_METHOD = "open";
    private static final String CHROMIUM_CACHE_DELETE_METHOD = "delete";
    private static final String CHROMIUM_CACHE_REMOVE_METHOD = "remove";
    private static final String CHROMIUM_CACHE_READ_METHOD = "read";
    private static final String CHROMIUM_CACHE_WRITE_METHOD = "write";
    
    /**
     * Filled by Initialize and shared by all callers in the process; null means not yet resolved.
     */
    private static Class<?> mChromiumCacheClass = null;
    private static Method mChromiumCacheCloseMethod = null;
    private static Method mChromiumCacheOpenMethod = null;
    private static Method mChromiumCacheDeleteMethod = null;
    private static Method mChromiumCacheRemoveMethod = null;
    private static Method mChromiumCacheReadMethod = null;
    private static Method mChromiumCacheWriteMethod = null;
    
    ChromiumCacheReflectHelper() {
        
    }
    
    /**
     * Each field is looked up only while it is still null, so calls after a success do no more
     * reflection. A missing class or method throws out of here. The fields resolved before the
     * failure stay set and the rest stay null, so a later call retries only those.
     */
    public static void Initialize() throws Exception {
        
        if (mChromiumCacheClass == null) {
            mChromiumCacheClass = Class.forName(CHROMIUM_CACHE_CLASS);
        }
        
        if (mChromiumCacheClass != null) {
            
            if (mChromiumCacheCloseMethod == null) {
                // getMethod treats a null parameter-type array as no parameters.
                mChromiumCacheCloseMethod = mChromiumCacheClass.getMethod(CHROMIUM_CACHE_CLOSE_METHOD, (Class<?>[])null);
            }
            
            if (mChromiumCacheOpenMethod == null) {
                // The size limit is declared as a primitive int, so open's int argument is boxed,
                // and invoke unboxes it to match.
                mChromiumCacheOpenMethod = mChromiumCacheClass.getMethod(CHROMIUM_CACHE_OPEN_METHOD, String.class, int.class);
            }
            
            if (mChromiumCacheDeleteMethod == null) {
                mChromiumCacheDeleteMethod = mChromiumCacheClass.getMethod(CHROMIUM_CACHE_DELETE_METHOD, (Class<?>[])null);
            }
            
            if (mChromiumCacheRemoveMethod == null) {
                mChromiumCacheRemoveMethod = mChromiumCacheClass.getMethod(CHROMIUM_CACHE_REMOVE_METHOD, String.class);
            }
            
            if (mChromiumCacheReadMethod == null) {
                mChromiumCacheReadMethod = mChromiumCacheClass.getMethod(CHROMIUM_CACHE_READ_METHOD, String.class);
            }
            
            if (mChromiumCacheWriteMethod == null) {
                mChromiumCacheWriteMethod = mChromiumCacheClass.getMethod(CHROMIUM_CACHE_WRITE_METHOD, String.class, Object.class);
            }
        }
        
    }
    
    /**
     * Invoked with a null receiver, so the reflected open must be static. The instance it returns
     * is what every other wrapper expects as its first argument.
     */
    public static Object open(String path, int sizeLimitInBytes) {
        
        Object chromiumCacheObj = null;
        
        if (mChromiumCacheOpenMethod != null) {
            try {
                chromiumCacheObj = mChromiumCacheOpenMethod.invoke(null, path, sizeLimitInBytes);
            } catch (Exception e) {
                e.printStackTrace();
                chromiumCacheObj = null;
            }
        }
        
        return chromiumCacheObj;
    }
    
    public static void close(Object mChromiumCache) {
        
        if (mChromiumCacheCloseMethod != null
         && mChromiumCache != null) {
            try {
                // Errors are only printed, since close has no result to report them through.
                mChromiumCacheCloseMethod.invoke(mChromiumCache);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    
    public static boolean remove(Object mChromiumCache, String key) {
        
        boolean retValue = false;
        
        if (mChromiumCacheRemoveMethod != null
         && mChromiumCache != null) {
            try {
                // A null result fails the unboxing and a non-Boolean one fails the cast, both
                // inside the try, so either yields false.
                retValue = (Boolean) mChromiumCacheRemoveMethod.invoke(mChromiumCache, key);
            } catch (Exception e) {
                e.printStackTrace();
                retValue = false;
            }
        }
        
        return retValue;
    }

    public static boolean delete(Object mChromiumCache) {
        boolean retValue = false;
        
        if (mChromiumCacheDeleteMethod != null
         && mChromiumCache != null) {
            try {
                retValue = (Boolean) mChromiumCacheDeleteMethod.invoke(mChromiumCache);
            } catch (Exception e) {
                e.printStackTrace();
                retValue = false;
            }
        }
        
        return retValue;
    }
    
    public static Object read(Object mChromiumCache, String key) {
        
        Object retValue = null;
        
        if (mChromiumCacheReadMethod != null
         && mChromiumCache != null) {
            try {
                // The reflected read's result is passed through untyped. null also stands for an
                // uninitialized helper, a null cache or a thrown error.
                retValue = mChromiumCacheReadMethod.invoke(mChromiumCache, key);
            } catch (Exception e) {
                e.printStackTrace();
                retValue = null;
            }
        }
        
        return retValue;
    }

    public static boolean write(Object mChromiumCache, String key, Object value) {
        boolean retValue = false;
        
        if (mChromiumCacheWriteMethod != null
         && mChromiumCache != null) {
            try {
                // value goes through as Object, matching the reflected write's declared Object
                // parameter, so any type is accepted here.
                retValue = (Boolean) mChromiumCacheWriteMethod.invoke(mChromiumCache, key, value);
            } catch (Exception e) {
                e.printStackTrace();
                retValue = false;
            }
        }
        
        return retValue;
    }
}
