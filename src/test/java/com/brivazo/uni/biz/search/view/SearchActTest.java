package com.brivazo.uni.biz.search.view;

import static org.junit.Assert.assertEquals;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivazo.uni.EarlierRun;
import com.brivazo.uni.biz.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The search page opens on the keywords searched before, newest first; deleting one row forgets
 * that keyword for the next visit, and "clear" forgets them all.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchActTest {

    private static final String KEY_SEARCH_HISTORY = "key_uni_search_history";

    @Test
    public void historyIsListedNewestFirstAndDeletesAreKept() throws Exception {
        // What an earlier run leaves, and, oldest first, the earlier searches.
        SharedPreferences prefs = EarlierRun.seed();
        prefs.edit().putString(KEY_SEARCH_HISTORY, "shoes^#dress^#bag").commit();

        SearchAct act = Robolectric.buildActivity(SearchAct.class).setup().get();
        LinearLayout list = (LinearLayout) act.findViewById(R.id.u_biz_search_history_list);
        assertEquals(3, list.getChildCount());
        assertEquals("bag", rowText(list, 0));
        assertEquals("dress", rowText(list, 1));
        assertEquals("shoes", rowText(list, 2));

        list.getChildAt(1).findViewById(R.id.u_biz_search_history_delete).performClick();
        assertEquals(2, list.getChildCount());
        assertEquals("shoes^#bag", prefs.getString(KEY_SEARCH_HISTORY, null));

        act.findViewById(R.id.u_biz_search_history_divi).performClick();
        assertEquals(0, list.getChildCount());
        assertEquals(null, prefs.getString(KEY_SEARCH_HISTORY, null));
    }

    private static String rowText(LinearLayout list, int index) {
        View row = list.getChildAt(index);
        return ((TextView) row.findViewById(R.id.u_biz_search_history_text)).getText().toString();
    }
}
