// Stand-in for the Getui push SDK's socket connection (com.igexin, served only by its vendor's
// repository), completing the in-tree ConnectionHandler and ConnectionCallback with the state
// they read. There is no push server here: connect opens nothing and reports the connection
// closed, and data that arrives is dropped.
package com.igexin.net.tcp;

import com.igexin.base.lib.log.Logger;

import java.io.IOException;
import java.net.Socket;

public class TcpConnection {
    static final String TAG = "TcpConnection";

    final ConnectionHandler handler = new ConnectionHandler(this);
    volatile boolean pending;
    Runnable connectTask;
    Runnable readTask;
    Runnable writeTask;
    private Socket socket;

    boolean isConnected() {
        return socket != null && socket.isConnected() && !socket.isClosed();
    }

    boolean isClosed() {
        return socket == null || socket.isClosed();
    }

    void connect() {
        Logger.log(TAG + "|no push server in the stand-in");
        handler.sendEmptyMessage(3);
    }

    void onSocketConnected(Socket socket) {
        this.socket = socket;
    }

    void handleData(TcpPacket packet) {
    }

    void stopTasks() {
        connectTask = null;
        readTask = null;
        writeTask = null;
    }

    void close() {
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException e) {
                Logger.log(TAG + "|close ex = " + e);
            }
        }
        handler.sendEmptyMessage(3);
    }

    void onClosed() {
        socket = null;
        pending = false;
    }

    void disconnect() {
        handler.sendEmptyMessage(4);
    }
}
