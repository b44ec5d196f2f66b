/*
 * Opens the login chooser from its route and checks where its two buttons lead. The test object
 * subscribes to the app's Otto bus and collects every Integer posted into actions. It is
 * registered only around the stroll click, so only posts made during that click are caught.
 * EarlierRun.seed runs before each test.
 */
package com.brivazo.uni.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.brivazo.uni.EarlierRun;
import com.brivazo.uni.base.utils.BusUtil;
import com.brivazo.uni.login.activity.LoginAct;
import com.brivazo.uni.login.activity.LoginPhoneAct;
import com.squareup.otto.Subscribe;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The login chooser opened by uni://login leads to the phone login through its route, and
 * leaving it without logging in tells the app the login was cancelled (bus action 4132).
 */
@RunWith(RobolectricTestRunner.class)
public class LoginChooserTest {

    private final List<Integer> actions = new ArrayList<>();

    @Subscribe
    public void onAction(Integer action) {
        actions.add(action);
    }

    @Before
    public void setUp() throws Exception {
        EarlierRun.seed();
    }

    /**
     * Asks the package manager which activity the manifest maps the intent to, which shows that
     * the route is declared and not only that the screen can be built directly.
     */
    private static String resolve(Intent intent) {
        return RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(intent, 0).activityInfo.name;
    }

    @Test
    public void phoneLoginOpensAndStrollCancels() {
        Intent open = new Intent(Intent.ACTION_VIEW, Uri.parse(LoginAct.JUMP_URL));
        // Setting the package keeps resolution to this app's own activities.
        open.setPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(LoginAct.class.getName(), resolve(open));
        LoginAct act = Robolectric.buildActivity(LoginAct.class, open).setup().get();

        act.findViewById(R.id.u_login_btn_login_mobile).performClick();
        // The phone button only starts an intent, which the shadow records; its data string must
        // be the phone login route, and that route must resolve to LoginPhoneAct.
        Intent next = shadowOf(act).getNextStartedActivity();
        assertEquals(LoginPhoneAct.JUMP_URL, next.getDataString());
        assertEquals(LoginPhoneAct.class.getName(), resolve(next));

        BusUtil.getBus().register(this);
        try {
            act.findViewById(R.id.u_login_btn_stroll).performClick();
        } finally {
            // Unregistering in finally keeps the test object off the shared bus even if the click
            // throws.
            BusUtil.getBus().unregister(this);
        }
        assertTrue(actions.contains(4132));
        assertTrue(act.isFinishing());
    }
}
