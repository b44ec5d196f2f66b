/*
 * Passes TCP listener callbacks on to TcpConnection: data goes straight to handleData, any socket
 * event posts message 3 to the connection's handler, and an error is logged before disconnecting.
 */
package com.igexin.net.tcp;

import com.igexin.base.lib.log.Logger;
import com.igexin.base.lib.net.SocketEvent;
import com.igexin.base.lib.net.socket.tcp.callback.TcpEventListener;

class ConnectionCallback implements TcpEventListener {
  final TcpConnection connection;

  ConnectionCallback(TcpConnection connection) {
    this.connection = connection;
  }

  @Override
  public void onData(TcpPacket packet) {
    connection.handleData(packet);
  }

  @Override
  public void onEvent(SocketEvent event) {
    connection.handler.sendEmptyMessage(3);
  }

  @Override
  public void onError(Exception exception) {
    Logger.log(TcpConnection.TAG + "|w ex = " + exception.toString());
    connection.disconnect();
  }
}
