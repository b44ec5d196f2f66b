/*
 * Checks that HotMineView, after its cover is set for one twitter id, does not report a different
 * id as being in its cover.
 */
package com.brivazo.uni.biz.widget.mine;

import static org.junit.Assert.assertFalse;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The mine page's cover strip.
 */
@RunWith(RobolectricTestRunner.class)
public class HotMineViewTest {

    @Test
    public void twitterNotAmongTheCoversIsNotInCover() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HotMineView mine = new HotMineView(activity);
        mine.updateCover("http://img.example/cover.jpg", "101");

        // "202" differs from the "101" that the cover was set with.
        assertFalse(mine.isTwitterInCover("202"));
    }
}
