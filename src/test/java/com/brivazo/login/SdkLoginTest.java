/*
 * Drives MGLoginAct, and the SMS login page it opens, against AccountRun.Stand, which answers the
 * gateway and records the codes and calls made to it. Each test types into LabelEditText fields
 * and clicks. It then uses await until the asynchronous answer appears as a toast, a finishing
 * page or the signed-in user id in UniUserManager. The third-party test taps buttons by their
 * visible text and checks the app ids handed to the QQ and WeChat SDK classes. It also checks that
 * no token callback reached the gateway.
 */
package com.brivazo.login;

import static com.brivazo.uni.biz.activity.cooperation.CircularScreens.tap;
import static com.brivazo.uni.biz.activity.profile.PeopleRun.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import com.brivazo.login.component.act.MGLoginAct;
import com.brivazo.login.component.view.LabelEditText;
import com.brivazo.login.coreapi.manager.LoginThirdManager;
import com.brivazo.uni.app.StartDriver;
import com.brivazo.uni.login.AccountRun;
import com.brivazo.uni.user.manager.UniUserManager;
import com.ixronex.utils.MGPreferenceManager;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The login SDK's sign-in screen through the gateway: account and password (the password
 * RSA-encrypted with the key the gateway hands out), an SMS code, and the QQ and WeChat buttons,
 * whose SDKs (stand-ins) get the stand-in app ids and answer as the user's cancel and as a phone
 * without WeChat. A finished sign-in reaches the app's user through the identity the app fetches.
 */
@RunWith(RobolectricTestRunner.class)
public class SdkLoginTest {
    @Rule
    public final AccountRun.Stand stand = new AccountRun.Stand();

    /**
     * Login fields are LabelEditText wrappers, so the text goes into the inner edit text and not
     * into the wrapper view.
     */
    private static void type(Activity act, int labelEdit, String text) {
        ((LabelEditText) act.findViewById(labelEdit)).getEditText().setText(text);
    }

    @Test
    public void accountAndPasswordSignIn() throws Exception {
        Activity act = Robolectric.buildActivity(MGLoginAct.class).setup().get();
        type(act, R.id.login_uname_ly, "阿远");
        type(act, R.id.login_password_ly, "yuan2015");
        act.findViewById(R.id.login_btn).performClick();
        // The wrong password must be refused with a toast and leave the user signed out before the
        // right one is tried on the same page.
        await("refused", () -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(UniUserManager.getInstance().isLogin());

        type(act, R.id.login_password_ly, "yuan2016");
        act.findViewById(R.id.login_btn).performClick();
        // The page finishing and the user id being set are awaited separately. Identity 1 and the
        // stored account name are checked only after both have happened.
        await("signed in", act::isFinishing);
        await("signed in as 10002", () -> "10002".equals(UniUserManager.getInstance().getUserId()));
        assertTrue(UniUserManager.getInstance().isLogin());
        assertEquals(1, UniUserManager.getInstance().getIdentity());
        assertEquals("阿远", MGPreferenceManager.instance().getString("login_persist_key_account"));
    }

    @Test
    public void smsCodeSignIn() throws Exception {
        Activity login = Robolectric.buildActivity(MGLoginAct.class).setup().get();
        login.findViewById(R.id.tv_free_login).performClick();
        // The free-login link starts another activity, which StartDriver brings up from the
        // recorded intent.
        Activity act = new StartDriver().start(shadowOf(login).getNextStartedActivity());
        type(act, R.id.login_uname_ly, "13900000000");
        act.findViewById(R.id.tv_get_captcha).performClick();
        await("code sent", () -> stand.sms("freelogin", "13900000000") != null);
        ((TextView) act.findViewById(R.id.phone_captcha_input)).setText(stand.sms("freelogin", "13900000000"));
        act.findViewById(R.id.login_btn).performClick();
        await("signed in as 10002", () -> "10002".equals(UniUserManager.getInstance().getUserId()));
        assertTrue(UniUserManager.getInstance().isLogin());
    }

    @Test
    public void qqAnswersCancelAndWeChatIsNotInstalled() throws Exception {
        Activity act = Robolectric.buildActivity(MGLoginAct.class).setup().get();
        tap(act.getWindow().getDecorView(), "QQ");
        // Idling the main looper runs the posted QQ work, so the app id check and the still-open
        // page reflect its answer.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("standin-qq", LoginThirdManager.getInstance().getTencent().getAppId());
        assertFalse(act.isFinishing());

        tap(act.getWindow().getDecorView(), "微信");
        assertEquals("未安装微信，无法用微信登录", ShadowToast.getTextOfLatestToast());
        // Only the last registered id is checked, the one this tap used.
        assertEquals("standin-weixin", WXAPIFactory.appIds().get(WXAPIFactory.appIds().size() - 1));
        assertFalse(UniUserManager.getInstance().isLogin());
        // No token reached the gateway's callback API, so neither button got as far as signing in.
        assertTrue(stand.calls("mwp.apollo.third.callbackByToken").isEmpty());
    }
}
