/*
 * Drives a password change end to end against the stand's server. It signs an account in, opens
 * the settings page and follows its click into the SDK's password page. It submits a wrong old
 * password, then the right one. Finally it checks the server's call log, its stored password and
 * the logout call. The rule's stand supplies both the server and that call log.
 */
package com.brivazo.login;

import static com.brivazo.uni.biz.activity.cooperation.CircularScreens.tap;
import static com.brivazo.uni.biz.activity.profile.PeopleRun.await;
import static com.brivazo.uni.biz.activity.profile.PeopleRun.awaitShown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.brivazo.login.component.act.MGSetPasswordAct;
import com.brivazo.login.component.view.MGPwdStrengthView;
import com.brivazo.uni.app.StartDriver;
import com.brivazo.uni.biz.activity.profile.PeopleRun;
import com.brivazo.uni.login.AccountRun;
import com.brivazo.uni.user.manager.UniUserManager;
import com.ixronex.utils.EncryptUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Map;

/**
 * Changing the login password from the settings: the password page of the settings
 * opens the login SDK's page, the gateway refuses a wrong old password and keeps the new one of a
 * right one, and the user is logged out.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class SetPasswordTest {
    @Rule
    public final AccountRun.Stand stand = new AccountRun.Stand();

    /**
     * The three fields are password-strength views that wrap an edit text, so the text goes into
     * their inner EditText rather than into the view itself.
     */
    private static void type(Activity act, int id, String text) {
        ((MGPwdStrengthView) act.findViewById(id)).getEditText().setText(text);
    }

    @Test
    public void oldPasswordIsCheckedAndTheNewOneLogsOut() throws Exception {
        // This is the password that the second try sends as the old one; the first try's
        // "bubu2015" differs only in its last digit.
        AccountRun.signIn("13800000000", "bubu2016", "2");
        Activity settings = PeopleRun.open("uni://unipasswordmodify");
        settings.findViewById(com.brivazo.uni.biz.R.id.u_biz_rl_password_modify_login).performClick();
        // The click only records the start of the SDK's page; StartDriver turns that intent into a
        // running activity whose views can be found.
        Activity act = new StartDriver().start(shadowOf(settings).getNextStartedActivity());
        assertEquals(MGSetPasswordAct.class, act.getClass());
        // Typing waits until the form is visible.
        await("form", () -> act.findViewById(R.id.profile_layout1).getVisibility() == android.view.View.VISIBLE);

        type(act, R.id.set_password_oldpsw, "bubu2015");
        type(act, R.id.set_password_newpsw, "bubu2017");
        type(act, R.id.set_password_confirmpsw, "bubu2017");
        tap(act.getWindow().getDecorView(), "完成");
        // One setPassword call after the wrong old password shows that the form was sent and
        // refused by the gateway, not stopped by the page; the later count of two covers both
        // tries.
        await("refused", () -> stand.calls("mwp.apollo.security.setPassword").size() == 1);

        // Only the old password is retyped; the new and confirm fields keep their text from the
        // first try.
        type(act, R.id.set_password_oldpsw, "bubu2016");
        tap(act.getWindow().getDecorView(), "完成");
        await("changed", () -> "密码修改成功".equals(ShadowToast.getTextOfLatestToast()));
        // Advances the main looper by a second before waiting for the logout, so that delayed work
        // after the success toast gets to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        await("logged out", () -> !UniUserManager.getInstance().isLogin());
        @SuppressWarnings("unchecked")
        Map<String, String> passwords = (Map<String, String>) stand.server.state.get("account.passwords");
        assertEquals(2, stand.calls("mwp.apollo.security.setPassword").size());
        // The server keeps passwords as MD5 strings, so the entry under "10001" is compared with
        // the hash of the new password, not with the plain text.
        assertEquals(EncryptUtil.instance().strToMD5("bubu2017"), passwords.get("10001"));
        assertFalse(stand.calls("mwp.apollo.login.logout").isEmpty());
    }
}
