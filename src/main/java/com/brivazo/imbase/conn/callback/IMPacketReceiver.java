package com.brivazo.imbase.conn.callback;

import com.brivazo.improtocol.Protocol;
import com.brivazo.improtocol.base.IMResponse;

/**
 * Receives the packets the server pushes for the protocols it was registered with
 * (IMPacketDispatchApi.registerReceiver).
 */
public interface IMPacketReceiver {
    void onObtain(Protocol protocol, IMResponse response);
}
