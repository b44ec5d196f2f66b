package com.brivazo.uni.biz.activity.cooperation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.brivazo.stubserver.StubServer;
import com.brivazo.uni.app.StartDriver;
import com.brivazo.uni.biz.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/**
 * The applicant list: from a circular's detail, the sign-ups lead to the list of everyone
 * who signed up, as the server has them (a user of the people list by its name).
 */
@RunWith(RobolectricTestRunner.class)
public class ApplyListActTest {
    @Rule
    public final CircularScreens.Server server = new CircularScreens.Server();
    private final StartDriver driver = new StartDriver();

    @Before
    public void setUp() throws Exception {
        CircularScreens.logIn("m1", 2);
    }

    @Test
    public void signUpsLeadToTheApplicants() throws Exception {
        Activity detail = driver.start(new Intent(Intent.ACTION_VIEW, Uri.parse("uni://coopDetail?circularId=101")));
        // the sign-ups row is shown from the start; the circular shows once its detail is set
        View circular = detail.findViewById(R.id.u_biz_circular_view);
        assertTrue(driver.runUntil(() -> circular.getVisibility() == View.VISIBLE, 10000));
        View signUps = detail.findViewById(R.id.u_biz_enroll_star_view);
        assertEquals(View.VISIBLE, signUps.getVisibility());
        signUps.performClick();

        Activity list = driver.start(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        View rows = list.findViewById(R.id.u_biz_apply_list);
        assertTrue(driver.runUntil(() -> CircularScreens.texts(rows).containsAll(Arrays.asList("阿紫", "小满", "小禾")), 10000));
        StubServer.Request more = server.requests("/app/notice/v1/subject/getmoreavatars").get(0);
        assertEquals("101", more.param("circularId"));
        assertEquals("2", more.param("type"));
    }
}
