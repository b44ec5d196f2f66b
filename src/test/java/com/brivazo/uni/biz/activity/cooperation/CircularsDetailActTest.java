/*
 * Covers the circular detail screen, each test with a fresh stub server from the rule. The sign-up
 * tests log in as d9 with identity 1 and set the cached profile. They then open the detail deep
 * link and wait for the circular view to become visible, which shows the detail answer has
 * arrived. The tests check the bottom button's label and enabled state, the quote input overlay
 * and how back and pasted text affect it. They also check which requests reached the server,
 * including none at all for a signed-out user.
 */
package com.brivazo.uni.biz.activity.cooperation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.brivazo.stubserver.StubServer;
import com.brivazo.uni.app.StartDriver;
import com.brivazo.uni.biz.R;
import com.brivazo.uni.user.data.profile.HotMineData;
import com.brivazo.uni.user.manager.ProfileManager;
import com.google.gson.Gson;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * A circular's detail and the sign-up with a quote: a daren signs up from the detail,
 * the quote reaches the server, and the detail then shows the daren as signed up; a signed-out
 * user is asked to log in first.
 */
@RunWith(RobolectricTestRunner.class)
public class CircularsDetailActTest {
    /**
     * The title in the link is the text the circular view is later expected to show.
     */
    private static final String DETAIL = "uni://coopDetail?circularId=101&title=夏季新品棚拍招模特";
    @Rule
    public final CircularScreens.Server server = new CircularScreens.Server();
    /**
     * Starts activities from intents and runs the main loop until a condition holds or the limit
     * passes.
     */
    private final StartDriver driver = new StartDriver();

    @Test
    public void darenSignsUpWithAQuote() throws Exception {
        // Identity 1 is the daren case in these tests; the merchant tests use 2.
        CircularScreens.logIn("d9", 1);
        // What the Mine tab's profile load leaves for a verified daren.
        ProfileManager.getInstance().setHotProfile(new Gson().fromJson("{\"result\":{\"user\":{\"userId\":\"d9\","
                + "\"uname\":\"小九\",\"avatar\":\"/a.png\",\"style\":\"模特\",\"verifyStatus\":0}}}", HotMineData.class));
        Activity detail = open();
        // In this screen the message send button's id serves as the sign-up button.
        TextView signUp = (TextView) detail.findViewById(R.id.u_biz_im_msg_btn_send);
        assertEquals(detail.getString(R.string.u_biz_circular_sign_up), signUp.getText().toString());
        assertTrue(CircularScreens.texts(detail.findViewById(R.id.u_biz_circular_view)).contains("夏季新品棚拍招模特"));

        // The first click opens the quote input instead of sending the sign-up.
        signUp.performClick();
        View quote = detail.findViewById(R.id.u_biz_circular_detail_quote_input);
        assertEquals(View.VISIBLE, quote.getVisibility());
        ((EditText) quote.findViewById(R.id.u_biz_quote_input_edit)).setText("260");
        // Confirming the quote sends the enroll request with the typed price.
        quote.findViewById(R.id.u_biz_quote_input_ok).performClick();

        String enrolled = detail.getString(R.string.u_biz_cooperation_already_enroll);
        // The label changes only after the server answers, so the test polls for it.
        assertTrue(driver.runUntil(() -> enrolled.equals(signUp.getText().toString()), 10000));
        assertFalse(signUp.isEnabled());
        StubServer.Request enroll = server.requests("/app/notice/v2/circular/enroll").get(0);
        assertEquals("260", enroll.param("price"));
        assertEquals("101", enroll.param("circularId"));

        // A second, newly started detail also shows enrolled and disabled, so the state lasts
        // beyond the first screen.
        TextView again = (TextView) open().findViewById(R.id.u_biz_im_msg_btn_send);
        assertEquals(enrolled, again.getText().toString());
        assertFalse(again.isEnabled());
    }

    @Test
    public void backClosesTheQuoteInputOnly() throws Exception {
        CircularScreens.logIn("d9", 1);
        ProfileManager.getInstance().setHotProfile(new Gson().fromJson("{\"result\":{\"user\":{\"userId\":\"d9\","
                + "\"uname\":\"小九\",\"avatar\":\"/a.png\",\"style\":\"模特\",\"verifyStatus\":0}}}", HotMineData.class));
        Activity detail = open();
        detail.findViewById(R.id.u_biz_im_msg_btn_send).performClick();
        View quote = detail.findViewById(R.id.u_biz_circular_detail_quote_input);
        assertEquals(View.VISIBLE, quote.getVisibility());

        // Back hides the quote overlay but does not finish the activity.
        detail.onBackPressed();
        assertEquals(View.GONE, quote.getVisibility());
        assertFalse(detail.isFinishing());
    }

    /** A daren pastes a seven-digit quote: the field keeps only as many digits as typing allows. */
    @Test
    public void aPastedLongQuoteIsCutToFiveDigits() throws Exception {
        CircularScreens.logIn("d9", 1);
        ProfileManager.getInstance().setHotProfile(new Gson().fromJson("{\"result\":{\"user\":{\"userId\":\"d9\","
                + "\"uname\":\"小九\",\"avatar\":\"/a.png\",\"style\":\"模特\",\"verifyStatus\":0}}}", HotMineData.class));
        Activity detail = open();
        detail.findViewById(R.id.u_biz_im_msg_btn_send).performClick();
        EditText price = (EditText) detail.findViewById(R.id.u_biz_circular_detail_quote_input)
                .findViewById(R.id.u_biz_quote_input_edit);

        price.setText("2600000");
        // Seven digits are cut to the first five: 2600000 becomes 26000.
        assertEquals("26000", price.getText().toString());
    }

    @Test
    public void signedOutUserIsAskedToLogInFirst() throws Exception {
        // No login before opening, so the screen shows the login toast and finishes at once.
        Activity detail = driver.start(new Intent(Intent.ACTION_VIEW, Uri.parse(DETAIL)));
        assertEquals(detail.getString(R.string.u_biz_no_login), ShadowToast.getTextOfLatestToast());
        assertTrue(detail.isFinishing());
        // Runs the loop for a while so that a late detail request would have time to appear.
        driver.run(1000);
        assertTrue(server.requests("/app/notice/v2/subject/circulardetail").isEmpty());
    }

    /** A screen that opens a circular through start gets that circular's detail. */
    @Test
    public void startOpensTheGivenCircular() throws Exception {
        CircularScreens.logIn("d9", 1);
        // A plain activity stands as the caller of the static start.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        CircularsDetailAct.start(from, "101");
        Activity detail = driver.start(shadowOf(from).getNextStartedActivity());
        View circular = detail.findViewById(R.id.u_biz_circular_view);
        assertTrue(driver.runUntil(() -> circular.getVisibility() == View.VISIBLE, 10000));
        assertEquals("101", server.requests("/app/notice/v2/subject/circulardetail").get(0).param("circularId"));
    }

    /**
     * Opens the detail link and waits for the circular view, failing if it is not visible within
     * the limit.
     */
    private Activity open() throws Exception {
        Activity detail = driver.start(new Intent(Intent.ACTION_VIEW, Uri.parse(DETAIL)));
        View circular = detail.findViewById(R.id.u_biz_circular_view);
        assertTrue(driver.runUntil(() -> circular.getVisibility() == View.VISIBLE, 10000));
        return detail;
    }
}
