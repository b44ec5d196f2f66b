/*
 * Puts the auto-scrolling cell layout on a RecyclerView. The container is built from a layout
 * manager and an adapter that subclasses supply. A selection request becomes a smooth scroll,
 * posted to the view's message queue. The loop start is set near the middle of the adapter's
 * items.
 */
package com.brivazo.uikit.autoscroll.recycler;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.brivazo.uikit.autoscroll.AbsAutoScrollCellLayout;

/**
 * 自己的Recycler view
 */
public abstract class AutoScrollRecyclerView extends AbsAutoScrollCellLayout<RecyclerView>{
	
	public AutoScrollRecyclerView(Context context) {
		super(context);
	}
	
	public AutoScrollRecyclerView(Context context,
			AttributeSet attrs) {
		super(context, attrs);
	}
	public AutoScrollRecyclerView(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
	
	/**
	 * Both abstract methods are called here, so they must already return ready objects when the
	 * container is built.
	 */
	protected RecyclerView obtainContainer() {
		RecyclerView recyclerView = new RecyclerView(getContext());
        RecyclerView.LayoutManager mLayoutManager = obtainLayoutManager();
        recyclerView.setLayoutManager(mLayoutManager);
        RecyclerView.Adapter adapter = getAdapter();
        recyclerView.setAdapter(adapter);
        return recyclerView;
    }

    protected abstract RecyclerView.Adapter getAdapter();

    protected abstract RecyclerView.LayoutManager obtainLayoutManager();

    @Override
    public int getLoopStart() {
        RecyclerView.Adapter adapter = getAdapter();
        // With 0 or 1 item the start is 0. Otherwise the middle item is rounded down to a multiple
        // of getCellCount: 100 items and 3 cells give 100/3=33, 33/2=16, 16*3=48. getCellCount
        // must not be zero.
        if (adapter.getItemCount() <= 1)
            return 0;
        else
            return (adapter.getItemCount() / getCellCount() / 2 * getCellCount());
    }

    protected void setSelectionInternal(final int index) {
    	scrollTo(index);
    }
    
    private void scrollTo(final int index) {
        final RecyclerView recyclerView = getContainer();
        // The scroll is posted so it runs after the current frame. onSelectionChanged reports the
        // target index when the smooth scroll starts, not when it ends.
        post(new Runnable() {
           @Override
           public void run() {
               recyclerView.smoothScrollToPosition(index);
               onSelectionChanged(index);
           }
       });
    }
}
