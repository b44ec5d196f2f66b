/*
 * Checks the main screen's tabs under Robolectric, each test against its own stub server. A tab is
 * chosen by clicking the tab-bar entry whose text matches a string resource. The test then waits
 * for expected text in the shared content area, or for a request to reach the server. setUp starts
 * the server before the main screen opens, so the screen's first loads reach it. When a tap starts
 * another activity, the recorded intent is handed to StartDriver so that screen can be checked
 * too.
 */
package com.brivazo.uni.biz.activity.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.brivazo.stubserver.StubServer;
import com.brivazo.uni.app.StartDriver;
import com.brivazo.uni.biz.HomeRun;
import com.brivazo.uni.biz.R;
import com.brivazo.uni.biz.widget.UniListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The main screen's tabs of the home, hot and discover pages: each loads its list from the
 * server when the tab bar switches to it.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActTabsTest {
    /**
     * A new server for each test; tests read the requests it received.
     */
    private StubServer server;
    /**
     * Reassigned when the last test closes the app and opens the main screen again.
     */
    private MainAct main;

    @Before
    public void setUp() throws Exception {
        // Started before the main screen so that requests made while the screen is created are
        // answered.
        server = HomeRun.startServer();
        main = (MainAct) HomeRun.open("uni://main");
    }

    @After
    public void tearDown() {
        // Stopped after each test so the next test starts with an empty request log.
        HomeRun.stop(server);
    }

    /**
     * Finds the tab by its localized title rather than by view id and clicks the title's parent,
     * the clickable tab item. It returns the one content container that every tab shares, not a
     * view belonging to the chosen tab.
     */
    private View tab(int title) {
        String name = main.getString(title);
        View bar = main.findViewById(R.id.u_biz_main_tab_bar);
        for (android.widget.TextView t : HomeRun.texts(bar)) {
            if (t.getText().toString().equals(name)) {
                ((View) t.getParent()).performClick();
                // Idling the main looper runs the work the click posted, so the tab has switched
                // before the content view is searched.
                shadowOf(Looper.getMainLooper()).idle();
                return main.findViewById(R.id.u_biz_main_content);
            }
        }
        // Fails with the title that no text view in the bar showed.
        throw new AssertionError("no tab " + name);
    }

    @Test
    public void homeTabShowsTheHeadlineNews() throws Exception {
        // The home tab is already shown when the screen opens, so no tab click is needed.
        HomeRun.awaitText(main.findViewById(R.id.u_biz_main_content), "春季服饰拍摄需求上涨");
    }

    @Test
    public void newsTabShowsTheNews() throws Exception {
        HomeRun.awaitText(tab(R.string.u_biz_main_tab_news), "多家品牌开启春季上新拍摄");
    }

    @Test
    public void starsTabShowsHotWorksWhosePeopleCanBeFollowed() throws Exception {
        // Signed in before the tab is chosen, so the tab loads as a signed-in user.
        HomeRun.signIn();
        View content = tab(R.string.u_biz_main_tab_stars);
        View row = (View) HomeRun.awaitText(content, "林夏").getParent();
        // Climbs from the name's text view to the first ancestor that holds a follow button, which
        // is that person's row.
        while (row.findViewById(R.id.u_biz_tv_interest) == null) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.u_biz_tv_interest).performClick();
        // The follow request must carry the user id of the row that was tapped.
        assertEquals("2001", HomeRun.awaitRequest(server, "/app/social/v1/follow/follow").param("userId"));
    }

    @Test
    public void hotTabShowsRankingsAndTagsAndARankingOpensUnderItsTitle() throws Exception {
        View content = tab(R.string.u_biz_main_tab_hot);
        HomeRun.awaitText(content, "本周最受关注");
        HomeRun.awaitText(content, "走秀");
        View ranking = HomeRun.awaitText(content, "人气榜");
        // The title text has no click listener of its own, so the loop climbs to the nearest
        // ancestor that has one.
        while (!ranking.hasOnClickListeners()) {
            ranking = (View) ranking.getParent();
        }
        ranking.performClick();
        // The ranking list is the next activity the main screen started; once started, its title
        // must be the ranking's name.
        Activity list = new StartDriver().start(shadowOf(main).getNextStartedActivity());
        assertEquals("人气榜", list.getTitle().toString());
    }

    @Test
    public void rankingTabShowsThePeopleOfTheFirstRanking() throws Exception {
        View content = tab(R.string.u_biz_main_tab_ranking);
        HomeRun.awaitText(content, "活跃榜");
        HomeRun.awaitText(content, "顾言");
    }

    @Test
    public void categoryTabShowsEachCategorysPeopleAndItsExactSearchReloadsThem() throws Exception {
        View content = tab(R.string.u_biz_main_tab_category);
        HomeRun.awaitText(content, "韩系");
        HomeRun.awaitText(content, "程野");
        // Opens the exact-search panel, picks the sex option, then applies it with the finish
        // button.
        content.findViewById(R.id.u_biz_btn_search).performClick();
        View male = HomeRun.awaitText(content, "男");
        male.performClick();
        content.findViewById(R.id.u_biz_btn_finish).performClick();
        // The reload is matched by path and by a sex value of 2, so the option shown as male must
        // send 2.
        HomeRun.await("a reload by sex", () -> server.requests.stream().anyMatch(
                r -> r.path.equals("/app/user/v7/user/index") && "2".equals(r.param("sex"))));
        // A selected search button marks that a filter is in force.
        assertTrue(content.findViewById(R.id.u_biz_btn_search).isSelected());
    }

    @Test
    public void discoverTabListsSubjectsThatOpenTheirAlbum() throws Exception {
        // getRefreshableView returns the inner ListView, whose header count and child rows are
        // read below.
        ListView subjects = ((UniListView) tab(R.string.u_biz_main_tab_discover)
                .findViewById(R.id.u_biz_subject_list_view)).getRefreshableView();
        HomeRun.awaitRequest(server, "/app/discover/v1/subject/index");
        // Loops until the adapter holds at least three subjects beyond its header views.
        while (subjects.getAdapter().getCount() < subjects.getHeaderViewsCount() + 3) {
            HomeRun.awaitText(subjects, "");
        }
        // The first child after the headers is the first subject row, which assumes the list is
        // still scrolled to the top.
        View first = subjects.getChildAt(subjects.getHeaderViewsCount());
        first.performClick();
        // Read from the application's shadow, where this start is recorded.
        Intent album = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("uni://subject?subjectId=s801", album.getDataString());
        Activity act = new StartDriver().start(album);
        HomeRun.awaitText(act.getWindow().getDecorView(), "春日街拍专题");
        assertEquals("s801", HomeRun.awaitRequest(server, "/app/selection/v2/selection/note").param("id"));
    }

    /**
     * Depth-first search for the first EditText under the view, or null if there is none; the loop
     * condition also stops on a view that is not a group.
     */
    private static EditText input(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = input(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void discoverSearchShowsThePeopleAndWorksFoundAndKeepsTheKeyword() throws Exception {
        // The stars page, built first, holds a search container with the same id as Discover's.
        tab(R.string.u_biz_main_tab_stars);
        // The search bar is looked up under the content only after Discover is chosen.
        View searchBar = tab(R.string.u_biz_main_tab_discover).findViewById(R.id.u_biz_layout_searchbar);
        EditText bar = input(searchBar);
        // Clicked before typing, as a user would, so the bar is active when text arrives.
        bar.performClick();
        bar.setText("直播");
        bar.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The Discover page that holds the bar; later lookups go through it so they cannot hit the
        // stars page's container with the same id.
        View discover = (View) searchBar.getParent();
        View search = discover.findViewById(R.id.u_biz_search_layout_content);
        HomeRun.awaitText(search, "白露");
        assertEquals("直播", HomeRun.awaitRequest(server, "/app/discover/v3/search/index").param("keyword"));
        ((ViewPager) search.findViewById(R.id.u_biz_discover_search_pager)).setCurrentItem(1);
        // The pager's second page lists the works found for the keyword.
        HomeRun.awaitText(search, "今晚八点直播试色");

        // The first back takes the search page away and shows the subjects; the next closes the app.
        main.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        // After one back the app is still open, the keyword is cleared, the results container is
        // emptied and the subject list shows again.
        assertFalse(main.isFinishing());
        assertEquals("", bar.getText().toString());
        assertEquals(0, ((ViewGroup) search).getChildCount());
        assertEquals(View.VISIBLE, discover.findViewById(R.id.u_biz_subject_list_view).getVisibility());
        bar.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Clicking the bar again lists the earlier keyword in the search history.
        HomeRun.awaitText(discover.findViewById(R.id.u_biz_search_history_list), "直播");
        bar.setText("直播");
        bar.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        HomeRun.awaitText(search, "白露");
        main.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        main.onBackPressed();
        // After a second search, one back closes the results and the next finishes the activity.
        assertTrue(main.isFinishing());

        // Closed and opened again, the app's new search page lists the keyword.
        StartDriver.endRun();
        // Reopened after the run ended; the history still lists the keyword, so it was kept beyond
        // the activity.
        main = (MainAct) HomeRun.open("uni://main");
        searchBar = tab(R.string.u_biz_main_tab_discover).findViewById(R.id.u_biz_layout_searchbar);
        input(searchBar).performClick();
        View history = ((View) searchBar.getParent()).findViewById(R.id.u_biz_search_history_list);
        HomeRun.awaitText(history, "直播");
        // Tapping clear history removes the keyword that the reopened screen showed.
        HomeRun.awaitText(history, main.getString(R.string.u_biz_search_clear_history)).performClick();
    }
}
