package com.brivazo.mwpsdk.api;

import com.brivazo.mwpsdk.MWP;
import com.brivazo.mwpsdk.common.SdkConfig;
import com.brivazo.mwpsdk.mstate.MState;

/**
 * The entry point of the gateway client. SDKInitializer.initCore must have run first.
 */
public class EasyRemote {

    private EasyRemote() {
    }

    public static IRemoteBuild getRemote() {
        return MWP.instance().build();
    }

    /**
     * The login sent with every call (mw-uid, mw-sid); an empty uid means logged out. Calls held
     * back for an expired session go out again with the new sign.
     */
    public static void registerLoginInfo(String uid, String sign) {
        MState.AbsMState state = MState.getMStateDefault();
        if (uid == null || uid.length() == 0) {
            state.removeValue("mw-uid");
            state.removeValue("mw-sid");
        } else {
            state.putString("mw-uid", uid);
            state.putString("mw-sid", sign);
        }
        RemoteLogin remoteLogin = RemoteLogin.get();
        if (remoteLogin != null) {
            remoteLogin.onLoginInfo(uid, sign);
        }
    }

    /**
     * A header sent with every call from now on.
     */
    public static void addCustomHeader(String key, String value) {
        SdkConfig.instance().addCustomHeader(key, value);
    }

    public static void setRemoteConfigCenter(RemoteConfigCenter configCenter) {
        MWP.instance().setConfigCenter(configCenter);
    }

    public static MCommand getMCommand() {
        return MWP.instance().getMCommand();
    }
}
