/*
 * Replays the lifecycle calls of going back from a second activity to the first, with the first
 * resumed before the second is destroyed. The test then checks that FpsListener's helper counts
 * frames on the first activity's stack.
 */
package com.valmetor.performance.helper.fpsmonitor;

import static org.junit.Assert.assertSame;

import android.app.Activity;

import com.valmetor.performance.PerformanceExec;
import com.valmetor.performance.helper.PerformanceStack;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class FpsListenerTest {

    /**
     * Back from a second activity: the first one resumes before the second is destroyed, and its
     * frames are counted on its own stack.
     */
    @Test
    public void resumedActivityCountsFramesOnItsOwnStack() throws Exception {
        PerformanceExec exec = PerformanceExec.getInstance();
        // The list is set by reflection because this test sits in a different package from
        // PerformanceExec. Replacing it clears stacks left by other tests on the shared instance.
        Field list = PerformanceExec.class.getDeclaredField("activityList");
        list.setAccessible(true);
        list.set(exec, new ArrayList<PerformanceStack>());
        FpsListener listener = FpsListener.getInstance();
        // The listener is initialised with an activity outside the tracked ones, so only the calls
        // below decide which stack it uses.
        listener.init(Robolectric.buildActivity(Activity.class).get());
        Activity first = Robolectric.buildActivity(Activity.class).get();
        Activity second = Robolectric.buildActivity(Activity.class).get();

        exec.onActivityCreated(first, null);
        PerformanceStack firstStack = exec.getTopStack();
        exec.onActivityResumed(first);
        exec.onActivityPaused(first);
        exec.onActivityCreated(second, null);
        exec.onActivityResumed(second);
        exec.onActivityPaused(second);
        // The second activity is paused but not destroyed, so its stack is still in the list. The
        // assertion requires the listener to follow the resumed first activity and not simply the
        // newest stack.
        exec.onActivityResumed(first);

        assertSame(firstStack, listener.helper.getPerformanceStack());
    }
}
