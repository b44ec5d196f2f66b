/*
 * Tests the sku setting page against a class-wide stub server. Each test signs in as the daren,
 * starts the page from a bare activity with no existing offers and confirms through menu item 2.
 * One test checks that confirm is refused while the activity price is empty, then succeeds once
 * the price is set. The other routes saveSku to a refusal and checks that the page stays open with
 * its progress hidden. That route is restored in a finally block.
 */
package com.brivazo.uni.biz.activity.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.CheckBox;

import com.brivazo.stubserver.OrderRoutes;
import com.brivazo.stubserver.StubServer;
import com.brivazo.uni.app.StartDriver;
import com.brivazo.uni.basebiz.UniBaseAct;
import com.brivazo.uni.biz.OrderRun;
import com.brivazo.uni.biz.R;
import com.brivazo.uni.biz.widget.sku.PromoteSkuFillView;
import com.google.gson.JsonParser;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class SKUSettingActTest {
    /**
     * One server instance serves both tests, so a route changed in one test has to be put back for
     * the other.
     */
    @ClassRule
    public static final OrderRun.Server SERVER = new OrderRun.Server();

    /**
     * The daren offers the activity section; confirming without its price is refused with
     * the section's message, and with the price the offers reach the stand-in and the page closes.
     */
    @Test
    public void darenSavesTheActivityOfferOnceItsPriceIsSet() throws Exception {
        OrderRun.signIn(SERVER.stub, OrderRun.DAREN);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // The empty list starts the page with no existing offers.
        SKUSettingAct.startAct(from, new ArrayList<>());
        Activity sku = new StartDriver().start(shadowOf(from).getNextStartedActivity());
        ((CheckBox) sku.findViewById(R.id.u_biz_ck_activity_selected)).setChecked(true);

        shadowOf(sku).clickMenuItem(2);
        // The refusal is shown as a toast with the activity section's message, and no saveSku
        // request goes out.
        assertEquals(sku.getString(R.string.u_biz_activity_sku_not_set_tips_attent_act), ShadowToast.getTextOfLatestToast());
        assertNull(PeopleRun.last(SERVER.stub, "/app/user/v1/user/saveSku"));

        ((PromoteSkuFillView) sku.findViewById(R.id.u_biz_attend_act)).setPrice("800");
        shadowOf(sku).clickMenuItem(2);
        PeopleRun.await("the offers saved", sku::isFinishing);
        // The sku parameter is a JSON array with one entry for the one offered section.
        assertEquals("[{}]", PeopleRun.last(SERVER.stub, "/app/user/v1/user/saveSku").param("sku"));
    }

    /** The stand-in refusing the save takes the progress away again, so confirm can be retried. */
    @Test
    public void aRefusedSaveHidesTheProgress() throws Exception {
        OrderRun.signIn(SERVER.stub, OrderRun.DAREN);
        // saveSku now answers with status code 5001, which the page takes as a refused save.
        SERVER.stub.route("/app/user/v1/user/saveSku", (req, s) -> StubServer.Response.json(
                JsonParser.parseString("{\"status\":{\"code\":5001,\"msg\":\"busy\"}}")));
        try {
            Activity from = Robolectric.buildActivity(Activity.class).setup().get();
            SKUSettingAct.startAct(from, new ArrayList<>());
            StartDriver driver = new StartDriver();
            Activity sku = driver.start(shadowOf(from).getNextStartedActivity());

            shadowOf(sku).clickMenuItem(2);
            PeopleRun.await("the save sent", () -> PeopleRun.last(SERVER.stub, "/app/user/v1/user/saveSku") != null);
            // Runs the driver for a further 1000 so the refusal is handled before the checks.
            driver.run(1000);
            assertFalse(sku.isFinishing());
            // The progress must be gone so confirm can be pressed again.
            assertFalse(((UniBaseAct) sku).isProgressShowing());
        } finally {
            // Registering the normal order routes again puts saveSku back for the other test, even
            // when an assertion above fails.
            new OrderRoutes().register(SERVER.stub);
        }
    }
}
