/*
 * Drives the bind and change-number pages against AccountRun.Stand, which answers the gateway
 * calls and records the SMS codes it sends and the user records it changes. Each test signs in or
 * opens a page by URI with PeopleRun, types into views and taps buttons. It then waits with await
 * until the asynchronous answer shows up as a toast, a started activity, a dialog or a finishing
 * page. Codes are never typed by hand: each is read back from the stand by purpose and number, so
 * a test passes only if the page asked for that exact pair.
 */
package com.brivazo.login;

import static com.brivazo.uni.biz.activity.profile.PeopleRun.await;
import static com.brivazo.uni.login.AccountRun.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import com.brivazo.login.component.act.MGThirdBindingAct;
import com.brivazo.login.component.view.LabelEditText;
import com.brivazo.uni.app.StartDriver;
import com.brivazo.uni.biz.activity.profile.PeopleRun;
import com.brivazo.uni.login.AccountRun;
import com.brivazo.uni.user.manager.UniUserManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Binding a phone number to an account without one (uni://thirdbind?bindingType=1): a
 * number of another account is refused with the server's message, a free one gets an SMS code
 * that binds it; a bound number is changed.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class PhoneBindTest {
    /**
     * As a JUnit rule, the stand is set up before every test and torn down after it.
     */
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
        // The stand keys codes by purpose and number, so waiting for this entry proves the request
        // went out for binding this number.
        await("code sent", () -> stand.sms("bind", "13700000009") != null);
        type(act, R.id.phone_captcha_input, stand.sms("bind", "13700000009"));
        act.findViewById(R.id.btn_next).performClick();
        await("bound", act::isFinishing);
        assertEquals("手机号更换成功", ShadowToast.getTextOfLatestToast());
        // The stand's user record for the signed-in id holds the new number, so the bind reached
        // the server side and not only the page.
        assertEquals("13700000009", stand.user(UniUserManager.getInstance().getUserId()).get("mobile").getAsString());
    }

    /** The Weibo account's name and password page (uni://oauthsetinfo): a name typed last enables Done. */
    @Test
    public void nameTypedAfterThePasswordEnablesDone() throws Exception {
        Activity act = PeopleRun.open("uni://oauthsetinfo?confirmToken=t1");
        ((LabelEditText) act.findViewById(R.id.password_ly)).getEditText().setText("qing2017");
        type(act, R.id.label_uname, "青青");
        assertTrue(act.findViewById(R.id.btn_done).isEnabled());
    }

    /**
     * Changing the bound number (uni://changemogbile): the page shows the bound number, whose code
     * opens the bind page; the new number's code and the confirmation change it.
     */
    @Test
    public void boundNumberIsChangedWithBothCodes() throws Exception {
        AccountRun.signIn("13800000000", "bubu2016", "2");
        Activity act = PeopleRun.open("uni://changemogbile");
        LabelEditText code = act.findViewById(R.id.captcha_input);
        // The label shows the bound number masked, keeping the first three and last four digits;
        // it appears only once the page's load has answered.
        await("bound number shown", () -> "当前绑定的手机号：138****0000".contentEquals(code.getLabelView().getText()));
        act.findViewById(R.id.tv_get_captcha).performClick();
        await("code sent", () -> stand.sms("change", "13800000000") != null);
        code.getEditText().setText(stand.sms("change", "13800000000"));
        act.findViewById(R.id.tv_verify).performClick();
        // Peeking leaves the started intent in place, so the following line can take it and start
        // the bind page with StartDriver.
        await("bind page", () -> shadowOf(act).peekNextStartedActivity() != null);

        Activity bind = new StartDriver().start(shadowOf(act).getNextStartedActivity());
        type(bind, R.id.phone_num_edit, "13700000008");
        bind.findViewById(R.id.tv_get_captcha).performClick();
        await("new code sent", () -> stand.sms("bind", "13700000008") != null);
        type(bind, R.id.phone_captcha_input, stand.sms("bind", "13700000008"));
        bind.findViewById(R.id.btn_next).performClick();
        // The change asks for confirmation in a dialog, so the wait needs both the dialog and its
        // positive button before clicking.
        await("confirmation", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(com.brivazo.mgdialog.R.id.positiveButton) != null);
        ShadowDialog.getLatestDialog().findViewById(com.brivazo.mgdialog.R.id.positiveButton).performClick();
        await("changed", bind::isFinishing);
        assertEquals("手机号更换成功", ShadowToast.getTextOfLatestToast());
        assertEquals("13700000008", stand.user("10001").get("mobile").getAsString());
    }

    /** A bound number no longer in use: the real-name identity answer opens the bind page of the change. */
    @Test
    public void identityAnswerStandsInForTheOldNumbersCode() throws Exception {
        AccountRun.signIn("13800000000", "bubu2016", "2");
        Activity act = PeopleRun.open("uni://changemogbile");
        await("bound number shown", () -> act.findViewById(R.id.tv_no_longer_used).isShown());
        act.findViewById(R.id.tv_no_longer_used).performClick();
        await("question page", () -> shadowOf(act).peekNextStartedActivity() != null);
        Activity question = new StartDriver().start(shadowOf(act).getNextStartedActivity());
        TextView tip = question.findViewById(R.id.tv_tip_captcha);
        await("question shown", () -> "请输入实名认证的身份证号".contentEquals(tip.getText()));
        ((LabelEditText) question.findViewById(R.id.captcha_input)).getEditText().setText("33010619900101123X");
        question.findViewById(R.id.ok_btn).performClick();
        await("bind page", () -> shadowOf(question).peekNextStartedActivity() != null);
        // The identity answer yields a change token starting with changemobile-, passed in the
        // bind page's URI in place of a code from the old number.
        assertTrue(shadowOf(question).getNextStartedActivity().getDataString().contains("key_change_mobile_token=changemobile-"));
    }
}
