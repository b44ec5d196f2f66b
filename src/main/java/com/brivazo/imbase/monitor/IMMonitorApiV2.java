/*
 * Forwards IM connection monitoring events (socket connect, raw reads and writes, request/response
 * results, receive-only and send-only packets) to one registered IMMonitorDelegate. The connection
 * code reaches the lazily created singleton through getInstance, a listener is set with
 * setMonitor, and each event method logs, checks its inputs and calls the matching delegate
 * method. For failed and send-only packets the Protocol is looked up in ProtocolHub by the
 * request's class, so ProtocolHub.init must have run first. Exceptions the delegate throws are
 * caught and printed, so they never reach the caller; Errors are not caught.
 */
package com.brivazo.imbase.monitor;

import com.brivazo.hotpatch.BreakPreverified;
import com.brivazo.imbase.conn.callback.IMRequestListener;
import com.brivazo.improtocol.Protocol;
import com.brivazo.improtocol.ProtocolHub;
import com.brivazo.improtocol.base.IMRequest;
import com.brivazo.improtocol.base.IMResponse;
import com.brivazo.improtocol.entity.monitor.PEMonitorIMConn;
import com.brivazo.imutils.Logger;

/**
 * IM监控器接口
 */
public class IMMonitorApiV2 {
    private static final String LOG_TAG = IMMonitorApiV2.class.getName();

    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built instance
     * to other threads.
     */
    private static volatile IMMonitorApiV2 mInstance;
    /**
     * The only receiver of events; while it is null every event is logged and then dropped.
     */
    private IMMonitorDelegate imMonitorDelegate;

    public IMMonitorApiV2() {
        // Boolean.FALSE unboxes to false, so this block never runs and construction has no other
        // effect.
        if (Boolean.FALSE) {
            try {
                Class<BreakPreverified> c = BreakPreverified.class;
            } catch (Throwable e) {}
        }
    }

    /**
     * The second null check inside the lock stops two threads that both saw null from creating two
     * instances.
     */
    public static IMMonitorApiV2 getInstance() {
        if (mInstance == null) {
            synchronized (IMMonitorApiV2.class) {
                if (mInstance == null) {
                    mInstance = new IMMonitorApiV2();
                }
            }
        }
        return mInstance;
    }

    /**
     * 设置监听者
     * @param listener
     */
    public void setMonitor(IMMonitorDelegate listener) {
        // Replaces any earlier delegate rather than adding one; passing null turns forwarding off.
        this.imMonitorDelegate = listener;
    }

    public void onSocketLink(PEMonitorIMConn conn) {
       Logger.d(LOG_TAG,"onSocketLink##");
        // The event is dropped when either the connection record or the delegate is missing.
        if (conn != null && imMonitorDelegate != null){
            try {
                // The port field goes through Integer.valueOf; a failure there or in the delegate
                // is caught and printed, not passed back to the socket code.
                imMonitorDelegate.onSocketLink(conn.im_server_ip, Integer.valueOf(conn.im_server_port),conn.timestamp,conn.duration,conn.error_code);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Socket读取数据回调
     * @param pHandler IM连接Id
     * @param message 协议字节数组
     * @param len 调长度
     */
    public void onSocketRead(int pHandler, byte[] message, int len) {
        Logger.d(LOG_TAG,"onSocketRead##");
        // Handle, buffer and length pass through unchecked, so the delegate must cope with a null
        // buffer or a len shorter than the array.
        if (imMonitorDelegate == null)
            return;
        try {
            imMonitorDelegate.onSocketRead(pHandler, message, len);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Socket发送数据回调
     * @param pHandler IM连接Id
     * @param message 协议字节数组
     * @param len 调长度
     */
    public void onSocketWrite(int pHandler, byte[] message, int len) {
        Logger.d(LOG_TAG,"onSocketWrite##");
        if (imMonitorDelegate == null)
            return;
        try {
            imMonitorDelegate.onSocketWrite(pHandler, message, len);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 请求/响应交互-KV回调函数
     * @param requestListener 协议监听器
     * @param response 协议相应
     * @param protocol 协议
     */

    public void onNormalPacket(IMRequestListener requestListener, IMResponse response, Protocol protocol) {
        Logger.d(LOG_TAG,"onNormalPacket##");
        // The argument checks come before the delegate check, so missing arguments are logged as
        // errors even when nobody is listening.
        if (requestListener==null || response==null || protocol == null){
            Logger.e(LOG_TAG,"onNormalPacket##Params is null,please check");
            return;
        }
        if (imMonitorDelegate == null)
            return;
        try {
            imMonitorDelegate.onNormalPacket(requestListener, response, protocol);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 请求/响应交互-超时/连接断开回调函数
     * @param requestListener 协议监听器
     * @param errorCode
     */
    public void onNormalPacketFailed(IMRequestListener requestListener, int errorCode) {
        Logger.d(LOG_TAG,"onNormalTimeOutPacket##");
        // The request object is required because the protocol is found by its runtime class.
        if (requestListener==null || requestListener.getImRequest()==null){
            Logger.e(LOG_TAG,"onNormalTimeOutPacket##Params is null,please check");
            return;
        }
        // If the request's class was never registered, the lookup yields null and the failure is
        // logged and dropped.
        Protocol protocol = ProtocolHub.getInstance().get(requestListener.getImRequest().getClass());
        if (protocol == null) {
            Logger.d(LOG_TAG,"onNormalTimeOutPacket##协议不存在");
            return;
        }
        // This check comes after the lookup, so the lookup runs even when no delegate is set.
        if (imMonitorDelegate == null)
            return;
        try {
            imMonitorDelegate.onNormalPacketFailed(requestListener, protocol, errorCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 请求/响应交互-只下行回调函数
     * @param response 协议响应
     * @param protocol 协议
     */
    public void onOnlyRecv(IMResponse response,Protocol protocol) {
        Logger.d(LOG_TAG,"onOnlyRecv##");
        // Unlike the other packet events, the response and protocol are forwarded here without
        // null checks.
        if (imMonitorDelegate == null)
            return;
        try {
            imMonitorDelegate.onOnlyRecv(response, protocol);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 请求/响应交互-只发送回调函数
     * @param request 协议请求
     * @param isSendOK 是否成功
     */
    public void onOnlySend(IMRequest request, boolean isSendOK) {
        Logger.d(LOG_TAG,"onOnlySend##");
        // A null request is dropped silently, without the error log that onNormalPacketFailed
        // writes.
        if (request==null)
            return;
        Protocol protocol = ProtocolHub.getInstance().get(request.getClass());
        if (protocol == null) {
            Logger.d(LOG_TAG,"onNormalTimeOutPacket##协议不存在");
            return;
        }
        if (imMonitorDelegate == null)
            return;
        try {
            imMonitorDelegate.onOnlySend(request, protocol, isSendOK);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each method matches one forwarding method above; the failed and send-only variants also
     * receive the Protocol resolved from ProtocolHub.
     */
    public interface IMMonitorDelegate {

        /**
         * 建立Socket连接
         * @param serverIP
         * @param serverPort
         * @param duration
         * @param errorCode
         */
        void onSocketLink(String serverIP, int serverPort,long timestamp, long duration, int errorCode);

        /**
         * Socket读取数据回调
         * @param pHandler IM连接Id
         * @param message 协议字节数组
         * @param len 消息长度
         */
        void onSocketRead(int pHandler, byte[] message, int len);

        /**
         * Socket发送数据回调
         * @param pHandler IM连接Id
         * @param message 协议字节数组
         * @param len 消息长度
         */
        void onSocketWrite(int pHandler, byte[] message, int len);

        /**
         * 请求/响应交互-正常KV交互回调函数
         * @param requestListener 协议监听器
         * @param response 协议相应
         * @param protocol 协议
         */

        void onNormalPacket(IMRequestListener requestListener, IMResponse response, Protocol protocol);
        /**
         * 请求/响应交互-超时/连接断开回调函数
         *
         * @param requestListener 协议监听器
         * @param errorCode 错误码
         */

        void onNormalPacketFailed(IMRequestListener requestListener, Protocol protocol, int errorCode);
        /**
         * 请求/响应交互-只下行回调函数
         * @param response 协议响应
         * @param protocol 协议
         */
        void onOnlyRecv(IMResponse response, Protocol protocol);


        /**
         * 请求/响应交互-只发送回调函数
         * @param request 协议请求
         * @param protocol 协议
         * @param isSendOK 是否成功
         */
        void onOnlySend(IMRequest request, Protocol protocol, boolean isSendOK);
    }
}
