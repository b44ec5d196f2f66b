/*
 * Checks the about screen for user 10001 against the server run by the Stand rule, after start-up
 * data has been loaded with loadEarlierData(false). The update check compares the app against the
 * latest version that the start-up data carries. The second test raises that version in the seed
 * before loading, so the check finds a newer version.
 */
package com.brivazo.uni.biz.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.brivazo.uni.biz.R;
import com.brivazo.uni.biz.activity.profile.PeopleRun;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * About and check for update (uni://about): the version is shown; with no newer version
 * the check says so, with one the update dialog the start-up data describes offers the download,
 * which starts with its progress dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class AboutActTest {
    /**
     * A new Stand is made for each test, so the seed change in one test does not reach the other.
     */
    @Rule
    public final PeopleRun.Stand stand = new PeopleRun.Stand("10001");

    @Test
    public void checkWithoutNewerVersionSaysCurrentIsNew() throws Exception {
        PeopleRun.loadEarlierData(false);
        Activity about = PeopleRun.open("uni://about");
        // The version text starts with the label and one space.
        assertTrue(((TextView) about.findViewById(R.id.u_biz_tv_version)).getText().toString().startsWith("版本 "));
        about.findViewById(R.id.u_biz_tv_update).performClick();
        assertEquals(about.getString(R.string.u_biz_current_is_new), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void newerVersionOffersTheDownload() throws Exception {
        // The seed has to be changed before loadEarlierData runs, because the load reads it.
        stand.server.seed.getAsJsonObject("welcome").getAsJsonObject("version").addProperty("latest", "99.0.0");
        PeopleRun.loadEarlierData(false);
        Activity about = PeopleRun.open("uni://about");
        about.findViewById(R.id.u_biz_tv_update).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("发现新版本", ((TextView) dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Running the main looper's pending work lets the download the button posted start and
        // show its progress dialog.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog download = ShadowDialog.getLatestDialog();
        assertTrue(download instanceof ProgressDialog && download.isShowing());
    }
}
