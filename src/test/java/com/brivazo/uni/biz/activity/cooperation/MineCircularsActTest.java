/*
 * Logs in as merchant m1, opens the circular list link and checks the title against a string
 * resource. It then waits until one circular's text shows, checks that the other circulars are
 * listed, and looks for a request of m1 with circularStatus 0.
 */
package com.brivazo.uni.biz.activity.cooperation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.brivazo.uni.app.StartDriver;
import com.brivazo.uni.biz.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/**
 * My circulars: a merchant's list opens on all of the merchant's circulars, whatever
 * their state.
 */
@RunWith(RobolectricTestRunner.class)
public class MineCircularsActTest {
    @Rule
    public final CircularScreens.Server server = new CircularScreens.Server();
    private final StartDriver driver = new StartDriver();

    @Test
    public void merchantSeesOwnCirculars() throws Exception {
        CircularScreens.logIn("m1", 2);
        Activity mine = driver.start(new Intent(Intent.ACTION_VIEW, Uri.parse("uni://circularlist")));
        assertEquals(mine.getString(R.string.u_biz_my_circulars), mine.getTitle().toString());
        assertTrue(driver.runUntil(() -> CircularScreens.texts(mine.getWindow().getDecorView())
                .contains("品牌周年庆走秀"), 10000));
        List<String> texts = CircularScreens.texts(mine.getWindow().getDecorView());
        // The list is passed as the message, so a failure shows what the screen listed.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("夏季新品棚拍招模特", "新品口红种草推广")));

        // anyMatch is used because more than one request may reach this path; a match needs m1 as
        // _uid together with circularStatus 0.
        assertTrue(server.requests("/app/user/v10/user/circulars").stream()
                .anyMatch(r -> "0".equals(r.param("circularStatus")) && "m1".equals(r.param("_uid"))));
    }
}
