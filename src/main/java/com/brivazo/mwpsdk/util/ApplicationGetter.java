package com.brivazo.mwpsdk.util;

import android.content.Context;

import com.brivazo.mwpsdk.common.SdkConfig;

public class ApplicationGetter {

    /**
     * The application Context given at start.
     */
    public static Context getContext() {
        return (Context) SdkConfig.instance().getContext();
    }
}
