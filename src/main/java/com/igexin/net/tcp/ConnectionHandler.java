/*
 * Runs on the main looper and turns numbered messages into actions on a TcpConnection, so these
 * actions run one after another on the main thread. Code 0 connects if not connected, 2 hands over
 * a connected Socket, 3 runs onClosed once closed, 1 clears the pending flag, 5 reconnects only if
 * already closed, and 4 stops tasks before reconnecting or closing.
 */
package com.igexin.net.tcp;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.igexin.base.lib.log.Logger;
import com.igexin.push.core.controller.PushController;

import java.net.Socket;

class ConnectionHandler extends Handler {
  final TcpConnection connection;

  public ConnectionHandler(TcpConnection connection) {
    super(Looper.getMainLooper());
    this.connection = connection;
  }

  @Override
  public void handleMessage(Message message) {
    switch (message.what) {
      case 1:
        connection.pending = false;
        return;
      case 5:
        if (connection.isClosed()) {
          Logger.log(TcpConnection.TAG + "|tcp already close reconnect immediately");
          // For code 5, message.obj must be a Boolean; it is passed on as the reconnect flag.
          PushController.getInstance().reconnect(((Boolean) message.obj).booleanValue());
          return;
        }
        Logger.log(TcpConnection.TAG + "|reconnect will run after close");
        return;
      case 3:
        if (connection.isClosed())
          connection.onClosed();
        return;
      case 2:
        connection.onSocketConnected((Socket) message.obj);
        return;
      case 0:
        if (!connection.isConnected())
          connection.connect();
        return;
      case 4:
        connection.stopTasks();
        // With no write, read or connect task left, it reconnects at once; otherwise it finishes
        // closing or starts a close.
        if (connection.writeTask == null && connection.readTask == null && connection.connectTask == null) {
          PushController.getInstance().reconnect(false);
          return;
        }
        if (connection.isClosed()) {
          connection.onClosed();
          return;
        }
        connection.close();
        return;
    }
  }
}
