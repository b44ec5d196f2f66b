/*
 * Checks that StarRecommendView, bound a second time with fewer images, leaves no cover from the
 * earlier data visible.
 */
package com.brivazo.uni.biz.widget.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Activity;
import android.view.View;

import com.brivazo.uni.biz.R;
import com.brivazo.uni.biz.data.discover.Album;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class StarRecommendViewTest {

    /**
     * Builds a StarInfo whose image list holds the given URLs in order.
     */
    private static Album.StarInfo star(String... imgs) {
        Album.StarInfo info = new Album.StarInfo();
        info.getImgs().addAll(Arrays.asList(imgs));
        return info;
    }

    /** A card rebound to a user with one image shows no cover left from the user before. */
    @Test
    public void reboundCardHidesCoversTheNewUserLacks() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        StarRecommendView card = new StarRecommendView(activity);
        card.setData(star("https://img.test/a1.jpg", "https://img.test/a2.jpg", "https://img.test/a3.jpg"));

        // Rebinds the same view with one image; the first cover shows it, and the other two must
        // not stay visible.
        card.setData(star("https://img.test/b1.jpg"));

        assertEquals(View.VISIBLE, card.findViewById(R.id.u_biz_cover1).getVisibility());
        // assertNotEquals lets a cover be either GONE or INVISIBLE.
        assertNotEquals(View.VISIBLE, card.findViewById(R.id.u_biz_cover2).getVisibility());
        assertNotEquals(View.VISIBLE, card.findViewById(R.id.u_biz_cover3).getVisibility());
    }
}
