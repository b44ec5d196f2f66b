/*
 * Tests MGRecycleListView's paging footer and its empty view. The items(count) helper builds a
 * minimal adapter of count TextViews. The list wraps the adapter it is given and adds one footer
 * row while the footer is on, so counts are read from the inner RecyclerView's adapter. Footer
 * states (normal, loading, end) exist only while the footer is on. After removeLoadingFooter the
 * state is null until initLoadingFooter, and the row count changes only with the next setAdapter.
 */
package com.brivazo.uikit.listview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MGRecycleListViewTest {

    /**
     * Adapter of count plain TextViews labelled "item 0", "item 1" and so on; just enough for the
     * wrapper to count rows.
     */
    private static RecyclerView.Adapter<RecyclerView.ViewHolder> items(final int count) {
        return new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                // Empty anonymous subclass because RecyclerView.ViewHolder is abstract.
                return new RecyclerView.ViewHolder(new TextView(parent.getContext())) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView).setText("item " + position);
            }

            @Override
            public int getItemCount() {
                return count;
            }
        };
    }

    /**
     * Paging: the list gets a loading footer with its adapter, the footer follows the
     * loading/end states, and a removed footer stays off until it is asked for again.
     */
    @Test
    public void loadingFooterFollowsPagingStates() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MGRecycleListView list = new MGRecycleListView(activity);
        activity.setContentView(list);
        list.setAdapter(items(3));
        RecyclerView recyclerView = (RecyclerView) list.getRefreshView();

        // 3 items plus the footer row gives 4, in the normal state.
        assertEquals(4, recyclerView.getAdapter().getItemCount());
        assertTrue(list.isNormal());
        list.setFooterLoading();
        assertTrue(list.isLoading());
        list.setFooterEnd();
        assertTrue(list.isEnd());
        assertFalse(list.isLoading());

        // After removal the count is back to 3 and the state is null; setFooterLoading is then
        // ignored rather than turning the footer back on.
        list.removeLoadingFooter();
        assertEquals(3, recyclerView.getAdapter().getItemCount());
        assertNull(list.getFooterState());
        list.setFooterLoading();
        assertNull(list.getFooterState());
        // A new adapter while the footer is off is wrapped without a footer row: 2.
        list.setAdapter(items(2));
        assertEquals(2, recyclerView.getAdapter().getItemCount());

        // With the footer on again, the next setAdapter gives 2 + 1 = 3 and starts in the normal
        // state.
        list.initLoadingFooter();
        list.setAdapter(items(2));
        assertEquals(3, recyclerView.getAdapter().getItemCount());
        assertTrue(list.isNormal());
    }

    /** The empty view is added once, with the default text when none was set, and hidden again. */
    @Test
    public void emptyViewShowsDefaultTextOnce() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MGRecycleListView list = new MGRecycleListView(activity);
        activity.setContentView(list);
        // No empty text was set, so the view's R.id.text is expected to show
        // R.string.empty_otherall.
        list.showEmptyView();
        assertTrue(list.isEmpty());
        View empty = list.getEmptyView();
        assertEquals(activity.getString(R.string.empty_otherall),
                ((TextView) empty.findViewById(R.id.text)).getText().toString());
        list.hideEmptyView();
        assertFalse(list.isEmpty());
    }
}
