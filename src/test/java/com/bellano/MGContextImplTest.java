/*
 * Checks MGContextImpl's delayed progress bar on Robolectric's paused main looper, where idleFor
 * advances the fake clock and runs every task that falls due.
 */
package com.bellano;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MGContextImplTest {

    /** The page's progress bar shows only when it is not hidden within 300 ms. */
    @Test
    public void progressShowsOnlyWhenNotHiddenWithin300ms() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MGContextImpl context = new MGContextImpl(activity);

        context.showProgress();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // The bar is hidden at 200 ms, before the 300 ms point, and 500 ms more then pass, so the
        // delayed show must not fire.
        context.hideProgress();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertFalse(context.isProgressShowing());

        context.showProgress();
        // 350 ms is past the 300 ms delay, so the bar is now up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(350));
        assertTrue(context.isProgressShowing());

        context.hideProgress();
        // Hiding takes effect at once, without idling the looper.
        assertFalse(context.isProgressShowing());
    }
}
