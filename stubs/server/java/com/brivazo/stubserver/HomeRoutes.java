/*
 * Serves canned JSON answers for one set of app calls, built from the "home" part of the server's
 * seed: register reads that seed, puts the shared followed-ids set and the per-news comment lists
 * into server.state, then maps each path to a handler. Handlers filter the seeded users, works,
 * news and subjects, cut the result with page() by the "mbook" offset, and hand it to ok(). ok()
 * wraps it in a status of 1001 and rewrites every "/stub/" string into an address on the host the
 * client used.
 */
package com.brivazo.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The home, hot, discover and search screens' calls (seed: home.json): the hot people and their
 * works, star lists by ranking, headline news and news comments, subjects, the best list, hot
 * categories and filters, searches, tag snapshots and journeys.
 * Lists page by "mbook" (the offset of the page's first item, seed "pageSize" items a page).
 * State: "home.following" (the user ids followed, which PeopleRoutes' follow and unfollow keep;
 * the cards' isLiked), "home.comments" (news id to its comments, seeded from home.json).
 * A call that needs the signed-in user (_uid) answers 4003 without one; an unknown id 4004.
 */
public class HomeRoutes implements StubServer.Part {
    static final String KEY_FOLLOWING = "home.following";
    static final String KEY_COMMENTS = "home.comments";
    static final int CODE_OK = 1001;
    /** HotCategoryApi.FILTER_TOO_LONG_ERROR: the app tells the user to choose fewer filters. */
    static final int CODE_FILTER_TOO_LONG = 14000901;
    static final int FILTER_MAX_LENGTH = 300;

    private JsonObject seed;
    private StubServer server;
    private final AtomicInteger commentIds = new AtomicInteger(900);

    @Override
    public void register(StubServer server) {
        seed = server.seed.getAsJsonObject("home");
        this.server = server;
        server.state.putIfAbsent(KEY_FOLLOWING, ConcurrentHashMap.newKeySet());
        Map<String, List<JsonObject>> comments = new ConcurrentHashMap<>();
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("comments").entrySet()) {
            List<JsonObject> list = new CopyOnWriteArrayList<>();
            e.getValue().getAsJsonArray().forEach(c -> list.add(c.getAsJsonObject().deepCopy()));
            comments.put(e.getKey(), list);
        }
        server.state.putIfAbsent(KEY_COMMENTS, comments);

        server.route("/app/hot/v1/hot/gethotlist", (req, s) -> ok(req, hotPeople(req, s)));
        server.route("/app/user/v7/user/index", (req, s) -> starList(req));
        server.route("/app/user/v2/user/getidenties", (req, s) -> ok(req, list(seed.get("categories"))));
        server.route("/app/user/v1/user/getcities", (req, s) -> ok(req, seed.get("cities")));
        server.route("/app/home/v8/home/getHomeList", (req, s) -> ok(req, headline(req, s)));
        server.route("/app/home/v7/home/gethomelist", (req, s) -> ok(req, newsHome(req)));
        server.route("/app/hot/v3/hot/gethotlist", (req, s) -> ok(req, hotPage(req, s)));
        server.route("/app/dynamic/v3/dynamic/gethotdynamics", (req, s) -> ok(req, dynamics(req, s)));
        server.route("/app/home/v7/hotcategory/getfliterinit", (req, s) -> ok(req, filterInit(s)));
        server.route("/app/home/v5/hotcategory/gethotlist", (req, s) -> hotCategory(req));
        server.route("/app/discover/v2/search/filterresult", (req, s) -> filterResult(req, s));
        server.route("/app/discover/v1/search/moreuser", (req, s) -> ok(req, userPage(req, s, matching(req.param("keyword")))));
        server.route("/app/hot/v1/hot/allReds", (req, s) -> ok(req, userPage(req, s, users())));
        server.route("/app/discover/v1/subject/index", (req, s) -> ok(req, subjects(req)));
        server.route("/app/discover/v3/search/index", (req, s) -> search(req));
        server.route("/app/discover/v4/search/index", (req, s) -> newSearch(req, s, true));
        server.route("/app/discover/v1/search/searchmore", (req, s) -> newSearch(req, s, false));
        server.route("/app/selection/v2/selection/note", (req, s) -> album(req));
        server.route("/app/home/v1/home/bestList", (req, s) -> ok(req, page(req, seed.getAsJsonArray("best"))));
        server.route("/app/social/v1/news/getcommentlist", (req, s) -> comments(req, s));
        server.route("/app/social/v1/news/comment", (req, s) -> addComment(req, s, false));
        server.route("/app/social/v1/news/reply", (req, s) -> addComment(req, s, true));
        server.route("/app/social/v1/news/delete", (req, s) -> deleteComment(req, s));
        server.route("/app/snapshot/v1/snapshot/index", (req, s) -> snapshot(req, s));
        server.route("/app/journeyShooting/v3/journeyShooting/hotJourneyList", (req, s) -> ok(req, journeys(req)));
    }

    // ---- people ----

    private List<JsonObject> users() {
        List<JsonObject> list = new ArrayList<>();
        seed.getAsJsonArray("users").forEach(u -> list.add(u.getAsJsonObject()));
        return list;
    }

    private JsonObject user(String userId) {
        for (JsonObject u : users()) {
            if (u.get("userId").getAsString().equals(userId)) {
                return u;
            }
        }
        return null;
    }

    private List<JsonObject> inCategory(String cateId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject u : users()) {
            if (cateId == null || cateId.isEmpty() || u.getAsJsonArray("cateIds").contains(new JsonPrimitive(cateId))) {
                list.add(u);
            }
        }
        return list;
    }

    /** People whose name, city or tags hold the keyword. */
    private List<JsonObject> matching(String keyword) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject u : users()) {
            if (keyword != null && !keyword.isEmpty() && (u.get("uname").getAsString().contains(keyword)
                    || u.get("city").getAsString().contains(keyword) || u.get("tags").getAsString().contains(keyword))) {
                list.add(u);
            }
        }
        return list;
    }

    static String userLink(String userId) {
        return "uni://darenhome?uid=" + userId;
    }

    @SuppressWarnings("unchecked")
    static Set<String> following(StubServer server) {
        return (Set<String>) server.state.get(KEY_FOLLOWING);
    }

    /** The user card of the hot and search lists (HotPageData.UserInfo and its kin). */
    private JsonObject userInfo(JsonObject u, StubServer server) {
        String id = u.get("userId").getAsString();
        JsonObject info = new JsonObject();
        info.addProperty("userId", id);
        for (String key : new String[]{"uname", "avatar", "levelImg", "desc", "tags", "worksCount", "bwh"}) {
            info.add(key, u.get(key));
        }
        info.addProperty("isLiked", following(server).contains(id));
        info.addProperty("userLink", userLink(id));
        info.addProperty("link", userLink(id));
        info.addProperty("worksLinks", "uni://userTwitters?uid=" + id);
        info.add("imgs", images(u, 3));
        return info;
    }

    private JsonArray images(JsonObject u, int count) {
        JsonArray imgs = new JsonArray();
        String color = u.get("avatar").getAsString().replaceFirst(".*color=", "");
        for (int i = 0; i < count; i++) {
            JsonObject img = new JsonObject();
            img.addProperty("type", 1);
            img.addProperty("img", "/stub/image.png?w=120&h=160&color=" + color);
            img.addProperty("jumpUrl", userLink(u.get("userId").getAsString()));
            img.addProperty("w", 120);
            img.addProperty("h", 160);
            imgs.add(img);
        }
        return imgs;
    }

    private JsonObject twitter(JsonObject t, StubServer server) {
        JsonObject u = user(t.get("userId").getAsString());
        JsonObject tw = t.deepCopy();
        tw.add("dynamicId", t.get("twitterId"));
        tw.addProperty("isLiked", following(server).contains(u.get("userId").getAsString()));
        for (String key : new String[]{"uname", "avatar", "levelImg", "desc"}) {
            tw.add(key, u.get(key));
        }
        tw.addProperty("userLink", userLink(u.get("userId").getAsString()));
        tw.addProperty("avatarLink", userLink(u.get("userId").getAsString()));
        tw.addProperty("link", "uni://twitterDetail?twitterId=" + t.get("twitterId").getAsString());
        tw.addProperty("visitors", "浏览" + (100 + t.get("created").getAsInt() % 900));
        tw.add("imgs", images(u, 2));
        return tw;
    }

    private JsonObject hotPeople(StubServer.Request req, StubServer server) {
        JsonArray twitters = new JsonArray();
        seed.getAsJsonArray("twitters").forEach(t -> twitters.add(twitter(t.getAsJsonObject(), server)));
        JsonObject result = new JsonObject();
        JsonArray styles = seed.getAsJsonArray("hotStyles");
        result.add("currentCateId", styles.get(0).getAsJsonObject().get("cateId"));
        result.addProperty("rankingLink", "uni://hotList");
        result.addProperty("hotTwittersLink", "uni://hotTwitters");
        result.addProperty("homeIntroduceLink", base(req) + "/h5/introduce");
        result.add("hotTwitters", twitters);
        result.add("hotStyles", styles.deepCopy());
        return result;
    }

    private static JsonObject star(JsonObject u) {
        JsonObject star = new JsonObject();
        star.add("avatar", u.get("avatar"));
        star.add("uname", u.get("uname"));
        star.add("tag", u.get("tags"));
        star.add("style", u.get("city"));
        star.addProperty("link", userLink(u.get("userId").getAsString()));
        star.add("isJourney", u.get("isJourney"));
        star.addProperty("isInDiscount", false);
        return star;
    }

    /**
     * A page of a ranking (cateId; the older category pages send "category") as the change from
     * what the client holds: "info" names the ranking, the page and its users in order
     * ("cateId,mbook,uid,uid,..."); the client sends back the info of its cached copy, and gets
     * the people added to and gone from that page.
     */
    private StubServer.Response starList(StubServer.Request req) {
        String cateId = empty(req.param("cateId")) ? req.param("category") : req.param("cateId");
        if (empty(cateId)) {
            return fail(4002, "缺少榜单");
        }
        List<JsonObject> people = new ArrayList<>();
        for (JsonObject u : inCategory(cateId)) {
            if (matchesExactSearch(req, u)) {
                people.add(u);
            }
        }
        JsonObject page = page(req, toArray(people));
        Set<String> held = new LinkedHashSet<>();
        String info = req.param("info");
        if (info != null) {
            String[] parts = info.split(",");
            for (int i = 2; i < parts.length; i++) {
                held.add(parts[i]);
            }
        }
        JsonArray add = new JsonArray();
        JsonArray update = new JsonArray();
        StringBuilder newInfo = new StringBuilder(cateId).append(',').append(offset(req));
        Set<String> now = new LinkedHashSet<>();
        for (JsonElement e : page.getAsJsonArray("list")) {
            JsonObject u = user(e.getAsJsonObject().get("userId").getAsString());
            String id = u.get("userId").getAsString();
            now.add(id);
            newInfo.append(',').append(id);
            (held.contains(id) ? update : add).add(star(u));
        }
        JsonArray delete = new JsonArray();
        for (String id : held) {
            if (!now.contains(id)) {
                delete.add(userLink(id));
            }
        }
        JsonObject result = new JsonObject();
        result.add("addList", add);
        result.add("deleteList", delete);
        result.add("updateList", update);
        result.add("mbook", page.get("mbook"));
        result.add("isEnd", page.get("isEnd"));
        result.addProperty("total", people.size());
        result.addProperty("info", newInfo.toString());
        return ok(req, result);
    }

    /** The exact search of the older category pages: sex ("0" any) and city code. */
    private boolean matchesExactSearch(StubServer.Request req, JsonObject u) {
        String sex = req.param("sex");
        if (!empty(sex) && !"0".equals(sex) && !sex.equals(u.get("gender").getAsString())) {
            return false;
        }
        String cityCode = req.param("cityCode");
        if (empty(cityCode)) {
            return true;
        }
        for (Map.Entry<String, JsonElement> group : seed.getAsJsonObject("cities").entrySet()) {
            for (JsonElement city : group.getValue().getAsJsonArray()) {
                JsonObject c = city.getAsJsonObject();
                if (c.get("cityCode").getAsString().equals(cityCode)) {
                    return c.get("cityName").getAsString().startsWith(u.get("city").getAsString());
                }
            }
        }
        return false;
    }

    private JsonObject userPage(StubServer.Request req, StubServer server, List<JsonObject> people) {
        JsonArray cards = new JsonArray();
        people.forEach(u -> cards.add(userInfo(u, server)));
        return page(req, cards);
    }

    /** The people matching a filter of the filter screen (a JSON object, see NewFilterView). */
    private StubServer.Response filterResult(StubServer.Request req, StubServer server) {
        JsonObject filter;
        try {
            String text = req.param("filter");
            filter = empty(text) ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
        } catch (RuntimeException e) {
            return fail(4001, "筛选条件有误");
        }
        List<JsonObject> people = new ArrayList<>();
        for (JsonObject u : users()) {
            if (filter.has("sex") && !empty(filter.get("sex").getAsString())
                    && !filter.get("sex").getAsString().equals(u.get("gender").getAsString())) {
                continue;
            }
            if (filter.has("cities") && filter.getAsJsonArray("cities").size() > 0
                    && !filter.getAsJsonArray("cities").contains(u.get("city"))) {
                continue;
            }
            if (filter.has("styleTag") && filter.getAsJsonArray("styleTag").size() > 0
                    && !intersects(filter.getAsJsonArray("styleTag"), u.getAsJsonArray("hotStyles"))) {
                continue;
            }
            people.add(u);
        }
        return ok(req, userPage(req, server, people));
    }

    private static boolean intersects(JsonArray a, JsonArray b) {
        for (JsonElement e : a) {
            if (b.contains(e)) {
                return true;
            }
        }
        return false;
    }

    /** Hot category: the people of a category (and style), sorted, filtered by the filter bar. */
    private StubServer.Response hotCategory(StubServer.Request req) {
        String filter = req.param("filter");
        if (filter != null && filter.length() > FILTER_MAX_LENGTH) {
            return fail(CODE_FILTER_TOO_LONG, "筛选条件太多了，请减少一些");
        }
        String style = req.param("hotstyles");
        List<JsonObject> people = new ArrayList<>();
        for (JsonObject u : inCategory(req.param("hotcate"))) {
            if (empty(style) || u.getAsJsonArray("cateIds").contains(new JsonPrimitive(style))) {
                people.add(u);
            }
        }
        String sort = req.param("sort");
        if ("6".equals(sort)) {
            people.sort(Comparator.comparing((JsonObject u) -> u.get("worksCount").getAsInt()).reversed());
        } else if ("4".equals(sort) || "5".equals(sort)) {
            Comparator<JsonObject> byLevel = Comparator.comparing(u -> u.get("levelImg").getAsString());
            people.sort("5".equals(sort) ? byLevel.reversed() : byLevel);
        }
        JsonArray hots = new JsonArray();
        for (JsonObject u : people) {
            JsonObject h = new JsonObject();
            for (String key : new String[]{"avatar", "uname", "cost", "city", "hotStyles", "billQuantity", "levelImg",
                    "isJourney", "moguFans", "weiboFans"}) {
                h.add(key, u.get(key));
            }
            h.addProperty("link", userLink(u.get("userId").getAsString()));
            h.addProperty("isInDiscount", false);
            hots.add(h);
        }
        JsonObject page = page(req, hots);
        JsonObject result = new JsonObject();
        result.add("hotList", page.get("list"));
        result.add("mbook", page.get("mbook"));
        result.add("isEnd", page.get("isEnd"));
        result.addProperty("currentStyle", empty(style) ? "" : style);
        result.addProperty("sortType", empty(sort) ? "1" : sort);
        result.addProperty("filterType", empty(filter) ? "" : filter);
        return ok(req, result);
    }

    private JsonObject filterInit(StubServer server) {
        JsonObject result = seed.getAsJsonObject("filter").deepCopy();
        result.addProperty("filterUpdateCode", String.valueOf(server.state.get(WelcomeRoutes.KEY_FILTER_UPDATE_CODE)));
        return result;
    }

    // ---- hot page ----

    private JsonObject dynamic(JsonObject t, StubServer server) {
        JsonObject tw = twitter(t, server);
        JsonObject u = user(t.get("userId").getAsString());
        tw.add("worksCount", u.get("worksCount"));
        tw.addProperty("like", 10 + t.get("created").getAsInt() % 90);
        tw.addProperty("cooperations", "合作" + u.get("billQuantity").getAsString().replaceAll("\\D", "") + "次");
        return tw;
    }

    private JsonObject dynamics(StubServer.Request req, StubServer server) {
        JsonArray list = new JsonArray();
        seed.getAsJsonArray("twitters").forEach(t -> list.add(dynamic(t.getAsJsonObject(), server)));
        JsonObject result = page(req, list);
        result.addProperty("twitterType", 1);
        return result;
    }

    private JsonObject hotPage(StubServer.Request req, StubServer server) {
        JsonArray ranks = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("hotRanks")) {
            JsonObject rank = e.getAsJsonObject();
            JsonObject r = new JsonObject();
            r.add("title", rank.get("title"));
            r.add("desc", rank.get("desc"));
            JsonArray images = new JsonArray();
            inCategory(rank.get("rank").getAsString()).forEach(u -> images.add(u.get("avatar")));
            r.add("imageList", images);
            // the hot tab's ranking row opens the list at the link's "title"
            String title = rank.get("title").getAsString();
            r.addProperty("link", "uni://moresearchhotlist/" + title + "?title=" + title);
            ranks.add(r);
        }
        JsonObject result = new JsonObject();
        result.add("hotsLists", ranks);
        result.add("hotTags", seed.getAsJsonArray("hotTags").deepCopy());
        result.add("focusImages", seed.getAsJsonArray("focusImages").deepCopy());
        result.add("dynamic", dynamics(req, server));
        return result;
    }

    // ---- headlines and news ----

    private JsonObject newsCell(StubServer.Request req, JsonObject n) {
        JsonObject cell = n.deepCopy();
        String id = n.get("newsId").getAsString();
        cell.addProperty("link", base(req) + "/h5/news/" + id);
        cell.addProperty("normalImg", "/stub/image.png?w=120&h=90&color=b0bec5");
        cell.addProperty("bigBackImg", "/stub/image.png?w=320&h=180&color=b0bec5");
        cell.addProperty("type", String.valueOf(n.get("newsType").getAsInt()));
        return cell;
    }

    private JsonArray subjectImages() {
        JsonArray images = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("subjects")) {
            JsonObject img = new JsonObject();
            img.add("img", e.getAsJsonObject().get("cover"));
            img.addProperty("link", "uni://subject?subjectId=" + e.getAsJsonObject().get("id").getAsString());
            images.add(img);
        }
        return images;
    }

    /**
     * The headline page: with no news type, its header (subjects, express, news categories, the
     * best of today) and the first page of all news; with a type, a page of that type's news.
     */
    private JsonObject headline(StubServer.Request req, StubServer server) {
        String type = req.param("newsType");
        JsonArray news = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("news")) {
            JsonObject n = e.getAsJsonObject();
            if (empty(type) || "0".equals(type) || n.get("newsType").getAsString().equals(type)) {
                news.add(newsCell(req, n));
            }
        }
        JsonObject page = page(req, news);
        JsonObject result = new JsonObject();
        if (empty(type)) {
            result.add("subject", subjectImages());
            result.add("express", seed.getAsJsonArray("express").deepCopy());
            result.add("newsCate", seed.getAsJsonArray("newsCates").deepCopy());
            result.add("todayBest", seed.getAsJsonArray("best").get(0).deepCopy());
            result.add("circulars", new JsonArray());
            result.addProperty("moreBestLink", "uni://bestList");
            result.addProperty("moreCircular", "uni://circularlist");
        }
        result.add("news", page.get("list"));
        result.add("mbook", page.get("mbook"));
        result.add("isEnd", page.get("isEnd"));
        return result;
    }

    private JsonObject newsHome(StubServer.Request req) {
        JsonArray news = new JsonArray();
        seed.getAsJsonArray("news").forEach(n -> news.add(newsCell(req, n.getAsJsonObject())));
        JsonObject result = new JsonObject();
        result.add("subject", subjectImages());
        result.add("news", page(req, news).get("list"));
        result.addProperty("allNews", base(req) + "/h5/news");
        return result;
    }

    @SuppressWarnings("unchecked")
    private static List<JsonObject> commentsOf(StubServer server, String newsId) {
        return ((Map<String, List<JsonObject>>) server.state.get(KEY_COMMENTS))
                .computeIfAbsent(newsId, k -> new CopyOnWriteArrayList<>());
    }

    private JsonObject commentUser(StubServer.Request req, String userId) {
        JsonObject who = new JsonObject();
        JsonObject u = user(userId);
        if (u == null) {
            u = PeopleRoutes.users(server).get(userId);
        }
        who.addProperty("userId", userId);
        who.addProperty("uname", u != null ? u.get("uname").getAsString() : "用户" + userId);
        who.addProperty("avatar", u != null ? u.get("avatar").getAsString() : "/stub/image.png?color=9e9e9e");
        who.addProperty("link", userLink(userId));
        return who;
    }

    private JsonObject comment(StubServer.Request req, JsonObject c) {
        JsonObject comment = new JsonObject();
        comment.add("commentId", c.get("commentId"));
        comment.add("content", c.get("content"));
        comment.add("created", c.get("created"));
        comment.add("fromUser", commentUser(req, c.get("userId").getAsString()));
        if (c.has("toUserId")) {
            comment.add("toUser", commentUser(req, c.get("toUserId").getAsString()));
        }
        return comment;
    }

    private boolean knownNews(String newsId) {
        for (JsonElement e : seed.getAsJsonArray("news")) {
            if (e.getAsJsonObject().get("newsId").getAsString().equals(newsId)) {
                return true;
            }
        }
        return false;
    }

    /** The comments of a news item, newest first. */
    private StubServer.Response comments(StubServer.Request req, StubServer server) {
        String newsId = req.param("newsId");
        if (!knownNews(newsId)) {
            return fail(4004, "资讯不存在");
        }
        List<JsonObject> stored = commentsOf(server, newsId);
        JsonArray list = new JsonArray();
        for (int i = stored.size() - 1; i >= 0; i--) {
            list.add(comment(req, stored.get(i)));
        }
        JsonObject page = page(req, list);
        JsonObject result = new JsonObject();
        result.add("comment", page.get("list"));
        result.add("mbook", page.get("mbook"));
        result.add("isEnd", page.get("isEnd"));
        return ok(req, result);
    }

    private StubServer.Response addComment(StubServer.Request req, StubServer server, boolean reply) {
        String uid = req.param("_uid");
        if (empty(uid)) {
            return fail(4003, "请先登录");
        }
        String newsId = req.param("newsId");
        if (!knownNews(newsId)) {
            return fail(4004, "资讯不存在");
        }
        String content = req.param("content");
        if (empty(content) || content.trim().isEmpty()) {
            return fail(4001, "评论内容不能为空");
        }
        JsonObject c = new JsonObject();
        c.addProperty("commentId", "c" + commentIds.incrementAndGet());
        c.addProperty("userId", uid);
        c.addProperty("content", content);
        c.addProperty("created", "刚刚");
        if (reply) {
            String to = req.param("toUserId");
            if (empty(to) || empty(req.param("replyCommentId"))) {
                return fail(4002, "缺少回复对象");
            }
            c.addProperty("toUserId", to);
        }
        commentsOf(server, newsId).add(c);
        JsonObject result = new JsonObject();
        result.add("comment", comment(req, c));
        return ok(req, result);
    }

    /** Only the signed-in user's own comment can be deleted. */
    private StubServer.Response deleteComment(StubServer.Request req, StubServer server) {
        String uid = req.param("_uid");
        if (empty(uid)) {
            return fail(4003, "请先登录");
        }
        List<JsonObject> stored = commentsOf(server, req.param("newsId"));
        for (JsonObject c : stored) {
            if (c.get("commentId").getAsString().equals(req.param("commentId"))) {
                if (!c.get("userId").getAsString().equals(uid)) {
                    return fail(4005, "只能删除自己的评论");
                }
                stored.remove(c);
                JsonObject body = status(CODE_OK, "");
                body.addProperty("result", true);
                return StubServer.Response.json(body);
            }
        }
        return fail(4004, "评论不存在");
    }

    // ---- discover ----

    private JsonObject subjects(StubServer.Request req) {
        return page(req, subjectImages());
    }

    /** The old search: type 1 people, type 2 works. */
    private StubServer.Response search(StubServer.Request req) {
        String keyword = req.param("keyword");
        if (empty(keyword)) {
            return fail(4002, "请输入关键词");
        }
        JsonArray list = new JsonArray();
        if ("1".equals(req.param("type"))) {
            for (JsonObject u : matching(keyword)) {
                JsonObject user = new JsonObject();
                user.add("id", u.get("userId"));
                user.add("uname", u.get("uname"));
                user.add("avatar", u.get("avatar"));
                user.addProperty("link", userLink(u.get("userId").getAsString()));
                list.add(user);
            }
        } else {
            for (JsonObject t : twitters(keyword)) {
                JsonObject u = user(t.get("userId").getAsString());
                JsonObject twitterInfo = new JsonObject();
                twitterInfo.addProperty("coverImg", "/stub/image.png?w=120&h=160&color=b0bec5");
                twitterInfo.addProperty("link", "uni://twitterDetail?twitterId=" + t.get("twitterId").getAsString());
                twitterInfo.add("content", t.get("content"));
                JsonObject userInfo = new JsonObject();
                userInfo.add("uname", u.get("uname"));
                userInfo.add("cityName", u.get("city"));
                JsonObject content = new JsonObject();
                content.add("twitterInfo", twitterInfo);
                content.add("userInfo", userInfo);
                list.add(content);
            }
        }
        return ok(req, page(req, list));
    }

    /** Works whose text, or whose author's name or tags, hold the keyword. */
    private List<JsonObject> twitters(String keyword) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray("twitters")) {
            JsonObject t = e.getAsJsonObject();
            JsonObject u = user(t.get("userId").getAsString());
            if (t.get("content").getAsString().contains(keyword) || u.get("uname").getAsString().contains(keyword)
                    || u.get("tags").getAsString().contains(keyword)) {
                list.add(t);
            }
        }
        return list;
    }

    /** The search page: people (first call only) and a page of works. */
    private StubServer.Response newSearch(StubServer.Request req, StubServer server, boolean first) {
        String keyword = req.param("keyword");
        if (empty(keyword)) {
            return fail(4002, "请输入关键词");
        }
        JsonArray works = new JsonArray();
        twitters(keyword).forEach(t -> works.add(twitter(t, server)));
        JsonObject page = page(req, works);
        JsonObject result = new JsonObject();
        result.add("twitterList", page.get("list"));
        result.addProperty("twitterCount", works.size());
        result.add("mbook", page.get("mbook"));
        result.add("isEnd", page.get("isEnd"));
        JsonArray people = new JsonArray();
        if (first) {
            for (JsonObject u : matching(keyword)) {
                JsonObject p = new JsonObject();
                for (String key : new String[]{"uname", "avatar", "levelImg", "desc"}) {
                    p.add(key, u.get(key));
                }
                p.addProperty("link", userLink(u.get("userId").getAsString()));
                people.add(p);
            }
        }
        result.add("userList", people);
        result.addProperty("userCount", people.size());
        result.addProperty("moreUsersLink", "uni://moreSearchUserResult?keyword=" + keyword);
        return ok(req, result);
    }

    /** A subject: its cover and text, then each of its people: a name line and a text block. */
    private StubServer.Response album(StubServer.Request req) {
        for (JsonElement e : seed.getAsJsonArray("subjects")) {
            JsonObject subject = e.getAsJsonObject();
            if (!subject.get("id").getAsString().equals(req.param("id"))) {
                continue;
            }
            JsonObject album = new JsonObject();
            album.add("title", subject.get("title"));
            album.add("content", subject.get("content"));
            album.add("cover", subject.get("cover"));
            album.addProperty("type", 1);
            album.addProperty("pubTime", 1700000000L);
            JsonArray data = new JsonArray();
            int detailId = 1;
            for (JsonElement id : subject.getAsJsonArray("users")) {
                JsonObject u = user(id.getAsString());
                JsonObject title = new JsonObject();
                title.addProperty("detailId", detailId++);
                title.addProperty("type", 1);
                title.add("title", u.get("uname"));
                title.addProperty("link", userLink(id.getAsString()));
                data.add(title);
                JsonObject text = new JsonObject();
                text.addProperty("detailId", detailId++);
                text.addProperty("type", 0);
                text.add("text", u.get("desc"));
                data.add(text);
            }
            album.add("data", data);
            return ok(req, album);
        }
        return fail(4004, "专题不存在");
    }

    // ---- snapshots and journeys ----

    /**
     * A tag's snapshot (snapshotId, one of the hot tags): its people, all of them (type 0) or the
     * chosen ones with 20 works or more (type 1).
     */
    private StubServer.Response snapshot(StubServer.Request req, StubServer server) {
        String tag = null;
        for (JsonElement e : seed.getAsJsonArray("hotTags")) {
            if (e.getAsJsonObject().get("snapshotId").getAsString().equals(req.param("snapshotId"))) {
                tag = e.getAsJsonObject().get("title").getAsString();
            }
        }
        if (tag == null) {
            return fail(4004, "快照不存在");
        }
        boolean chosen = "1".equals(req.param("type"));
        JsonArray list = new JsonArray();
        for (JsonObject u : users()) {
            if (u.get("tags").getAsString().contains(tag) && (!chosen || u.get("worksCount").getAsInt() >= 20)) {
                list.add(userInfo(u, server));
            }
        }
        JsonObject result = page(req, list);
        result.addProperty("shareTitle", "#" + tag + "#");
        result.addProperty("shareDesc", "看看大家的" + tag + "照片");
        result.addProperty("shareImage", "/stub/image.png?color=4db6ac");
        result.addProperty("shareLink", base(req) + "/h5/snapshot?snapshotId=" + req.param("snapshotId"));
        result.addProperty("publishLink", "uni://publish?twitter_post_content=%23" + tag);
        result.addProperty("publishDesc", "晒出我的" + tag);
        return ok(req, result);
    }

    private JsonObject journeys(StubServer.Request req) {
        JsonArray list = new JsonArray();
        int i = 0;
        for (JsonElement e : seed.getAsJsonArray("journeys")) {
            JsonObject j = e.getAsJsonObject().deepCopy();
            JsonObject u = user(j.get("userId").getAsString());
            j.add("uname", u.get("uname"));
            j.add("avatar", u.get("avatar"));
            j.add("levelImg", u.get("levelImg"));
            j.addProperty("destinationIconUrl", "/stub/image.png?w=16&h=12&color=e57373");
            j.addProperty("link", "uni://journeyshootingdetail?journeyId=j" + (++i));
            j.addProperty("journeyLink", "uni://journeyshootingdetail?journeyId=j" + i);
            list.add(j);
        }
        return page(req, list);
    }

    // ---- answers ----

    private static int offset(StubServer.Request req) {
        try {
            return Math.max(0, Integer.parseInt(req.param("mbook")));
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** The page starting at mbook: {list, mbook (the next page's), isEnd}. */
    private JsonObject page(StubServer.Request req, JsonArray all) {
        int size = seed.get("pageSize").getAsInt();
        int from = Math.min(offset(req), all.size());
        int to = Math.min(from + size, all.size());
        JsonArray list = new JsonArray();
        for (int i = from; i < to; i++) {
            list.add(all.get(i));
        }
        JsonObject page = new JsonObject();
        page.add("list", list);
        page.addProperty("mbook", String.valueOf(to));
        page.addProperty("isEnd", to >= all.size());
        return page;
    }

    private static JsonArray toArray(List<JsonObject> list) {
        JsonArray array = new JsonArray();
        list.forEach(array::add);
        return array;
    }

    private static JsonObject list(JsonElement items) {
        JsonObject result = new JsonObject();
        result.add("list", items.deepCopy());
        return result;
    }

    static JsonObject status(int code, String msg) {
        JsonObject status = new JsonObject();
        status.addProperty("code", code);
        status.addProperty("msg", msg);
        JsonObject body = new JsonObject();
        body.add("status", status);
        return body;
    }

    private static StubServer.Response ok(StubServer.Request req, JsonElement result) {
        JsonObject body = status(CODE_OK, "");
        body.add("result", result);
        return StubServer.Response.json(abs(req, body));
    }

    private static StubServer.Response fail(int code, String msg) {
        return StubServer.Response.json(status(code, msg));
    }

    private static boolean empty(String value) {
        return value == null || value.isEmpty();
    }

    /** The address the client reached this server at. */
    private static String base(StubServer.Request req) {
        String host = req.header("Host");
        return "http://" + (host == null ? "127.0.0.1" : host);
    }

    /** Image paths of the seed ("/stub/...") as addresses on this server. */
    private static JsonElement abs(StubServer.Request req, JsonElement e) {
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString() && e.getAsString().startsWith("/stub/")) {
            return new JsonPrimitive(base(req) + e.getAsString());
        }
        if (e.isJsonArray()) {
            JsonArray copy = new JsonArray();
            e.getAsJsonArray().forEach(x -> copy.add(abs(req, x)));
            return copy;
        }
        if (e.isJsonObject()) {
            JsonObject copy = new JsonObject();
            e.getAsJsonObject().entrySet().forEach(x -> copy.add(x.getKey(), abs(req, x.getValue())));
            return copy;
        }
        return e;
    }
}
