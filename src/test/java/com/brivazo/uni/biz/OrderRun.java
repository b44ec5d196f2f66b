package com.brivazo.uni.biz;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.brivazo.stubserver.StubServer;
import com.brivazo.stubserver.TlsFront;
import com.brivazo.uni.EarlierRun;
import com.brivazo.uni.app.StartDriver;
import com.brivazo.uni.basebiz.comservice.UniComServiceManager;
import com.brivazo.uni.basebiz.comservice.api.IBizService;
import com.brivazo.uni.biz.activity.order.PlaceShootingOrderAct;
import com.brivazo.uni.biz.activity.cooperation.CircularScreens;
import com.brivazo.uni.biz.activity.profile.PeopleRun;

import com.brivazo.uni.user.data.sku.QuoteCellData;
import com.brivazo.uni.user.data.sku.SKUOrderDataNew;
import com.google.gson.Gson;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * For the order, quote and schedule screen tests: the stand-in server with its https front (the
 * bill repositories call a fixed https host), a signed-in merchant (3001) or daren (2001) of
 * seed/orders.json, and the texts of a screen once they show.
 */
public final class OrderRun {
    public static final String MERCHANT = "3001";
    public static final String DAREN = "2001";

    private OrderRun() {
    }

    /** A test class's stand-in server (one for the class), with its https front. */
    public static final class Server extends ExternalResource {
        public StubServer stub;

        @Override
        protected void before() throws Throwable {
            stub = startServer();
        }

        @Override
        protected void after() {
            StartDriver.forgetRun();
            stub.stop();
            TlsFront.uninstall();
            StartDriver.clearProxy();
        }
    }

    public static StubServer startServer() throws Exception {
        StubServer server = new StubServer().start();
        TlsFront.install(server);
        return server;
    }

    /** Points the app at the server, leaves what an earlier run leaves, and signs the user in. */
    public static void signIn(StubServer server, String userId) throws Exception {
        StartDriver.pointAppAt("http://www.appsite.example", Integer.parseInt(server.baseUrl().replaceFirst(".*:", "")));
        EarlierRun.seed();
        CircularScreens.logIn(userId, MERCHANT.equals(userId) ? 2 : 1);
    }

    /** Signs the user in, opens the link and waits for the text to show. */
    public static Activity openAs(StubServer server, String userId, String link, String shown) throws Exception {
        signIn(server, userId);
        Activity activity = PeopleRun.open(link);
        awaitText(activity, shown);
        return activity;
    }

    public static List<String> texts(Activity activity) {
        return CircularScreens.texts(activity.getWindow().getDecorView());
    }

    /** Runs the looper until the activity shows the text. */
    public static void awaitText(Activity activity, String text) throws Exception {
        PeopleRun.await(text + " on " + activity.getClass().getSimpleName(), () -> texts(activity).contains(text));
    }

    public static void tap(Activity activity, String text) {
        CircularScreens.tap(activity.getWindow().getDecorView(), text);
    }

    public static View view(Activity activity, int id) {
        return activity.findViewById(id);
    }

    /**
     * Opens the shoot order page for two of the daren's quote q1 (600 yuan) through the router's
     * "orderCoopType=1" entry (the logo screen registers the entries first).
     */
    public static Activity openShootOrder() throws Exception {
        ((IBizService) UniComServiceManager.getInstance().getComService(UniComServiceManager.COM_SERVICE_BIZ)).initInnerRouter();
        QuoteCellData quote = new Gson().fromJson("{\"quoteId\":\"q1\",\"servePrice\":\"300\",\"mCount\":2,"
                + "\"quoteType\":{\"typeId\":1,\"typeName\":\"拍摄\"},\"subType\":{\"typeId\":11,\"typeName\":\"平面\"}}", QuoteCellData.class);
        SKUOrderDataNew sku = new SKUOrderDataNew();
        sku.setQuoteCellDatas(new ArrayList<>(Collections.singletonList(quote)));
        sku.setTotalAmount(2);
        sku.setTotalBill(600);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        PlaceShootingOrderAct.startAct(from, sku, DAREN);
        return new StartDriver().start(shadowOf(from).getNextStartedActivity());
    }
}
