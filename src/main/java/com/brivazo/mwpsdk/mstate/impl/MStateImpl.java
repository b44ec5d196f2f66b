/*
 * Implements one named state on top of the platform's MStateHandle. String values are stored and
 * read under the pair of this name and a key, while the app key, secret, ttid and user agent come
 * from SdkConfig and the language comes from the default Locale. init and unInit go straight to
 * the handle.
 */
package com.brivazo.mwpsdk.mstate.impl;

import com.brivazo.mwpsdk.Platform;
import com.brivazo.mwpsdk.common.SdkConfig;
import com.brivazo.mwpsdk.mstate.MState;

import java.util.Locale;

/**
 * One named state: values kept in the platform's state store under this name, and the values of
 * the app's configuration.
 */
public class MStateImpl extends MState.AbsMState {

    /**
     * The protocol version; it selects the signer.
     */
    private static final String PROTOCOL_VERSION = "1.2";

    private final String name;
    /**
     * Taken from Platform when the instance is created, so Platform must be ready before any
     * MStateImpl is built.
     */
    private final MStateHandle handle = Platform.instance().getMStateHandle();

    public MStateImpl(String name) {
        this.name = name;
    }

    @Override
    public void init(Object context) {
        handle.init(context);
    }

    @Override
    public void unInit() {
        handle.unInit();
    }

    @Override
    public String getString(String key) {
        // A stored value of any type comes back through toString; a missing key gives null.
        Object value = handle.getValue(name, key);
        return value == null ? null : value.toString();
    }

    @Override
    public void putString(String key, String value) {
        handle.setValue(name, key, value);
    }

    @Override
    public Object removeValue(String key) {
        return handle.removeValue(name, key);
    }

    @Override
    public String getAppkey() {
        return SdkConfig.instance().getAppKey();
    }

    @Override
    public String getAppSecret() {
        return SdkConfig.instance().getAppSecret();
    }

    @Override
    public String getSid() {
        // The session id is whatever was last stored under mw-sid in this state; nothing here
        // creates it.
        return getString("mw-sid");
    }

    @Override
    public String getTtid() {
        return SdkConfig.instance().getTtid();
    }

    @Override
    public String getLanguage() {
        return Locale.getDefault().toString();
    }

    @Override
    public String getUserAgent() {
        return SdkConfig.instance().getUserAgent();
    }

    /**
     * The id stored at start (mw-did), else the one the platform gives.
     */
    @Override
    public String getDeviceId() {
        String deviceId = getString("mw-did");
        // On the first call with no stored mw-did, an id is created through the platform's
        // initializer and stored, so later calls read the same id back.
        if (deviceId == null) {
            deviceId = Platform.instance().getMStateInitializer().createDeviceId();
            putString("mw-did", deviceId);
        }
        return deviceId;
    }

    @Override
    public String getNetworkQuality() {
        return getString("mw-nq");
    }

    @Override
    public String getNetworkType() {
        return getString("mw-net");
    }

    @Override
    public String getTimeOffset() {
        // Returned as stored under t_offset; nothing here computes the offset.
        return getString("t_offset");
    }

    @Override
    public String getProtocolVersion() {
        return PROTOCOL_VERSION;
    }
}
