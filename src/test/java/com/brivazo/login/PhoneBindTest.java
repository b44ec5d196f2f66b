package com.brivazo.login;

import static com.brivazo.uni.biz.activity.profile.PeopleRun.await;
import static com.brivazo.uni.login.AccountRun.type;
import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.brivazo.login.component.act.MGThirdBindingAct;
import com.brivazo.uni.biz.activity.profile.PeopleRun;
import com.brivazo.uni.login.AccountRun;
import com.brivazo.uni.user.manager.UniUserManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowToast;

/**
 * Binding a phone number to an account without one (job A12, uni://thirdbind?bindingType=1): a
 * number of another account is refused with the server's message, a free one gets an SMS code
 * that binds it.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class PhoneBindTest {
    @Rule
    public final AccountRun.Stand stand = new AccountRun.Stand();

    @Test
    public void freeNumberIsBoundWithItsCode() throws Exception {
        // a platform account signs in as a new user without a number
        AccountRun.signIn("xiaolan_shop", "lan2016", "1");
        Activity act = PeopleRun.open("uni://thirdbind?bindingType=1");
        assertEquals(MGThirdBindingAct.class, act.getClass());
        type(act, R.id.phone_num_edit, "13800000000");
        act.findViewById(R.id.tv_get_captcha).performClick();
        await("taken number refused", () -> "该手机号已绑定其他账号".equals(ShadowToast.getTextOfLatestToast()));

        type(act, R.id.phone_num_edit, "13700000009");
        act.findViewById(R.id.tv_get_captcha).performClick();
        await("code sent", () -> stand.sms("bind", "13700000009") != null);
        type(act, R.id.phone_captcha_input, stand.sms("bind", "13700000009"));
        act.findViewById(R.id.btn_next).performClick();
        await("bound", act::isFinishing);
        assertEquals("手机号更换成功", ShadowToast.getTextOfLatestToast());
        assertEquals("13700000009", stand.user(UniUserManager.getInstance().getUserId()).get("mobile").getAsString());
    }
}
