/*
 * Gives named key-value state stores, created on first request and cached by name. Every store is
 * an MStateImpl initialized with the SdkConfig context, so SdkConfig must be set up before the
 * first lookup. Most SDK code uses the store named by DEFAULT_NAME.
 */
package com.brivazo.mwpsdk.mstate;

import com.brivazo.mwpsdk.common.SdkConfig;
import com.brivazo.mwpsdk.mstate.impl.MStateImpl;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MState {

    private final static Map<String, AbsMState> ALL_M_STATE_HANDLE = new ConcurrentHashMap<String, AbsMState>();

    /**
     * Combines the basic get, put and remove operations with the request-related getters that each
     * store must supply.
     */
    public static abstract class AbsMState implements IMState, IMStateExtra {
    }

    public static interface IMState {
        void init(Object context);
        void unInit();
        String getString(String key);
        void putString(String key, String value);
		Object removeValue(String key);
    }

    public static interface IMStateExtra {
        String getAppkey();

        String getAppSecret();

        String getSid();

        String getTtid();

        String getLanguage();
            
        String getUserAgent();

        String getDeviceId();

        String getNetworkQuality();
        
        String getNetworkType();
        
        String getTimeOffset();

        String getProtocolVersion();
            }

    private static final String DEFAULT_NAME = "m_state_default";

    /**
     * A new store is initialized before it is cached, so callers receive it ready to use.
     */
    public static AbsMState getMState(String name) {
        if (!ALL_M_STATE_HANDLE.containsKey(name)) {
            MStateImpl mState = new MStateImpl(name);
            mState.init(SdkConfig.instance().getContext());
            ALL_M_STATE_HANDLE.put(name, mState);
        }
        return ALL_M_STATE_HANDLE.get(name);
    }

    public static AbsMState getMStateDefault() {
        return getMState(DEFAULT_NAME);
    }

}
