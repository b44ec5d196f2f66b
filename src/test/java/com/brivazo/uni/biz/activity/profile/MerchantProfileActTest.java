package com.brivazo.uni.biz.activity.profile;

import static com.brivazo.uni.biz.activity.profile.PeopleRun.awaitShown;

import android.app.Activity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A merchant's or organisation's profile (uni://merchanthome?userId=): its name, its
 * circulars and its members as the server gives them.
 */
@RunWith(RobolectricTestRunner.class)
public class MerchantProfileActTest {
    @Rule
    public final PeopleRun.Stand stand = new PeopleRun.Stand("10001");

    @Test
    public void profileShowsNameCircularsAndMembers() throws Exception {
        Activity profile = PeopleRun.open("uni://merchanthome?userId=20002");
        awaitShown(profile, "晨光传媒");
        awaitShown(profile, "秋冬女装平面拍摄");
        awaitShown(profile, "阿远");
    }
}
