/*
 * Opens the search page with a fresh stub server for each test, finds its SearchView by walking
 * the window's views and types a keyword into it. One test waits for a result name and checks the
 * keyword the search request sent. The other clears the query and checks that the result list is
 * hidden.
 */
package com.brivazo.uni.biz.search.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.view.ViewGroup;

import com.brivazo.stubserver.StubServer;
import com.brivazo.uni.biz.HomeRun;
import com.brivazo.uni.biz.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * uni://homeSearch: a keyword submitted in the search bar shows the people and works it finds.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeSearchTest {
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
     * Depth-first walk: returns the view itself if it is a SearchView, otherwise the first match
     * among its children in order, or null when none holds one.
     */
    private static SearchView searchBar(View view) {
        if (view instanceof SearchView) {
            return (SearchView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                SearchView found = searchBar(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void submittedKeywordShowsThePeopleAndWorksFound() throws Exception {
        Activity act = HomeRun.open("uni://homeSearch");
        View root = act.getWindow().getDecorView();
        // The bar may be added after the activity opens, so the test waits for it before using it.
        HomeRun.await("the search bar", () -> searchBar(root) != null);
        // true submits the query, which starts the search request that is checked below.
        searchBar(root).setQuery("直播", true);
        HomeRun.awaitText(act.findViewById(R.id.search_list), "白露");
        assertEquals("直播", HomeRun.awaitRequest(server, "/app/discover/v4/search/index").param("keyword"));
    }

    @Test
    public void clearingTheQueryHidesTheResultsShown() throws Exception {
        Activity act = HomeRun.open("uni://homeSearch");
        View root = act.getWindow().getDecorView();
        HomeRun.await("the search bar", () -> searchBar(root) != null);
        searchBar(root).setQuery("直播", true);
        HomeRun.awaitText(act.findViewById(R.id.search_list), "白露");
        // false changes the text without submitting; the assertion follows at once, so the list
        // must be hidden as soon as the text changes.
        searchBar(root).setQuery("", false);
        assertEquals(View.GONE, act.findViewById(R.id.search_list).getVisibility());
    }
}
