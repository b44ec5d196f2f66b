/*
 * Stand-in for HeaderAndFooterRecyclerView's com.cundong.recyclerview.RecyclerViewUtils: adds and
 * removes header and footer views on a RecyclerView whose adapter is a
 * HeaderAndFooterRecyclerViewAdapter (any other adapter: nothing happens).
 */
package com.cundong.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class RecyclerViewUtils {

    private static HeaderAndFooterRecyclerViewAdapter wrapper(RecyclerView recyclerView) {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        return adapter instanceof HeaderAndFooterRecyclerViewAdapter
                ? (HeaderAndFooterRecyclerViewAdapter) adapter : null;
    }

    public static void addHeaderView(RecyclerView recyclerView, View view) {
        HeaderAndFooterRecyclerViewAdapter adapter = wrapper(recyclerView);
        if (adapter != null) {
            adapter.addHeaderView(view);
        }
    }

    public static void addFooterView(RecyclerView recyclerView, View view) {
        HeaderAndFooterRecyclerViewAdapter adapter = wrapper(recyclerView);
        if (adapter != null) {
            adapter.addFooterView(view);
        }
    }

    public static void removeHeaderView(RecyclerView recyclerView, View view) {
        HeaderAndFooterRecyclerViewAdapter adapter = wrapper(recyclerView);
        if (adapter != null) {
            adapter.removeHeaderView(view);
        }
    }

    public static void removeFooterView(RecyclerView recyclerView, View view) {
        HeaderAndFooterRecyclerViewAdapter adapter = wrapper(recyclerView);
        if (adapter != null) {
            adapter.removeFooterView(view);
        }
    }
}
