package com.brivazo.uni.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import com.brivazo.stubserver.StubServer;
import com.brivazo.uni.basebiz.common.utils.UniPermissionUtil;
import com.brivazo.uni.user.manager.UniUserManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Runs the app in Robolectric the way a device would: points the app's API bases at the stand-in
 * server, grants the permissions the launcher asks for, starts the launcher activity and then
 * each activity the running one starts, resolved through the manifest.
 */
public class StartDriver {
    private static final List<ActivityController<? extends Activity>> STARTED = new ArrayList<>();
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The API bases the code reads (the static API_BASE fields); calls to fixed hosts reach the
     * server as the JVM's HTTP proxy.
     */
    public static void pointAppAt(String baseUrl, int port) {
        com.brivazo.uni.biz.util.UniConst.API_BASE = baseUrl;
        com.brivazo.uni.basebiz.UniConst.API_BASE = baseUrl;
        com.brivazo.uni.base.utils.UniConst.API_BASE = baseUrl;
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
        // Classes that built their URLs from an earlier test's server (static fields) reach this
        // one through the proxy as well: no host bypasses it, 127.0.0.1 included.
        System.setProperty("http.nonProxyHosts", "");
    }

    public static void pointAppAt(StubServer server) {
        pointAppAt(server.baseUrl(), Integer.parseInt(server.baseUrl().replaceFirst(".*:", "")));
    }

    public static void clearProxy() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        System.clearProperty("http.nonProxyHosts");
    }

    /**
     * Ends what a test left in the process, which outlives each test's app: the screens this
     * test's app started here are destroyed (so they no longer hear the process-wide buses and
     * listeners) and the signed-in user signs out.
     */
    public static void endRun() {
        for (ActivityController<? extends Activity> controller : STARTED) {
            if (controller.get().getApplication() == RuntimeEnvironment.getApplication()
                    && !controller.get().isDestroyed()) {
                controller.close();
            }
        }
        forgetRun();
    }

    /**
     * At a test class's end, where its tests' screens went with their tests and can't be closed:
     * they are forgotten, and the signed-in user signs out.
     */
    public static void forgetRun() {
        STARTED.clear();
        if (UniUserManager.getInstance().isLogin()) {
            UniUserManager.getInstance().logoutComplete();
        }
    }

    public void grantStartPermissions() {
        shadowOf(app).grantPermissions(UniPermissionUtil.basicNeededPermission);
    }

    public Intent launcherIntent() {
        return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    }

    /** Creates, starts and resumes the activity the manifest resolves the intent to. */
    public Activity start(Intent intent) throws ClassNotFoundException {
        ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
        if (info == null) {
            throw new IllegalStateException("no activity for " + intent);
        }
        Class<? extends Activity> cls = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent);
        STARTED.add(controller);
        return controller.setup().get();
    }

    /**
     * Runs the main looper, in real time as well so answers from the network threads arrive, until
     * some activity starts another one; null when none does within the timeout.
     */
    public Intent awaitNextStarted(long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(20);
        }
        return null;
    }

    /** Runs the main looper, in real time as well, until the condition holds; false on timeout. */
    public boolean runUntil(java.util.function.BooleanSupplier condition, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        return true;
    }

    /** Runs the main looper for the given real time. */
    public void run(long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }
}
