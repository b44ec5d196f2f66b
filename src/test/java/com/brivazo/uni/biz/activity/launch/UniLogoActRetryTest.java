/*
 * Starts the logo screen with no start-up data held and the app pointed at a server that has
 * already stopped, then watches Robolectric's latest dialog. startWithNoServer builds that state,
 * and awaitDialog polls for a showing AlertDialog different from the one passed in. That
 * difference is what lets the retry test require a second dialog. tearDown ends the driver's run
 * and clears its proxy after each test.
 */
package com.brivazo.uni.biz.activity.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;

import com.brivazo.stubserver.StubServer;
import com.brivazo.uni.EarlierRun;
import com.brivazo.uni.app.StartDriver;
import com.brivazo.uni.basebiz.welcome.manager.WelcomeManager;
import com.brivazo.uni.biz.manager.FilterManager;
import com.ixronex.utils.ApplicationContextGetter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

/**
 * With no start-up data from an earlier run, a start-up call the server does not answer leaves
 * the logo screen on a retry dialog, and retry asks again.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = com.brivazo.uni.app.UniApp.class)
public class UniLogoActRetryTest {
    /**
     * JUnit creates a new test instance per method, so each test has its own driver.
     */
    private final StartDriver driver = new StartDriver();

    @After
    public void tearDown() {
        StartDriver.endRun();
        StartDriver.clearProxy();
    }

    @Test
    public void unansweredBaseInitShowsRetryDialogAndRetryAsksAgain() throws Exception {
        startWithNoServer();

        AlertDialog dialog = awaitDialog(driver, null);
        // The positive button's text marks this as the retry dialog rather than some other alert.
        assertEquals("重试", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertNull("the start stops at the logo screen",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Passing the first dialog makes awaitDialog skip it, so the test passes only when the
        // repeated call raises a new dialog.
        AlertDialog again = awaitDialog(driver, dialog);
        assertNotSame(dialog, again);
    }

    @Test
    public void cancelOnTheRetryDialogClosesTheLogoScreen() throws Exception {
        Activity logo = startWithNoServer();
        AlertDialog dialog = awaitDialog(driver, null);

        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Running the driver for 100 ms lets the cancel reach the activity before isFinishing is
        // checked.
        driver.run(100);
        assertTrue(logo.isFinishing());
    }

    private Activity startWithNoServer() throws Exception {
        // no start-up data held from an earlier test, in memory or in that test's preferences
        Field context = ApplicationContextGetter.class.getDeclaredField("mContext");
        // The mContext field is looked up by reflection and made accessible before it is set to
        // null.
        context.setAccessible(true);
        context.set(ApplicationContextGetter.instance(), null);
        EarlierRun.seed();
        EarlierRun.forget("mInstance", WelcomeManager.class, FilterManager.class);
        // Starting a server and stopping it at once gives an address with nothing listening there,
        // so the app's start-up call gets no answer.
        StubServer gone = new StubServer().start();
        StartDriver.pointAppAt(gone);
        gone.stop();

        driver.grantStartPermissions();
        return driver.start(new Intent(Intent.ACTION_VIEW, Uri.parse("uni://lauchLogo")));
    }

    private static AlertDialog awaitDialog(StartDriver driver, Dialog previous) throws InterruptedException {
        // Polls for up to 20000 ms of wall-clock time, running the driver 100 ms per round. It
        // returns only a showing AlertDialog that differs from previous, and otherwise throws an
        // AssertionError.
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            driver.run(100);
            Dialog latest = ShadowDialog.getLatestDialog();
            if (latest != previous && latest instanceof AlertDialog && latest.isShowing()) {
                return (AlertDialog) latest;
            }
        }
        throw new AssertionError("no retry dialog");
    }
}
