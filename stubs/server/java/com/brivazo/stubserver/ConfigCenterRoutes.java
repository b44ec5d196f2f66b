package com.brivazo.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The config center (configcenter): a multiget of config values by key ("pids", comma-separated)
 * through the mwp API "mwp.darwin.multiget" v3 and its CDN path /ajax/multiget/3. Each key holds a
 * JSON value and the time it last changed; with "time" (the time of the caller's last answer) only
 * the keys changed since then come back. The answer's "data" holds the keys and "time", the time
 * now. POST /config/update (pid, value: JSON) changes a key, as the config console does. Seed:
 * seed/configcenter.json {"values": {key: value}}; state "config.values" (key → {value, time}).
 */
public class ConfigCenterRoutes implements StubServer.Part {

    public static final String CDN_PATH = "/ajax/multiget/3";
    public static final String UPDATE_PATH = "/config/update";

    @Override
    public void register(StubServer server) {
        Map<String, JsonObject> seeded = new ConcurrentHashMap<>();
        for (Map.Entry<String, JsonElement> e : server.seed.getAsJsonObject("configcenter")
                .getAsJsonObject("values").entrySet()) {
            seeded.put(e.getKey(), entry(e.getValue(), 1));
        }
        server.state.put("config.values", seeded);
        server.state.put("config.time", 1L);
        server.route(CDN_PATH, (request, s) -> {
            JsonObject body = new JsonObject();
            body.addProperty("ret", "SUCCESS");
            body.add("data", multiget(s, request.param("pids"), request.param("time")));
            return StubServer.Response.json(body);
        });
        MwpGatewayRoutes.api(server, "mwp.darwin.multiget", "3",
                call -> multiget(call.server, call.param("pids"), call.param("time")));
        server.route(UPDATE_PATH, (request, s) -> {
            String pid = request.param("pid");
            String value = request.param("value");
            if (pid == null || pid.isEmpty() || value == null) {
                return new StubServer.Response(400, "text/plain", "pid and value required".getBytes());
            }
            values(s).put(pid, entry(JsonParser.parseString(value), tick(s)));
            return StubServer.Response.json(multiget(s, pid, null));
        });
    }

    private static JsonObject multiget(StubServer server, String pids, String time) {
        long since = 0;
        if (time != null && !time.isEmpty()) {
            since = Long.parseLong(time);
        }
        Map<String, JsonObject> values = values(server);
        JsonObject data = new JsonObject();
        if (pids != null) {
            for (String pid : pids.split(",")) {
                JsonObject e = values.get(pid.trim());
                if (e != null && e.get("time").getAsLong() > since) {
                    data.add(pid.trim(), e.get("value"));
                }
            }
        }
        data.addProperty("time", String.valueOf(now(server)));
        return data;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, JsonObject> values(StubServer server) {
        return (Map<String, JsonObject>) server.state.get("config.values");
    }

    private static JsonObject entry(JsonElement value, long time) {
        JsonObject e = new JsonObject();
        e.add("value", value);
        e.addProperty("time", time);
        return e;
    }

    private static synchronized long tick(StubServer server) {
        long t = now(server) + 1;
        server.state.put("config.time", t);
        return t;
    }

    private static long now(StubServer server) {
        Object t = server.state.get("config.time");
        return t == null ? 0 : (Long) t;
    }
}
