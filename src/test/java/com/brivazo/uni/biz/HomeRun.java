package com.brivazo.uni.biz;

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

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * What the home, hot and discover screens' tests share: the stand-in server the app reaches, the
 * screen a uni:// link opens, and waiting for the answers to show.
 */
public final class HomeRun {
    private HomeRun() {
    }

    public static StubServer startServer() throws Exception {
        StubServer server = new StubServer().start();
        StartDriver.pointAppAt(server);
        EarlierRun.seed();
        return server;
    }

    /** Closes the test's screens, signs out and stops the server, as the process outlives the test. */
    public static void stop(StubServer server) {
        StartDriver.endRun();
        server.stop();
        StartDriver.clearProxy();
    }

    /** Signs in as the seed's user 10001, as the login screen would. */
    public static void signIn() {
        UniUserManager.getInstance().loginComplete(new Gson().fromJson(
                "{\"result\":{\"userId\":\"10001\",\"uname\":\"小布\",\"sign\":\"sign-10001-1\"}}",
                UniLoginData.class));
    }

    /** Opens the screen the manifest gives the link. */
    public static Activity open(String link) throws Exception {
        return new StartDriver().start(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
    }

    /** Runs the main looper, in real time as the answers come from the network, until done. */
    public static void await(String what, BooleanSupplier done) throws InterruptedException {
        if (!new StartDriver().runUntil(done, 10000)) {
            throw new AssertionError("timed out waiting for " + what);
        }
    }

    /** Runs the main looper until a shown text view under root holds the text. */
    public static TextView awaitText(View root, String text) throws InterruptedException {
        TextView[] found = new TextView[1];
        if (!new StartDriver().runUntil(() -> (found[0] = shown(root, text)) != null, 10000)) {
            List<String> shown = new ArrayList<>();
            texts(root).forEach(view -> shown.add(view.getText().toString()));
            throw new AssertionError("no \"" + text + "\" among " + shown);
        }
        return found[0];
    }

    private static TextView shown(View root, String text) {
        for (TextView view : texts(root)) {
            if (view.getText().toString().contains(text)) {
                return view;
            }
        }
        return null;
    }

    /** The text views under root that are shown. */
    public static List<TextView> texts(View root) {
        List<TextView> found = new ArrayList<>();
        if (root.getVisibility() != View.VISIBLE) {
            return found;
        }
        if (root instanceof TextView) {
            found.add((TextView) root);
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(texts(((ViewGroup) root).getChildAt(i)));
            }
        }
        return found;
    }

    /** Runs the main looper until the server has answered the path. */
    public static StubServer.Request awaitRequest(StubServer server, String path) throws InterruptedException {
        StubServer.Request[] found = new StubServer.Request[1];
        await("a call to " + path, () -> (found[0] = server.requests.stream()
                .filter(r -> r.path.equals(path)).findFirst().orElse(null)) != null);
        return found[0];
    }
}
