package com.brivazo.mgjpaysdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brivazo.mgjpaysdk.cashierdesk.PaymentItemView;
import com.brivazo.stubserver.StubServer;
import com.brivazo.uni.EarlierRun;
import com.brivazo.uni.app.StartDriver;
import com.brivazo.uni.basebiz.UniBaseAct;
import com.brivazo.uni.biz.util.BizBusUtil;
import com.brivazo.uni.biz.util.PaySDKUtil;
import com.brivazo.uni.user.data.login.UniLoginData;
import com.brivazo.uni.user.manager.UniUserManager;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * A user of the stand-in server who pays: the server started, the app pointed at it, and the seed
 * user logged in the way the login screens end (the user manager's login, which hands the sign to
 * the request layers).
 */
public final class PayingUser {

    private PayingUser() {
    }

    public static StubServer start(String uid) throws Exception {
        EarlierRun.seed();
        StubServer server = new StubServer().start();
        StartDriver.pointAppAt(server);
        for (JsonElement e : server.seed.getAsJsonObject("people").getAsJsonArray("users")) {
            JsonObject user = e.getAsJsonObject();
            if (uid.equals(user.get("userId").getAsString())) {
                JsonObject result = new JsonObject();
                result.add("userId", user.get("userId"));
                result.add("uname", user.get("uname"));
                result.add("sign", user.get("sign"));
                JsonObject login = new JsonObject();
                login.add("result", result);
                UniUserManager.getInstance().loginComplete(new Gson().fromJson(login, UniLoginData.class));
            }
        }
        return server;
    }

    public static void stop(StubServer server) {
        StartDriver.endRun();
        server.stop();
        StartDriver.clearProxy();
    }

    /**
     * The cashier desk of an order, as an order screen opens it (PaySDKUtil.gotoCashierDesk),
     * once it shows the order's price.
     */
    public static Activity openCashierDesk(String orderId) throws Exception {
        ActivityController<UniBaseAct> controller = Robolectric.buildActivity(UniBaseAct.class);
        controller.get().setTheme(com.brivazo.uni.biz.R.style.UniTheme);
        PaySDKUtil.instance().gotoCashierDesk(controller.setup().get(), orderId,
                new BizBusUtil.PayActionBase(orderId));
        StartDriver driver = new StartDriver();
        Intent next = driver.awaitNextStarted(10000);
        assertTrue("cashier desk started", next != null);
        final Activity desk = driver.start(next);
        final TextView price = (TextView) desk.findViewById(R.id.cashier_bill_price);
        await("cashier rendered", () -> price.getText().length() > 0);
        return desk;
    }

    /** The cashier desk's payment whose title is the given one. */
    public static PaymentItemView payment(Activity desk, String title) {
        View view = find(desk.getWindow().getDecorView(), title);
        while (view != null && !(view instanceof PaymentItemView)) {
            view = (View) view.getParent();
        }
        assertTrue("payment " + title, view != null);
        return (PaymentItemView) view;
    }

    /** Runs the main looper, in real time too (answers come from network threads), until it holds. */
    public static void await(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        assertTrue(what, condition.getAsBoolean());
    }

    /** Types the pay password in the pay dialog once it shows; returns the dialog. */
    public static Dialog typePassword(String password) throws InterruptedException {
        await("pay dialog", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(com.brivazo.mgjpfbasesdk.R.id.pf_input_pwd_keyboard) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        type(dialog.findViewById(com.brivazo.mgjpfbasesdk.R.id.pf_input_pwd_keyboard), password);
        return dialog;
    }

    /** Taps the digits on a pay password (or SMS code) keyboard. */
    public static void type(View keyboard, String digits) {
        for (char c : digits.toCharArray()) {
            find(keyboard, String.valueOf(c)).performClick();
        }
    }

    /** The shown view whose text is the given one, or null. */
    public static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
