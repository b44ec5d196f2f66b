/*
 * Lets the collection pipe read environment values before the app has supplied them. A single
 * eager instance forwards every getter to the implementation set by attachImpl. While none is set,
 * the extra arguments are null and both flags are false. attachImpl may be called again to replace
 * the target.
 */
package com.brivazo.utils;

import android.content.Context;

import com.brivazo.collectionpipe.ICollectionConfigEnv;

import java.util.Map;

/**
 * The app's environment as the collection pipe reads it: every value comes from the
 * ICollectionConfigEnv the app attaches (vegetaglass ComEntry). Before one is attached there is
 * no context, and the texts are empty.
 */
public class EnvConfig implements ICollectionConfigEnv {

    private static final EnvConfig sInstance = new EnvConfig();

    /**
     * volatile so an implementation attached on one thread is seen by getters running on other
     * threads.
     */
    private volatile ICollectionConfigEnv mImpl;

    private EnvConfig() {
    }

    public static EnvConfig getInstance() {
        return sInstance;
    }

    /**
     * Static, so it sets the target of the shared instance. Passing null puts every getter back to
     * its default.
     */
    public static void attachImpl(ICollectionConfigEnv impl) {
        sInstance.mImpl = impl;
    }

    @Override
    public Context getContext() {
        return mImpl == null ? null : mImpl.getContext();
    }

    @Override
    public String getUid() {
        return mImpl == null ? "" : mImpl.getUid();
    }

    @Override
    public String getApp() {
        return mImpl == null ? "" : mImpl.getApp();
    }

    @Override
    public String getSource() {
        return mImpl == null ? "" : mImpl.getSource();
    }

    @Override
    public String getOriginScheme() {
        return mImpl == null ? "" : mImpl.getOriginScheme();
    }

    @Override
    public String getMappedScheme() {
        return mImpl == null ? "" : mImpl.getMappedScheme();
    }

    @Override
    public String getVersionName() {
        return mImpl == null ? "" : mImpl.getVersionName();
    }

    @Override
    public boolean useMta() {
        return mImpl != null && mImpl.useMta();
    }

    @Override
    public boolean isPageVelocitySend() {
        return mImpl != null && mImpl.isPageVelocitySend();
    }

    @Override
    public Map<String, Object> getSystemExtraArgu() {
        // Unlike the texts, the extra arguments default to null rather than an empty map, so
        // callers must check the result.
        return mImpl == null ? null : mImpl.getSystemExtraArgu();
    }
}
