package com.brivazo.stubserver;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the IM server (it can't be had here): a socket server on 127.0.0.1 at a free port
 * speaking the app's packet protocol (improtocol): a 40-byte header (length, version, flag,
 * service id, command id, two server numbers, client handle, user id, server time, sequence
 * number, reserved, app id) and a body of big-endian ints, shorts, bytes and length-prefixed
 * UTF-8 strings. It logs users in with the sign their iauth call was answered for (ImRoutes),
 * keeps the sessions and message history of each pair of users, delivers a message to the other
 * user's connections and acknowledges it to the sender, and answers read acks, session lists,
 * user infos and history pages from ImRoutes' state; pushP2P sends a P2P push as the push service
 * would.
 */
public class ImServer {
    static final int SID_LOGIN = 2, SID_BUDDY = 3, SID_MSG = 4, SID_CINFO = 6, SID_GENERAL = 7, SID_SESSION = 12;

    private final ImRoutes.State state;
    private final ServerSocket serverSocket;
    /** Logged-in connections by IM user id. */
    private final Map<String, List<Conn>> online = new ConcurrentHashMap<>();
    private final List<Conn> conns = new CopyOnWriteArrayList<>();
    /** Every packet received, as "sid/cid", in order (tests read it). */
    public final List<String> received = new CopyOnWriteArrayList<>();

    ImServer(ImRoutes.State state) throws IOException {
        this.state = state;
        serverSocket = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        Thread accept = new Thread(this::acceptLoop, "ImServer-accept");
        accept.setDaemon(true);
        accept.start();
    }

    public int port() {
        return serverSocket.getLocalPort();
    }

    public void stop() {
        try {
            serverSocket.close();
        } catch (IOException e) {
            // already closed
        }
        for (Conn conn : conns) {
            conn.close();
        }
    }

    /** Drops every connection of the user, as a lost network would; the app reconnects. */
    public void dropConnections(String imUserId) {
        List<Conn> list = online.remove(imUserId);
        if (list != null) {
            for (Conn conn : list) {
                conn.close();
            }
        }
    }

    /** Whether the user has a logged-in connection now. */
    public boolean isOnline(String imUserId) {
        List<Conn> list = online.get(imUserId);
        return list != null && !list.isEmpty();
    }

    private void acceptLoop() {
        while (!serverSocket.isClosed()) {
            try {
                Conn conn = new Conn(serverSocket.accept());
                conns.add(conn);
                Thread t = new Thread(conn::readLoop, "ImServer-conn");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    /** Reads a body's fields in order. */
    static final class In {
        private final DataInputStream in;

        In(byte[] bytes, int offset) {
            in = new DataInputStream(new ByteArrayInputStream(bytes, offset, bytes.length - offset));
        }

        int i() throws IOException {
            return in.readInt();
        }

        int b() throws IOException {
            return in.readUnsignedByte();
        }

        short s() throws IOException {
            return in.readShort();
        }

        byte[] bytes() throws IOException {
            byte[] b = new byte[Math.max(in.readInt(), 0)];
            in.readFully(b);
            return b;
        }

        String str() throws IOException {
            return new String(bytes(), StandardCharsets.UTF_8);
        }
    }

    /** Writes a body's fields in order. */
    static final class Out {
        final ByteArrayOutputStream buf = new ByteArrayOutputStream();

        Out i(int v) {
            buf.write(v >>> 24);
            buf.write(v >>> 16);
            buf.write(v >>> 8);
            buf.write(v);
            return this;
        }

        Out b(int v) {
            buf.write(v);
            return this;
        }

        Out s(int v) {
            buf.write(v >>> 8);
            buf.write(v);
            return this;
        }

        Out bytes(byte[] v) {
            i(v.length);
            buf.write(v, 0, v.length);
            return this;
        }

        Out str(String v) {
            return bytes(v == null ? new byte[0] : v.getBytes(StandardCharsets.UTF_8));
        }
    }

    /** One client connection; userId is set once its login is accepted. */
    final class Conn {
        final Socket socket;
        volatile String userId;

        Conn(Socket socket) {
            this.socket = socket;
        }

        void readLoop() {
            try (InputStream raw = socket.getInputStream()) {
                DataInputStream in = new DataInputStream(raw);
                while (true) {
                    int length;
                    try {
                        length = in.readInt();
                    } catch (EOFException e) {
                        break;
                    }
                    if (length < 40) {
                        break;
                    }
                    byte[] packet = new byte[length];
                    in.readFully(packet, 4, length - 4);
                    ByteBuffer h = ByteBuffer.wrap(packet);
                    int sid = h.getShort(8);
                    int cid = h.getShort(10);
                    received.add(sid + "/" + cid);
                    handle(this, sid, cid, h.getInt(28), new In(packet, 40));
                }
            } catch (IOException e) {
                // the connection ended
            } finally {
                close();
            }
        }

        synchronized void send(int sid, int cid, int seq, Out body) {
            byte[] b = body.buf.toByteArray();
            ByteBuffer h = ByteBuffer.allocate(40 + b.length);
            h.putInt(40 + b.length).putShort((short) 0x012C).putShort((short) 0)
                    .putShort((short) sid).putShort((short) cid).putShort((short) 0).putShort((short) 0)
                    .putInt(0).putInt(0).putInt((int) (System.currentTimeMillis() / 1000)).putInt(seq)
                    .putInt(0).putInt(0).put(b);
            try {
                OutputStream out = socket.getOutputStream();
                out.write(h.array());
                out.flush();
            } catch (IOException e) {
                close();
            }
        }

        void close() {
            if (userId != null) {
                List<Conn> list = online.get(userId);
                if (list != null) {
                    list.remove(this);
                }
            }
            conns.remove(this);
            try {
                socket.close();
            } catch (IOException e) {
                // already closed
            }
        }
    }

    private void handle(Conn conn, int sid, int cid, int seq, In in) throws IOException {
        if (sid == SID_GENERAL && cid == 1) {
            conn.send(SID_GENERAL, 1, seq, new Out());
            return;
        }
        if (sid == SID_LOGIN && cid == 3) {
            login(conn, seq, in);
            return;
        }
        String me = conn.userId;
        if (me == null) {
            // Nothing but a heartbeat or a login is answered before the login is accepted.
            return;
        }
        switch (sid * 1000 + cid) {
            case SID_BUDDY * 1000 + 118:
                usersInfo(conn, seq, in);
                break;
            case SID_BUDDY * 1000 + 128:
                conn.send(SID_BUDDY, 129, seq, new Out().i(0).i(0));
                break;
            case SID_BUDDY * 1000 + 1:
                conn.send(SID_BUDDY, 2, seq, new Out().i(0).i(0));
                break;
            case SID_SESSION * 1000 + 3: {
                Out out = new Out();
                List<ImRoutes.Session> sessions = state.sessionsOf(me);
                out.i(sessions.size());
                for (ImRoutes.Session s : sessions) {
                    recent(out, s, me);
                }
                conn.send(SID_SESSION, 4, seq, out);
                break;
            }
            case SID_SESSION * 1000 + 1:
                createSessions(conn, seq, in, me);
                break;
            case SID_SESSION * 1000 + 7: {
                ImRoutes.Session s = state.sessions.get(in.str());
                if (s != null && s.has(me)) {
                    conn.send(SID_SESSION, 8, seq, recent(new Out(), s, me));
                }
                break;
            }
            case SID_SESSION * 1000 + 5: {
                int type = in.i();
                String sessionId = in.str();
                in.str();
                String peer = in.str();
                ImRoutes.Session s = state.sessions.get(sessionId);
                boolean found = s != null && s.has(me);
                if (found) {
                    s.hide(me);
                }
                conn.send(SID_SESSION, 6, seq, new Out().i(found ? 0 : 1).i(type).str(sessionId).str(peer)
                        .str(found ? "" : "会话不存在"));
                break;
            }
            case SID_MSG * 1000 + 27:
                sendMessage(conn, seq, in);
                break;
            case SID_MSG * 1000 + 29: {
                in.str();
                ImRoutes.Session s = state.sessions.get(in.str());
                if (s != null && s.has(me)) {
                    s.read(me);
                }
                break;
            }
            case SID_MSG * 1000 + 30:
                history(conn, seq, in);
                break;
            case SID_CINFO * 1000 + 1:
                conn.send(SID_CINFO, 2, seq, new Out().i(0));
                break;
            default:
                // receive acks (4/28) and monitor uploads (9/3) need no answer
                break;
        }
    }

    /** Accepts the user when the token is the sign their iauth call was answered for. */
    private void login(Conn conn, int seq, In in) throws IOException {
        String userId = in.str();
        String token = in.str();
        int now = (int) (System.currentTimeMillis() / 1000);
        ImRoutes.ImUser user = state.imUser(userId);
        if (user == null || !state.tokenIssued(userId, token)) {
            conn.send(SID_LOGIN, 4, seq, new Out().i(now).i(6).str("token无效"));
            return;
        }
        conn.userId = userId;
        online.computeIfAbsent(userId, k -> new CopyOnWriteArrayList<>()).add(conn);
        conn.send(SID_LOGIN, 4, seq, new Out().i(now).i(0).str(user.name).str(user.avatar).i(user.role).str(""));
    }

    private void usersInfo(Conn conn, int seq, In in) throws IOException {
        int n = in.i();
        List<ImRoutes.ImUser> found = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            ImRoutes.ImUser u = state.imUser(in.str());
            in.i();
            if (u != null) {
                found.add(u);
            }
        }
        Out out = new Out().i(0).i(found.size());
        for (ImRoutes.ImUser u : found) {
            user(out, u);
        }
        conn.send(SID_BUDDY, 119, seq, out);
    }

    private void createSessions(Conn conn, int seq, In in, String me) throws IOException {
        int n = in.i();
        List<ImRoutes.Session> created = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            String target = in.str();
            in.i();
            if (state.imUser(target) != null && !target.equals(me)) {
                created.add(state.session(me, target));
            }
        }
        Out out = new Out();
        if (created.isEmpty()) {
            out.i(1).str("用户不存在");
        } else {
            out.i(0).i(created.size());
            for (ImRoutes.Session s : created) {
                recent(out, s, me);
            }
            out.str("");
        }
        conn.send(SID_SESSION, 2, seq, out);
    }

    /** A PEUser: id, version, role, name, avatar, ext (the app user id). */
    private static void user(Out out, ImRoutes.ImUser u) {
        out.str(u.imUid).i(1).i(u.role).str(u.name).str(u.avatar).str("{\"realId\":\"" + u.appUid + "\"}");
    }

    /** A PERecent: the session as the user sees it, then the other user. */
    private Out recent(Out out, ImRoutes.Session s, String me) {
        ImRoutes.Message last = s.last();
        ImRoutes.ImUser other = state.imUser(s.other(me));
        out.str(s.id).i(s.version()).str(other.imUid).i(10).i(other.role)
                .i(last == null ? 0 : last.msgId)
                .str(last == null ? "" : new String(last.content, StandardCharsets.UTF_8))
                .i(last == null ? 0 : last.msgType)
                .str(last == null ? "" : state.imUser(last.fromId).name)
                .i(s.unread(me))
                .i(last == null ? s.createTime : last.createTime)
                .i(0);
        out.i(10);
        user(out, other);
        return out;
    }

    /** Stores the message, acknowledges it to the sender and hands it to the receiver's connections. */
    private void sendMessage(Conn conn, int seq, In in) throws IOException {
        String sessionId = in.str();
        in.i();
        in.i();
        in.str();
        String pushName = in.str();
        in.s();
        int msgType = in.b();
        int renderType = in.b();
        byte[] content = in.bytes();
        ImRoutes.Session s = state.sessions.get(sessionId);
        Out ack = new Out().str(sessionId);
        if (s == null || !s.has(conn.userId)) {
            conn.send(SID_MSG, 28, seq, ack.i(0).i(0).i(0).i(0).i(1).str("会话不存在"));
            return;
        }
        ImRoutes.Message m = s.add(conn.userId, msgType, content);
        conn.send(SID_MSG, 28, seq, ack.i(m.msgId).i(m.createTime).i(0).i(s.version()).i(0).str(""));
        deliver(s, m, pushName, renderType);
    }

    /**
     * What the other user's client does when they send: the message is stored in the two users'
     * session and handed to the receiver's connections.
     */
    public void post(String fromImUid, String toImUid, int msgType, String content) {
        ImRoutes.Session s = state.session(fromImUid, toImUid);
        ImRoutes.Message m = s.add(fromImUid, msgType, content.getBytes(StandardCharsets.UTF_8));
        deliver(s, m, state.imUser(fromImUid).name, 0);
    }

    /**
     * What the push service does for a promotion (the hot and circular tabs' banner): a P2P push
     * (4/32: sender, no session, content) to each of the user's connections; false when they have
     * none.
     */
    public boolean pushP2P(String fromId, String toImUid, String content) {
        List<Conn> targets = online.getOrDefault(toImUid, Collections.emptyList());
        for (Conn target : targets) {
            target.send(SID_MSG, 32, 0, new Out().str(fromId).str("").str(content));
        }
        return !targets.isEmpty();
    }

    private void deliver(ImRoutes.Session s, ImRoutes.Message m, String pushName, int renderType) {
        List<Conn> targets = online.get(s.other(m.fromId));
        if (targets != null) {
            for (Conn target : targets) {
                target.send(SID_MSG, 27, 0, new Out().str(s.id).i(m.createTime).i(m.msgId).str(m.fromId)
                        .str(pushName).s(4).b(m.msgType).b(renderType).bytes(m.content).i(0).i(s.version()));
            }
        }
    }

    /**
     * A page of the session's messages before (direction 1) or after (2) the offset message id,
     * the newest first, at most size of them.
     */
    private void history(Conn conn, int seq, In in) throws IOException {
        in.str();
        String sessionId = in.str();
        int offset = in.i();
        int size = in.i();
        int direction = in.i();
        ImRoutes.Session s = state.sessions.get(sessionId);
        List<ImRoutes.Message> page = new ArrayList<>();
        if (s != null && s.has(conn.userId)) {
            List<ImRoutes.Message> all = new ArrayList<>(s.messages);
            Collections.reverse(all);
            for (ImRoutes.Message m : all) {
                if (page.size() < size && (direction == 2 ? m.msgId > offset : m.msgId < offset)) {
                    page.add(m);
                }
            }
        }
        Out out = new Out().str(sessionId).i(page.size());
        for (ImRoutes.Message m : page) {
            out.str(m.fromId).i(m.createTime).b(m.msgType).i(m.msgId).bytes(m.content);
        }
        conn.send(SID_MSG, 31, seq, out);
    }
}
