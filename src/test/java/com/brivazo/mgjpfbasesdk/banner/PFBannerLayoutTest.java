/*
 * Lays a PFBannerLayout full width in a vertical LinearLayout of a fresh Activity. It feeds the
 * banner a two-page banner parsed from JSON and lets the main looper run before reading the
 * pager's size or the indicator's dots. The tree is rebuilt before each test, so no state passes
 * between them.
 */
package com.brivazo.mgjpfbasesdk.banner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.brivazo.mgjpfbasesdk.banner.data.CommonBanner;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * The payment pages' banner: its pager, sized from the banner's w:h, and the indicator's dots.
 */
@RunWith(RobolectricTestRunner.class)
public class PFBannerLayoutTest {
    private PFBannerLayout banner;

    @Before
    public void page() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        banner = new PFBannerLayout(activity, null);
        content.addView(banner, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        activity.setContentView(content);
    }

    /**
     * Parses a 750 by 300 banner with two coloured pages and the indicator turned on; only the
     * ratio value changes between tests.
     */
    private static CommonBanner twoPages(int ratio) {
        return new Gson().fromJson("{\"w\":750,\"h\":300,\"ratio\":" + ratio + ",\"showPageIndicator\":true,"
                + "\"list\":[{\"bgColor\":\"#ff0000\"},{\"bgColor\":\"#00ff00\"}]}", CommonBanner.class);
    }

    private static void layOut() {
        // Runs 100 ms of queued main-looper work, so the layout pass and any posted steps finish
        // before sizes are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    @Test
    public void bannerSetBeforeItsFirstLayoutKeepsItsProportions() {
        banner.setData(twoPages(0));
        layOut();

        PFBannerPager pager = banner.getBannerPager();
        // Pager height follows the banner's w:h with integer math: a pager 1000 wide must be
        // 1000*300/750 = 400 high. The next check stops a zero-sized pager from passing as 0 = 0.
        assertEquals(pager.getWidth() * 300 / 750, pager.getHeight());
        assertTrue(pager.getHeight() > 0);
    }

    @Test
    public void newDataShowsOneDotPerPage() {
        banner.setData(twoPages(1));
        layOut();
        // A second setData with the same two pages must still give two dots; this assertion fails
        // if the indicator keeps the dots from the first call as well.
        banner.setData(twoPages(1));

        assertEquals(2, banner.getBannerIndicator().getChildCount());
    }
}
