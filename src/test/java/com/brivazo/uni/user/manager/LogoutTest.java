/*
 * Signs a user in through AccountRun, logs out from the settings screen, and checks both sides:
 * the device's stored user and sign are cleared, and the stand saw the logout with the old user's
 * id and changed that user's sign. The home intent the settings screen starts is then launched
 * through StartDriver to check that the main screen opens on its first tab with the headline
 * fragment shown.
 */
package com.brivazo.uni.user.manager;

import static com.brivazo.uni.biz.activity.profile.PeopleRun.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.ViewGroup;

import com.brivazo.uni.app.StartDriver;
import com.brivazo.uni.biz.R;
import com.brivazo.uni.biz.activity.base.MainAct;
import com.brivazo.uni.biz.activity.profile.PeopleRun;
import com.brivazo.uni.biz.fragment.home.HomeHeadlineFragment;
import com.brivazo.uni.login.AccountRun;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * Logging out from the settings: the gateway ends the session, the stored user is
 * cleared and the app returns to the main screen's home tab.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class LogoutTest {
    @Rule
    public final AccountRun.Stand stand = new AccountRun.Stand();

    @Test
    public void logoutEndsTheSessionClearsTheUserAndGoesHome() throws Exception {
        AccountRun.signIn("13800000000", "bubu2016", "2");
        // The sign is read before logout so it can be compared with the one the stand holds
        // afterwards.
        String sign = UniUserManager.getInstance().getSign();
        Activity settings = PeopleRun.open("uni://setting");
        settings.findViewById(R.id.u_biz_tv_logout_btn).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // Going home follows the server's answer, so the start is awaited before the intent is
        // taken.
        await("home", () -> shadowOf(settings).peekNextStartedActivity() != null);
        Intent home = shadowOf(settings).getNextStartedActivity();
        assertEquals("uni://home", home.getDataString());
        assertFalse(UniUserManager.getInstance().isLogin());
        assertEquals("", UniUserManager.getInstance().getUniUserData().getResult().getSign());
        // The stand records the gateway call's headers; mw-uid must carry user 10001, showing the
        // logout was sent while still signed in.
        assertEquals("10001", stand.lastCall("mwp.apollo.login.logout").header("mw-uid"));
        // the sign the device held no longer opens the session
        assertNotEquals(sign, stand.user("10001").get("sign").getAsString());

        // the link opens the main screen on its home tab
        MainAct main = (MainAct) new StartDriver().start(home);
        // Tab 0 selected together with the headline fragment visible shows the link picked the
        // home tab.
        assertTrue(((ViewGroup) main.findViewById(R.id.u_biz_main_tab_bar)).getChildAt(0).isSelected());
        assertTrue(main.getSupportFragmentManager().findFragmentByTag(HomeHeadlineFragment.class.getName()).isVisible());
    }
}
