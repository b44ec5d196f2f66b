package com.brivazo.uni.biz.activity.profile;

import static com.brivazo.uni.biz.activity.profile.PeopleRun.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.widget.TextView;

import com.brivazo.uni.biz.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A daren's profile (job C2, uni://darenhome?userId=): the header shows the person the server
 * gives, and unfollowing from it reaches the server and flips the follow button; the works list
 * (uni://worksfeedslist) shows the daren's works.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonProfileActTest {
    @Rule
    public final PeopleRun.Stand stand = new PeopleRun.Stand("10001");

    @Test
    public void profileShowsDarenAndUnfollowFlipsButton() throws Exception {
        Activity profile = PeopleRun.open("uni://darenhome?userId=10002");
        TextView name = profile.findViewById(R.id.uname);
        await("profile shown", () -> "阿远".contentEquals(name.getText()));
        TextView follow = profile.findViewById(R.id.following_her);
        assertEquals("已关注", follow.getText().toString());
        assertEquals("粉丝2", ((TextView) profile.findViewById(R.id.u_biz_person_profile_header_fans)).getText().toString());

        follow.performClick();
        await("unfollowed", () -> "关注".contentEquals(follow.getText()));
        assertEquals("10002", stand.last("/app/social/v1/follow/unfollow").param("userId"));
        assertFalse(PeopleRun.relation(stand.server, "people.follows", "10001").contains("10002"));
    }

    @Test
    public void worksListShowsTheDarensWorks() throws Exception {
        Activity works = PeopleRun.open("uni://worksfeedslist?userId=10002&uname=阿远");
        PeopleRun.awaitShown(works, "外滩夜拍");
    }
}
