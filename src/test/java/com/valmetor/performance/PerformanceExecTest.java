/*
 * Checks that creating and then destroying a single root activity leaves PerformanceExec with no
 * top stack.
 */
package com.valmetor.performance;

import static org.junit.Assert.assertNull;

import android.app.Activity;

import com.valmetor.performance.helper.PerformanceStack;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class PerformanceExecTest {

    /** The first created (root) activity's stack is removed when that activity is destroyed. */
    @Test
    public void destroyedRootActivityLeavesTheList() {
        PerformanceExec exec = PerformanceExec.getInstance();
        // getInstance returns a shared object, so the list is replaced to drop stacks left by
        // other tests.
        exec.activityList = new ArrayList<PerformanceStack>();
        Activity root = Robolectric.buildActivity(Activity.class).get();

        exec.onActivityCreated(root, null);
        exec.onActivityDestroyed(root);

        assertNull(exec.getTopStack());
    }
}
