/*
 * Serves the cooperation-notice and brand-wall endpoints from one mutable list of circular
 * JsonObjects kept in server.state, deep-copied from the seed at register so sign-ups and picks
 * leave the seed as it was. Handlers share helpers: find and filter walk that list, user resolves
 * a person from the seed, then PeopleRoutes, then a name built from the id, range cuts any list
 * into pages by offset for page and people, and ok and fail wrap answers in FrameworkRoutes status
 * objects. New circulars go to the head of the list, and sign-ups and picks lock the circular
 * object they change.
 */
package com.brivazo.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The circulars (cooperation notices) and the brand wall (seed: circulars.json). The circulars
 * live in state {@code circulars.list} (JsonObjects as in the seed, plus the ones published here);
 * sign-ups, picks and published selections change them, so the next list or detail shows it.
 * The asking user is the request's {@code _uid}; lists page by {@code mbook} (the next offset).
 * Brands a user follows are kept in {@code circulars.collected}.
 */
public class CircularRoutes implements StubServer.Part {
    static final String KEY_LIST = "circulars.list";
    static final String KEY_COLLECTED = "circulars.collected";
    /**
     * Holds an AtomicInteger that starts at 1000; publish increments it before use, so the first
     * circular published gets id 1001.
     */
    static final String KEY_NEXT_ID = "circulars.nextId";

    /**
     * Indexed by the status number read as text: index 0 is empty, and item throws
     * ArrayIndexOutOfBoundsException for a status above 4.
     */
    private static final String[] STATUS_TITLES = {"", "审核中", "进行中", "已结束", "未通过"};

    /**
     * Both are set by register before any route is added; user and range read them, so the
     * handlers only work on a registered instance.
     */
    private JsonObject seed;
    private StubServer server;

    @Override
    public void register(StubServer server) {
        seed = server.seed.getAsJsonObject("circulars");
        this.server = server;
        // Each circular is deep-copied, so the handlers change the copies only.
        List<JsonObject> circulars = new CopyOnWriteArrayList<>();
        for (JsonElement c : seed.getAsJsonArray("circulars")) {
            circulars.add(c.getAsJsonObject().deepCopy());
        }
        // putIfAbsent keeps a list already in state, so registering again does not reset sign-ups;
        // the freshly copied list is then dropped.
        server.state.putIfAbsent(KEY_LIST, circulars);
        server.state.putIfAbsent(KEY_COLLECTED, new ConcurrentHashMap<String, Set<String>>());
        server.state.putIfAbsent(KEY_NEXT_ID, new java.util.concurrent.atomic.AtomicInteger(1000));

        server.route("/app/notice/v3/notice/index", this::index);
        server.route("/app/notice/v2/subject/circulars", this::circulars);
        server.route("/app/user/v10/user/circulars", this::userCirculars);
        server.route("/app/notice/v2/subject/circulardetail", this::detail);
        // The v2 and v1 sign-ups share one handler, which tells them apart by /v2/ in the path;
        // cooperationcase and brandcase below share cases the same way.
        server.route("/app/notice/v2/circular/enroll", this::enroll);
        server.route("/app/notice/v1/circular/enroll", this::enroll);
        server.route("/app/notice/v1/subject/getmoreavatars", this::moreAvatars);
        server.route("/app/notice/v1/circular/hotlist", this::hotList);
        server.route("/app/notice/v1/circular/record", this::record);
        server.route("/app/notice/v1/circular/publishfliterreds", this::publishReds);
        server.route("/app/notice/v3/circular/selectHoters", this::selectHoters);
        server.route("/app/notice/v2/circular/getcirculartypelist", this::typeList);
        server.route("/app/notice/v2/circular/circularconfig", this::publishConfig);
        server.route("/app/notice/v1/circular/circularsubmit", this::configSubmit);
        server.route("/app/notice/v1/circular/submit", this::submit);
        server.route("/app/cooperation/v3/brand/getbrandwall", this::brandWall);
        server.route("/app/cooperation/v1/brand/collectionall", this::collectAll);
        server.route("/app/cooperation/v1/brand/cooperationcase", this::cases);
        server.route("/app/cooperation/v1/brand/brandcase", this::cases);
    }

    // ---- lists ----

    /** The circulars tab: the categories, the brands and the first page of all circulars. */
    private StubServer.Response index(StubServer.Request req, StubServer server) {
        JsonArray cates = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("categories")) {
            JsonObject cate = e.getAsJsonObject().deepCopy();
            String id = cate.get("cateId").getAsString();
            // Picture paths in the seed are relative; base puts the address the client reached
            // this server at in front of them.
            cate.addProperty("img", base(req) + cate.get("img").getAsString());
            // The count covers only running or finished circulars whose type text equals cateId,
            // so a circular in review adds nothing to its category.
            cate.addProperty("count", count(server, c -> visible(c) && type(c).equals(id)));
            cate.addProperty("link", "uni://cooperationList?circularType=" + id + "&title="
                    + cate.get("circularName").getAsString());
            cates.add(cate);
        }
        JsonArray brands = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("brands")) {
            // With null for the followed set, the tab's brands carry no collectStatus, unlike the
            // brand wall's.
            brands.add(brand(req, e.getAsJsonObject(), null));
        }
        // The tab's list is the same visible list and paging as circulars with no type, read from
        // the client's mbook.
        JsonObject result = page(req, server, filter(server, CircularRoutes::visible), req.param("mbook"));
        result.add("bannerList", new JsonArray());
        result.add("brandList", brands);
        result.addProperty("brandAllLink", "uni://brandWall");
        result.add("circularCate", cates);
        result.add("tags", new JsonArray());
        return ok(result);
    }

    /** Published circulars of one type ("0" or none: every type). */
    private StubServer.Response circulars(StubServer.Request req, StubServer server) {
        String type = req.param("circularType");
        // A missing type or 0 lists every visible circular; any other value must equal
        // circularType as text, so 01 matches nothing.
        List<JsonObject> list = filter(server, c -> visible(c)
                && (type == null || "0".equals(type) || type(c).equals(type)));
        JsonObject result = page(req, server, list, req.param("mbook"));
        result.addProperty("hasAddress", true);
        return ok(result);
    }

    /**
     * A user's circulars: those a merchant published, or those a daren signed up for, by status
     * ("0" all; a merchant's 1 in review, 2 running, 3 over, 4 refused; a daren's 2 running,
     * 5 over, 7 picked). Without userId, the asking user's.
     */
    private StubServer.Response userCirculars(StubServer.Request req, StubServer server) {
        // userId wins over _uid; an empty userId is refused as if nobody were logged in, even when
        // _uid is set.
        String user = req.param("userId") != null ? req.param("userId") : req.param("_uid");
        if (user == null || user.isEmpty()) {
            return fail(4003, "请先登录");
        }
        String status = req.param("circularStatus") == null ? "0" : req.param("circularStatus");
        List<JsonObject> list = filter(server, c -> {
            boolean mine = user.equals(c.get("initiatorId").getAsString());
            boolean enrolled = enrollment(c, user) != null;
            // A user's list holds circulars they published and those they signed up for; the
            // status filter then applies to both kinds.
            if (!mine && !enrolled) {
                return false;
            }
            String s = c.get("status").getAsString();
            switch (status) {
                case "0":
                    return true;
                // 5 and 7 are not stored statuses: 5 means finished and signed up for, 7 means the
                // published selection names the user. Any other value must equal the stored
                // status, so a merchant asking for 2 also sees running circulars they signed up
                // for.
                case "5":
                    return enrolled && "3".equals(s);
                case "7":
                    // picked adds an empty selected array to a circular without one, so this
                    // filter can change the stored object.
                    return enrolled && picked(c, "selected").contains(user);
                default:
                    return s.equals(status);
            }
        });
        return ok(page(req, server, list, req.param("mbook")));
    }

    // ---- detail and sign-up ----

    private StubServer.Response detail(StubServer.Request req, StubServer server) {
        JsonObject c = find(server, req.param("circularId"));
        if (c == null) {
            return fail(4004, "通告不存在");
        }
        String uid = req.param("_uid");
        // The publisher's name comes from user, so an id nobody knows still gives a generated name
        // rather than failing.
        JsonObject user = user(c.get("initiatorId").getAsString());
        JsonObject result = item(req, c);
        result.addProperty("title", c.get("topicTitle").getAsString());
        result.addProperty("levelImg", base(req) + "/static/level.png");
        result.addProperty("isFinish", "3".equals(c.get("status").getAsString()));
        result.addProperty("isMe", uid != null && uid.equals(c.get("initiatorId").getAsString()));
        result.addProperty("priceUnit", "套");
        result.addProperty("tips", c.get("tips").getAsString());
        result.addProperty("shareContent", c.get("desc").getAsString());
        result.addProperty("uname", user.get("uname").getAsString());
        String enroll;
        // Example: a finished circular answers enrollStatus 0 even to someone who signed up;
        // otherwise 3 for a caller who signed up and 1 for anyone else, a caller with no _uid
        // included.
        if ("3".equals(c.get("status").getAsString())) {
            enroll = "0";
        } else if (uid != null && enrollment(c, uid) != null) {
            enroll = "3";
        } else {
            enroll = "1";
        }
        result.addProperty("enrollStatus", enroll);
        JsonArray refs = new JsonArray();
        for (JsonElement pic : c.getAsJsonArray("referencePics")) {
            refs.add(base(req) + pic.getAsString());
        }
        result.add("referencePics", refs);

        // Both people lists start at the first page, since mbook is null here; enrolledIds puts
        // the newest applicant first, while selected keeps the order publishReds stored.
        JsonObject enrolled = people(req, enrolledIds(c), null);
        result.add("enrolledPersons", enrolled.get("list"));
        result.add("mbook", enrolled.get("mbook"));
        result.add("isEnd", enrolled.get("isEnd"));
        // The counts are the whole lists' sizes, not the size of the first page.
        result.addProperty("cPersons", String.valueOf(enrolledIds(c).size()));
        JsonObject selected = people(req, picked(c, "selected"), null);
        result.add("selectedPersons", selected.get("list"));
        result.add("selMbook", selected.get("mbook"));
        result.add("selIsEnd", selected.get("isEnd"));
        result.addProperty("cSelPersons", String.valueOf(picked(c, "selected").size()));
        return ok(result);
    }

    /** A daren signs up, with a quote (v2) or without one (v1). */
    private StubServer.Response enroll(StubServer.Request req, StubServer server) {
        String uid = req.param("_uid");
        if (uid == null || uid.isEmpty()) {
            return fail(4003, "请先登录");
        }
        JsonObject c = find(server, req.param("circularId"));
        if (c == null) {
            return fail(4004, "通告不存在");
        }
        String price = req.param("price");
        // The version is read from the path alone; a v1 sign-up stores a price of 0 whatever the
        // client sends.
        boolean quoted = req.path.contains("/v2/");
        // Digits with an optional decimal part: 120 and 99.5 pass, while -5, 1e3, 1. and an empty
        // price fail.
        if (quoted && (price == null || !price.matches("\\d+(\\.\\d+)?"))) {
            return fail(4001, "请填写报价");
        }
        // Only a finished circular (status 3) refuses the sign-up here.
        if ("3".equals(c.get("status").getAsString())) {
            return fail(4005, "通告已结束");
        }
        // The duplicate check and the add run under the circular's lock, which record also takes,
        // so two sign-ups by one user at once cannot both pass the check.
        synchronized (c) {
            if (enrollment(c, uid) != null) {
                return fail(4006, "你已经报过名了");
            }
            JsonObject entry = new JsonObject();
            entry.addProperty("userId", uid);
            entry.addProperty("price", quoted ? price : "0");
            c.getAsJsonArray("enrolled").add(entry);
        }
        return ok(new JsonObject());
    }

    /** The applicants (type "2") or the picked (type "1") of a circular, a page at a time. */
    private StubServer.Response moreAvatars(StubServer.Request req, StubServer server) {
        JsonObject c = find(server, req.param("circularId"));
        if (c == null) {
            return fail(4004, "通告不存在");
        }
        // Type 1 gives the published selection in stored order; any other value gives the
        // applicants, newest first.
        List<String> ids = "1".equals(req.param("type")) ? picked(c, "selected") : enrolledIds(c);
        return ok(people(req, ids, req.param("mbook")));
    }

    // ---- the merchant picks applicants ----

    /**
     * The applicants of a merchant's circular: condition "1" all, "2" those whose quote fits the
     * budget; with the picks so far and how many may be picked.
     */
    private StubServer.Response hotList(StubServer.Request req, StubServer server) {
        // own gives null both for an unknown circular and for another user's, so both answer
        // 14000631.
        JsonObject c = own(req, server);
        if (c == null) {
            return fail(14000631, "这条通告不是你发布的");
        }
        if ("3".equals(c.get("status").getAsString())) {
            return fail(14000630, "通告已结束，不能再选人了");
        }
        List<String> ids = new ArrayList<>();
        for (JsonElement e : c.getAsJsonArray("enrolled")) {
            JsonObject entry = e.getAsJsonObject();
            // Condition 2 keeps the quotes within the budget; any other value, or none, keeps
            // every applicant, here in sign-up order, oldest first.
            if (!"2".equals(req.param("condition")) || fits(c, entry.get("price").getAsString())) {
                ids.add(entry.get("userId").getAsString());
            }
        }
        // picks is the working selection that record builds; it is kept apart from selected, which
        // only publishReds sets.
        List<String> picks = picked(c, "picks");
        // The same offset paging as the lists: mbook is where the next page starts.
        int[] range = range(ids.size(), req.param("mbook"));
        JsonArray list = new JsonArray();
        for (String id : ids.subList(range[0], range[1])) {
            JsonObject u = user(id);
            JsonObject hot = new JsonObject();
            // uniqueId is circularId_userId; record and publishReds split it at the first
            // underscore only, so a user id may hold underscores of its own.
            hot.addProperty("uniqueId", c.get("circularId").getAsString() + "_" + id);
            hot.addProperty("uname", u.get("uname").getAsString());
            hot.addProperty("avatar", base(req) + u.get("avatar").getAsString());
            hot.addProperty("style", u.get("style").getAsString());
            hot.addProperty("link", "uni://darenhome?userId=" + id);
            hot.addProperty("selectStatus", picks.contains(id));
            list.add(hot);
        }
        JsonArray selectList = new JsonArray();
        for (String id : picks) {
            JsonObject item = new JsonObject();
            item.addProperty("uniqueId", c.get("circularId").getAsString() + "_" + id);
            item.addProperty("avatar", base(req) + user(id).get("avatar").getAsString());
            selectList.add(item);
        }
        JsonObject result = new JsonObject();
        result.add("list", list);
        result.add("selectList", selectList);
        // cPeople is read as a number; publish always stores it as one, defaulting to 1.
        result.addProperty("requrieCount", c.get("cPeople").getAsInt());
        result.addProperty("mbook", String.valueOf(range[1]));
        result.addProperty("isEnd", range[1] >= ids.size());
        return ok(result);
    }

    /** Picks or drops one applicant; a pick beyond the circular's head count is not kept. */
    private StubServer.Response record(StubServer.Request req, StubServer server) {
        String uniqueId = req.param("uniqueId");
        // With a limit of 2, 1001_u_7 splits into circular 1001 and user u_7.
        String[] parts = uniqueId == null ? new String[0] : uniqueId.split("_", 2);
        JsonObject c = parts.length == 2 ? find(server, parts[0]) : null;
        // parts[1] is read only when c is found, which needs two parts, so a missing or malformed
        // uniqueId answers 4004 instead of throwing.
        if (c == null || enrollment(c, parts[1]) == null) {
            return fail(4004, "报名记录不存在");
        }
        // Only a circular that already has a picks array can be picked from here; publish does not
        // create one.
        JsonArray picks = c.getAsJsonArray("picks");
        boolean select = "1".equals(req.param("selectStatus"));
        synchronized (c) {
            // Removing first makes a repeated pick add nothing twice, and dropping someone not
            // picked changes nothing; JsonArray.remove matches the string primitive by equals.
            picks.remove(new com.google.gson.JsonPrimitive(parts[1]));
            // Example: cPeople 2 with picks [a, b]: picking c leaves the array as it was, and the
            // answer's selectStatus is false.
            if (select && picks.size() < c.get("cPeople").getAsInt()) {
                picks.add(parts[1]);
            }
        }
        JsonObject result = new JsonObject();
        result.addProperty("uniqueId", uniqueId);
        // The answer reads the array back, so it tells the client whether the pick was kept.
        result.addProperty("selectStatus", picked(c, "picks").contains(parts[1]));
        return ok(result);
    }

    /** Publishes the picked applicants: they become the circular's selected people. */
    private StubServer.Response publishReds(StubServer.Request req, StubServer server) {
        JsonObject c = own(req, server);
        if (c == null) {
            return fail(14000631, "这条通告不是你发布的");
        }
        String ids = req.param("uniqueIds");
        if (ids == null || ids.isEmpty()) {
            return fail(4001, "请选择达人");
        }
        JsonArray selected = new JsonArray();
        // uniqueIds is a comma-separated list of circularId_userId; one entry naming another
        // circular or someone who did not sign up fails the whole call and keeps the earlier
        // selection.
        for (String id : ids.split(",")) {
            String[] parts = id.split("_", 2);
            if (parts.length != 2 || !parts[0].equals(c.get("circularId").getAsString())
                    || enrollment(c, parts[1]) == null) {
                return fail(4004, "报名记录不存在");
            }
            selected.add(parts[1]);
        }
        // The selection is replaced outright, not merged; picks stays as it was.
        c.add("selected", selected);
        return ok(new JsonObject());
    }

    /** The applicants with their quotes, for the merchant's "select darens" page. */
    private StubServer.Response selectHoters(StubServer.Request req, StubServer server) {
        JsonObject c = own(req, server);
        if (c == null) {
            // Unlike hotList, a circular the caller did not publish answers 4004 here.
            return fail(4004, "这条通告不是你发布的");
        }
        // isMatched 1 keeps only quotes within the budget; any other value keeps every applicant
        // in sign-up order.
        boolean matched = "1".equals(req.param("isMatched"));
        List<JsonObject> entries = new ArrayList<>();
        for (JsonElement e : c.getAsJsonArray("enrolled")) {
            if (!matched || fits(c, e.getAsJsonObject().get("price").getAsString())) {
                entries.add(e.getAsJsonObject());
            }
        }
        int[] range = range(entries.size(), req.param("mbook"));
        JsonArray list = new JsonArray();
        for (JsonObject entry : entries.subList(range[0], range[1])) {
            String id = entry.get("userId").getAsString();
            JsonObject u = user(id);
            JsonObject user = new JsonObject();
            user.addProperty("uname", u.get("uname").getAsString());
            user.addProperty("avatar", base(req) + u.get("avatar").getAsString());
            user.addProperty("levelImg", base(req) + "/static/level.png");
            user.addProperty("tagName", u.get("style").getAsString());
            user.addProperty("price", entry.get("price").getAsString());
            // Generated users and those from PeopleRoutes carry no priceUnit here, so theirs is
            // empty.
            user.addProperty("priceUnit", u.has("priceUnit") ? u.get("priceUnit").getAsString() : "");
            user.addProperty("link", "uni://darenhome?userId=" + id);
            user.addProperty("imLink", ImRoutes.talkLink(id));
            user.addProperty("hasOrder", false);
            user.addProperty("orderLink", "uni://confirmOrderBook?userId=" + id + "&circularId="
                    + c.get("circularId").getAsString());
            list.add(user);
        }
        JsonObject result = new JsonObject();
        result.add("list", list);
        result.addProperty("mbook", String.valueOf(range[1]));
        result.addProperty("isEnd", range[1] >= entries.size());
        return ok(result);
    }

    // ---- publishing ----

    /** The kinds of circular to publish (type "0"), or to book darens with (type "1"). */
    private StubServer.Response typeList(StubServer.Request req, StubServer server) {
        // Booking a daren (type 1) leads to the booking page of that cooperation type.
        String link = "1".equals(req.param("type")) ? "uni://goOrderBook?orderCoopType=" : "uni://coopPublish?circularType=";
        // The type's link goes to the booking page for type 1 and to the publish page otherwise,
        // followed by the seed's circularType.
        JsonArray list = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("typeList")) {
            JsonObject type = e.getAsJsonObject().deepCopy();
            type.addProperty("desImage", base(req) + type.get("desImage").getAsString());
            // remove both reads circularType and drops it from the copy, so the answer carries the
            // type only inside link; the deep copy keeps the seed unchanged.
            type.addProperty("link", link + type.remove("circularType").getAsString());
            list.add(type);
        }
        JsonObject result = new JsonObject();
        result.add("typeList", list);
        return ok(result);
    }

    /** The publish form of each circular type, stamped with the start-up's circular update code. */
    private StubServer.Response publishConfig(StubServer.Request req, StubServer server) {
        JsonObject result = new JsonObject();
        // String.valueOf turns a code missing from state into the text null instead of failing.
        result.addProperty("lastUpdateCode", String.valueOf(server.state.get(WelcomeRoutes.KEY_CIRCULAR_UPDATE_CODE)));
        result.add("circulars", seed.getAsJsonArray("publishConfig").deepCopy());
        return ok(result);
    }

    /** A circular from the config-driven form: every required item of its type must be there. */
    private StubServer.Response configSubmit(StubServer.Request req, StubServer server) {
        String type = req.param("circularType");
        JsonObject form = null;
        // There is no break, so if two forms share a circularType the last one is used.
        for (JsonElement e : seed.getAsJsonArray("publishConfig")) {
            if (e.getAsJsonObject().get("circularType").getAsString().equals(type)) {
                form = e.getAsJsonObject();
            }
        }
        if (form == null) {
            return fail(4001, "未知的通告类型");
        }
        for (JsonElement e : form.getAsJsonArray("items")) {
            JsonObject item = e.getAsJsonObject();
            String value = req.param(item.get("itemKey").getAsString());
            // Only items marked isNecessary true are required, and a value of spaces counts as
            // missing; the failure names the item by its title.
            if (item.has("isNecessary") && item.get("isNecessary").getAsBoolean()
                    && (value == null || value.trim().isEmpty())) {
                return fail(4001, item.get("title").getAsString() + "未填写");
            }
        }
        String low = "";
        String high = "";
        if (req.param("budget") != null) {
            // budget is JSON text with budgetLow and budgetHigh; without it both stay empty, and
            // fits then finds that no quote fits.
            JsonObject budget = JsonParser.parseString(req.param("budget")).getAsJsonObject();
            low = budget.get("budgetLow").getAsString();
            high = budget.get("budgetHigh").getAsString();
        }
        return publish(req, server, type, low, high);
    }

    /** A circular from the older form (type 1, 2 or 3). */
    private StubServer.Response submit(StubServer.Request req, StubServer server) {
        // The older form must carry all five fields with non-blank values; cPeople is then checked
        // again by publish.
        for (String key : new String[] {"circularType", "topic", "singleBudgetLow", "singleBudgetHigh", "cPeople"}) {
            if (req.param(key) == null || req.param(key).trim().isEmpty()) {
                return fail(4001, "缺少 " + key);
            }
        }
        return publish(req, server, req.param("circularType"), req.param("singleBudgetLow"),
                req.param("singleBudgetHigh"));
    }

    /** The new circular waits for review (status 1) in its merchant's list. */
    private StubServer.Response publish(StubServer.Request req, StubServer server, String type,
                                        String low, String high) {
        String uid = req.param("_uid");
        if (uid == null || uid.isEmpty()) {
            return fail(4003, "请先登录");
        }
        JsonObject c = new JsonObject();
        // incrementAndGet gives every publish a different id, concurrent ones included.
        int id = ((java.util.concurrent.atomic.AtomicInteger) server.state.get(KEY_NEXT_ID)).incrementAndGet();
        c.addProperty("circularId", String.valueOf(id));
        // The type is stored as a JSON number; a type that is not an integer throws
        // NumberFormatException here.
        c.addProperty("circularType", Integer.parseInt(type));
        c.addProperty("initiatorId", uid);
        // Status 1 keeps the circular out of every public list, since visible needs 2 or 3; only
        // userCirculars shows it, and nothing in this class moves it on.
        c.addProperty("status", "1");
        c.addProperty("topicTitle", req.param("topic"));
        c.addProperty("desc", req.param("partyDesc") == null ? "" : req.param("partyDesc"));
        c.addProperty("budgetLow", low);
        c.addProperty("budgetHigh", high);
        String people = req.param("cPeople");
        // A missing or non-numeric head count becomes 1, so record still lets one applicant be
        // picked.
        c.addProperty("cPeople", people == null || !people.matches("\\d+") ? 1 : Integer.parseInt(people));
        c.addProperty("tips", "");
        c.add("referencePics", new JsonArray());
        c.add("contentList", new JsonArray());
        c.add("enrolled", new JsonArray());
        c.add("selected", new JsonArray());
        // At index 0 the newest circular leads every list; the copy-on-write list lets iterations
        // already running go on over their old snapshot.
        list(server).add(0, c);
        JsonObject result = new JsonObject();
        result.addProperty("circularId", String.valueOf(id));
        return ok(result);
    }

    // ---- brand wall ----

    private StubServer.Response brandWall(StubServer.Request req, StubServer server) {
        JsonArray all = seed.getAsJsonArray("brands");
        int[] range = range(all.size(), req.param("mbook"));
        // Without _uid this is a fresh empty set, so every brand shows collectStatus false.
        Set<String> collected = collected(server, req.param("_uid"));
        JsonArray brands = new JsonArray();
        for (int i = range[0]; i < range[1]; i++) {
            brands.add(brand(req, all.get(i).getAsJsonObject(), collected));
        }
        JsonObject result = new JsonObject();
        result.addProperty("bannerUrl", "uni://cooperationCaseAct");
        result.addProperty("bannerImgUrl", base(req) + "/static/brand_banner.png");
        result.add("brandArray", brands);
        result.addProperty("mbook", String.valueOf(range[1]));
        result.addProperty("isEnd", range[1] >= all.size());
        return ok(result);
    }

    /** Follows every brand on the wall; answers how many were newly followed. */
    private StubServer.Response collectAll(StubServer.Request req, StubServer server) {
        String uid = req.param("_uid");
        if (uid == null || uid.isEmpty()) {
            return fail(4003, "请先登录");
        }
        Set<String> collected = collected(server, uid);
        int count = 0;
        for (JsonElement e : seed.getAsJsonArray("brands")) {
            // add is false for a brand already followed, so a second call answers a count of 0.
            if (collected.add(e.getAsJsonObject().get("userId").getAsString())) {
                count++;
            }
        }
        JsonObject result = new JsonObject();
        result.addProperty("count", count);
        return ok(result);
    }

    /** Cooperation cases, all of them or one brand's (userId). */
    private StubServer.Response cases(StubServer.Request req, StubServer server) {
        // The path decides which case: brandcase must name a brand through userId, while
        // cooperationcase lists every case.
        String brand = req.path.endsWith("brandcase") ? req.param("userId") : null;
        if (req.path.endsWith("brandcase") && (brand == null || brand.isEmpty())) {
            return fail(4001, "缺少 userId");
        }
        List<JsonObject> cases = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray("cases")) {
            if (brand == null || brand.equals(e.getAsJsonObject().get("brandId").getAsString())) {
                cases.add(e.getAsJsonObject());
            }
        }
        int[] range = range(cases.size(), req.param("mbook"));
        JsonArray list = new JsonArray();
        for (JsonObject e : cases.subList(range[0], range[1])) {
            JsonObject item = new JsonObject();
            item.addProperty("casePic", base(req) + e.get("casePic").getAsString());
            item.addProperty("link", "uni://coopDetail?circularId=" + e.get("circularId").getAsString());
            list.add(item);
        }
        JsonObject result = new JsonObject();
        result.add("caseArray", list);
        result.addProperty("mbook", String.valueOf(range[1]));
        result.addProperty("isEnd", range[1] >= cases.size());
        return ok(result);
    }

    // ---- helpers ----

    @SuppressWarnings("unchecked")
    private static List<JsonObject> list(StubServer server) {
        // The unchecked cast relies on register having put a List<JsonObject> under this key.
        return (List<JsonObject>) server.state.get(KEY_LIST);
    }

    /**
     * A user of the seed, else of PeopleRoutes (a merchant or a daren); one nobody knows gets a name
     * made from the id.
     */
    private JsonObject user(String uid) {
        // The seed's users come first, then those PeopleRoutes knows, then a generated one.
        JsonObject users = seed.getAsJsonObject("users");
        if (users.has(uid)) {
            return users.getAsJsonObject(uid);
        }
        JsonObject known = PeopleRoutes.users(server).get(uid);
        if (known == null) {
            return seedUser(uid);
        }
        JsonObject u = new JsonObject();
        u.add("uname", known.get("uname"));
        u.add("avatar", known.get("avatar"));
        // Identity 2 shows as a merchant, any other identity as a daren.
        u.addProperty("style", known.get("identity").getAsInt() == 2 ? "商家" : "达人");
        return u;
    }

    /**
     * An unknown id still renders: id 42 gets the name 用户42, the avatar /static/avatar_42.png and
     * the merchant style.
     */
    private static JsonObject seedUser(String uid) {
        JsonObject u = new JsonObject();
        u.addProperty("uname", "用户" + uid);
        u.addProperty("avatar", "/static/avatar_" + uid + ".png");
        u.addProperty("style", "商家");
        return u;
    }

    /**
     * Returns a new list, so a handler can page it while publish adds to the shared one.
     */
    private static List<JsonObject> filter(StubServer server, java.util.function.Predicate<JsonObject> p) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : list(server)) {
            if (p.test(c)) {
                out.add(c);
            }
        }
        return out;
    }

    private static int count(StubServer server, java.util.function.Predicate<JsonObject> p) {
        return filter(server, p).size();
    }

    /**
     * Linear search for the first match; a null id matches nothing and gives null.
     */
    private static JsonObject find(StubServer server, String circularId) {
        for (JsonObject c : list(server)) {
            if (c.get("circularId").getAsString().equals(circularId)) {
                return c;
            }
        }
        return null;
    }

    /** The circular named by circularId, if the asking user published it. */
    private static JsonObject own(StubServer.Request req, StubServer server) {
        JsonObject c = find(server, req.param("circularId"));
        String uid = req.param("_uid");
        // Null unless the circular exists and its initiatorId equals the caller's _uid.
        return c != null && uid != null && uid.equals(c.get("initiatorId").getAsString()) ? c : null;
    }

    /** Running and finished circulars are public; those in review or refused are not. */
    private static boolean visible(JsonObject c) {
        String s = c.get("status").getAsString();
        return "2".equals(s) || "3".equals(s);
    }

    private static String type(JsonObject c) {
        return c.get("circularType").getAsString();
    }

    private static JsonObject enrollment(JsonObject c, String uid) {
        for (JsonElement e : c.getAsJsonArray("enrolled")) {
            if (e.getAsJsonObject().get("userId").getAsString().equals(uid)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** Newest sign-up first. */
    private static List<String> enrolledIds(JsonObject c) {
        List<String> ids = new ArrayList<>();
        for (JsonElement e : c.getAsJsonArray("enrolled")) {
            // Inserting at 0 reverses sign-up order, so the newest applicant comes first.
            ids.add(0, e.getAsJsonObject().get("userId").getAsString());
        }
        return ids;
    }

    private static List<String> picked(JsonObject c, String key) {
        // A circular without the key gets an empty array stored on it, so callers read no null.
        if (!c.has(key)) {
            c.add(key, new JsonArray());
        }
        List<String> ids = new ArrayList<>();
        for (JsonElement e : c.getAsJsonArray(key)) {
            ids.add(e.getAsString());
        }
        return ids;
    }

    /** A quote fits when it lies within the circular's budget. */
    private static boolean fits(JsonObject c, String price) {
        // Example: a budget of 100 to 300 takes 100 and 300 (both ends included) but not 300.5; a
        // quote or a budget bound that is not a number fits nothing.
        try {
            double p = Double.parseDouble(price);
            return p >= Double.parseDouble(c.get("budgetLow").getAsString())
                    && p <= Double.parseDouble(c.get("budgetHigh").getAsString());
        } catch (NumberFormatException e) {
            return false;
        }
    }

    @SuppressWarnings("unchecked")
    private static Set<String> collected(StubServer server, String uid) {
        // A caller without _uid gets a throwaway set that is not stored, so anything added to it
        // is lost.
        if (uid == null || uid.isEmpty()) {
            return ConcurrentHashMap.newKeySet();
        }
        return ((Map<String, Set<String>>) server.state.get(KEY_COLLECTED))
                .computeIfAbsent(uid, k -> ConcurrentHashMap.newKeySet());
    }

    /** [from, to) of the page that starts at mbook (an offset; empty for the first page). */
    private int[] range(int size, String mbook) {
        // Example with pageSize 10 and 25 items: no mbook gives [0,10), mbook 20 gives [20,25),
        // mbook 40 is clamped to [25,25), and a non-numeric mbook starts again at 0; digits too
        // large for an int make parseInt throw.
        int from = mbook == null || !mbook.matches("\\d+") ? 0 : Math.min(Integer.parseInt(mbook), size);
        return new int[] {from, Math.min(size, from + seed.get("pageSize").getAsInt())};
    }

    private JsonObject page(StubServer.Request req, StubServer server, List<JsonObject> circulars, String mbook) {
        int[] range = range(circulars.size(), mbook);
        JsonArray list = new JsonArray();
        for (JsonObject c : circulars.subList(range[0], range[1])) {
            list.add(item(req, c));
        }
        JsonObject result = new JsonObject();
        result.add("list", list);
        result.add("tags", new JsonArray());
        result.addProperty("mbook", String.valueOf(range[1]));
        // isEnd is true once the page reaches the end of the list, including an empty list; mbook
        // is where the next page starts.
        result.addProperty("isEnd", range[1] >= circulars.size());
        return result;
    }

    /** A circular as the lists show it. */
    private JsonObject item(StubServer.Request req, JsonObject c) {
        JsonObject user = user(c.get("initiatorId").getAsString());
        String id = c.get("circularId").getAsString();
        JsonObject item = new JsonObject();
        item.addProperty("circularId", id);
        item.addProperty("circularType", c.get("circularType").getAsInt());
        item.addProperty("initiatorId", c.get("initiatorId").getAsString());
        item.addProperty("uname", user.get("uname").getAsString());
        item.addProperty("avatar", base(req) + user.get("avatar").getAsString());
        item.addProperty("taLink", "uni://darenhome?userId=" + c.get("initiatorId").getAsString());
        item.addProperty("topicTitle", c.get("topicTitle").getAsString());
        item.addProperty("headerTitle", c.get("topicTitle").getAsString());
        item.addProperty("desc", c.get("desc").getAsString());
        item.addProperty("priceTitle", "预算");
        // The budget shows as low-high, e.g. 100-300; an empty budget shows as a lone hyphen.
        item.addProperty("price", c.get("budgetLow").getAsString() + "-" + c.get("budgetHigh").getAsString());
        item.addProperty("unit", "元");
        // The status title is looked up by number, so status 2 shows the running title.
        item.addProperty("statusTitle", STATUS_TITLES[Integer.parseInt(c.get("status").getAsString())]);
        item.addProperty("curProgress", -1);
        item.add("contentList", c.get("contentList").deepCopy());
        item.addProperty("link", "uni://coopDetail?circularId=" + id + "&title=" + c.get("topicTitle").getAsString());
        return item;
    }

    /** A page of people (StarData) by user id. */
    private JsonObject people(StubServer.Request req, List<String> ids, String mbook) {
        int[] range = range(ids.size(), mbook);
        JsonArray list = new JsonArray();
        for (String id : ids.subList(range[0], range[1])) {
            JsonObject u = user(id);
            JsonObject star = new JsonObject();
            star.addProperty("uname", u.get("uname").getAsString());
            star.addProperty("avatar", base(req) + u.get("avatar").getAsString());
            star.addProperty("style", u.get("style").getAsString());
            star.addProperty("link", "uni://darenhome?userId=" + id);
            list.add(star);
        }
        JsonObject result = new JsonObject();
        result.add("list", list);
        result.addProperty("mbook", String.valueOf(range[1]));
        result.addProperty("isEnd", range[1] >= ids.size());
        return result;
    }

    private static JsonObject brand(StubServer.Request req, JsonObject b, Set<String> collected) {
        JsonObject brand = new JsonObject();
        String id = b.get("userId").getAsString();
        brand.addProperty("userId", id);
        brand.addProperty("brandName", b.get("brandName").getAsString());
        brand.addProperty("brandPic", base(req) + b.get("brandPic").getAsString());
        brand.addProperty("brandLevelImage", base(req) + "/static/level.png");
        brand.addProperty("desc", b.get("desc").getAsString());
        brand.addProperty("link", "uni://cooperationCaseAct?userId=" + id);
        // With a null set, collectStatus is left out rather than sent as false.
        if (collected != null) {
            brand.addProperty("collectStatus", collected.contains(id));
        }
        return brand;
    }

    private static StubServer.Response ok(JsonObject result) {
        JsonObject answer = FrameworkRoutes.status(1001, "");
        answer.add("result", result);
        return StubServer.Response.json(answer);
    }

    private static StubServer.Response fail(int code, String msg) {
        return StubServer.Response.json(FrameworkRoutes.status(code, msg));
    }

    /** The address the client reached this server at, for the picture links. */
    private static String base(StubServer.Request req) {
        String host = req.header("Host");
        return "http://" + (host == null ? "127.0.0.1" : host);
    }
}
