package com.brivazo.uni.biz.fragment.home;

import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.support.v4.app.FragmentActivity;

import com.brivazo.uni.EarlierRun;
import com.brivazo.uni.biz.R;
import com.brivazo.uni.biz.util.NotificationsUtils;
import com.ixronex.utils.ApplicationContextGetter;
import com.ixronex.utils.MGPreferenceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * With the app's notifications switched off, opening the headline home asks the user to turn them
 * on; the prompt is shown on the first three openings only, counted in the preferences.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeHeadlineNotifyDialogTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // a new process: the preferences and the context another test's application left are dropped
        Field context = ApplicationContextGetter.class.getDeclaredField("mContext");
        context.setAccessible(true);
        context.set(ApplicationContextGetter.instance(), null);
        EarlierRun.forget("sPreference", MGPreferenceManager.class);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        shadowOf(nm).setNotificationsEnabled(false);
    }

    /** Opens the home tab's fragment as far as its creation (the page request comes later). */
    private FragmentActivity openHome() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).create().get();
        activity.getSupportFragmentManager().beginTransaction()
                .add(new HomeHeadlineFragment(), "home").commitNow();
        return activity;
    }

    @Test
    public void notificationPromptShownThreeTimesAtMost() {
        for (int i = 0; i < 3; i++) {
            openHome();
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertNotNull(dialog);
            assertNotNull(dialog.findViewById(R.id.u_biz_notification_open));
            dialog.findViewById(R.id.u_biz_notification_cancel).performClick();
            assertFalse(dialog.isShowing());
        }
        openHome();
        openHome();

        assertEquals(3, ShadowDialog.getShownDialogs().size());
        assertEquals(3, MGPreferenceManager.instance().getInt(
                "pop_dialog_times" + NotificationsUtils.getVersion(app)));
    }
}
