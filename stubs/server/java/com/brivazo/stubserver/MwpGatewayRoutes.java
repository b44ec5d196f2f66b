package com.brivazo.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The mwp gateway: one path, {@code /gw/mwp?api=<name>&v=<version>}, that hands each call to the
 * handler registered for its API name and version (parts add theirs with {@link #api}). The
 * parameters arrive as JSON in "data" (query for GET, form body for POST); the protocol headers
 * (mw-appkey, mw-sign, mw-uid, mw-sid, ...) come with it. The answer is the gateway body
 * {"api", "v", "ret", "msg", "data"}. Seed: {@code seed/mwp.json} (users and their current sign),
 * kept in state "mwp.users" with the users of PeopleRoutes the gateway has met.
 */
public class MwpGatewayRoutes implements StubServer.Part {

    public static final String PATH = "/gw/mwp";

    /** A call as a handler sees it. */
    public static class Call {
        public String api;
        public String version;
        public JsonObject data;
        public StubServer.Request request;
        public StubServer server;

        public String param(String name) {
            JsonElement e = data.get(name);
            return e == null || e.isJsonNull() ? null : e.getAsString();
        }

        /**
         * The gateway user whose uid, uname or mobile is the given value; one PeopleRoutes holds
         * gets its gateway user from its profile when first met. Null for nobody.
         */
        public JsonObject user(String key) {
            if (key == null) {
                return null;
            }
            for (JsonElement e : users(server)) {
                JsonObject u = e.getAsJsonObject();
                if (key.equals(u.get("uid").getAsString()) || key.equals(u.get("uname").getAsString())
                        || key.equals(u.get("mobile").getAsString())) {
                    return u;
                }
            }
            JsonObject profile = AccountRoutes.byName(server, key);
            if (profile == null) {
                return null;
            }
            JsonObject u = new JsonObject();
            u.addProperty("uid", profile.get("userId").getAsString());
            for (String k : new String[]{"uname", "mobile", "avatar", "sign"}) {
                u.addProperty(k, PeopleRoutes.str(profile, k));
            }
            u.addProperty("areaCode", "86");
            u.addProperty("gender", 0);
            u.addProperty("city", "");
            users(server).add(u);
            return u;
        }

        /**
         * The logged-in user of the call (mw-uid) when its mw-sid is the user's current sign;
         * otherwise the call fails with the gateway's session error.
         */
        public JsonObject sessionUser() throws Fail {
            JsonObject u = user(request.header("mw-uid"));
            if (u == null || !currentSign(server, u).equals(request.header("mw-sid"))) {
                throw new Fail("FAIL_BIZ_SESSION_INVALID", "登录已过期，请重新登录");
            }
            return u;
        }
    }

    /** A failed call: the gateway's ret code and message. */
    public static class Fail extends Exception {
        public final String ret;

        public Fail(String ret, String msg) {
            super(msg);
            this.ret = ret;
        }
    }

    /** Computes the "data" of a successful answer, or throws Fail. */
    public interface Api {
        Object handle(Call call) throws Fail;
    }

    /** Registers the handler of an API name and version. */
    @SuppressWarnings("unchecked")
    public static void api(StubServer server, String name, String version, Api api) {
        ((Map<String, Api>) server.state.computeIfAbsent("mwp.apis", k -> new ConcurrentHashMap<String, Api>()))
                .put(name + "/" + version, api);
    }

    /** The gateway's users: the seed's, and those other parts add (e.g. registrations). */
    public static JsonArray users(StubServer server) {
        return (JsonArray) server.state.computeIfAbsent("mwp.users",
                k -> server.seed.getAsJsonObject("mwp").getAsJsonArray("users").deepCopy());
    }

    /** The sign a user's session holds now: the last one issued, else the seed's. */
    public static String currentSign(StubServer server, JsonObject user) {
        Object sign = server.state.get("mwp.sign." + user.get("uid").getAsString());
        return sign != null ? sign.toString() : user.get("sign").getAsString();
    }

    @Override
    public void register(StubServer server) {
        server.route(PATH, (request, s) -> StubServer.Response.json(answer(request, s)));

        // the logged-in user's base profile.
        api(server, "mwp.apollo.profile.userinfo.getBaseUserInfo", "1", call -> {
            JsonObject u = call.sessionUser();
            JsonObject data = new JsonObject();
            for (String key : new String[]{"uid", "uname", "avatar", "mobile", "city"}) {
                data.add(key, u.get(key));
            }
            data.add("gender", u.get("gender"));
            return data;
        });
    }

    @SuppressWarnings("unchecked")
    private static JsonObject answer(StubServer.Request request, StubServer server) {
        Call call = new Call();
        call.api = request.param("api");
        call.version = request.param("v");
        call.request = request;
        call.server = server;
        JsonObject body = new JsonObject();
        body.addProperty("api", call.api);
        body.addProperty("v", call.version);
        try {
            Map<String, Api> apis = (Map<String, Api>) server.state.get("mwp.apis");
            Api api = apis == null ? null : apis.get(call.api + "/" + call.version);
            if (api == null) {
                throw new Fail("FAIL_SYS_API_NOT_FOUNDED", "接口不存在");
            }
            if (request.header("mw-appkey") == null || request.header("mw-sign") == null) {
                throw new Fail("FAIL_SYS_ILLEGAL_SIGN", "非法签名");
            }
            String data = request.param("data");
            call.data = data == null || data.isEmpty() ? new JsonObject() : JsonParser.parseString(data).getAsJsonObject();
            Object result = api.handle(call);
            body.addProperty("ret", "SUCCESS");
            body.addProperty("msg", "调用成功");
            body.add("data", result instanceof JsonElement ? (JsonElement) result
                    : JsonParser.parseString(new com.google.gson.Gson().toJson(result)));
        } catch (Fail f) {
            body.addProperty("ret", f.ret);
            body.addProperty("msg", f.getMessage());
        }
        return body;
    }
}
