package com.brivazo.mwpsdk.api;

/**
 * The app's login as the SDK sees it: used to refresh the sign when the gateway says the session
 * is no longer valid.
 */
public abstract class RemoteLogin {

    private static volatile RemoteLogin sRemoteLogin;

    public static void setRemoteLogin(RemoteLogin remoteLogin) {
        sRemoteLogin = remoteLogin;
    }

    public static RemoteLogin get() {
        return sRemoteLogin;
    }

    public static IRemoteLoginListener getRemoteLoginListener() {
        RemoteLogin remoteLogin = sRemoteLogin;
        return remoteLogin == null ? null : remoteLogin.getListener();
    }

    protected abstract IRemoteLoginListener getListener();

    /**
     * Called with the login the app has registered (uid and sign).
     */
    public abstract void onLoginInfo(String uid, String sign);

    public interface IRemoteLoginListener {
        boolean isLogin();

        /**
         * Asks the app for a new sign; the app answers with EasyRemote.registerLoginInfo.
         */
        void callSignRefresh();
    }
}
