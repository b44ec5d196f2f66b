package com.brivazo.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Profiles, the Mine tab, relations, settings and model cards (seed: people.json). The users live
 * in state "people.users" (by userId); follow lists, friends, organisation members, works, apply
 * status, model cards, feedback, reports and push switches in the other "people.*" keys. Counts
 * (follows, fans, friends) are computed from the relations on every read, so a follow changes the
 * next profile read. Calls that need a user find it by the request's _uid and sign; a list pages
 * by mbook (the offset of its next page).
 */
public class PeopleRoutes implements StubServer.Part {
    static final String KEY_USERS = "people.users";
    static final String KEY_FOLLOWS = "people.follows";
    static final String KEY_FRIENDS = "people.friends";
    static final String KEY_MEMBERS = "people.members";
    static final String KEY_APPLY = "people.apply";
    static final String KEY_CARDS = "people.modelCards";
    static final String KEY_LIKED_TAGS = "people.likedTags";
    static final String KEY_PUSH = "people.push";
    /** Every feedback, report and saved card as the server got it, in order (tests read them). */
    static final String KEY_FEEDBACK = "people.feedback";
    static final String KEY_REPORTS = "people.reports";

    static final int OK = 1001;
    static final int NOT_LOGGED_IN = 4001;
    static final int BAD_PARAM = 4002;
    static final int NOT_FOUND = 4004;

    private JsonObject seed;
    private int pageSize;

    /** A failed call: its status code and the message the app shows. */
    static class Fail extends Exception {
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    interface Handler {
        JsonElement handle(StubServer.Request req, StubServer server) throws Fail;
    }

    @Override
    public void register(StubServer server) {
        seed = server.seed.getAsJsonObject("people");
        pageSize = seed.get("pageSize").getAsInt();
        Map<String, JsonObject> users = new LinkedHashMap<>();
        for (JsonElement e : seed.getAsJsonArray("users")) {
            users.put(e.getAsJsonObject().get("userId").getAsString(), e.getAsJsonObject().deepCopy());
        }
        server.state.putIfAbsent(KEY_USERS, users);
        server.state.putIfAbsent(KEY_FOLLOWS, relations(seed.getAsJsonObject("follows")));
        server.state.putIfAbsent(KEY_FRIENDS, relations(seed.getAsJsonObject("friends")));
        server.state.putIfAbsent(KEY_MEMBERS, relations(seed.getAsJsonObject("members")));
        Map<String, Integer> apply = new LinkedHashMap<>();
        seed.getAsJsonObject("applyStatus").entrySet().forEach(e -> apply.put(e.getKey(), e.getValue().getAsInt()));
        server.state.putIfAbsent(KEY_APPLY, apply);
        Map<String, List<JsonObject>> cards = new LinkedHashMap<>();
        seed.getAsJsonObject("modelCards").entrySet().forEach(e -> {
            List<JsonObject> list = new CopyOnWriteArrayList<>();
            e.getValue().getAsJsonArray().forEach(c -> list.add(c.getAsJsonObject().deepCopy()));
            cards.put(e.getKey(), list);
        });
        server.state.putIfAbsent(KEY_CARDS, cards);
        server.state.putIfAbsent(KEY_LIKED_TAGS, new CopyOnWriteArrayList<String>());
        server.state.putIfAbsent(KEY_PUSH, new LinkedHashMap<String, String>());
        server.state.putIfAbsent(KEY_FEEDBACK, new CopyOnWriteArrayList<JsonObject>());
        server.state.putIfAbsent(KEY_REPORTS, new CopyOnWriteArrayList<JsonObject>());

        // profiles and the Mine tab
        route(server, "/app/user/v13/user/gethotprofile", this::hotProfile);
        route(server, "/app/user/v12/user/getmerchantprofile", this::merchantProfile);
        route(server, "/app/user/v8/user/getcovers", (req, s) -> {
            JsonObject result = new JsonObject();
            result.add("list", covers(s, session(req, s).get("userId").getAsString(), req));
            return result;
        });
        route(server, "/app/user/v11/user/getuserinfo", this::mineUserInfo);
        route(server, "/app/user/v1/user/updateAvatar", this::updateAvatar);
        route(server, "/app/user/v8/user/updateAvatar", this::updateAvatar);
        // the avatar goes up as an image first, as the web part's uploads do
        server.route("/app/twitter/v2/twitter/imageupload", WebRoutes::imageUpload);
        route(server, "/app/user/v3/user/saveHotProfile", this::saveHotProfile);
        route(server, "/app/user/v2/user/saveMerchantProfile", this::saveMerchantProfile);
        // relations
        route(server, "/app/social/v1/follow/followlist", (req, s) -> page(req, s, follows(s, need(req, "userId"))));
        route(server, "/app/social/v1/follow/fanslist", (req, s) -> page(req, s, fans(s, target(req, s))));
        route(server, "/app/user/v8/user/getfriends", (req, s) -> page(req, s, list(s, KEY_FRIENDS, target(req, s))));
        route(server, "/app/user/v8/user/getorgmembers", (req, s) -> page(req, s, list(s, KEY_MEMBERS, need(req, "userId"))));
        route(server, "/app/social/v1/follow/follow", (req, s) -> follow(req, s, true));
        route(server, "/app/social/v1/follow/unfollow", (req, s) -> follow(req, s, false));
        route(server, "/app/user/v8/user/buildrelation", (req, s) -> relation(req, s, true));
        route(server, "/app/user/v8/user/refuserelation", (req, s) -> relation(req, s, false));
        // works
        route(server, "/app/dynamic/v1/dynamic/getdynamic", this::works);
        route(server, "/app/tag/v1/like/likeTag", this::likeTag);
        // apply to become a daren
        route(server, "/app/daren/v5/daren/applyStatus", (req, s) -> applyStatus(req, s));
        route(server, "/app/daren/v5/daren/apply", this::apply);
        // settings, feedback, reports
        route(server, "/app/user/v1/user/pushswitch", this::pushSwitch);
        route(server, "/app/settings/v1/settings/feedback", this::feedback);
        route(server, "/app/twitter/v1/twitter/report", (req, s) -> report(req, s, "twitterid"));
        route(server, "/app/user/v1/user/report", (req, s) -> report(req, s, "userId"));
        // model cards
        route(server, "/app/modelcard/v2/modelcard/getinfo", this::modelCardInfo);
        route(server, "/app/modelcard/v1/modelcard/getDetail", this::modelCardDetail);
        route(server, "/app/modelcard/v2/modelcard/upload", this::modelCardUpload);
        route(server, "/app/modelcard/v1/modelcard/template", this::modelCardTemplates);
        route(server, "/app/modelcard/v1/modelcard/getList", this::modelCardList);
        route(server, "/app/modelcard/v1/modelcard/delete", this::modelCardDelete);
        // the update the about screen downloads (welcome.json's updateUrl)
        server.route("/download/uni-latest.apk", PeopleRoutes::updatePackage);
    }

    /**
     * The update package: a zip holding the latest version the start-up data announces. Each
     * download is counted in state "people.updateDownloads".
     */
    static StubServer.Response updatePackage(StubServer.Request req, StubServer server) throws java.io.IOException {
        server.state.merge("people.updateDownloads", 1, (a, b) -> (Integer) a + (Integer) b);
        String latest = server.seed.getAsJsonObject("welcome").getAsJsonObject("version").get("latest").getAsString();
        java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
        // The body is a plain zip holding only version.txt, though it is sent with the Android
        // package content type; a real Android package also holds a manifest and compiled code, so
        // Android cannot install this download.
        try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(bytes)) {
            zip.putNextEntry(new java.util.zip.ZipEntry("version.txt"));
            zip.write(latest.getBytes(java.nio.charset.StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return new StubServer.Response(200, "application/vnd.android.package-archive", bytes.toByteArray());
    }

    private static Map<String, List<String>> relations(JsonObject seedRelations) {
        Map<String, List<String>> map = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> e : seedRelations.entrySet()) {
            List<String> ids = new CopyOnWriteArrayList<>();
            e.getValue().getAsJsonArray().forEach(id -> ids.add(id.getAsString()));
            map.put(e.getKey(), ids);
        }
        return map;
    }

    /** Wraps the handler's result, or its failure, in the status block every answer carries. */
    private static void route(StubServer server, String path, Handler handler) {
        server.route(path, (req, s) -> {
            JsonObject status = new JsonObject();
            JsonObject body = new JsonObject();
            try {
                JsonElement result = handler.handle(req, s);
                status.addProperty("code", OK);
                status.addProperty("msg", "");
                body.add("result", result);
            } catch (Fail f) {
                status.addProperty("code", f.code);
                status.addProperty("msg", f.getMessage());
            }
            body.add("status", status);
            return StubServer.Response.json(body);
        });
    }

    // ---- users, sessions and links

    @SuppressWarnings("unchecked")
    static Map<String, JsonObject> users(StubServer server) {
        return (Map<String, JsonObject>) server.state.get(KEY_USERS);
    }

    /** The user the request is signed by (_uid and its sign). */
    static JsonObject session(StubServer.Request req, StubServer server) throws Fail {
        JsonObject user = viewer(req, server);
        if (user == null) {
            throw new Fail(NOT_LOGGED_IN, "请先登录");
        }
        return user;
    }

    /** The signed-in user, or null for a visitor or a wrong sign. */
    static JsonObject viewer(StubServer.Request req, StubServer server) {
        JsonObject user = req.param("_uid") == null ? null : users(server).get(req.param("_uid"));
        return user != null && user.get("sign").getAsString().equals(req.param("sign")) ? user : null;
    }

    static JsonObject user(StubServer server, String userId) throws Fail {
        JsonObject user = userId == null ? null : users(server).get(userId);
        if (user == null) {
            throw new Fail(NOT_FOUND, "用户不存在");
        }
        return user;
    }

    static String need(StubServer.Request req, String name) throws Fail {
        String value = req.param(name);
        if (value == null || value.trim().isEmpty()) {
            throw new Fail(BAD_PARAM, "缺少参数" + name);
        }
        return value;
    }

    /** userId when given, else the signed-in user's. */
    private static String target(StubServer.Request req, StubServer server) throws Fail {
        String userId = req.param("userId");
        return userId == null || userId.isEmpty() ? session(req, server).get("userId").getAsString() : userId;
    }

    static String base(StubServer.Request req) {
        String host = req.header("Host");
        return "http://" + (host == null ? "127.0.0.1" : host);
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static boolean isDaren(JsonObject user) {
        return user.get("identity").getAsInt() == 1;
    }

    private static String home(JsonObject user) {
        return (isDaren(user) ? "uni://darenhome?userId=" : "uni://merchanthome?userId=") + str(user, "userId");
    }

    /**
     * The user as the app reads it: the stored fields (without the sign), absolute image urls, the
     * links each screen follows and the counts of its relations, seen by viewer (may be null).
     */
    private JsonObject userView(StubServer server, StubServer.Request req, JsonObject user, JsonObject viewer) {
        JsonObject u = user.deepCopy();
        u.remove("sign");
        String id = str(user, "userId");
        String base = base(req);
        for (String key : new String[]{"avatar", "backgroudImg"}) {
            if (u.has(key)) {
                u.addProperty(key, base + str(user, key));
            }
        }
        u.addProperty("shareAvatar", base + str(user, "avatar"));
        u.addProperty("levelImg", base + "/stub/image.png?w=16&h=16&color=f0c040");
        u.addProperty("link", home(user));
        u.addProperty("imLink", ImRoutes.talkLink(id));
        u.addProperty("followCount", String.valueOf(follows(server, id).size()));
        u.addProperty("fansCount", String.valueOf(fans(server, id).size()));
        u.addProperty("friendsCount", String.valueOf(list(server, KEY_FRIENDS, id).size()));
        u.addProperty("favourCount", String.valueOf(likedTagsOf(server, id)));
        u.addProperty("isFavourited", viewer != null && follows(server, str(viewer, "userId")).contains(id));
        u.addProperty("uniVerify", base + "/h5/verify");
        u.addProperty("levelDeclareLink", base + "/h5/level");
        u.addProperty("walletLink", base + "/h5/wallet");
        u.addProperty("homeIntroduceLink", base + "/h5/home-introduce");
        u.addProperty("isPushNotification", !"0".equals(push(server).get(id)));
        if (isDaren(user)) {
            u.addProperty("profileDescLink", "uni://hotprofileedit");
            u.addProperty("scheduleLink", "uni://schedule?userId=" + id);
            List<JsonObject> cards = cards(server, id);
            u.addProperty("hasMooka", !cards.isEmpty());
            u.addProperty("modelCardLink", cards.isEmpty() ? "" : cardLink(id, cards.get(0)));
        } else {
            u.addProperty("modifyProfile", "uni://merchantprofileedit");
            // the shop and return address are shown to their owner only
            JsonObject nonpublic = new JsonObject();
            for (String key : NONPUBLIC) {
                JsonElement value = u.remove(key);
                if (value != null && viewer == user) {
                    nonpublic.add(key, value);
                }
            }
            if (viewer == user) {
                u.add("nonpublic", nonpublic);
            }
        }
        return u;
    }

    /** A merchant's fields that only the merchant sees. */
    private static final String[] NONPUBLIC = {"shopName", "shopLink", "fashionStyle", "shopkeeper", "contact", "qq",
            "email", "addressConsignee", "addressContact", "addressDetail", "addressGisInfo"};

    // ---- profiles

    private JsonElement hotProfile(StubServer.Request req, StubServer server) throws Fail {
        JsonObject viewer = viewer(req, server);
        String id = req.param("userId");
        if (id == null || id.isEmpty()) {
            id = session(req, server).get("userId").getAsString();
        }
        JsonObject user = user(server, id);
        if (!isDaren(user)) {
            throw new Fail(NOT_FOUND, "该用户不是达人");
        }
        JsonObject result = new JsonObject();
        result.add("user", userView(server, req, user, viewer));
        JsonObject dynamic = worksPage(server, req, id, -1, 0);
        dynamic.addProperty("fans", fans(server, id).size());
        result.add("dynamic", dynamic);
        result.add("covers", covers(server, id, req));
        JsonObject activity = new JsonObject();
        activity.addProperty("joinActivityCount", "0");
        activity.addProperty("activityLink", base(req) + "/h5/activities?userId=" + id);
        activity.addProperty("editActLink", base(req) + "/h5/activity-edit");
        activity.add("activities", new JsonArray());
        result.add("activity", activity);
        JsonObject personinfo = new JsonObject();
        personinfo.addProperty("infoLink", base(req) + "/h5/info?userId=" + id);
        personinfo.add("socialInfo", new JsonArray());
        personinfo.add("coopBrands", new JsonArray());
        result.add("personinfo", personinfo);
        JsonArray tags = new JsonArray();
        JsonObject seedTags = seed.getAsJsonObject("tags");
        if (seedTags.has(id)) {
            for (JsonElement t : seedTags.getAsJsonArray(id)) {
                JsonObject tag = t.getAsJsonObject().deepCopy();
                boolean liked = viewer != null && likedTags(server).contains(str(viewer, "userId") + "/" + str(tag, "id"));
                tag.addProperty("isLiked", liked);
                tag.addProperty("likes", tag.get("likes").getAsInt() + tagLikes(server, str(tag, "id")));
                tags.add(tag);
            }
        }
        result.add("tags", tags);
        return result;
    }

    private JsonElement merchantProfile(StubServer.Request req, StubServer server) throws Fail {
        JsonObject viewer = viewer(req, server);
        String id = req.param("userId");
        if (id == null || id.isEmpty()) {
            id = session(req, server).get("userId").getAsString();
        }
        JsonObject user = user(server, id);
        if (isDaren(user)) {
            throw new Fail(NOT_FOUND, "该用户不是商家");
        }
        JsonObject result = new JsonObject();
        result.add("user", userView(server, req, user, viewer));
        JsonObject circulars = new JsonObject();
        JsonArray list = new JsonArray();
        JsonObject seedCirculars = seed.getAsJsonObject("circulars");
        if (seedCirculars.has(id)) {
            for (JsonElement c : seedCirculars.getAsJsonArray(id)) {
                JsonObject circular = c.getAsJsonObject().deepCopy();
                circular.addProperty("uname", str(user, "uname"));
                circular.addProperty("avatar", base(req) + str(user, "avatar"));
                circular.addProperty("link", "uni://circularsDetail?circularId=" + str(circular, "circularId"));
                list.add(circular);
            }
        }
        circulars.add("list", list);
        circulars.addProperty("isEnd", true);
        circulars.addProperty("mbook", "");
        result.add("circulars", circulars);
        result.addProperty("allCirclarsLink", "uni://orgCircularList?userId=" + id);
        result.addProperty("brandCaseJumpLink", base(req) + "/h5/brand-case?userId=" + id);
        JsonObject employees = new JsonObject();
        employees.addProperty("allEmployees", "uni://orgMembersList?userId=" + id);
        employees.add("employeeList", briefs(server, req, list(server, KEY_MEMBERS, id)));
        result.add("employees", employees);
        List<String> similar = new ArrayList<>();
        for (JsonObject other : users(server).values()) {
            if (!isDaren(other) && !str(other, "userId").equals(id)) {
                similar.add(str(other, "userId"));
            }
        }
        result.add("similiarOrgs", briefs(server, req, similar));
        return result;
    }

    private JsonArray briefs(StubServer server, StubServer.Request req, List<String> ids) throws Fail {
        JsonArray array = new JsonArray();
        for (String id : ids) {
            JsonObject user = user(server, id);
            JsonObject brief = new JsonObject();
            brief.addProperty("uname", str(user, "uname"));
            brief.addProperty("avatar", base(req) + str(user, "avatar"));
            brief.addProperty("link", home(user));
            array.add(brief);
        }
        return array;
    }

    /** The first image of each of the user's works. */
    private JsonArray covers(StubServer server, String id, StubServer.Request req) {
        JsonArray covers = new JsonArray();
        for (JsonObject item : works(id)) {
            JsonObject cover = image(req, str(item, "img"));
            cover.addProperty("dynamicId", str(item, "dynamicId"));
            covers.add(cover);
        }
        return covers;
    }

    private static JsonObject image(StubServer.Request req, String path) {
        JsonObject image = new JsonObject();
        image.addProperty("img", base(req) + path);
        image.addProperty("w", 300);
        image.addProperty("h", 400);
        image.addProperty("type", 0);
        return image;
    }

    /** The Mine page's own data: the user, its counters and the entries the page lists. */
    private JsonElement mineUserInfo(StubServer.Request req, StubServer server) throws Fail {
        JsonObject user = session(req, server);
        String id = str(user, "userId");
        JsonObject u = userView(server, req, user, user);
        JsonObject result = new JsonObject();
        for (String key : new String[]{"userId", "uname", "avatar", "levelImg", "levelStr", "imLink", "link"}) {
            result.add(key, u.get(key));
        }
        result.addProperty("identify", user.get("identity").getAsInt());
        result.addProperty("verifyStatus", user.get("verifyStatus").getAsInt());
        result.addProperty("backgroundImg", str(u, "backgroudImg"));
        result.addProperty("followCount", follows(server, id).size());
        result.addProperty("fansCount", String.valueOf(fans(server, id).size()));
        result.addProperty("favourCount", str(u, "favourCount"));
        result.addProperty("followLink", "uni://followlist?userId=" + id);
        result.addProperty("fansLink", "uni://fansList");
        result.addProperty("settingLink", "uni://setting");
        result.addProperty("orderLink", "uni://newOrderList");
        result.addProperty("walletLink", str(u, "walletLink"));
        result.addProperty("myInfoLink", isDaren(user) ? "uni://hotprofileedit" : "uni://merchantprofileedit");
        result.addProperty("waitComplete", user.has("cOrders") ? user.get("cOrders").getAsInt() : 0);
        JsonArray items = new JsonArray();
        items.add(item("我的工作", "uni://mywork", req));
        items.add(item(isDaren(user) ? "我的模卡" : "我的通告",
                isDaren(user) ? str(u, "modelCardLink") : "uni://circularlist", req));
        result.add("itemList", items);
        return result;
    }

    private static JsonObject item(String title, String link, StubServer.Request req) {
        JsonObject item = new JsonObject();
        item.addProperty("title", title);
        item.addProperty("link", link);
        item.addProperty("icon", base(req) + "/stub/image.png?w=24&h=24");
        return item;
    }

    private JsonElement updateAvatar(StubServer.Request req, StubServer server) throws Fail {
        JsonObject user = session(req, server);
        String avatar = need(req, "avatar");
        String base = base(req);
        user.addProperty("avatar", avatar.startsWith(base) ? avatar.substring(base.length()) : avatar);
        JsonObject result = new JsonObject();
        result.addProperty("avatar", avatar);
        return result;
    }

    /** hotParameter holds the edited user as JSON; its known fields replace the stored ones. */
    private JsonElement saveHotProfile(StubServer.Request req, StubServer server) throws Fail {
        JsonObject user = session(req, server);
        JsonObject edited = parse(need(req, "hotParameter"));
        if (str(edited, "uname").trim().isEmpty()) {
            throw new Fail(BAD_PARAM, "名字不能为空");
        }
        for (String key : new String[]{"uname", "sex", "height", "weight", "bust", "waist", "hip", "shoesSize",
                "workExperience", "style", "gisInfo", "stature"}) {
            if (edited.has(key) && !edited.get(key).isJsonNull()) {
                user.add(key, edited.get(key).deepCopy());
            }
        }
        return new JsonObject();
    }

    private JsonElement saveMerchantProfile(StubServer.Request req, StubServer server) throws Fail {
        JsonObject user = session(req, server);
        if (isDaren(user)) {
            throw new Fail(BAD_PARAM, "只有商家可以保存商家资料");
        }
        String uname = need(req, "uname");
        user.addProperty("uname", uname);
        for (String key : NONPUBLIC) {
            if (req.param(key) != null) {
                user.addProperty(key, req.param(key));
            }
        }
        JsonArray major = new JsonArray();
        for (int i = 0; req.param("majorCategory[" + i + "]") != null; i++) {
            major.add(req.param("majorCategory[" + i + "]"));
        }
        if (major.size() > 2) {
            throw new Fail(BAD_PARAM, "最多选择2个主营类别");
        }
        user.add("majorCategory", major);
        if (req.param("introduce") != null) {
            user.addProperty("introduce", req.param("introduce"));
        }
        user.add("gisInfo", gis(server, req, ""));
        user.add("addressGisInfo", gis(server, req, "address"));
        return new JsonObject();
    }

    /** The place a form sent as provinceCode/cityCode/districtCode (with a prefix), with names. */
    private static JsonObject gis(StubServer server, StubServer.Request req, String prefix) {
        JsonObject gis = new JsonObject();
        for (String part : new String[]{"province", "city", "district"}) {
            String key = prefix.isEmpty() ? part + "Code" : prefix + Character.toUpperCase(part.charAt(0)) + part.substring(1) + "Code";
            JsonObject entity = new JsonObject();
            String code = req.param(key);
            entity.addProperty(part + "Code", code == null || code.isEmpty() ? 0 : Integer.parseInt(code));
            entity.addProperty(part + "Name", placeName(server, part, code));
            gis.add(part, entity);
        }
        return gis;
    }

    /** A place's name, as some seed user's place of that code gives it. */
    private static String placeName(StubServer server, String part, String code) {
        for (JsonObject user : users(server).values()) {
            for (String key : new String[]{"gisInfo", "addressGisInfo"}) {
                if (user.has(key)) {
                    JsonObject entity = user.getAsJsonObject(key).getAsJsonObject(part);
                    if (String.valueOf(entity.get(part + "Code").getAsInt()).equals(code)) {
                        return entity.get(part + "Name").getAsString();
                    }
                }
            }
        }
        return "";
    }

    private static JsonObject parse(String json) throws Fail {
        try {
            return JsonParser.parseString(json).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new Fail(BAD_PARAM, "资料格式不对");
        }
    }

    // ---- relations

    @SuppressWarnings("unchecked")
    static List<String> list(StubServer server, String key, String id) {
        return ((Map<String, List<String>>) server.state.get(key)).computeIfAbsent(id, k -> new CopyOnWriteArrayList<>());
    }

    static List<String> follows(StubServer server, String id) {
        return list(server, KEY_FOLLOWS, id);
    }

    @SuppressWarnings("unchecked")
    static List<String> fans(StubServer server, String id) {
        List<String> fans = new ArrayList<>();
        for (Map.Entry<String, List<String>> e : ((Map<String, List<String>>) server.state.get(KEY_FOLLOWS)).entrySet()) {
            if (e.getValue().contains(id)) {
                fans.add(e.getKey());
            }
        }
        return fans;
    }

    /** One page of users from ids: mbook is where the page starts, "" for the first. */
    private JsonElement page(StubServer.Request req, StubServer server, List<String> ids) throws Fail {
        JsonObject viewer = viewer(req, server);
        int from = offset(req.param("mbook"));
        JsonArray list = new JsonArray();
        for (int i = from; i < Math.min(ids.size(), from + pageSize); i++) {
            list.add(userView(server, req, user(server, ids.get(i)), viewer));
        }
        JsonObject result = new JsonObject();
        result.add("list", list);
        boolean end = from + pageSize >= ids.size();
        result.addProperty("isEnd", end);
        result.addProperty("mbook", end ? "" : String.valueOf(from + pageSize));
        return result;
    }

    private static int offset(String mbook) throws Fail {
        try {
            return mbook == null || mbook.isEmpty() ? 0 : Integer.parseInt(mbook);
        } catch (NumberFormatException e) {
            throw new Fail(BAD_PARAM, "mbook不对");
        }
    }

    /**
     * Follows or unfollows a person: one of these users or one of the home part's people (seed
     * home.json), whose lists read state "home.following"; both are kept.
     */
    @SuppressWarnings("unchecked")
    private JsonElement follow(StubServer.Request req, StubServer server, boolean follow) throws Fail {
        JsonObject me = session(req, server);
        String id = need(req, "userId");
        if (!users(server).containsKey(id) && !isHomePerson(server, id)) {
            throw new Fail(NOT_FOUND, "用户不存在");
        }
        if (id.equals(str(me, "userId"))) {
            throw new Fail(BAD_PARAM, "不能关注自己");
        }
        List<String> mine = follows(server, str(me, "userId"));
        if (follow && !mine.contains(id)) {
            mine.add(0, id);
        } else if (!follow) {
            mine.remove(id);
        }
        Object homeFollowing = server.state.get("home.following");
        if (homeFollowing instanceof java.util.Set) {
            if (follow) {
                ((java.util.Set<String>) homeFollowing).add(id);
            } else {
                ((java.util.Set<String>) homeFollowing).remove(id);
            }
        }
        return new JsonPrimitive(true);
    }

    private static boolean isHomePerson(StubServer server, String id) {
        JsonObject home = server.seed.getAsJsonObject("home");
        if (home != null && home.has("users")) {
            for (JsonElement u : home.getAsJsonArray("users")) {
                if (id.equals(str(u.getAsJsonObject(), "userId"))) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Builds or removes a friendship both ways; status 1 while friends, 0 after removal. */
    private JsonElement relation(StubServer.Request req, StubServer server, boolean build) throws Fail {
        String me = str(session(req, server), "userId");
        String id = user(server, need(req, "toUserId")).get("userId").getAsString();
        for (String[] pair : new String[][]{{me, id}, {id, me}}) {
            List<String> friends = list(server, KEY_FRIENDS, pair[0]);
            if (build && !friends.contains(pair[1])) {
                friends.add(pair[1]);
            } else if (!build) {
                friends.remove(pair[1]);
            }
        }
        JsonObject result = new JsonObject();
        result.addProperty("status", build ? 1 : 0);
        return result;
    }

    // ---- works and tags

    private List<JsonObject> works(String id) {
        List<JsonObject> list = new ArrayList<>();
        JsonObject feeds = seed.getAsJsonObject("feeds");
        if (feeds.has(id)) {
            feeds.getAsJsonArray(id).forEach(e -> list.add(e.getAsJsonObject()));
        }
        return list;
    }

    /** A page of the user's works of one type (-1 or 0: all), as feeds items. */
    private JsonObject worksPage(StubServer server, StubServer.Request req, String id, int type, int from) {
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject item : works(id)) {
            if (type <= 0 || item.get("type").getAsInt() == type) {
                all.add(item);
            }
        }
        JsonArray list = new JsonArray();
        for (int i = from; i < Math.min(all.size(), from + pageSize); i++) {
            JsonObject item = all.get(i);
            JsonObject feed = new JsonObject();
            feed.addProperty("dynamicId", str(item, "dynamicId"));
            feed.addProperty("content", str(item, "content"));
            feed.addProperty("created", str(item, "created"));
            feed.addProperty("like", item.get("like").getAsInt());
            feed.addProperty("link", "uni://detail?tid=" + str(item, "dynamicId"));
            JsonArray imgs = new JsonArray();
            imgs.add(image(req, str(item, "img")));
            feed.add("imgs", imgs);
            list.add(feed);
        }
        JsonObject page = new JsonObject();
        page.add("feedsList", list);
        boolean end = from + pageSize >= all.size();
        page.addProperty("isEnd", end);
        page.addProperty("mbook", end ? "" : String.valueOf(from + pageSize));
        return page;
    }

    private JsonElement works(StubServer.Request req, StubServer server) throws Fail {
        JsonObject user = user(server, need(req, "userId"));
        String typeParam = req.param("dynamicType");
        int type = typeParam == null || typeParam.isEmpty() ? 0 : Integer.parseInt(typeParam);
        JsonObject result = worksPage(server, req, str(user, "userId"), type, offset(req.param("mbook")));
        result.add("dynamicType", seed.getAsJsonArray("dynamicTypes").deepCopy());
        result.addProperty("verifyStatus", user.get("verifyStatus").getAsInt());
        result.addProperty("imLink", ImRoutes.talkLink(str(user, "userId")));
        result.addProperty("contactBtnStatus", user.get("contactBtnStatus").getAsInt());
        return result;
    }

    @SuppressWarnings("unchecked")
    private static List<String> likedTags(StubServer server) {
        return (List<String>) server.state.get(KEY_LIKED_TAGS);
    }

    private static int tagLikes(StubServer server, String tagId) {
        int n = 0;
        for (String liked : likedTags(server)) {
            if (liked.endsWith("/" + tagId)) {
                n++;
            }
        }
        return n;
    }

    private static int likedTagsOf(StubServer server, String userId) {
        int n = 0;
        for (String liked : likedTags(server)) {
            if (liked.startsWith(userId + "/")) {
                n++;
            }
        }
        return n;
    }

    private JsonElement likeTag(StubServer.Request req, StubServer server) throws Fail {
        String me = str(session(req, server), "userId");
        String tagId = need(req, "id");
        user(server, need(req, "toUserId"));
        String key = me + "/" + tagId;
        if ("1".equals(req.param("isLiked"))) {
            likedTags(server).remove(key);
        } else if (!likedTags(server).contains(key)) {
            likedTags(server).add(key);
        }
        JsonObject result = new JsonObject();
        result.addProperty("isLiked", likedTags(server).contains(key));
        return result;
    }

    // ---- apply

    @SuppressWarnings("unchecked")
    private static Map<String, Integer> applies(StubServer server) {
        return (Map<String, Integer>) server.state.get(KEY_APPLY);
    }

    /** Status -1 not applied, 0 applying, 1 approved, 2 failed (the app's values); with the user. */
    private JsonElement applyStatus(StubServer.Request req, StubServer server) throws Fail {
        JsonObject user = session(req, server);
        JsonObject result = new JsonObject();
        result.addProperty("status", applies(server).getOrDefault(str(user, "userId"), -1));
        result.add("user", userView(server, req, user, user));
        return result;
    }

    private JsonElement apply(StubServer.Request req, StubServer server) throws Fail {
        JsonObject user = session(req, server);
        JsonObject form = parse(need(req, "applyParameter"));
        for (String key : new String[]{"height", "weight", "bust", "waist", "hip", "shoesSize", "mobile"}) {
            if (str(form, key).trim().isEmpty()) {
                throw new Fail(BAD_PARAM, "请填写完整的资料");
            }
        }
        for (String key : new String[]{"height", "weight", "bust", "waist", "hip", "shoesSize", "mobile", "workExperience", "gisInfo"}) {
            if (form.has(key) && !form.get(key).isJsonNull()) {
                user.add(key, form.get(key).deepCopy());
            }
        }
        applies(server).put(str(user, "userId"), 0);
        return new JsonObject();
    }

    // ---- settings, feedback and reports

    @SuppressWarnings("unchecked")
    private static Map<String, String> push(StubServer server) {
        return (Map<String, String>) server.state.get(KEY_PUSH);
    }

    private JsonElement pushSwitch(StubServer.Request req, StubServer server) throws Fail {
        String isOpen = need(req, "isOpen");
        if (!isOpen.equals("0") && !isOpen.equals("1")) {
            throw new Fail(BAD_PARAM, "isOpen只能是0或1");
        }
        push(server).put(str(session(req, server), "userId"), isOpen);
        return new JsonObject();
    }

    @SuppressWarnings("unchecked")
    private JsonElement feedback(StubServer.Request req, StubServer server) throws Fail {
        JsonObject user = session(req, server);
        String text = need(req, "feedBack");
        JsonObject entry = new JsonObject();
        entry.addProperty("userId", str(user, "userId"));
        entry.addProperty("feedBack", text);
        ((List<JsonObject>) server.state.get(KEY_FEEDBACK)).add(entry);
        return new JsonObject();
    }

    /** A report names the reason (reportStatus 0..5) and what it is about (idParam). */
    @SuppressWarnings("unchecked")
    private JsonElement report(StubServer.Request req, StubServer server, String idParam) throws Fail {
        JsonObject user = session(req, server);
        String reason = need(req, "reportStatus");
        if (!reason.matches("[0-5]")) {
            throw new Fail(BAD_PARAM, "请选择举报原因");
        }
        JsonObject entry = new JsonObject();
        entry.addProperty("userId", str(user, "userId"));
        entry.addProperty("reportStatus", reason);
        entry.addProperty(idParam, need(req, idParam));
        ((List<JsonObject>) server.state.get(KEY_REPORTS)).add(entry);
        return new JsonObject();
    }

    // ---- model cards

    @SuppressWarnings("unchecked")
    static List<JsonObject> cards(StubServer server, String userId) {
        return ((Map<String, List<JsonObject>>) server.state.get(KEY_CARDS))
                .computeIfAbsent(userId, k -> new CopyOnWriteArrayList<>());
    }

    private static String cardLink(String userId, JsonObject card) {
        return "uni://mookaDetail?userId=" + userId + "&mookaId=" + str(card, "mookaId") + "&type=" + str(card, "type");
    }

    private JsonObject card(StubServer server, String userId, String mookaId) throws Fail {
        for (JsonObject card : cards(server, userId)) {
            if (str(card, "mookaId").equals(mookaId)) {
                return card;
            }
        }
        throw new Fail(NOT_FOUND, "模卡不存在");
    }

    /** The editor's card: the user's info and its cases (example1..3) as last uploaded. */
    private JsonElement modelCardInfo(StubServer.Request req, StubServer server) throws Fail {
        JsonObject user = session(req, server);
        JsonObject u = userView(server, req, user, user);
        JsonObject result = new JsonObject();
        JsonObject info = new JsonObject();
        info.addProperty("avatar", str(u, "avatar"));
        info.addProperty("uname", str(u, "uname"));
        info.addProperty("location", user.getAsJsonObject("gisInfo").getAsJsonObject("city").get("cityName").getAsString());
        info.addProperty("levelImg", str(u, "levelImg"));
        info.addProperty("jumpLink", "uni://hotprofileedit");
        info.add("info", personalInfo(user));
        result.add("userInfo", info);
        String mookaId = req.param("mookaId");
        JsonArray mooka = new JsonArray();
        if (mookaId != null && !mookaId.isEmpty()) {
            JsonObject card = card(server, str(user, "userId"), mookaId);
            result.addProperty("mookaName", str(card, "name"));
            if (card.has("cases")) {
                mooka = card.getAsJsonArray("cases").deepCopy();
            }
        }
        result.add("mooka", mooka);
        return result;
    }

    private static JsonArray personalInfo(JsonObject user) {
        JsonArray info = new JsonArray();
        info.add(info("wh", str(user, "height") + "cm/" + str(user, "weight") + "kg"));
        info.add(info("bwh", str(user, "bust") + "/" + str(user, "waist") + "/" + str(user, "hip")));
        return info;
    }

    private static JsonObject info(String key, String value) {
        JsonObject o = new JsonObject();
        o.addProperty("key", key);
        o.addProperty("value", value);
        return o;
    }

    /** A card to show: its images, with its owner's info; a type alone gives an empty card of it. */
    private JsonElement modelCardDetail(StubServer.Request req, StubServer server) throws Fail {
        String userId = req.param("userId");
        JsonObject owner = userId == null || userId.isEmpty() ? session(req, server) : user(server, userId);
        JsonObject result = new JsonObject();
        JsonArray images = new JsonArray();
        String mookaId = req.param("mookaId");
        if (mookaId != null && !mookaId.isEmpty()) {
            JsonObject card = card(server, str(owner, "userId"), mookaId);
            result.addProperty("mookaName", str(card, "name"));
            for (JsonElement img : card.getAsJsonArray("imgs")) {
                String path = img.getAsString();
                images.add(path.startsWith("http") ? path : base(req) + path);
            }
        } else {
            need(req, "type");
        }
        result.add("mooka", images);
        result.addProperty("jumpLink", home(owner));
        JsonObject personal = new JsonObject();
        personal.addProperty("userName", str(owner, "uname"));
        personal.addProperty("location", owner.getAsJsonObject("gisInfo").getAsJsonObject("city").get("cityName").getAsString());
        JsonArray info = new JsonArray();
        if (isDaren(owner)) {
            info = personalInfo(owner);
            info.add(info("wechat", str(owner, "mobile")));
        }
        personal.add("info", info);
        result.add("personalInfo", personal);
        return result;
    }

    /**
     * Saves a card: a new one (no mookaId) of a type, or the cases of an existing one. imgList is
     * JSON: image urls for a new card, or cases {type, img[]} for an edited one.
     */
    private JsonElement modelCardUpload(StubServer.Request req, StubServer server) throws Fail {
        JsonObject user = session(req, server);
        String userId = str(user, "userId");
        JsonElement images;
        try {
            images = JsonParser.parseString(need(req, "imgList"));
        } catch (RuntimeException e) {
            throw new Fail(BAD_PARAM, "图片列表格式不对");
        }
        if (!images.isJsonArray() || images.getAsJsonArray().size() == 0) {
            throw new Fail(BAD_PARAM, "请先放入图片");
        }
        String mookaId = req.param("mookaId");
        JsonObject card;
        if (mookaId == null || mookaId.isEmpty()) {
            card = new JsonObject();
            card.addProperty("mookaId", "m-" + userId + "-" + (cards(server, userId).size() + 1) + "-" + System.nanoTime() % 10000);
            card.addProperty("type", need(req, "type"));
            cards(server, userId).add(0, card);
        } else {
            card = card(server, userId, mookaId);
        }
        card.addProperty("name", req.param("mookaName") == null ? str(card, "name") : req.param("mookaName"));
        JsonArray array = images.getAsJsonArray();
        if (array.get(0).isJsonObject()) {
            card.add("cases", array.deepCopy());
            JsonArray imgs = new JsonArray();
            array.forEach(c -> c.getAsJsonObject().getAsJsonArray("img").forEach(imgs::add));
            card.add("imgs", imgs);
        } else {
            card.add("imgs", array.deepCopy());
        }
        JsonObject result = new JsonObject();
        result.addProperty("mookaId", str(card, "mookaId"));
        result.addProperty("shareLink", base(req) + "/h5/mooka?mookaId=" + str(card, "mookaId"));
        return result;
    }

    private JsonElement modelCardTemplates(StubServer.Request req, StubServer server) {
        JsonArray images = new JsonArray();
        for (JsonElement t : seed.getAsJsonArray("modelCardTemplates")) {
            JsonObject template = t.getAsJsonObject();
            JsonObject image = new JsonObject();
            image.addProperty("title", str(template, "name"));
            image.addProperty("desc", str(template, "desc"));
            image.addProperty("image", base(req) + str(template, "img"));
            image.addProperty("jumpLink", "uni://mookaDetail?type=" + str(template, "type"));
            images.add(image);
        }
        JsonObject result = new JsonObject();
        result.add("templateImages", images);
        return result;
    }

    private JsonElement modelCardList(StubServer.Request req, StubServer server) throws Fail {
        String userId = req.param("userId");
        JsonObject owner = userId == null || userId.isEmpty() ? session(req, server) : user(server, userId);
        List<JsonObject> all = new ArrayList<>(cards(server, str(owner, "userId")));
        int from = offset(req.param("mbook"));
        JsonArray list = new JsonArray();
        for (int i = from; i < Math.min(all.size(), from + pageSize); i++) {
            JsonObject card = all.get(i);
            JsonObject item = new JsonObject();
            item.addProperty("mookaId", str(card, "mookaId"));
            item.addProperty("name", str(card, "name"));
            String cover = card.getAsJsonArray("imgs").size() == 0 ? "" : card.getAsJsonArray("imgs").get(0).getAsString();
            item.addProperty("coverImg", cover.startsWith("http") ? cover : base(req) + cover);
            item.addProperty("link", cardLink(str(owner, "userId"), card));
            list.add(item);
        }
        JsonObject result = new JsonObject();
        result.add("mooka", list);
        boolean end = from + pageSize >= all.size();
        result.addProperty("isEnd", end);
        result.addProperty("mbook", end ? "" : String.valueOf(from + pageSize));
        return result;
    }

    private JsonElement modelCardDelete(StubServer.Request req, StubServer server) throws Fail {
        String userId = str(session(req, server), "userId");
        JsonObject card = card(server, userId, need(req, "mookaId"));
        cards(server, userId).remove(card);
        return new JsonObject();
    }
}
