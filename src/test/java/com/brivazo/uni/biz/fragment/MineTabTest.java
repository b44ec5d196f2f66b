package com.brivazo.uni.biz.fragment;

import static com.brivazo.uni.biz.activity.profile.PeopleRun.awaitShown;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brivazo.uni.app.StartDriver;
import com.brivazo.uni.base.utils.BusUtil;
import com.brivazo.uni.biz.R;
import com.brivazo.uni.biz.activity.base.MainAct;
import com.brivazo.uni.biz.activity.profile.PeopleRun;
import com.brivazo.uni.biz.activity.publish.PublishAct;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The Mine tab of the main screen: a daren sees the profile and counters the server
 * gives and its follow counter opens the follow list; a merchant sees the merchant page; a
 * visitor gets the login entry.
 */
@RunWith(RobolectricTestRunner.class)
public class MineTabTest {
    /**
     * A per-test rule: sign-in goes through its server, and a test that never signs in runs as a
     * visitor.
     */
    @Rule
    public final PeopleRun.Stand stand = new PeopleRun.Stand(null);
    private ActivityController<MainAct> main;

    @After
    public void tearDown() {
        // the Mine page listens on the app's bus until its screen is destroyed
        if (main != null) {
            // The screen is walked through pause and stop before destroy, so its teardown code
            // runs. main is null when a test failed before mineTab set it.
            main.pause().stop().destroy();
        }
    }

    private Activity mineTab() throws Exception {
        main = Robolectric.buildActivity(MainAct.class, new Intent(Intent.ACTION_VIEW, Uri.parse("uni://main"))).setup();
        // This local hides the field: the field keeps the controller for tearDown, and the local
        // keeps the activity being returned.
        Activity main = this.main.get();
        String title = main.getString(R.string.u_biz_main_tab_mine);
        ViewGroup bar = main.findViewById(R.id.u_biz_main_tab_bar);
        for (int i = 0; i < bar.getChildCount(); i++) {
            // Tabs are matched by the localized title each child shows, not by their position in
            // the bar.
            if (PeopleRun.shows(bar.getChildAt(i), title)) {
                bar.getChildAt(i).performClick();
                // Idling the main looper lets the tab switch and the page's first queued work run
                // before the activity is returned.
                shadowOf(Looper.getMainLooper()).idle();
                // Intents started during the switch are dropped, so a later getNextStartedActivity
                // sees only what the test's own tap starts.
                shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
                return main;
            }
        }
        // Reached only when no tab-bar child shows the Mine title.
        throw new AssertionError("no Mine tab");
    }

    @Test
    public void darenSeesProfileAndCountersThatOpenTheirLists() throws Exception {
        PeopleRun.signIn(stand.server, "10001");
        Activity main = mineTab();
        awaitShown(main, "小布");
        awaitShown(main, "粉丝3");
        TextView follows = main.findViewById(R.id.u_biz_org_follow);
        // Read directly rather than awaited, because the awaits above already waited for the
        // profile's counters to arrive.
        assertEquals("关注2", follows.getText().toString());
        follows.performClick();
        // The follow list link carries the signed-in user's id, the same 10001 used to sign in.
        assertEquals("uni://followlist?userId=10001",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
    }

    @Test
    public void darenGridShowsTheFollowCountUnderItsEntry() throws Exception {
        PeopleRun.signIn(stand.server, "10001");
        awaitShown(mineTab(), "关注2人");
    }

    /** The daren's publish button opens the publish screen, which asks for pictures at once. */
    @Test
    public void darenPublishButtonOpensThePublishScreen() throws Exception {
        PeopleRun.signIn(stand.server, "10001");
        Activity main = mineTab();
        awaitShown(main, "小布");
        main.findViewById(R.id.u_biz_btn_publish_works).performClick();
        // The started intent is launched, so the test checks the screen that actually opens and
        // not just the link.
        Activity publish = new StartDriver().start(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(PublishAct.class, publish.getClass());
        assertEquals(publish.getString(R.string.u_biz_production_edit), publish.getTitle().toString());
        // The publish screen starts an imagepicker link for a result as soon as it opens, and it
        // shows up as its next started-for-result intent.
        assertEquals("imagepicker", shadowOf(publish).getNextStartedActivityForResult().intent.getData().getHost());
    }

    @Test
    public void merchantSeesMerchantPage() throws Exception {
        PeopleRun.signIn(stand.server, "20001");
        awaitShown(mineTab(), "星河服饰");
    }

    @Test
    public void visitorGetsLoginEntry() throws Exception {
        // No sign-in has happened, so the tab shows the visitor's login entry.
        Activity main = mineTab();
        View login = main.findViewById(R.id.u_biz_tv_login_btn);
        login.performClick();
        assertEquals("uni://login", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
    }

    /** A friends-added action (4155) while the visitor's login entry is shown leaves it shown. */
    @Test
    public void visitorKeepsLoginEntryWhenFriendsAddedActionArrives() throws Exception {
        Activity main = mineTab();
        // Posting alone is not enough; idling the main looper runs any handling queued on it
        // before the visibility is read.
        BusUtil.post(4155);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, main.findViewById(R.id.u_biz_tv_login_btn).getVisibility());
    }
}
