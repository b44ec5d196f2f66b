/*
 * Imitates the work and video endpoints in memory. register copies the seed's works and videos
 * into the server's shared state with putIfAbsent, so state already there is kept rather than
 * reseeded. It then binds each path or gateway API name to a handler, and the handlers all read
 * and change those shared collections. The video calls depend on order, since each checks the mark
 * the step before it left: uploadInfo needs the status 0 that createVideo sets, a block upload
 * needs the fileSize that uploadInfo stores, and updateVideo needs the fileId that the final block
 * sets once the digest matches. queryVideo gives a play address only after updateVideo has set
 * status 2. Works, feeds and tag lists are sliced into pages by the client's mbook offset and the
 * seed's pageSize.
 */
package com.brivazo.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The publish, work detail, work feed and video calls (seed: publish.json).
 * State: "publish.dynamics" (the works, seeded; a post adds one, a delete takes it away, likes and
 * comments change it), "publish.videos" (video id to its record: status, length, size, the bytes
 * uploaded so far). A video is made by mwp.media.createVideo, its blocks are posted to the address
 * mwp.media.uploadInfo hands out (/stub/vod/upload), mwp.media.updateVideo makes it playable and
 * mwp.media.queryVideo gives its play address (/stub/vod/file.mp4); seed videos are a movie header
 * of the seed's length. Users are PeopleRoutes', signed in by the request's _uid and
 * sign. Lists page by "mbook" (the next offset, "pageSize" items a page). Without a signed-in
 * user a call that needs one answers 4003, an unknown id 4004, a missing field 4001.
 */
public class PublishRoutes implements StubServer.Part {
    static final String KEY_DYNAMICS = "publish.dynamics";
    static final String KEY_VIDEOS = "publish.videos";
    private static final int OK = 1001;

    private final AtomicLong ids = new AtomicLong(9000);
    private JsonObject seed;

    @Override
    public void register(StubServer server) {
        seed = server.seed.getAsJsonObject("publish");
        List<JsonObject> dynamics = new CopyOnWriteArrayList<>();
        seed.getAsJsonArray("dynamics").forEach(d -> dynamics.add(d.getAsJsonObject().deepCopy()));
        server.state.putIfAbsent(KEY_DYNAMICS, dynamics);
        Map<String, JsonObject> videos = new ConcurrentHashMap<>();
        for (JsonElement e : seed.getAsJsonArray("videos")) {
            JsonObject v = e.getAsJsonObject().deepCopy();
            videos.put(v.get("videoId").getAsString(), v);
        }
        server.state.putIfAbsent(KEY_VIDEOS, videos);

        server.route("/app/dynamic/v1/dynamic/add", this::add);
        server.route("/app/dynamic/v2/dynamic/getinfobyid", this::detail);
        server.route("/app/dynamic/v1/dynamic/addComment", (req, s) -> comment(req, s, false));
        server.route("/app/dynamic/v1/dynamic/replyComment", (req, s) -> comment(req, s, true));
        server.route("/app/dynamic/v1/dynamic/deleteComment", this::deleteComment);
        server.route("/app/social/v1/like/like", (req, s) -> like(req, s, true));
        server.route("/app/social/v1/like/unlike", (req, s) -> like(req, s, false));
        server.route("/app/twitter/v1/twitter/delete", this::delete);
        server.route("/app/dynamic/v1/dynamic/getinfobyuserid", (req, s) -> feed(req, s, false));
        server.route("/app/dynamic/v1/dynamic/favourdynamicbyid", (req, s) -> feed(req, s, true));
        server.route("/app/dynamic/v2/dynamic/gethotdynamics", this::hot);
        server.route("/app/twitter/v1/twitter/gettwittersbytag", this::byTag);
        server.route("/app/work/v1/work/getworks", this::works);
        server.route("/app/think/v1/think/getorgusers", this::orgs);
        server.route("/nmapi/feedstream/v1/brand/sync", this::brands);
        server.route("/stub/vod/upload", this::uploadBlock);
        server.route("/stub/vod/file.mp4", this::videoFile);

        MwpGatewayRoutes.api(server, "mwp.media.createVideo", "1", this::createVideo);
        MwpGatewayRoutes.api(server, "mwp.media.uploadInfo", "1", this::uploadInfo);
        MwpGatewayRoutes.api(server, "mwp.media.updateVideo", "1", this::updateVideo);
        MwpGatewayRoutes.api(server, "mwp.media.queryVideo", "1", this::queryVideo);
    }

    // ---- works ----

    @SuppressWarnings("unchecked")
    public static List<JsonObject> dynamics(StubServer server) {
        return (List<JsonObject>) server.state.get(KEY_DYNAMICS);
    }

    private static JsonObject dynamic(StubServer server, String id) {
        for (JsonObject d : dynamics(server)) {
            if (d.get("dynamicId").getAsString().equals(id)) {
                return d;
            }
        }
        return null;
    }

    private StubServer.Response add(StubServer.Request req, StubServer server) {
        String uid = signedIn(req, server);
        if (uid == null) {
            return fail(4003, "请先登录");
        }
        JsonArray items;
        try {
            items = JsonParser.parseString(req.param("dynamic")).getAsJsonArray();
        } catch (RuntimeException e) {
            return fail(4001, "作品内容不完整");
        }
        if (items.size() == 0) {
            return fail(4001, "请至少添加一张图片");
        }
        JsonObject d = new JsonObject();
        d.addProperty("dynamicId", String.valueOf(ids.incrementAndGet()));
        d.addProperty("userId", uid);
        d.addProperty("content", req.param("content") == null ? "" : req.param("content"));
        d.addProperty("dynamicType", req.param("dynamicType"));
        d.addProperty("created", System.currentTimeMillis() / 1000);
        d.addProperty("visitors", 0);
        JsonArray stored = new JsonArray();
        for (JsonElement e : items) {
            JsonObject item = e.getAsJsonObject();
            JsonObject s = new JsonObject();
            int type = item.get("type").getAsInt();
            s.addProperty("type", type);
            s.add("image", item.get("image"));
            s.addProperty("w", side(item.get("image").getAsString(), "w"));
            s.addProperty("h", side(item.get("image").getAsString(), "h"));
            if (type == 2) {
                JsonObject video = videos(server).get(item.get("videoUnique").getAsString());
                if (video == null) {
                    return fail(4004, "视频不存在");
                }
                s.add("videoUnique", item.get("videoUnique"));
            }
            stored.add(s);
        }
        d.add("items", stored);
        d.add("tags", tags(server, d.get("content").getAsString()));
        d.add("likes", new JsonArray());
        d.add("comments", new JsonArray());
        JsonArray works = new JsonArray();
        if (req.param("relevanceWorks") != null) {
            works = JsonParser.parseString(req.param("relevanceWorks")).getAsJsonArray();
        }
        d.add("works", works);
        dynamics(server).add(0, d);
        JsonObject result = new JsonObject();
        result.add("dynamicId", d.get("dynamicId"));
        return ok(result);
    }

    /** A side of the picture as its link names it ("w=", "h=", or a "_WxH." file name); 480 when it doesn't. */
    private static int side(String link, String name) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[?&]" + name + "=(\\d+)").matcher(link);
        if (m.find()) {
            return Integer.parseInt(m.group(1));
        }
        m = java.util.regex.Pattern.compile("_(\\d+)x(\\d+)\\.").matcher(link);
        return m.find() ? Integer.parseInt(m.group("w".equals(name) ? 1 : 2)) : 480;
    }

    /** The ids of the start-up data's twitter tags the text names as topics ("#name#"). */
    private static JsonArray tags(StubServer server, String content) {
        JsonArray ids = new JsonArray();
        for (JsonElement group : server.seed.getAsJsonObject("welcome").getAsJsonArray("twitterTags")) {
            for (JsonElement e : group.getAsJsonObject().getAsJsonArray("items")) {
                JsonObject tag = e.getAsJsonObject();
                if (content.contains("#" + tag.get("tagName").getAsString() + "#")) {
                    ids.add(tag.get("tagId").getAsString());
                }
            }
        }
        return ids;
    }

    private StubServer.Response delete(StubServer.Request req, StubServer server) {
        String uid = signedIn(req, server);
        if (uid == null) {
            return fail(4003, "请先登录");
        }
        JsonObject d = dynamic(server, req.param("twitterid"));
        if (d == null) {
            return fail(4004, "作品不存在");
        }
        if (!d.get("userId").getAsString().equals(uid)) {
            return fail(4005, "只能删除自己的作品");
        }
        dynamics(server).remove(d);
        return ok(null);
    }

    /** The detail as typed rows: on the first page the work itself, then its comments by page. */
    private StubServer.Response detail(StubServer.Request req, StubServer server) {
        JsonObject d = dynamic(server, req.param("dynamicId"));
        if (d == null) {
            return fail(4004, "作品不存在");
        }
        String viewer = signedIn(req, server);
        int from = offset(req);
        JsonArray rows = new JsonArray();
        if (from == 0) {
            JsonObject header = row(1);
            JsonObject info = userInfo(req, server, d.get("userId").getAsString());
            info.add("content", d.get("content"));
            info.addProperty("created", d.get("created").getAsString());
            info.addProperty("visitors", d.get("visitors").getAsString());
            header.add("userInfo", info);
            rows.add(header);
            for (JsonElement e : d.getAsJsonArray("items")) {
                JsonObject item = e.getAsJsonObject();
                if (item.get("type").getAsInt() == 2) {
                    JsonObject video = row(3);
                    JsonObject v = new JsonObject();
                    String image = url(req, item.get("image").getAsString());
                    v.addProperty("image", image);
                    v.add("videoUnique", item.get("videoUnique"));
                    v.addProperty("jumpUrl", "uni://videoPlay?videoId=" + item.get("videoUnique").getAsString() + "&cover=" + image);
                    v.add("w", item.get("w"));
                    v.add("h", item.get("h"));
                    video.add("dynamicVideo", v);
                    rows.add(video);
                } else {
                    JsonObject image = row(2);
                    JsonObject i = new JsonObject();
                    i.addProperty("image", url(req, item.get("image").getAsString()));
                    i.add("w", item.get("w"));
                    i.add("h", item.get("h"));
                    image.add("dynamicImage", i);
                    rows.add(image);
                }
            }
            for (JsonElement w : d.getAsJsonArray("works")) {
                JsonObject work = work(w.getAsString());
                if (work != null) {
                    JsonObject related = row(4);
                    related.add("relevantWork", absolute(req, work));
                    rows.add(related);
                }
            }
            JsonObject like = row(5);
            JsonObject l = new JsonObject();
            l.addProperty("isLiked", viewer != null && contains(d.getAsJsonArray("likes"), viewer));
            l.addProperty("clickLikedCount", d.getAsJsonArray("likes").size());
            like.add("like", l);
            rows.add(like);
            JsonObject header2 = row(6);
            JsonObject h = new JsonObject();
            h.addProperty("totalTalks", d.getAsJsonArray("comments").size());
            header2.add("commentHeader", h);
            rows.add(header2);
        }
        JsonArray comments = d.getAsJsonArray("comments");
        int to = Math.min(comments.size(), from + pageSize());
        for (int i = from; i < to; i++) {
            JsonObject c = row(7);
            c.add("comment", comment(req, server, comments.get(i).getAsJsonObject()));
            rows.add(c);
        }
        JsonObject result = new JsonObject();
        result.addProperty("dynamicStatus", 1);
        result.add("dynamicData", rows);
        result.addProperty("mbook", String.valueOf(to));
        result.addProperty("isEnd", to >= comments.size());
        return ok(result);
    }

    private static JsonObject row(int type) {
        JsonObject row = new JsonObject();
        row.addProperty("type", type);
        return row;
    }

    private StubServer.Response comment(StubServer.Request req, StubServer server, boolean reply) {
        String uid = signedIn(req, server);
        if (uid == null) {
            return fail(4003, "请先登录");
        }
        JsonObject d = dynamic(server, req.param("dynamicId"));
        if (d == null) {
            return fail(4004, "作品不存在");
        }
        String content = req.param("content");
        if (content == null || content.trim().isEmpty()) {
            return fail(4001, "评论不能为空");
        }
        JsonObject c = new JsonObject();
        c.addProperty("commentId", String.valueOf(ids.incrementAndGet()));
        c.addProperty("userId", uid);
        c.addProperty("content", content);
        c.addProperty("created", System.currentTimeMillis() / 1000);
        if (reply) {
            if (user(server, req.param("toUserId")) == null) {
                return fail(4004, "回复的用户不存在");
            }
            c.addProperty("toUserId", req.param("toUserId"));
        }
        d.getAsJsonArray("comments").add(c);
        JsonObject result = new JsonObject();
        result.add("comment", comment(req, server, c));
        return ok(result);
    }

    private StubServer.Response deleteComment(StubServer.Request req, StubServer server) {
        String uid = signedIn(req, server);
        if (uid == null) {
            return fail(4003, "请先登录");
        }
        JsonObject d = dynamic(server, req.param("dynamicId"));
        if (d == null) {
            return fail(4004, "作品不存在");
        }
        JsonArray comments = d.getAsJsonArray("comments");
        for (int i = 0; i < comments.size(); i++) {
            JsonObject c = comments.get(i).getAsJsonObject();
            if (c.get("commentId").getAsString().equals(req.param("commentId"))) {
                if (!c.get("userId").getAsString().equals(uid) && !d.get("userId").getAsString().equals(uid)) {
                    return fail(4005, "不能删除别人的评论");
                }
                comments.remove(i);
                JsonObject answer = FrameworkRoutes.status(OK, "");
                answer.addProperty("result", true);
                return StubServer.Response.json(answer);
            }
        }
        return fail(4004, "评论不存在");
    }

    private JsonObject comment(StubServer.Request req, StubServer server, JsonObject c) {
        JsonObject out = new JsonObject();
        out.add("commentId", c.get("commentId"));
        out.add("content", c.get("content"));
        out.addProperty("created", c.get("created").getAsString());
        out.add("fromUser", commentUser(req, server, c.get("userId").getAsString()));
        if (c.has("toUserId")) {
            out.add("toUser", commentUser(req, server, c.get("toUserId").getAsString()));
        }
        return out;
    }

    private JsonObject commentUser(StubServer.Request req, StubServer server, String uid) {
        JsonObject info = userInfo(req, server, uid);
        JsonObject u = new JsonObject();
        u.add("uname", info.get("uname"));
        u.add("userId", info.get("userId"));
        u.add("avatar", info.get("avatar"));
        u.add("link", info.get("personUri"));
        return u;
    }

    private StubServer.Response like(StubServer.Request req, StubServer server, boolean like) {
        String uid = signedIn(req, server);
        if (uid == null) {
            return fail(4003, "请先登录");
        }
        JsonObject d = dynamic(server, req.param("dynamicId"));
        if (d == null) {
            return fail(4004, "作品不存在");
        }
        JsonArray likes = d.getAsJsonArray("likes");
        boolean liked = contains(likes, uid);
        if (like && !liked) {
            likes.add(uid);
        } else if (!like && liked) {
            for (int i = 0; i < likes.size(); i++) {
                if (likes.get(i).getAsString().equals(uid)) {
                    likes.remove(i);
                    break;
                }
            }
        }
        return ok(null);
    }

    // ---- lists ----

    /** A user's works, or those the user liked. */
    private StubServer.Response feed(StubServer.Request req, StubServer server, boolean favoured) {
        String uid = req.param("userid");
        if (uid == null || uid.isEmpty()) {
            return fail(4001, "缺少用户");
        }
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject d : dynamics(server)) {
            if (favoured ? contains(d.getAsJsonArray("likes"), uid) : d.get("userId").getAsString().equals(uid)) {
                list.add(d);
            }
        }
        return ok(newTwitterPage(req, server, list));
    }

    /** The works, most liked first (twitterType 1) or newest first (twitterType 2). */
    private StubServer.Response hot(StubServer.Request req, StubServer server) {
        List<JsonObject> list = new ArrayList<>(dynamics(server));
        if ("2".equals(req.param("twitterType"))) {
            list.sort((a, b) -> Long.compare(b.get("created").getAsLong(), a.get("created").getAsLong()));
        } else {
            list.sort((a, b) -> b.getAsJsonArray("likes").size() - a.getAsJsonArray("likes").size());
        }
        return ok(newTwitterPage(req, server, list));
    }

    private StubServer.Response byTag(StubServer.Request req, StubServer server) {
        String tag = req.param("tagId");
        if (tag == null || tag.isEmpty()) {
            return fail(4001, "缺少标签");
        }
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject d : dynamics(server)) {
            if (contains(d.getAsJsonArray("tags"), tag)) {
                list.add(d);
            }
        }
        int from = offset(req);
        int to = Math.min(list.size(), from + pageSize());
        JsonArray page = new JsonArray();
        for (JsonObject d : list.subList(Math.min(from, to), to)) {
            JsonObject t = twitterBase(req, server, d);
            JsonArray imgs = new JsonArray();
            d.getAsJsonArray("items").forEach(i -> imgs.add(url(req, i.getAsJsonObject().get("image").getAsString())));
            t.add("imgs", imgs);
            page.add(t);
        }
        return ok(pageOf(page, to, list.size()));
    }

    private JsonObject newTwitterPage(StubServer.Request req, StubServer server, List<JsonObject> list) {
        String viewer = signedIn(req, server);
        int from = offset(req);
        int to = Math.min(list.size(), from + pageSize());
        JsonArray page = new JsonArray();
        for (JsonObject d : list.subList(Math.min(from, to), to)) {
            JsonObject t = twitterBase(req, server, d);
            t.add("dynamicId", d.get("dynamicId"));
            t.add("userId", d.get("userId"));
            t.addProperty("isLiked", viewer != null && contains(d.getAsJsonArray("likes"), viewer));
            JsonArray imgs = new JsonArray();
            for (JsonElement e : d.getAsJsonArray("items")) {
                JsonObject item = e.getAsJsonObject();
                JsonObject img = new JsonObject();
                img.add("type", item.get("type"));
                img.addProperty("img", url(req, item.get("image").getAsString()));
                img.add("w", item.get("w"));
                img.add("h", item.get("h"));
                img.addProperty("jumpUrl", link(d));
                imgs.add(img);
            }
            t.add("imgs", imgs);
            page.add(t);
        }
        return pageOf(page, to, list.size());
    }

    private JsonObject twitterBase(StubServer.Request req, StubServer server, JsonObject d) {
        JsonObject info = userInfo(req, server, d.get("userId").getAsString());
        JsonObject t = new JsonObject();
        t.add("twitterId", d.get("dynamicId"));
        t.add("content", d.get("content"));
        t.add("created", d.get("created"));
        t.addProperty("visitors", d.get("visitors").getAsString());
        t.addProperty("link", link(d));
        t.add("uname", info.get("uname"));
        t.add("avatar", info.get("avatar"));
        t.add("avatarLink", info.get("personUri"));
        return t;
    }

    private static String link(JsonObject d) {
        return "uni://detail?tid=" + d.get("dynamicId").getAsString();
    }

    /** The works whose name or introduction holds the key word. */
    private StubServer.Response works(StubServer.Request req, StubServer server) {
        String key = req.param("keyWord") == null ? "" : req.param("keyWord");
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray("works")) {
            JsonObject w = e.getAsJsonObject();
            if (w.get("name").getAsString().contains(key) || w.get("introduction").getAsString().contains(key)) {
                list.add(absolute(req, w));
            }
        }
        int from = offset(req);
        int to = Math.min(list.size(), from + pageSize());
        JsonArray page = new JsonArray();
        list.subList(Math.min(from, to), to).forEach(page::add);
        JsonObject result = new JsonObject();
        result.add("relevantWorks", page);
        result.addProperty("mbook", String.valueOf(to));
        result.addProperty("isEnd", to >= list.size());
        result.addProperty("addNewWorkUrl", list.isEmpty() ? "uni://publish" : "");
        return ok(result);
    }

    private JsonObject work(String workId) {
        for (JsonElement e : seed.getAsJsonArray("works")) {
            if (e.getAsJsonObject().get("workId").getAsString().equals(workId)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The organisations and people to link; a client already holding this list (created) gets no update. */
    private StubServer.Response orgs(StubServer.Request req, StubServer server) {
        String version = String.valueOf(seed.getAsJsonArray("orgs").size());
        JsonObject result = new JsonObject();
        boolean current = version.equals(req.param("created"));
        JsonArray list = new JsonArray();
        if (!current) {
            seed.getAsJsonArray("orgs").forEach(o -> list.add(absolute(req, o.getAsJsonObject())));
        }
        result.add("list", list);
        result.addProperty("isNeedUpdate", !current);
        result.addProperty("created", version);
        return ok(result);
    }

    /** The brands added since the client's last sync time (all of them for a first sync). */
    private StubServer.Response brands(StubServer.Request req, StubServer server) {
        long since;
        try {
            since = req.param("time") == null || req.param("time").isEmpty() ? 0 : Long.parseLong(req.param("time"));
        } catch (NumberFormatException e) {
            return fail(4001, "同步时间不对");
        }
        JsonArray add = new JsonArray();
        if (since == 0) {
            seed.getAsJsonArray("brands").forEach(b -> add.add(absolute(req, b.getAsJsonObject())));
        }
        JsonObject brand = new JsonObject();
        brand.add("add", add);
        brand.add("update", new JsonArray());
        brand.add("delete", new JsonArray());
        JsonObject result = new JsonObject();
        result.addProperty("time", seed.getAsJsonArray("brands").size());
        result.add("brand", brand);
        return ok(result);
    }

    // ---- videos ----

    @SuppressWarnings("unchecked")
    public static Map<String, JsonObject> videos(StubServer server) {
        return (Map<String, JsonObject>) server.state.get(KEY_VIDEOS);
    }

    @SuppressWarnings("unchecked")
    private static Map<String, ByteArrayOutputStream> uploads(StubServer server) {
        return (Map<String, ByteArrayOutputStream>) server.state.computeIfAbsent("publish.uploads",
                k -> new ConcurrentHashMap<String, ByteArrayOutputStream>());
    }

    private Object createVideo(MwpGatewayRoutes.Call call) throws MwpGatewayRoutes.Fail {
        if (call.param("business") == null || call.param("business").isEmpty()) {
            throw new MwpGatewayRoutes.Fail("FAIL_BIZ_PARAM", "缺少业务");
        }
        JsonObject v = new JsonObject();
        String id = String.valueOf(ids.incrementAndGet());
        v.addProperty("videoId", id);
        v.addProperty("status", 0);
        v.addProperty("cover", "");
        videos(call.server).put(id, v);
        uploads(call.server).put(id, new ByteArrayOutputStream());
        JsonObject data = new JsonObject();
        data.addProperty("videoId", Long.parseLong(id));
        return data;
    }

    /** Where the next block of the file goes; the file's size and digest are kept for the check at its end. */
    private Object uploadInfo(MwpGatewayRoutes.Call call) throws MwpGatewayRoutes.Fail {
        JsonObject v = videos(call.server).get(String.valueOf(call.param("fileName")));
        if (v == null || v.get("status").getAsInt() != 0) {
            throw new MwpGatewayRoutes.Fail("FAIL_BIZ_VIDEO_NOT_FOUND", "视频不存在");
        }
        if (call.param("fileSha") == null || call.param("fileSize") == null) {
            throw new MwpGatewayRoutes.Fail("FAIL_BIZ_PARAM", "缺少文件信息");
        }
        v.addProperty("fileSha", call.param("fileSha"));
        v.addProperty("fileSize", Long.parseLong(call.param("fileSize")));
        JsonObject data = new JsonObject();
        data.addProperty("url", "http://" + host(call.request) + "/stub/vod/upload?videoId=" + v.get("videoId").getAsString());
        return data;
    }

    /**
     * One block: it must start where the stored bytes end, else code -3002 (start again from 0).
     * The answer gives the next offset (flag 0), or at the file's end the file id (flag 1) once
     * its digest matches; a wrong digest is code -3001.
     */
    private StubServer.Response uploadBlock(StubServer.Request req, StubServer server) throws Exception {
        JsonObject v = videos(server).get(String.valueOf(req.param("videoId")));
        ByteArrayOutputStream stored = uploads(server).get(String.valueOf(req.param("videoId")));
        JsonObject answer = new JsonObject();
        if (v == null || stored == null || !v.has("fileSize")) {
            answer.addProperty("code", -3003);
            return StubServer.Response.json(answer);
        }
        byte[] block = WebRoutes.part(req, "file");
        long offset = Long.parseLong(req.param("offset"));
        int dataSize = Integer.parseInt(req.param("dataSize"));
        synchronized (stored) {
            if (block == null || block.length != dataSize || offset != stored.size()) {
                stored.reset();
                answer.addProperty("code", -3002);
                return StubServer.Response.json(answer);
            }
            stored.write(block);
            answer.addProperty("code", 0);
            if (stored.size() < v.get("fileSize").getAsLong()) {
                answer.addProperty("flag", 0);
                answer.addProperty("offset", String.valueOf(stored.size()));
                return StubServer.Response.json(answer);
            }
            if (!sha1(stored.toByteArray()).equals(v.get("fileSha").getAsString())) {
                stored.reset();
                answer.addProperty("code", -3001);
                return StubServer.Response.json(answer);
            }
        }
        String fileId = "f" + v.get("videoId").getAsString();
        v.addProperty("fileId", fileId);
        answer.addProperty("flag", 1);
        answer.addProperty("fileId", fileId);
        return StubServer.Response.json(answer);
    }

    private Object updateVideo(MwpGatewayRoutes.Call call) throws MwpGatewayRoutes.Fail {
        JsonObject v = videos(call.server).get(String.valueOf(call.param("videoId")));
        if (v == null || !v.has("fileId") || !v.get("fileId").getAsString().equals(call.param("filedId"))) {
            throw new MwpGatewayRoutes.Fail("FAIL_BIZ_VIDEO_NOT_FOUND", "视频文件不存在");
        }
        byte[] file = uploads(call.server).get(v.get("videoId").getAsString()).toByteArray();
        v.addProperty("status", 2);
        v.addProperty("seconds", movieSeconds(file));
        v.addProperty("width", 480);
        v.addProperty("height", 480);
        return true;
    }

    private Object queryVideo(MwpGatewayRoutes.Call call) throws MwpGatewayRoutes.Fail {
        if (call.data.has("videoIdList")) {
            JsonArray list = new JsonArray();
            for (JsonElement id : call.data.getAsJsonArray("videoIdList")) {
                list.add(subVideo(call, id.getAsString()));
            }
            JsonObject data = new JsonObject();
            data.add("subVideoList", list);
            return data;
        }
        return subVideo(call, call.param("videoId"));
    }

    private JsonObject subVideo(MwpGatewayRoutes.Call call, String id) throws MwpGatewayRoutes.Fail {
        JsonObject v = id == null ? null : videos(call.server).get(id);
        if (v == null) {
            throw new MwpGatewayRoutes.Fail("FAIL_BIZ_VIDEO_NOT_FOUND", "视频不存在");
        }
        JsonObject data = new JsonObject();
        data.add("status", v.get("status"));
        data.addProperty("duration", v.has("seconds") ? v.get("seconds").getAsLong() : 0);
        data.addProperty("cover", v.get("cover").getAsString().isEmpty() ? "" : "http://" + host(call.request) + v.get("cover").getAsString());
        JsonArray playSet = new JsonArray();
        if (v.get("status").getAsInt() == 2) {
            JsonObject play = new JsonObject();
            play.addProperty("url", "http://" + host(call.request) + "/stub/vod/file.mp4?videoId=" + id);
            play.add("width", v.get("width"));
            play.add("height", v.get("height"));
            playSet.add(play);
        }
        data.add("playSet", playSet);
        return data;
    }

    /** The playable file: the uploaded bytes, or for a seed video a movie header of its length. */
    private StubServer.Response videoFile(StubServer.Request req, StubServer server) {
        JsonObject v = videos(server).get(String.valueOf(req.param("videoId")));
        if (v == null || v.get("status").getAsInt() != 2) {
            return new StubServer.Response(404, "text/plain", "no video".getBytes(StandardCharsets.UTF_8));
        }
        ByteArrayOutputStream uploaded = uploads(server).get(v.get("videoId").getAsString());
        byte[] body = uploaded != null ? uploaded.toByteArray() : movieHeader(v.get("seconds").getAsInt());
        return new StubServer.Response(200, "video/mp4", body);
    }

    /** An MP4 start (ftyp, then moov holding mvhd) that says the movie lasts the given seconds. */
    public static byte[] movieHeader(int seconds) {
        ByteBuffer mvhd = ByteBuffer.allocate(108);
        mvhd.putInt(108).put("mvhd".getBytes(StandardCharsets.US_ASCII)).putInt(0).putInt(0).putInt(0);
        mvhd.putInt(1000).putInt(seconds * 1000).putInt(0x00010000).putShort((short) 0x0100);
        ByteBuffer file = ByteBuffer.allocate(16 + 8 + 108);
        file.putInt(16).put("ftypisom".getBytes(StandardCharsets.US_ASCII)).putInt(0x200);
        file.putInt(8 + 108).put("moov".getBytes(StandardCharsets.US_ASCII)).put(mvhd.array());
        return file.array();
    }

    /** The length a movie header gives (mvhd, version 0), or 0. */
    static int movieSeconds(byte[] file) {
        for (int i = 4; i + 24 <= file.length; i++) {
            if (file[i] == 'm' && file[i + 1] == 'v' && file[i + 2] == 'h' && file[i + 3] == 'd' && file[i + 4] == 0) {
                ByteBuffer b = ByteBuffer.wrap(file, i + 16, 8);
                int timescale = b.getInt();
                return timescale == 0 ? 0 : (int) ((b.getInt() & 0xffffffffL) / timescale);
            }
        }
        return 0;
    }

    private static String sha1(byte[] data) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-1").digest(data)) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    // ---- users, paging, answers ----

    /** The signed-in user's id (the request's _uid with its current sign), or null. */
    static String signedIn(StubServer.Request req, StubServer server) {
        return PeopleRoutes.viewer(req, server) != null ? req.param("_uid") : null;
    }

    private static JsonObject user(StubServer server, String uid) {
        return uid == null ? null : PeopleRoutes.users(server).get(uid);
    }

    private JsonObject userInfo(StubServer.Request req, StubServer server, String uid) {
        JsonObject u = user(server, uid);
        JsonObject info = new JsonObject();
        info.addProperty("userId", uid);
        info.addProperty("uname", u == null ? uid : u.get("uname").getAsString());
        info.addProperty("avatar", "http://" + host(req) + "/stub/image.png?w=64&h=64&color=" + (uid.hashCode() & 0xffffff));
        info.addProperty("personUri", "uni://darenhome?uid=" + uid);
        info.addProperty("isDaren", true);
        info.addProperty("isFavourited", false);
        return info;
    }

    private int pageSize() {
        return seed.get("pageSize").getAsInt();
    }

    private static int offset(StubServer.Request req) {
        try {
            return req.param("mbook") == null || req.param("mbook").isEmpty() ? 0 : Math.max(0, Integer.parseInt(req.param("mbook")));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static JsonObject pageOf(JsonArray list, int next, int total) {
        JsonObject page = new JsonObject();
        page.add("list", list);
        page.addProperty("mbook", String.valueOf(next));
        page.addProperty("isEnd", next >= total);
        return page;
    }

    private static boolean contains(JsonArray array, String value) {
        for (JsonElement e : array) {
            if (e.getAsString().equals(value)) {
                return true;
            }
        }
        return false;
    }

    /** A copy with the seed's server-relative image paths made absolute. */
    private static JsonObject absolute(StubServer.Request req, JsonObject o) {
        JsonObject copy = o.deepCopy();
        for (String key : new String[]{"poster", "typeIcon", "avatar", "logo"}) {
            if (copy.has(key)) {
                copy.addProperty(key, url(req, copy.get(key).getAsString()));
            }
        }
        return copy;
    }

    private static String url(StubServer.Request req, String path) {
        return path.startsWith("/") ? "http://" + host(req) + path : path;
    }

    private static String host(StubServer.Request req) {
        String host = req.header("Host");
        return host == null ? "127.0.0.1" : host;
    }

    private static StubServer.Response ok(JsonElement result) {
        JsonObject answer = FrameworkRoutes.status(OK, "");
        if (result != null) {
            answer.add("result", result);
        }
        return StubServer.Response.json(answer);
    }

    private static StubServer.Response fail(int code, String msg) {
        return StubServer.Response.json(FrameworkRoutes.status(code, msg));
    }
}
