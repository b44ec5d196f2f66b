package com.brivazo.uni.biz.activity.profile;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brivazo.stubserver.StubServer;
import com.bellano.api.UICallback;
import com.bellano.model.MGBaseData;
import com.brivazo.uni.EarlierRun;
import com.brivazo.uni.app.StartDriver;
import com.brivazo.uni.basebiz.network.IUniRequestCallback;
import com.brivazo.uni.basebiz.welcome.data.WelcomeBaseData;
import com.brivazo.uni.basebiz.welcome.data.WelcomeBizData;
import com.brivazo.uni.basebiz.welcome.manager.WelcomeManager;
import com.brivazo.uni.biz.api.HomeApi;
import com.brivazo.uni.user.manager.ProfileManager;
import com.brivazo.uni.user.data.login.UniLoginData;
import com.brivazo.uni.user.manager.UniUserManager;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.rules.ExternalResource;

import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * What the profile, Mine, settings and model card tests share: the stand-in server (the app's API
 * hosts keep their addresses and reach it through the HTTP proxy setting), signing in as one of
 * its people, opening a uni:// link the way the router does, and running the looper until
 * something holds.
 */
public final class PeopleRun {
    private PeopleRun() {
    }

    /**
     * A test's stand-in server, up for each test, with the given person signed in (none for a
     * visitor).
     */
    public static final class Stand extends ExternalResource {
        private final String userId;
        public StubServer server;

        public Stand(String userId) {
            this.userId = userId;
        }

        @Override
        protected void before() throws Throwable {
            server = startServer();
            if (userId != null) {
                signIn(server, userId);
            }
        }

        @Override
        protected void after() {
            StartDriver.endRun();
            server.stop();
            StartDriver.clearProxy();
        }

        /** The last request the server got on that path, or null. */
        public StubServer.Request last(String path) {
            return PeopleRun.last(server, path);
        }
    }

    public static StubServer startServer() throws Exception {
        StubServer server = new StubServer().start();
        // a person signed in by an earlier test is still held in memory
        UniUserManager.getInstance().logoutComplete();
        StartDriver.pointAppAt("http://www.appsite.example", Integer.parseInt(server.baseUrl().replaceFirst(".*:", "")));
        EarlierRun.seed();
        return server;
    }

    /** Signs in as the seed's person with that id, as the login screen does with its answer. */
    public static void signIn(StubServer server, String userId) {
        for (JsonElement e : server.seed.getAsJsonObject("people").getAsJsonArray("users")) {
            JsonObject user = e.getAsJsonObject();
            if (userId.equals(user.get("userId").getAsString())) {
                JsonObject result = new JsonObject();
                for (String key : new String[]{"userId", "uname", "sign", "identity"}) {
                    result.add(key, user.get(key));
                }
                JsonObject login = new JsonObject();
                login.add("result", result);
                UniUserManager.getInstance().loginComplete(new Gson().fromJson(login, UniLoginData.class));
                return;
            }
        }
        throw new IllegalArgumentException(userId);
    }

    /**
     * Loads what the Mine tab and the logo screen leave behind: the signed-in person's profile
     * (ProfileManager) and the start-up data (WelcomeManager).
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void loadEarlierData(boolean merchant) throws Exception {
        AtomicInteger answers = new AtomicInteger();
        UICallback<MGBaseData> counted = new UICallback<MGBaseData>() {
            @Override
            public void onSuccess(MGBaseData data) {
                answers.incrementAndGet();
            }

            @Override
            public void onFailure(int code, String msg) {
                throw new AssertionError(msg);
            }
        };
        if (merchant) {
            ProfileManager.getInstance().getMerchantLatestProfile((UICallback) counted);
        } else {
            ProfileManager.getInstance().getHotLatestProfile((UICallback) counted);
        }
        HomeApi.getWelcomeBiz(new IUniRequestCallback<WelcomeBizData>() {
            @Override
            public void onSuccess(WelcomeBizData data) {
                WelcomeManager.getInstance().setWelcomeBizData(data);
                answers.incrementAndGet();
            }

            @Override
            public void onFailure(int code, String msg) {
                throw new AssertionError(msg);
            }
        });
        HomeApi.getWelcomeBase(new IUniRequestCallback<WelcomeBaseData>() {
            @Override
            public void onSuccess(WelcomeBaseData data) {
                WelcomeManager.getInstance().setWelcomeBaseData(data);
                answers.incrementAndGet();
            }

            @Override
            public void onFailure(int code, String msg) {
                throw new AssertionError(msg);
            }
        });
        await("earlier data loaded", () -> answers.get() == 3);
    }

    public static Activity open(String link) throws Exception {
        return new StartDriver().start(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
    }

    /** Runs the main looper, in real time so the answers arrive, until the condition holds. */
    public static void await(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("never: " + what);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }

    /** Whether a shown text view under root holds the text. */
    public static boolean shows(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (root instanceof TextView) {
            return ((TextView) root).getText().toString().contains(text);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (shows(((ViewGroup) root).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Runs the looper until the activity shows the text. */
    public static void awaitShown(Activity activity, String text) throws Exception {
        await("\"" + text + "\" shown", () -> shows(activity.getWindow().getDecorView(), text));
    }

    /** The ids the server keeps under a relation (people.follows, people.friends...) for a person. */
    @SuppressWarnings("unchecked")
    public static List<String> relation(StubServer server, String key, String userId) {
        return ((Map<String, List<String>>) server.state.get(key)).get(userId);
    }

    /** The last request the server got on that path, or null. */
    public static StubServer.Request last(StubServer server, String path) {
        StubServer.Request found = null;
        for (StubServer.Request r : server.requests) {
            if (r.path.equals(path)) {
                found = r;
            }
        }
        return found;
    }
}
