/*
 * Keeps long-lived TCP sockets and runs the one-shot network check. doconnect registers a
 * Connection under a new handle and starts a daemon thread that connects, reads length-prefixed
 * packets and passes them to the listener until the socket ends. write, getStatus and close look
 * the handle up in mConnections; onClose removes it. close only flags the connection and closes
 * its socket, and the reading thread then reports the close through finish. netCheck is separate
 * and blocking: it resolves, connects, sends and receives once and reports each step as JSON.
 */
package com.brivazo.io;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.charset.Charset;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The long-lived sockets of the IM connection and the network check of the diagnose service.
 * A socket is named by a handle; connecting, each whole packet read and the close reach the
 * listener set by initSetup. A packet starts with its whole length (4 bytes, big-endian, the
 * length field included), as IMHeader writes it.
 */
public class Network {

    /**
     * Handles start at 1, so -1 never names a live socket.
     */
    public static final int INVALID_HANDLE = -1;

    // Socket states, as SocketStatusEnum.valueOfJni reads them.
    static final int STATE_CONNECTED = 0;
    static final int STATE_CLOSED = 1;
    static final int STATE_CONNECTING = 2;
    /**
     * getStatus returns this for a handle that was never issued or has already been closed.
     */
    static final int STATE_INVALID_HANDLE = 3;

    // Close reasons, as CloseReasonEnum.valueOfJni reads them.
    static final int CLOSE_CONN_TIMEOUT = 1;
    static final int CLOSE_TIMEOUT = 2;
    static final int CLOSE_CONN_FAIL = 3;
    static final int CLOSE_PARSE_PDU = 4;
    static final int CLOSE_REMOTE_CLOSE = 5;
    /**
     * Also reported for read errors other than a timeout or end of stream.
     */
    static final int CLOSE_CLOSE = 6;

    /**
     * Connect timeout for the long-lived sockets.
     */
    private static final int CONNECT_TIMEOUT_MS = 15000;
    /**
     * Used in netCheck both as the connect timeout and as the read timeout.
     */
    private static final int CHECK_TIMEOUT_MS = 10000;
    /**
     * A length above 16 MiB (16777216 bytes) closes the socket with CLOSE_PARSE_PDU before any
     * buffer is allocated.
     */
    private static final int MAX_PACKET_SIZE = 16 * 1024 * 1024;
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    /**
     * Created eagerly, so getInstance needs no locking.
     */
    private static final Network sInstance = new Network();

    /**
     * Each doconnect takes the next value.
     */
    private final AtomicInteger mNextHandle = new AtomicInteger(1);
    /**
     * Holds connections from doconnect until onClose removes them.
     */
    private final Map<Integer, Connection> mConnections = new ConcurrentHashMap<Integer, Connection>();
    /**
     * volatile so that socket threads see a listener set on another thread. Each callback reads it
     * once into a local, so the null check and the call use the same listener.
     */
    private volatile SocketEventListener mListener;

    Network() {
    }

    public static Network getInstance() {
        return sInstance;
    }

    /**
     * The listener of every socket's events; null stops them.
     */
    public void initSetup(SocketEventListener listener) {
        mListener = listener;
    }

    /**
     * Starts connecting to ip:port and returns the new socket's handle at once; onConnect or
     * onClose tells how it went. Only plain sockets (encrypt 0) are made: any other value gives
     * INVALID_HANDLE.
     */
    public int doconnect(String ip, int port, int encrypt) {
        // Invalid arguments return INVALID_HANDLE, and no thread or listener event follows.
        if (ip == null || ip.length() == 0 || port <= 0 || port > 65535 || encrypt != 0) {
            return INVALID_HANDLE;
        }
        final Connection connection = new Connection(mNextHandle.getAndIncrement(), ip, port);
        // The handle is registered before the thread starts, so getStatus reports STATE_CONNECTING
        // and close works at once.
        mConnections.put(connection.handle, connection);
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                connection.run();
            }
        }, "Network-" + connection.handle);
        // Daemon threads do not keep the JVM alive.
        thread.setDaemon(true);
        thread.start();
        return connection.handle;
    }

    /**
     * Writes len bytes of data to the socket; the count written, or -1 when the socket is not
     * connected or the write fails.
     */
    public int write(int handle, byte[] data, int len) {
        Connection connection = mConnections.get(handle);
        // Rejects an unknown handle, null data, or a len outside 0..data.length.
        if (connection == null || data == null || len < 0 || len > data.length) {
            return -1;
        }
        return connection.write(data, len);
    }

    public void close(int handle) {
        Connection connection = mConnections.get(handle);
        if (connection != null) {
            // Returns without waiting; the listener's onClose follows from the reading thread.
            connection.close(CLOSE_CLOSE);
        }
    }

    public int getStatus(int handle) {
        Connection connection = mConnections.get(handle);
        // state is volatile, so this reads the latest value the reading thread wrote.
        return connection == null ? STATE_INVALID_HANDLE : connection.state;
    }

    /**
     * Resolves authority, connects to it on port, sends len bytes of msg and reads the answer; the
     * outcome of each step and its time in ms as JSON (the fields of NetworkDiagnoseResult).
     * A step's result is 0 when it worked and -1 when it failed; error names the failed step
     * (1 DNS, 2 connect, 3 send, 4 receive) and errstr why.
     */
    public byte[] netCheck(String authority, int port, byte[] msg, int len) {
        // Blocks the caller: DNS time, plus up to 10 s to connect and up to 10 s waiting for the
        // answer.
        JSONObject result = new JSONObject();
        try {
            result.put("server_host", authority == null ? "" : authority);
            result.put("server_port", port);
            long start = System.currentTimeMillis();
            InetAddress address;
            try {
                address = InetAddress.getByName(authority);
                result.put("parse_dns_result", 0);
            } catch (IOException e) {
                result.put("parse_dns_result", -1);
                // The return value is built before the finally block runs, so this put is what
                // puts the time into the failure JSON.
                result.put("parse_dns_use_time", (int) (System.currentTimeMillis() - start));
                return failCheck(result, 1, e);
            } finally {
                // On success, this is what records the DNS time.
                result.put("parse_dns_use_time", (int) (System.currentTimeMillis() - start));
            }

            Socket socket = new Socket();
            try {
                start = System.currentTimeMillis();
                try {
                    socket.connect(new InetSocketAddress(address, port), CHECK_TIMEOUT_MS);
                    result.put("connect_result", 0);
                } catch (IOException e) {
                    result.put("connect_result", -1);
                    // Recorded here for the same reason as the DNS time: failCheck has already
                    // serialized the result when the finally block runs.
                    result.put("connect_time", (int) (System.currentTimeMillis() - start));
                    return failCheck(result, 2, e);
                } finally {
                    result.put("connect_time", (int) (System.currentTimeMillis() - start));
                }

                start = System.currentTimeMillis();
                // Clamps the byte count: a null msg or a negative len gives 0, and len 100 with a
                // 60-byte msg gives 60.
                int size = msg == null ? 0 : Math.max(0, Math.min(len, msg.length));
                try {
                    OutputStream out = socket.getOutputStream();
                    // With nothing to send, the flush still runs and the step counts as sent with
                    // 0 bytes.
                    if (size > 0) {
                        out.write(msg, 0, size);
                    }
                    out.flush();
                    result.put("send_req_result", 0);
                    result.put("send_req_bytes", size);
                } catch (IOException e) {
                    result.put("send_req_result", -1);
                    return failCheck(result, 3, e);
                }

                try {
                    socket.setSoTimeout(CHECK_TIMEOUT_MS);
                    InputStream in = socket.getInputStream();
                    byte[] buffer = new byte[4096];
                    int read = in.read(buffer);
                    // start was set before sending, so this time covers the send plus the wait for
                    // the first bytes.
                    result.put("send_recv_time", (int) (System.currentTimeMillis() - start));
                    // The peer closing before sending any byte counts as a receive failure, step
                    // 4.
                    if (read < 0) {
                        result.put("recv_rsp_result", -1);
                        return failCheck(result, 4, new EOFException("closed by peer"));
                    }
                    int total = read;
                    // Only bytes already buffered are added; it does not wait for more, so an
                    // answer arriving in parts may be counted short.
                    while (in.available() > 0 && (read = in.read(buffer)) > 0) {
                        total += read;
                    }
                    result.put("recv_rsp_result", 0);
                    result.put("recv_rsp_bytes", total);
                } catch (IOException e) {
                    result.put("send_recv_time", (int) (System.currentTimeMillis() - start));
                    result.put("recv_rsp_result", -1);
                    return failCheck(result, 4, e);
                }
            } finally {
                try {
                    // The finally block closes the socket on every path, including the early
                    // returns from failCheck.
                    socket.close();
                } catch (IOException e) {
                    // closing a finished check
                }
            }
            // Reached only when no step returned early.
            result.put("error", 0);
            result.put("errstr", "");
        } catch (JSONException e) {
            // put with a non-null key and a plain value does not throw
        }
        return result.toString().getBytes(UTF_8);
    }

    private static byte[] failCheck(JSONObject result, int step, Exception e) throws JSONException {
        result.put("error", step);
        // String.valueOf turns a null exception message into the text "null".
        result.put("errstr", String.valueOf(e.getMessage()));
        return result.toString().getBytes(UTF_8);
    }

    private void onConnect(int handle) {
        SocketEventListener listener = mListener;
        if (listener != null) {
            listener.onConnect(handle);
        }
    }

    private void onRead(int handle, byte[] data) {
        SocketEventListener listener = mListener;
        if (listener != null) {
            listener.onRead(handle, data, data.length);
        }
    }

    private void onClose(int handle, int reason) {
        // The handle is removed before the listener runs, so inside onClose getStatus already
        // gives STATE_INVALID_HANDLE and write gives -1.
        mConnections.remove(handle);
        SocketEventListener listener = mListener;
        if (listener != null) {
            listener.onClose(handle, reason);
        }
    }

    /**
     * One socket and its state, shared between the reading thread (run, finish) and callers
     * (write, close). closed and closeReason are guarded by the Connection's lock.
     */
    private final class Connection {
        final int handle;
        final String ip;
        final int port;
        /**
         * The socket exists from construction, so close can close it even while connect is still
         * pending, which makes connect throw.
         */
        final Socket socket = new Socket();
        volatile int state = STATE_CONNECTING;
        private int closeReason;
        private boolean closed;

        Connection(int handle, String ip, int port) {
            this.handle = handle;
            this.ip = ip;
            this.port = port;
        }

        void run() {
            try {
                // A timeout gives CLOSE_CONN_TIMEOUT and any other failure gives CLOSE_CONN_FAIL;
                // finish replaces either with the close reason if close ran first.
                socket.connect(new InetSocketAddress(ip, port), CONNECT_TIMEOUT_MS);
                // Turns off Nagle's algorithm so small packets go out without delay.
                socket.setTcpNoDelay(true);
            } catch (SocketTimeoutException e) {
                finish(CLOSE_CONN_TIMEOUT);
                return;
            } catch (IOException e) {
                finish(CLOSE_CONN_FAIL);
                return;
            }
            // A close that came in after connect succeeded is honoured here: onConnect is not
            // called and the reason given to close is reported.
            synchronized (this) {
                if (closed) {
                    finish(closeReason);
                    return;
                }
                state = STATE_CONNECTED;
            }
            Network.this.onConnect(handle);
            int reason;
            try {
                DataInputStream in = new DataInputStream(socket.getInputStream());
                while (true) {
                    int length;
                    try {
                        // End of stream at a packet boundary means the peer closed the connection.
                        length = in.readInt();
                    } catch (EOFException e) {
                        reason = CLOSE_REMOTE_CLOSE;
                        break;
                    }
                    // The length counts its own 4 bytes, so anything under 4 is malformed; a
                    // length of exactly 4 is a packet with an empty body.
                    if (length < 4 || length > MAX_PACKET_SIZE) {
                        reason = CLOSE_PARSE_PDU;
                        break;
                    }
                    byte[] packet = new byte[length];
                    // The prefix is rebuilt so the listener gets the whole packet. Example: length
                    // 10 gives bytes 0, 0, 0, 10 followed by 6 bytes read from the stream.
                    packet[0] = (byte) (length >>> 24);
                    packet[1] = (byte) (length >>> 16);
                    packet[2] = (byte) (length >>> 8);
                    packet[3] = (byte) length;
                    // End of stream in the middle of a packet raises EOFException, which is
                    // reported as CLOSE_REMOTE_CLOSE.
                    in.readFully(packet, 4, length - 4);
                    // The listener runs on this reading thread, so a slow onRead delays the next
                    // read.
                    Network.this.onRead(handle, packet);
                }
            } catch (SocketTimeoutException e) {
                reason = CLOSE_TIMEOUT;
            } catch (EOFException e) {
                reason = CLOSE_REMOTE_CLOSE;
            } catch (IOException e) {
                // This includes the exception caused by close() closing the socket; finish then
                // reports the reason close recorded instead.
                reason = CLOSE_CLOSE;
            }
            finish(reason);
        }

        int write(byte[] data, int len) {
            // Writes are refused while connecting and after close.
            if (state != STATE_CONNECTED) {
                return -1;
            }
            try {
                OutputStream out = socket.getOutputStream();
                // Locking the stream keeps packets written from several threads from interleaving
                // their bytes.
                synchronized (out) {
                    out.write(data, 0, len);
                    out.flush();
                }
                return len;
            } catch (IOException e) {
                return -1;
            }
        }

        void close(int reason) {
            synchronized (this) {
                // Only the first close counts; later calls keep the first reason.
                if (closed) {
                    return;
                }
                closed = true;
                closeReason = reason;
            }
            try {
                // Closing the socket unblocks the reading thread's connect or read, and that
                // thread's finish sends the single onClose.
                socket.close();
            } catch (IOException e) {
                // the reading thread ends on the closed socket
            }
        }

        /**
         * Called only from the reading thread, once per connection. It marks the connection
         * closed, closes the socket again in case it is still open, and reports one reason to the
         * listener.
         */
        private void finish(int reason) {
            synchronized (this) {
                if (closed) {
                    // A close asked for here wins over the error the closed socket gave.
                    reason = closeReason;
                }
                closed = true;
                state = STATE_CLOSED;
            }
            try {
                socket.close();
            } catch (IOException e) {
                // already closed
            }
            Network.this.onClose(handle, reason);
        }
    }
}
