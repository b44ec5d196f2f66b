package com.brivazo.stubserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the app's servers (they can't be had here): a JDK HTTP server on 127.0.0.1 at a
 * free port, started in-process by the start and by tests. It keeps what requests store in memory
 * and computes each answer from the request and that state, starting from the seed data in
 * stubs/server/seed/ (one JSON file a part: {@code seed.get("<file name without .json>")}).
 * Each part of the app registers the paths its jobs call in a class of its own, listed in PARTS.
 */
public class StubServer {
    /** A path's handler: computes the answer from the request and the server's state. */
    public interface Route {
        Response handle(Request request, StubServer server) throws Exception;
    }

    /** Registers a part's routes. */
    public interface Part {
        void register(StubServer server);
    }

    /** The parts whose routes the server answers; each part adds its own line. */
    static final String[] PARTS = {
            "com.brivazo.stubserver.WelcomeRoutes",
            "com.brivazo.stubserver.MwpGatewayRoutes",
            "com.brivazo.stubserver.FrameworkRoutes",
            "com.brivazo.stubserver.BackgroundRoutes",
            "com.brivazo.stubserver.ImageRoutes",
            "com.brivazo.stubserver.ConfigCenterRoutes",
            "com.brivazo.stubserver.StatisticsRoutes",
            "com.brivazo.stubserver.HomeRoutes",
            "com.brivazo.stubserver.CircularRoutes",
            "com.brivazo.stubserver.PayRoutes",
            "com.brivazo.stubserver.OrderRoutes",
            "com.brivazo.stubserver.PeopleRoutes",
            "com.brivazo.stubserver.ImRoutes",
            "com.brivazo.stubserver.WebRoutes",
            "com.brivazo.stubserver.PublishRoutes",
            "com.brivazo.stubserver.AccountRoutes",
    };

    public static class Request {
        public String method;
        public String path;
        public final Map<String, String> params = new LinkedHashMap<>();
        public final Map<String, List<String>> headers = new LinkedHashMap<>();
        public byte[] body;

        public String param(String name) {
            return params.get(name);
        }

        public String header(String name) {
            for (Map.Entry<String, List<String>> e : headers.entrySet()) {
                if (e.getKey() != null && e.getKey().equalsIgnoreCase(name) && !e.getValue().isEmpty()) {
                    return e.getValue().get(0);
                }
            }
            return null;
        }

        public String bodyText() {
            return body == null ? "" : new String(body, StandardCharsets.UTF_8);
        }
    }

    public static class Response {
        public final int status;
        public final String contentType;
        public final byte[] body;

        public Response(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        public static Response json(Object json) {
            return new Response(200, "application/json; charset=utf-8",
                    String.valueOf(json).getBytes(StandardCharsets.UTF_8));
        }
    }

    private final Map<String, Route> routes = new ConcurrentHashMap<>();
    /** What requests have stored, by key; parts keep their own keys. */
    public final Map<String, Object> state = new ConcurrentHashMap<>();
    /** Every request answered, in order (tests read it). */
    public final List<Request> requests = new CopyOnWriteArrayList<>();
    public final JsonObject seed;
    /** What parts run as the server starts and stops (servers of their own beside this one). */
    public final List<Runnable> onStart = new CopyOnWriteArrayList<>();
    public final List<Runnable> onStop = new CopyOnWriteArrayList<>();
    private HttpServer http;

    public StubServer() {
        this(Paths.get("stubs/server/seed"));
    }

    public StubServer(Path seedDir) {
        seed = new JsonObject();
        if (Files.isDirectory(seedDir)) try (DirectoryStream<Path> files = Files.newDirectoryStream(seedDir, "*.json")) {
            for (Path file : files) {
                try (Reader r = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
                    seed.add(file.getFileName().toString().replaceFirst("\\.json$", ""), JsonParser.parseReader(r));
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        for (String part : PARTS) {
            try {
                ((Part) Class.forName(part).getDeclaredConstructor().newInstance()).register(this);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(part, e);
            }
        }
    }

    public void route(String path, Route route) {
        routes.put(path, route);
    }

    /**
     * The port of the last server started in this process: a new server takes it again when it is
     * free, so addresses the app has read once (static URL constants) still reach the stand-in.
     */
    private static int lastPort;

    public StubServer start() throws IOException {
        try {
            http = HttpServer.create(new InetSocketAddress("127.0.0.1", lastPort), 0);
        } catch (BindException e) {
            http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        }
        lastPort = http.getAddress().getPort();
        http.createContext("/", this::serve);
        http.start();
        onStart.forEach(Runnable::run);
        return this;
    }

    public void stop() {
        if (http != null) {
            http.stop(0);
        }
        onStop.forEach(Runnable::run);
    }

    /** http://127.0.0.1:port, no trailing slash. */
    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    private void serve(HttpExchange ex) throws IOException {
        Request req = new Request();
        req.method = ex.getRequestMethod();
        req.path = ex.getRequestURI().getPath();
        req.headers.putAll(ex.getRequestHeaders());
        parseQuery(ex.getRequestURI().getRawQuery(), req.params);
        req.body = ex.getRequestBody().readAllBytes();
        String type = req.header("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parseQuery(req.bodyText(), req.params);
        }
        requests.add(req);
        Response res;
        Route route = routes.get(req.path);
        try {
            res = route == null ? new Response(404, "text/plain", ("no route " + req.path).getBytes(StandardCharsets.UTF_8))
                    : route.handle(req, this);
        } catch (Exception e) {
            res = new Response(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
        ex.getResponseHeaders().set("Content-Type", res.contentType);
        ex.sendResponseHeaders(res.status, res.body.length == 0 ? -1 : res.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(res.body);
        }
    }

    static void parseQuery(String query, Map<String, String> into) {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }
}
