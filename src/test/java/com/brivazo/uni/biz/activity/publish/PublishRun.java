package com.brivazo.uni.biz.activity.publish;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brivazo.stubserver.StubServer;
import com.brivazo.uni.EarlierRun;
import com.brivazo.uni.app.StartDriver;
import com.brivazo.uni.user.data.login.UniLoginData;
import com.brivazo.uni.user.manager.UniUserManager;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * What the publish, work detail, feed and video tests share: one stand-in server for the test
 * class (reached through the app's own hosts and the HTTP proxy setting), signing in as one of
 * the people's users, opening a uni:// link as the router does, and running the looper until
 * something holds.
 */
public abstract class PublishRun {
    protected static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new StubServer().start();
        StartDriver.pointAppAt("http://www.appsite.example", Integer.parseInt(server.baseUrl().replaceFirst(".*:", "")));
    }

    /** How many calls the server had answered when the test began; earlier tests' calls are older. */
    private static int sMark;

    @Before
    public void markCalls() {
        sMark = server.requests.size();
    }

    /** Closes the test's screens and signs out, as the process outlives the test. */
    @After
    public void signOut() {
        StartDriver.endRun();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        StartDriver.clearProxy();
    }

    /** What an earlier run leaves, and the user signed in as the login screen does with its answer. */
    public static void signIn(StubServer server, String uid) throws Exception {
        EarlierRun.seed();
        for (JsonElement e : server.seed.getAsJsonObject("people").getAsJsonArray("users")) {
            JsonObject user = e.getAsJsonObject();
            if (user.get("userId").getAsString().equals(uid)) {
                JsonObject result = new JsonObject();
                result.add("userId", user.get("userId"));
                result.add("uname", user.get("uname"));
                result.add("sign", user.get("sign"));
                JsonObject login = new JsonObject();
                login.add("result", result);
                UniUserManager.getInstance().loginComplete(new Gson().fromJson(login, UniLoginData.class));
                return;
            }
        }
        throw new IllegalArgumentException(uid);
    }

    public static Activity open(String link) throws Exception {
        return new StartDriver().start(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
    }

    public static void await(String what, BooleanSupplier condition) throws InterruptedException {
        if (!new StartDriver().runUntil(condition, 15000)) {
            throw new AssertionError("timed out waiting for " + what);
        }
    }

    /** The test's first call the server answered on the path, once there is one. */
    public static StubServer.Request request(StubServer server, String path) throws InterruptedException {
        return request(server, path, null);
    }

    /** The test's first gateway call of the API, once there is one. */
    public static StubServer.Request gateway(StubServer server, String api) throws InterruptedException {
        return request(server, "/gw/mwp", api);
    }

    private static StubServer.Request request(StubServer server, String path, String api) throws InterruptedException {
        await("a call to " + path + " " + api, () -> find(server, path, api) != null);
        return find(server, path, api);
    }

    private static StubServer.Request find(StubServer server, String path, String api) {
        List<StubServer.Request> requests = new ArrayList<>(server.requests);
        for (StubServer.Request r : requests.subList(sMark, requests.size())) {
            if (r.path.equals(path) && (api == null || api.equals(r.param("api")))) {
                return r;
            }
        }
        return null;
    }

    /** Whether a shown text view under the view holds the text. */
    public static boolean shows(View view, String text) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
