/*
 * Process-wide singleton, created eagerly, that holds the AbstractPFContext class the base
 * activities instantiate. Register the class before an activity attaches its base context; null
 * means the default is used.
 */
package com.brivazo.mgjpfcommon;

import android.support.annotation.Nullable;

import com.brivazo.mgjpfcommon.utils.AbstractPFContext;

/**
 * Description : PFCommonConfigManager <br/>
 */
public class PFCommonConfigManager {

    private static PFCommonConfigManager sInstance = new PFCommonConfigManager();
    private Class<? extends AbstractPFContext> mPFContextTypeToken;

    public static PFCommonConfigManager getInstance(){
        return sInstance;
    }

    public void setPFContextImpl(Class<? extends AbstractPFContext> pfContextImpl) {
        this.mPFContextTypeToken = pfContextImpl;
    }

    @Nullable
    public Class<? extends AbstractPFContext> getPFContextImpl() {
        return mPFContextTypeToken;
    }
}
