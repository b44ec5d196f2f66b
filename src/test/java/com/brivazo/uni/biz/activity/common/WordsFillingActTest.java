/*
 * Opens words filling through its static start from a form activity with a limit of 5, then starts
 * the recorded for-result intent with StartDriver. It taps menu item 2 first with six characters
 * and then with four. The over-limit text gives the over-limit toast and leaves the screen open.
 * The shorter text ends it with RESULT_OK and the text in the result extra.
 */
package com.brivazo.uni.biz.activity.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.brivazo.uni.app.StartDriver;
import com.brivazo.uni.biz.R;
import com.brivazo.uni.biz.activity.profile.PeopleRun;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Words filling (uni://textDescription) as a form opens it with a limit: text over the
 * limit is refused, text within it goes back to the form.
 */
@RunWith(RobolectricTestRunner.class)
public class WordsFillingActTest {
    @Rule
    public final PeopleRun.Stand stand = new PeopleRun.Stand(null);

    @Test
    public void textWithinLimitGoesBackToTheForm() throws Exception {
        Activity form = PeopleRun.open("uni://about");
        WordsFillingAct.start(form, "其他要求", "", 5);
        // getNextStartedActivityForResult is used because start opens the screen for a result from
        // the form.
        Activity words = new StartDriver().start(shadowOf(form).getNextStartedActivityForResult().intent);
        EditText text = words.findViewById(R.id.u_biz_ed_words);

        text.setText("需要自带服装");
        // Six characters against a limit of 5, so the screen refuses them.
        shadowOf(words).clickMenuItem(2);
        assertEquals(words.getString(R.string.u_biz_words_is_over_limited), ShadowToast.getTextOfLatestToast());
        assertFalse(words.isFinishing());

        text.setText("自带服装");
        // Four characters fit the limit, so the same menu item now returns the text.
        shadowOf(words).clickMenuItem(2);
        assertEquals(Activity.RESULT_OK, shadowOf(words).getResultCode());
        Intent result = shadowOf(words).getResultIntent();
        assertEquals("自带服装", result.getStringExtra(WordsFillingAct.KEY_RESULT_TEXT));
    }
}
