/*
 * Opens the brand wall by its link, waits for the grid to fill, taps one brand and follows the
 * intent it starts into the cases screen. The server rule records each request, so the last
 * assertion can check the userId that the cases screen sent.
 */
package com.brivazo.uni.biz.activity.cooperation.brand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.ListView;

import com.brivazo.uni.app.StartDriver;
import com.brivazo.uni.biz.R;
import com.brivazo.uni.biz.activity.cooperation.CircularScreens;
import com.brivazo.uni.biz.widget.UniListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/**
 * The brand wall and cooperation cases: the wall lists the brands, and a brand leads to
 * its own cases.
 */
@RunWith(RobolectricTestRunner.class)
public class BrandWallActTest {
    @Rule
    public final CircularScreens.Server server = new CircularScreens.Server();
    private final StartDriver driver = new StartDriver();

    @Test
    public void wallListsBrandsAndABrandOpensItsCases() throws Exception {
        Activity wall = driver.start(new Intent(Intent.ACTION_VIEW, Uri.parse("uni://brandWall")));
        // The grid fills asynchronously, so this polls for up to 10000 ms until the last expected
        // name shows. The containsAll check below then runs against a grid that has content.
        assertTrue(driver.runUntil(() -> CircularScreens.texts(wall.findViewById(R.id.u_biz_gridview))
                .contains("初见"), 10000));
        assertTrue(CircularScreens.texts(wall.findViewById(R.id.u_biz_gridview)).containsAll(
                Arrays.asList("青木", "山川", "初见")));

        CircularScreens.tap(wall.findViewById(R.id.u_biz_gridview), "青木");
        // Robolectric does not launch the screen on a tap. The started intent is taken from the
        // application's shadow and started by hand below.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("uni://cooperationCaseAct?userId=b1", next.getDataString());

        Activity cases = driver.start(next);
        ListView list = ((UniListView) cases.findViewById(R.id.u_biz_brand_list)).getRefreshableView();
        // The adapter stays null until the first response is bound, so it is null-checked before
        // the count is compared with 2.
        assertTrue(driver.runUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2, 10000));
        assertEquals(cases.getString(R.string.u_biz_brand_case), cases.getTitle().toString());
        assertEquals("b1", server.requests("/app/cooperation/v1/brand/brandcase").get(0).param("userId"));
    }
}
