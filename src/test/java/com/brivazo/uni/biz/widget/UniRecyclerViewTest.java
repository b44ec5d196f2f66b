/*
 * Tests UniRecyclerView, which puts header and footer views around a content adapter. Each test
 * builds a list over an adapter, lays it out and reads row text by the list's own positions.
 * Changes go through the shared rows list and the adapter's notifyDataSetChanged, and then a fresh
 * layout binds the new rows. Positions count the header first, so with one header content row n
 * shows at list position n + 1.
 */
package com.brivazo.uni.biz.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UniRecyclerViewTest {

    /**
     * Measures and lays out at a fixed 480 by 800 so the list binds its visible rows; tests call
     * it again after each change, since the assertions read bound holders.
     */
    private static void layout(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 480, 800);
    }

    /**
     * Data the content adapters read at bind time; tests change it and then notify. JUnit builds a
     * new instance for each test, so each test starts from a and b.
     */
    private final List<String> rows = new ArrayList<>(Arrays.asList("a", "b"));
    private Activity activity;
    private UniRecyclerView list;

    /**
     * Builds the activity and a linear list whose adapter shows rows as TextViews, and sets the
     * adapter before the list joins the window. The adapter is returned so tests can announce
     * changes on it.
     */
    private RecyclerView.Adapter showRows() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        list = new UniRecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        RecyclerView.Adapter content = new RecyclerView.Adapter() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(new TextView(parent.getContext())) { };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView).setText(rows.get(position));
            }

            @Override
            public int getItemCount() {
                return rows.size();
            }
        };
        list.setAdapter(content);
        activity.setContentView(list);
        return content;
    }

    /**
     * Reads the text of the bound holder at a list position; findViewHolderForAdapterPosition
     * gives null for an unbound position, so this then throws.
     */
    private String text(int position) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView).getText().toString();
    }

    /** A change the content adapter announces after a header was added shows in the list. */
    @Test
    public void contentChangeAfterHeaderShowsInList() {
        RecyclerView.Adapter content = showRows();
        list.addHeadView(new TextView(activity));
        layout(list);

        rows.set(0, "changed");
        content.notifyDataSetChanged();
        layout(list);

        // The header takes position 0, so content row 0, now "changed", is list position 1.
        assertEquals("changed", text(1));
    }

    /** Rows added between a header and a footer push the footer down and show in its old place. */
    @Test
    public void rowsAddedAboveFooterShowBeforeIt() {
        RecyclerView.Adapter content = showRows();
        list.addHeadView(new TextView(activity));
        TextView foot = new TextView(activity);
        foot.setText("foot");
        list.addFootView(foot);
        layout(list);

        rows.addAll(Arrays.asList("c", "d"));
        content.notifyDataSetChanged();
        layout(list);

        // Header at 0, a and b at 1 and 2, the new c and d at 3 and 4, and the footer pushed from
        // 3 to 5.
        assertEquals("c", text(3));
        assertEquals("d", text(4));
        assertEquals("foot", text(5));
    }

    /** A content adapter with its own row type builds its rows for that type, below a header. */
    @Test
    public void contentRowsAreBuiltForTheirOwnViewType() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        list = new UniRecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        // Every row reports type 7, and onCreateViewHolder writes the type it receives into the
        // row text, so the text shows which type reached the content adapter.
        list.setAdapter(new RecyclerView.Adapter() {
            @Override
            public int getItemViewType(int position) {
                return 7;
            }

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                TextView row = new TextView(parent.getContext());
                row.setText("type " + viewType);
                return new RecyclerView.ViewHolder(row) { };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return rows.size();
            }
        });
        activity.setContentView(list);
        // Here the header is added only after the adapter is set and the list is on screen.
        list.addHeadView(new TextView(activity));
        layout(list);

        // Header at 0, the two content rows at 1 and 2, each built for type 7.
        assertEquals("type 7", text(1));
        assertEquals("type 7", text(2));
    }

    /** A header added before any content adapter is shown alone instead of crashing the layout. */
    @Test
    public void headerWithoutContentAdapterShowsAlone() {
        // There is no setAdapter call here, so the header is the only thing the list has to show.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        list = new UniRecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        activity.setContentView(list);
        TextView head = new TextView(activity);
        head.setText("head");
        list.addHeadView(head);
        layout(list);

        assertEquals("head", text(0));
    }
}
