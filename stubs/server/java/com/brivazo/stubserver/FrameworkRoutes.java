package com.brivazo.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The framework's calls: the IP service (HTTP DNS look-ups, speed and diagnosis feedback) and the
 * root path the HTTP DNS speed test probes. Host IPs come from seed/ipservice.json; feedback posts
 * are kept in state "ipservice.feedback" (a list of {type, body}).
 */
public class FrameworkRoutes implements StubServer.Part {

    @Override
    public void register(StubServer server) {
        server.route("/ipservice", FrameworkRoutes::ipService);
        server.route("/", FrameworkRoutes::probe);
    }

    static JsonObject status(int code, String msg) {
        JsonObject status = new JsonObject();
        status.addProperty("code", code);
        status.addProperty("msg", msg);
        JsonObject answer = new JsonObject();
        answer.add("status", status);
        return answer;
    }

    @SuppressWarnings("unchecked")
    static StubServer.Response ipService(StubServer.Request request, StubServer server) {
        String func = request.param("func");
        if ("dns_resolver".equals(func)) {
            return StubServer.Response.json(resolve(request, server.seed.getAsJsonObject("ipservice")));
        }
        if ("feedback".equals(func)) {
            List<JsonObject> feedback = (List<JsonObject>) server.state.computeIfAbsent("ipservice.feedback",
                    k -> new CopyOnWriteArrayList<JsonObject>());
            JsonObject entry = new JsonObject();
            entry.addProperty("type", request.param("type"));
            String body = request.bodyText();
            try {
                entry.add("body", JsonParser.parseString(body));
            } catch (RuntimeException e) {
                return StubServer.Response.json(status(4001, "反馈内容不是 JSON"));
            }
            feedback.add(entry);
            JsonObject answer = status(1001, "正常");
            answer.addProperty("result", feedback.size());
            return StubServer.Response.json(answer);
        }
        return StubServer.Response.json(status(4004, "未知的 func: " + func));
    }

    /**
     * One dns entry for each asked domain the seed knows; the IP service's own IPs as well.
     */
    static JsonObject resolve(StubServer.Request request, JsonObject seed) {
        String domains = request.param("domains");
        if (domains == null || domains.isEmpty()) {
            return status(4002, "缺少 domains");
        }
        JsonObject hosts = seed.getAsJsonObject("hosts");
        JsonArray dns = new JsonArray();
        for (String domain : domains.split(",")) {
            JsonElement ips = hosts.get(domain.trim().toLowerCase());
            if (ips == null) {
                continue;
            }
            JsonObject entry = new JsonObject();
            entry.addProperty("domain", domain.trim());
            entry.add("ips", ips);
            entry.add("timeout", seed.get("timeout"));
            entry.add("maxItems", seed.get("maxItems"));
            dns.add(entry);
        }
        JsonObject result = new JsonObject();
        result.add("dns", dns);
        result.add("ipservice", seed.get("ipservice"));
        result.add("ipservice_port", seed.get("ipservicePort"));
        JsonObject answer = status(1001, "正常");
        answer.add("result", result);
        return answer;
    }

    /**
     * The speed test's probe: answers with the host it was asked for.
     */
    static StubServer.Response probe(StubServer.Request request, StubServer server) {
        String host = request.header("Host");
        return new StubServer.Response(200, "text/plain; charset=utf-8",
                (host == null ? "" : host).getBytes(StandardCharsets.UTF_8));
    }
}
