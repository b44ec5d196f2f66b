/*
 * Walks FindPasswordAct's steps in one activity against the stand: request an SMS for a number,
 * fail once with a wrong code, pass with the stand's code, then set a new password and check the
 * stored MD5 digest for user 10002.
 */
package com.brivazo.uni.login.findpassword;

import static com.brivazo.uni.biz.activity.profile.PeopleRun.await;
import static com.brivazo.uni.biz.activity.profile.PeopleRun.awaitShown;
import static com.brivazo.uni.login.AccountRun.type;
import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.brivazo.uni.login.AccountRun;
import com.brivazo.uni.login.R;
import com.ixronex.utils.EncryptUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/**
 * The find-password wizard through the gateway: the number gets an SMS, the code the
 * phone shows is checked, and the new password is set.
 */
@RunWith(RobolectricTestRunner.class)
public class FindPasswordTest {
    @Rule
    public final AccountRun.Stand stand = new AccountRun.Stand();

    @Test
    public void numberCodeAndNewPassword() throws Exception {
        Activity act = Robolectric.buildActivity(FindPasswordAct.class).setup().get();
        type(act, R.id.rp_vp_phone_num_edit, "13900000000");
        act.findViewById(R.id.rp_vp_verify_code_btn).performClick();
        // The masked number appearing on screen shows the code step has been reached after the
        // stand sent the SMS.
        awaitShown(act, "139****0000");

        String code = stand.sms("findpwd", "13900000000");
        // The wrong code is chosen so it can never equal the real one: 000000, unless the stand
        // sent 000000, then 111111.
        type(act, R.id.rp_verifycode_et, code.equals("000000") ? "111111" : "000000");
        act.findViewById(R.id.verify_btn).performClick();
        await("wrong code", () -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));

        type(act, R.id.rp_verifycode_et, code);
        act.findViewById(R.id.verify_btn).performClick();
        // The password step's views exist only once the code is accepted, so findViewById stays
        // null until then.
        await("new password step", () -> act.findViewById(R.id.rp_confirm_complete_btn) != null);
        type(act, R.id.rp_confirm_pwd_edit_one, "yuan2019");
        type(act, R.id.rp_confirm_pwd_edit_two, "yuan2019");
        act.findViewById(R.id.rp_confirm_complete_btn).performClick();
        await("set", act::isFinishing);

        @SuppressWarnings("unchecked")
        Map<String, String> passwords = (Map<String, String>) stand.server.state.get("account.passwords");
        assertEquals(EncryptUtil.instance().strToMD5("yuan2019"), passwords.get("10002"));
    }
}
