package com.brivazo.uni.biz.activity.cooperation;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brivazo.stubserver.StubServer;
import com.brivazo.uni.EarlierRun;
import com.brivazo.uni.app.StartDriver;
import com.brivazo.uni.user.data.login.UniLoginData;
import com.brivazo.uni.user.manager.UniUserManager;
import com.google.gson.Gson;

import org.junit.rules.ExternalResource;

import java.util.ArrayList;
import java.util.List;

/**
 * For the circulars' screen tests: the stand-in server, the texts a screen shows, a tap on the
 * view showing a text, and a sign-in as the login SDK ends it.
 */
public final class CircularScreens {

    private CircularScreens() {
    }

    /** The texts of the visible text views under the view, in layout order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** Clicks the nearest view that listens for clicks, from the one showing the text upwards. */
    public static void tap(View root, String text) {
        View view = find(root, text);
        while (view != null && !view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        if (view == null) {
            throw new AssertionError("nothing to tap for " + text + " in " + texts(root));
        }
        view.performClick();
    }

    private static View find(View view, String text) {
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

    /**
     * A test's stand-in server: what an earlier run leaves, then the server up and the app
     * pointed at it; after the test, the user signed out and the server stopped.
     */
    public static class Server extends ExternalResource {
        private StubServer server;

        @Override
        protected void before() throws Exception {
            EarlierRun.seed();
            server = new StubServer().start();
            StartDriver.pointAppAt(server);
        }

        @Override
        protected void after() {
            StartDriver.endRun();
            server.stop();
            StartDriver.clearProxy();
        }

        /** The requests that reached the server on the path, oldest first. */
        public List<StubServer.Request> requests(String path) {
            List<StubServer.Request> out = new ArrayList<>();
            for (StubServer.Request r : server.requests) {
                if (r.path.equals(path)) {
                    out.add(r);
                }
            }
            return out;
        }
    }

    /** Signs the user in as the login screens do when the login answer comes back. */
    public static void logIn(String userId, int identity) {
        UniLoginData data = new Gson().fromJson("{\"result\":{\"userId\":\"" + userId + "\",\"uname\":\"u"
                + userId + "\",\"sign\":\"sign-" + userId + "\",\"identity\":" + identity + "}}", UniLoginData.class);
        UniUserManager.getInstance().loginComplete(data);
    }
}
