/*
 * Runs login to the message server as a chain of steps. Each step ends by firing a LoginEvent on
 * IMStateHubManager rather than calling the next step directly. login fires the start event.
 * reqIMServer resolves server meta for the current network, from cache or through the server
 * listener. loginMsgServer sends the login packet with that meta's token, and onLoginSuccess maps
 * the result code to a success, auth-failure or internal-failure event. Meta is cached per network
 * key in mServerMetaList. mCurrentNetKey, written by reqIMServer, picks the entry that every later
 * lookup uses. A kickout receiver registered in onStart turns kickout notices for the logged-in
 * user into a kick-out event.
 */
package com.brivazo.imbase.conn;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.brivazo.hotpatch.BreakPreverified;
import com.brivazo.imbase.conn.callback.IMPacketReceiver;
import com.brivazo.imbase.conn.callback.IMRequestListener;
import com.brivazo.imbase.conn.callback.IMServerMetaCallback;
import com.brivazo.imbase.conn.entity.IMServerMeta;
import com.brivazo.imbase.conn.entity.LoginUser;
import com.brivazo.imbase.conn.event.LoginEvent;
import com.brivazo.improtocol.Protocol;
import com.brivazo.improtocol.ProtocolConstant;
import com.brivazo.improtocol.base.IMResponse;
import com.brivazo.improtocol.packet.login.IMKickoutPacket;
import com.brivazo.improtocol.packet.login.IMLoginPacket;
import com.brivazo.improtocol.protocol.LoginProtocol;
import com.brivazo.imsdk.manager.IMUserManager;
import com.brivazo.imutils.Logger;
import com.brivazo.imutils.SysInfoUtil;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

public class IMLoginManager extends IMBaseManager {
    private final String LOG_TAG = "IMLoginManager";
    private static volatile IMLoginManager mInstance;

    /**
     * Counts logins that returned result 0. It is reset in initEnv and onDestory, and
     * isEverLogined tests whether it is above zero.
     */
    private volatile int mLoginTimes;

    /**
     * A ConcurrentHashMap throws on a null key, so mCurrentNetKey must have been set by
     * reqIMServer or onDestory before any get or remove here.
     */
    private final ConcurrentHashMap<String, IMServerMeta> mServerMetaList = new ConcurrentHashMap<String, IMServerMeta>();
    private LoginUser mLoginUser;
    // 服务器时间和本地时间差
    private long serverTimeDifference;
    /**
     * Network key seen at the last reqIMServer. onDestory sets it to "", which matches no cached
     * entry.
     */
    private volatile String mCurrentNetKey;

    public static IMLoginManager getInstance() {
        if (mInstance == null) {
            synchronized (IMLoginManager.class) {
                if (mInstance == null) {
                    mInstance = new IMLoginManager();
                }
            }
        }
        return mInstance;
    }

    @Override
    protected void initEnv(Context ctx) {
        super.initEnv(ctx);
        try {
            // Class.forName loads and initialises AsyncTask on the thread running initEnv. A
            // failure is only logged.
            Class.forName("android.os.AsyncTask");
        } catch (Throwable ignore) {
            Logger.e(LOG_TAG, "initEnv# error load AsyncTask");
        }
        mLoginTimes = 0;
    }

    @Override
    protected void onStart() {
        super.onStart();
        ArrayList<Protocol> protocols = new ArrayList<Protocol>(1);
        protocols.add(LoginProtocol.IMKickout);
        IMPacketDispatchApi.getInstance().registerReceiver(LoginReceiver, protocols);
    }

    @Override
    public void onDestory() {
        mServerMetaList.clear();
        serverTimeDifference = 0;
        mLoginUser = null;
        mCurrentNetKey = "";
        mLoginTimes = 0;
        IMPacketDispatchApi.getInstance().unregisterReceiver(LoginReceiver);
    }

    private IMPacketReceiver LoginReceiver = new IMPacketReceiver() {
        @Override
        public void onObtain(Protocol protocol, IMResponse response) {
            // The cast holds because this receiver is registered only for the IMKickout protocol.
            final IMKickoutPacket.KickOutNotify kickOutNotify = (IMKickoutPacket.KickOutNotify) response;
            String pUserId = kickOutNotify.getUser_id();
            String loginUserId = IMConnApi.getInstance().getLoginUserId();
            // An empty user id, or one that differs from the logged-in user, is only logged and
            // never triggers a kickout.
            if (!TextUtils.isEmpty(pUserId) && pUserId.equals(loginUserId)) {
                doLoginKickout();
            } else {
                Logger.e(LOG_TAG, "Error onObtain kickOffNotify,cause by userId Illegal");
            }
        }

    };

    private void doLoginKickout() {
        Logger.w(LOG_TAG, "doLoginKickout##  kickout!!");
        IMStateHubManager.getInstance().triggerEvent(LoginEvent.LOGIN_KICK_OUT);
    }

    protected void login() {
        Logger.d(LOG_TAG, "loginApi#开始获取ServerMeta信息");
        IMStateHubManager.getInstance().triggerEvent(LoginEvent.REQ_IMSERVER_METAINFO_START);
    }

    private String getNetKey(NetworkInfo networkInfo) {
        // Concatenation turns a null extra info into "null". For example, type "MOBILE" with no
        // extra info gives "MOBILE_null".
        String netKey = networkInfo.getTypeName() + "_" + networkInfo.getExtraInfo();
        return netKey;
    }

    /**
     * A cache hit fires success without a request. No connectivity service or no available network
     * fires NET_DISBALE. Any exception fires the meta failure event.
     */
    protected void reqIMServer() {
        try {
            final ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm != null) {
                NetworkInfo networkInfo = cm.getActiveNetworkInfo();
                if (networkInfo != null && networkInfo.isAvailable()) {
                    mCurrentNetKey = getNetKey(networkInfo);
                    Logger.d(LOG_TAG, "reqIMServer##networkKey:%s", mCurrentNetKey);
                    IMServerMeta cacheIMServiceMeta = mServerMetaList.get(mCurrentNetKey);
                    if (cacheIMServiceMeta != null) {
                        IMStateHubManager.getInstance().triggerEvent(LoginEvent.REQ_IMSERVER_METAINFO_SUCCESS);
                    } else {
                        Logger.d(LOG_TAG, "reqIMServer#mServerMeta is null,Start reqIMServer");

                        IMConnApi.getInstance().getServerListener().reqIMServer(new IMServerMetaCallback() {
                            @Override
                            public void onObtain(IMServerMeta meta) {
                                Logger.d(LOG_TAG, "login##获取IMServerMeta:%s", meta);
                                // Meta that is null or fails check() is not cached, and a failure
                                // event is fired instead.
                                if (meta != null && meta.check()) {
                                    // Stored under mCurrentNetKey as it is when the callback runs,
                                    // not as it was when the request started.
                                    mServerMetaList.put(mCurrentNetKey, meta);

                                    if (mLoginUser == null) {
                                        mLoginUser = new LoginUser();
                                    }

                                    mLoginUser.setUserId(meta.userId);
                                    Logger.d(LOG_TAG, "loginApi#start socekt conn");
                                    IMStateHubManager.getInstance().triggerEvent(LoginEvent.REQ_IMSERVER_METAINFO_SUCCESS);
                                } else {
                                    Logger.e(LOG_TAG, "loginApi#imToken is null or params is null");
                                    IMStateHubManager.getInstance().triggerEvent(LoginEvent.REQ_IMSERVER_METAINFO_FAILED);
                                }
                            }

                            @Override
                            public void onFailure(int i, String s) {
                                Logger.e(LOG_TAG, "login##onFailure,errorCode:%d,reason:%s", i, s);
                                IMStateHubManager.getInstance().triggerEvent(LoginEvent.REQ_IMSERVER_METAINFO_FAILED);
                            }
                        });
                    }
                } else {
                    Logger.e(LOG_TAG, "reqIMServer##当前网络不可用");
                    IMStateHubManager.getInstance().triggerEvent(LoginEvent.NET_DISBALE);
                }
            } else {
                Logger.e(LOG_TAG, "reqIMServer##当前网络不可用");
                IMStateHubManager.getInstance().triggerEvent(LoginEvent.NET_DISBALE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            IMStateHubManager.getInstance().triggerEvent(LoginEvent.REQ_IMSERVER_METAINFO_FAILED);
        }
    }

    public void loginMsgServer() {
        // If there is no meta for the current network key, a failure event is fired and no packet
        // is sent.
        IMServerMeta pServerMeta = mServerMetaList.get(mCurrentNetKey);
        if (pServerMeta == null) {
            IMStateHubManager.getInstance().triggerEvent(LoginEvent.REQ_IMSERVER_METAINFO_FAILED);
        } else {
            IMLoginPacket.IMLoginRequest request = new IMLoginPacket.IMLoginRequest();
            request.setFromSite(ConnConstant.BRIVAZO_SITE);
            request.setUserToken(pServerMeta.token);
            request.setDeviceId(IMConnApi.getInstance().getDeviceId());
            request.setClientType(ProtocolConstant.CLIENT_TYPE);
            request.setOnlineStatus(ConnConstant.USER_STATUS_ON_LINE);
            request.setUserId(pServerMeta.userId);

            String langType = SysInfoUtil.getLocalLanguage();
            request.setLangType(langType);
            // Start time for measuring the round trip, which onLoginSuccess uses to correct the
            // server clock offset.
            final long startReqms = System.currentTimeMillis();
            IMRequestListener<IMLoginPacket.IMLoginResponse> callback = new IMRequestListener<IMLoginPacket.IMLoginResponse>(request) {

                @Override
                public void onSuccess(final IMLoginPacket.IMLoginResponse imLoginResponse) {
                    long endReqms = System.currentTimeMillis();
                    long netDelay = endReqms - startReqms;
                    onLoginSuccess(imLoginResponse, netDelay);
                }

                @Override
                public void onFailure(final int i, final String s) {
                    Logger.e(LOG_TAG, "loginMsgServer#onFaild!!!,errorCode:%d,reason:%s", i, s);
                    IMStateHubManager.getInstance().triggerEvent(LoginEvent.LOGIN_REQUEST_FAILED);
                }
            };
            // The login request has a 5000 ms timeout.
            callback.setmTimeout(1000 * 5);
            IMSocketManager.getInstance().sendPacket(callback);
        }
    }

    private void onLoginSuccess(final IMLoginPacket.IMLoginResponse response, final long netDelay) {
        Logger.i(LOG_TAG, "onLoginSuccess 登陆数据包返回");
        int resultCode = response.getResult();
        String resultDesc = response.getResultDesc();
        Logger.d(LOG_TAG, "onLoginSuccess## result:%d,resultMsg:%s", resultCode, resultDesc);
        switch (resultCode) {
            case 0:
                Logger.i(LOG_TAG, "onLoginSuccess 登陆成功,开始加载数据");
                // Server time arrives in seconds and is scaled to ms, then half the round trip is
                // added for the time the reply spent in transit. For example, server 1000 s gives
                // 1000000 ms. With local 999800 ms and a delay of 400 ms, the result is 1000000 -
                // 999800 + 200 = 400 ms.
                serverTimeDifference = response.getServerTime() * 1000L - System.currentTimeMillis() + netDelay / 2;
                mLoginTimes++;
                if (mLoginUser == null) {
                    mLoginUser = new LoginUser();
                }
                // The user id comes from IMConnApi here, not from the meta.
                mLoginUser.setUserId(IMConnApi.getInstance().getLoginUserId());
                mLoginUser.setName(response.getName());
                mLoginUser.setAvatar(response.getAvatarUrl());
                mLoginUser.setUserType(response.getUserType());
                IMUserManager.getInstance().reqUserInfo(IMConnApi.getInstance().getLoginUserId(), null);
                IMStateHubManager.getInstance().triggerEvent(LoginEvent.LOGIN_SUCCESS);
                break;

            case 6:
                Logger.e(LOG_TAG, "onLoginSuccess 登陆Token失效");
                // Dropping the cached meta forces the next reqIMServer to fetch a new token
                // instead of reusing the rejected one.
                mServerMetaList.remove(mCurrentNetKey);
                IMStateHubManager.getInstance().triggerEvent(LoginEvent.LOGIN_AUTH_FAILED);
                break;
            default:
                Logger.e(LOG_TAG, "onLoginSuccess IM服务器内部错误: %d", resultCode);
                IMStateHubManager.getInstance().triggerEvent(LoginEvent.LOGIN_INNER_FAILED);
                break;
        }
    }

    public boolean isEverLogined() {
        return mLoginTimes > 0;
    }

    public long getServerTimeDifference() {
        return serverTimeDifference;
    }

    public LoginUser getmLoginUser() {
        return mLoginUser;
    }

    public IMServerMeta getmServerMeta() {
        return mServerMetaList.get(mCurrentNetKey);
    }

    /**
     * Counts connection failures against the prior or the backup address of the current meta. The
     * third failure on an address blanks it. Once both addresses are empty, the entry is removed
     * so the next reqIMServer fetches new meta. For example, priorConnFailureTimes going from 2 to
     * 3 clears priorIP, and if backupIP is already empty the entry is dropped.
     */
    public void adjustServerMeta(boolean isPrior) {
        final IMServerMeta serverMeta = mServerMetaList.get(mCurrentNetKey);
        if (serverMeta != null) {
            if (isPrior) {
                serverMeta.priorConnFailureTimes++;
                if (serverMeta.priorConnFailureTimes >= 3) {
                    serverMeta.priorIP = "";
                }
            } else {
                serverMeta.backConnFailureTimes++;
                if (serverMeta.backConnFailureTimes >= 3) {
                    serverMeta.backupIP = "";
                }
            }

            if (TextUtils.isEmpty(serverMeta.backupIP)
                    && TextUtils.isEmpty(serverMeta.priorIP)) {
                Logger.e(LOG_TAG, "adjustServerMeta#reset mServerMetaList");
                // reset all
                mServerMetaList.remove(mCurrentNetKey);
            }
        }
    }

    /**
     * Forgets the meta for the current network, so the next reqIMServer requests it again.
     */
    public void resetServerMeta() {
        mServerMetaList.remove(mCurrentNetKey);
    }
}
