/*
 * Requests the identity dialog through the login ComService and checks how it answers an
 * IdentitySelectListener whose two callbacks only increment counters. The first test confirms
 * without a choice, switches between the two identities and then dismisses. The second confirms
 * the star identity while nobody is signed in, so the server refuses it. Each case expects no
 * callback while the dialog stays open and exactly one failure once it closes.
 */
package com.brivazo.uni.login;

import static com.brivazo.uni.biz.activity.profile.PeopleRun.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import com.brivazo.uni.basebiz.comservice.UniComServiceManager;
import com.brivazo.uni.basebiz.comservice.api.ILoginService;
import com.brivazo.uni.login.widgets.IdentitySelectView;
import com.brivazo.uni.login.widgets.SelectIdentityDialog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Another module asks the login service for the identity dialog; the request goes through the
 * component manager to the "unilogin" ComEntry, whose dialog shows on the caller's activity and
 * answers the caller's listener.
 */
@RunWith(RobolectricTestRunner.class)
public class IdentitySelectDialogTest {
    @Rule
    public final AccountRun.Stand stand = new AccountRun.Stand();

    @Test
    public void loginServiceShowsTheLoginModulesDialog() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // calls[0] counts onSuccess and calls[1] counts onFailed, so each assertion checks both
        // how often and which way the dialog answered.
        final int[] calls = new int[2];
        ILoginService service = (ILoginService) UniComServiceManager.getInstance()
                .getComService(UniComServiceManager.COM_SERVICE_LOGIN);

        service.showIdentitySelectDialog(activity, new ILoginService.IdentitySelectListener() {
            @Override
            public void onSuccess() {
                calls[0]++;
            }

            @Override
            public void onFailed() {
                calls[1]++;
            }
        });

        // The dialog is shown synchronously by the service call, so it is already the latest
        // dialog without waiting.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof SelectIdentityDialog);
        assertTrue(dialog.isShowing());
        IdentitySelectView identityView = (IdentitySelectView) dialog.findViewById(R.id.u_login_identity_select_view);

        // Confirming before choosing keeps the dialog open and tells the user to choose.
        dialog.findViewById(R.id.u_login_dialog_btn_positivie).performClick();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.u_login_toast_identity_not_selected), ShadowToast.getTextOfLatestToast());
        assertEquals(0, calls[0] + calls[1]);

        // A click on an option updates IdentitySelectView at once: merchant gives identity 2, star
        // gives 1, and a later click replaces the earlier choice.
        dialog.findViewById(R.id.u_login_identity_merchant).performClick();
        assertEquals(2, identityView.getIdentity());
        dialog.findViewById(R.id.u_login_identity_star).performClick();
        assertEquals(1, identityView.getIdentity());

        // Closed without a committed identity, the caller hears of it as a failure.
        dialog.dismiss();
        assertFalse(dialog.isShowing());
        assertEquals(0, calls[0]);
        assertEquals(1, calls[1]);
    }

    @Test
    public void anIdentityTheServerRefusesIsReportedOnce() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final int[] calls = new int[2];
        ILoginService service = (ILoginService) UniComServiceManager.getInstance()
                .getComService(UniComServiceManager.COM_SERVICE_LOGIN);

        service.showIdentitySelectDialog(activity, new ILoginService.IdentitySelectListener() {
            @Override
            public void onSuccess() {
                calls[0]++;
            }

            @Override
            public void onFailed() {
                calls[1]++;
            }
        });

        // nobody is signed in, so the server refuses the chosen identity
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Choosing an identity first gets the confirm past the local check seen in the first test,
        // so the choice goes to the server.
        dialog.findViewById(R.id.u_login_identity_star).performClick();
        dialog.findViewById(R.id.u_login_dialog_btn_positivie).performClick();
        // The refusal arrives asynchronously, so the test waits for the dialog to close before
        // counting.
        await("refused", () -> !dialog.isShowing());
        assertEquals(0, calls[0]);
        // One failure and no success: the refusal and the closing of the dialog together report
        // the failure only once.
        assertEquals(1, calls[1]);
    }
}
