package com.brivazo.mwpsdk.common;

/**
 * Puts the device and app values every request carries into the default MState.
 */
public abstract class SystemParamFactory {

    public void init() {
        initDeviceId();
        initDeviceId2();
        initFirstSource();
        initDeviceInfo();
        initCPS();
        initNetworkState();
        initExtra();
    }

    public abstract void initDeviceId();

    public abstract void initDeviceId2();

    public abstract void initFirstSource();

    public abstract void initDeviceInfo();

    public abstract void initCPS();

    public abstract void initNetworkState();

    protected abstract void initExtra();
}
