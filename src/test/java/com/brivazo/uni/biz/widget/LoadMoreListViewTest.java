/*
 * Checks that LoadMoreListView asks its listener for more rows at each idle stop with the last row
 * showing, even when the listener marks its load finished from inside the callback.
 */
package com.brivazo.uni.biz.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.AbsListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoadMoreListViewTest {

    /** A listener that finishes its load at once still gets asked again at the next stop. */
    @Test
    public void loadCompletedInsideListenerAllowsNextLoad() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final LoadMoreListView list = new LoadMoreListView(activity);
        final int[] loads = {0};
        list.setOnLastItemVisibleListener(new LoadMoreListView.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                loads[0]++;
                list.loadMoreComplete();
            }
        });

        // First visible 10 plus 10 visible equals the total of 20, so the last row is on screen.
        list.onScroll(list, 10, 10, 20);
        // Going idle with the last row shown is what calls the listener; the scroll and idle pair
        // is repeated to get a second call.
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        list.onScroll(list, 10, 10, 20);
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);

        assertEquals(2, loads[0]);
    }
}
