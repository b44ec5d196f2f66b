package com.brivazo.mwpsdk.common;

import com.brivazo.mwpsdk.MWP;
import com.brivazo.mwpsdk.api.IRemoteSwitch;
import com.brivazo.mwpsdk.api.RemoteConfigCenter;

/**
 * The SDK's switches, read from the app's remote settings; off while none are set.
 */
public class SwitchConfig implements IRemoteSwitch {

    private static final String KEY_HTTP_DNS = "mwpsdk.httpDnsEnable";
    private static final SwitchConfig INSTANCE = new SwitchConfig();

    public static SwitchConfig instance() {
        return INSTANCE;
    }

    @Override
    public boolean isHttpDnsEnable() {
        RemoteConfigCenter configCenter = MWP.instance().configCenter();
        return configCenter != null && "true".equals(configCenter.getStringByKey(KEY_HTTP_DNS));
    }
}
