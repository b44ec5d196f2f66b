/*
 * Feeds LoginCallbackHelper a parsed login answer that carries a finishConfirmItem, closes a
 * profile page, and follows the activity that page starts. Destroying MGNewFillUserInfo must start
 * MGDialogAct, which shows the alert's title and button. After that the login_key_alert_data entry
 * in the process-wide MGSingleInstance map is gone. The order matters: the answer is dealt with
 * before the profile page is torn down.
 */
package com.brivazo.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixronex.utils.MGSingleInstance;
import com.brivazo.login.component.act.MGDialogAct;
import com.brivazo.login.component.act.MGNewFillUserInfo;
import com.brivazo.login.component.utils.LoginCallbackHelper;
import com.brivazo.login.coreapi.data.LoginData;
import com.brivazo.mgdialog.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;


/**
 * The alert a login answer brings for the end of the flow (finishConfirmItem) is kept by the login
 * pages and shown, once, when the profile page closes.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginFinishAlertTest {

    @Test
    public void alertOfTheLoginAnswerShowsWhenTheProfilePageCloses() throws Exception {
        Activity loginPage = Robolectric.buildActivity(Activity.class).setup().get();
        LoginData answer = new Gson().fromJson("{\"securityLevel\":0,\"finishConfirmItem\":"
                + "{\"title\":\"注册完成\",\"message\":\"新人礼已放入账户\","
                + "\"buttons\":[{\"text\":\"知道了\",\"action\":3}]}}", LoginData.class);
        new LoginCallbackHelper(loginPage, -1).dealLoginData(answer, 1, 0, null);

        ActivityController<MGNewFillUserInfo> profile = Robolectric.buildActivity(MGNewFillUserInfo.class).setup();
        // Both finish and destroy are driven, so the page goes through its full teardown before
        // the started intent is read from its shadow.
        profile.get().finish();
        profile.destroy();

        Intent started = shadowOf(profile.get()).getNextStartedActivity();
        assertEquals(MGDialogAct.class.getName(), started.getComponent().getClassName());
        // Setting up the dialog activity with the started intent is what shows the dialog; the
        // text of the action 3 button appears on negativeButton.
        Robolectric.buildActivity(MGDialogAct.class, started).setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("注册完成", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        assertEquals("知道了", ((TextView) dialog.findViewById(R.id.negativeButton)).getText().toString());
        // Shown once: the kept alert is gone.
        assertNull(MGSingleInstance.ofMapData().get("login_key_alert_data"));
    }
}
