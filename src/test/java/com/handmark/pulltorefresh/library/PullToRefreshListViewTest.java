/*
 * Pulls a PullToRefreshListView down with synthetic touches and checks two things. The refresh
 * listener must fire once, and onRefreshComplete, held back by the minimum refresh duration, must
 * return the list to rest. The test drives the main looper by hand through the local shadowOf
 * helper.
 */
package com.handmark.pulltorefresh.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PullToRefreshListViewTest {

    private static void touch(View v, int action, float y) {
        long t = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(t, t, action, 100, y, 0);
        v.dispatchTouchEvent(e);
        // Returns the event to the MotionEvent pool once it has been dispatched.
        e.recycle();
    }

    private static void layout(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 480, 800);
    }

    /** A pull past the circle header fires the refresh listener; completing it resets the list. */
    @Test
    public void pullDownFiresRefreshListenerAndCompleteResets() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final PullToRefreshListView list = new PullToRefreshListView(activity,
                PullToRefreshBase.Mode.PULL_FROM_START, PullToRefreshBase.AnimationStyle.CIRCLE);
        activity.setContentView(list);
        final int[] refreshes = {0};
        list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                refreshes[0]++;
            }
        });
        list.setRefreshMinDuration(1000);
        layout(list);
        // Runs the work posted during the first layout, so the second layout can measure the
        // header that is checked next.
        ShadowLooper.idleMainLooper();
        layout(list);
        assertTrue("header measured", list.getHeaderSize() > 0);

        touch(list, MotionEvent.ACTION_DOWN, 100);
        // After the down at 100, fifteen moves go from 120 to 680 in steps of 40, then the up
        // comes at 700: a pull of 600 px.
        for (int y = 120; y <= 700; y += 40) {
            touch(list, MotionEvent.ACTION_MOVE, y);
        }
        touch(list, MotionEvent.ACTION_UP, 700);
        // 500 ms of looper time lets posted work run before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        assertEquals(1, refreshes[0]);
        assertTrue(list.isRefreshing());

        list.onRefreshComplete();
        // Still refreshing right after completion, because the 1000 ms minimum set earlier has not
        // passed on the paused looper.
        assertTrue("held for the minimum duration", list.isRefreshing());
        // 1500 ms passes the 1000 ms minimum, after which the list must have stopped refreshing
        // and scrolled back to 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertFalse(list.isRefreshing());
        assertEquals(0, list.getScrollY());
    }

    /**
     * Returns the ShadowLooper, since Shadows.shadowOf is not statically imported in this file.
     */
    private static org.robolectric.shadows.ShadowLooper shadowOf(Looper looper) {
        return org.robolectric.Shadows.shadowOf(looper);
    }
}
