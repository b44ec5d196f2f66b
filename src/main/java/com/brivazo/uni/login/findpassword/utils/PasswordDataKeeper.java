/*
 * Holds one process-wide map of values keyed by string so that one part of the app can store a
 * value and another can read it back through getInstance. Every typed getter reads through
 * getObjFromKeeper, casts the result, and falls back to a default when the key is missing or the
 * stored value has another type.
 */
package com.brivazo.uni.login.findpassword.utils;

import android.text.TextUtils;

import java.util.HashMap;

public class PasswordDataKeeper {
    /**
     * This is volatile so the unlocked null test in getInstance sees a fully constructed instance
     * written by another thread.
     */
    private static volatile PasswordDataKeeper instance;
    private HashMap<String,Object> mDataKeeper;

    private PasswordDataKeeper(){
        mDataKeeper = new HashMap<String,Object>();
    }

    public static PasswordDataKeeper getInstance(){
        if(instance == null){
            synchronized(PasswordDataKeeper.class){
                // The second check inside the lock keeps two threads that both passed the outer
                // test from creating two instances.
                if(instance == null){
                    instance = new PasswordDataKeeper();
                }
            }
        }
        return instance;
    }
    
    public void putObjToKeeper(String key,Object content){
        this.mDataKeeper.put(key,content);
    }
    
    public Object getObjFromKeeper(String key){
        return this.mDataKeeper.get(key);
    }
    
    public Object removeObjFromKeeper(String key){
        // A null or empty key returns null without touching the map.
        return TextUtils.isEmpty(key) ? null : this.mDataKeeper.remove(key);
    }
    
    public int getIntFromKeeper(String key){
        return getIntFromKeeper(key,-1);
    }
    
    public boolean getBooleanFromKeeper(String key){
        return getBooleanFromKeeper(key,false);
    }
    
    public boolean getBooleanFromKeeper(String key,boolean defaultValue){
        try{
            Object obj = getObjFromKeeper(key);
            if(obj != null){
                // A value of another type throws ClassCastException, which the catch turns into
                // defaultValue; for example, a stored String "true" yields false.
                return (Boolean)obj;
            }
        }catch(Exception e){}
        return defaultValue;
    }
    
    public int getIntFromKeeper(String key,int defaultValue){
        try{
            Object obj = getObjFromKeeper(key);
            if(obj != null){
                return (Integer)obj;
            }
        }catch(Exception e){}
        return defaultValue;
    }
    
    public long getLongFromKeeper(String key) {
        return getLongFromKeeper(key,-1L);
    }
    
    public long getLongFromKeeper(String key,long defaultValue) {
        try{
            Object obj = getObjFromKeeper(key);
            if(obj != null){
                return (Long)obj;
            }
        }catch(Exception e){}
        return defaultValue;
    }
    
    public String getStringFromKeeper(String key){
        String str = "";
        try{
            Object obj = getObjFromKeeper(key);
            // A missing key and a non-String value both yield the empty string.
            str = (obj == null) ? "" : (String) obj;
        }catch(Exception e){}
        return str;
    }
    
    
}
