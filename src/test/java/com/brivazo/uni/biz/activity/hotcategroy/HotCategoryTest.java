/*
 * Exercises the category page and the filter screen against a StubServer that HomeRun starts
 * before each test and stops after it. The category test first loads the filter types into
 * FilterManager and waits for isInited before opening the page. The filter tests click choices and
 * press reset or confirm, then read the JSON in the filter query parameter of the next started
 * activity's link. The last test rebuilds the screen before clicking.
 */
package com.brivazo.uni.biz.activity.hotcategroy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.brivazo.stubserver.StubServer;
import com.brivazo.uni.basebiz.network.IUniRequestCallback;
import com.brivazo.uni.biz.HomeRun;
import com.brivazo.uni.biz.R;
import com.brivazo.uni.biz.api.HotCategoryApi;
import com.brivazo.uni.biz.data.filter.FilterInfoData;
import com.brivazo.uni.biz.manager.FilterManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/**
 * Browsing people by category: a category's page sorted through its filter bar, and the filter
 * screen whose confirmed choice opens the filter's result.
 */
@RunWith(RobolectricTestRunner.class)
public class HotCategoryTest {
    /**
     * Each test gets a fresh server from setUp, so it sees only its own requests.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = HomeRun.startServer();
    }

    @After
    public void tearDown() {
        HomeRun.stop(server);
    }

    @Test
    public void categoryPageListsItsPeopleInTheOrderTheSortBarPicks() throws Exception {
        // The filter types the logo screen fetches at the start.
        HotCategoryApi.getFliterInit(new IUniRequestCallback<FilterInfoData>() {
            @Override
            public void onSuccess(FilterInfoData data) {
                // The await below polls isInited. The empty onFailure ignores a failed fetch, so
                // such a failure shows up only through that wait.
                FilterManager.getInstance().setFilterData(data);
            }

            @Override
            public void onFailure(int code, String msg) {
            }
        });
        HomeRun.await("the filter types", () -> FilterManager.getInstance().isInited());
        Activity act = HomeRun.open("uni://hotcategory?cateId=1");
        View root = act.getWindow().getDecorView();
        HomeRun.awaitText(root, "顾言");
        HomeRun.awaitText(root, "模特");

        act.findViewById(R.id.u_biz_second_button).performClick();
        // Advances the main looper's clock by 400 ms so that UI work posted after the click runs
        // before the drop list is searched. The click then goes to the text's parent view rather
        // than to the text.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        ((View) HomeRun.awaitText(act.findViewById(R.id.u_biz_droplist), "等级从高到低").getParent()).performClick();
        // The page can send several list requests, such as the first load and then the sort. Each
        // request read is removed from server.requests so the next await returns a later one, and
        // the loop stops at the first request carrying sort=5.
        StubServer.Request sorted = null;
        while (sorted == null || !"5".equals(sorted.param("sort"))) {
            sorted = HomeRun.awaitRequest(server, "/app/home/v5/hotcategory/gethotlist");
            server.requests.remove(sorted);
        }
        // The sorted request must still carry the category id taken from the link's cateId=1.
        assertEquals("1", sorted.param("hotcate"));
    }

    @Test
    public void confirmedFilterOpensItsResult() throws Exception {
        Activity act = HomeRun.open("uni://filterCondition");
        View male = HomeRun.awaitText(act.findViewById(R.id.u_biz_filter_sex), "男");
        male.performClick();
        act.findViewById(R.id.u_biz_filter_ok).performClick();
        // The confirm button starts the result screen through the application, so the intent is
        // read from the application's shadow.
        Intent result = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Uri link = result.getData();
        assertEquals("filterResult", link.getHost());
        // The filter travels as a JSON string in the query, and clicking the 男 entry is expected
        // to give "sex":"2". The whole string is passed as the failure message so a mismatch shows
        // what was sent.
        assertTrue(link.getQueryParameter("filter"), link.getQueryParameter("filter").contains("\"sex\":\"2\""));
    }

    @Test
    public void aFansChoiceClearedByTheResetIsNotSent() throws Exception {
        Activity act = HomeRun.open("uni://filterCondition");
        HomeRun.awaitText(act.findViewById(R.id.u_biz_filter_interval_weight), "1000以上").performClick();
        // Reset after picking the range must clear that choice, so the sent JSON carries
        // brivazoFans as an empty string.
        act.findViewById(R.id.u_biz_filter_reset).performClick();
        act.findViewById(R.id.u_biz_filter_ok).performClick();
        Uri link = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getData();
        assertTrue(link.getQueryParameter("filter"), link.getQueryParameter("filter").contains("\"brivazoFans\":\"\""));
    }

    @Test
    public void filterConfirmedAfterTheScreenIsRecreatedOpensItsResult() throws Exception {
        // setup() brings the screen to resumed and recreate() destroys and rebuilds it, so the
        // clicks reach the new instance that get() returns.
        ActivityController<FilterAct> controller = Robolectric.buildActivity(FilterAct.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("uni://filterCondition"))).setup().recreate();
        Activity act = controller.get();
        HomeRun.awaitText(act.findViewById(R.id.u_biz_filter_sex), "男").performClick();
        act.findViewById(R.id.u_biz_filter_ok).performClick();
        Intent result = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The intent is read before close() tears the activity down, so the assertion does not
        // depend on the destroyed screen.
        controller.close();
        assertEquals("filterResult", result.getData().getHost());
    }
}
