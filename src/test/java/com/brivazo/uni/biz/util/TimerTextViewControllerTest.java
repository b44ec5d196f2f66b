/*
 * Builds a TimerTextViewController on a fresh Ticker and data object, then calls the ticker's
 * onUpdate by hand to check the end time the controller leaves in the data, first while resumed
 * and then after pauseUI.
 */
package com.brivazo.uni.biz.util;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import com.brivazo.uni.biz.util.coopertaion.Ticker;
import com.brivazo.uni.user.data.sku.QuoteCellData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TimerTextViewControllerTest {
    /** Ticks count the time down after resumeUI and no longer after pauseUI. */
    @Test
    public void ticksCountDownOnlyWhileResumed() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Ticker ticker = new Ticker();
        QuoteCellData data = new QuoteCellData();
        // The controller is given the data object, so the assertions read the count from the data
        // instead of from the TextView.
        TimerTextViewController controller = new TimerTextViewController(new TextView(host), ticker, data);
        controller.setProgress(100);
        controller.resumeUI();
        ticker.onUpdate(0);
        ticker.onUpdate(0);
        // After two ticks while resumed, the data must hold 99; after pauseUI and two more ticks
        // it must hold 98.
        assertEquals("99", data.getEndTime());

        controller.pauseUI();
        ticker.onUpdate(0);
        ticker.onUpdate(0);
        assertEquals("98", data.getEndTime());
    }
}
