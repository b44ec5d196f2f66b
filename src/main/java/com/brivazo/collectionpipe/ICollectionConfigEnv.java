package com.brivazo.collectionpipe;

import android.content.Context;

import java.util.Map;

/**
 * What the app tells the collection pipe about itself (implemented by the app, bound in the
 * vegetaglass ComEntry).
 */
public interface ICollectionConfigEnv {

    Context getContext();

    String getUid();

    String getApp();

    String getSource();

    String getOriginScheme();

    String getMappedScheme();

    String getVersionName();

    boolean useMta();

    boolean isPageVelocitySend();

    Map<String, Object> getSystemExtraArgu();
}
