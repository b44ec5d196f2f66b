package com.brivazo.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

/**
 * The web pages and what their plugins call (seed: web.json). Pages are HTML with the app's bridge
 * script; "?item=N" shows one of a page's items. The HDP bundle check answers the seed's bundles
 * for the client's local versions, each downloadable as a zip (config.json with the page address
 * it serves, and the page). Image uploads answer the picture's size and a link; the Valnorix and
 * Weibo binds are kept in state "web.valnorixCode" and "web.sinaBound".
 */
public class WebRoutes implements StubServer.Part {
    static final String KEY_VALNORIX = "web.valnorixCode";
    static final String KEY_SINA_BOUND = "web.sinaBound";
    static final String KEY_UPLOADS = "web.uploads";
    static final String BUNDLE_CHECK = "/app/hdp/v1/bundle/checkupdate";

    @Override
    public void register(StubServer server) {
        JsonObject seed = server.seed.getAsJsonObject("web");
        server.state.putIfAbsent(KEY_SINA_BOUND, seed.get("sinaBound").getAsBoolean());
        server.state.putIfAbsent(KEY_UPLOADS, new CopyOnWriteArrayList<String>());
        for (String path : seed.getAsJsonObject("pages").keySet()) {
            server.route(path, (req, s) -> page(seed, req));
        }
        for (JsonElement bundle : seed.getAsJsonArray("bundles")) {
            JsonObject b = bundle.getAsJsonObject();
            server.route("/h5/bundle/" + fileName(b) + ".amr", (req, s) ->
                    new StubServer.Response(200, "application/zip", bundleZip(seed, b, req)));
        }
        server.route(BUNDLE_CHECK, (req, s) -> bundleCheck(seed, req));
        server.route("/app/dynamic/v1/dynamic/imageupload", WebRoutes::imageUpload);
        server.route("/app/upload/v1/encrypt/imageUpload", WebRoutes::imageUpload);
        server.route("/app/oauth/v1/valnorix/bindvalnorix", WebRoutes::bindValnorix);
        server.route("/app/oauth/v1/valnorix/unbindvalnorix", WebRoutes::unbindValnorix);
        server.route("/app/oauth/v1/sina/unbindsina", WebRoutes::unbindSina);
    }

    static StubServer.Response page(JsonObject seed, StubServer.Request req) throws IOException {
        JsonObject page = seed.getAsJsonObject("pages").getAsJsonObject(req.path);
        return new StubServer.Response(200, "text/html; charset=utf-8",
                html(page, req.param("item")).getBytes(StandardCharsets.UTF_8));
    }

    /** The page with all its items, or only item number {@code item}. */
    static String html(JsonObject page, String item) throws IOException {
        JsonArray items = page.getAsJsonArray("items");
        String title = page.get("title").getAsString();
        StringBuilder list = new StringBuilder();
        for (int i = 0; i < items.size(); i++) {
            if (item == null || item.equals(String.valueOf(i))) {
                list.append("<li>").append(items.get(i).getAsString()).append("</li>");
            }
        }
        if (item != null && list.length() > 0) {
            title = title + " · " + items.get(Integer.parseInt(item)).getAsString();
        }
        String bridge = new String(Files.readAllBytes(Paths.get("src/main/assets/cordova-android/cordova.android.js")),
                StandardCharsets.UTF_8);
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title><script>" + bridge
                + "</script></head><body><ul>" + list + "</ul></body></html>";
    }

    static String fileName(JsonObject bundle) {
        return "hdp_" + bundle.get("id").getAsLong() + "_" + bundle.get("version").getAsLong();
    }

    static StubServer.Response bundleCheck(JsonObject seed, StubServer.Request req) throws Exception {
        String local = req.param("localVersions");
        if (local == null) {
            return StubServer.Response.json(FrameworkRoutes.status(4001, "缺少 localVersions"));
        }
        try {
            JsonParser.parseString(local).getAsJsonArray();
        } catch (RuntimeException e) {
            return StubServer.Response.json(FrameworkRoutes.status(4001, "localVersions 不是列表"));
        }
        JsonArray modules = new JsonArray();
        for (JsonElement bundle : seed.getAsJsonArray("bundles")) {
            JsonObject b = bundle.getAsJsonObject();
            JsonObject info = new JsonObject();
            for (String key : new String[]{"id", "version", "onlineTimeStamp", "offlineTimeStamp", "effectiveTimeStamp"}) {
                info.add(key, b.get(key));
            }
            info.addProperty("url", base(req) + "/h5/bundle/" + fileName(b) + ".amr");
            info.addProperty("md5", md5(bundleZip(seed, b, req)));
            info.addProperty("isAddOn", false);
            modules.add(info);
        }
        JsonObject result = new JsonObject();
        result.addProperty("currentTime", System.currentTimeMillis() / 1000);
        result.add("moduleInfos", modules);
        JsonObject answer = FrameworkRoutes.status(1001, "");
        answer.add("result", result);
        return StubServer.Response.json(answer);
    }

    /** config.json (id, version, title, page address -> file) and the page. */
    static byte[] bundleZip(JsonObject seed, JsonObject bundle, StubServer.Request req) throws IOException {
        String file = bundle.get("file").getAsString();
        String page = bundle.get("page").getAsString();
        JsonObject config = new JsonObject();
        config.add("id", bundle.get("id"));
        config.add("version", bundle.get("version"));
        config.add("title", bundle.get("title"));
        JsonObject maps = new JsonObject();
        maps.addProperty(base(req) + page, file);
        config.add("maps", maps);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            entry(zip, "config.json", config.toString());
            entry(zip, file, html(seed.getAsJsonObject("pages").getAsJsonObject(page), null));
        }
        return out.toByteArray();
    }

    /** Entries carry a fixed time, so the same bundle zips to the same bytes (and MD5) each time. */
    private static void entry(ZipOutputStream zip, String name, String content) throws IOException {
        ZipEntry entry = new ZipEntry(name);
        entry.setTime(0);
        zip.putNextEntry(entry);
        zip.write(content.getBytes(StandardCharsets.UTF_8));
    }

    @SuppressWarnings("unchecked")
    static StubServer.Response imageUpload(StubServer.Request req, StubServer server) throws IOException {
        byte[] image = part(req, "image");
        BufferedImage decoded = image == null ? null : ImageIO.read(new ByteArrayInputStream(image));
        if (decoded == null) {
            return StubServer.Response.json(FrameworkRoutes.status(4001, "没有图片"));
        }
        List<String> uploads = (List<String>) server.state.get(KEY_UPLOADS);
        uploads.add(req.path);
        String path = "/upload/" + uploads.size() + ".jpg";
        JsonObject result = new JsonObject();
        result.addProperty("path", path);
        result.addProperty("link", base(req) + "/stub/image.png?w=" + decoded.getWidth() + "&h=" + decoded.getHeight());
        result.addProperty("w", decoded.getWidth());
        result.addProperty("h", decoded.getHeight());
        JsonObject answer = FrameworkRoutes.status(1001, "");
        answer.add("result", result);
        return StubServer.Response.json(answer);
    }

    static StubServer.Response bindValnorix(StubServer.Request req, StubServer server) {
        String code = req.param("code");
        if (code == null || code.isEmpty()) {
            return StubServer.Response.json(FrameworkRoutes.status(4001, "授权码无效"));
        }
        server.state.put(KEY_VALNORIX, code);
        return StubServer.Response.json(FrameworkRoutes.status(1001, ""));
    }

    static StubServer.Response unbindValnorix(StubServer.Request req, StubServer server) {
        if (server.state.remove(KEY_VALNORIX) == null) {
            return StubServer.Response.json(FrameworkRoutes.status(4002, "还没有绑定"));
        }
        return StubServer.Response.json(FrameworkRoutes.status(1001, ""));
    }

    static StubServer.Response unbindSina(StubServer.Request req, StubServer server) {
        if (!(Boolean) server.state.put(KEY_SINA_BOUND, false)) {
            return StubServer.Response.json(FrameworkRoutes.status(4002, "还没有绑定微博"));
        }
        return StubServer.Response.json(FrameworkRoutes.status(1001, ""));
    }

    /** The content of the multipart part named {@code name}, or null. */
    static byte[] part(StubServer.Request req, String name) {
        String type = req.header("Content-Type");
        if (type == null || !type.contains("boundary=") || req.body == null) {
            return null;
        }
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
        String body = new String(req.body, StandardCharsets.ISO_8859_1);
        for (String section : body.split(java.util.regex.Pattern.quote(boundary))) {
            int headerEnd = section.indexOf("\r\n\r\n");
            if (headerEnd > 0 && section.substring(0, headerEnd).contains("name=\"" + name + "\"")) {
                String content = section.substring(headerEnd + 4);
                if (content.endsWith("\r\n")) {
                    content = content.substring(0, content.length() - 2);
                }
                return content.getBytes(StandardCharsets.ISO_8859_1);
            }
        }
        return null;
    }

    static String md5(byte[] data) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    /** The address the client reached this server at. */
    static String base(StubServer.Request req) {
        String host = req.header("Host");
        return "http://" + (host == null ? "127.0.0.1" : host);
    }
}
