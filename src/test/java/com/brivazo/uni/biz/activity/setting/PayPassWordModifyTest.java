/*
 * Changes the pay password through the pay SDK's screens against a stub that PayingUser.start runs
 * for user 10001 and tearDown stops. StartDriver opens the app's screen from JMP_URL. Its row
 * starts the SDK's modify activity, which StartDriver then runs as well. Digits are typed on that
 * activity's keyboard view, and each stage is confirmed with the same step button. The result is
 * read from the stub's stored account.
 */
package com.brivazo.uni.biz.activity.setting;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.brivazo.mgjpaysdk.PayingUser;
import com.brivazo.mgjpfbasesdk.R;
import com.brivazo.mgjpfbasesdk.pwd.PFModifyPwdAct;
import com.brivazo.stubserver.PayRoutes;
import com.brivazo.stubserver.StubServer;
import com.brivazo.uni.app.StartDriver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The pay password changed from the app's pay password screen (uni://payPasswordModify).
 */
@RunWith(RobolectricTestRunner.class)
public class PayPassWordModifyTest {
    /**
     * A new server is started for each test and stopped in tearDown.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = PayingUser.start("10001");
    }

    @After
    public void tearDown() {
        PayingUser.stop(server);
    }

    /**
     * The server decrypts the old password and checks it: a wrong one gets the error dialog with
     * its reason; after re-input of the right one, the new password typed twice replaces it.
     */
    @Test
    public void wrongOldPasswordGetsTheErrorDialogThenTheNewOneIsSet() throws Exception {
        StartDriver driver = new StartDriver();
        Activity payPassword = driver.start(new Intent(Intent.ACTION_VIEW,
                Uri.parse(PayPassWordModify.JMP_URL)));
        payPassword.findViewById(com.brivazo.uni.biz.R.id.u_biz_rl_password_modify_pay_password).performClick();
        // Waits up to 5000 ms for the next intent the screen starts.
        Intent next = driver.awaitNextStarted(5000);
        assertEquals(PFModifyPwdAct.class.getName(), next.getComponent().getClassName());
        Activity modify = driver.start(next);
        View keyboard = modify.findViewById(R.id.pf_input_pwd_keyboard);
        // The same button moves through each stage in turn: old password, new password, then
        // confirmation.
        final View step = modify.findViewById(R.id.pf_pwd_step_btn);

        // 111111 does not match the stub account's old password, so the server's check fails.
        PayingUser.type(keyboard, "111111");
        step.performClick();
        // The dialog appears asynchronously after the server answers, so the wait polls for a
        // showing dialog that contains the error text.
        PayingUser.await("error dialog", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing() && PayingUser.find(
                ShadowDialog.getLatestDialog().getWindow().getDecorView(), "支付密码不正确，请重新输入") != null);
        Dialog error = ShadowDialog.getLatestDialog();
        PayingUser.find(error.getWindow().getDecorView(),
                modify.getString(R.string.pf_input_pwd_notify_dialog_reinput_btn_text)).performClick();

        PayingUser.type(keyboard, "246810");
        step.performClick();
        final TextView note = (TextView) modify.findViewById(R.id.pf_pwd_note_step);
        String setNew = modify.getString(R.string.mgjpf_modify_pwd_note_step2);
        // When the old password is accepted, the note switches to the step-2 text.
        PayingUser.await("old password accepted", () -> setNew.contentEquals(note.getText()));
        // The new password is typed twice, once for each step press, to confirm it.
        PayingUser.type(keyboard, "135790");
        step.performClick();
        PayingUser.type(keyboard, "135790");
        step.performClick();
        String done = modify.getString(R.string.mgjpf_pwd_modify_success);
        PayingUser.await("changed", () -> done.equals(ShadowToast.getTextOfLatestToast()));

        // After the change, the stub account stores the new digits as its payPassword.
        assertEquals("135790", PayRoutes.accounts(server).get("10001").get("payPassword").getAsString());
    }
}
