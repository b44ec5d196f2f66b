/*
 * Builds the password keyboard, echo view and PFInputPwdHelper by hand on a plain Activity. It
 * clicks keys found by the digit they show, then reads back the helper's password, the echo count
 * and the lengths its listener hears. A second test drives PFOnPwdErrorDialogHandler and clicks
 * the buttons of the dialog it shows, which it finds through ShadowDialog. Each test gets its own
 * Activity from setUp.
 */
package com.brivazo.mgjpfbasesdk.pwd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brivazo.mgjpfbasesdk.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Pay password: the six digits typed on the pay password keyboard reach the page's listener
 * as the password, and a wrong password leads to the dialog that offers finding it or typing it
 * again.
 */
@RunWith(RobolectricTestRunner.class)
public class PayPasswordInputTest {

    private Activity mActivity;

    @Before
    public void setUp() {
        mActivity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void sixDigitsTypedReachTheListenerAsThePassword() {
        PFInputPwdKeyboard keyboard = new PFInputPwdKeyboard(mActivity);
        PFInputPwdEchoView echoView = new PFInputPwdEchoView(mActivity);
        // Records every length the listener is told, in order, so the count below catches a
        // skipped or repeated call.
        final List<Integer> lengths = new ArrayList<Integer>();
        PFInputPwdHelper helper = new PFInputPwdHelper(echoView, keyboard, new PFInputPwdKeyboard.OnPwdInputListener() {
            @Override
            public void onPwdInput(int currentLength) {
                lengths.add(currentLength);
            }
        });

        for (String digit : new String[]{"1", "2", "9"}) {
            key(keyboard, digit).performClick();
        }
        keyboard.findViewById(R.id.pf_input_pwd_del).performClick();
        for (String digit : new String[]{"3", "4", "5", "6", "7"}) {
            key(keyboard, digit).performClick();
        }

        // The delete took the 9 away; the seventh digit was not taken.
        assertEquals("123456", helper.getPwd());
        assertEquals(6, echoView.getEchoCount());
        assertEquals(Integer.valueOf(6), lengths.get(lengths.size() - 1));
        // Lengths heard are 1, 2, 3 for the first three digits, 2 for the delete, then 3, 4, 5, 6;
        // the 7 adds no call, which gives 8 in all.
        assertEquals(8, lengths.size());

        // reset must clear both the helper's password and the echo view's dots.
        helper.reset();
        assertEquals("", helper.getPwd());
        assertEquals(0, echoView.getEchoCount());
    }

    @Test
    public void wrongPasswordDialogOffersFindingOrTypingAgain() {
        final List<String> clicked = new ArrayList<String>();
        PFOnPwdErrorDialogHandler handler = new PFOnPwdErrorDialogHandler(new PFOnPwdErrorDialogHandler.ErrorDialogListener() {
            @Override
            public void onFindPwdBtnClicked() {
                clicked.add("find");
            }

            @Override
            public void onReinputPwdBtnClicked() {
                clicked.add("reinput");
            }
        });

        handler.onPwdError(mActivity, "支付密码错误，还可以再试2次");
        // getLatestDialog returns the dialog that onPwdError just showed; the message passed in
        // must appear unchanged.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("支付密码错误，还可以再试2次", text(dialog, R.id.pf_dialog_msg));
        assertEquals(mActivity.getString(R.string.pf_input_pwd_notify_dialog_findback_btn_text), text(dialog, R.id.pf_dialog_okBtn));
        // The ok button carries the find-back text and reports onFindPwdBtnClicked; a click on
        // either button also closes the dialog.
        dialog.findViewById(R.id.pf_dialog_okBtn).performClick();
        assertFalse(dialog.isShowing());

        handler.onPwdError(mActivity, "支付密码错误");
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.pf_dialog_cancelBtn).performClick();
        assertFalse(dialog.isShowing());

        // There are exactly two clicks, in order: find from the ok button, then reinput from the
        // cancel button.
        assertEquals(2, clicked.size());
        assertEquals("find", clicked.get(0));
        assertEquals("reinput", clicked.get(1));
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** The key showing {@code digit}, wherever the keyboard laid it. */
    private static View key(ViewGroup group, String digit) {
        // Searches depth first in child order and returns the first TextView whose text equals
        // digit, or null when no key shows it. This way the tests don't depend on how the keyboard
        // is laid out.
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof TextView && digit.contentEquals(((TextView) child).getText())) {
                return child;
            }
            if (child instanceof ViewGroup) {
                View found = key((ViewGroup) child, digit);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
