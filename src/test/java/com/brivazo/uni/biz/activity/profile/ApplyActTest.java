/*
 * Submits the apply form twice. The first submit has every field empty: the height check refuses
 * it with a toast and nothing is sent. The second submit has six fields filled; its request
 * carries the form as JSON, which the test parses and checks. The page is then awaited until it
 * shows the under-review status.
 */
package com.brivazo.uni.biz.activity.profile;

import static com.brivazo.uni.biz.activity.profile.PeopleRun.await;
import static com.brivazo.uni.biz.activity.profile.PeopleRun.awaitShown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.widget.EditText;

import com.brivazo.uni.biz.R;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Applying to become a daren (uni://apply): the form checks its fields in order, the
 * filled form reaches the server and the page then shows the application under review.
 */
@RunWith(RobolectricTestRunner.class)
public class ApplyActTest {
    /**
     * Both the "nothing sent" check and the form check read the last request on this path.
     */
    private static final String APPLY = "/app/daren/v5/daren/apply";
    /**
     * Before each test the rule starts the server and signs in as 10003; after each test it stops
     * the server.
     */
    @Rule
    public final PeopleRun.Stand stand = new PeopleRun.Stand("10003");

    @Test
    public void filledFormIsSentAndShownUnderReview() throws Exception {
        Activity apply = PeopleRun.open("uni://apply");
        // Waiting for the title makes sure the page is laid out before the button is clicked.
        awaitShown(apply, apply.getString(R.string.u_biz_apply));
        apply.findViewById(R.id.u_biz_tv_apply_btn).performClick();
        // Height is the first field checked, so with every field empty the toast names height.
        assertEquals(apply.getString(R.string.u_biz_apply_no_height), ShadowToast.getTextOfLatestToast());
        assertNull(stand.last(APPLY));

        // The ids and the values are paired by index, six of each.
        int[] fields = {R.id.u_biz_et_height, R.id.u_biz_et_weight, R.id.u_biz_et_b, R.id.u_biz_et_w,
                R.id.u_biz_et_h, R.id.u_biz_et_shose};
        String[] values = {"165", "47", "82", "60", "86", "36"};
        for (int i = 0; i < fields.length; i++) {
            ((EditText) apply.findViewById(fields[i])).setText(values[i]);
        }
        apply.findViewById(R.id.u_biz_tv_apply_btn).performClick();

        // The request goes out asynchronously, so the looper is run until the server has it.
        await("sent", () -> stand.last(APPLY) != null);
        // applyParameter holds the whole form as one JSON string, which is parsed to read single
        // fields.
        JsonObject form = JsonParser.parseString(stand.last(APPLY).param("applyParameter")).getAsJsonObject();
        assertEquals("165", form.get("height").getAsString());
        // Mobile is not typed on the page, so this value reaches the form from outside the six
        // fields.
        assertEquals("13600000000", form.get("mobile").getAsString());
        awaitShown(apply, apply.getString(R.string.u_biz_apply_status_ing));
    }
}
