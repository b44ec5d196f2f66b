package com.brivazo.mwpsdk.login;

import com.bellano.api.BaseApi;
import com.brivazo.mwpsdk.api.RemoteLogin;
import com.brivazo.mwpsdk.mstate.MState;
import com.brivazo.mwpsdk.util.StringUtils;

/**
 * The app's login for the SDK: logged in while a uid is registered; a new sign is asked of the
 * app's sign refresh (BaseApi.refreshSign), which answers through EasyRemote.registerLoginInfo.
 */
public class RemoteLoginImpl extends RemoteLogin {

    private final IRemoteLoginListener listener = new IRemoteLoginListener() {
        @Override
        public boolean isLogin() {
            return StringUtils.isNotBlank(MState.getMStateDefault().getString("mw-uid"));
        }

        @Override
        public void callSignRefresh() {
            BaseApi.getInstance().refreshSign();
        }
    };

    @Override
    protected IRemoteLoginListener getListener() {
        return listener;
    }

    @Override
    public void onLoginInfo(String uid, String sign) {
        RequestPool.retryAll(StringUtils.isNotBlank(uid));
    }
}
