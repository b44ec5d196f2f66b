package com.brivazo.uni.hdp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsPromptResult;
import android.webkit.WebView;

import com.brivazo.stubserver.StubServer;
import com.brivazo.uni.EarlierRun;
import com.brivazo.uni.app.StartDriver;
import com.brivazo.uni.basebiz.common.utils.Uni2Act;
import com.brivazo.uni.user.data.login.UniLoginData;
import com.brivazo.uni.user.manager.UniUserManager;
import com.google.gson.Gson;

import org.apache.cordova.ExposedJsApi;
import org.json.JSONArray;
import org.robolectric.Robolectric;

import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import brivazo.impl.android.AndroidWebView;

/**
 * Plays a web page's part for the tests (Robolectric's WebView runs no script): opens a link as the
 * app's data does, takes the bridge secret as the page's script does, calls plugins through the
 * bridge object and reads the answers the app sends back to the page.
 */
public final class HdpPage {
    public static final String APP_HOST = "http://www.appsite.example";
    private static final Pattern ANSWER = Pattern.compile("cordova\\.callbackFromNative\\(\"([^\"]*)\",(true|false),\\d+,\\[(.*)\\],false\\);");

    public final Activity activity;
    public final AndroidWebView webView;
    private final ExposedJsApi bridge;
    private final int secret;
    private int nextId;

    private HdpPage(Activity activity) throws Exception {
        this.activity = activity;
        this.webView = find(activity.getWindow().getDecorView());
        this.bridge = (ExposedJsApi) shadowOf(webView).getJavascriptInterface("_cordovaNative");
        this.secret = Integer.parseInt(prompt("gap_init:0"));
    }

    /** The stand-in, reached at the app's own API host (through the HTTP proxy setting). */
    public static StubServer startServer() throws Exception {
        StubServer server = new StubServer().start();
        StartDriver.pointAppAt(APP_HOST, Integer.parseInt(server.baseUrl().replaceFirst(".*:", "")));
        return server;
    }

    /** Opens the link from a screen of the app, as a link in the app's data is opened. */
    public static HdpPage open(String link) throws Exception {
        EarlierRun.seed();
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Uni2Act.toUriAct(from, link);
        Intent started = shadowOf(from).getNextStartedActivity();
        return new HdpPage(new StartDriver().start(started));
    }

    /** Signs in as user 10001, as the login screen would. */
    public static void signIn() {
        UniUserManager.getInstance().loginComplete(new Gson().fromJson(
                "{\"result\":{\"userId\":\"10001\",\"uname\":\"小布\",\"sign\":\"sign-10001-1\"}}",
                UniLoginData.class));
    }

    /** Signs out, as the settings screen would. */
    public static void signOut() {
        UniUserManager.getInstance().logoutComplete();
    }

    /** The address of the screen the page started last. */
    public String started() {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : String.valueOf(intent.getData());
    }

    /** The page a screen already shows. */
    public static HdpPage of(Activity activity) throws Exception {
        return new HdpPage(activity);
    }

    /** The page as the web view would fetch it. */
    public static String fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** What the app answers to a prompt of the page's script. */
    public String prompt(String defaultValue) throws Exception {
        Class<?> receiverType = Class.forName("android.webkit.JsResult$ResultReceiver");
        Object receiver = Proxy.newProxyInstance(receiverType.getClassLoader(), new Class<?>[]{receiverType},
                (proxy, method, args) -> null);
        JsPromptResult result = (JsPromptResult) JsPromptResult.class.getConstructor(receiverType).newInstance(receiver);
        shadowOf((WebView) webView).getWebChromeClient().onJsPrompt(webView, webView.getUrl(), "", defaultValue, result);
        return (String) JsPromptResult.class.getMethod("getStringResult").invoke(result);
    }

    /** Calls service.action(args) as window.hdp.invoke would; the call's callback id. */
    public String call(String service, String action, Object... args) throws Exception {
        String callbackId = service + (++nextId);
        bridge.exec(secret, service, action, callbackId, new JSONArray(args).toString());
        idle();
        return callbackId;
    }

    /** The answer the app sent for the call, waiting up to 10 s for one; null if none came. */
    public Answer answer(String callbackId) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            String js = shadowOf((WebView) webView).getLastEvaluatedJavascript();
            Matcher m = js == null ? null : ANSWER.matcher(js);
            if (m != null && m.matches() && m.group(1).equals(callbackId)) {
                return new Answer(Boolean.parseBoolean(m.group(2)), m.group(3));
            }
            idle();
            Thread.sleep(20);
        }
        return null;
    }

    /** The script the app last ran in the page as a javascript: address. */
    public String lastScript() {
        return shadowOf((WebView) webView).getLastLoadedUrl();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    private static AndroidWebView find(View view) {
        if (view instanceof AndroidWebView) {
            return (AndroidWebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                AndroidWebView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A plugin's answer: success or failure, and its message as JSON text. */
    public static final class Answer {
        public final boolean ok;
        public final String message;

        Answer(boolean ok, String message) {
            this.ok = ok;
            this.message = message;
        }

        @Override
        public String toString() {
            return (ok ? "OK " : "ERROR ") + message;
        }
    }
}
