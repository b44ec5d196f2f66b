package com.brivazo.stubserver;

import static com.brivazo.stubserver.MwpGatewayRoutes.api;

import com.brivazo.stubserver.MwpGatewayRoutes.Call;
import com.brivazo.stubserver.MwpGatewayRoutes.Fail;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayDeque;
import java.util.Base64;
import java.util.Deque;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The pay part (seed: pay.json): the pay id of an order of OrderRoutes that its merchant is to pay
 * (REST), and through the gateway the
 * cashier desk with its payments, balance, fund and credit pay against the account, the third
 * parties' tokens, bank-card pay with its SMS code and async result, the union pay index,
 * bank-card binding, the real-name status, and the pay password (set, check, change). A pay password arrives as
 * RSA(AES(password, key)), the key being the first 16 hex digits of the MD5 of a random number
 * this server handed the user: the server decrypts it with its key pair ({@link ServerKeys}) and
 * checks it. Accounts, orders, codes sent and payments live in the server's state, so a payment
 * shows in the next read.
 */
public class PayRoutes implements StubServer.Part {
    static final String ACCOUNTS = "pay.accounts";
    static final String PAY_IDS = "pay.payIds";
    static final String OUT_PAYS = "pay.outPays";
    static final String SRANDS = "pay.srands.";
    /** The last SMS code sent to a user (what the user reads on the phone). */
    public static final String SMS = "pay.sms.";
    private static final String FIND_VERIFIED = "pay.findPwdVerified.";

    private static final AtomicLong IDS = new AtomicLong();
    private static final SecureRandom RANDOM = new SecureRandom();

    @Override
    public void register(StubServer server) {
        JsonObject seed = server.seed.getAsJsonObject("pay");
        Map<String, JsonObject> accounts = new ConcurrentHashMap<>();
        for (JsonElement e : seed.getAsJsonArray("accounts")) {
            accounts.put(e.getAsJsonObject().get("uid").getAsString(), e.getAsJsonObject().deepCopy());
        }
        server.state.put(ACCOUNTS, accounts);
        server.state.put(PAY_IDS, new ConcurrentHashMap<String, String>());
        server.state.put(OUT_PAYS, new ConcurrentHashMap<String, JsonObject>());

        server.route("/app/neworder/v3/pay/pay", PayRoutes::payId);
        bindCard(server, seed);

        api(server, "mwp.pay_cashier.getSrandNum", "1", call -> {
            String srand = new BigInteger(64, RANDOM).toString(16);
            Deque<String> srands = srands(call.server, account(call));
            synchronized (srands) {
                srands.addFirst(srand);
                while (srands.size() > 5) {
                    srands.removeLast();
                }
            }
            JsonObject data = new JsonObject();
            data.addProperty("randNum", srand);
            return data;
        });
        api(server, "mwp.payuser_portal.checkPasswordSetCtrl", "1", call -> {
            JsonObject account = account(call);
            JsonObject data = new JsonObject();
            data.addProperty("isSetPassword", hasPassword(account));
            data.addProperty("isSet", hasPassword(account));
            data.addProperty("isRealName", !account.get("realName").getAsString().isEmpty());
            return data;
        });
        api(server, "mwp.payuser_portal.getRealName", "1", call -> realName(account(call)));
        api(server, "mwp.payuser_portal.realNameIndexCtrl", "1", call -> {
            JsonObject data = realName(account(call));
            data.addProperty("content", data.get("isRealName").getAsBoolean()
                    ? "已完成实名认证" : "绑定本人的银行卡即可完成实名认证");
            return data;
        });
        api(server, "mwp.pay_cashier.passwordCheck", "1", call -> {
            JsonObject data = new JsonObject();
            boolean right = rightPassword(call, "pwd");
            data.addProperty("isCorrect", right);
            data.addProperty("type", right ? "" : "PWD_ERROR");
            data.addProperty("desc", right ? "" : "支付密码不正确，请重新输入");
            return data;
        });
        api(server, "mwp.payuser_portal.addPasswordCtrl", "1", call -> {
            JsonObject account = account(call);
            if (hasPassword(account)) {
                throw new Fail("FAIL_BIZ_PWD_EXISTS", "已设置过支付密码");
            }
            String pwd = password(call, "password");
            if (pwd == null || !pwd.matches("\\d{6}") || !pwd.equals(password(call, "passwordConfirm"))) {
                throw new Fail("FAIL_BIZ_PWD_INVALID", "两次输入的支付密码不一致");
            }
            account.addProperty("payPassword", pwd);
            return done("设置成功");
        });
        api(server, "mwp.payuser_portal.modifyPasswordCtrl", "1", call -> {
            if (!rightPassword(call, "password")) {
                throw new Fail("FAIL_BIZ_PWD_ERROR", "原支付密码不正确");
            }
            String pwd = password(call, "newPassword");
            if (pwd == null || !pwd.matches("\\d{6}")) {
                throw new Fail("FAIL_BIZ_PWD_INVALID", "新支付密码须为6位数字");
            }
            account(call).addProperty("payPassword", pwd);
            return done("修改成功");
        });

        findPassword(server);

        api(server, "mwp.pay_cashier.cashierRender", "1", call -> cashier(call, seed));
        api(server, "mwp.pay_cashier.balancePay", "1", call -> directPay(call, "balance"));
        api(server, "mwp.pay_cashier.fundPay", "1", call -> directPay(call, "fund"));
        api(server, "mwp.pay_cashier.maibeiPay", "1", call -> directPay(call, "credit"));
        api(server, "mwp.pay_cashier.aliPay", "1", call -> {
            JsonObject order = unpaidOrder(call);
            JsonObject token = new JsonObject();
            // This order string carries only the trade number, total fee and subject. An order
            // string that Alipay's mobile SDK accepts must also carry the merchant's identity and
            // an RSA signature over the fields.
            token.addProperty("payInfo", "out_trade_no=\"" + call.param("payId") + "\"&total_fee=\""
                    + price(order) + "\"&subject=\"订单"
                    + order.get("orderId").getAsString() + "\"");
            JsonObject data = new JsonObject();
            data.add("aliPayToken", token);
            return data;
        });

        api(server, "mwp.pay_cashier.wechatPay", "1", call -> {
            JsonObject order = unpaidOrder(call);
            String prepayId = "prepay-" + call.param("payId");
            String nonce = new BigInteger(64, RANDOM).toString(16);
            JsonObject token = new JsonObject();
            token.addProperty("partnerid", "standin-partner");
            token.addProperty("prepayid", prepayId);
            token.addProperty("noncestr", nonce);
            token.addProperty("timestamp", System.currentTimeMillis() / 1000);
            token.addProperty("package", "Sign=WXPay");
            // The sign here is only the hex hash code of the prepay id, nonce and price. WeChat
            // Pay's app payment instead expects a signature computed with the merchant's key over
            // the sorted request fields, so the real SDK would not accept this token.
            token.addProperty("sign",
                    Integer.toHexString((prepayId + nonce + price(order)).hashCode()));
            JsonObject data = new JsonObject();
            data.add("weChatToken", token);
            return data;
        });
        api(server, "mwp.pay_cashier.upIndex", "1", call -> {
            JsonObject order = unpaidOrder(call);
            JsonArray bindList = new JsonArray();
            for (JsonElement c : account(call).getAsJsonArray("cards")) {
                JsonObject card = new JsonObject();
                card.add("bindId", c.getAsJsonObject().get("bindId"));
                card.add("bankName", c.getAsJsonObject().get("bankName"));
                card.addProperty("cardNo", "**** " + tail(c.getAsJsonObject()));
                bindList.add(card);
            }
            JsonObject data = new JsonObject();
            data.addProperty("orderDesc", "订单" + order.get("orderId").getAsString());
            data.addProperty("finalPrice", price(order));
            data.addProperty("notice", "银联支付仅支持本人的银行卡");
            data.add("bindList", bindList);
            return data;
        });
        api(server, "mwp.pay_cashier.preShortCutPay", "1", call -> preShortcutPay(call, seed));
        api(server, "mwp.pay_cashier.shortcutSendSms", "1", call -> {
            JsonObject outPay = outPay(call);
            String mobile = unseal(call, call.param("mobile"));
            if (!outPay.has("bindId")) {
                // a card being added while paying: its number and phone come (encrypted) with it
                if (mobile == null || !mobile.matches("1\\d{10}")
                        || !outPay.get("cardNo").getAsString().equals(unseal(call, call.param("cardNo")))) {
                    throw new Fail("FAIL_BIZ_CARD_INVALID", "银行卡信息有误");
                }
                realNameOfCard(call, outPay);
                outPay.addProperty("mobile", mobile);
            }
            String code = String.format("%06d", RANDOM.nextInt(1000000));
            outPay.addProperty("smsCode", code);
            outPay.addProperty("tradeMark", "tm-" + IDS.incrementAndGet());
            call.server.state.put(SMS + outPay.get("uid").getAsString(), code);
            return asyncInfo();
        });
        api(server, "mwp.pay_cashier.shortcutPayment", "1", call -> {
            JsonObject outPay = outPay(call);
            JsonObject order = unpaidOrder(call, outPay.get("payId").getAsString());
            if (!rightPassword(call, "pwd")) {
                throw new Fail("FAIL_BIZ_PWD_ERROR", "支付密码不正确");
            }
            if (!outPay.has("smsCode") || !outPay.get("smsCode").getAsString().equals(call.param("verifyCode"))) {
                throw new Fail("FAIL_BIZ_SMS_CODE_ERROR", "短信验证码不正确");
            }
            if (!outPay.has("bindId")) {
                JsonObject account = account(call);
                account.add("realName", outPay.get("realName"));
                account.add("certNo", outPay.get("certNo"));
                JsonObject card = new JsonObject();
                card.addProperty("bindId", "bind-" + account.get("uid").getAsString() + "-" + IDS.incrementAndGet());
                for (String key : new String[]{"bankId", "bankName", "cardNo", "cardType", "mobile"}) {
                    card.add(key, outPay.get(key));
                }
                account.getAsJsonArray("cards").add(card);
                outPay.add("bindId", card.get("bindId"));
            }
            paid(order, "shortCutPayBank");
            outPay.addProperty("paid", true);
            return asyncInfo();
        });
        api(server, "mwp.pay_cashier.resultQuery", "1", call -> {
            JsonObject outPay = outPay(call);
            boolean sms = "sms".equals(call.param("type"));
            JsonObject data = new JsonObject();
            // 1: done; 0: still going (a payment not made yet)
            data.addProperty("status", sms && outPay.has("smsCode") || outPay.has("paid") ? 1 : 0);
            if (sms) {
                JsonObject result = new JsonObject();
                result.add("tradeMark", outPay.get("tradeMark"));
                result.addProperty("smsChannel",
                        "验证码已发送至" + masked(outPay.get("mobile").getAsString()));
                data.add("result", result);
            } else {
                JsonObject bizdata = new JsonObject();
                for (String key : new String[]{"outPayId", "bindId", "bankId", "bankName", "cardType"}) {
                    bizdata.add(key, outPay.get(key));
                }
                data.add("bizdata", bizdata);
            }
            return data;
        });
    }

    /**
     * Finding the pay password: the user's name and ID number checked against the account, the SMS
     * code sent to its phone and checked, then a new password set.
     */
    private static void findPassword(StubServer server) {
        api(server, "mwp.payuser.getUserMemberInfo", "1", call -> {
            JsonObject data = new JsonObject();
            data.addProperty("mobile", masked(account(call).get("mobile").getAsString()));
            return data;
        });
        api(server, "mwp.payuser_portal.sendPwdSmsCtrl", "1", call -> {
            JsonObject account = account(call);
            String name = account.get("realName").getAsString();
            String certNo = account.get("certNo").getAsString();
            if (name.isEmpty() || !name.equals(unseal(call, call.param("name")))
                    || !certNo.equalsIgnoreCase(unseal(call, call.param("identity")))) {
                throw new Fail("FAIL_BIZ_REAL_NAME_MISMATCH", "姓名或身份证号与实名信息不符");
            }
            String code = String.format("%06d", RANDOM.nextInt(1000000));
            call.server.state.put(SMS + account.get("uid").getAsString(), code);
            call.server.state.remove(FIND_VERIFIED + account.get("uid").getAsString());
            JsonObject data = new JsonObject();
            data.addProperty("smsChannel", "验证码已发送至" + masked(account.get("mobile").getAsString()));
            return data;
        });
        api(server, "mwp.payuser_portal.verifyCodeCtrl", "1", call -> {
            String uid = account(call).get("uid").getAsString();
            Object code = call.server.state.get(SMS + uid);
            if (code == null || !code.equals(call.param("captcha"))) {
                throw new Fail("FAIL_BIZ_SMS_CODE_ERROR", "短信验证码不正确");
            }
            call.server.state.put(FIND_VERIFIED + uid, true);
            return done("验证成功");
        });
        api(server, "mwp.payuser_portal.findPasswordCtrl", "1", call -> {
            JsonObject account = account(call);
            if (call.server.state.remove(FIND_VERIFIED + account.get("uid").getAsString()) == null) {
                throw new Fail("FAIL_BIZ_NOT_VERIFIED", "请先验证身份");
            }
            String pwd = password(call, "password");
            if (pwd == null || !pwd.matches("\\d{6}")) {
                throw new Fail("FAIL_BIZ_PWD_INVALID", "支付密码须为6位数字");
            }
            account.addProperty("payPassword", pwd);
            return done("设置成功");
        });
    }

    /** Binding a card: its number checked and readied, the SMS code sent, then the card bound. */
    private static void bindCard(StubServer server, JsonObject seed) {
        api(server, "mwp.payuser_portal.cardBindPre", "1", call -> {
            JsonObject account = account(call);
            JsonObject card = cardOfNumber(seed, call.param("cardNo"));
            for (JsonElement c : account.getAsJsonArray("cards")) {
                if (c.getAsJsonObject().get("cardNo").getAsString().equals(call.param("cardNo"))) {
                    throw new Fail("FAIL_BIZ_CARD_BOUND", "该银行卡已绑定");
                }
            }
            String outPayId = "bind-" + IDS.incrementAndGet();
            card.addProperty("outPayId", outPayId);
            card.addProperty("bindKey", "key-" + outPayId);
            card.add("uid", account.get("uid"));
            outPays(call.server).put(outPayId, card);
            JsonObject data = card.deepCopy();
            data.remove("uid");
            data.addProperty("bindWay", 2);
            data.addProperty("notice", "");
            return data;
        });
        api(server, "mwp.payuser_portal.cardDirectBindSms", "1", call -> {
            JsonObject bind = outPay(call);
            JsonObject account = account(call);
            String mobile = unseal(call, call.param("mobile"));
            if (mobile == null || !mobile.matches("1\\d{10}")) {
                throw new Fail("FAIL_BIZ_MOBILE_INVALID", "请输入银行预留的手机号");
            }
            if (!bind.get("cardNo").getAsString().equals(unseal(call, call.param("cardNo")))) {
                throw new Fail("FAIL_BIZ_CARD_INVALID", "银行卡信息有误");
            }
            realNameOfCard(call, bind);
            bind.addProperty("mobile", mobile);
            String code = String.format("%06d", RANDOM.nextInt(1000000));
            bind.addProperty("smsCode", code);
            call.server.state.put(SMS + account.get("uid").getAsString(), code);
            JsonObject data = new JsonObject();
            data.addProperty("smsChannel", "验证码已发送至" + masked(mobile));
            data.addProperty("tradeMark", "tm-" + IDS.incrementAndGet());
            data.add("bindKey", bind.get("bindKey"));
            return data;
        });
        api(server, "mwp.payuser_portal.cardDirectBindConfirm", "1", call -> {
            JsonObject bind = outPay(call);
            if (!bind.has("smsCode") || !bind.get("smsCode").getAsString().equals(call.param("verifyCode"))) {
                throw new Fail("FAIL_BIZ_SMS_CODE_ERROR", "短信验证码不正确");
            }
            JsonObject account = account(call);
            account.add("realName", bind.get("realName"));
            account.add("certNo", bind.get("certNo"));
            JsonObject card = new JsonObject();
            card.addProperty("bindId", "bind-" + account.get("uid").getAsString() + "-" + IDS.incrementAndGet());
            for (String key : new String[]{"bankId", "bankName", "cardNo", "cardType", "mobile"}) {
                card.add(key, bind.get(key));
            }
            account.getAsJsonArray("cards").add(card);
            outPays(call.server).remove(bind.get("outPayId").getAsString());
            JsonObject data = new JsonObject();
            data.add("bindId", card.get("bindId"));
            return data;
        });
    }

    /**
     * The holder of a card being added (name and ID number, encrypted): the account's real name
     * when it has one, else the name the user gives, kept for the binding.
     */
    private static void realNameOfCard(Call call, JsonObject bind) throws Fail {
        JsonObject account = account(call);
        String name = unseal(call, call.param("cardHolderName"));
        String certNo = unseal(call, call.param("certNo"));
        if (account.get("realName").getAsString().isEmpty()) {
            if (name == null || name.isEmpty() || certNo == null || !certNo.matches("\\d{17}[\\dXx]")) {
                throw new Fail("FAIL_BIZ_REAL_NAME_INVALID", "请填写持卡人姓名和身份证号");
            }
        } else if (!matches(account, "realName", name) || !matches(account, "certNo", certNo)) {
            throw new Fail("FAIL_BIZ_REAL_NAME_MISMATCH", "持卡人须为实名认证的本人");
        } else {
            name = account.get("realName").getAsString();
            certNo = account.get("certNo").getAsString();
        }
        bind.addProperty("realName", name);
        bind.addProperty("certNo", certNo);
    }

    /** The account's real-name field is the value, as it is or as {@link #realName} shows it. */
    private static boolean matches(JsonObject account, String field, String value) {
        return account.get(field).getAsString().equalsIgnoreCase(value)
                || realName(account).get(field).getAsString().equals(value);
    }

    /** REST: the pay id of one of the orders the logged-in user is to pay (OrderRoutes' 待付款). */
    private static StubServer.Response payId(StubServer.Request req, StubServer server) {
        Call session = new Call();
        session.server = server;
        JsonObject user = session.user(req.param("_uid"));
        JsonObject order = order(server, req.param("orderId"));
        if (user == null || !MwpGatewayRoutes.currentSign(server, user).equals(req.param("sign"))) {
            return StubServer.Response.json(FrameworkRoutes.status(4003, "登录已过期，请重新登录"));
        }
        if (order == null || !order.get("merchantId").getAsString().equals(user.get("uid").getAsString())) {
            return StubServer.Response.json(FrameworkRoutes.status(4004, "订单不存在"));
        }
        if (order.get("status").getAsInt() != 2) {
            return StubServer.Response.json(FrameworkRoutes.status(4005, "订单已支付"));
        }
        String payId = "pay-" + IDS.incrementAndGet();
        payIds(server).put(payId, order.get("orderId").getAsString());
        JsonObject answer = FrameworkRoutes.status(1001, "");
        JsonObject result = new JsonObject();
        result.addProperty("payId", payId);
        answer.add("result", result);
        return StubServer.Response.json(answer);
    }

    /** The cashier desk of a pay id: the price and the payments, each enabled as the account allows. */
    private static JsonObject cashier(Call call, JsonObject seed) throws Fail {
        JsonObject order = unpaidOrder(call);
        JsonObject account = account(call);
        BigDecimal price = new BigDecimal(price(order));
        JsonArray payments = new JsonArray();
        for (JsonElement e : seed.getAsJsonArray("payments")) {
            JsonObject payment = e.getAsJsonObject();
            String payType = payment.get("payType").getAsString();
            if ("shortCutPayBank".equals(payType)) {
                for (JsonElement c : account.getAsJsonArray("cards")) {
                    JsonObject card = c.getAsJsonObject();
                    JsonObject data = itemData(card.get("bankName").getAsString() + "(" + tail(card) + ")", price);
                    data.add("bindId", card.get("bindId"));
                    payments.add(item(payType, data));
                }
                continue;
            }
            JsonObject data = itemData(payment.get("title").getAsString(), price);
            if (payment.has("account")) {
                BigDecimal money = new BigDecimal(account.get(payment.get("account").getAsString()).getAsString());
                data.addProperty("desc", "可用 ¥" + money.toPlainString());
                data.addProperty("isDisabled", money.compareTo(price) < 0);
            }
            data.addProperty("isStartFold", payment.has("fold"));
            payments.add(item(payType, data));
        }
        for (JsonElement e : payments) {
            JsonObject data = e.getAsJsonObject().getAsJsonObject("data");
            if (!data.get("isDisabled").getAsBoolean() && !data.get("isStartFold").getAsBoolean()) {
                data.addProperty("isChecked", true);
                break;
            }
        }
        JsonObject priceInfo = new JsonObject();
        priceInfo.addProperty("finalPrice", price.toPlainString());
        JsonObject desk = new JsonObject();
        desk.addProperty("bizType", "trade");
        desk.add("price", priceInfo);
        desk.add("payments", payments);
        return desk;
    }

    /**
     * Balance, fund or credit pay: the password checked, the money taken from the account, the
     * order paid.
     */
    private static JsonObject directPay(Call call, String field) throws Fail {
        JsonObject order = unpaidOrder(call);
        JsonObject account = account(call);
        if (!rightPassword(call, "pwd")) {
            throw new Fail("FAIL_BIZ_PWD_ERROR", "支付密码不正确");
        }
        synchronized (account) {
            BigDecimal money = new BigDecimal(account.get(field).getAsString());
            BigDecimal price = new BigDecimal(price(order));
            if (money.compareTo(price) < 0) {
                throw new Fail("FAIL_BIZ_BALANCE_NOT_ENOUGH", "余额不足");
            }
            account.addProperty(field, money.subtract(price).toPlainString());
        }
        paid(order, field);
        JsonObject data = new JsonObject();
        data.addProperty("status", 1);
        return data;
    }

    /** A bound card (bindId) or a card being added (bankNum) is readied for the pay id. */
    private static JsonObject preShortcutPay(Call call, JsonObject seed) throws Fail {
        unpaidOrder(call);
        JsonObject account = account(call);
        JsonObject card = null;
        for (JsonElement c : account.getAsJsonArray("cards")) {
            if (c.getAsJsonObject().get("bindId").getAsString().equals(call.param("bindId"))) {
                card = c.getAsJsonObject();
            }
        }
        if (card == null) {
            card = cardOfNumber(seed, call.param("bankNum"));
            card.add("mobile", account.get("mobile"));
        }
        String outPayId = "out-" + IDS.incrementAndGet();
        JsonObject outPay = card.deepCopy();
        outPay.addProperty("outPayId", outPayId);
        outPay.addProperty("payId", call.param("payId"));
        outPay.add("uid", account.get("uid"));
        outPays(call.server).put(outPayId, outPay);

        JsonObject data = new JsonObject();
        data.addProperty("needPassword", true);
        data.addProperty("needSmsVerification", true);
        data.addProperty("needCvvCode", card.get("cardType").getAsInt() == 2);
        data.addProperty("isFreeSmscode", false);
        data.addProperty("outPayId", outPayId);
        data.addProperty("passwordToken", "");
        data.addProperty("cardNo", "**** " + tail(card));
        data.addProperty("mobile", masked(card.get("mobile").getAsString()));
        data.add("bankId", card.get("bankId"));
        data.add("bankName", card.get("bankName"));
        data.add("cardType", card.get("cardType"));
        return data;
    }

    /** The bank and type of a card number, by its first digits. */
    static JsonObject cardOfNumber(JsonObject seed, String number) throws Fail {
        if (number != null && number.matches("\\d{16,19}")) {
            for (JsonElement e : seed.getAsJsonArray("banks")) {
                JsonObject bank = e.getAsJsonObject();
                if (number.startsWith(bank.get("bin").getAsString())) {
                    JsonObject card = new JsonObject();
                    card.add("bankId", bank.get("bankId"));
                    card.add("bankName", bank.get("bankName"));
                    card.add("cardType", bank.get("cardType"));
                    card.addProperty("cardNo", number);
                    return card;
                }
            }
        }
        throw new Fail("FAIL_BIZ_CARD_NOT_SUPPORTED", "暂不支持该银行卡");
    }

    static JsonObject realName(JsonObject account) {
        JsonObject data = new JsonObject();
        String name = account.get("realName").getAsString();
        data.addProperty("isRealName", !name.isEmpty());
        data.addProperty("realName", name.isEmpty() ? "" : "*" + name.substring(1));
        String certNo = account.get("certNo").getAsString();
        data.addProperty("certNo", certNo.isEmpty() ? ""
                : certNo.substring(0, 3) + "***********" + certNo.substring(certNo.length() - 4));
        return data;
    }

    private static JsonObject item(String payType, JsonObject data) {
        JsonObject item = new JsonObject();
        item.addProperty("payType", payType);
        item.add("data", data);
        return item;
    }

    private static JsonObject itemData(String title, BigDecimal price) {
        JsonObject data = new JsonObject();
        data.addProperty("title", title);
        data.addProperty("price", price.toPlainString());
        data.addProperty("isDisabled", false);
        data.addProperty("isStartFold", false);
        return data;
    }

    /** The answer of a change that returns nothing but its success. */
    private static JsonObject done(String msg) {
        JsonObject data = new JsonObject();
        data.addProperty("msg", msg);
        return data;
    }

    private static JsonObject asyncInfo() {
        JsonObject data = new JsonObject();
        data.addProperty("queryDelay", 0.05);
        data.addProperty("maxQueryDelay", 5);
        return data;
    }

    /** The order goes on (进行中), paid. */
    private static void paid(JsonObject order, String by) {
        order.addProperty("status", 3);
        order.addProperty("paidBy", by);
    }

    /** What the order costs, in yuan with two decimals. */
    static String price(JsonObject order) {
        return BigDecimal.valueOf(order.get("total").getAsDouble()).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /** The logged-in user's account; a user the seed gives none starts with an empty one. */
    static JsonObject account(Call call) throws Fail {
        JsonObject user = call.sessionUser();
        return accounts(call.server).computeIfAbsent(user.get("uid").getAsString(), uid -> {
            JsonObject account = new JsonObject();
            for (String key : new String[]{"balance", "fund", "credit"}) {
                account.addProperty(key, "0.00");
            }
            for (String key : new String[]{"payPassword", "realName", "certNo"}) {
                account.addProperty(key, "");
            }
            account.addProperty("uid", uid);
            account.add("mobile", user.get("mobile"));
            account.add("cards", new JsonArray());
            return account;
        });
    }

    /** The logged-in user's unpaid order that the call's payId was made for. */
    static JsonObject unpaidOrder(Call call) throws Fail {
        return unpaidOrder(call, String.valueOf(call.param("payId")));
    }

    /** The logged-in user's unpaid order the pay id was made for. */
    static JsonObject unpaidOrder(Call call, String payId) throws Fail {
        String uid = call.sessionUser().get("uid").getAsString();
        String orderId = payIds(call.server).get(payId);
        JsonObject order = orderId == null ? null : order(call.server, orderId);
        if (order == null || !order.get("merchantId").getAsString().equals(uid)) {
            throw new Fail("FAIL_BIZ_PAY_ID_INVALID", "支付单不存在");
        }
        if (order.get("status").getAsInt() != 2) {
            throw new Fail("FAIL_BIZ_ORDER_PAID", "订单已支付");
        }
        return order;
    }

    private static JsonObject outPay(Call call) throws Fail {
        JsonObject outPay = outPays(call.server).get(String.valueOf(call.param("outPayId")));
        String uid = call.sessionUser().get("uid").getAsString();
        if (outPay == null || !outPay.get("uid").getAsString().equals(uid)) {
            throw new Fail("FAIL_BIZ_OUT_PAY_ID_INVALID", "支付流水不存在");
        }
        return outPay;
    }

    private static boolean hasPassword(JsonObject account) {
        return !account.get("payPassword").getAsString().isEmpty();
    }

    static boolean rightPassword(Call call, String name) throws Fail {
        JsonObject account = account(call);
        return hasPassword(account) && account.get("payPassword").getAsString().equals(password(call, name));
    }

    /**
     * The password in the named parameter, decrypted: RSA with the server's key, then AES (see
     * {@link #unseal}); null when it can't be read.
     */
    static String password(Call call, String name) throws Fail {
        String sealed = call.param(name);
        return unseal(call, sealed == null ? null : ServerKeys.decrypt(sealed));
    }

    /**
     * Text the app AES-encrypted with the key of one of the random numbers the user was handed
     * (the newest first); null when it can't be read.
     */
    static String unseal(Call call, String aes) throws Fail {
        if (aes == null) {
            return null;
        }
        Deque<String> srands = srands(call.server, account(call));
        synchronized (srands) {
            for (String srand : srands) {
                try {
                    Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
                    cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(
                            md5(srand).substring(0, 16).getBytes(StandardCharsets.UTF_8), "AES"));
                    return new String(cipher.doFinal(Base64.getMimeDecoder().decode(aes)), StandardCharsets.UTF_8);
                } catch (Exception e) {
                    // not sealed with this random number's key
                }
            }
        }
        return null;
    }

    private static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, digest));
    }

    private static String tail(JsonObject card) {
        String cardNo = card.get("cardNo").getAsString();
        return cardNo.substring(cardNo.length() - 4);
    }

    static String masked(String mobile) {
        return mobile.length() < 11 ? mobile : mobile.substring(0, 3) + "****" + mobile.substring(7);
    }

    @SuppressWarnings("unchecked")
    private static Deque<String> srands(StubServer server, JsonObject account) {
        return (Deque<String>) server.state.computeIfAbsent(SRANDS + account.get("uid").getAsString(),
                k -> new ArrayDeque<String>());
    }

    @SuppressWarnings("unchecked")
    public static Map<String, JsonObject> accounts(StubServer server) {
        return (Map<String, JsonObject>) server.state.get(ACCOUNTS);
    }

    /** An order of OrderRoutes by id (paid: status 3, with paidBy), or null. */
    public static JsonObject order(StubServer server, String orderId) {
        return ((OrderRoutes.Store) server.state.get(OrderRoutes.KEY_STORE)).order(orderId);
    }

    @SuppressWarnings("unchecked")
    private static Map<String, String> payIds(StubServer server) {
        return (Map<String, String>) server.state.get(PAY_IDS);
    }

    @SuppressWarnings("unchecked")
    private static Map<String, JsonObject> outPays(StubServer server) {
        return (Map<String, JsonObject>) server.state.get(OUT_PAYS);
    }
}
