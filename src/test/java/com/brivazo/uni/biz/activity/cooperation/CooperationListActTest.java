/*
 * Opens a category list by circularType and title, then m1's organiser list, and checks the
 * circular texts each shows. The category list must leave out a circular the organiser list shows.
 * The organiser list's request must carry the user id and circularStatus 0.
 */
package com.brivazo.uni.biz.activity.cooperation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.brivazo.stubserver.StubServer;
import com.brivazo.uni.app.StartDriver;
import com.brivazo.uni.biz.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/**
 * Browsing circulars: a category's list shows that category's circulars only, and an
 * organiser's list shows every circular the organiser published.
 */
@RunWith(RobolectricTestRunner.class)
public class CooperationListActTest {
    @Rule
    public final CircularScreens.Server server = new CircularScreens.Server();
    private final StartDriver driver = new StartDriver();

    @Test
    public void categoryAndOrganiserLists() throws Exception {
        Activity shoot = driver.start(new Intent(Intent.ACTION_VIEW,
                Uri.parse("uni://cooperationList?circularType=1&title=拍摄通告")));
        // The screen title comes from the title parameter in the link.
        assertEquals("拍摄通告", shoot.getTitle().toString());
        assertTrue(driver.runUntil(() -> texts(shoot).contains("夏季新品棚拍招模特"), 10000));
        assertFalse(texts(shoot).contains("新品口红种草推广"));

        // This test does not log in; the organiser list is opened by user id alone.
        Activity org = driver.start(new Intent(Intent.ACTION_VIEW, Uri.parse("uni://orgCircularList?userId=m1")));
        assertTrue(driver.runUntil(() -> texts(org).contains("品牌周年庆走秀"), 10000));
        assertTrue(texts(org).containsAll(Arrays.asList("夏季新品棚拍招模特", "新品口红种草推广")));
        StubServer.Request byUser = server.requests("/app/user/v10/user/circulars").get(0);
        assertEquals("m1", byUser.param("userId"));
        // The request asks with circularStatus 0, and the list then shows circulars from both
        // categories.
        assertEquals("0", byUser.param("circularStatus"));
    }

    /**
     * Reads only the circular list's visible texts, so other texts on the screen cannot match.
     */
    private static List<String> texts(Activity activity) {
        return CircularScreens.texts(activity.findViewById(R.id.u_biz_cooperation_circular_list));
    }
}
