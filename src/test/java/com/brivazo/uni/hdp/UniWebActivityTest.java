/*
 * Opens pages from the class's server in UniWebActivity and checks several behaviours: the loaded
 * URL and the toolbar title, finishing when no link is given, the bar colour chosen by a query
 * flag, the navigation plugin's calls, and how followed links are routed. The title and link
 * decisions are triggered by calling the shadow's WebChromeClient and WebViewClient directly with
 * chosen values. page.started and page.lastScript report what the container started or ran.
 */
package com.brivazo.uni.hdp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.brivazo.uni.EarlierRun;
import com.brivazo.uni.basebiz.welcome.data.WelcomeBaseData;
import com.brivazo.uni.basebiz.welcome.manager.WelcomeManager;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The hybrid page: a link in the app's data opens the stand-in's page in the HDP container, which
 * shows the page's title; the page sets the navigation bar, opens the app's screens and closes,
 * and the links it follows open app screens or stay within the whitelist.
 */
@RunWith(RobolectricTestRunner.class)
public class UniWebActivityTest extends HdpServerCase {
    @Test
    public void linkOpensThePageWithItsTitle() throws Exception {
        // A query parameter is added so the test can check that the loaded URL keeps it.
        String url = server.baseUrl() + "/h5/event/summer.html";
        HdpPage page = HdpPage.open(url + "?item=1");
        UniWebActivity act = (UniWebActivity) page.activity;
        Uri shown = Uri.parse(page.webView.getUrl());
        // Stripping the query from the loaded URL must give back the page URL, so the link is
        // loaded as given.
        assertEquals(url, page.webView.getUrl().replaceFirst("\\?.*", ""));
        assertEquals("1", shown.getQueryParameter("item"));

        // The title is taken from the served HTML with a DOTALL regex and fed to onReceivedTitle
        // by hand. The toolbar must then show it unchanged.
        String html = HdpPage.fetch(page.webView.getUrl());
        String title = html.replaceFirst("(?s).*<title>(.*)</title>.*", "$1");
        assertEquals("夏日招募 · 合作品牌", title);
        shadowOf((WebView) page.webView).getWebChromeClient().onReceivedTitle(page.webView, title);
        assertEquals(title, act.getToolbar().getTitle().toString());
    }

    @Test
    public void screenOpenedWithoutALinkCloses() throws Exception {
        // The intent below has no data, and the activity is expected to start finishing during
        // create.
        EarlierRun.seed();
        ActivityController<UniWebActivity> screen = Robolectric.buildActivity(UniWebActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UniWebActivity.class)).create();
        // isFinishing is read before destroy, and the assertion checks that stored value.
        boolean closes = screen.get().isFinishing();
        screen.destroy();
        assertTrue(closes);
    }

    @Test
    public void themeFlagColoursTheBar() throws Exception {
        // _uniwv=1 in the query selects the coloured bar. Its background must be a ColorDrawable
        // of u_base_biz_tiffany_color.
        HdpPage page = open("/h5/event/summer.html?_uniwv=1");
        ColorDrawable bar = (ColorDrawable) ((UniWebActivity) page.activity).getToolbar().getBackground();
        assertEquals(page.activity.getResources().getColor(R.color.u_base_biz_tiffany_color), bar.getColor());
    }

    @Test
    public void navigationBarOpensAndClosesScreens() throws Exception {
        HdpPage page = open("/h5/event/summer.html");
        UniWebActivity act = (UniWebActivity) page.activity;
        page.call("navigation", "setCenterItemTitle", "报名");
        assertEquals("报名", act.getToolbar().getTitle().toString());

        page.call("navigation", "setRightTitle", "规则");
        // setRightTitle puts an item first in the toolbar menu. Selecting that item must run the
        // rightButton document event as a javascript: URL.
        MenuItem rules = act.getToolbar().getMenu().getItem(0);
        assertEquals("规则", rules.getTitle().toString());
        act.onOptionsItemSelected(rules);
        assertEquals("javascript:cordova.fireDocumentEvent('rightButton')", page.lastScript());

        page.call("navigation", "pushWindow", "uni://hotList?cate=101");
        assertEquals("uni://hotList?cate=101", page.started());
        page.call("navigation", "popToRoot");
        assertEquals("uni://home", page.started());
        page.call("navigation", "popWindow");
        assertTrue(act.isFinishing());
    }

    @Test
    public void followedLinksOpenAppScreensOrStayWhitelisted() throws Exception {
        HdpPage page = open("/h5/event/summer.html");
        WebViewClient client = shadowOf((WebView) page.webView).getWebViewClient();

        // false keeps the URL in the WebView, which is the case for the whitelisted m.app.example.
        // true means the URL was taken over: elsewhere.example is refused without starting any
        // screen.
        assertFalse(client.shouldOverrideUrlLoading(page.webView, "https://m.app.example/h5/rules.html"));
        assertTrue(client.shouldOverrideUrlLoading(page.webView, "http://elsewhere.example/ad.html"));
        assertNull(page.started());

        assertTrue(client.shouldOverrideUrlLoading(page.webView, "uni://hotList?popself=1"));
        assertEquals(Uri.parse("uni://hotList?popself=1"), Uri.parse(page.started()));
        assertTrue(page.activity.isFinishing());
    }

    @Test
    public void hostFromTheServersWhitelistStaysInThePage() throws Exception {
        // Hosts from the welcome data's whiteUrls extend the whitelist, so a subdomain of the
        // entry re.example stays in the page.
        WelcomeManager.getInstance().setWelcomeBaseData(new Gson().fromJson(
                "{\"result\":{\"whiteUrls\":[\"re.example\"]}}", WelcomeBaseData.class));
        try {
            HdpPage page = open("/h5/event/summer.html");
            WebViewClient client = shadowOf((WebView) page.webView).getWebViewClient();
            assertFalse(client.shouldOverrideUrlLoading(page.webView, "https://www.re.example/h5/join.html"));
        } finally {
            // The welcome data lives in a singleton, so it is reset even when the assertion fails.
            // Otherwise later tests would inherit the extra host.
            WelcomeManager.getInstance().setWelcomeBaseData(new WelcomeBaseData());
        }
    }
}
