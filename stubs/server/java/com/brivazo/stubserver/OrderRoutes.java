/*
 * Keeps orders, quotes, coupons, schedules, journeys and shooting sign-ups in one seeded Store and
 * answers the app's order paths from it. Each route goes through route(), which locks the Store,
 * sets its base URL from the Host header and passes the "_uid" parameter, with empty turned to
 * null, to a handler. Order handlers first call callersOrder, which refuses callers who are not
 * logged in, unknown orders and orders where the caller is neither daren nor merchant. Status
 * moves through apply, which accepts an action code only when actions() offers it for the caller's
 * role and the order's current status. Answers are wrapped by ok or fail, and Store.user copies
 * the PeopleRoutes user and adds this part's seeded fields.
 */
package com.brivazo.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

/**
 * Orders, quotes, coupons, photo walls, certificates, SKU, schedules, journeys and shooting
 * applications (seed: orders.json). All of it lives in one {@link Store} under "orders.store":
 * the orders move through 1 待接单, 2 待付款, 3 进行中, 4 待确认, 5 已完成 and 6 已取消 as the
 * actions of the daren ("reds") and the merchant arrive; each answer is computed from the caller
 * (the "_uid" the request layer sends), the parameters and what earlier requests stored. The
 * users are PeopleRoutes' (orders.json keeps their level images and addresses); PayRoutes pays
 * the orders waiting for payment.
 * Envelope: {"status":{"code":1001,"msg":""},"result":...}; a refused call gets another code and
 * the message the app shows.
 */
public class OrderRoutes implements StubServer.Part {

    static final String KEY_STORE = "orders.store";

    @Override
    public void register(StubServer server) {
        Store store = new Store(server.seed.getAsJsonObject("orders"));
        store.server = server;
        server.state.putIfAbsent(KEY_STORE, store);
        route(server, "/app/neworder/v3/order/getOrderList", OrderRoutes::orderList);
        route(server, "/app/neworder/v3/order/getorderdetail", OrderRoutes::orderStatus);
        route(server, "/app/neworder/v3/order/orderaction", OrderRoutes::orderAction);
        route(server, "/app/neworder/v3/order/saveorderinfo", OrderRoutes::saveOrderInfo);
        route(server, "/app/neworder/v3/order/initnoticeorder", OrderRoutes::initNoticeOrder);
        route(server, "/app/neworder/v3/order/createorder", OrderRoutes::createOrder);
        route(server, "/app/neworder/v3/order/modifyaddress", OrderRoutes::modifyAddress);
        route(server, "/app/neworder/v3/order/initMailClothes", OrderRoutes::initMail);
        route(server, "/app/neworder/v3/order/confirmMailClothes", OrderRoutes::confirmMail);
        route(server, "/app/neworder/v3/order/getOrderPhotoList", OrderRoutes::photoList);
        route(server, "/app/neworder/v2/order/getOrderPhotoWall", OrderRoutes::photoWall);
        route(server, "/app/neworder/v3/order/certificateList", (s, r, u) -> certificates(s, r, u, false));
        route(server, "/app/neworder/v3/order/uploadCertificate", (s, r, u) -> certificates(s, r, u, true));
        route(server, "/app/neworder/v2/order/saveshootingorder", (s, r, u) -> saveOrder(s, r, u, "shooting"));
        route(server, "/app/neworder/v2/order/saveexpandorder", (s, r, u) -> saveOrder(s, r, u, "expand"));
        route(server, "/app/neworder/v2/order/saveactivityorder", (s, r, u) -> saveOrder(s, r, u, "activities"));
        route(server, "/app/neworder/v2/order/getRedsOrderDetail", OrderRoutes::detailV2);
        route(server, "/app/neworder/v2/order/getMerchantOrderDetail", OrderRoutes::detailV2);
        route(server, "/app/neworder/v1/order/cancelorder", (s, r, u) -> actionV1(s, r, u, 4));
        route(server, "/app/neworder/v1/order/redsConfirmOrder", (s, r, u) -> actionV1(s, r, u, 2));
        route(server, "/app/neworder/v1/order/confirmPic", (s, r, u) -> actionV1(s, r, u, 5));
        route(server, "/app/neworder/v1/order/confirmreceivecorder", (s, r, u) -> actionV1(s, r, u, 5));
        route(server, "/app/neworder/v1/order/deleteOrder", (s, r, u) -> actionV1(s, r, u, 6));
        route(server, "/app/neworder/v1/order/modifyPayPrice", OrderRoutes::modifyPrice);
        route(server, "/app/evaluate/v2/evaluate/publishevaluate", OrderRoutes::evaluate);
        route(server, "/app/coupon/v1/coupon/getdefaultcoupon", OrderRoutes::defaultCoupon);
        route(server, "/app/coupon/v1/coupon/getcouponlist", OrderRoutes::couponList);
        route(server, "/app/quote/v3/quote/getquote", OrderRoutes::quoteList);
        route(server, "/app/quote/v3/quote/addquote", OrderRoutes::addQuote);
        route(server, "/app/quote/v1/quote/deletequote", OrderRoutes::deleteQuote);
        route(server, "/app/notice/v1/circular/circularquote", (s, r, u) -> ok(picker(s)));
        route(server, "/app/user/v1/user/saveSku", OrderRoutes::saveSku);
        route(server, "/app/schedule/v5/schedule/list", OrderRoutes::scheduleMonths);
        route(server, "/app/schedule/v1/schedule/worklist", OrderRoutes::workList);
        route(server, "/app/schedule/v3/schedule/add", (s, r, u) -> saveSchedule(s, r, u, null));
        route(server, "/app/schedule/v2/schedule/edit", (s, r, u) -> saveSchedule(s, r, u, r.param("id")));
        route(server, "/app/schedule/v2/schedule/detail", OrderRoutes::scheduleDetail);
        route(server, "/app/schedule/v2/schedule/delete", OrderRoutes::deleteSchedule);
        route(server, "/app/journeyShooting/v1/journeyShooting/addJourneyShooting", OrderRoutes::addJourney);
        route(server, "/app/journeyShooting/v2/journeyShooting/getJourneyShooting", OrderRoutes::journeyDetail);
        route(server, "/app/journeyShooting/v1/journeyShooting/deleteJourneyShooting", OrderRoutes::deleteJourney);
        route(server, "/app/shooting/v1/shooting/addshooting", OrderRoutes::addShooting);
        route(server, "/app/order/v1/order/getorderlist", OrderRoutes::oldOrderList);
        route(server, "/app/order/v1/order/getcomment", OrderRoutes::oldComment);
        route(server, "/app/order/v1/order/commentorder", OrderRoutes::oldCommentOrder);
    }

    /** A handler: the store, the request and the caller's uid (null when not logged in). */
    interface Handler {
        StubServer.Response handle(Store store, StubServer.Request req, String uid) throws Exception;
    }

    private static void route(StubServer server, String path, Handler handler) {
        server.route(path, (req, s) -> {
            Store store = (Store) s.state.get(KEY_STORE);
            synchronized (store) {
                store.base = "http://" + (req.header("Host") == null ? "127.0.0.1" : req.header("Host"));
                String uid = req.param("_uid");
                return handler.handle(store, req, uid == null || uid.isEmpty() ? null : uid);
            }
        });
    }

    // ---- the state ----

    /** Everything the part keeps, starting from the seed. */
    static class Store {
        final JsonObject seed;
        final List<JsonObject> orders = new ArrayList<>();
        final JsonObject quotes;
        final JsonObject coupons;
        final JsonObject schedules;
        final List<JsonObject> journeys = new ArrayList<>();
        final JsonObject certificates;
        final JsonObject skus = new JsonObject();
        final List<JsonObject> shootings = new ArrayList<>();
        /** The next new order, quote, schedule and journey numbers. */
        int nextId = 6001;
        int nextQuote = 101;
        int nextSchedule = 101;
        int nextJourney = 101;
        String base = "http://127.0.0.1";
        StubServer server;

        Store(JsonObject seed) {
            this.seed = seed;
            quotes = seed.getAsJsonObject("quotes").deepCopy();
            coupons = seed.getAsJsonObject("coupons").deepCopy();
            schedules = seed.getAsJsonObject("schedules").deepCopy();
            certificates = seed.getAsJsonObject("certificates").deepCopy();
            long now = System.currentTimeMillis() / 1000;
            for (JsonElement e : seed.getAsJsonArray("orders")) {
                JsonObject o = e.getAsJsonObject().deepCopy();
                o.addProperty("createTime", now + o.get("dayOffset").getAsLong() * 86400);
                JsonObject quote = quote(o.get("redsId").getAsString(), o.get("quoteId").getAsString());
                o.addProperty("coopType", quote.get("typeId").getAsString());
                o.addProperty("title", title(quote));
                o.addProperty("unit", unit(quote));
                o.addProperty("total", o.get("amount").getAsInt() * o.get("price").getAsDouble());
                JsonObject addresses = new JsonObject();
                for (JsonElement uid : o.has("addressOf") ? o.getAsJsonArray("addressOf") : new JsonArray()) {
                    addresses.add(uid.getAsString(), userAddress(this, uid.getAsString()));
                }
                o.add("address", addresses);
                orders.add(o);
            }
            for (JsonElement e : seed.getAsJsonArray("journeys")) {
                JsonObject j = e.getAsJsonObject().deepCopy();
                j.addProperty("begin", dayStart(j.get("dayOffset").getAsInt()));
                journeys.add(j);
            }
        }

        /** The user as PeopleRoutes holds it, with this part's records of it (level image, address). */
        JsonObject user(String uid) {
            JsonObject known = uid == null ? null : PeopleRoutes.users(server).get(uid);
            if (known == null) {
                return null;
            }
            JsonObject u = known.deepCopy();
            u.addProperty("levelImg", "");
            JsonElement own = seed.getAsJsonObject("users").get(uid);
            (own == null ? new JsonObject() : own.getAsJsonObject()).entrySet().forEach(e -> u.add(e.getKey(), e.getValue()));
            return u;
        }

        JsonArray quotesOf(String uid) {
            if (!quotes.has(uid)) {
                quotes.add(uid, new JsonArray());
            }
            return quotes.getAsJsonArray(uid);
        }

        JsonObject quote(String uid, String quoteId) {
            for (JsonElement e : quotesOf(uid)) {
                if (e.getAsJsonObject().get("quoteId").getAsString().equals(quoteId)) {
                    return e.getAsJsonObject();
                }
            }
            return null;
        }

        JsonObject serviceType(int typeId) {
            for (JsonElement e : seed.getAsJsonArray("serviceTypes")) {
                if (e.getAsJsonObject().get("typeId").getAsInt() == typeId) {
                    return e.getAsJsonObject();
                }
            }
            return null;
        }

        String subTypeName(JsonObject type, int subTypeId) {
            for (JsonElement e : type.getAsJsonArray("subtype")) {
                if (e.getAsJsonObject().get("typeId").getAsInt() == subTypeId) {
                    return e.getAsJsonObject().get("typeName").getAsString();
                }
            }
            return "";
        }

        String title(JsonObject quote) {
            JsonObject type = serviceType(quote.get("typeId").getAsInt());
            return type.get("typeName").getAsString() + "-" + subTypeName(type, quote.get("subTypeId").getAsInt());
        }

        String unit(JsonObject quote) {
            return serviceType(quote.get("typeId").getAsInt()).get("serveUnit").getAsString();
        }

        JsonObject order(String orderId) {
            for (JsonObject o : orders) {
                if (o.get("orderId").getAsString().equals(orderId)) {
                    return o;
                }
            }
            return null;
        }

        String url(String path) {
            return base + path;
        }
    }

    // ---- answers ----

    static StubServer.Response ok(JsonElement result) {
        JsonObject body = FrameworkRoutes.status(1001, "");
        body.add("result", result == null ? new JsonObject() : result);
        return StubServer.Response.json(body);
    }

    static StubServer.Response message(String message) {
        JsonObject result = new JsonObject();
        result.addProperty("message", message);
        return ok(result);
    }

    static StubServer.Response fail(int code, String msg) {
        return StubServer.Response.json(FrameworkRoutes.status(code, msg));
    }

    static StubServer.Response needLogin() {
        return fail(4010, "请先登录");
    }

    static long dayStart(int dayOffset) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        c.add(Calendar.DAY_OF_MONTH, dayOffset);
        return c.getTimeInMillis() / 1000;
    }

    static int number(String s, int fallback) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    static double decimal(String s, double fallback) {
        try {
            return Double.parseDouble(s.trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    /** A time in seconds as the app's screens show dates. */
    static String date(long seconds) {
        return new java.text.SimpleDateFormat("yyyy.MM.dd HH:mm", java.util.Locale.CHINA).format(seconds * 1000);
    }

    static String money(double value) {
        return value == Math.rint(value) ? String.valueOf((long) value) : String.valueOf(value);
    }

    // ---- orders: who may do what ----

    /** "reds" or "merchant" for the caller of the order, or null when it isn't theirs. */
    static String role(JsonObject order, String uid) {
        if (uid == null) {
            return null;
        }
        if (uid.equals(order.get("redsId").getAsString())) {
            return "reds";
        }
        return uid.equals(order.get("merchantId").getAsString()) ? "merchant" : null;
    }

    static String statusName(Store store, int status) {
        return store.seed.getAsJsonArray("statuses").get(status - 1).getAsString();
    }

    static JsonObject action(int code, String name, String link, String confirm, boolean highLight) {
        JsonObject a = new JsonObject();
        a.addProperty("code", code);
        a.addProperty("name", name);
        a.addProperty("link", link);
        a.addProperty("confirmMessage", confirm);
        a.addProperty("highLight", highLight);
        a.addProperty("clickable", true);
        return a;
    }

    /** The actions the order offers its caller in its current status. */
    static JsonArray actions(JsonObject order, String role) {
        int status = order.get("status").getAsInt();
        JsonArray a = new JsonArray();
        if ("reds".equals(role)) {
            if (status == 1) {
                a.add(action(4, "拒绝", "", "确定拒绝这个订单吗？", false));
                a.add(action(2, "接单", "", "", true));
            } else if (status == 3) {
                a.add(action(7, "交付图片", "", "", true));
            }
        } else {
            if (status == 1 || status == 2) {
                a.add(action(4, "取消订单", "", "确定取消这个订单吗？", false));
            }
            if (status == 2) {
                a.add(action(3, "去支付", "uni://cashier", "", true));
            } else if (status == 4) {
                a.add(action(1, "延长确认", "", "", false));
                a.add(action(5, "确认收图", "", "确认图片无误吗？", true));
            } else if (status == 5 && !evaluatedBy(order, order.get("merchantId").getAsString())) {
                a.add(action(0, "评价", "uni://envaluate?orderId=" + order.get("orderId").getAsString()
                        + "&orderCoopType=" + order.get("coopType").getAsString(), "", true));
            }
        }
        if (status >= 5) {
            a.add(action(6, "删除订单", "", "删除后订单将不再显示", false));
        }
        return a;
    }

    static boolean evaluatedBy(JsonObject order, String uid) {
        return order.has("evaluated") && order.getAsJsonObject("evaluated").has(uid);
    }

    /** Applies an action code of the caller's to the order; the answer's message, or a refusal. */
    static StubServer.Response apply(JsonObject order, String role, String uid, int code, int delayDays) {
        boolean allowed = false;
        for (JsonElement e : actions(order, role)) {
            allowed |= e.getAsJsonObject().get("code").getAsInt() == code;
        }
        if (!allowed) {
            return fail(4005, "当前状态不能进行此操作");
        }
        switch (code) {
            case 1:
                if (delayDays < 1 || delayDays > 15) {
                    return fail(4001, "请选择 1 到 15 天");
                }
                order.addProperty("delayDays", (order.has("delayDays") ? order.get("delayDays").getAsInt() : 0) + delayDays);
                return message("已延长 " + delayDays + " 天");
            case 2:
                order.addProperty("status", 2);
                return message("已接单");
            case 4:
                order.addProperty("status", 6);
                return message("订单已取消");
            case 5:
                order.addProperty("status", 5);
                return message("已确认收图");
            case 6:
                if (!order.has("deletedBy")) {
                    order.add("deletedBy", new JsonArray());
                }
                order.getAsJsonArray("deletedBy").add(uid);
                return message("订单已删除");
            case 7:
                order.addProperty("status", 4);
                order.addProperty("photos", 3);
                return message("图片已交付");
            default:
                return fail(4005, "当前状态不能进行此操作");
        }
    }

    /** The caller's order of the "orderId" parameter, or the refusal to answer with. */
    static Object callersOrder(Store store, StubServer.Request req, String uid) {
        if (uid == null) {
            return needLogin();
        }
        String id = req.param("orderId");
        JsonObject order = id == null ? null : store.order(id);
        if (order == null) {
            return fail(4004, "订单不存在");
        }
        if (role(order, uid) == null) {
            return fail(4003, "无权查看该订单");
        }
        return order;
    }

    // ---- orders: v3 ----

    static StubServer.Response orderList(Store store, StubServer.Request req, String uid) {
        if (uid == null) {
            return needLogin();
        }
        int status = number(String.valueOf(req.param("orderStatus")), 0);
        int offset = number(String.valueOf(req.param("mbook")), 0);
        int size = store.seed.get("pageSize").getAsInt();
        List<JsonObject> mine = new ArrayList<>();
        for (int i = store.orders.size() - 1; i >= 0; i--) {
            JsonObject o = store.orders.get(i);
            boolean deleted = o.has("deletedBy") && o.getAsJsonArray("deletedBy").toString().contains("\"" + uid + "\"");
            if (role(o, uid) != null && !deleted && (status == 0 || o.get("status").getAsInt() == status)) {
                mine.add(o);
            }
        }
        JsonArray list = new JsonArray();
        for (int i = offset; i < Math.min(mine.size(), offset + size); i++) {
            list.add(listItem(store, mine.get(i), uid));
        }
        JsonArray tabs = new JsonArray();
        for (int i = 0; i <= 5; i++) {
            JsonObject tab = new JsonObject();
            tab.addProperty("orderStatus", i);
            tab.addProperty("orderDesc", i == 0 ? "全部" : statusName(store, i));
            tabs.add(tab);
        }
        JsonObject result = new JsonObject();
        result.add("orderList", list);
        result.add("tabList", tabs);
        result.addProperty("isEnd", offset + size >= mine.size());
        result.addProperty("mbook", String.valueOf(offset + size));
        return ok(result);
    }

    static JsonObject listItem(Store store, JsonObject o, String uid) {
        String role = role(o, uid);
        JsonObject other = store.user(o.get("reds".equals(role) ? "merchantId" : "redsId").getAsString());
        String id = o.get("orderId").getAsString();
        JsonObject item = new JsonObject();
        item.addProperty("orderId", id);
        item.addProperty("orderStatus", statusName(store, o.get("status").getAsInt()));
        item.addProperty("uname", other.get("uname").getAsString());
        item.addProperty("avatar", store.url(other.get("avatar").getAsString()));
        item.addProperty("content", o.get("title").getAsString() + " × " + o.get("amount").getAsInt() + o.get("unit").getAsString());
        item.addProperty("price", money(o.get("total").getAsDouble()));
        item.addProperty("priceTitle", "实付");
        item.addProperty("orderDetailLink", "uni://newOrderDetail?orderId=" + id);
        JsonObject bean = statusBean(store, o, o.get("status").getAsInt());
        item.addProperty("progressingTitle", bean.has("tipMsg") ? bean.get("tipMsg").getAsString() : "");
        item.addProperty("progressgingDesc", bean.has("remainTimeInSec") ? bean.get("remainTimeInSec").getAsString() : "0");
        JsonArray buttons = new JsonArray();
        for (JsonElement e : actions(o, role)) {
            JsonObject b = new JsonObject();
            b.addProperty("code", e.getAsJsonObject().get("code").getAsString());
            b.addProperty("name", e.getAsJsonObject().get("name").getAsString());
            b.addProperty("isHighLight", e.getAsJsonObject().get("highLight").getAsBoolean());
            b.addProperty("isClickable", true);
            b.addProperty("link", "uni://newOrderDetail?orderId=" + id);
            buttons.add(b);
        }
        item.add("button", buttons);
        return item;
    }

    static StubServer.Response orderStatus(Store store, StubServer.Request req, String uid) {
        Object found = callersOrder(store, req, uid);
        if (!(found instanceof JsonObject)) {
            return (StubServer.Response) found;
        }
        JsonObject o = (JsonObject) found;
        String role = role(o, uid);
        int status = o.get("status").getAsInt();
        JsonArray all = new JsonArray();
        for (int i = 1; i <= 5; i++) {
            all.add(statusBean(store, o, i));
        }
        JsonObject desc = new JsonObject();
        JsonArray content = new JsonArray();
        content.add(contentRow("服务", o.get("title").getAsString()));
        content.add(contentRow("数量", o.get("amount").getAsInt() + o.get("unit").getAsString()));
        content.add(contentRow("单价", "¥" + money(o.get("price").getAsDouble())));
        desc.add("contentList", content);
        desc.addProperty("price", o.get("total").getAsDouble());
        if (o.has("originTotal")) {
            desc.addProperty("originPrice", o.get("originTotal").getAsDouble());
        }
        boolean canModifyPrice = "reds".equals(role) && status == 1;
        desc.addProperty("isShowButton", canModifyPrice);
        desc.addProperty("actionCode", 9);
        desc.addProperty("actionName", "修改价格");
        JsonObject other = store.user(o.get("reds".equals(role) ? "merchantId" : "redsId").getAsString());
        String otherId = o.get("reds".equals(role) ? "merchantId" : "redsId").getAsString();
        JsonObject trader = new JsonObject();
        trader.addProperty("avatar", store.url(other.get("avatar").getAsString()));
        trader.addProperty("name", other.get("uname").getAsString());
        trader.addProperty("uname", other.get("uname").getAsString());
        trader.addProperty("levelImg", other.get("levelImg").getAsString().isEmpty() ? "" : store.url(other.get("levelImg").getAsString()));
        trader.addProperty("imLink", ImRoutes.talkLink(otherId));
        JsonObject remarks = new JsonObject();
        JsonObject remark = o.has("remark") ? o.getAsJsonObject("remark") : new JsonObject();
        remarks.addProperty("canEdit", status < 5);
        remarks.addProperty("mineRemark", remark.has(uid) ? remark.get(uid).getAsString() : "");
        remarks.addProperty("tradersRemark", remark.has(otherId) ? remark.get(otherId).getAsString() : "");
        JsonObject info = new JsonObject();
        info.addProperty("orderId", o.get("orderId").getAsInt());
        info.addProperty("orderTimeStamp", o.get("createTime").getAsLong());
        JsonObject result = new JsonObject();
        result.add("allStatus", all);
        result.add("orderStatus", statusBean(store, o, status));
        result.add("orderDesc", desc);
        result.add("traderInfo", trader);
        result.add("remarks", remarks);
        result.add("orderInfo", info);
        JsonObject mine = address(store, o, uid, status);
        if (mine != null) {
            result.add("mineAddressInfo", mine);
        }
        JsonObject opposite = address(store, o, otherId, status);
        if (opposite != null) {
            opposite.addProperty("isModifiable", false);
            opposite.addProperty("showMailClothBtn", false);
            result.add("oppositeAddressInfo", opposite);
        }
        result.add("orderActions", actions(o, role));
        return ok(result);
    }

    static JsonObject contentRow(String title, String content) {
        JsonObject row = new JsonObject();
        row.addProperty("title", title);
        row.addProperty("content", content);
        return row;
    }

    static JsonObject statusBean(Store store, JsonObject o, int status) {
        JsonObject bean = new JsonObject();
        bean.addProperty("statusCode", status);
        bean.addProperty("statusName", statusName(store, status));
        int current = o.get("status").getAsInt();
        if (status == current && (status == 1 || status == 4)) {
            long limit = o.get("createTime").getAsLong() + (status == 1 ? 1 : 7 + (o.has("delayDays") ? o.get("delayDays").getAsInt() : 0)) * 86400L;
            bean.addProperty("tipMsg", status == 1 ? "等待达人接单" : "等待商家确认图片");
            bean.addProperty("remainTimeFirstMsg", "还剩");
            bean.addProperty("remainTimeInSec", Math.max(0, limit - System.currentTimeMillis() / 1000));
            bean.addProperty("remainTimeMsg", status == 1 ? "自动取消" : "自动确认");
        } else if (status == current) {
            bean.addProperty("tipMsg", statusName(store, status));
        }
        return bean;
    }

    /** The address a side of the order gave, as the app's OrderAddressInfo; null when none. */
    static JsonObject address(Store store, JsonObject o, String uid, int status) {
        JsonObject given = o.has("address") && o.getAsJsonObject("address").has(uid)
                ? o.getAsJsonObject("address").getAsJsonObject(uid) : null;
        if (given == null) {
            return null;
        }
        JsonObject a = given.deepCopy();
        a.addProperty("isModifiable", status < 4);
        boolean reds = uid.equals(o.get("redsId").getAsString());
        a.addProperty("showMailClothBtn", status == 3);
        a.addProperty("mailClothText", reds ? "寄回货品" : "寄送货品");
        // actionType 1: the daren sends the goods back; 2: the merchant sends them.
        a.addProperty("mailClothLink", "uni://postexpressgoods?orderId=" + o.get("orderId").getAsString()
                + "&actionType=" + (reds ? 1 : 2));
        JsonObject express = o.has("express") ? o.getAsJsonObject("express") : null;
        String key = reds ? "2" : "1";
        if (express != null && express.has(key)) {
            a.add("expressInfo", express.get(key).deepCopy());
        }
        return a;
    }

    static JsonObject gis(JsonObject address) {
        JsonObject gis = new JsonObject();
        String[][] parts = {{"province", "provinceName", "provinceCode"}, {"city", "cityName", "cityCode"},
                {"district", "districtName", "districtCode"}};
        for (String[] p : parts) {
            JsonObject part = new JsonObject();
            part.add(p[1], address.getAsJsonArray(p[0]).get(0));
            part.add(p[2], address.getAsJsonArray(p[0]).get(1));
            gis.add(p[0], part);
        }
        return gis;
    }

    /** A seed user's address as the app's OrderAddressInfo. */
    static JsonObject userAddress(Store store, String uid) {
        JsonObject seed = store.seed.getAsJsonObject("users").getAsJsonObject(uid).getAsJsonObject("address");
        JsonObject a = new JsonObject();
        a.addProperty("contact", seed.get("contact").getAsString());
        a.addProperty("phone", seed.get("phone").getAsString());
        a.addProperty("address", seed.get("address").getAsString());
        a.addProperty("addressPartDesc", "");
        a.add("gisInfo", gis(seed));
        return a;
    }

    static StubServer.Response orderAction(Store store, StubServer.Request req, String uid) {
        Object found = callersOrder(store, req, uid);
        if (!(found instanceof JsonObject)) {
            return (StubServer.Response) found;
        }
        JsonObject o = (JsonObject) found;
        int code = number(String.valueOf(req.param("actionCode")), -1);
        return apply(o, role(o, uid), uid, code, number(String.valueOf(req.param("delayTime")), 0));
    }

    static StubServer.Response saveOrderInfo(Store store, StubServer.Request req, String uid) {
        Object found = callersOrder(store, req, uid);
        if (!(found instanceof JsonObject)) {
            return (StubServer.Response) found;
        }
        JsonObject o = (JsonObject) found;
        if (req.param("newPrice") != null) {
            return setPrice(o, uid, req.param("newPrice"));
        }
        if (req.param("mineRemark") != null) {
            if (!o.has("remark")) {
                o.add("remark", new JsonObject());
            }
            o.getAsJsonObject("remark").addProperty(uid, req.param("mineRemark"));
            return message("备注已保存");
        }
        return fail(4001, "缺少修改内容");
    }

    /** The daren changes the price of an order not yet accepted; the first price is kept as the origin. */
    static StubServer.Response setPrice(JsonObject o, String uid, String value) {
        double price = decimal(value, 0);
        if (!"reds".equals(role(o, uid)) || o.get("status").getAsInt() != 1) {
            return fail(4005, "当前状态不能修改价格");
        }
        if (price <= 0) {
            return fail(4001, "价格不能为0");
        }
        if (!o.has("originTotal")) {
            o.addProperty("originTotal", o.get("total").getAsDouble());
        }
        o.addProperty("total", price);
        return message("价格已修改");
    }

    static StubServer.Response modifyPrice(Store store, StubServer.Request req, String uid) {
        Object found = callersOrder(store, req, uid);
        return found instanceof JsonObject ? setPrice((JsonObject) found, uid, String.valueOf(req.param("payPrice")))
                : (StubServer.Response) found;
    }

    static StubServer.Response initNoticeOrder(Store store, StubServer.Request req, String uid) {
        if (uid == null) {
            return needLogin();
        }
        String redsId = req.param("redsId");
        JsonObject quote = redsId == null || req.param("quoteId") == null ? null : store.quote(redsId, req.param("quoteId"));
        if (quote == null) {
            return fail(4004, "报价不存在");
        }
        JsonObject reds = store.user(redsId);
        JsonObject user = new JsonObject();
        user.addProperty("avatar", store.url(reds.get("avatar").getAsString()));
        user.addProperty("name", reds.get("uname").getAsString());
        user.addProperty("uname", reds.get("uname").getAsString());
        user.addProperty("levelImg", store.url(reds.get("levelImg").getAsString()));
        user.addProperty("imLink", ImRoutes.talkLink(redsId));
        JsonObject result = new JsonObject();
        result.addProperty("timeTitle", "交付时间");
        result.addProperty("timeHint", "请选择交付时间");
        result.addProperty("showSendClothArea", quote.get("typeId").getAsInt() == 1);
        result.add("userInfo", user);
        if (uid != null && store.seed.getAsJsonObject("users").has(uid)) {
            result.add("mineAddressInfo", userAddress(store, uid));
        }
        result.addProperty("price", quote.get("servePrice").getAsDouble());
        result.addProperty("priceUnit", store.unit(quote));
        result.addProperty("sendPhotoTimeStamp", "0");
        result.addProperty("remark", "");
        return ok(result);
    }

    static JsonObject newOrder(Store store, String uid, String redsId, JsonObject quote, int amount, double total) {
        JsonObject o = new JsonObject();
        o.addProperty("orderId", store.nextId++);
        o.addProperty("quoteId", quote.get("quoteId").getAsString());
        o.addProperty("redsId", redsId);
        o.addProperty("merchantId", uid);
        o.addProperty("amount", amount);
        o.addProperty("price", quote.get("servePrice").getAsDouble());
        o.addProperty("total", total);
        o.addProperty("status", 1);
        o.addProperty("photos", 0);
        o.addProperty("createTime", System.currentTimeMillis() / 1000);
        o.addProperty("coopType", quote.get("typeId").getAsString());
        o.addProperty("title", store.title(quote));
        o.addProperty("unit", store.unit(quote));
        o.add("remark", new JsonObject());
        store.orders.add(o);
        return o;
    }

    static StubServer.Response createOrder(Store store, StubServer.Request req, String uid) {
        if (uid == null) {
            return needLogin();
        }
        String redsId = req.param("redsId");
        JsonObject quote = redsId == null || req.param("quoteId") == null ? null : store.quote(redsId, req.param("quoteId"));
        if (quote == null) {
            return fail(4004, "报价不存在");
        }
        int count = number(String.valueOf(req.param("itemCount")), 0);
        if (count < quote.get("minimumAmount").getAsInt()) {
            return fail(4001, "数量低于起订数量");
        }
        JsonObject o = newOrder(store, uid, redsId, quote, count, decimal(String.valueOf(req.param("orderPrice")),
                count * quote.get("servePrice").getAsDouble()));
        o.addProperty("promiseTime", req.param("promiseTime"));
        o.getAsJsonObject("remark").addProperty(uid, req.param("remark") == null ? "" : req.param("remark"));
        if (req.param("mineAddressInfo") != null && "1".equals(req.param("isNeedSendClothBack"))) {
            JsonObject address = new JsonObject();
            address.add(uid, JsonParser.parseString(req.param("mineAddressInfo")));
            o.add("address", address);
        }
        JsonObject result = new JsonObject();
        result.addProperty("orderId", o.get("orderId").getAsString());
        result.addProperty("message", "下单成功");
        return ok(result);
    }

    static StubServer.Response modifyAddress(Store store, StubServer.Request req, String uid) {
        Object found = callersOrder(store, req, uid);
        if (!(found instanceof JsonObject)) {
            return (StubServer.Response) found;
        }
        JsonObject o = (JsonObject) found;
        String contact = req.param("addressConsignee");
        String phone = req.param("addressContact");
        String detail = req.param("addressDetail");
        if (contact == null || contact.isEmpty() || phone == null || phone.isEmpty() || detail == null || detail.isEmpty()) {
            return fail(4001, "请填写完整的收件人、电话和地址");
        }
        JsonObject a = new JsonObject();
        a.addProperty("contact", contact);
        a.addProperty("phone", phone);
        a.addProperty("address", detail);
        a.addProperty("addressPartDesc", "");
        JsonObject gis = new JsonObject();
        for (String part : new String[]{"province", "city", "district"}) {
            JsonObject p = new JsonObject();
            String code = req.param("address" + Character.toUpperCase(part.charAt(0)) + part.substring(1) + "Code");
            p.addProperty(part + "Code", number(String.valueOf(code), 0));
            p.addProperty(part + "Name", "");
            gis.add(part, p);
        }
        a.add("gisInfo", gis);
        if (!o.has("address")) {
            o.add("address", new JsonObject());
        }
        o.getAsJsonObject("address").add(uid, a);
        return message("地址已修改");
    }

    static StubServer.Response initMail(Store store, StubServer.Request req, String uid) {
        Object found = callersOrder(store, req, uid);
        if (!(found instanceof JsonObject)) {
            return (StubServer.Response) found;
        }
        JsonObject o = (JsonObject) found;
        // 1: the daren sends the goods back to the merchant; 2: the merchant sends them to the daren.
        String to = o.get("1".equals(req.param("actionType")) ? "merchantId" : "redsId").getAsString();
        JsonObject given = address(store, o, to, o.get("status").getAsInt());
        JsonObject target = given != null ? given : userAddress(store, to);
        JsonObject info = new JsonObject();
        info.add("contact", target.get("contact"));
        info.add("phone", target.get("phone"));
        info.add("address", target.get("address"));
        JsonObject result = new JsonObject();
        result.add("addressInfo", info);
        result.add("expressList", store.seed.getAsJsonArray("expressCompanies").deepCopy());
        return ok(result);
    }

    static StubServer.Response confirmMail(Store store, StubServer.Request req, String uid) {
        Object found = callersOrder(store, req, uid);
        if (!(found instanceof JsonObject)) {
            return (StubServer.Response) found;
        }
        JsonObject o = (JsonObject) found;
        String number = req.param("expressNumber");
        JsonObject company = null;
        for (JsonElement e : store.seed.getAsJsonArray("expressCompanies")) {
            if (e.getAsJsonObject().get("expressCode").getAsString().equals(req.param("expressCode"))) {
                company = e.getAsJsonObject();
            }
        }
        if (company == null || number == null || !number.matches("[0-9A-Za-z]{6,}")) {
            return fail(4001, "请填写正确的快递公司和运单号");
        }
        JsonObject express = new JsonObject();
        express.add("expressCode", company.get("expressCode"));
        express.add("expressName", company.get("expressName"));
        express.addProperty("expressNumber", number);
        express.addProperty("expressStatus", "已揽件");
        express.addProperty("expressTime", String.valueOf(System.currentTimeMillis() / 1000));
        if (!o.has("express")) {
            o.add("express", new JsonObject());
        }
        o.getAsJsonObject("express").add("1".equals(req.param("actionType")) ? "1" : "2", express);
        return message("物流信息已提交");
    }

    // ---- photos and certificates ----

    static String photo(Store store, String orderId, int i, int size) {
        return store.url("/stub/image.png?w=" + size + "&h=" + size + "&color=" + (i % 2 == 0 ? "90caf9" : "a5d6a7") + "&order=" + orderId + "&i=" + i);
    }

    static StubServer.Response photoList(Store store, StubServer.Request req, String uid) {
        if (uid == null) {
            return needLogin();
        }
        JsonArray list = new JsonArray();
        for (int i = store.orders.size() - 1; i >= 0; i--) {
            JsonObject o = store.orders.get(i);
            String role = role(o, uid);
            if (role == null || o.get("photos").getAsInt() == 0) {
                continue;
            }
            String id = o.get("orderId").getAsString();
            JsonObject other = store.user(o.get("reds".equals(role) ? "merchantId" : "redsId").getAsString());
            JsonObject item = new JsonObject();
            item.addProperty("orderId", id);
            item.addProperty("orderNumber", id);
            item.addProperty("cPhoto", String.valueOf(o.get("photos").getAsInt()));
            JsonArray imgs = new JsonArray();
            for (int p = 0; p < Math.min(3, o.get("photos").getAsInt()); p++) {
                imgs.add(photo(store, id, p, 60));
            }
            item.add("imgs", imgs);
            item.addProperty("orderDate", date(o.get("createTime").getAsLong()));
            item.addProperty("gotoPicUrl", "uni://orderPhotoWall?orderId=" + id + "&photoType=1");
            JsonObject cooperator = new JsonObject();
            cooperator.addProperty("uname", other.get("uname").getAsString());
            cooperator.addProperty("avatar", store.url(other.get("avatar").getAsString()));
            item.add("cooperator", cooperator);
            list.add(item);
        }
        JsonObject result = new JsonObject();
        result.add("orderList", list);
        return ok(result);
    }

    static StubServer.Response photoWall(Store store, StubServer.Request req, String uid) {
        Object found = callersOrder(store, req, uid);
        if (!(found instanceof JsonObject)) {
            return (StubServer.Response) found;
        }
        JsonObject o = (JsonObject) found;
        String id = o.get("orderId").getAsString();
        int count = o.get("photos").getAsInt();
        JsonArray imgs = new JsonArray();
        for (int p = 0; p < count; p++) {
            JsonObject img = new JsonObject();
            img.addProperty("smallPicUrl", photo(store, id, p, 60));
            img.addProperty("bigPicUrl", photo(store, id, p, 200));
            img.addProperty("w", "200");
            img.addProperty("h", "200");
            imgs.add(img);
        }
        boolean confirmed = o.get("status").getAsInt() == 5;
        JsonObject result = new JsonObject();
        result.addProperty("cPhoto", String.valueOf(count));
        // Whether the caller may confirm the photos now.
        result.addProperty("isConfirmPic", "merchant".equals(role(o, uid)) && o.get("status").getAsInt() == 4);
        result.addProperty("isShowWaterImage", !confirmed);
        result.addProperty("isViewOriginPic", confirmed);
        result.add("imgs", imgs);
        result.addProperty("isEnd", true);
        result.addProperty("mbook", "");
        return ok(result);
    }

    static StubServer.Response certificates(Store store, StubServer.Request req, String uid, boolean upload) {
        Object found = callersOrder(store, req, uid);
        if (!(found instanceof JsonObject)) {
            return (StubServer.Response) found;
        }
        JsonObject o = (JsonObject) found;
        String id = o.get("orderId").getAsString();
        if (!store.certificates.has(id)) {
            store.certificates.add(id, new JsonArray());
        }
        JsonArray kept = store.certificates.getAsJsonArray(id);
        if (upload) {
            String content = req.param("content");
            JsonArray images = req.param("images") == null ? new JsonArray() : JsonParser.parseString(req.param("images")).getAsJsonArray();
            if ((content == null || content.trim().isEmpty()) && images.size() == 0) {
                return fail(4001, "请填写凭证内容或添加图片");
            }
            JsonObject c = new JsonObject();
            c.addProperty("content", content == null ? "" : content);
            JsonArray links = new JsonArray();
            for (JsonElement e : images) {
                links.add(e.getAsJsonObject().get("link"));
            }
            c.add("links", links);
            c.addProperty("uploadTimeStamp", String.valueOf(System.currentTimeMillis() / 1000));
            kept.add(c);
        }
        JsonArray list = new JsonArray();
        for (JsonElement e : kept) {
            JsonObject c = e.getAsJsonObject();
            JsonObject item = new JsonObject();
            item.add("content", c.get("content"));
            item.addProperty("uploadTimeStamp", c.has("uploadTimeStamp") ? c.get("uploadTimeStamp").getAsString() : String.valueOf(o.get("createTime").getAsLong()));
            JsonArray images = new JsonArray();
            int n = c.has("links") ? c.getAsJsonArray("links").size() : c.get("images").getAsInt();
            for (int i = 0; i < n; i++) {
                JsonObject image = new JsonObject();
                String link = c.has("links") ? c.getAsJsonArray("links").get(i).getAsString() : photo(store, id, i, 200);
                image.addProperty("smallImage", link);
                image.addProperty("bigImage", link);
                images.add(image);
            }
            item.add("images", images);
            list.add(item);
        }
        JsonObject result = new JsonObject();
        result.addProperty("showButton", "reds".equals(role(o, uid)));
        result.add("list", list);
        return ok(result);
    }

    static StubServer.Response evaluate(Store store, StubServer.Request req, String uid) {
        Object found = callersOrder(store, req, uid);
        if (!(found instanceof JsonObject)) {
            return (StubServer.Response) found;
        }
        JsonObject o = (JsonObject) found;
        if (o.get("status").getAsInt() != 5 || evaluatedBy(o, uid)) {
            return fail(4005, "该订单暂不能评价");
        }
        if (number(String.valueOf(req.param("serveAttitude")), 0) < 1) {
            return fail(4001, "请给服务态度打分");
        }
        JsonObject scores = new JsonObject();
        for (Map.Entry<String, String> p : req.params.entrySet()) {
            if (!p.getKey().startsWith("_") && !p.getKey().equals("sign") && !p.getKey().equals("orderId")) {
                scores.addProperty(p.getKey(), p.getValue());
            }
        }
        if (!o.has("evaluated")) {
            o.add("evaluated", new JsonObject());
        }
        o.getAsJsonObject("evaluated").add(uid, scores);
        return message("评价成功");
    }

    // ---- orders: v2 places and details, v1 actions ----

    static StubServer.Response saveOrder(Store store, StubServer.Request req, String uid, String key) {
        if (uid == null) {
            return needLogin();
        }
        String redsId = req.param("cooperationUserId");
        JsonArray picked = req.param(key) == null ? new JsonArray() : JsonParser.parseString(req.param(key)).getAsJsonArray();
        JsonObject first = null;
        int amount = 0;
        double total = 0;
        for (JsonElement e : picked) {
            JsonObject quote = store.quote(String.valueOf(redsId), e.getAsJsonObject().get("quoteId").getAsString());
            int n = e.getAsJsonObject().get("selectAmount").getAsInt();
            if (quote == null || n < 1) {
                continue;
            }
            first = first == null ? quote : first;
            amount += n;
            total += n * quote.get("servePrice").getAsDouble();
        }
        if (first == null) {
            return fail(4001, "请选择报价");
        }
        String couponId = req.param("couponId");
        JsonObject coupon = couponId == null ? null : coupon(store, uid, couponId);
        if (coupon != null && coupon.get("require").getAsDouble() <= total) {
            total -= coupon.get("price").getAsDouble();
            store.coupons.getAsJsonArray(uid).remove(coupon);
        }
        JsonObject o = newOrder(store, uid, redsId, first, amount, total);
        o.getAsJsonObject("remark").addProperty(uid, req.param("other") == null ? "" : req.param("other"));
        JsonObject result = new JsonObject();
        result.addProperty("orderId", o.get("orderId").getAsString());
        result.addProperty("message", "下单成功");
        return ok(result);
    }

    static StubServer.Response detailV2(Store store, StubServer.Request req, String uid) {
        Object found = callersOrder(store, req, uid);
        if (!(found instanceof JsonObject)) {
            return (StubServer.Response) found;
        }
        JsonObject o = (JsonObject) found;
        String role = role(o, uid);
        int status = o.get("status").getAsInt();
        JsonObject steps = new JsonObject();
        JsonArray names = new JsonArray();
        for (int i = 1; i <= 5; i++) {
            names.add(statusName(store, i));
        }
        steps.add("steps", names);
        steps.addProperty("currStep", Math.min(status, 5) - 1);
        String otherId = o.get("reds".equals(role) ? "merchantId" : "redsId").getAsString();
        JsonObject other = store.user(otherId);
        JsonObject cooperator = new JsonObject();
        cooperator.addProperty("userId", otherId);
        cooperator.addProperty("uname", other.get("uname").getAsString());
        cooperator.addProperty("avatar", store.url(other.get("avatar").getAsString()));
        cooperator.addProperty("imLink", ImRoutes.talkLink(otherId));
        JsonObject result = new JsonObject();
        result.add("orderStatusSteps", steps);
        result.addProperty("orderId", o.get("orderId").getAsString());
        result.addProperty("orderNumber", o.get("orderId").getAsString());
        result.addProperty("orderCoopType", o.get("coopType").getAsString());
        result.addProperty("orderDesc", statusName(store, status));
        result.add("orderContent", contentRow(o.get("title").getAsString(), o.get("amount").getAsInt() + o.get("unit").getAsString()));
        result.addProperty("skuCount", String.valueOf(o.get("amount").getAsInt()));
        result.addProperty("originPrice", money(o.get("amount").getAsInt() * o.get("price").getAsDouble()));
        result.addProperty("payPrice", money(o.get("total").getAsDouble()));
        result.addProperty("createTime", date(o.get("createTime").getAsLong()));
        result.addProperty("isCanEdit", status == 1);
        result.add("cooperator", cooperator);
        result.addProperty("isConfirmOrder", status > 1);
        return ok(result);
    }

    static StubServer.Response actionV1(Store store, StubServer.Request req, String uid, int code) {
        Object found = callersOrder(store, req, uid);
        if (!(found instanceof JsonObject)) {
            return (StubServer.Response) found;
        }
        JsonObject o = (JsonObject) found;
        return apply(o, role(o, uid), uid, code, 0);
    }

    // ---- coupons ----

    static JsonObject coupon(Store store, String uid, String couponId) {
        JsonArray mine = store.coupons.has(uid) ? store.coupons.getAsJsonArray(uid) : new JsonArray();
        for (JsonElement e : mine) {
            if (e.getAsJsonObject().get("couponId").getAsString().equals(couponId)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    static JsonObject couponEntity(Store store, JsonObject c) {
        JsonObject entity = c.deepCopy();
        entity.remove("require");
        entity.addProperty("priceRequireDesc", "满" + c.get("require").getAsInt() + "元可用");
        entity.addProperty("backgroundUrl", store.url("/stub/image.png?w=300&h=90&color=ffe0b2"));
        entity.addProperty("tagUrl", "");
        return entity;
    }

    static StubServer.Response defaultCoupon(Store store, StubServer.Request req, String uid) {
        if (uid == null) {
            return needLogin();
        }
        double pay = decimal(String.valueOf(req.param("payPrice")), -1);
        if (pay < 0) {
            return fail(4001, "缺少订单金额");
        }
        JsonObject best = null;
        int usable = 0;
        for (JsonElement e : store.coupons.has(uid) ? store.coupons.getAsJsonArray(uid) : new JsonArray()) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("require").getAsDouble() <= pay) {
                usable++;
                if (best == null || c.get("price").getAsDouble() > best.get("price").getAsDouble()) {
                    best = c;
                }
            }
        }
        JsonObject result = new JsonObject();
        if (best != null) {
            result.add("coupon", couponEntity(store, best));
        }
        result.addProperty("availableCount", String.valueOf(usable));
        return ok(result);
    }

    static StubServer.Response couponList(Store store, StubServer.Request req, String uid) {
        if (uid == null) {
            return needLogin();
        }
        double pay = decimal(String.valueOf(req.param("payPrice")), Double.MAX_VALUE);
        JsonArray list = new JsonArray();
        for (JsonElement e : store.coupons.has(uid) ? store.coupons.getAsJsonArray(uid) : new JsonArray()) {
            if (e.getAsJsonObject().get("require").getAsDouble() <= pay) {
                list.add(couponEntity(store, e.getAsJsonObject()));
            }
        }
        JsonObject result = new JsonObject();
        result.add("list", list);
        result.addProperty("isEnd", true);
        result.addProperty("mbook", "");
        return ok(result);
    }

    // ---- quotes and SKU ----

    static JsonObject quoteCell(Store store, JsonObject q) {
        JsonObject type = store.serviceType(q.get("typeId").getAsInt());
        JsonObject cell = new JsonObject();
        cell.add("quoteId", q.get("quoteId"));
        cell.addProperty("serveTitle", store.title(q));
        cell.add("serveUnit", type.get("serveUnit"));
        cell.add("servePrice", q.get("servePrice"));
        cell.add("minimumAmount", q.get("minimumAmount"));
        cell.add("serveDetail", q.get("serveDetail"));
        JsonObject quoteType = new JsonObject();
        quoteType.add("typeId", type.get("typeId"));
        quoteType.add("typeName", type.get("typeName"));
        JsonObject subType = new JsonObject();
        subType.add("typeId", q.get("subTypeId"));
        subType.addProperty("typeName", store.subTypeName(type, q.get("subTypeId").getAsInt()));
        cell.add("quoteType", quoteType);
        cell.add("subType", subType);
        return cell;
    }

    static StubServer.Response quoteList(Store store, StubServer.Request req, String uid) {
        String owner = req.param("userId") != null ? req.param("userId") : uid;
        if (owner == null) {
            return needLogin();
        }
        String type = req.param("quoteType");
        JsonArray list = new JsonArray();
        for (JsonElement e : store.quotesOf(owner)) {
            if (type == null || type.isEmpty() || type.equals(e.getAsJsonObject().get("typeId").getAsString())) {
                list.add(quoteCell(store, e.getAsJsonObject()));
            }
        }
        JsonObject result = new JsonObject();
        result.add("list", list);
        result.addProperty("isEnd", true);
        return ok(result);
    }

    static StubServer.Response addQuote(Store store, StubServer.Request req, String uid) {
        if (uid == null) {
            return needLogin();
        }
        JsonObject type = store.serviceType(number(String.valueOf(req.param("quoteType")), -1));
        double price = decimal(String.valueOf(req.param("servePrice")), 0);
        if (type == null || price <= 0) {
            return fail(4001, "请填写服务项目和价格");
        }
        String id = req.param("quoteId");
        JsonObject q = id == null ? null : store.quote(uid, id);
        if (id != null && q == null) {
            return fail(4004, "报价不存在");
        }
        if (q == null) {
            q = new JsonObject();
            q.addProperty("quoteId", "q" + store.nextQuote++);
            store.quotesOf(uid).add(q);
        }
        q.add("typeId", type.get("typeId"));
        q.addProperty("subTypeId", number(String.valueOf(req.param("subType")), 0));
        q.addProperty("servePrice", money(price));
        q.addProperty("minimumAmount", Math.max(1, number(String.valueOf(req.param("minimumAmount")), 1)));
        q.addProperty("serveDetail", req.param("serveDetail") == null ? "" : req.param("serveDetail"));
        JsonObject result = new JsonObject();
        result.add("quoteId", q.get("quoteId"));
        return ok(result);
    }

    static StubServer.Response deleteQuote(Store store, StubServer.Request req, String uid) {
        if (uid == null) {
            return needLogin();
        }
        JsonObject q = req.param("quoteId") == null ? null : store.quote(uid, req.param("quoteId"));
        if (q == null) {
            return fail(4004, "报价不存在");
        }
        store.quotesOf(uid).remove(q);
        return ok(null);
    }

    static JsonObject picker(Store store) {
        JsonObject result = new JsonObject();
        result.add("typeList", store.seed.getAsJsonArray("serviceTypes").deepCopy());
        return result;
    }

    static StubServer.Response saveSku(Store store, StubServer.Request req, String uid) {
        if (uid == null) {
            return needLogin();
        }
        JsonArray sku;
        try {
            sku = JsonParser.parseString(String.valueOf(req.param("sku"))).getAsJsonArray();
        } catch (RuntimeException e) {
            return fail(4001, "报价格式有误");
        }
        store.skus.add(uid, sku);
        return ok(null);
    }

    // ---- the older order screens (v1): the same orders in the older shape ----

    /** The older state of an order: 1 to confirm, 2 to pay, 3 paid, 4 to comment, 5 cancelled, 11 finished. */
    static int oldState(JsonObject o, String uid) {
        int status = o.get("status").getAsInt();
        return status <= 2 ? status : status <= 4 ? 3 : status == 6 ? 5 : evaluatedBy(o, uid) ? 11 : 4;
    }

    static StubServer.Response oldOrderList(Store store, StubServer.Request req, String uid) {
        if (uid == null) {
            return needLogin();
        }
        // The tabs ask for "" (all), "1" (to confirm), "2" (to pay) and "3" (to comment).
        String filter = req.param("state") == null ? "" : req.param("state");
        int offset = number(String.valueOf(req.param("mbook")), 0);
        int size = store.seed.get("pageSize").getAsInt();
        String[] names = {"", "待确认", "待付款", "进行中", "待评价", "已取消", "", "", "", "", "", "已完成"};
        List<JsonObject> mine = new ArrayList<>();
        for (int i = store.orders.size() - 1; i >= 0; i--) {
            JsonObject o = store.orders.get(i);
            int state = role(o, uid) == null ? -1 : oldState(o, uid);
            if (state > 0 && (filter.isEmpty() || ("3".equals(filter) ? state == 4 : String.valueOf(state).equals(filter)))) {
                mine.add(o);
            }
        }
        JsonArray list = new JsonArray();
        for (int i = offset; i < Math.min(mine.size(), offset + size); i++) {
            JsonObject o = mine.get(i);
            int state = oldState(o, uid);
            String id = o.get("orderId").getAsString();
            JsonObject item = new JsonObject();
            item.addProperty("orderId", id);
            item.addProperty("orderNum", id);
            item.addProperty("created", o.get("createTime").getAsLong());
            item.addProperty("state", state);
            item.addProperty("stateText", names[state]);
            item.addProperty("summary", o.get("title").getAsString() + " × " + o.get("amount").getAsInt() + o.get("unit").getAsString());
            item.addProperty("totalPrice", money(o.get("total").getAsDouble()));
            item.addProperty("detailUrl", state == 4 ? "uni://ordercomment?orderId=" + id : "uni://newOrderDetail?orderId=" + id);
            JsonArray darens = new JsonArray();
            darens.add(oldDaren(store, o, uid));
            item.add("darens", darens);
            list.add(item);
        }
        JsonObject result = new JsonObject();
        result.add("orderList", list);
        result.addProperty("isEnd", offset + size >= mine.size());
        result.addProperty("mbook", String.valueOf(offset + size));
        return ok(result);
    }

    /** The order's daren as the older screens show them, with the caller's rank when rated. */
    static JsonObject oldDaren(Store store, JsonObject o, String uid) {
        String redsId = o.get("redsId").getAsString();
        JsonObject reds = store.user(redsId);
        JsonObject daren = new JsonObject();
        daren.addProperty("userId", redsId);
        daren.add("uname", reds.get("uname"));
        daren.addProperty("avatar", store.url(reds.get("avatar").getAsString()));
        JsonObject scores = evaluatedBy(o, uid) ? o.getAsJsonObject("evaluated").getAsJsonObject(uid) : null;
        daren.addProperty("rank", scores != null && scores.has("rank") ? scores.get("rank").getAsInt() : 0);
        return daren;
    }

    static StubServer.Response oldComment(Store store, StubServer.Request req, String uid) {
        Object found = callersOrder(store, req, uid);
        if (!(found instanceof JsonObject)) {
            return (StubServer.Response) found;
        }
        JsonObject o = (JsonObject) found;
        JsonArray darens = new JsonArray();
        darens.add(oldDaren(store, o, uid));
        JsonObject result = new JsonObject();
        result.add("darens", darens);
        result.addProperty("isRated", evaluatedBy(o, uid));
        return ok(result);
    }

    /** params: {"orderId", "darens": [{"userId", "rank"}]}, rank 1 good, 2 ok, 3 bad. */
    static StubServer.Response oldCommentOrder(Store store, StubServer.Request req, String uid) {
        JsonObject params;
        try {
            params = JsonParser.parseString(String.valueOf(req.param("params"))).getAsJsonObject();
        } catch (RuntimeException e) {
            params = null;
        }
        if (params == null || !params.has("darens") || params.getAsJsonArray("darens").size() == 0) {
            return fail(4001, "请为达人评价");
        }
        JsonObject o = uid == null ? null : store.order(params.get("orderId").getAsString());
        if (o == null || role(o, uid) == null) {
            return fail(4004, "订单不存在");
        }
        if (oldState(o, uid) != 4) {
            return fail(4005, "该订单暂不能评价");
        }
        int rank = params.getAsJsonArray("darens").get(0).getAsJsonObject().get("rank").getAsInt();
        if (rank < 1 || rank > 3) {
            return fail(4001, "请为达人评价");
        }
        JsonObject scores = new JsonObject();
        scores.addProperty("rank", rank);
        if (!o.has("evaluated")) {
            o.add("evaluated", new JsonObject());
        }
        o.getAsJsonObject("evaluated").add(uid, scores);
        return ok(null);
    }

    // ---- schedules, journeys, shooting applications ----

    static JsonArray schedulesOf(Store store, String uid) {
        if (!store.schedules.has(uid)) {
            store.schedules.add(uid, new JsonArray());
        }
        return store.schedules.getAsJsonArray(uid);
    }

    /** begin and end of a schedule in seconds (seeded ones are days from today and clock times). */
    static long[] span(JsonObject s) {
        if (s.has("beginTime")) {
            return new long[]{s.get("beginTime").getAsLong(), s.get("endTime").getAsLong()};
        }
        long day = dayStart(s.get("dayOffset").getAsInt());
        return new long[]{day + clock(s.get("begin").getAsString()), day + clock(s.get("end").getAsString())};
    }

    static long clock(String hhmm) {
        String[] p = hhmm.split(":");
        return Integer.parseInt(p[0]) * 3600L + Integer.parseInt(p[1]) * 60L;
    }

    static StubServer.Response scheduleMonths(Store store, StubServer.Request req, String uid) {
        String owner = req.param("userId");
        JsonObject user = store.user(owner);
        if (user == null) {
            return fail(4004, "用户不存在");
        }
        JsonArray list = new JsonArray();
        Calendar c = Calendar.getInstance();
        for (JsonElement e : schedulesOf(store, owner)) {
            c.setTimeInMillis(span(e.getAsJsonObject())[0] * 1000);
            addDay(list, c, 50, "");
        }
        for (JsonObject j : store.journeys) {
            if (j.get("userId").getAsString().equals(owner)) {
                c.setTimeInMillis(j.get("begin").getAsLong() * 1000);
                for (int d = 0; d < j.get("days").getAsInt(); d++) {
                    addDay(list, c, 100, j.get("journeyShootingId").getAsString());
                    c.add(Calendar.DAY_OF_MONTH, 1);
                }
            }
        }
        JsonObject hot = new JsonObject();
        hot.addProperty("userId", owner);
        hot.add("uname", user.get("uname"));
        hot.addProperty("avatar", store.url(user.get("avatar").getAsString()));
        hot.addProperty("isDaren", user.get("identity").getAsInt() == 1);
        hot.addProperty("link", "uni://darenhome?userId=" + owner);
        JsonObject result = new JsonObject();
        result.add("list", list);
        result.add("user", hot);
        return ok(result);
    }

    static void addDay(JsonArray list, Calendar c, int percent, String journeyId) {
        Calendar day = (Calendar) c.clone();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        JsonObject d = new JsonObject();
        d.addProperty("timestamp", day.getTimeInMillis() / 1000);
        d.addProperty("percent", percent);
        d.addProperty("status", journeyId.isEmpty() ? "1" : "2");
        d.addProperty("journeyshootingid", journeyId);
        list.add(d);
    }

    static StubServer.Response workList(Store store, StubServer.Request req, String uid) {
        String owner = req.param("userId");
        long day = number(String.valueOf(req.param("selectDay")), -1);
        if (store.user(owner) == null || day < 0) {
            return fail(4001, "缺少用户或日期");
        }
        JsonArray occupied = new JsonArray();
        for (JsonElement e : schedulesOf(store, owner)) {
            long[] span = span(e.getAsJsonObject());
            if (span[0] >= day && span[0] < day + 86400) {
                JsonObject o = new JsonObject();
                o.add("summary", e.getAsJsonObject().get("content"));
                o.addProperty("timeZone", hhmm(span[0]) + "-" + hhmm(span[1]));
                o.addProperty("link", "uni://workscheduledetail?scheduleId=" + e.getAsJsonObject().get("id").getAsString() + "&userId=" + owner);
                occupied.add(o);
            }
        }
        JsonObject result = new JsonObject();
        result.addProperty("selectDay", hhmmDate(day));
        result.add("occupiedList", occupied);
        return ok(result);
    }

    static String hhmm(long sec) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(sec * 1000);
        return String.format("%02d:%02d", c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE));
    }

    static JsonObject schedule(Store store, String id) {
        for (Map.Entry<String, JsonElement> owner : store.schedules.entrySet()) {
            for (JsonElement e : owner.getValue().getAsJsonArray()) {
                if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                    return e.getAsJsonObject();
                }
            }
        }
        return null;
    }

    static StubServer.Response saveSchedule(Store store, StubServer.Request req, String uid, String id) {
        if (uid == null) {
            return needLogin();
        }
        JsonObject s = id == null ? new JsonObject() : schedule(store, id);
        if (s == null || (id != null && !schedulesOf(store, uid).contains(s))) {
            return fail(4004, "日程不存在");
        }
        long begin = number(String.valueOf(req.param("begin")), -1);
        long end = number(String.valueOf(req.param("end")), -1);
        String content = req.param("content");
        if (begin < 0 || end <= begin) {
            return fail(4001, "结束时间须晚于开始时间");
        }
        if (content == null || content.trim().isEmpty()) {
            return fail(4001, "请填写日程内容");
        }
        s.remove("dayOffset");
        s.addProperty("beginTime", begin);
        s.addProperty("endTime", end);
        s.addProperty("content", content);
        s.addProperty("needNotify", number(String.valueOf(req.param("needNotify")), 0));
        if (id == null) {
            s.addProperty("id", "s" + store.nextSchedule++);
            schedulesOf(store, uid).add(s);
        }
        return ok(null);
    }

    static StubServer.Response scheduleDetail(Store store, StubServer.Request req, String uid) {
        JsonObject s = req.param("id") == null ? null : schedule(store, req.param("id"));
        if (s == null) {
            return fail(4004, "日程不存在");
        }
        long[] span = span(s);
        JsonObject result = new JsonObject();
        // The detail gives seconds (the app scales them); a past schedule can no longer be changed
        // (state 0), another can be edited and deleted (state 2).
        result.addProperty("begin", span[0]);
        result.addProperty("end", span[1]);
        result.add("content", s.get("content"));
        result.addProperty("state", span[1] < System.currentTimeMillis() / 1000 ? 0 : 2);
        result.add("needNotify", s.get("needNotify"));
        return ok(result);
    }

    static StubServer.Response deleteSchedule(Store store, StubServer.Request req, String uid) {
        JsonObject s = req.param("id") == null ? null : schedule(store, req.param("id"));
        if (uid == null) {
            return needLogin();
        }
        if (s == null || !schedulesOf(store, uid).remove(s)) {
            return fail(4004, "日程不存在");
        }
        return ok(null);
    }

    static JsonObject journey(Store store, String id) {
        for (JsonObject j : store.journeys) {
            if (j.get("journeyShootingId").getAsString().equals(id)) {
                return j;
            }
        }
        return null;
    }

    static StubServer.Response addJourney(Store store, StubServer.Request req, String uid) {
        if (uid == null) {
            return needLogin();
        }
        String destination = req.param("destination");
        long begin = number(String.valueOf(req.param("begintime")), -1);
        long end = number(String.valueOf(req.param("endtime")), -1);
        if (destination == null || destination.trim().isEmpty() || begin < 0 || end < begin) {
            return fail(4001, "请填写目的地和行程日期");
        }
        JsonObject j = new JsonObject();
        j.addProperty("journeyShootingId", "j" + store.nextJourney++);
        j.addProperty("userId", uid);
        j.addProperty("destination", destination);
        j.addProperty("begin", begin);
        j.addProperty("days", (int) ((end - begin) / 86400) + 1);
        j.addProperty("journeyPath", req.param("journeypath") == null ? "" : req.param("journeypath"));
        j.addProperty("price", req.param("singleprice") == null ? "" : req.param("singleprice"));
        j.addProperty("merchantCount", req.param("merchantcount") == null ? "" : req.param("merchantcount"));
        j.addProperty("status", "1");
        store.journeys.add(j);
        JsonObject result = new JsonObject();
        result.add("journeyShootingId", j.get("journeyShootingId"));
        return ok(result);
    }

    static StubServer.Response journeyDetail(Store store, StubServer.Request req, String uid) {
        JsonObject j = req.param("journeyshootingid") == null ? null : journey(store, req.param("journeyshootingid"));
        if (j == null) {
            return fail(4004, "旅拍计划不存在");
        }
        JsonObject poster = new JsonObject();
        JsonObject user = store.user(j.get("userId").getAsString());
        poster.add("userId", j.get("userId"));
        poster.add("uname", user.get("uname"));
        poster.addProperty("avatar", store.url(user.get("avatar").getAsString()));
        long begin = j.get("begin").getAsLong();
        JsonObject result = new JsonObject();
        result.add("journeyShootingId", j.get("journeyShootingId"));
        result.add("journeyShootingStatus", j.get("status"));
        result.add("destination", j.get("destination"));
        result.addProperty("journeyTime", hhmmDate(begin) + " 至 " + hhmmDate(begin + (j.get("days").getAsInt() - 1) * 86400L));
        result.add("journeyPath", j.get("journeyPath"));
        result.add("price", j.get("price"));
        result.add("merchantCount", j.get("merchantCount"));
        result.addProperty("isEnrolled", store.shootings.stream().anyMatch(s -> s.has("contentId")
                && j.get("journeyShootingId").getAsString().equals(s.get("contentId").getAsString())
                && String.valueOf(uid).equals(s.get("userId").getAsString())));
        result.addProperty("btnLink", "uni://shooting?shootType=2&contentId=" + j.get("journeyShootingId").getAsString()
                + "&darenUserId=" + j.get("userId").getAsString());
        result.addProperty("isEnd", true);
        result.add("enrolledPersons", new JsonArray());
        result.add("poster", poster);
        return ok(result);
    }

    static String hhmmDate(long sec) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(sec * 1000);
        return String.format("%d-%02d-%02d", c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
    }

    static StubServer.Response deleteJourney(Store store, StubServer.Request req, String uid) {
        JsonObject j = req.param("journeyshootingid") == null ? null : journey(store, req.param("journeyshootingid"));
        if (j == null || !j.get("userId").getAsString().equals(uid)) {
            return fail(4004, "旅拍计划不存在");
        }
        store.journeys.remove(j);
        return ok(null);
    }

    static StubServer.Response addShooting(Store store, StubServer.Request req, String uid) {
        if (uid == null) {
            return needLogin();
        }
        JsonObject content;
        try {
            content = JsonParser.parseString(String.valueOf(req.param("contentInfo"))).getAsJsonObject().getAsJsonObject("content");
        } catch (RuntimeException e) {
            content = null;
        }
        if (content == null) {
            return fail(4001, "报名信息有误");
        }
        for (String key : new String[]{"shopName", "shopLink", "shopkeeper", "contact"}) {
            if (!content.has(key) || content.get(key).getAsString().trim().isEmpty()) {
                return fail(4001, "请填写完整的店铺信息");
            }
        }
        content.addProperty("userId", uid);
        store.shootings.add(content);
        return ok(null);
    }
}
