/*
 * Drives the monitor service through Robolectric's service controller and inspects the views held
 * by the shadow window manager. Creating the service must add a DesktopLayout overlay and mark
 * MGJAppMate as running; destroying it must remove every view and clear that flag. A tap on the
 * overlay followed by a click on its log button must start RecordActivity. Each test pauses the
 * Choreographer before the service is created and destroys the service at its end.
 */
package com.brivazo.appmate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.brivazo.appmate.activity.RecordActivity;
import com.brivazo.appmate.core.MGJAppMate;
import com.brivazo.appmate.layout.DesktopLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/**
 * Starting the monitor service puts the float monitor window on screen; stopping it takes the
 * window away.
 */
@RunWith(RobolectricTestRunner.class)
public class MateFloatWindowTest {

    @Test
    public void serviceOpensAndClosesTheFloatWindow() {
        // The fps monitor asks for every frame; frames are not run on their own here.
        ShadowChoreographer.setPaused(true);
        WindowManager wm = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
        ShadowWindowManagerImpl shadowWm = (ShadowWindowManagerImpl) shadowOf(wm);

        // create() runs only onCreate, so the overlay must already be in the window manager
        // without any start command being sent.
        ServiceController<MGJMateService> controller = Robolectric.buildService(MGJMateService.class).create();

        // The loop keeps the last DesktopLayout found; desk stays null if none was added, and the
        // assertion below then fails with its message.
        DesktopLayout desk = null;
        for (View view : shadowWm.getViews()) {
            if (view instanceof DesktopLayout) {
                desk = (DesktopLayout) view;
            }
        }
        assertNotNull("monitor window added", desk);
        // The overlay must use TYPE_APPLICATION_OVERLAY, the window type Android requires for apps
        // drawing over other apps from API 26 on.
        assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                ((WindowManager.LayoutParams) desk.getLayoutParams()).type);
        // Checks that the window has content inside it, not just an empty layout.
        assertTrue(desk.getChildCount() > 0);
        assertTrue(MGJAppMate.getInstance().isMateRunning());

        // After onDestroy the whole view list must be empty, so every window the service added is
        // removed, not only the DesktopLayout.
        controller.destroy();
        assertTrue(shadowWm.getViews().isEmpty());
        assertFalse(MGJAppMate.getInstance().isMateRunning());
    }

    /** Tapping the float icon opens the panel; its log button opens the list of recorded files. */
    @Test
    public void logButtonOpensTheRecordList() {
        ShadowChoreographer.setPaused(true);
        WindowManager wm = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
        ServiceController<MGJMateService> controller = Robolectric.buildService(MGJMateService.class).create();
        DesktopLayout desk = null;
        for (View view : ((ShadowWindowManagerImpl) shadowOf(wm)).getViews()) {
            if (view instanceof DesktopLayout) {
                desk = (DesktopLayout) view;
            }
        }
        // A DOWN and an UP at the same time and the same point (10, 10), with no move between
        // them, make a tap rather than a drag; the panel holding rl_log is expected to open from
        // it.
        long now = SystemClock.uptimeMillis();
        desk.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        desk.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));

        // performClick runs the button's click listener directly, with no touch sequence.
        desk.findViewById(R.id.rl_log).performClick();

        // The application's shadow records started intents; getNextStartedActivity returns null if
        // nothing was started.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("record list opened", started);
        assertEquals(RecordActivity.class.getName(), started.getComponent().getClassName());
        controller.destroy();
    }
}
