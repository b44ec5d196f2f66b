/*
 * Logs in as merchant m1 with identity 2 before each test, then drives the pick page and the
 * applicant-quote list through deep links and the detail's button. Each test waits for
 * server-loaded text, taps views and dialog buttons, and checks the requests the server received.
 * The pick page count shows picked over allowed. It changes as soon as pass is tapped, while the
 * record request reaches the server afterwards.
 */
package com.brivazo.uni.biz.activity.cooperation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.brivazo.uni.app.StartDriver;
import com.brivazo.uni.biz.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/**
 * A merchant picks applicants and invites darens: the pick page lists the sign-ups whose
 * quote fits the budget, a pick is kept by the server and confirming publishes it, and a finished
 * circular closes the page; the detail's button leads to every applicant's quote, narrowed to the
 * fitting ones on request.
 */
@RunWith(RobolectricTestRunner.class)
public class CircularsSignUpFliterActTest {
    @Rule
    public final CircularScreens.Server server = new CircularScreens.Server();
    private final StartDriver driver = new StartDriver();

    @Before
    public void setUp() throws Exception {
        CircularScreens.logIn("m1", 2);
    }

    @Test
    public void merchantPicksAFittingApplicantAndPublishes() throws Exception {
        // Only sign-ups whose quote fits the budget are listed, so one applicant is shown and
        // another is not.
        Activity pick = driver.start(new Intent(Intent.ACTION_VIEW, Uri.parse("uni://circularSignUp?circularId=101")));
        View list = pick.findViewById(R.id.u_biz_lv_hotlist);
        assertTrue(driver.runUntil(() -> CircularScreens.texts(list).contains("阿紫"), 10000));
        assertFalse(CircularScreens.texts(list).contains("小满"));
        TextView count = (TextView) pick.findViewById(R.id.u_biz_tv_selected_count);
        // The count label reads picked and allowed, each after a space: nothing picked of 2.
        assertEquals(" 0/ 2", count.getText().toString());

        // Taps the clickable ancestor of the first pass label found in the list.
        CircularScreens.tap(list, pick.getString(R.string.u_biz_pass));
        assertEquals(" 1/ 2", count.getText().toString());
        // The pick is stored by a record request with selectStatus 1, sent after the count has
        // already changed.
        assertTrue(driver.runUntil(() -> !server.requests("/app/notice/v1/circular/record").isEmpty(), 10000));
        assertEquals("1", server.requests("/app/notice/v1/circular/record").get(0).param("selectStatus"));

        pick.findViewById(R.id.u_biz_tv_confirm).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(driver.runUntil(pick::isFinishing, 10000));
        // The published uniqueIds value starts with the circular id 101, joined by an underscore.
        assertEquals("101_d1", server.requests("/app/notice/v1/circular/publishfliterreds")
                .get(0).param("uniqueIds"));
    }

    @Test
    public void finishedCircularClosesThePickPage() throws Exception {
        // For circular 103 the page answers with the circular-ended dialog instead of a list.
        Activity pick = driver.start(new Intent(Intent.ACTION_VIEW, Uri.parse("uni://circularSignUp?circularId=103")));
        assertTrue(driver.runUntil(() -> ShadowDialog.getLatestDialog() != null && CircularScreens.texts(
                ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("通告已结束，不能再选人了"), 10000));
        AlertDialog over = (AlertDialog) ShadowDialog.getLatestDialog();
        over.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(driver.runUntil(pick::isFinishing, 10000));
    }

    @Test
    public void detailLeadsToTheQuotesOfEveryApplicant() throws Exception {
        Activity detail = driver.start(new Intent(Intent.ACTION_VIEW, Uri.parse("uni://coopDetail?circularId=101")));
        TextView select = (TextView) detail.findViewById(R.id.u_biz_im_msg_btn_send);
        String choose = detail.getString(R.string.u_biz_circular_select);
        // For the merchant the detail's bottom button becomes select once the detail loads, and it
        // is enabled.
        assertTrue(driver.runUntil(() -> choose.equals(select.getText().toString()), 10000));
        assertTrue(select.isEnabled());
        select.performClick();

        Activity reds = driver.start(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        View list = reds.findViewById(R.id.u_biz_select_reds_ptrfv);
        assertTrue(driver.runUntil(() -> CircularScreens.texts(list).containsAll(Arrays.asList("阿紫", "小满")), 10000));
        // Each applicant row shows the quote as a price per day.
        assertTrue(CircularScreens.texts(list).contains("¥800/天"));

        // The check narrows the list to fitting quotes by reloading, so the second selectHoters
        // request carries isMatched 1.
        reds.findViewById(R.id.u_biz_select_reds_check).performClick();
        assertTrue(driver.runUntil(() -> !CircularScreens.texts(list).contains("小满"), 10000));
        assertTrue(CircularScreens.texts(list).contains("阿紫"));
        assertEquals("1", server.requests("/app/notice/v3/circular/selectHoters").get(1).param("isMatched"));
    }
}
