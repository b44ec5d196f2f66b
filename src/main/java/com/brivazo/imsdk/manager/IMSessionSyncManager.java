/*
 * Drives the loading of session data at startup and after login through one background
 * HandlerThread. onStart registers on the IMMGEvent bus, starts the thread and queues the local
 * load. A LoginEvent.LOGIN_SUCCESS received on the bus queues a network sync of recent sessions.
 * Every step is a SessionEvent sent as a Message whose what field is the enum ordinal, and
 * IMHubHandler handles these one at a time, reposting each on the bus so subscribers can follow
 * progress. The network reply comes back as a further event, so the session map update also runs
 * on the handler thread.
 */
package com.brivazo.imsdk.manager;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.brivazo.imbase.conn.IMBaseManager;
import com.brivazo.imbase.conn.IMConnApi;
import com.brivazo.imbase.conn.callback.IMRequestListener;
import com.brivazo.imbase.conn.event.LoginEvent;
import com.brivazo.improtocol.entity.PERecent;
import com.brivazo.improtocol.packet.session.SessionFetchPacket;
import com.brivazo.imsdk.event.SessionEvent;
import com.brivazo.imutils.Logger;
import com.brivazo.imutils.otto.IMMGEvent;
import com.squareup.otto.Subscribe;

import java.util.List;
import java.util.Map;

public class IMSessionSyncManager extends IMBaseManager {

    private final String TAG = IMSessionSyncManager.class.getName();

    private IMHubHandler handler;
    private HandlerThread handlerThread;
    /**
     * Set to true when a network sync starts, and set back to false when a local load or a sync
     * reports an error, and on destroy; it is volatile because it is written on the handler
     * thread.
     */
    private volatile boolean isSync = false;

    private static volatile IMSessionSyncManager mInstance = null;
    public static IMSessionSyncManager getInstance() {
        // Double-checked locking: the volatile field makes the fully built instance visible to
        // other threads, and the lock lets only one thread create it.
        if (mInstance == null) {
            synchronized (IMSessionSyncManager.class) {
                if (mInstance == null) {
                    mInstance = new IMSessionSyncManager();
                }
            }
        }
        return mInstance;
    }
    protected void initEnv(Context ctx) {
        super.initEnv(ctx);
    }

    protected void onStart() {
        super.onStart();
        IMMGEvent.getInstance().register(this);
        // The thread must be started before getLooper can hand back its looper, and handler must
        // exist before the triggerEvent below, or that first event would be skipped.
        handlerThread = new HandlerThread("appKey-IMHub-HandlerThread");
        handlerThread.start();
        handler = new IMHubHandler(handlerThread.getLooper());
        triggerEvent(SessionEvent.LOAD_LOCAL_DATA_START);
    }

    protected void onDestory() {
        super.onDestory();
        IMMGEvent.getInstance().unregister(this);
        stop();
        isSync = false;
    }

    private void stop() {
        if (handlerThread != null) {
            // On API 18 and up, quitSafely still delivers messages that are already due, so a
            // queued event can finish; older devices fall back to quit, which drops every pending
            // message.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                handlerThread.quitSafely();
            } else {
                handlerThread.quit();
            }
        } else {
            Logger.e(TAG, "##stop## handlerThread is null");
        }
    }

    protected void triggerEvent(SessionEvent event) {
        triggerEvent(event, null);
    }

    protected void triggerEvent(SessionEvent event, Object object) {
        Logger.d(TAG, "triggerEvent##SessionEvent :%s", event);
        // An event triggered before onStart has created the handler is only logged above and never
        // handled.
        if (handler != null) {
            Message message = handler.obtainMessage();
            // handleMessage turns the ordinal back into a SessionEvent, so both sides depend on
            // the same enum order; for example, an event with ordinal 2 is read back as
            // SessionEvent.values()[2].
            message.what = event.ordinal();
            message.obj = object;
            handler.sendMessage(message);
        }
    }

    /**
     * Runs on handlerThread's looper, so the loads and map updates it starts happen one after
     * another, off the caller's thread.
     */
    public class IMHubHandler extends Handler {

        public IMHubHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            SessionEvent event = SessionEvent.values()[msg.what];
            Logger.d(TAG, "handleMessage##SessionEvent:%s", event);
            // Every case reposts the event on the bus. The START cases also begin work, OBTAIN
            // applies the fetched data, and the ERROR cases clear isSync.
            switch (event) {
                case LOAD_LOCAL_DATA_START:
                    IMMGEvent.getInstance().post(event);
                    loadLocalData();
                    break;
                case LOAD_LOCAL_DATA_OK:
                    IMMGEvent.getInstance().post(event);
                    break;
                case SYNC_NET_DATA_START:
                    isSync = true;
                    IMMGEvent.getInstance().post(event);
                    syncRecentContacts();
                    break;
                case SYNC_NET_DATA_OBTAIN:
                    IMMGEvent.getInstance().post(event);
                    // msg.obj is the recent list that the fetch callback in syncRecentContacts
                    // passed to triggerEvent, used here without a check.
                    List<PERecent> peRecentList = (List<PERecent>) msg.obj;
                    IMSessionManager.getInstance().syncRecentMap(peRecentList);
                    break;
                case SYNC_NET_DATA_OK:
                    IMMGEvent.getInstance().post(event);
                    break;
                case NEED_REFRESH:
                    IMMGEvent.getInstance().post(event);
                    break;
                case LOAD_LOCAL_DATA_ERROR:
                case SYNC_NET_DATA_ERROR:
                    isSync = false;
                    IMMGEvent.getInstance().post(event);
                    break;
                default:
                    break;

            }
        }
    }

    @Subscribe
    public void onEvent(LoginEvent event) {
        Logger.d(TAG, "收到登陆事件%s", event);
        // Only LOGIN_SUCCESS starts a sync; other login events are logged and ignored.
        switch (event) {
            case LOGIN_SUCCESS:
                triggerEvent(SessionEvent.SYNC_NET_DATA_START);
                break;
        }
    }

    /**
     * Loads each manager's local data in a fixed order on the handler thread. The first exception
     * skips the remaining loads and reports LOAD_LOCAL_DATA_ERROR instead of LOAD_LOCAL_DATA_OK.
     */
    private void loadLocalData() {
        try {
            IMSessionManager.getInstance().loadLocalSessionData();
            IMSendManager.getInstance().loadLocalUnsendMessage();
            IMUserManager.getInstance().loadLocalData();
            IMGroupManager.getInstance().loadLocalData();
            IMShopManager.getInstance().loadLocalData();
            triggerEvent(SessionEvent.LOAD_LOCAL_DATA_OK);
        } catch (Exception e) {
            e.printStackTrace();
            triggerEvent(SessionEvent.LOAD_LOCAL_DATA_ERROR);
        }
    }

    /**
     * Builds the fetch request from IMSessionManager's map of session to version and the login
     * user id. The reply is not applied here; it is handed back to the handler as
     * SYNC_NET_DATA_OBTAIN.
     */
    private void syncRecentContacts() {
        String loginUserId = IMConnApi.getInstance().getLoginUserId();
        Map<String, Integer> sessionVerMap = IMSessionManager.getInstance()
                .getSessionVerMap();
        SessionFetchPacket.Request request = new SessionFetchPacket.Request(
                sessionVerMap, loginUserId);
        IMConnApi.getInstance().sendPacket(
            new IMRequestListener<SessionFetchPacket.Response>(request) {
                @Override
                public void onSuccess(SessionFetchPacket.Response imResponse) {
                    // A null reply is treated like a failure, so bus subscribers still receive
                    // SYNC_NET_DATA_ERROR.
                    if (imResponse == null) {
                        Logger.e(
                                TAG,
                                "syncRecentContacts##onSuccess error,cause by imResponse is null");
                        triggerEvent(SessionEvent.SYNC_NET_DATA_ERROR);
                        return;
                    }

                    List<PERecent> peRecentList = imResponse.getRecentList();
                    triggerEvent(SessionEvent.SYNC_NET_DATA_OBTAIN,
                                    peRecentList);
                }

                @Override
                public void onFailure(int errorCode, String reason) {
                    Logger.e(TAG,
                            "syncRecentContacts##errorCode:%d,reason:%s",
                            errorCode, reason);
                    triggerEvent(SessionEvent.SYNC_NET_DATA_ERROR);
                }
            });
    }
}
