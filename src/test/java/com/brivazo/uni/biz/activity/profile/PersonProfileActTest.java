/*
 * Covers a daren's profile header and works list, signed in as 10001. The header test waits for
 * the name and checks the follow button and fan count. It then clicks to unfollow and checks the
 * button text, the unfollow request and the server's follow state. The works test waits for a
 * work's title, taps it and builds the started intent into DynamicFeedsDetailAct, which must show
 * the same title.
 */
package com.brivazo.uni.biz.activity.profile;

import static com.brivazo.uni.biz.activity.profile.PeopleRun.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import com.brivazo.uni.app.StartDriver;
import com.brivazo.uni.biz.R;
import com.brivazo.uni.biz.activity.cooperation.CircularScreens;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A daren's profile (uni://darenhome?userId=): the header shows the person the server
 * gives, and unfollowing from it reaches the server and flips the follow button; the works list
 * (uni://worksfeedslist) shows the daren's works, and a work opens its detail.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonProfileActTest {
    /**
     * 10001 starts out following 10002 in the seed, which is why the button first reads as
     * followed.
     */
    @Rule
    public final PeopleRun.Stand stand = new PeopleRun.Stand("10001");

    @Test
    public void profileShowsDarenAndUnfollowFlipsButton() throws Exception {
        Activity profile = PeopleRun.open("uni://darenhome?userId=10002");
        TextView name = profile.findViewById(R.id.uname);
        // contentEquals compares the CharSequence directly, and the await covers the name arriving
        // after the page opens.
        await("profile shown", () -> "阿远".contentEquals(name.getText()));
        TextView follow = profile.findViewById(R.id.following_her);
        assertEquals("已关注", follow.getText().toString());
        assertEquals("粉丝2", ((TextView) profile.findViewById(R.id.u_biz_person_profile_header_fans)).getText().toString());

        follow.performClick();
        await("unfollowed", () -> "关注".contentEquals(follow.getText()));
        assertEquals("10002", stand.last("/app/social/v1/follow/unfollow").param("userId"));
        // relation reads the server's state, showing the unfollow changed the server and not only
        // the button.
        assertFalse(PeopleRun.relation(stand.server, "people.follows", "10001").contains("10002"));
    }

    @Test
    public void worksListShowsTheDarensWorksAndOpensOne() throws Exception {
        // uname is passed in the link along with the userId.
        Activity works = PeopleRun.open("uni://worksfeedslist?userId=10002&uname=阿远");
        PeopleRun.awaitShown(works, "春季新品拍摄花絮");
        CircularScreens.tap(works.getWindow().getDecorView(), "春季新品拍摄花絮");
        // The tap only records the intent, so the detail activity is built from it here.
        Activity detail = new StartDriver().start(shadowOf(works).getNextStartedActivity());
        assertEquals(DynamicFeedsDetailAct.class, detail.getClass());
        PeopleRun.awaitShown(detail, "春季新品拍摄花絮");
    }
}
