package com.brivazo.uikit.listview.utils;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cundong.recyclerview.HeaderAndFooterRecyclerViewAdapter;
import com.cundong.recyclerview.RecyclerViewUtils;
import com.brivazo.uikit.listview.view.LoadingFooter;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Keeps one LoadingFooter per RecyclerView as a footer of its HeaderAndFooterRecyclerViewAdapter.
 * A list without that wrapper adapter gets no footer, and its state reads as null.
 */
public class LoadingFooterStateUtils {

    private static final Map<RecyclerView, FooterEntry> sFooters =
            new WeakHashMap<RecyclerView, FooterEntry>();

    private static class FooterEntry {
        final WeakReference<LoadingFooter> footer;
        final WeakReference<HeaderAndFooterRecyclerViewAdapter> adapter;

        FooterEntry(LoadingFooter footer, HeaderAndFooterRecyclerViewAdapter adapter) {
            this.footer = new WeakReference<LoadingFooter>(footer);
            this.adapter = new WeakReference<HeaderAndFooterRecyclerViewAdapter>(adapter);
        }
    }

    private static HeaderAndFooterRecyclerViewAdapter wrapper(RecyclerView recyclerView) {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        return adapter instanceof HeaderAndFooterRecyclerViewAdapter
                ? (HeaderAndFooterRecyclerViewAdapter) adapter : null;
    }

    /**
     * Adds a footer in the Normal state. A footer already on the current wrapper is kept; the
     * wrapper of a new setAdapter call gets a new one.
     */
    public static void init(Activity activity, RecyclerView recyclerView) {
        HeaderAndFooterRecyclerViewAdapter adapter = wrapper(recyclerView);
        if (adapter == null) {
            return;
        }
        FooterEntry entry = sFooters.get(recyclerView);
        if (entry != null && entry.adapter.get() == adapter) {
            return;
        }
        LoadingFooter footer = new LoadingFooter(activity);
        sFooters.put(recyclerView, new FooterEntry(footer, adapter));
        RecyclerViewUtils.addFooterView(recyclerView, footer);
    }

    public static void removeLoadingFooter(Activity activity, RecyclerView recyclerView) {
        FooterEntry entry = sFooters.remove(recyclerView);
        HeaderAndFooterRecyclerViewAdapter adapter = wrapper(recyclerView);
        if (entry != null && adapter != null && entry.adapter.get() == adapter) {
            RecyclerViewUtils.removeFooterView(recyclerView, entry.footer.get());
        }
    }

    /**
     * Changes the state of the footer added by init; without one nothing happens.
     */
    public static void setFooterViewState(Activity activity, RecyclerView recyclerView,
            LoadingFooter.State state) {
        setFooterViewState(activity, recyclerView, state, null);
    }

    /**
     * endView, when not null, is shown at TheEnd in place of the default end line.
     */
    public static void setFooterViewState(Activity activity, RecyclerView recyclerView,
            LoadingFooter.State state, View endView) {
        FooterEntry entry = sFooters.get(recyclerView);
        LoadingFooter footer = entry == null ? null : entry.footer.get();
        if (footer != null) {
            footer.setState(state, endView);
        }
    }

    public static LoadingFooter.State getFooterViewState(RecyclerView recyclerView) {
        FooterEntry entry = sFooters.get(recyclerView);
        LoadingFooter footer = entry == null ? null : entry.footer.get();
        return footer == null ? null : footer.getState();
    }
}
