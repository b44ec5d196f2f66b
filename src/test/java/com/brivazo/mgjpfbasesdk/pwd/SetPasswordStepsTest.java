package com.brivazo.mgjpfbasesdk.pwd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.bellano.api.BaseApi;
import com.brivazo.mgjpfbasesdk.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * Setting the pay password for the first time, as mgjpf://setpwd opens it: the new password is
 * typed, then typed again; a second entry that differs is refused with a message and the user
 * types it again.
 */
@RunWith(RobolectricTestRunner.class)
public class SetPasswordStepsTest {

    @Before
    public void setUp() {
        // as the app's start leaves it (AppInitHelper)
        BaseApi.setAppContext(RuntimeEnvironment.getApplication());
    }

    @Test
    public void aDifferentSecondEntryIsRefusedAndTypedAgain() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("mgjpf://setpwd?isFirstSet=true"));
        PFSetPwdAct act = Robolectric.buildActivity(PFSetPwdAct.class, intent).setup().get();

        TextView note = (TextView) act.findViewById(R.id.pf_pwd_note_step);
        Button stepBtn = (Button) act.findViewById(R.id.pf_pwd_step_btn);
        PFInputPwdEchoView echo = (PFInputPwdEchoView) act.findViewById(R.id.pf_input_pwd_echo_view);
        ViewGroup keyboard = (ViewGroup) act.findViewById(R.id.pf_input_pwd_keyboard);

        // first entry: the button waits for all six digits
        type(keyboard, "12345");
        assertFalse(stepBtn.isEnabled());
        type(keyboard, "6");
        assertTrue(stepBtn.isEnabled());
        stepBtn.performClick();

        // second entry: cleared input, the confirm note and the done button
        assertEquals(act.getString(R.string.mgjpf_modify_pwd_note_step3), note.getText().toString());
        assertEquals(act.getString(R.string.mgjpf_done), stepBtn.getText().toString());
        assertEquals(0, echo.getEchoCount());
        assertFalse(stepBtn.isEnabled());

        type(keyboard, "654321");
        stepBtn.performClick();
        ShadowLooper.idleMainLooper();

        assertEquals(act.getString(R.string.mgjpf_pwd_input_not_same), ShadowToast.getTextOfLatestToast());
        // still on the second entry, input cleared, nothing submitted
        assertEquals(act.getString(R.string.mgjpf_modify_pwd_note_step3), note.getText().toString());
        assertEquals(0, echo.getEchoCount());
        assertFalse(stepBtn.isEnabled());
        assertFalse(act.isFinishing());
    }

    private static void type(ViewGroup keyboard, String digits) {
        for (char c : digits.toCharArray()) {
            key(keyboard, String.valueOf(c)).performClick();
        }
    }

    /** The key showing {@code digit}, wherever the keyboard laid it. */
    private static View key(ViewGroup group, String digit) {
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
