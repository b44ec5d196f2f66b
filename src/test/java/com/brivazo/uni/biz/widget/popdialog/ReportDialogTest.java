/*
 * Drives reporting through the biz service. The test clicks the dialog the service shows, then
 * waits with await for the report request seen by the stand rule and for the thank-you toast.
 */
package com.brivazo.uni.biz.widget.popdialog;

import static com.brivazo.uni.biz.activity.profile.PeopleRun.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.app.AlertDialog;

import com.brivazo.uni.basebiz.comservice.UniComServiceManager;
import com.brivazo.uni.basebiz.comservice.api.IBizService;
import com.brivazo.uni.biz.R;
import com.brivazo.uni.biz.activity.profile.PeopleRun;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Reporting: the chat menu asks the biz service to report a user; the picked reason
 * reaches the server and the user is thanked.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportDialogTest {
    /**
     * The rule is given user id "10001"; its last(path) is used below to read the latest request
     * made to a path and its params.
     */
    @Rule
    public final PeopleRun.Stand stand = new PeopleRun.Stand("10001");
    private Activity chat;
    private IBizService biz;

    @Before
    public void setUp() throws Exception {
        // Fetched from the service manager by its biz key, as the chat menu would get it.
        biz = (IBizService) UniComServiceManager.getInstance().getComService(UniComServiceManager.COM_SERVICE_BIZ);
        // a screen of the app stands for the chat screen whose menu reports
        chat = PeopleRun.open("uni://about");
    }

    @Test
    public void reportedUserReachesServer() throws Exception {
        biz.showReportDialog(chat, "10002", IBizService.ReportType.IM);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Picks the second reason in the dialog's list, index 1.
        shadowOf(dialog.getListView()).performItemClick(1);

        await("reported", () -> stand.last("/app/user/v1/user/report") != null);
        // The second reason is sent as reportStatus "4", with the reported user as userId.
        assertEquals("4", stand.last("/app/user/v1/user/report").param("reportStatus"));
        assertEquals("10002", stand.last("/app/user/v1/user/report").param("userId"));
        // The latest toast must match the report-success string, compared as text.
        await("thanked", () -> chat.getString(R.string.u_biz_report_success).equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
    }
}
