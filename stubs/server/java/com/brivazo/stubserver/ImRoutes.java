package com.brivazo.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Instant messages (seed: im.json): the iauth call that gives a signed-in app user their IM user
 * id, a token and the IM server's address, the upload of a chat image, and the IM server itself (ImServer, a socket server
 * started and stopped with this one). The app users and their signs are PeopleRoutes' users; the
 * seed gives a few of them their IM role and starts a few conversations. Every app user, one made
 * during a run too, is the IM user "im" + their user id.
 */
public class ImRoutes implements StubServer.Part {
    static final String KEY_STATE = "im.state";

    /** An IM user: their id, the app user they are, how they show. */
    static final class ImUser {
        String imUid;
        String appUid;
        String name;
        String avatar;
        int role;
    }

    static final class Message {
        int msgId;
        String fromId;
        int msgType;
        byte[] content;
        int createTime;
    }

    /** The conversation of two users: its messages, and per user the unread count and whether they deleted it. */
    static final class Session {
        String id;
        String a;
        String b;
        int createTime;
        final List<Message> messages = new CopyOnWriteArrayList<>();
        final Map<String, Integer> unread = new ConcurrentHashMap<>();
        final Set<String> hidden = ConcurrentHashMap.newKeySet();

        boolean has(String user) {
            return a.equals(user) || b.equals(user);
        }

        String other(String user) {
            return a.equals(user) ? b : a;
        }

        synchronized Message add(String from, int msgType, byte[] content) {
            Message m = new Message();
            m.msgId = messages.size() + 1;
            m.fromId = from;
            m.msgType = msgType;
            m.content = content;
            m.createTime = (int) (System.currentTimeMillis() / 1000);
            messages.add(m);
            unread.merge(other(from), 1, Integer::sum);
            hidden.clear();
            return m;
        }

        Message last() {
            return messages.isEmpty() ? null : messages.get(messages.size() - 1);
        }

        int version() {
            return messages.size();
        }

        int unread(String user) {
            return unread.getOrDefault(user, 0);
        }

        void read(String user) {
            unread.put(user, 0);
        }

        void hide(String user) {
            hidden.add(user);
            unread.put(user, 0);
        }
    }

    /** Users, issued logins and conversations. */
    public static final class State {
        final Map<String, ImUser> usersByIm = new ConcurrentHashMap<>();
        final Map<String, ImUser> usersByApp = new ConcurrentHashMap<>();
        /** The sign each IM user's iauth was answered for: the socket login must carry it. */
        final Map<String, String> issued = new ConcurrentHashMap<>();
        final Map<String, Session> sessions = new ConcurrentHashMap<>();
        public ImServer server;
        StubServer stub;

        ImUser imUser(String imUid) {
            ImUser user = imUid == null ? null : usersByIm.get(imUid);
            return user != null || imUid == null || !imUid.startsWith("im") ? user : byApp(imUid.substring(2));
        }

        /** The app user's IM user, made from PeopleRoutes' user the first time it is asked for. */
        synchronized ImUser byApp(String appUid) {
            JsonObject p = appUid == null || usersByApp.containsKey(appUid) ? null : PeopleRoutes.users(stub).get(appUid);
            if (p != null) {
                ImUser user = new ImUser();
                user.imUid = "im" + appUid;
                user.appUid = appUid;
                user.role = p.has("identity") ? p.get("identity").getAsInt() : 0;
                user.name = p.get("uname").getAsString();
                user.avatar = p.has("avatar") ? p.get("avatar").getAsString() : "";
                usersByIm.put(user.imUid, user);
                usersByApp.put(appUid, user);
            }
            return appUid == null ? null : usersByApp.get(appUid);
        }

        boolean tokenIssued(String imUid, String token) {
            return token != null && !token.isEmpty() && token.equals(issued.get(imUid));
        }

        /** The two users' session, made when they have none. */
        synchronized Session session(String u1, String u2) {
            String id = u1.compareTo(u2) < 0 ? "p2p_" + u1 + "_" + u2 : "p2p_" + u2 + "_" + u1;
            return sessions.computeIfAbsent(id, k -> {
                Session s = new Session();
                s.id = k;
                s.a = u1;
                s.b = u2;
                s.createTime = (int) (System.currentTimeMillis() / 1000);
                return s;
            });
        }

        /** The user's sessions with a message that they haven't deleted, the latest first. */
        List<Session> sessionsOf(String user) {
            List<Session> list = new ArrayList<>();
            for (Session s : sessions.values()) {
                if (s.has(user) && !s.hidden.contains(user) && s.last() != null) {
                    list.add(s);
                }
            }
            list.sort(Comparator.comparingInt((Session s) -> s.last().createTime).reversed()
                    .thenComparing(s -> s.id));
            return list;
        }
    }

    public static State state(StubServer server) {
        return (State) server.state.get(KEY_STATE);
    }

    /** The chat screen's link to the app user: their IM user id, as the IM server knows them. */
    static String talkLink(String appUid) {
        return "uni://talk?userId=im" + appUid;
    }

    @Override
    public void register(StubServer server) {
        JsonObject seed = server.seed.getAsJsonObject("im");
        State state = new State();
        state.stub = server;
        JsonObject people = server.seed.getAsJsonObject("people");
        for (JsonElement e : seed.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject();
            ImUser user = new ImUser();
            user.imUid = u.get("imUid").getAsString();
            user.appUid = u.get("appUid").getAsString();
            user.role = u.get("role").getAsInt();
            for (JsonElement p : people.getAsJsonArray("users")) {
                if (p.getAsJsonObject().get("userId").getAsString().equals(user.appUid)) {
                    user.name = p.getAsJsonObject().get("uname").getAsString();
                    user.avatar = p.getAsJsonObject().get("avatar").getAsString();
                }
            }
            state.usersByIm.put(user.imUid, user);
            state.usersByApp.put(user.appUid, user);
        }
        long now = System.currentTimeMillis() / 1000;
        for (JsonElement e : seed.getAsJsonArray("conversations")) {
            JsonObject c = e.getAsJsonObject();
            Session s = state.session(c.get("a").getAsString(), c.get("b").getAsString());
            for (JsonElement me : c.getAsJsonArray("messages")) {
                JsonObject m = me.getAsJsonObject();
                Message msg = s.add(m.get("from").getAsString(), m.get("type").getAsInt(),
                        m.get("content").getAsString().getBytes(StandardCharsets.UTF_8));
                msg.createTime = (int) (now - m.get("minutesAgo").getAsInt() * 60L);
            }
        }
        server.state.put(KEY_STATE, state);
        server.onStart.add(() -> {
            try {
                state.server = new ImServer(state);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        });
        server.onStop.add(() -> {
            if (state.server != null) {
                state.server.stop();
            }
        });
        server.route("/app/im/v1/im/iauth", (req, s) -> iauth(req, s, state));
        server.route("/app/twitter/v3/twitter/imageupload", WebRoutes::imageUpload);
    }

    /**
     * The signed-in app user's IM user id, a token and the IM server's address
     * ("priorIp:backupIp:port"); the login on the socket then carries the sign this was asked with.
     */
    private static StubServer.Response iauth(StubServer.Request req, StubServer server, State state) {
        JsonObject viewer = PeopleRoutes.viewer(req, server);
        ImUser user = viewer == null ? null : state.byApp(viewer.get("userId").getAsString());
        if (user == null || state.server == null) {
            return StubServer.Response.json(FrameworkRoutes.status(4010, "请先登录"));
        }
        state.issued.put(user.imUid, req.param("sign"));
        String host = "127.0.0.1:127.0.0.1:" + state.server.port();
        JsonObject result = new JsonObject();
        result.addProperty("token", UUID.randomUUID().toString());
        result.addProperty("dao", "");
        result.addProperty("serviceHost", host);
        result.addProperty("serviceHostBackup", host);
        result.addProperty("isservice", 0);
        result.addProperty("userId", user.imUid);
        JsonObject body = FrameworkRoutes.status(1001, "");
        body.add("result", result);
        return StubServer.Response.json(body);
    }
}
