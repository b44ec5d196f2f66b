package com.brivazo.mwpsdk.api;

/**
 * The app's remote settings as the SDK reads them.
 */
public interface RemoteConfigCenter {

    String getStringByKey(String key);

    /**
     * Version of the settings the app holds; sent as mw-cmd-v.
     */
    String getMCommandVersion();
}
