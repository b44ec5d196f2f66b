package com.brivazo.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.Map;
import java.util.TreeMap;

/**
 * The start-up calls the logo screen makes (seed: welcome.json): the base init (version check,
 * hot fix, white URLs, location data), the location file it points at, the update codes of the
 * business data, the business init (share switches and links, launch image, categories, router
 * version) and the filter data.
 * The config tables (router rewrite rules, sensitive words) come from the same seed.
 * Version checks compare the client's _version with the seed's latest and minimum versions; the
 * update codes and the router version live in the server's state, so other parts can raise them.
 */
public class WelcomeRoutes implements StubServer.Part {
    static final String KEY_FILTER_UPDATE_CODE = "welcome.filterUpdateCode";
    static final String KEY_CIRCULAR_UPDATE_CODE = "welcome.circularUpdateCode";
    static final String KEY_ROUTER_VER = "welcome.routerVer";
    /** How many times each init path was answered, by path. */
    static final String KEY_INIT_COUNTS = "welcome.initCounts";

    @Override
    public void register(StubServer server) {
        JsonObject seed = server.seed.getAsJsonObject("welcome");
        JsonObject codes = seed.getAsJsonObject("updateCodes");
        server.state.putIfAbsent(KEY_FILTER_UPDATE_CODE, codes.get("filterUpdateCode").getAsString());
        server.state.putIfAbsent(KEY_CIRCULAR_UPDATE_CODE, codes.get("circularUpdateCode").getAsString());
        server.state.putIfAbsent(KEY_ROUTER_VER, seed.get("routerVer").getAsInt());
        server.state.putIfAbsent(KEY_INIT_COUNTS, new TreeMap<String, Integer>());

        server.route("/app/welcome/v1/welcome/baseinit", (req, s) -> ok(s, req, baseInit(seed, req)));
        server.route("/app/welcome/v2/welcome/bizupdate", (req, s) -> ok(s, req, bizUpdate(s)));
        server.route("/app/welcome/v4/welcome/basebizinit", (req, s) -> ok(s, req, bizInit(seed, req, s)));
        server.route("/app/home/v4/hotcategory/getfliterinit", (req, s) -> ok(s, req, filterInit(seed)));
        server.route("/app/config/v1/config/fetchconfigtable", (req, s) -> configTable(seed, req, s));
        server.route(seed.getAsJsonObject("locJson").get("locUrl").getAsString(), (req, s) -> StubServer.Response.json(location(seed)));
    }

    private static JsonObject baseInit(JsonObject seed, StubServer.Request req) {
        JsonObject version = seed.getAsJsonObject("version");
        String client = req.param("_version");
        JsonObject versionInfo = new JsonObject();
        versionInfo.addProperty("ver", versionCode(version.get("latest").getAsString()));
        versionInfo.addProperty("needUpdate", client != null
                && compareVersions(client, version.get("latest").getAsString()) < 0);
        versionInfo.addProperty("fouceUpdate", client != null
                && compareVersions(client, version.get("minimum").getAsString()) < 0);
        versionInfo.addProperty("updateUrl", base(req) + version.get("updateUrl").getAsString());
        versionInfo.addProperty("updateFileMd5", version.get("updateFileMd5").getAsString());
        versionInfo.add("updatePop", version.get("updatePop").deepCopy());

        JsonObject locJson = seed.getAsJsonObject("locJson").deepCopy();
        locJson.addProperty("locUrl", base(req) + locJson.get("locUrl").getAsString());

        JsonArray whiteUrls = new JsonArray();
        for (JsonElement host : seed.getAsJsonArray("whiteHosts")) {
            whiteUrls.add(host.getAsString());
        }
        String host = req.header("Host");
        if (host != null && !whiteUrls.contains(new JsonPrimitive(host))) {
            whiteUrls.add(host);
        }

        JsonObject extra = new JsonObject();
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("extra").entrySet()) {
            extra.addProperty(e.getKey(), base(req) + e.getValue().getAsString());
        }

        JsonObject result = new JsonObject();
        result.add("hotfix", seed.getAsJsonObject("hotfix").deepCopy());
        result.add("locJson", locJson);
        result.add("versionInfo", versionInfo);
        result.add("whiteUrls", whiteUrls);
        result.add("extra", extra);
        return result;
    }

    /**
     * The location file the base init points at, as the app's asset location.json has it: the
     * provinces under "0", each province's cities under its id, each city's districts under its id.
     */
    private static JsonObject location(JsonObject seed) {
        JsonObject location = new JsonObject();
        location.add("0", new JsonArray());
        for (JsonElement p : seed.getAsJsonArray("location")) {
            listUnder(location, "0", p.getAsJsonObject());
            for (JsonElement c : p.getAsJsonObject().getAsJsonArray("cities")) {
                listUnder(location, p.getAsJsonObject().get("id").getAsString(), c.getAsJsonObject());
                for (JsonElement d : c.getAsJsonObject().getAsJsonArray("districts")) {
                    listUnder(location, c.getAsJsonObject().get("id").getAsString(), d.getAsJsonObject());
                }
            }
        }
        JsonObject result = new JsonObject();
        result.add("location", location);
        JsonObject body = new JsonObject();
        body.add("result", result);
        return body;
    }

    private static void listUnder(JsonObject location, String key, JsonObject place) {
        if (!location.has(key)) {
            location.add(key, new JsonArray());
        }
        JsonObject entry = new JsonObject();
        entry.add("id", place.get("id"));
        entry.add("name", place.get("name"));
        location.getAsJsonArray(key).add(entry);
    }

    private static JsonObject bizUpdate(StubServer server) {
        JsonObject result = new JsonObject();
        result.addProperty("filterUpdateCode", String.valueOf(server.state.get(KEY_FILTER_UPDATE_CODE)));
        result.addProperty("circularUpdateCode", String.valueOf(server.state.get(KEY_CIRCULAR_UPDATE_CODE)));
        return result;
    }

    private static JsonObject bizInit(JsonObject seed, StubServer.Request req, StubServer server) {
        JsonObject seedShare = seed.getAsJsonObject("share");
        JsonObject share = new JsonObject();
        for (Map.Entry<String, JsonElement> e : seedShare.entrySet()) {
            if (!e.getKey().equals("paths")) {
                share.add(e.getKey(), e.getValue().deepCopy());
            }
        }
        for (Map.Entry<String, JsonElement> e : seedShare.getAsJsonObject("paths").entrySet()) {
            share.addProperty(e.getKey(), base(req) + e.getValue().getAsString());
        }
        share.addProperty("appIcon", base(req) + "/static/app_icon.png");
        share.addProperty("coopCircularIcon", base(req) + "/static/circular_icon.png");
        share.addProperty("journeyShootingIconUrl", base(req) + "/static/journey_icon.png");

        JsonObject editDraft = seed.getAsJsonObject("editDraft").deepCopy();
        editDraft.addProperty("url", base(req) + editDraft.get("url").getAsString());

        JsonObject result = new JsonObject();
        result.add("editDraft", editDraft);
        result.addProperty("couponGuideUrl", base(req) + seed.get("couponGuideUrl").getAsString());
        result.add("share", share);
        result.add("launchInfo", seed.getAsJsonObject("launchInfo").deepCopy());
        result.add("majorCategorys", seed.getAsJsonArray("majorCategorys").deepCopy());
        result.add("goodsCategorys", seed.getAsJsonArray("goodsCategorys").deepCopy());
        result.add("twitterTags", seed.getAsJsonArray("twitterTags").deepCopy());
        result.addProperty("routerVer", (Integer) server.state.get(KEY_ROUTER_VER));
        result.addProperty("sensitiveVer", seed.get("sensitiveVer").getAsInt());
        return result;
    }

    /**
     * The router's rewrite table (type=router, at the server's router version) or the sensitive
     * words (type=sensitive).
     */
    private static StubServer.Response configTable(JsonObject seed, StubServer.Request req, StubServer server) {
        JsonObject result = new JsonObject();
        if ("router".equals(req.param("type"))) {
            result.addProperty("urlver", (Integer) server.state.get(KEY_ROUTER_VER));
            result.add("data", seed.getAsJsonArray("routerRules").deepCopy());
        } else if ("sensitive".equals(req.param("type"))) {
            JsonObject sensitive = seed.getAsJsonObject("sensitive");
            result.addProperty("version", seed.get("sensitiveVer").getAsInt());
            result.add("tip", sensitive.get("tip"));
            result.add("sensitiveWords", sensitive.getAsJsonArray("words").deepCopy());
        } else {
            JsonObject status = new JsonObject();
            status.addProperty("code", 4001);
            status.addProperty("msg", "未知的配置表: " + req.param("type"));
            JsonObject body = new JsonObject();
            body.add("status", status);
            return StubServer.Response.json(body);
        }
        return ok(server, req, result);
    }

    /**
     * The filter types as they are, an "all" type whose styles are those of every type, the
     * levels, and the cities grouped by province (hot and oversea cities listed apart).
     */
    private static JsonObject filterInit(JsonObject seed) {
        JsonObject filter = seed.getAsJsonObject("filter");
        JsonArray types = new JsonArray();
        JsonArray shows = new JsonArray();
        JsonArray allStyles = new JsonArray();
        boolean anyOversea = false;
        for (JsonElement t : filter.getAsJsonArray("types")) {
            JsonObject type = t.getAsJsonObject();
            JsonObject info = new JsonObject();
            info.add("typeID", type.get("typeID"));
            info.add("typeName", type.get("typeName"));
            info.add("isOversea", type.get("isOversea"));
            info.add("typeStyle", type.get("typeStyle").deepCopy());
            types.add(info);
            allStyles.addAll(type.getAsJsonArray("typeStyle").deepCopy());
            anyOversea |= type.get("isOversea").getAsBoolean();

            JsonObject show = type.getAsJsonObject("show").deepCopy();
            show.add("typeID", type.get("typeID"));
            shows.add(show);
        }
        JsonObject all = new JsonObject();
        all.addProperty("typeID", "0");
        all.addProperty("typeName", "全部");
        all.addProperty("isOversea", anyOversea);
        all.add("typeStyle", allStyles);

        Map<Integer, JsonObject> provinces = new TreeMap<>();
        JsonArray hotCities = new JsonArray();
        JsonArray overseaCities = new JsonArray();
        for (JsonElement c : filter.getAsJsonArray("cities")) {
            JsonObject city = c.getAsJsonObject();
            JsonObject gis = gisInfo(city);
            int provinceCode = city.get("provinceCode").getAsInt();
            provinces.putIfAbsent(provinceCode, province(city));
            if (city.get("hot").getAsBoolean()) {
                hotCities.add(gis);
            }
            if (city.get("oversea").getAsBoolean()) {
                overseaCities.add(gis);
            }
        }
        JsonArray filterProvince = new JsonArray();
        provinces.values().forEach(filterProvince::add);

        JsonObject cities = new JsonObject();
        cities.add("filterProvince", filterProvince);
        cities.add("hotCities", hotCities);
        cities.add("overseaCities", overseaCities);

        JsonObject result = new JsonObject();
        result.add("filterTypeBaseInfo", types);
        result.add("filterAllTypeInfo", all);
        result.add("filterLevelBaseInfo", filter.getAsJsonArray("levels").deepCopy());
        result.add("filterCitiesInfo", cities);
        result.add("filterShowInfo", shows);
        return result;
    }

    private static JsonObject province(JsonObject city) {
        JsonObject province = new JsonObject();
        province.add("provinceCode", city.get("provinceCode"));
        province.add("provinceName", city.get("provinceName"));
        JsonObject gis = new JsonObject();
        gis.add("province", province);
        return gis;
    }

    private static JsonObject gisInfo(JsonObject city) {
        JsonObject gis = province(city);
        JsonObject c = new JsonObject();
        c.add("cityCode", city.get("cityCode"));
        c.add("cityName", city.get("cityName"));
        gis.add("city", c);
        return gis;
    }

    /** Wraps a result in the status block every answer carries, and counts the call. */
    @SuppressWarnings("unchecked")
    private static StubServer.Response ok(StubServer server, StubServer.Request req, JsonObject result) {
        Map<String, Integer> counts = (Map<String, Integer>) server.state.get(KEY_INIT_COUNTS);
        synchronized (counts) {
            counts.merge(req.path, 1, Integer::sum);
        }
        JsonObject status = new JsonObject();
        status.addProperty("code", 1001);
        status.addProperty("msg", "");
        JsonObject body = new JsonObject();
        body.add("status", status);
        body.add("result", result);
        return StubServer.Response.json(body);
    }

    /** The address the client reached this server at, for the links in the answers. */
    private static String base(StubServer.Request req) {
        String host = req.header("Host");
        return "http://" + (host == null ? "127.0.0.1" : host);
    }

    /** "1.2.10" gives 1002010: three digits for each part after the first. */
    static int versionCode(String version) {
        int code = 0;
        for (String part : version.split("\\.")) {
            code = code * 1000 + number(part);
        }
        return code;
    }

    static int compareVersions(String a, String b) {
        String[] pa = a.split("\\.");
        String[] pb = b.split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            int x = i < pa.length ? number(pa[i]) : 0;
            int y = i < pb.length ? number(pb[i]) : 0;
            if (x != y) {
                return Integer.compare(x, y);
            }
        }
        return 0;
    }

    private static int number(String part) {
        String digits = part.replaceAll("\\D.*", "");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }
}
