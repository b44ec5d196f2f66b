/*
 * Runs login and connection events one at a time on a background handler thread and drives the
 * login sequence from them: fetch server metadata, connect the socket to the message server, then
 * log in. Handled events may update the volatile currentState through setCurrentState, which posts
 * it on the event bus and starts a reconnect for failure states. Callers queue events with
 * triggerEvent, which needs onStart to have created the handler first. mIsMsgPriorIP records
 * whether the next connect attempt uses the prior IP or the backup IP, and onDestory resets it to
 * true.
 */
package com.brivazo.imbase.conn;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.brivazo.imbase.conn.entity.IMServerMeta;
import com.brivazo.imbase.conn.event.LoginEvent;
import com.brivazo.imutils.Logger;
import com.brivazo.imutils.NetworkUtil;
import com.brivazo.imutils.otto.IMMGEvent;
import com.squareup.otto.Produce;

public class IMStateHubManager extends IMBaseManager {
    private final String LOG_TAG = "IMConnHub";
    private static volatile IMStateHubManager mInstance;
    private StateHandler handler;
    private HandlerThread handlerThread;
    /**
     * Volatile because it is written on the handler thread and may be read from other threads
     * through postLoginEvent and the is* checks.
     */
    private volatile LoginEvent currentState = LoginEvent.NONE;

    /**
     * True means connMsg tries priorIP first; it becomes false after the prior IP fails or is
     * empty, so the next attempt uses backupIP.
     */
    private volatile boolean mIsMsgPriorIP = true;

    public static IMStateHubManager getInstance() {
        if (mInstance == null) {
            synchronized (IMStateHubManager.class) {
                if (mInstance == null) {
                    mInstance = new IMStateHubManager();
                }
            }
        }
        return mInstance;
    }

    @Override
    protected void initEnv(Context ctx) {
        super.initEnv(ctx);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // A new thread is created on each start because onDestory quits the old one; until this
        // handler exists, triggerEvent logs and drops events.
        handlerThread = new HandlerThread("appKey-loginState-HandlerThread");
        handlerThread.start();
        handler = new StateHandler(handlerThread.getLooper());
    }

    @Override
    protected void onDestory() {
        super.onDestory();
        // Resets so the next cycle starts with the prior IP again, and the state reads NONE, which
        // isLoginInvalid treats as invalid.
        mIsMsgPriorIP = true;
        currentState = LoginEvent.NONE;
        stop();
    }

    private void stop() {
        if (handlerThread != null) {
            // quitSafely exists from API 18 on and still runs messages that are already due, while
            // quit drops every pending message.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                handlerThread.quitSafely();
            } else {
                handlerThread.quit();
            }
        } else {
            Logger.e(LOG_TAG, "##stop## handlerThread is null");
        }
    }

    public class StateHandler extends Handler {
        public StateHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // msg.what holds the ordinal set in triggerEvent, so sender and receiver must use the
            // same enum order; an out-of-range value throws ArrayIndexOutOfBoundsException.
            LoginEvent event = LoginEvent.values()[msg.what];
            Logger.d(LOG_TAG, "handleMessage## event:%s", event);
            switch (event) {
                case LOGIN_INNER_FAILED:
                    setCurrentState(LoginEvent.LOGIN_INNER_FAILED);
                    break;
                case NET_CONNECTED:
                case REQ_IMSERVER_METAINFO_START: {
                    // Stops a second login sequence from starting. For example, NET_CONNECTED
                    // arriving while the state is CONN_MSG_SERVER_SUCCESS is only logged.
                    if (isLogining() || isLoginOn()) {
                        Logger.e(LOG_TAG, "currentStatus:isLogining or isLoginOn,do not support loginProcess!,event:%s",
                                currentState);
                    } else {
                        setCurrentState(LoginEvent.REQ_IMSERVER_METAINFO_START);
                        IMLoginManager.getInstance().reqIMServer();
                    }
                }
                    break;
                case REQ_IMSERVER_METAINFO_SUCCESS:
                    setCurrentState(event);
                    // The connect step is queued as its own message rather than called directly,
                    // so it runs after anything already queued.
                    triggerEvent(LoginEvent.CONN_MSG_SERVER_START);
                    break;
                // Any existing socket is dropped before connMsg opens a new one, so only one
                // message-server connection is being attempted.
                case CONN_MSG_SERVER_START: {
                    // closesocket
                    IMSocketManager.getInstance().disconnectMsgServer();
                    connMsg();
                }
                    break;
                case CONN_MSG_SERVER_SUCCESS:
                    // The request-timeout sweep runs only while a socket is up;
                    // LOGIN_CONN_DISCONNECTED stops it again.
                    WaitingListMonitor.getInstance().startMonitor();
                    setCurrentState(LoginEvent.CONN_MSG_SERVER_SUCCESS);
                    IMLoginManager.getInstance().loginMsgServer();
                    break;
                case LOGIN_SUCCESS:
                    IMHeartbeatManager.getInstance().onLoginOn();
                    IMReconnectManager.getInstance().onLoginOn();
                    setCurrentState(LoginEvent.LOGIN_SUCCESS);
                    break;
                case CONN_MSG_SERVER_FAILED: {
                    // 没有走到CONN_MSG_SERVER_SUCCESS，相当于部分ip不可连接的场景
                    if (mIsMsgPriorIP) {
                        IMLoginManager.getInstance().adjustServerMeta(true);
                        mIsMsgPriorIP = false;
                        connMsg();
                    } else {
                        mIsMsgPriorIP = true;
                        IMLoginManager.getInstance().adjustServerMeta(false);
                        setCurrentState(LoginEvent.CONN_MSG_SERVER_FAILED);
                    }
                }
                    break;
                case REQ_IMSERVER_METAINFO_FAILED:
                    setCurrentState(event);
                    break;
                case LOGIN_REQUEST_FAILED:
                    setCurrentState(LoginEvent.LOGIN_REQUEST_FAILED);
                    break;
                case LOGIN_CONN_DISCONNECTED:
                    WaitingListMonitor.getInstance().stopMonitor();
                    // When the state is already kicked out, logged out or NONE, the disconnect is
                    // expected, so the state is kept and no reconnect is started.
                    if (isLoginInvalid()) {
                        Logger.w(LOG_TAG, "onLoginEvent:%s#isKickout do not postEvent!", event);
                    } else {
                        setCurrentState(LoginEvent.LOGIN_CONN_DISCONNECTED);
                    }
                    break;
                case LOGIN_AUTH_FAILED:
                    setCurrentState(LoginEvent.LOGIN_AUTH_FAILED);
                    break;
                case LOGIN_KICK_OUT:
                    // Heartbeat, reconnect and socket are torn down before the state is set;
                    // setCurrentState takes no action for this state, so no relogin follows.
                    IMHeartbeatManager.getInstance().onDestory();
                    IMReconnectManager.getInstance().onDestory();
                    IMSocketManager.getInstance().onDestory();
                    setCurrentState(LoginEvent.LOGIN_KICK_OUT);
                    break;
                case LOGIN_OUT:
                    IMHeartbeatManager.getInstance().onDestory();
                    IMReconnectManager.getInstance().onDestory();
                    IMSocketManager.getInstance().onDestory();
                    setCurrentState(LoginEvent.LOGIN_OUT);
                    break;
                case NET_DISBALE:
                    setCurrentState(LoginEvent.NET_DISBALE);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 向状态队列中添加事件
     */
    protected void triggerEvent(LoginEvent event) {
        if (handler == null) {
            Logger.e(LOG_TAG, "triggerEvent#handler is null");
            return;
        }
        // obtainMessage reuses pooled Message objects; the event travels only as its ordinal in
        // what.
        Message msg = handler.obtainMessage();
        msg.what = event.ordinal();
        handler.sendMessage(msg);
    }


    /**
     * Otto calls this producer to give each newly registered LoginEvent subscriber the latest
     * state.
     */
    @Produce
    public LoginEvent postLoginEvent() {
        return currentState;
    }

    private void setCurrentState(LoginEvent event) {
        Logger.d(LOG_TAG, "setCurrentState#event:%s", event);
        // The state is stored before posting, so subscribers that query currentState while
        // handling the event already see the new value.
        currentState = event;
        Logger.d(LOG_TAG, "post#event:%s", event);
        IMMGEvent.getInstance().post(event);
        // Every failure state and LOGIN_CONN_DISCONNECTED start a relogin. NET_DISBALE tears down
        // the heartbeat and socket but hands over to onNetDisable instead of relogin. All other
        // states cause no side effect.
        switch (event) {
            case REQ_IMSERVER_METAINFO_FAILED:
            case CONN_MSG_SERVER_FAILED:
            case LOGIN_INNER_FAILED:
            case LOGIN_REQUEST_FAILED:
                doReconnect();
                break;
            case LOGIN_AUTH_FAILED: {
                doReconnect();
                break;
            }
            case LOGIN_CONN_DISCONNECTED:
                doReconnect();
                break;
            case NET_DISBALE:
                IMHeartbeatManager.getInstance().onDestory();
                IMSocketManager.getInstance().disconnectMsgServer();
                IMReconnectManager.getInstance().onNetDisable();
                break;

            default:
                break;
        }
    }

    /**
     * Heartbeat and socket are cleared first so relogin begins with no live connection; without an
     * available network no relogin is attempted.
     */
    private void doReconnect() {
        Logger.d(LOG_TAG, "doReconnect##触发重连");
        IMHeartbeatManager.getInstance().onDestory();
        IMSocketManager.getInstance().disconnectMsgServer();
        if (NetworkUtil.isNetWorkAvailable(ctx)) {
            IMReconnectManager.getInstance().relogin();
        } else {
            Logger.d(LOG_TAG, "doReconnect##物理网络不可用，无法重连");
        }
    }

    /**
     * 连接MessageServer 先获取到msg_ip,port来用
     */
    private synchronized void connMsg() {
        // Uses the metadata fetched earlier; null metadata is reported as
        // REQ_IMSERVER_METAINFO_FAILED.
        Logger.e(LOG_TAG, "connMsg##开始建立与Server的连接");
        IMServerMeta addr = IMLoginManager.getInstance().getmServerMeta();
        if (addr == null) {
            setCurrentState(LoginEvent.REQ_IMSERVER_METAINFO_FAILED);
        } else {
            String connIpv4;
            int port;
            // In prior mode: use priorIP if set; otherwise use backupIP and switch to backup mode;
            // with neither, reset the metadata and fail. In backup mode: use backupIP, or return
            // to prior mode and fail. Failures here go straight through setCurrentState to
            // doReconnect and skip the handler's one-retry path.
            if (mIsMsgPriorIP) {
                if (!TextUtils.isEmpty(addr.priorIP)) {
                    connIpv4 = addr.priorIP;
                } else if (!TextUtils.isEmpty(addr.backupIP)) {
                    connIpv4 = addr.backupIP;
                    mIsMsgPriorIP = false;
                } else {
                    IMLoginManager.getInstance().resetServerMeta();
                    setCurrentState(LoginEvent.CONN_MSG_SERVER_FAILED);
                    return;
                }
            } else {
                if (!TextUtils.isEmpty(addr.backupIP)) {
                    connIpv4 = addr.backupIP;
                } else {
                    mIsMsgPriorIP = true;
                    setCurrentState(LoginEvent.CONN_MSG_SERVER_FAILED);
                    return;
                }

            }
            port = addr.port;
            // The connecting state is published before connect is issued.
            setCurrentState(LoginEvent.CONN_MSG_SERVER_START);
            IMSocketManager.getInstance().connect(connIpv4, port);
        }
    }

    /**
     * Only a kick-out counts here; LOGIN_OUT does not.
     */
    protected boolean isLoginOut() {
        return currentState == LoginEvent.LOGIN_KICK_OUT;
    }

    protected boolean isLoginInvalid() {
        return currentState == LoginEvent.LOGIN_KICK_OUT || currentState == LoginEvent.LOGIN_OUT || currentState == LoginEvent.NONE ;
    }

    protected boolean isLoginOn() {
        // Also true when the socket reports online while the state is not LOGIN_SUCCESS, for
        // example during CONN_MSG_SERVER_SUCCESS.
        return currentState == LoginEvent.LOGIN_SUCCESS || IMSocketManager.getInstance().isOnline();
    }

    /**
     * Covers the states from the metadata request through connect success; NET_CONNECTED and
     * REQ_IMSERVER_METAINFO_START are ignored in any of them.
     */
    protected boolean isLogining() {
        return currentState == LoginEvent.CONN_MSG_SERVER_START ||
                currentState == LoginEvent.LOGIN_MSG_SERVER_START ||
                currentState == LoginEvent.CONN_MSG_SERVER_SUCCESS ||
                currentState == LoginEvent.REQ_IMSERVER_METAINFO_START ||
                currentState == LoginEvent.REQ_IMSERVER_METAINFO_SUCCESS;
    }

    /**
     * Matches the states for which setCurrentState starts a reconnect, except
     * LOGIN_CONN_DISCONNECTED.
     */
    protected boolean isLoginFailed() {
        return currentState == LoginEvent.CONN_MSG_SERVER_FAILED
                || currentState == LoginEvent.LOGIN_AUTH_FAILED
                || currentState == LoginEvent.LOGIN_INNER_FAILED
                || currentState == LoginEvent.LOGIN_REQUEST_FAILED
                || currentState == LoginEvent.REQ_IMSERVER_METAINFO_FAILED;
    }

}
