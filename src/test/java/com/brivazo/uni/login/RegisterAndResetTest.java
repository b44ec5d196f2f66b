/*
 * Drives the phone login screen's register and forgot-password paths against the fake account
 * server that the AccountRun.Stand rule supplies. Each test opens LoginPhoneAct by its route,
 * clicks through to the next screen, types into fields, and reads SMS codes, recorded requests and
 * stored users back from the stand to check the outcome. Screens are not launched by Robolectric
 * itself: each started intent is taken from the shadow and handed to StartDriver, and where the
 * start follows a server answer the test awaits the intent before taking it.
 */
package com.brivazo.uni.login;

import static com.brivazo.uni.biz.activity.profile.PeopleRun.await;
import static com.brivazo.uni.login.AccountRun.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Parcelable;

import com.brivazo.uni.app.StartDriver;
import com.brivazo.uni.basebiz.imagepicker.data.EditedImageData;
import com.brivazo.uni.basebiz.imagepicker.helper.EditorImpl;
import com.brivazo.uni.biz.activity.profile.PeopleRun;
import com.brivazo.uni.login.activity.LoginPhoneAct;
import com.brivazo.uni.login.widgets.SelectIdentityDialog;
import com.brivazo.uni.user.manager.UniUserManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.Map;

/**
 * Registering (with a picked avatar) and resetting the password from the phone login screen:
 * the server sends an SMS code, keeps it and checks what the user types.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterAndResetTest {
    @Rule
    public final AccountRun.Stand stand = new AccountRun.Stand();

    /**
     * Clicks the button on the given screen and starts whatever screen that click launched; it
     * takes the intent without waiting, so it only fits buttons that start their screen at once
     * rather than after a server answer.
     */
    private static Activity follow(Activity from, int button) throws Exception {
        from.findViewById(button).performClick();
        Intent next = shadowOf(from).getNextStartedActivity();
        return new StartDriver().start(next);
    }

    @Test
    public void newNumberRegistersWithTheCodeItGotAndIsAskedForItsIdentity() throws Exception {
        Activity phone = follow(PeopleRun.open(LoginPhoneAct.JUMP_URL), R.id.u_login_btn_register);
        type(phone, R.id.u_login_et_phone, "13800000000");
        phone.findViewById(R.id.u_login_btn_next).performClick();
        // The first number is one the stand already holds, so the next step is refused with a
        // toast and the screen stays; the test then retries on the same screen.
        await("taken number refused", () -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));

        type(phone, R.id.u_login_et_phone, "13700000001");
        phone.findViewById(R.id.u_login_btn_next).performClick();
        // stand.sms returns null until the stand has sent a register code to that number, so this
        // waits for the request before the code is read below.
        await("code sent", () -> stand.sms("register", "13700000001") != null);
        await("user page", () -> shadowOf(phone).peekNextStartedActivity() != null);
        Activity user = new StartDriver().start(shadowOf(phone).getNextStartedActivity());
        type(user, R.id.u_login_et_user_name, "小青");
        type(user, R.id.u_login_et_password, "qing2016");
        type(user, R.id.u_login_verify_code, stand.sms("register", "13700000001"));
        // an avatar, as the image picker hands it back
        user.findViewById(R.id.u_login_avatar).performClick();
        // The avatar click starts the picker for a result; its intent is kept so the answer below
        // is delivered against that same request.
        Intent picking = shadowOf(user).getNextStartedActivityForResult().intent;
        // A real 40 by 40 PNG is written to the cache directory so the picked path points at a
        // readable file when the screen uploads it.
        File photo = new File(user.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        EditedImageData image = new EditedImageData();
        image.imagePathOriginal = photo.getPath();
        EditorImpl editor = new EditorImpl();
        editor.saveEditedData(Collections.singletonList(image));
        // The cast selects the Parcelable overload of putExtra, so the editor holding the one
        // edited image travels under transfer_edit_flag as the picker's OK result.
        shadowOf(user).receiveResult(picking, Activity.RESULT_OK, new Intent().putExtra("transfer_edit_flag", (Parcelable) editor));
        user.findViewById(R.id.u_login_btn_finish).performClick();

        await("identity asked", () -> ShadowDialog.getLatestDialog() instanceof SelectIdentityDialog);
        assertTrue(UniUserManager.getInstance().isLogin());
        assertEquals("小青", UniUserManager.getInstance().getUname());
        assertEquals("13700000001", stand.user(UniUserManager.getInstance().getUserId()).get("mobile").getAsString());
        // the avatar is uploaded and becomes the one the profile (and Mine) shows
        await("avatar saved", () -> stand.last("/app/user/v1/user/updateAvatar") != null);
        // The avatar sent to updateAvatar must be a path under /upload/ and must equal what the
        // stand saved on the user, tying the picked file to the stored profile.
        String uploaded = stand.last("/app/user/v1/user/updateAvatar").param("avatar");
        assertTrue(uploaded, uploaded.startsWith("/upload/"));
        assertEquals(uploaded, stand.user(UniUserManager.getInstance().getUserId()).get("avatar").getAsString());
    }

    @Test
    public void forgottenPasswordIsResetWithTheCodeSentToThePhone() throws Exception {
        Activity reset = follow(PeopleRun.open(LoginPhoneAct.JUMP_URL), R.id.u_login_btn_forget_pwd);
        type(reset, R.id.u_login_et_phone, "13900000000");
        // Asking for the code only needs the number; 13900000000 is the stand's user 10002, whose
        // stored password is checked at the end.
        reset.findViewById(R.id.u_login_resend_reminder).performClick();
        await("code sent", () -> stand.sms("resetpwd", "13900000000") != null);
        type(reset, R.id.u_login_verify_code, stand.sms("resetpwd", "13900000000"));
        type(reset, R.id.u_login_et_password, "yuan2018");
        reset.findViewById(R.id.u_login_btn_finish).performClick();
        // The reset screen finishes on success, so isFinishing marks that the server accepted the
        // code and new password.
        await("reset", reset::isFinishing);

        @SuppressWarnings("unchecked")
        Map<String, String> passwords = (Map<String, String>) stand.server.state.get("account.passwords");
        assertEquals(md5("yuan2018"), passwords.get("10002"));
    }

    @Test
    public void codeRefusedForAnUnknownNumberCanBeAskedForAgain() throws Exception {
        Activity reset = follow(PeopleRun.open(LoginPhoneAct.JUMP_URL), R.id.u_login_btn_forget_pwd);
        type(reset, R.id.u_login_et_phone, "13600000009");
        reset.findViewById(R.id.u_login_resend_reminder).performClick();
        // 13600000009 is not in the stand, so the code request is refused with a toast instead of
        // an SMS.
        await("number refused", () -> "该手机号还没有注册".equals(ShadowToast.getTextOfLatestToast()));

        // After the refusal the resend button is still enabled, so the user can correct the number
        // and ask once more.
        assertTrue(reset.findViewById(R.id.u_login_resend_reminder).isEnabled());
    }

    private static String md5(String text) {
        return com.ixronex.utils.EncryptUtil.instance().strToMD5(text);
    }
}
