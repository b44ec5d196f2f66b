/*
 * Checks that ANRWatchDog, limited to the main thread with a 100 ms timeout, reports a blocked
 * main thread once. The test unblocks the thread by idling its looper, then expects exactly one
 * more report.
 */
package com.valmetor.performance.helper.anrmonitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class ANRWatchDogTest {

    /** A hang is reported once; once the main thread answers again, the next hang is reported. */
    @Test
    public void eachMainThreadHangIsReportedOnce() throws Exception {
        final List<ANRError> errors = new CopyOnWriteArrayList<>();
        ANRWatchDog watchDog = new ANRWatchDog();
        watchDog.setReportMainThreadOnly();
        // In milliseconds: the main thread must answer within 100 ms before a hang is reported.
        watchDog.set_timeoutInterval(100);
        watchDog.setANRListener(new ANRWatchDog.ANRListener() {
            @Override
            public void onAppNotResponding(ANRError error) {
                errors.add(error);
            }
        });
        watchDog.start();
        try {
            // the paused main looper runs nothing until idled: the main thread "hangs"
            for (int i = 0; i < 100 && errors.isEmpty(); i++) {
                Thread.sleep(50);
            }
            // The extra 400 ms covers several more timeouts while the main thread is still
            // blocked. A count of exactly one then shows that a continuing hang is not reported
            // again.
            Thread.sleep(400);
            assertEquals(1, errors.size());
            assertTrue(errors.get(0).getStackTrace().length > 0);

            // Idling runs what the watchdog posted, so the main thread counts as answering. The
            // looper then stays paused again, so the next tick hangs and is reported as a second
            // error.
            shadowOf(Looper.getMainLooper()).idle();
            for (int i = 0; i < 100 && errors.size() < 2; i++) {
                Thread.sleep(50);
            }
            assertEquals(2, errors.size());
        } finally {
            // Interrupting stops the watchdog thread, so it does not outlive the test.
            watchDog.interrupt();
        }
    }
}
