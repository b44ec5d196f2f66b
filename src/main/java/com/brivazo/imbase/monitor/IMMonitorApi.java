/*
 * Lazily creates one shared monitor. onConnStart notes the start time, and onConnEnd builds a
 * PEMonitorIMConn with the server address, end time, elapsed ms, status and close reason, then
 * passes it to IMMonitorApiV2. The two packet methods only write debug log lines.
 */
package com.brivazo.imbase.monitor;

import com.brivazo.imbase.conn.IMConnApi;
import com.brivazo.imbase.conn.callback.IMRequestListener;
import com.brivazo.improtocol.Protocol;
import com.brivazo.improtocol.base.IMHeader;
import com.brivazo.improtocol.entity.monitor.PEMonitorIMConn;
import com.brivazo.imutils.Logger;
import com.brivazo.io.support.CloseReasonEnum;

/**
 * IM监控器(连接与收包): times each connection attempt and hands the record to IMMonitorApiV2;
 * timed-out and received packets go to the debug log.
 */
public class IMMonitorApi {
    private static final String LOG_TAG = "IMMonitorApi";
    private static IMMonitorApi mInstance;

    /**
     * Start time of the latest attempt, shared by onConnStart and onConnEnd, so each end should
     * follow its own start.
     */
    private long mConnStartMs;

    public static synchronized IMMonitorApi getInstance() {
        if (mInstance == null) {
            mInstance = new IMMonitorApi();
        }
        return mInstance;
    }

    public String getDeviceId() {
        return IMConnApi.getInstance().getDeviceId();
    }

    public void onConnStart(String ip, int port) {
        mConnStartMs = System.currentTimeMillis();
    }

    /**
     * status 0: connected; 1: failed, for the reason given.
     */
    public void onConnEnd(String ip, int port, int status, CloseReasonEnum reason) {
        long now = System.currentTimeMillis();
        PEMonitorIMConn conn = new PEMonitorIMConn();
        conn.im_server_ip = ip;
        conn.im_server_port = String.valueOf(port);
        conn.timestamp = now;
        // Elapsed ms since onConnStart: a start of 1000 and an end of 1350 give 350.
        conn.duration = (int) (now - mConnStartMs);
        conn.conn_status = status;
        // A null reason is sent as 0; otherwise the enum position is sent, so reordering
        // CloseReasonEnum changes the codes.
        conn.error_code = reason == null ? 0 : reason.ordinal();
        IMMonitorApiV2.getInstance().onSocketLink(conn);
    }

    public void saveTimeoutPacketData(IMRequestListener listener) {
        Logger.d(LOG_TAG, "timeout:%s", listener);
    }

    public void saveRecPacketData(IMHeader header, IMRequestListener listener, Protocol protocol) {
        Logger.d(LOG_TAG, "recv seq:%d, protocol:%s, answered:%b", header.getSeqNO(), protocol, listener != null);
    }
}
