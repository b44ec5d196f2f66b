/*
 * Opens the server's people-list links against a stub server that is started for each test and
 * stopped after it, then waits for names to appear in the window. Where a list must leave someone
 * out, the absence is checked only after an expected name has shown, so it is read from a loaded
 * list. The last test rebuilds the snapshot screen and expects the same name again.
 */
package com.brivazo.uni.biz.hotpage;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.brivazo.stubserver.StubServer;
import com.brivazo.uni.biz.HomeRun;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/**
 * The people lists the server's links open: the newcomers' rankings, a filter's result and a
 * tag's snapshot.
 */
@RunWith(RobolectricTestRunner.class)
public class HotLinksTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = HomeRun.startServer();
    }

    @After
    public void tearDown() {
        HomeRun.stop(server);
    }

    /**
     * Collects the text of every TextView that HomeRun finds under the window, so a test can check
     * that a name is missing.
     */
    private static List<String> texts(Activity act) {
        List<String> shown = new ArrayList<>();
        for (TextView view : HomeRun.texts(act.getWindow().getDecorView())) {
            shown.add(view.getText().toString());
        }
        return shown;
    }

    @Test
    public void hotListLinkShowsTheRankings() throws Exception {
        Activity act = HomeRun.open("uni://hotList");
        HomeRun.awaitText(act.getWindow().getDecorView(), "推荐榜");
        HomeRun.awaitText(act.getWindow().getDecorView(), "林夏");
    }

    @Test
    public void rankListLinkWithoutAPathShowsTheRankings() throws Exception {
        Activity act = HomeRun.open("uni://moresearchhotlist");
        HomeRun.awaitText(act.getWindow().getDecorView(), "林夏");
    }

    @Test
    public void filterResultListsOnlyThePeopleTheFilterMatches() throws Exception {
        // Uri.encode turns the JSON filter's braces, quotes and city name into a single query
        // value that the page can read back whole.
        Activity act = HomeRun.open("uni://filterResult?filter=" + Uri.encode("{\"sex\":\"2\",\"cities\":[\"上海\"]}"));
        HomeRun.awaitText(act.getWindow().getDecorView(), "程野");
        assertEquals(false, texts(act).contains("林夏"));
        assertEquals(false, texts(act).contains("秦川"));
    }

    @Test
    public void snapshotShowsThePeopleOfTheTag() throws Exception {
        Activity act = HomeRun.open("uni://snapShot?snapshotId=ss3&tag=" + Uri.encode("直播"));
        View root = act.getWindow().getDecorView();
        HomeRun.awaitText(root, "苏沐");
        HomeRun.awaitText(root, "白露");
        assertEquals(false, texts(act).contains("林夏"));
    }

    @Test
    public void snapshotShowsThePeopleOfTheTagAgainWhenRebuilt() throws Exception {
        // Built with a view intent instead of through HomeRun.open, so the controller is kept for
        // recreate.
        ActivityController<HandclapActivity> page = Robolectric.buildActivity(HandclapActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("uni://snapShot?snapshotId=ss3&tag=" + Uri.encode("直播")))).setup();
        HomeRun.awaitText(page.get().getWindow().getDecorView(), "苏沐");
        // recreate builds a new activity from the same intent, so the second wait passes only if
        // the list loads again from the link.
        page.recreate();
        HomeRun.awaitText(page.get().getWindow().getDecorView(), "苏沐");
        // Takes the rebuilt activity through its last lifecycle callbacks once the check is done.
        page.pause().stop().destroy();
    }
}
