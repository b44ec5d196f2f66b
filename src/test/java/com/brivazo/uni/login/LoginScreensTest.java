/*
 * Runs the phone and platform-account sign-in screens against the server from AccountRun.Stand,
 * entering credentials through the login helper, which types the name and password and clicks the
 * login button. The first test is refused with a wrong password and then signs in with the right
 * one. The second signs in a platform account as a new user, answers the identity dialog, and then
 * opens the same screen in bind mode with a second account. Results are checked in UniUserManager,
 * preferences, the server's recorded requests and its platform-account state.
 */
package com.brivazo.uni.login;

import static com.brivazo.uni.biz.activity.profile.PeopleRun.await;
import static com.brivazo.uni.login.AccountRun.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import com.brivazo.uni.biz.activity.profile.PeopleRun;
import com.brivazo.uni.login.activity.LoginBrivazoAct;
import com.brivazo.uni.login.activity.LoginPhoneAct;
import com.brivazo.uni.login.widgets.SelectIdentityDialog;
import com.brivazo.uni.user.manager.UniUserManager;
import com.ixronex.utils.MGPreferenceManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/**
 * The app's own sign-in screens: phone number and password, and the parent-platform
 * account, which signs in or, for a signed-in user, binds the account.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class LoginScreensTest {
    @Rule
    public final AccountRun.Stand stand = new AccountRun.Stand();

    private static void login(Activity act, String name, String password) {
        type(act, R.id.u_login_et_user_name, name);
        type(act, R.id.u_login_et_pwd, password);
        act.findViewById(R.id.u_login_btn_login).performClick();
    }

    @Test
    public void phoneLoginStoresTheUserAndAWrongPasswordShowsTheServersMessage() throws Exception {
        Activity act = PeopleRun.open(LoginPhoneAct.JUMP_URL);
        login(act, "13800000000", "bubu2015");
        // The refusal shows only as a toast carrying the server's message, so the test waits for
        // that text before checking that no user is signed in.
        await("refused", () -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(UniUserManager.getInstance().isLogin());

        login(act, "13800000000", "bubu2016");
        await("signed in", act::isFinishing);
        assertEquals("10001", UniUserManager.getInstance().getUserId());
        assertEquals(1, UniUserManager.getInstance().getIdentity());
        // The login request recorded by the server carries type "2" for the phone login, and the
        // number is kept in preferences under key_login_phone.
        assertEquals("2", stand.last("/app/user/v4/account/login").param("type"));
        assertEquals("13800000000", MGPreferenceManager.instance().getString("key_login_phone"));
    }

    @Test
    public void platformAccountSignsInAsANewUserWhoChoosesAnIdentityThenBinds() throws Exception {
        Activity act = PeopleRun.open(LoginBrivazoAct.JUMP_URL + "?isBind=0");
        login(act, "xiaolan_shop", "lan2016");
        // Sign-in has already completed at this point, with identity 0, and the screen then asks
        // for an identity through SelectIdentityDialog.
        await("identity asked", () -> ShadowDialog.getLatestDialog() instanceof SelectIdentityDialog);
        assertTrue(UniUserManager.getInstance().isLogin());
        assertEquals(0, UniUserManager.getInstance().getIdentity());
        Dialog identity = ShadowDialog.getLatestDialog();
        // Clicking merchant and then confirming sets identity 2, after which the screen finishes.
        identity.findViewById(R.id.u_login_identity_merchant).performClick();
        identity.findViewById(R.id.u_login_dialog_btn_positivie).performClick();
        await("identity kept", act::isFinishing);
        assertEquals(2, UniUserManager.getInstance().getIdentity());

        // the signed-in user binds another platform account of theirs
        Activity bind = PeopleRun.open(LoginBrivazoAct.JUMP_URL + "?isBind=1");
        login(bind, "ayuan_shop", "yuan2017");
        await("bound", bind::isFinishing);
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        @SuppressWarnings("unchecked")
        Map<String, com.google.gson.JsonObject> platform = (Map<String, com.google.gson.JsonObject>) stand.server.state.get("account.platform");
        // The server's platform map now links ayuan_shop to the signed-in user's id, which is the
        // change the binding made.
        assertEquals(UniUserManager.getInstance().getUserId(), platform.get("ayuan_shop").get("userId").getAsString());
    }
}
