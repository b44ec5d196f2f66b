/*
 * Opens an order's certificate list as the daren, follows its add button into the upload screen
 * and works that screen directly. The first test submits a note, then checks the order id sent in
 * the upload request and that the reopened list shows the note. The second test checks the length
 * limit of the note field.
 */
package com.brivazo.uni.biz.mine.certificate;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.brivazo.uni.app.StartDriver;
import com.brivazo.uni.biz.OrderRun;
import com.brivazo.uni.biz.R;
import com.brivazo.uni.biz.activity.profile.PeopleRun;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class CertificateTest {
    /**
     * A class rule, so one server serves both tests of the class.
     */
    @ClassRule
    public static final OrderRun.Server SERVER = new OrderRun.Server();

    /**
     * The daren's certificates of a completed order list what was uploaded; adding one with
     * a note reaches the stand-in, and the list shows it when opened again.
     */
    @Test
    public void darenAddsACertificateToTheOrder() throws Exception {
        Activity list = OrderRun.openAs(SERVER.stub, OrderRun.DAREN, "uni://certification?orderId=5002", "推广截图");
        list.findViewById(R.id.u_biz_certificate_add_tv).performClick();

        // Starts the activity that the add button asked for, using the intent Robolectric
        // recorded.
        Activity upload = new StartDriver().start(shadowOf(list).getNextStartedActivity());
        ((EditText) upload.findViewById(R.id.u_biz_cerfiticate_edit)).setText("直播数据截图");
        upload.findViewById(R.id.u_biz_certificate_submit_tv).performClick();
        // The server's last upload request is read only after the upload screen is finishing.
        PeopleRun.await("the certificate uploaded", upload::isFinishing);
        assertEquals("5002", PeopleRun.last(SERVER.stub, "/app/neworder/v3/order/uploadCertificate").param("orderId"));

        OrderRun.awaitText(PeopleRun.open("uni://certification?orderId=5002"), "直播数据截图");
    }

    /** A note pasted past the 200-character limit is cut back to its first 200 characters. */
    @Test
    public void aPastedNoteIsCutToTwoHundredCharacters() throws Exception {
        Activity list = OrderRun.openAs(SERVER.stub, OrderRun.DAREN, "uni://certification?orderId=5002", "推广截图");
        list.findViewById(R.id.u_biz_certificate_add_tv).performClick();

        Activity upload = new StartDriver().start(shadowOf(list).getNextStartedActivity());
        EditText note = upload.findViewById(R.id.u_biz_cerfiticate_edit);
        // Six characters repeated 42 times gives 252, which is 52 over the limit.
        String pasted = "直播数据截图".repeat(42);
        note.setText(pasted);
        assertEquals(pasted.substring(0, 200), note.getText().toString());
    }
}
