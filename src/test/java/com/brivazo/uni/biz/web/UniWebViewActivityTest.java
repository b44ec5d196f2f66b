/*
 * Starts the web screen against the page server that HdpServerCase provides and wraps it in an
 * HdpPage to drive it. openScreen resets the preferences and the welcome singleton before each
 * start. The tests feed the WebViewClient's start and finish callbacks and read the script last
 * run on the page, check how UrlHelper rebuilds a link, and, while signed out, call plugins
 * through the page and read their answers, the screens they start, toasts and dialogs.
 */
package com.brivazo.uni.biz.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.util.Base64;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.brivazo.uni.EarlierRun;
import com.brivazo.uni.basebiz.welcome.manager.WelcomeManager;
import com.brivazo.uni.hdp.HdpPage;
import com.brivazo.uni.hdp.HdpServerCase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The Cordova web screen (started with the page's address): once the page has loaded it hides the
 * progress, takes the page's title and puts the bridge script into the page; its plugins answer
 * through the bridge.
 */
@RunWith(RobolectricTestRunner.class)
public class UniWebViewActivityTest extends HdpServerCase {
    private static HdpPage openScreen() throws Exception {
        EarlierRun.seed();
        // A new process: no start-up data (its white hosts) in memory from an earlier test's start.
        EarlierRun.forget("mInstance", WelcomeManager.class);
        // The address is passed as the url extra and points at the test server's help page.
        Intent intent = new Intent().putExtra("url", server.baseUrl() + "/h5/help/index.html");
        return HdpPage.of(Robolectric.buildActivity(UniWebViewActivity.class, intent).setup().get());
    }

    @Test
    public void loadedPageGetsTheBridgeScript() throws Exception {
        HdpPage page = openScreen();
        UniWebViewActivity act = (UniWebViewActivity) page.activity;
        assertEquals(server.baseUrl() + "/h5/help/index.html", page.webView.getUrl());

        // The client's callbacks are called by hand to move the screen through page start and page
        // finish.
        WebViewClient client = shadowOf((WebView) page.webView).getWebViewClient();
        client.onPageStarted(page.webView, page.webView.getUrl(), null);
        assertTrue(act.isProgressShowing());
        client.onPageFinished(page.webView, page.webView.getUrl());
        // Lets the work queued by onPageFinished run before the progress and the script are
        // checked.
        HdpPage.idle();
        assertFalse(act.isProgressShowing());
        assertFalse(act.isFirstStart);
        // (?s) lets the dot match line ends, so the whole script is replaced by the argument of
        // atob, which is then Base64-decoded as UTF-8 and searched.
        String injected = page.lastScript().replaceFirst("(?s).*atob\\('([^']*)'\\).*", "$1");
        assertTrue(new String(Base64.decode(injected, Base64.DEFAULT), "UTF-8").contains("window.hdp"));
    }

    @Test
    public void rebuiltAddressKeepsTheQueryOfTheLink() throws Exception {
        HdpPage page = openScreen();
        // A link whose query holds a pipe, which URL takes but URI conversion refuses.
        String url = UrlHelper.makeUrl(page.activity, "http://m.app.example/h5/help/index.html?ids=3|5&from=home", null);
        // The pipe must come out percent-encoded as %7C, and the other parameter must still be
        // present.
        assertTrue(url, url.contains("ids=3%7C5"));
        assertTrue(url, url.contains("from=home"));
    }

    @Test
    public void pluginsAnswerThePage() throws Exception {
        // Signed out first, so the user call fails and the image call opens login.
        HdpPage.signOut();
        HdpPage page = openScreen();
        UniWebViewActivity act = (UniWebViewActivity) page.activity;
        page.call("navigation", "setCenterItemTitle", "帮助中心");
        assertEquals("帮助中心", act.getToolbar().getTitle().toString());
        page.call("navigation", "pushWindow", "uni://hotList");
        assertEquals("uni://hotList", page.started());

        assertFalse(page.answer(page.call("user", "getUserInfo")).ok);
        HdpPage.Answer image = page.answer(page.call("image", "imageUpdate", "0", "", false));
        assertFalse(image.ok);
        // The signed-out image upload is refused and opens the login chooser instead.
        assertEquals("uni://login", page.started());
        HdpPage.Answer twitter = page.answer(page.call("twitter", "postTwitter", "{\"twitterContent\":\"帮助\"}"));
        // The message is passed to assertTrue, so a failure shows the whole reply.
        assertTrue(twitter.message, !twitter.ok && twitter.message.contains("\"errorCode\":\"1\""));

        page.call("progress", "showProgress");
        assertTrue(act.isProgressShowing());
        page.call("notification", "tips", "已复制");
        assertEquals("已复制", ShadowToast.getTextOfLatestToast());
        assertTrue(page.answer(page.call("device", "getDeviceInfo")).message.contains("\"platform\":\"android\""));

        page.call("share", "shareItem", "{\"title\":\"帮助中心\",\"text\":\"常见问题\",\"link\":\"http://share.example/help\"}");
        // Sharing answers by showing a dialog.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
