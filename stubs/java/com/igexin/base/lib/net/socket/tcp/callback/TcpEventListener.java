// Stand-in for the Getui push SDK's socket callback (com.igexin, served only by its vendor's
// repository), as the in-tree ConnectionCallback implements it.
package com.igexin.base.lib.net.socket.tcp.callback;

import com.igexin.base.lib.net.SocketEvent;
import com.igexin.net.tcp.TcpPacket;

public interface TcpEventListener {
    void onData(TcpPacket packet);

    void onEvent(SocketEvent event);

    void onError(Exception exception);
}
