/*
 * Builds a TimerProgressBarController on a TimerProgressBar and a fresh Ticker in two cases. The
 * first is a bare seconds count, whose time-left text is compared with the formatted string
 * resource. The second is an already ended CircularItemData, whose tickOver calls are counted
 * across setting the item and one tick.
 */
package com.brivazo.uni.biz.util.coopertaion;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import com.brivazo.uni.biz.R;
import com.brivazo.uni.biz.widget.TickOverListener;
import com.brivazo.uni.biz.widget.cooperation.TimerProgressBar;
import com.brivazo.uni.user.data.profile.coop.CircularItemData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TimerProgressBarControllerTest {
    /** A plain seconds count, with no circular item, is shown as time left instead of crashing. */
    @Test
    public void progressWithoutItemShowsTimeLeft() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        TimerProgressBar bar = new TimerProgressBar(host);
        // 90061 seconds is 86400 + 3600 + 60 + 1, that is one day, one hour, one minute and one
        // second, which is why the expected string is formatted with 1, 1, 1, 1.
        new TimerProgressBarController(bar, new Ticker()).setProgress(90061, 100000);
        // The shown text must carry two leading spaces before the formatted resource.
        assertEquals("  " + host.getString(R.string.u_biz_circular_left, 1, 1, 1, 1),
                ((TextView) bar.findViewById(R.id.u_biz_tv_time_left)).getText().toString());
    }

    /** An item set when it has already ended calls tickOver once, not again on the next tick. */
    @Test
    public void endedItemCallsTickOverOnce() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        TimerProgressBarController controller = new TimerProgressBarController(new TimerProgressBar(host), new Ticker());
        // A one-element array lets the anonymous listener change the count.
        final int[] overs = {0};
        controller.setTickOverListener(new TickOverListener() {
            @Override
            public void tickOver() {
                overs[0]++;
            }
        });
        CircularItemData item = new CircularItemData();
        // A negative current time makes the item already ended when it is set.
        item.setCurTime(-5);
        controller.setProgress(item);
        controller.onTick();
        // The count covers both setProgress and the tick that follows it.
        assertEquals(1, overs[0]);
    }
}
