package com.brivazo.uni.basebiz.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixronex.utils.ApplicationContextGetter;
import com.google.gson.Gson;
import com.bellano.api.BaseApi;
import com.brivazo.mwpsdk.api.RemoteEnv;

/**
 * Holds debug switches: a flag kept only in the process, and a remote environment choice stored as
 * JSON in private SharedPreferences. setMWPDebugModle writes the debug flag and the environment
 * together, and getChangeDMWPEnv reads the environment back, falling back to Release.
 */
public class DebugUtil {
    private static final String KEY_DEBUG_UTIL_SP = "uni_brivazo_debug_util_sp" ;
    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed
     * instance.
     */
    private static volatile DebugUtil instance;
    private SharedPreferences sharedPreferences;
    /**
     * Kept only in memory, so it is false again after each process start.
     */
    private boolean isDebugAbleNow = false;
    private static final String KEY_MWP_DEBUG_FLAG = "key_mwp_debug_flag";
    private static final String KEY_MWP_EVN_CONFIG = "key_mwp_evn_config";
    private Gson gson;

    private DebugUtil(){
        sharedPreferences = ApplicationContextGetter.instance().get().getSharedPreferences(KEY_DEBUG_UTIL_SP,Context.MODE_PRIVATE);
    }

    public static DebugUtil getInstance(){
        if(instance == null){
            synchronized (DebugUtil.class){
                if(instance == null){
                    instance = new DebugUtil();
                }
            }
        }
        return instance;
    }

    public boolean isDebugAbleNow() {
        return isDebugAbleNow;
    }

    public void setDebugAbleNow(boolean isDebugAbleNow) {
        this.isDebugAbleNow = isDebugAbleNow;
    }

    public void setMWPDebugModle(RemoteEnv config){
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // The debug flag is false only for Release; every environment, Release included, is saved
        // as JSON with the Gson from BaseApi.
        if(config.equals(RemoteEnv.Release)){
            editor.putBoolean(KEY_MWP_DEBUG_FLAG,false);
            editor.putString(KEY_MWP_EVN_CONFIG,BaseApi.getInstance().getGson().toJson(config));
        }else {
            editor.putBoolean(KEY_MWP_DEBUG_FLAG,true);
            editor.putString(KEY_MWP_EVN_CONFIG,BaseApi.getInstance().getGson().toJson(config));
        }
        editor.apply();
    }

    public boolean iSMWPDebugEnabled(){
        return sharedPreferences.getBoolean(KEY_MWP_DEBUG_FLAG,false);
    }

    public RemoteEnv getChangeDMWPEnv(){
        RemoteEnv envConfig;
        String result = sharedPreferences.getString(KEY_MWP_EVN_CONFIG,"");
        // A missing value, or JSON that fails to parse, yields Release; a Gson of this class's own
        // is created the first time a value must be read.
        if(result.equals("")){
            envConfig = RemoteEnv.Release;
        }else {
            if(gson == null){
                gson = new Gson();
            }
            try {
                envConfig = gson.fromJson(result,RemoteEnv.class);
            }catch (Throwable e){
                envConfig = RemoteEnv.Release;
            }
        }
        return envConfig;
    }
}
