package com.brivazo.io;

/**
 * Events of the sockets that Network opens, called on the socket's own thread. pReason is one of
 * the close codes CloseReasonEnum.valueOfJni reads.
 */
public interface SocketEventListener {

    void onConnect(int pHandler);

    /**
     * One whole packet: its first pSize bytes of pData.
     */
    void onRead(int pHandler, byte[] pData, int pSize);

    void onClose(int pHandler, int pReason);
}
