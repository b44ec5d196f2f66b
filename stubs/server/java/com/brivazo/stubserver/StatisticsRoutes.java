package com.brivazo.stubserver;

import com.google.gson.JsonObject;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.GZIPInputStream;

/**
 * The statistics collector ({@code /mobile/collect/android}, where UploadManager posts): each
 * posted line (one event) is kept in state "collect.<type>" (1 events, 2 network events, 3 device
 * info); the answer counts the lines held for the type.
 */
public class StatisticsRoutes implements StubServer.Part {

    public static final String COLLECT_PATH = "/mobile/collect/android";

    @Override
    public void register(StubServer server) {
        server.route(COLLECT_PATH, StatisticsRoutes::collect);
    }

    @SuppressWarnings("unchecked")
    static StubServer.Response collect(StubServer.Request request, StubServer server) throws IOException {
        String type = request.param("type");
        if (!"POST".equals(request.method) || type == null) {
            return StubServer.Response.json(FrameworkRoutes.status(4001, "no statistics"));
        }
        byte[] body = request.body;
        if ("gzip".equalsIgnoreCase(request.header("Content-Encoding"))) {
            try (GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(body))) {
                body = in.readAllBytes();
            }
        }
        List<String> lines = (List<String>) server.state
                .computeIfAbsent("collect." + type, k -> new CopyOnWriteArrayList<String>());
        for (String line : new String(body, StandardCharsets.UTF_8).split("\n")) {
            if (!line.isEmpty()) {
                lines.add(line);
            }
        }
        JsonObject answer = FrameworkRoutes.status(1001, "");
        JsonObject result = new JsonObject();
        result.addProperty("count", lines.size());
        answer.add("result", result);
        return StubServer.Response.json(answer);
    }
}
