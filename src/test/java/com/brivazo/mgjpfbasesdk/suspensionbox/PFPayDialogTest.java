/*
 * Shows two PFPayDialog instances on one plain Activity, each with a PFPayCommand stub, and types
 * six digits on the dialog's own keyboard; the digits alone trigger execute. The refused dialog's
 * command records what it is given and answers with an error Observable. The paid dialog's command
 * answers true, and a success listener marks when the success page is done. Both commands share
 * the failures list, so its final size also shows that the paid dialog reported none.
 */
package com.brivazo.mgjpfbasesdk.suspensionbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brivazo.mgjpfbasesdk.R;
import com.brivazo.mgjpfcommon.api.PFRequestFailedException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/**
 * A pay with the pay password in the pay dialog: the six digits typed are submitted as the
 * password; a refused pay closes the dialog and reaches payFail, a pay that went through shows
 * the success page and then tells the success listener.
 */
@RunWith(RobolectricTestRunner.class)
public class PFPayDialogTest {

    @Test
    public void typedPasswordIsSubmittedAndTheAnswerHandled() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<VerificationResult> submitted = new ArrayList<VerificationResult>();
        final List<Throwable> failures = new ArrayList<Throwable>();
        // A one-element array, so the anonymous listener can set the flag from inside.
        final boolean[] successShown = {false};

        PFPayDialog refused = new PFPayDialog(activity, new VerificationInfo(true, false));
        refused.setPayCommand(new PFPayCommand() {
            @Override
            public Observable<Boolean> execute(VerificationResult result) {
                submitted.add(result);
                return Observable.error(new PFRequestFailedException(1001, "余额不足"));
            }

            @Override
            public void payFail(Throwable throwable) {
                failures.add(throwable);
            }
        });
        refused.show();
        // Typing the sixth digit submits without a button press; the checks below run right after,
        // with no looper idling.
        type(refused.findViewById(R.id.pf_input_pwd_keyboard), "135790");

        assertEquals(1, submitted.size());
        assertEquals("135790", submitted.get(0).getPassword());
        // A pay made with only the password carries no SMS code.
        assertNull(submitted.get(0).getSmscode());
        assertFalse(refused.isShowing());
        // payFail receives the same exception that the command's Observable emitted, with its
        // message intact.
        assertEquals("余额不足", ((PFRequestFailedException) failures.get(0)).getMsg());

        PFPayDialog paid = new PFPayDialog(activity, new VerificationInfo(true, false));
        paid.setPayCommand(new PFPayCommand() {
            @Override
            public Observable<Boolean> execute(VerificationResult result) {
                return Observable.just(true);
            }

            @Override
            public void payFail(Throwable throwable) {
                failures.add(throwable);
            }
        });
        paid.setPaySuccessAnimDoneListener(new PFPayDialog.PaySuccessAnimDoneListener() {
            @Override
            public void onPaySuccessAnimDone() {
                successShown[0] = true;
            }
        });
        paid.show();
        type(paid.findViewById(R.id.pf_input_pwd_keyboard), "246801");
        // The success title shows at once, before the dialog closes.
        assertTrue(paid.findViewById(R.id.pf_verify_success_title_tv).isShown());
        // Runs main-looper work due within one second, which lets the success page finish, close
        // the dialog and call the listener.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);

        assertTrue(successShown[0]);
        assertFalse(paid.isShowing());
        // This is still the one failure from the refused dialog; the paid dialog added none.
        assertEquals(1, failures.size());
    }

    private static void type(View keyboard, String digits) {
        for (char c : digits.toCharArray()) {
            key((ViewGroup) keyboard, String.valueOf(c)).performClick();
        }
    }

    /**
     * Depth-first search for the key showing digit; returns null if no key shows it.
     */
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
