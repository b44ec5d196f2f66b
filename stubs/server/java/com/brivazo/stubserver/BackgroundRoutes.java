/*
 * Registers three kinds of route on the shared StubServer and keeps their effects in server.state:
 * download counters are merged per file name, and crash reports build up in one list shared by
 * every later call. Houston groups are worked out afresh from the seed on each call, so the same
 * held versions always give the same answer.
 */
package com.brivazo.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The background jobs' calls: file downloads ({@code /download/<name>}, the files of
 * seed/background.json "files"; each fetch is counted in state "download.count.<name>"), crash
 * reports ({@code /mobile/crash_log/android}, the posted form kept in state "crash.reports") and
 * the houston settings API on the mwp gateway ({@code mwp.houston.updateGroups} 1: the seed groups
 * whose version differs from the one the client holds).
 */
public class BackgroundRoutes implements StubServer.Part {

    public static final String CRASH_PATH = "/mobile/crash_log/android";

    @Override
    public void register(StubServer server) {
        JsonObject seed = server.seed.getAsJsonObject("background");
        // One route per file name in the seed; the lambda captures the name, and download looks
        // the content up again on each fetch.
        for (Map.Entry<String, JsonElement> file : seed.getAsJsonObject("files").entrySet()) {
            final String name = file.getKey();
            server.route("/download/" + name, (request, s) -> download(name, s));
        }
        server.route(CRASH_PATH, BackgroundRoutes::crashReport);
        MwpGatewayRoutes.api(server, "mwp.houston.updateGroups", "1", BackgroundRoutes::houstonGroups);
    }

    static StubServer.Response download(String name, StubServer server) {
        // merge puts 1 on the first fetch and adds 1 after that: three fetches of a.txt leave
        // download.count.a.txt at 3.
        server.state.merge("download.count." + name, 1, (a, b) -> (Integer) a + (Integer) b);
        String content = server.seed.getAsJsonObject("background").getAsJsonObject("files").get(name).getAsString();
        return new StubServer.Response(200, "application/octet-stream", content.getBytes(StandardCharsets.UTF_8));
    }

    @SuppressWarnings("unchecked")
    static StubServer.Response crashReport(StubServer.Request request, StubServer server) {
        // A GET, or a POST without a stack parameter, answers status 4001 and stores nothing.
        if (!"POST".equals(request.method) || request.param("stack") == null) {
            return StubServer.Response.json(FrameworkRoutes.status(4001, "no crash report"));
        }
        // computeIfAbsent creates the list once; as a CopyOnWriteArrayList it takes reports from
        // concurrent requests without a lock.
        List<Map<String, String>> reports = (List<Map<String, String>>) server.state
                .computeIfAbsent("crash.reports", k -> new CopyOnWriteArrayList<Map<String, String>>());
        reports.add(new LinkedHashMap<>(request.params));
        JsonObject answer = FrameworkRoutes.status(1001, "");
        JsonObject result = new JsonObject();
        // The count is the list's size after this report, so the first report answers 1.
        result.addProperty("count", reports.size());
        answer.add("result", result);
        return StubServer.Response.json(answer);
    }

    static Object houstonGroups(MwpGatewayRoutes.Call call) {
        JsonObject houston = call.server.seed.getAsJsonObject("background").getAsJsonObject("houston");
        // A missing or non-object groups field counts as holding nothing, so every seed group
        // comes back.
        JsonObject held = call.data.has("groups") && call.data.get("groups").isJsonObject()
                ? call.data.getAsJsonObject("groups") : new JsonObject();
        JsonObject groups = new JsonObject();
        for (Map.Entry<String, JsonElement> e : houston.getAsJsonObject("groups").entrySet()) {
            JsonObject group = e.getValue().getAsJsonObject();
            String version = group.get("version").getAsString();
            JsonElement heldVersion = held.get(e.getKey());
            // Example: seed group theme at version 3; a client holding theme 3 gets nothing for
            // it, one holding 2, null or no entry gets MODIFY with version 3 and the seed's data.
            if (heldVersion != null && !heldVersion.isJsonNull() && version.equals(heldVersion.getAsString())) {
                continue;
            }
            JsonObject change = new JsonObject();
            change.addProperty("action", "MODIFY");
            change.addProperty("version", version);
            change.add("data", group.get("data"));
            groups.add(e.getKey(), change);
        }
        JsonObject data = new JsonObject();
        // The top-level version is always the seed's, whatever the client sent.
        data.addProperty("version", houston.get("version").getAsString());
        data.add("groups", groups);
        return data;
    }
}
