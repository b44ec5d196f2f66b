package com.brivazo.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ThreadLocalRandom;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Accounts (seed: account.json): sign-in by password, by SMS code or by a parent-platform account,
 * registration, passwords, identity and the first profile, sign refresh and logout, both as the
 * app's REST paths and as the gateway's mwp.apollo.* APIs (registered with MwpGatewayRoutes.api).
 * The people are PeopleRoutes' users (state "people.users", their sign included) and, for the
 * gateway, MwpGatewayRoutes' users; a sign issued here becomes the current sign of both.
 * Kept here: MD5 passwords by user ("account.passwords"), parent-platform accounts
 * ("account.platform"), the SMS codes sent, by purpose and number ("account.sms", as the phone
 * would show them), one-time tokens ("account.tokens") and each user's login token, which a sign
 * refresh trades for a new sign ("account.loginTokens"); and the shares that went through
 * ("account.shares").
 */
public class AccountRoutes implements StubServer.Part {
    static final String KEY_PASSWORDS = "account.passwords";
    static final String KEY_PLATFORM = "account.platform";
    static final String KEY_SMS = "account.sms";
    static final String KEY_TOKENS = "account.tokens";
    static final String KEY_LOGIN_TOKENS = "account.loginTokens";
    static final String KEY_CONFLICTS = "account.conflicts";
    static final String KEY_SHARES = "account.shares";
    /** Failed password sign-ins and wrong find-password codes, counted for the security configs. */
    static final String KEY_FAILURES = "account.failures";

    static final int OK = 1001;
    static final int BAD_PARAM = 4002;
    static final int NOT_LOGGED_IN = 4001;
    static final int WRONG_PASSWORD = 4003;
    static final int NOT_FOUND = 4004;
    static final int TAKEN = 4005;
    static final int WRONG_CODE = 4006;

    private static final AtomicLong SERIAL = new AtomicLong();

    @Override
    @SuppressWarnings("unchecked")
    public void register(StubServer server) {
        JsonObject seed = server.seed.getAsJsonObject("account");
        Map<String, String> passwords = new ConcurrentHashMap<>();
        seed.getAsJsonObject("passwords").entrySet().forEach(e -> passwords.put(e.getKey(), md5(e.getValue().getAsString())));
        server.state.putIfAbsent(KEY_PASSWORDS, passwords);
        Map<String, JsonObject> platform = new ConcurrentHashMap<>();
        seed.getAsJsonObject("platformAccounts").entrySet().forEach(e -> {
            JsonObject account = e.getValue().getAsJsonObject().deepCopy();
            account.addProperty("password", md5(account.get("password").getAsString()));
            platform.put(e.getKey(), account);
        });
        server.state.putIfAbsent(KEY_PLATFORM, platform);
        server.state.putIfAbsent(KEY_SMS, new ConcurrentHashMap<String, String>());
        server.state.putIfAbsent(KEY_TOKENS, new ConcurrentHashMap<String, String>());
        server.state.putIfAbsent(KEY_LOGIN_TOKENS, new ConcurrentHashMap<String, String>());
        Map<String, JsonObject> conflicts = new ConcurrentHashMap<>();
        seed.getAsJsonObject("conflicts").entrySet().forEach(e -> conflicts.put(e.getKey(), e.getValue().getAsJsonObject().deepCopy()));
        server.state.putIfAbsent(KEY_CONFLICTS, conflicts);
        server.state.putIfAbsent(KEY_FAILURES, new ConcurrentHashMap<String, Integer>());

        // the app's own sign-in, registration and password paths
        rest(server, "/app/user/v4/account/login", AccountRoutes::login);
        rest(server, "/app/user/v3/account/bindmogujie", AccountRoutes::bindPlatform);
        rest(server, "/app/user/v1/account/getregistersms", (req, s) -> sendSms(s, "register", registrable(s, need(req, "mobile"))));
        rest(server, "/app/user/v1/account/checkregistersms", (req, s) -> tokenFor(s, "register", checkSms(s, "register", req)));
        rest(server, "/app/user/v1/account/register", AccountRoutes::registerUser);
        rest(server, "/app/user/v1/setting/getsetpwdsms", (req, s) -> sendSms(s, "resetpwd", registered(s, need(req, "mobile")).get("mobile").getAsString()));
        rest(server, "/app/user/v1/setting/checksetpwdsms", (req, s) -> tokenFor(s, "resetpwd",
                registered(s, checkSms(s, "resetpwd", req)).get("userId").getAsString()));
        rest(server, "/app/user/v1/setting/resetpwdbytoken", (req, s) -> {
            String uid = useToken(s, "resetpwd", need(req, "token"));
            passwords(s).put(uid, need(req, "password").toLowerCase());
            return new JsonObject();
        });
        // identity and the first profile
        rest(server, "/app/user/v1/user/getidentity", (req, s) -> identity(userOrFail(s, need(req, "uid"))));
        rest(server, "/app/user/v1/user/commitidentity", AccountRoutes::commitIdentity);
        rest(server, "/app/register/v1/register/chooseidentity", (req, s) -> {
            session(req, s);
            JsonObject result = seed.getAsJsonObject("chooseIdentity").deepCopy();
            for (JsonElement identity : result.getAsJsonArray("identityList")) {
                JsonObject item = identity.getAsJsonObject();
                item.addProperty("desImage", PeopleRoutes.base(req) + item.get("desImage").getAsString());
            }
            return result;
        });
        rest(server, "/app/register/v1/register/hotchoosecareer", (req, s) -> tagChoice(seed, "hotCareers", session(req, s), "classify"));
        rest(server, "/app/register/v1/register/getmerchantcareers", (req, s) -> tagChoice(seed, "merchantCareers", session(req, s), "classify"));
        rest(server, "/app/user/v2/user/gethottags", (req, s) -> tagChoice(seed, "hotTags", session(req, s), "hotTags"));
        rest(server, "/app/user/v1/user/uploadhottags", (req, s) -> keepTags(session(req, s), "hotTags", need(req, "tags")));
        rest(server, "/app/register/v1/register/uploadhotcareer", (req, s) -> keepTags(session(req, s), "classify", need(req, "tags")));
        rest(server, "/app/register/v1/register/uploadhotidentity", (req, s) -> firstProfile(req, s, 1));
        rest(server, "/app/register/v1/register/uploadmerchantidentity", (req, s) -> firstProfile(req, s, 2));
        rest(server, "/app/register/v1/register/registerstatus", (req, s) -> registerStatus(req, s, seed));
        // a share that went through, kept with its sharer ("" when nobody is signed in)
        server.state.putIfAbsent(KEY_SHARES, new java.util.concurrent.CopyOnWriteArrayList<JsonObject>());
        rest(server, "/app/user/v1/user/sharesuccess", (req, s) -> {
            JsonObject share = new JsonObject();
            JsonObject user = PeopleRoutes.viewer(req, s);
            share.addProperty("userId", user == null ? "" : user.get("userId").getAsString());
            for (String key : new String[]{"sourceType", "sourceId", "channel"}) {
                share.addProperty(key, req.param(key));
            }
            ((java.util.List<JsonObject>) s.state.get(KEY_SHARES)).add(share);
            return new JsonObject();
        });

        // the login SDK's sign-in, sign refresh and logout through the gateway
        MwpGatewayRoutes.api(server, "mwp.apollo.security.getToken", "1", call -> {
            JsonObject data = new JsonObject();
            data.addProperty("publicKey", Base64.getEncoder().encodeToString(ServerKeys.rsa().getPublic().getEncoded()));
            data.addProperty("token", tokenFor(call.server, "password", "rsa").get("token").getAsString());
            return data;
        });
        MwpGatewayRoutes.api(server, "mwp.apollo.validate.loginconfig", "1", call ->
                securityConfig(call.server, "login", 3, 1, "多次输入错误的密码，请确认账号安全"));
        MwpGatewayRoutes.api(server, "mwp.apollo.login.login", "2", AccountRoutes::sdkLogin);
        registerFindPassword(server);
        registerSdkRegistration(server);
        registerConflicts(server);
        registerMerge(server);
        registerPasswords(server);
        registerMobiles(server);
        // sign-in by an SMS code
        MwpGatewayRoutes.api(server, "mwp.apollo.login.getcode", "1", call -> {
            String mobile = call.param("mobile");
            if (mobile == null || byMobile(call.server, mobile) == null) {
                throw new MwpGatewayRoutes.Fail("FAIL_BIZ_40010006", "该手机号还没有注册");
            }
            sendSms(call.server, "freelogin", mobile);
            JsonObject data = new JsonObject();
            data.addProperty("status", 0);
            return data;
        });
        MwpGatewayRoutes.api(server, "mwp.apollo.login.checkcode", "1", call -> {
            String mobile = call.param("mobile");
            String code = call.param("code");
            if (mobile == null || code == null || !code.equals(map(call.server, KEY_SMS).remove("freelogin:" + mobile))) {
                throw new MwpGatewayRoutes.Fail("FAIL_BIZ_40010007", "验证码错误");
            }
            return sdkLoginData(call.server, byMobile(call.server, mobile), null);
        });
        MwpGatewayRoutes.api(server, "mwp.apollo.profile.checkUname", "1", call -> {
            String uname = call.param("uname");
            JsonObject data = new JsonObject();
            JsonObject owner = uname == null || uname.trim().isEmpty() ? null : byName(call.server, uname);
            boolean free = uname != null && !uname.trim().isEmpty() && (owner == null
                    || owner.get("userId").getAsString().equals(call.request.header("mw-uid")));
            data.addProperty("status", free ? 0 : 1);
            data.addProperty("msg", free ? "" : "该昵称已被使用");
            JsonArray recommend = new JsonArray();
            if (!free && uname != null) {
                recommend.add(uname + "_" + (users(call.server).size() + 1));
            }
            data.add("recommend", recommend);
            return data;
        });
        MwpGatewayRoutes.api(server, "mwp.apollo.profile.userinfo.updateBaseUserInfo", "1", call -> {
            rename(call).addProperty("gender", Integer.parseInt(call.param("gender") == null ? "0" : call.param("gender")));
            return new JsonObject();
        });
        MwpGatewayRoutes.api(server, "mwp.apollo.login.refreshsign", "1", call -> {
            String uid = map(call.server, KEY_LOGIN_TOKENS).get(String.valueOf(call.param("token")));
            if (uid == null || users(call.server).get(uid) == null) {
                throw new MwpGatewayRoutes.Fail("FAIL_BIZ_40020001", "登录已失效，请重新登录");
            }
            return sdkLoginData(call.server, users(call.server).get(uid), call.param("token"));
        });
        MwpGatewayRoutes.api(server, "mwp.apollo.login.logout", "1", call -> {
            JsonObject user = users(call.server).get(call.sessionUser().get("uid").getAsString());
            // the session's sign goes out of use; the login tokens of the user with it
            issueSign(call.server, user);
            map(call.server, KEY_LOGIN_TOKENS).values().removeIf(uid -> uid.equals(user.get("userId").getAsString()));
            return new JsonObject();
        });
    }

    // ---- gateway: the login SDK's registration

    /**
     * A new number gets an SMS code; the code gives a register token; the token and a password
     * (RSA text of its MD5) make the account, signed in; then its nickname (and avatar).
     */
    static void registerSdkRegistration(StubServer server) {
        MwpGatewayRoutes.api(server, "mwp.apollo.register.getRegisterSms", "1", call -> {
            String mobile = call.param("mobile");
            if (mobile != null && byMobile(call.server, mobile) != null) {
                throw new MwpGatewayRoutes.Fail("FAIL_BIZ_660005", "该手机号已注册");
            }
            return gatewaySms(call, "sdkregister", mobile);
        });
        MwpGatewayRoutes.api(server, "mwp.apollo.register.checkRegisterSms", "1", call -> {
            gatewayCode(call, "sdkregister", call.param("mobile"));
            JsonObject data = new JsonObject();
            data.addProperty("status", 0);
            data.add("registerToken", tokenFor(call.server, "sdkregister", call.param("mobile")).get("token"));
            return data;
        });
        // the node flow's first node: the number's code, then the flow's next node
        MwpGatewayRoutes.api(server, "mwp.apollo.nyx.mobile.getBindCode", "1", call -> {
            if (call.param("mobile") != null && byMobile(call.server, call.param("mobile")) != null) {
                throw new MwpGatewayRoutes.Fail("FAIL_BIZ_660005", "该手机号已注册");
            }
            return gatewaySms(call, "nyx", call.param("mobile"));
        });
        MwpGatewayRoutes.api(server, "mwp.apollo.nyx.mobile.checkBindCode", "1", call -> {
            gatewayCode(call, "nyx", call.param("mobile"));
            JsonObject app = new JsonObject();
            app.addProperty("linkUri", "uni://setpassword");
            JsonObject nyx = new JsonObject();
            nyx.addProperty("nyxBusinessId", call.param("nyxBusinessId"));
            String node = call.param("nyxNodeId");
            nyx.addProperty("nyxNodeId", String.valueOf(node != null && node.matches("\\d+") ? Integer.parseInt(node) + 1 : 2));
            nyx.add("nyxApp", app);
            JsonObject data = new JsonObject();
            data.addProperty("status", 0);
            data.add("nyx", nyx);
            return data;
        });
        MwpGatewayRoutes.api(server, "mwp.apollo.register.doRegister", "1", call -> {
            String password = sealedPassword(call, "password");
            String mobile = gatewayToken(call, "sdkregister", "registerToken", true);
            JsonObject user = newUser(call.server, "用户" + mobile.substring(7), mobile);
            passwords(call.server).put(user.get("userId").getAsString(), password);
            return sdkLoginData(call.server, user, null);
        });
        MwpGatewayRoutes.api(server, "mwp.apollo.profile.avatar.save", "1", call -> {
            JsonObject data = new JsonObject();
            data.add("uname", rename(call).get("uname"));
            return data;
        });
    }

    /**
     * The signed-in user's new nickname (one nobody else has) and avatar, if given, for both its
     * profile and its gateway user; answers the gateway user.
     */
    static JsonObject rename(MwpGatewayRoutes.Call call) throws MwpGatewayRoutes.Fail {
        JsonObject gateway = call.sessionUser();
        String uname = call.param("uname");
        JsonObject owner = uname == null ? null : byName(call.server, uname);
        if (uname == null || uname.trim().isEmpty()) {
            throw new MwpGatewayRoutes.Fail("FAIL_BIZ_40030001", "昵称不能为空");
        }
        if (owner != null && !owner.get("userId").getAsString().equals(gateway.get("uid").getAsString())) {
            throw new MwpGatewayRoutes.Fail("FAIL_BIZ_40030002", "该昵称已被使用");
        }
        for (JsonObject u : new JsonObject[]{gateway, users(call.server).get(gateway.get("uid").getAsString())}) {
            u.addProperty("uname", uname);
            if (call.param("avatar") != null && !call.param("avatar").isEmpty()) {
                u.addProperty("avatar", call.param("avatar"));
            }
        }
        return gateway;
    }

    // ---- gateway: the find-password wizard

    /**
     * Find password: the account (id, name or number) gets an SMS and a code naming the flow; the
     * flow's code and the SMS code give a token, which sets the new (MD5) password.
     */
    static void registerFindPassword(StubServer server) {
        MwpGatewayRoutes.api(server, "mwp.apollo.validate.findpasswordconfig", "1", call ->
                securityConfig(call.server, "findpwd", 5, 1, "验证码错误次数过多，请稍后再试"));
        MwpGatewayRoutes.api(server, "mwp.apollo.security.findpwd.send", "1", call -> {
            JsonObject u = call.user(call.param("uname"));
            if (u == null) {
                throw new MwpGatewayRoutes.Fail("FAIL_BIZ_40010003", "该账号不存在");
            }
            String code = "fp" + SERIAL.incrementAndGet() + "-" + u.get("uid").getAsString();
            map(call.server, KEY_TOKENS).put(code, "findpwd:" + u.get("uid").getAsString());
            sendSms(call.server, "findpwd", u.get("mobile").getAsString());
            JsonObject data = new JsonObject();
            data.addProperty("code", code);
            return data;
        });
        MwpGatewayRoutes.api(server, "mwp.apollo.security.findpwd.get", "1", call -> findPasswordTarget(call, false));
        MwpGatewayRoutes.api(server, "mwp.apollo.security.findpwd.resend", "1", call -> findPasswordTarget(call, true));
        MwpGatewayRoutes.api(server, "mwp.apollo.security.findpwd.checksmscode", "1", call -> {
            String uid = gatewayToken(call, "findpwd", "code", false);
            String mobile = users(call.server).get(uid).get("mobile").getAsString();
            String sms = call.param("checkCode");
            if (sms == null || !sms.equals(map(call.server, KEY_SMS).get("findpwd:" + mobile))) {
                failed(call.server, "findpwd");
                throw new MwpGatewayRoutes.Fail("FAIL_BIZ_40010007", "验证码错误");
            }
            map(call.server, KEY_SMS).remove("findpwd:" + mobile);
            gatewayToken(call, "findpwd", "code", true);
            JsonObject data = new JsonObject();
            data.add("token", tokenFor(call.server, "newpwd", uid).get("token"));
            data.addProperty("identityChecked", false);
            data.addProperty("identityToken", "");
            return data;
        });
        MwpGatewayRoutes.api(server, "mwp.apollo.security.findpwd.reset", "1", call -> {
            String password = call.param("password");
            if (password == null || !password.matches("[0-9a-fA-F]{32}")) {
                throw new MwpGatewayRoutes.Fail("FAIL_BIZ_40010008", "密码格式不对");
            }
            passwords(call.server).put(gatewayToken(call, "newpwd", "token", true), password.toLowerCase());
            return new JsonObject();
        });
    }

    /** Where the flow's SMS goes (type 1, the number masked); resending sends a new code. */
    static JsonObject findPasswordTarget(MwpGatewayRoutes.Call call, boolean resend) throws MwpGatewayRoutes.Fail {
        String mobile = users(call.server).get(gatewayToken(call, "findpwd", "code", false)).get("mobile").getAsString();
        if (resend) {
            sendSms(call.server, "findpwd", mobile);
        }
        JsonObject data = new JsonObject();
        data.addProperty("type", 1);
        data.addProperty("mobile", mobile.substring(0, 3) + "****" + mobile.substring(7));
        return data;
    }

    // ---- gateway: account conflicts, passwords, phone numbers

    /**
     * A sign-in that found a conflict (seed "conflicts"): the account's info by the infoToken the
     * sign-in gave, and its new name and password, which sign it in.
     */
    static void registerConflicts(StubServer server) {
        MwpGatewayRoutes.api(server, "mwp.apollo.conflict.getInfo", "1", call -> {
            String uid = gatewayToken(call, "conflict", "infoToken", false);
            JsonObject user = users(call.server).get(uid);
            JsonObject info = new JsonObject();
            info.add("uname", user.get("uname"));
            info.add("avatar", user.get("avatar"));
            info.addProperty("mobile", user.has("mobile") ? user.get("mobile").getAsString() : "");
            JsonObject data = new JsonObject();
            data.add("userInfo", info);
            data.add("title", conflicts(call.server).get(uid).get("title"));
            data.add("message", conflicts(call.server).get(uid).get("message"));
            return data;
        });
        MwpGatewayRoutes.api(server, "mwp.apollo.conflict.setInfo", "1", call -> {
            String uid = gatewayToken(call, "conflict", "infoToken", false);
            String uname = call.param("uname");
            JsonObject owner = uname == null ? null : byName(call.server, uname);
            if (uname == null || uname.trim().isEmpty() || (owner != null && !owner.get("userId").getAsString().equals(uid))) {
                throw new MwpGatewayRoutes.Fail("FAIL_BIZ_40030002", "该用户名已被使用");
            }
            String password = call.param("password");
            if (password == null || !password.matches("[0-9a-fA-F]{32}")) {
                throw new MwpGatewayRoutes.Fail("FAIL_BIZ_40010008", "密码格式不对");
            }
            gatewayToken(call, "conflict", "infoToken", true);
            JsonObject user = users(call.server).get(uid);
            user.addProperty("uname", uname);
            passwords(call.server).put(uid, password.toLowerCase());
            conflicts(call.server).remove(uid);
            JsonObject data = sdkLoginData(call.server, user, null);
            JsonObject account = new JsonObject();
            account.addProperty("uname", uname);
            account.add("avatar", user.get("avatar"));
            data.add("accountInfo", account);
            data.remove("securityLevel");
            data.remove("uname");
            return data;
        });
    }

    /**
     * The two accounts of a number conflict as the merge screens show them: this one (its unbind
     * token) and the other (its merge token).
     */
    static JsonObject mergeInfo(StubServer server, JsonObject user, JsonObject other, JsonObject conflict) {
        String uid = user.get("userId").getAsString();
        String mobile = other.get("mobile").getAsString();
        JsonObject me = account(user);
        me.addProperty("conflictMobile", masked(mobile));
        me.add("unbindToken", tokenFor(server, "unbind", uid + ":" + other.get("userId").getAsString()).get("token"));
        JsonObject them = account(other);
        them.addProperty("type", "mobile");
        them.add("mergeToken", tokenFor(server, "merge", uid + ":" + other.get("userId").getAsString()).get("token"));
        JsonArray list = new JsonArray();
        list.add(them);
        JsonObject info = new JsonObject();
        info.add("message", conflict.get("message"));
        info.add("me", me);
        info.add("conflictList", list);
        return info;
    }

    static JsonObject account(JsonObject user) {
        JsonObject account = new JsonObject();
        account.add("uname", user.get("uname"));
        account.add("avatar", user.get("avatar"));
        account.addProperty("mobile", masked(PeopleRoutes.str(user, "mobile")));
        account.addProperty("desc", user.get("identity").getAsInt() == 2 ? "商家" : "红人");
        return account;
    }

    /**
     * The chosen way out of a number conflict: merging goes on to the confirm page with its token;
     * unbinding does too when the account is verified (seed "identities"), else it needs a check.
     */
    static void registerMerge(StubServer server) {
        MwpGatewayRoutes.api(server, "mwp.apollo.conflict.merge", "1", call -> {
            String pair = gatewayToken(call, "merge", "mergeToken", true);
            JsonObject data = new JsonObject();
            data.addProperty("status", 0);
            data.add("confirmItem", confirmItem(call.server, "combo", pair, "合并账号", "确认后两个账号将合并为"
                    + users(call.server).get(pair.split(":")[1]).get("uname").getAsString()));
            return data;
        });
        MwpGatewayRoutes.api(server, "mwp.apollo.conflict.unbind", "1", call -> {
            String pair = gatewayToken(call, "unbind", "unbindToken", true);
            boolean verified = identity(call.server, pair.split(":")[0]) != null;
            JsonObject data = new JsonObject();
            data.addProperty("status", verified ? 0 : 1);
            data.add("checkToken", verified ? null : tokenFor(call.server, "unbindcheck", pair).get("token"));
            data.add("confirmItem", confirmItem(call.server, "unbindconfirm", pair, "解绑手机号", "确认后手机号将从另一个账号解绑"));
            return data;
        });
    }

    static JsonObject confirmItem(StubServer server, String purpose, String pair, String title, String message) {
        JsonObject item = new JsonObject();
        item.addProperty("title", title);
        item.addProperty("message", message);
        item.add("confirmToken", tokenFor(server, purpose, pair).get("token"));
        item.add("buttons", new JsonArray());
        return item;
    }

    /** Whether the signed-in account has a password, and setting or changing it. */
    static void registerPasswords(StubServer server) {
        MwpGatewayRoutes.api(server, "mwp.apollo.security.isSetPassword", "1", call -> {
            JsonObject data = new JsonObject();
            data.addProperty("isSetPassword", passwords(call.server).containsKey(call.sessionUser().get("uid").getAsString()));
            return data;
        });
        MwpGatewayRoutes.api(server, "mwp.apollo.security.setPassword", "1", call -> {
            String uid = call.sessionUser().get("uid").getAsString();
            String old = passwords(call.server).get(uid);
            String newPassword = sealedPassword(call, "newPassword");
            if (old != null && (call.param("oldPassword") == null
                    || !old.equalsIgnoreCase(ServerKeys.decrypt(call.param("oldPassword"))))) {
                throw new MwpGatewayRoutes.Fail("FAIL_BIZ_40010010", "原密码错误");
            }
            passwords(call.server).put(uid, newPassword);
            return new JsonObject();
        });
        MwpGatewayRoutes.api(server, "mwp.mgsSecurityproduct.savePasswordStrength", "1", call -> {
            users(call.server).get(call.sessionUser().get("uid").getAsString())
                    .addProperty("passwordStrength", Integer.parseInt(String.valueOf(call.param("strength"))));
            return new JsonObject();
        });
    }

    /** Binding a phone number to the signed-in account (or changing it, with the change token). */
    static void registerMobiles(StubServer server) {
        MwpGatewayRoutes.api(server, "mwp.apollo.profile.mobile.isBindMobile", "1", call -> {
            JsonObject user = users(call.server).get(call.sessionUser().get("uid").getAsString());
            JsonObject data = new JsonObject();
            data.addProperty("isBindMobile", user.has("mobile") && !user.get("mobile").isJsonNull());
            data.addProperty("mobile", masked(PeopleRoutes.str(user, "mobile")));
            return data;
        });
        MwpGatewayRoutes.api(server, "mwp.apollo.profile.mobile.getBindMobileSms", "1", call -> {
            String uid = call.sessionUser().get("uid").getAsString();
            JsonObject owner = call.param("mobile") == null ? null : byMobile(call.server, call.param("mobile"));
            if (owner != null && !owner.get("userId").getAsString().equals(uid)) {
                throw new MwpGatewayRoutes.Fail("FAIL_BIZ_660005", "该手机号已绑定其他账号");
            }
            return gatewaySms(call, "bind", call.param("mobile"));
        });
        MwpGatewayRoutes.api(server, "mwp.apollo.profile.mobile.checkBindMobileSms", "1", call -> {
            JsonObject gateway = call.sessionUser();
            String uid = gateway.get("uid").getAsString();
            boolean change = call.param("changeMobileToken") != null && !call.param("changeMobileToken").isEmpty();
            if (change && !uid.equals(gatewayToken(call, "changemobile", "changeMobileToken", false))) {
                throw new MwpGatewayRoutes.Fail("FAIL_BIZ_40020002", "操作已过期，请重新开始");
            }
            gatewayCode(call, "bind", call.param("mobile"));
            JsonObject data = new JsonObject();
            data.addProperty("status", change ? 1 : 0);
            if (change) {
                // a change waits for the user's confirmation (confirmChangeMobile)
                gatewayToken(call, "changemobile", "changeMobileToken", true);
                data.add("confirmItem", changeConfirmation(call, uid, call.param("mobile")));
            } else {
                bindMobile(call, uid, call.param("mobile"));
            }
            return data;
        });
        registerChangeMobile(server);
    }

    /** The new number of the user, on its profile and its gateway user. */
    static void bindMobile(MwpGatewayRoutes.Call call, String uid, String mobile) {
        users(call.server).get(uid).addProperty("mobile", mobile);
        call.user(uid).addProperty("mobile", mobile);
    }

    static String masked(String mobile) {
        return mobile.length() < 11 ? mobile : mobile.substring(0, 3) + "****" + mobile.substring(7);
    }

    /** The dialog asking to change the bound number: cancel (3) or go on (2) with its token. */
    static JsonObject changeConfirmation(MwpGatewayRoutes.Call call, String uid, String mobile) {
        JsonObject item = confirmItem(call.server, "confirmchange", uid + ":" + mobile, "更换手机号", "绑定的手机号将由"
                + masked(users(call.server).get(uid).get("mobile").getAsString()) + "更换为" + masked(mobile));
        JsonArray buttons = new JsonArray();
        for (String[] b : new String[][]{{"取消", "3"}, {"确定", "2"}}) {
            JsonObject button = new JsonObject();
            button.addProperty("text", b[0]);
            button.addProperty("action", Integer.parseInt(b[1]));
            buttons.add(button);
        }
        item.add("buttons", buttons);
        return item;
    }

    /**
     * Changing the bound number: a code to the bound number, or the identity question (seed
     * "identities") for a number no longer in use, gives the change token; the new number's code
     * (checkBindMobileSms) and its confirmation change it.
     */
    static void registerChangeMobile(StubServer server) {
        MwpGatewayRoutes.api(server, "mwp.apollo.profile.mobile.getChangeMobileSms", "1", call -> {
            String mobile = PeopleRoutes.str(users(call.server).get(call.sessionUser().get("uid").getAsString()), "mobile");
            if (mobile.isEmpty()) {
                throw new MwpGatewayRoutes.Fail("FAIL_BIZ_40010011", "还没有绑定手机号");
            }
            return gatewaySms(call, "change", mobile);
        });
        MwpGatewayRoutes.api(server, "mwp.apollo.profile.mobile.checkChangeMobileSms", "1", call -> {
            String uid = call.sessionUser().get("uid").getAsString();
            String mobile = PeopleRoutes.str(users(call.server).get(uid), "mobile");
            gatewayCode(call, "change", mobile);
            JsonObject data = new JsonObject();
            data.addProperty("isBindMobile", true);
            data.addProperty("mobile", masked(mobile));
            data.add("changeMobileToken", tokenFor(call.server, "changemobile", uid).get("token"));
            return data;
        });
        MwpGatewayRoutes.api(server, "mwp.apollo.profile.mobile.confirmChangeMobile", "1", call -> {
            String uid = call.sessionUser().get("uid").getAsString();
            String[] change = gatewayToken(call, "confirmchange", "confirmToken", false).split(":");
            if (!change[0].equals(uid)) {
                throw new MwpGatewayRoutes.Fail("FAIL_BIZ_40020002", "操作已过期，请重新开始");
            }
            gatewayToken(call, "confirmchange", "confirmToken", true);
            bindMobile(call, uid, change[1]);
            return new JsonObject();
        });
        MwpGatewayRoutes.api(server, "mwp.apollo.validate.identity.isIdentityChecked", "1", call -> {
            String uid = call.sessionUser().get("uid").getAsString();
            JsonObject user = users(call.server).get(uid);
            JsonObject data = new JsonObject();
            data.addProperty("isIdentityChecked", identity(call.server, uid) != null);
            data.addProperty("isBindMobile", user.has("mobile") && !user.get("mobile").isJsonNull());
            return data;
        });
        MwpGatewayRoutes.api(server, "mwp.apollo.validate.identity.getIdentityProblem", "1", call -> {
            String uid = call.sessionUser().get("uid").getAsString();
            JsonObject identity = identity(call.server, uid);
            if (identity == null) {
                throw new MwpGatewayRoutes.Fail("FAIL_BIZ_40050001", "还没有实名认证");
            }
            String card = identity.get("idCard").getAsString();
            JsonObject check = new JsonObject();
            check.addProperty("checkTitle", "请输入实名认证的身份证号");
            check.addProperty("checkText", identity.get("name").getAsString() + " " + card.substring(0, 3) + "***********" + card.substring(14));
            check.addProperty("checkHint", "身份证号");
            check.addProperty("checkButton", "");
            check.addProperty("checkInterval", 0);
            check.add("checkKey", tokenFor(call.server, "idcheck", uid).get("token"));
            JsonObject data = new JsonObject();
            data.add("identityCheck", check);
            return data;
        });
        MwpGatewayRoutes.api(server, "mwp.apollo.validate.identity.checkIdentityProblem", "1", call -> {
            String uid = gatewayToken(call, "idcheck", "checkKey", false);
            if (!identity(call.server, uid).get("idCard").getAsString().equalsIgnoreCase(String.valueOf(call.param("checkValue")))) {
                throw new MwpGatewayRoutes.Fail("FAIL_BIZ_40050002", "身份证号不正确");
            }
            gatewayToken(call, "idcheck", "checkKey", true);
            JsonObject data = new JsonObject();
            data.add("token", tokenFor(call.server, "changemobile", uid).get("token"));
            return data;
        });
    }

    /** The user's real-name identity (seed "identities"), or null. */
    static JsonObject identity(StubServer server, String uid) {
        JsonObject identities = server.seed.getAsJsonObject("account").getAsJsonObject("identities");
        return identities.has(uid) ? identities.getAsJsonObject(uid) : null;
    }

    // ---- gateway: the login SDK

    /**
     * Account (name, id or number) and password: the password is the RSA text of its MD5 made
     * with the key of a getToken answer, whose token comes along as passwordToken.
     */
    static Object sdkLogin(MwpGatewayRoutes.Call call) throws MwpGatewayRoutes.Fail {
        try {
            useToken(call.server, "password", String.valueOf(call.param("passwordToken")));
        } catch (PeopleRoutes.Fail f) {
            throw new MwpGatewayRoutes.Fail("FAIL_BIZ_40010005", f.getMessage());
        }
        JsonObject user = call.param("uname") == null ? null : byName(call.server, call.param("uname"));
        String md5 = call.param("password") == null ? null : ServerKeys.decrypt(call.param("password"));
        if (user == null || md5 == null || !md5.equalsIgnoreCase(passwords(call.server).get(user.get("userId").getAsString()))) {
            failed(call.server, "login");
            throw new MwpGatewayRoutes.Fail("FAIL_BIZ_40010001", "账号或密码错误");
        }
        JsonObject conflict = conflicts(call.server).get(user.get("userId").getAsString());
        if (conflict != null && conflict.has("mergeWith")) {
            // not signed in: the number is bound to another account too; keep this one or merge
            JsonObject data = new JsonObject();
            data.addProperty("securityLevel", 0);
            data.add("mergeInfo", mergeInfo(call.server, user, users(call.server).get(conflict.get("mergeWith").getAsString()), conflict));
            return data;
        }
        if (conflict != null) {
            // not signed in yet: the account has to be given a new name and password first
            JsonObject mergeInfo = new JsonObject();
            mergeInfo.add("message", conflict.get("message"));
            mergeInfo.addProperty("infoToken", tokenFor(call.server, "conflict", user.get("userId").getAsString())
                    .get("token").getAsString());
            JsonObject data = new JsonObject();
            data.addProperty("securityLevel", 0);
            data.add("mergeInfo", mergeInfo);
            return data;
        }
        return sdkLoginData(call.server, user, null);
    }

    @SuppressWarnings("unchecked")
    static void failed(StubServer server, String what) {
        ((Map<String, Integer>) server.state.get(KEY_FAILURES)).merge(what, 1, Integer::sum);
    }

    /** Security level 0, or the given level and message once the failures of a kind reach the limit. */
    @SuppressWarnings("unchecked")
    static JsonObject securityConfig(StubServer server, String what, int limit, int level, String message) {
        boolean reached = ((Map<String, Integer>) server.state.get(KEY_FAILURES)).getOrDefault(what, 0) >= limit;
        JsonObject data = new JsonObject();
        data.addProperty("securityLevel", reached ? level : 0);
        data.addProperty("message", reached ? message : "");
        return data;
    }

    @SuppressWarnings("unchecked")
    static Map<String, JsonObject> conflicts(StubServer server) {
        return (Map<String, JsonObject>) server.state.get(KEY_CONFLICTS);
    }

    /** The subject of a token of the purpose, as the gateway's business failure when it isn't one. */
    static String gatewayToken(MwpGatewayRoutes.Call call, String purpose, String name, boolean useUp) throws MwpGatewayRoutes.Fail {
        String token = call.param(name);
        String value = token == null ? null : map(call.server, KEY_TOKENS).get(token);
        if (value == null || !value.startsWith(purpose + ":")) {
            throw new MwpGatewayRoutes.Fail("FAIL_BIZ_40020002", "操作已过期，请重新开始");
        }
        if (useUp) {
            map(call.server, KEY_TOKENS).remove(token);
        }
        return value.substring(purpose.length() + 1);
    }

    /** An RSA text of an MD5 password (getToken's key, its token as passwordToken), decrypted. */
    static String sealedPassword(MwpGatewayRoutes.Call call, String name) throws MwpGatewayRoutes.Fail {
        try {
            useToken(call.server, "password", String.valueOf(call.param("passwordToken")));
        } catch (PeopleRoutes.Fail f) {
            throw new MwpGatewayRoutes.Fail("FAIL_BIZ_40010005", f.getMessage());
        }
        String md5 = call.param(name) == null ? null : ServerKeys.decrypt(call.param(name));
        if (md5 == null) {
            throw new MwpGatewayRoutes.Fail("FAIL_BIZ_40010008", "密码格式不对");
        }
        return md5.toLowerCase();
    }

    /** Sends an SMS code for the purpose, answered as the SDK's code data (status 0: sent). */
    static JsonObject gatewaySms(MwpGatewayRoutes.Call call, String purpose, String mobile) throws MwpGatewayRoutes.Fail {
        if (mobile == null || !mobile.matches("1\\d{10}")) {
            throw new MwpGatewayRoutes.Fail("FAIL_BIZ_40010009", "请输入正确的手机号");
        }
        sendSms(call.server, purpose, mobile);
        JsonObject data = new JsonObject();
        data.addProperty("status", 0);
        return data;
    }

    /** Checks the call's "code" against the SMS the number got for the purpose. */
    static void gatewayCode(MwpGatewayRoutes.Call call, String purpose, String mobile) throws MwpGatewayRoutes.Fail {
        String code = call.param("code");
        if (mobile == null || code == null || !code.equals(map(call.server, KEY_SMS).get(purpose + ":" + mobile))) {
            throw new MwpGatewayRoutes.Fail("FAIL_BIZ_40010007", "验证码错误");
        }
        map(call.server, KEY_SMS).remove(purpose + ":" + mobile);
    }

    /** A finished sign-in as the login SDK reads it (LoginData with its loginItem). */
    static JsonObject sdkLoginData(StubServer server, JsonObject user, String usedToken) {
        String uid = user.get("userId").getAsString();
        if (usedToken != null) {
            map(server, KEY_LOGIN_TOKENS).remove(usedToken);
        }
        JsonObject item = new JsonObject();
        item.addProperty("uid", uid);
        item.addProperty("sign", issueSign(server, user));
        item.addProperty("token", issueLoginToken(server, uid));
        item.addProperty("uname", user.get("uname").getAsString());
        item.addProperty("avatar", user.get("avatar").getAsString());
        item.add("cookies", cookies(uid));
        JsonObject data = new JsonObject();
        data.addProperty("securityLevel", 0);
        data.addProperty("uname", user.get("uname").getAsString());
        data.add("loginItem", item);
        return data;
    }

    // ---- REST: sign-in

    /** Type "2": phone number and password; type "1": a parent-platform account (bound, or a new user for it). */
    static JsonElement login(StubServer.Request req, StubServer server) throws PeopleRoutes.Fail {
        String name = need(req, "username");
        String password = need(req, "password");
        JsonObject user;
        if ("1".equals(req.param("type"))) {
            JsonObject account = platform(server).get(name);
            if (account == null || !account.get("password").getAsString().equalsIgnoreCase(password)) {
                throw new PeopleRoutes.Fail(WRONG_PASSWORD, "账号或密码错误");
            }
            if (account.get("userId").isJsonNull()) {
                user = newUser(server, name, null);
                account.addProperty("userId", user.get("userId").getAsString());
            } else {
                user = userOrFail(server, account.get("userId").getAsString());
            }
            user.addProperty("loginByBrivazo", true);
        } else {
            user = byMobile(server, name);
            if (user == null || !password.equalsIgnoreCase(passwords(server).get(user.get("userId").getAsString()))) {
                throw new PeopleRoutes.Fail(WRONG_PASSWORD, "手机号或密码错误");
            }
            user.addProperty("loginByBrivazo", false);
        }
        return appLogin(server, user);
    }

    /** Binds a parent-platform account to the signed-in user; answers the account's name. */
    static JsonElement bindPlatform(StubServer.Request req, StubServer server) throws PeopleRoutes.Fail {
        JsonObject user = session(req, server);
        String name = need(req, "username");
        JsonObject account = platform(server).get(name);
        if (account == null || !account.get("password").getAsString().equalsIgnoreCase(need(req, "password"))) {
            throw new PeopleRoutes.Fail(WRONG_PASSWORD, "账号或密码错误");
        }
        String uid = user.get("userId").getAsString();
        if (!account.get("userId").isJsonNull() && !account.get("userId").getAsString().equals(uid)) {
            throw new PeopleRoutes.Fail(TAKEN, "该账号已绑定其他用户");
        }
        account.addProperty("userId", uid);
        JsonObject result = new JsonObject();
        result.addProperty("uname", name);
        return result;
    }

    // ---- REST: registration

    static JsonElement registerUser(StubServer.Request req, StubServer server) throws PeopleRoutes.Fail {
        String uname = need(req, "uname");
        String password = need(req, "password");
        String mobile = useToken(server, "register", need(req, "token"));
        if (byName(server, uname) != null) {
            throw new PeopleRoutes.Fail(TAKEN, "该昵称已被使用");
        }
        JsonObject user = newUser(server, uname, mobile);
        passwords(server).put(user.get("userId").getAsString(), password.toLowerCase());
        return appLogin(server, user);
    }

    /** The mobile number when no user has it yet. */
    static String registrable(StubServer server, String mobile) throws PeopleRoutes.Fail {
        if (!mobile.matches("1\\d{10}")) {
            throw new PeopleRoutes.Fail(BAD_PARAM, "请输入正确的手机号");
        }
        if (byMobile(server, mobile) != null) {
            throw new PeopleRoutes.Fail(TAKEN, "该手机号已注册");
        }
        return mobile;
    }

    static JsonObject registered(StubServer server, String mobile) throws PeopleRoutes.Fail {
        JsonObject user = byMobile(server, mobile);
        if (user == null) {
            throw new PeopleRoutes.Fail(NOT_FOUND, "该手机号还没有注册");
        }
        return user;
    }

    // ---- REST: identity

    static JsonObject identity(JsonObject user) {
        JsonObject result = new JsonObject();
        result.addProperty("identity", user.get("identity").getAsInt());
        return result;
    }

    static JsonElement commitIdentity(StubServer.Request req, StubServer server) throws PeopleRoutes.Fail {
        JsonObject user = session(req, server);
        String identity = need(req, "identity");
        if (!identity.equals("1") && !identity.equals("2")) {
            throw new PeopleRoutes.Fail(BAD_PARAM, "请选择身份");
        }
        user.addProperty("identity", Integer.parseInt(identity));
        return identity(user);
    }

    /**
     * A tag choice of the seed (careers or hot tags) with what the user chose before as "selected"
     * (one group of its own).
     */
    static JsonObject tagChoice(JsonObject seed, String name, JsonObject user, String field) {
        JsonObject result = seed.getAsJsonObject(name).deepCopy();
        JsonArray selected = new JsonArray();
        if (user.has(field) && user.get(field).isJsonArray() && user.getAsJsonArray(field).size() > 0) {
            JsonArray collections = new JsonArray();
            for (JsonElement value : user.getAsJsonArray(field)) {
                JsonObject tag = new JsonObject();
                tag.addProperty("key", "-1");
                tag.add("value", value);
                collections.add(tag);
            }
            JsonObject group = new JsonObject();
            group.addProperty("describeString", "已选");
            group.addProperty("type", 0);
            group.add("collections", collections);
            selected.add(group);
        }
        result.add("selected", selected);
        return result;
    }

    /** Keeps the values of the groups the app sent (ListData JSON) under the user's field. */
    static JsonElement keepTags(JsonObject user, String field, String tags) throws PeopleRoutes.Fail {
        JsonArray values = new JsonArray();
        try {
            for (JsonElement group : com.google.gson.JsonParser.parseString(tags).getAsJsonArray()) {
                for (JsonElement tag : group.getAsJsonObject().getAsJsonArray("collections")) {
                    values.add(tag.getAsJsonObject().get("value"));
                }
            }
        } catch (RuntimeException e) {
            throw new PeopleRoutes.Fail(BAD_PARAM, "标签格式不对");
        }
        user.add(field, values);
        return new JsonObject();
    }

    /** The first profile of a new daren (1) or merchant (2): identity, name, avatar, careers and place. */
    static JsonElement firstProfile(StubServer.Request req, StubServer server, int identity) throws PeopleRoutes.Fail {
        JsonObject user = session(req, server);
        JsonElement career;
        JsonElement gis;
        try {
            career = com.google.gson.JsonParser.parseString(need(req, "career"));
            gis = com.google.gson.JsonParser.parseString(need(req, "gisInfo"));
        } catch (RuntimeException e) {
            throw new PeopleRoutes.Fail(BAD_PARAM, "资料格式不对");
        }
        if (!gis.isJsonObject() || !gis.getAsJsonObject().has("city")) {
            throw new PeopleRoutes.Fail(BAD_PARAM, "请选择所在地");
        }
        if (identity == 1) {
            user.addProperty("sex", need(req, "sex"));
        } else {
            user.addProperty("merchantType", need(req, "type"));
        }
        user.addProperty("identity", identity);
        user.addProperty("uname", need(req, "nickName"));
        user.addProperty("avatar", need(req, "avatar"));
        user.add("classify", career);
        user.add("gisInfo", gis);
        user.addProperty("verifyStatus", 1);
        return new JsonObject();
    }

    /** Where the user's certification stands after the first profile, with the seed's steps. */
    static JsonElement registerStatus(StubServer.Request req, StubServer server, JsonObject seed) throws PeopleRoutes.Fail {
        JsonObject user = session(req, server);
        int identity = user.get("identity").getAsInt();
        if (identity == 0) {
            throw new PeopleRoutes.Fail(BAD_PARAM, "请先选择身份");
        }
        boolean certified = user.has("verifyStatus") && user.get("verifyStatus").getAsInt() == 4;
        JsonObject result = new JsonObject();
        String avatar = user.get("avatar").getAsString();
        result.addProperty("avatar", avatar.startsWith("http") ? avatar : PeopleRoutes.base(req) + avatar);
        result.addProperty("levelImage", PeopleRoutes.base(req) + "/stub/image.png?color=" + (certified ? "f0c040" : "c0c0c0"));
        result.addProperty("desText", user.get("uname").getAsString() + (certified ? "，你已通过认证"
                : identity == 2 ? "，你的商家资料已提交，等待认证" : "，你的达人资料已提交，等待认证"));
        JsonArray steps = seed.getAsJsonArray("registerSteps").deepCopy();
        for (int i = 0; i < steps.size(); i++) {
            steps.get(i).getAsJsonObject().addProperty("isHighlight", certified || i == steps.size() - 1);
            steps.get(i).getAsJsonObject().addProperty("isCanClick", false);
        }
        result.add("steps", steps);
        result.addProperty("passCardHint", "");
        result.addProperty("passCardLink", "");
        return result;
    }

    // ---- users, signs and codes

    static Map<String, JsonObject> users(StubServer server) {
        return PeopleRoutes.users(server);
    }

    @SuppressWarnings("unchecked")
    static Map<String, String> passwords(StubServer server) {
        return (Map<String, String>) server.state.get(KEY_PASSWORDS);
    }

    @SuppressWarnings("unchecked")
    static Map<String, JsonObject> platform(StubServer server) {
        return (Map<String, JsonObject>) server.state.get(KEY_PLATFORM);
    }

    @SuppressWarnings("unchecked")
    static Map<String, String> map(StubServer server, String key) {
        return (Map<String, String>) server.state.get(key);
    }

    static JsonObject byMobile(StubServer server, String mobile) {
        for (JsonObject user : users(server).values()) {
            if (user.has("mobile") && !user.get("mobile").isJsonNull() && user.get("mobile").getAsString().equals(mobile)) {
                return user;
            }
        }
        return null;
    }

    /** The user whose id, name or mobile number is the value. */
    static JsonObject byName(StubServer server, String name) {
        JsonObject user = users(server).get(name);
        if (user != null) {
            return user;
        }
        for (JsonObject u : users(server).values()) {
            if (u.get("uname").getAsString().equals(name)) {
                return u;
            }
        }
        return byMobile(server, name);
    }

    static JsonObject userOrFail(StubServer server, String userId) throws PeopleRoutes.Fail {
        JsonObject user = userId == null ? null : users(server).get(userId);
        if (user == null) {
            throw new PeopleRoutes.Fail(NOT_FOUND, "用户不存在");
        }
        return user;
    }

    /** The user the REST request is signed by (_uid and its current sign). */
    static JsonObject session(StubServer.Request req, StubServer server) throws PeopleRoutes.Fail {
        JsonObject user = PeopleRoutes.viewer(req, server);
        if (user == null) {
            throw new PeopleRoutes.Fail(NOT_LOGGED_IN, "请先登录");
        }
        return user;
    }

    /** A new user without an identity yet, as a profile (PeopleRoutes) and as a gateway user. */
    static synchronized JsonObject newUser(StubServer server, String uname, String mobile) {
        long id = 30001;
        while (users(server).containsKey(String.valueOf(id))) {
            id++;
        }
        JsonObject user = new JsonObject();
        user.addProperty("userId", String.valueOf(id));
        user.addProperty("uname", uname);
        user.addProperty("identity", 0);
        user.addProperty("verifyStatus", 0);
        user.addProperty("contactBtnStatus", 0);
        user.addProperty("avatar", "/stub/image.png?color=d0d0d0");
        if (mobile != null) {
            user.addProperty("mobile", mobile);
        }
        user.addProperty("sign", "");
        users(server).put(String.valueOf(id), user);
        return user;
    }

    /** A new sign for the user: the current one of its REST calls and of its gateway session. */
    static String issueSign(StubServer server, JsonObject user) {
        String uid = user.get("userId").getAsString();
        String sign = "sign-" + uid + "-s" + SERIAL.incrementAndGet();
        user.addProperty("sign", sign);
        server.state.put("mwp.sign." + uid, sign);
        return sign;
    }

    /** A new login token for the user, which a sign refresh trades for a new sign. */
    static String issueLoginToken(StubServer server, String uid) {
        String token = "lt-" + uid + "-" + SERIAL.incrementAndGet();
        map(server, KEY_LOGIN_TOKENS).put(token, uid);
        return token;
    }

    /** The answer of the app's REST sign-ins (UniLoginData's result). */
    static JsonObject appLogin(StubServer server, JsonObject user) {
        String uid = user.get("userId").getAsString();
        JsonObject result = new JsonObject();
        result.addProperty("userId", uid);
        result.addProperty("uname", user.get("uname").getAsString());
        String sign = issueSign(server, user);
        result.addProperty("sign", sign);
        result.addProperty("imSign", sign);
        result.addProperty("token", issueLoginToken(server, uid));
        result.addProperty("identity", user.get("identity").getAsInt());
        result.addProperty("loginByBrivazo", user.has("loginByBrivazo") && user.get("loginByBrivazo").getAsBoolean());
        result.add("cookies", cookies(uid));
        return result;
    }

    static JsonArray cookies(String uid) {
        JsonObject cookie = new JsonObject();
        cookie.addProperty("domain", ".brivazo.com");
        cookie.addProperty("key", "__uni_uid");
        cookie.addProperty("value", uid);
        JsonArray cookies = new JsonArray();
        cookies.add(cookie);
        return cookies;
    }

    /** Sends a six-digit code for the purpose to the number and keeps it as the phone shows it. */
    static JsonObject sendSms(StubServer server, String purpose, String mobile) {
        // No message leaves the process. The code is only stored under "purpose:mobile" in the
        // state map for the check calls to compare, where the app's own server would text it to
        // the number.
        String code = String.format("%06d", ThreadLocalRandom.current().nextInt(1000000));
        map(server, KEY_SMS).put(purpose + ":" + mobile, code);
        return new JsonObject();
    }

    /** The code the number got for the purpose; the request's "mobile" and "code" must match it. */
    static String checkSms(StubServer server, String purpose, StubServer.Request req) throws PeopleRoutes.Fail {
        String mobile = need(req, "mobile");
        String code = need(req, "code");
        if (!code.equals(map(server, KEY_SMS).get(purpose + ":" + mobile))) {
            throw new PeopleRoutes.Fail(WRONG_CODE, "验证码错误");
        }
        map(server, KEY_SMS).remove(purpose + ":" + mobile);
        return mobile;
    }

    /** A one-time token for the purpose, naming the subject (a number or a user); answered as {"token"}. */
    static JsonObject tokenFor(StubServer server, String purpose, String subject) {
        String token = purpose + "-" + SERIAL.incrementAndGet();
        map(server, KEY_TOKENS).put(token, purpose + ":" + subject);
        JsonObject result = new JsonObject();
        result.addProperty("token", token);
        return result;
    }

    /** The subject of a token issued for the purpose, which is used up. */
    static String useToken(StubServer server, String purpose, String token) throws PeopleRoutes.Fail {
        String value = map(server, KEY_TOKENS).get(token);
        if (value == null || !value.startsWith(purpose + ":")) {
            throw new PeopleRoutes.Fail(WRONG_CODE, "操作已过期，请重新获取验证码");
        }
        map(server, KEY_TOKENS).remove(token);
        return value.substring(purpose.length() + 1);
    }

    static String need(StubServer.Request req, String name) throws PeopleRoutes.Fail {
        return PeopleRoutes.need(req, name);
    }

    static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Wraps a handler's result, or its failure, in the status block every answer carries. */
    private static void rest(StubServer server, String path, PeopleRoutes.Handler handler) {
        server.route(path, (req, s) -> {
            JsonObject answer;
            try {
                answer = FrameworkRoutes.status(OK, "");
                answer.add("result", handler.handle(req, s));
            } catch (PeopleRoutes.Fail f) {
                answer = FrameworkRoutes.status(f.code, f.getMessage());
            }
            return StubServer.Response.json(answer);
        });
    }
}
