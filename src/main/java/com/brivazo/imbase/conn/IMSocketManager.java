/*
 * Manages one message-server socket on top of the Network singleton. It registers socket
 * callbacks, opens and closes the connection, encodes and writes requests, and passes received
 * bytes to IMPacketDispatchApi. The shared state is mMsgSocketHandler: connect stores it, each
 * callback compares its own handle against it so reports from other sockets are ignored, and
 * disconnect or close resets it to INVALID_HANDLE. Connection outcomes go to IMStateHubManager as
 * LoginEvent values and to the monitor APIs. The Network listener registered in initEnv is what
 * routes connect, read and close reports into this class.
 */
package com.brivazo.imbase.conn;

import android.content.Context;

import com.brivazo.imbase.conn.callback.ErrorCode;
import com.brivazo.imbase.conn.callback.IMRequestListener;
import com.brivazo.imbase.conn.event.LoginEvent;
import com.brivazo.imbase.conn.support.SequenceNumberMaker;
import com.brivazo.imbase.monitor.IMMonitorApi;
import com.brivazo.imbase.monitor.IMMonitorApiV2;
import com.brivazo.improtocol.Protocol;
import com.brivazo.improtocol.ProtocolHub;
import com.brivazo.improtocol.support.IMSearchKey;
import com.brivazo.improtocol.ProtocolMode;
import com.brivazo.improtocol.base.IMRequest;
import com.brivazo.improtocol.codec.IMByteRecStream;
import com.brivazo.improtocol.codec.IMByteSendStream;
import com.brivazo.imutils.Logger;
import com.brivazo.io.Network;
import com.brivazo.io.SocketEventListener;
import com.brivazo.io.support.CloseReasonEnum;
import com.brivazo.io.support.SocketStatusEnum;

public class IMSocketManager extends IMBaseManager
{
    
    private final String LOG_TAG = "SocketManager";

    /**
     * volatile is what makes the double-checked locking in getInstance sound, because other
     * threads cannot see a partly built instance.
     */
    private static volatile IMSocketManager mInstance = null;

    // 无效的socket handler
    private final int INVALID_HANDLE = -1;

    /**
     * Holds the current socket handle, or -1 when there is none. A valid value only means
     * doconnect returned a handle, not that the connection is established.
     */
    private int mMsgSocketHandler = INVALID_HANDLE;

    /**
     * Both are millisecond timestamps. lastSendTime changes only after a non-negative write
     * result. lastReceiveTime changes on every read callback, including ones that are later
     * rejected.
     */
    private long lastSendTime = 0;
    private long lastReceiveTime = 0;

    private String currentIp;
    private int currentPort;

    /**
     * Always passed to doconnect as its third argument; no code path changes it.
     */
    private final int isEncrypt = 0;

    public IMSocketManager() {
        super();
    }

    public static IMSocketManager getInstance() {
        if (mInstance == null)
        {
            synchronized (IMSocketManager.class)
            {
                if (mInstance == null)
                {
                    mInstance = new IMSocketManager();
                }
            }
        }
        return mInstance;
    }

    private void initNetwork() {
        // Each callback carries the native handle, so the handlers below can tell the current
        // socket from stale ones.
        Network.getInstance().initSetup(new SocketEventListener()
        {
            @Override
            public void onRead(int pHandler, byte[] pData, int pSize)
            {
                // Failures while handling a packet are only printed, so they never propagate out
                // of the Network callback.
                try
                {
                    messageReceived(pHandler, pData, pSize);
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
            }

            @Override
            public void onClose(int pHandler, int pReason)
            {
                // The native int reason is mapped to CloseReasonEnum before onDisconnected
                // switches on it.
                CloseReasonEnum reason = CloseReasonEnum.valueOfJni(pReason);
                onDisconnected(pHandler, reason);
            }

            @Override
            public void onConnect(int pHandler)
            {
                onConnected(pHandler);
            }
        });
    }

    @Override
    protected void initEnv(Context ctx) {
        super.initEnv(ctx);
        // A failed setup is retried exactly once; if the second attempt also fails, it is only
        // printed.
        try {
            initNetwork();
        }catch (Exception e){
            e.printStackTrace();

            // 失败后重试一次
            try {
                initNetwork();
            }catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }
    
    @Override
    protected void onDestory() {
        // The listener is cleared before the socket is closed. The handle and endpoint are then
        // reset, so isOnline reports false and later sends fail fast.
        Network.getInstance().initSetup(null);
        disconnectMsgServer();
        mMsgSocketHandler = INVALID_HANDLE;
        currentIp = null;
        currentPort = 0;
    }

    // connect and onConnected hold the same lock: the socket's thread can report the connection
    // before doconnect's handle is stored, and onConnected matches the report against it.
    protected synchronized void connect(String ipv4, int port) {
            Logger.e(LOG_TAG, "connect -> (%s:%d)", ipv4, port);
            // 开始检测链接;
            currentIp = ipv4;
            currentPort = port;

            IMMonitorApi.getInstance().onConnStart(ipv4, port);

            // doconnect returns a handle at once, and success arrives later through onConnect.
            // Storing the handle here is what lets onConnected accept that report.
            mMsgSocketHandler = Network.getInstance().doconnect(ipv4, port, isEncrypt);
            // An immediate failure ends the attempt here: the login state hub gets
            // CONN_MSG_SERVER_FAILED and the monitor gets status 1.
            if (mMsgSocketHandler == INVALID_HANDLE) {
                Logger.e(LOG_TAG, "connect --sockethandler is INVALID_HANDLE");
                // 连接失败
                IMStateHubManager.getInstance().triggerEvent(LoginEvent.CONN_MSG_SERVER_FAILED);
                IMMonitorApi.getInstance().onConnEnd(ipv4, port, 1, CloseReasonEnum.SOCKET_ERROR_UNDEFINED);
            }
    }


    /***
     *
     * 发送请求
     *
     * @param listener
     */
    protected void sendPacket(IMRequestListener listener) {
        // A null listener or request is only logged, and no failure callback runs.
        if (listener != null && listener.getImRequest() != null) {
            Class transCls = listener.getImRequest().getClass();
            // The protocol is looked up by the request's runtime class. An unregistered class
            // fails with PARAMS_ERROR before the socket is touched.
            Protocol protocol = ProtocolHub.getInstance().get(transCls);
            if (protocol == null) {
                Logger.e(LOG_TAG, "Protocol do not exist,cause by listener:%s", listener);
                listener.onFailure(ErrorCode.PARAMS_ERROR, "Protocol do not exist");
                return;
            }

            // Only the stored handle is checked, not the native status, so a socket that is still
            // connecting counts as usable.
            if (mMsgSocketHandler == INVALID_HANDLE) {
                Logger.e(LOG_TAG, "#sendPacket#channel is close!mMsgSocketHandler:%d", mMsgSocketHandler);
                listener.onFailure(ErrorCode.SOCKET_DISABLED, "socket描述符为-1");

                //request响应率
                IMMonitorApiV2.getInstance().onNormalPacketFailed(listener, 1);
                return;
            }

            // Only NORMAL-mode requests wait for a reply in WaitingListMonitor, from before the
            // write, since the reply can arrive before the write returns. Other modes count as
            // done once written.
            ProtocolMode protocolMode = protocol.getProtocolMode();
            if (protocolMode.equals(ProtocolMode.NORMAL)) {
                Logger.d(LOG_TAG, "monitorRunable#push into waitinglist(seqNo:%d)", listener.getSequenceNo());
                WaitingListMonitor.getInstance().add(protocol, listener);
            }
            try {
                boolean resCode = doSendRequest(listener.getImRequest(), listener.getSequenceNo());
                // On success a NORMAL request stays in the waiting list until its reply arrives.
                // Other modes are reported to onOnlySend as finished.
                if (resCode) {
                    if (!protocolMode.equals(ProtocolMode.NORMAL)) {
                        IMMonitorApiV2.getInstance().onOnlySend(listener.getImRequest(), true);
                    }
                } else {
                    // The key is rebuilt from the sequence number, sid and receive cid to remove
                    // any entry added above, so a failed request is not waited on.
                    WaitingListMonitor.getInstance().pop(IMSearchKey.build(listener.getSequenceNo(), protocol.getSid(), protocol.getRecCid()));
                    Logger.e(LOG_TAG, "#sendPacket#channel is close!");
                    listener.onFailure(ErrorCode.SOCKET_DISABLED, "socket write数据返回不可用");
                    //request响应率
                    IMMonitorApiV2.getInstance().onNormalPacketFailed(listener, 1);
                }
            } catch (Exception e) {
                // 发送异常失败
                e.printStackTrace();
                // An exception, for example while encoding, removes the waiting entry the same
                // way. It is reported as ENCODE_EXCEPTION with monitor code 3, where a write
                // failure uses code 1.
                WaitingListMonitor.getInstance().pop(IMSearchKey.build(listener.getSequenceNo(), protocol.getSid(), protocol.getRecCid()));
                listener.onFailure(ErrorCode.ENCODE_EXCEPTION, "sendPacket#IMRequestListener##");

                //request响应率
                IMMonitorApiV2.getInstance().onNormalPacketFailed(listener, 3);
            }
        } else {
            Logger.e(LOG_TAG, "sendPacket##llistener 不存在");
        }
    }

    /***
     *
     * 发送请求
     *
     * @param request
     */
    protected boolean sendPacket(IMRequest request) {
        // A fresh sequence number is made, but no listener or waiting entry exists, so the caller
        // learns the outcome only from the returned boolean.
        int seqNo = SequenceNumberMaker.getInstance().make();
        return doSendRequest(request, seqNo);
    }

    private boolean doSendRequest(IMRequest request, int seqNO) {
        boolean result = false;
        if (request == null) {
            Logger.d(LOG_TAG, "sendPacket##Params is null");
        } else {
            // The whole encoded frame is written in one call on the current handle. A negative
            // result from write counts as failure, and zero or more as success.
            IMByteSendStream dataBuffer = IMCodec.encode(request, seqNO);
            byte[] messageByte = dataBuffer.toByteArray();

            int len = messageByte.length;
            int resCode = Network.getInstance().write(mMsgSocketHandler, messageByte, len);
            if (resCode < 0) {
                Logger.e(LOG_TAG, "#sendPacket#channel is close!");
            } else {
                Logger.d(LOG_TAG, "monitorRunable# send success %s", request);
                lastSendTime = System.currentTimeMillis();
                IMMonitorApiV2.getInstance().onSocketWrite(mMsgSocketHandler, messageByte, len);
                result = true;
            }
        }

        return result;
    }


    /**
     * Does nothing when no handle is held. CONNECTING returns without an event. CONNECTED fires
     * CONN_MSG_SERVER_SUCCESS and then falls through to CONN_MSG_SERVER_START. Every other state
     * fires only CONN_MSG_SERVER_START.
     */
    private void preConnectCheck(){
        if (mMsgSocketHandler != INVALID_HANDLE) {
            Logger.i(LOG_TAG, "#preConnectCheck# -> (sockethandler:%d)", mMsgSocketHandler);
            SocketStatusEnum jniStatus = getJniSocketStatus(mMsgSocketHandler);
            Logger.i(LOG_TAG, "preConnectCheck# 异常链接:%d 状态:%s", mMsgSocketHandler, jniStatus.name());
            switch (jniStatus) {
                case NET_STATE_CONNECTING:
                    Logger.e(LOG_TAG, "#preConnectCheck# 底层链接正处于链接状态，直接返回");
                    // 等待链接存活检测回调，不需要走重新登陆
                    return;
                case NET_STATE_CONNECTED:
                    Logger.e(LOG_TAG, "#preConnectCheck# 链接存活状态,不处理,重新登陆");

                    IMStateHubManager.getInstance().triggerEvent(LoginEvent.CONN_MSG_SERVER_SUCCESS);

                    break;
                default:
                    break;
            }

            Logger.e(LOG_TAG, "#preConnectCheck \u94fe\u63a5\u72b6\u6001\u5173\u95ed\uff0c\u53d1\u8d77\u767b\u9646");
            IMStateHubManager.getInstance().triggerEvent(LoginEvent.CONN_MSG_SERVER_START);
        }
    }

    /**
     * The handle is reset even when close is called. A close report for the old handle that
     * arrives later then fails the match in onDisconnected and fires no event.
     */
    protected void disconnectMsgServer() {
        Logger.e(LOG_TAG, "disconnectMsgServer# socketHandler:%d", mMsgSocketHandler);
        if (mMsgSocketHandler != INVALID_HANDLE) {
            Network.getInstance().close(mMsgSocketHandler);
        }else {
            Logger.e(LOG_TAG, "disconnectMsgServer# 链接已经关闭，INVALID_HANDLE");
        }

        mMsgSocketHandler = INVALID_HANDLE;
    }

    protected boolean isOnline() {
        return mMsgSocketHandler != INVALID_HANDLE;
    }

    /**
     * With no socket held, this asks Network for the status of handle -1.
     */
    protected SocketStatusEnum getCurrentSocketStatus(){
        return getJniSocketStatus(mMsgSocketHandler);
    }

    /***
     * 获得指定socket链接状态
     *
     * @param handler
     */
    private SocketStatusEnum getJniSocketStatus(int handler) {
        // The native int status is mapped to SocketStatusEnum, and that name is logged.
        SocketStatusEnum socketStatus = SocketStatusEnum.valueOfJni(Network.getInstance().getStatus(handler));
        Logger.d(LOG_TAG, "getJniSocketStatus#getSocketConnect is:%s", socketStatus.name());
        return socketStatus;
    }


    /****
     *
     * 当Socket链接好之后就会触发,成功建立好一条socket链接
     *
     * @param pHandler
     */
    private synchronized void onConnected(int pHandler) {
        Logger.d(LOG_TAG, "onConnected#  jni sockethandler:%d", pHandler);
        // A connect report only counts for the stored handle. A report for any other handle, such
        // as a socket replaced by a newer connect, goes to handleException to be closed.
        if (pHandler == mMsgSocketHandler && mMsgSocketHandler != INVALID_HANDLE) {
            Logger.d(LOG_TAG, "onConnected# 成功链接上--消息服务器-->%d", mMsgSocketHandler);
            IMStateHubManager.getInstance().triggerEvent(LoginEvent.CONN_MSG_SERVER_SUCCESS);
            // Status 0 with no reason marks a successful attempt, where failures use 1 plus a
            // reason.
            IMMonitorApi.getInstance().onConnEnd(currentIp, currentPort, 0, null);
        } else {
            Logger.e(LOG_TAG, "onConnected# ERROR (异常链接,msg)--(%d,%d)", pHandler, mMsgSocketHandler);
            handleException(pHandler);
        }
    }

    /****
     * 连接断开回调
     *
     * @param pHandler
     */
    private void onDisconnected(int pHandler, CloseReasonEnum pReason) {
        Logger.e(LOG_TAG, "onDisconnected#handler:%d,reason:%s", pHandler, pReason.name());
        // The handle is cleared before events fire, so anything triggered by the event already
        // sees the connection as gone.
        if (pHandler == mMsgSocketHandler && mMsgSocketHandler != INVALID_HANDLE) {
            mMsgSocketHandler = INVALID_HANDLE;
            // Failure to connect or a connect timeout is reported as a failed connection. Any
            // other reason counts as losing an established connection.
            switch (pReason) {
                case SOCKET_ERROR_CONN_FAIL:
                case SOCKET_ERROR_CONN_TIMEOUT:
                    IMStateHubManager.getInstance().triggerEvent(LoginEvent.CONN_MSG_SERVER_FAILED);
                    break;

                default:
                    IMStateHubManager.getInstance().triggerEvent(LoginEvent.LOGIN_CONN_DISCONNECTED);
                    break;
            }
            // 上报链接结束
            IMMonitorApi.getInstance().onConnEnd(currentIp, currentPort, 1, pReason);
        } else {
            Logger.e(LOG_TAG, "onDisconnected#[default] ERROR -->(pHandler:%d,msg:%d)", pHandler, mMsgSocketHandler);
        }
    }

    /***
     * socket响应消息回调
     *
     * @param pHandler
     * @param message
     */
    private void messageReceived(int pHandler, byte[] message, int len)
    {
        Logger.d(LOG_TAG, "messageReceived#收到消息:%d", pHandler);
        // The timestamp is updated before validation, so rejected or stale packets still count as
        // received.
        lastReceiveTime = System.currentTimeMillis();
        try {
            synchronized (IMSocketManager.class)
            {
                // 异常包处理
                if (len <= 0 || message == null || message.length <= 0 || pHandler != mMsgSocketHandler) {
                    Logger.e(LOG_TAG, "messageReceived#收到消息异常");
                    return;
                }

                // Exactly len bytes are copied into a new array for the stream. If len exceeds
                // message.length, arraycopy throws, and that is caught and printed below.
                byte[] dataBytes = new byte[len];                                    
                System.arraycopy(message, 0, dataBytes, 0, len);
                IMByteRecStream recStream = new IMByteRecStream(dataBytes);
                // The packet is dispatched while holding the class lock, so reads are decoded one
                // at a time.
                IMPacketDispatchApi.getInstance().onRecvData(recStream);

                IMMonitorApiV2.getInstance().onSocketRead(mMsgSocketHandler, dataBytes, len);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Closes a stray socket only while it is connecting or connected; a socket in any other state
     * is left alone. Any error is printed and swallowed.
     */
    private void handleException(int pHandler) {
        try {
            Logger.e(LOG_TAG, "handleException# 关闭异常链接:%d", pHandler);
            SocketStatusEnum jniStatus = getJniSocketStatus(pHandler);
            Logger.e(LOG_TAG, "handleException# 异常链接:%d 状态:%s", pHandler, jniStatus.name());
            switch (jniStatus) {
                case NET_STATE_CONNECTING:
                case NET_STATE_CONNECTED:
                    Network.getInstance().close(pHandler);
                    break;

                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns 0 until the first successful write.
     */
    protected long getLastSendTime() {
        return lastSendTime;
    }

    /**
     * Returns 0 until the first read callback.
     */
    protected long getLastReceiveTime() {
        return lastReceiveTime;
    }
}
