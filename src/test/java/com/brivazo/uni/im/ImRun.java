package com.brivazo.uni.im;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brivazo.manager.UploadManager;
import com.brivazo.stubserver.ImRoutes;
import com.brivazo.stubserver.StubServer;
import com.brivazo.stubserver.TlsFront;
import com.brivazo.uni.EarlierRun;
import com.brivazo.uni.app.StartDriver;
import com.brivazo.uni.user.data.login.UniLoginData;
import com.brivazo.uni.user.manager.ProfileManager;
import com.brivazo.uni.user.manager.UniUserManager;
import com.google.gson.Gson;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.function.BooleanSupplier;

/**
 * What the IM tests share: both stand-ins up (the HTTP one, whose fixed https hosts are reached as
 * plain http through the proxy setting, and the IM socket server it starts), a signed-in user, and
 * waiting on the main looper for what the IM threads deliver.
 */
public final class ImRun {
    private static final String APP_HOST = "http://www.appsite.example";

    private ImRun() {
    }

    public static StubServer startServer() throws Exception {
        StubServer server = new StubServer().start();
        StartDriver.pointAppAt(APP_HOST, Integer.parseInt(server.baseUrl().replaceFirst(".*:", "")));
        TlsFront.install(server);
        EarlierRun.seed();
        // The process outlives each test's app: a user an earlier test left signed in is signed
        // out, and the iauth call that user's app start sent is no longer waited for (a pending
        // one drops the next login).
        if (UniUserManager.getInstance().isLogin()) {
            UniUserManager.getInstance().logoutComplete();
        }
        Field pending = IMEntrance.class.getDeclaredField("isRequestIMUid");
        pending.setAccessible(true);
        pending.set(IMEntrance.getInstance(), false);
        return server;
    }

    /**
     * Opens the screen the manifest gives the link; it is destroyed at stop (StartDriver.endRun), so
     * that it no longer hears the bus (which the process keeps) in a later test.
     */
    public static Activity open(String link) {
        return open(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
    }

    /** Opens the screen the intent resolves to, as open(link) does. */
    public static Activity open(Intent intent) {
        try {
            return new StartDriver().start(intent);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Closes the screens, signs out, which stops IM, and stops the stand-ins. */
    public static void stop(StubServer server) throws ReflectiveOperationException {
        StartDriver.endRun();
        server.stop();
        TlsFront.uninstall();
        StartDriver.clearProxy();
        // The statistics this app sent are its own: the next test's app starts with an upload
        // manager that has sent nothing yet, as a new process would.
        EarlierRun.forget("sInstance", UploadManager.class);
    }

    public static ImRoutes.State im(StubServer server) {
        return ImRoutes.state(server);
    }

    /** Signs in as the seed's user, as the login screen would; IM starts from the login. */
    public static void signIn(String userId, String sign) {
        UniUserManager.getInstance().loginComplete(new Gson().fromJson(
                "{\"result\":{\"userId\":\"" + userId + "\",\"sign\":\"" + sign + "\",\"imSign\":\"" + sign + "\"}}",
                UniLoginData.class));
    }

    /** Runs the main looper, in real time as well, until the condition holds. */
    public static void await(String what, BooleanSupplier condition) throws InterruptedException {
        if (!holds(condition)) {
            throw new AssertionError("no " + what);
        }
    }

    private static boolean holds(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        return true;
    }

    /**
     * Signs in as the daren 10001, with the profile the Mine tab keeps, and waits until IM has
     * logged in and synced the sessions.
     */
    public static void signInAndSync(ImRoutes.State im) throws InterruptedException {
        signIn("10001", "sign-10001-1");
        UniUserManager.getInstance().setIdentity(1);
        ProfileManager.getInstance().getHotLatestProfile(null);
        await("IM login", () -> im.server.isOnline("im10001") && im.server.received.contains("12/3")
                && ProfileManager.getInstance().getHotProfile().getResult().getUser() != null);
    }

    /** The shown text view under the activity's content that holds the text, once it shows. */
    public static TextView text(Activity activity, String text) throws InterruptedException {
        TextView[] found = new TextView[1];
        if (!holds(() -> (found[0] = shown(activity.getWindow().getDecorView(), text, null)) != null)) {
            Set<String> seen = new LinkedHashSet<>();
            shown(activity.getWindow().getDecorView(), text, seen);
            throw new AssertionError("no \"" + text + "\" among " + seen);
        }
        return found[0];
    }

    /** Whether a shown text view under the activity's content holds the text now. */
    public static boolean shows(Activity activity, String text) {
        return shown(activity.getWindow().getDecorView(), text, null) != null;
    }

    /** The shown text view under root that holds the text; the texts looked at go to seen. */
    private static TextView shown(View root, String text, Set<String> seen) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView) {
            String shownText = ((TextView) root).getText().toString();
            if (seen != null) {
                seen.add(shownText);
            }
            return shownText.contains(text) ? (TextView) root : null;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = shown(((ViewGroup) root).getChildAt(i), text, seen);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Scrolls the list up from its end, again while rows arrive, until a shown row holds the text. */
    public static void scrollTo(Activity activity, RecyclerView list, String text) throws InterruptedException {
        Set<String> seen = new LinkedHashSet<>();
        if (!holds(() -> {
            for (int i = list.getAdapter().getItemCount() - 1; i >= 0 && !shows(activity, text); i--) {
                list.scrollToPosition(i);
                shadowOf(Looper.getMainLooper()).idle();
                shown(list, text, seen);
            }
            return shows(activity, text);
        })) {
            throw new AssertionError("no row with \"" + text + "\" among " + seen);
        }
    }

    /** The row of a list whose text view holds the text: the view the row's listeners are on. */
    public static View row(TextView text) {
        return (View) text.getParent();
    }
}
