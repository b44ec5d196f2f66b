package com.brivazo.uni.biz.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.brivazo.mgjpaysdk.PayingUser;
import com.brivazo.mgjpaysdk.R;
import com.brivazo.mgjpaysdk.cashierdesk.MGCashierDeskAct;
import com.brivazo.stubserver.PayRoutes;
import com.brivazo.stubserver.StubServer;
import com.brivazo.uni.base.utils.BusUtil;
import com.google.gson.JsonObject;
import com.squareup.otto.Subscribe;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * An order paid at the cashier desk, from the order screens' pay action
 * (PaySDKUtil.gotoCashierDesk).
 */
@RunWith(RobolectricTestRunner.class)
public class PayOrderTest {
    private StubServer server;
    private final List<String> updatedOrders = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = PayingUser.start("3001");
    }

    @After
    public void tearDown() {
        PayingUser.stop(server);
    }

    @Subscribe
    public void onOrderStatusUpdate(BizBusUtil.OrderStatusUpdate update) {
        updatedOrders.add(update.mOrderId);
    }

    /**
     * The order's pay id opens the cashier desk with its price; the balance pay with the pay
     * password pays the order on the server (the balance goes down by its price), and the app's
     * listener updates the order.
     */
    @Test
    public void orderPaidWithBalanceAtTheCashierDesk() throws Exception {
        BusUtil.getBus().register(this);
        Activity desk = PayingUser.openCashierDesk("5005");
        assertTrue(desk instanceof MGCashierDeskAct);
        assertEquals("¥3000.00", ((TextView) desk.findViewById(R.id.cashier_bill_price)).getText().toString());

        desk.findViewById(R.id.cashier_pay_button).performClick();
        PayingUser.typePassword("246810");
        PayingUser.await("order updated", () -> !updatedOrders.isEmpty());

        BusUtil.getBus().unregister(this);
        assertEquals("5005", updatedOrders.get(0));
        JsonObject order = PayRoutes.order(server, "5005");
        assertEquals(3, order.get("status").getAsInt());
        assertEquals("balance", order.get("paidBy").getAsString());
        assertEquals("2000.00", PayRoutes.accounts(server).get("3001").get("balance").getAsString());
    }

    /**
     * A wrong pay password is refused by the server (it decrypts and checks it): the order stays
     * unpaid and the order screen offers to pay again.
     */
    @Test
    public void wrongPasswordIsRefusedAndPayingAgainOffered() throws Exception {
        Activity desk = PayingUser.openCashierDesk("5005");
        desk.findViewById(R.id.cashier_pay_button).performClick();
        final Dialog payDialog = PayingUser.typePassword("135790");
        PayingUser.await("pay again offered", () -> ShadowDialog.getLatestDialog() != payDialog && PayingUser.find(
                ShadowDialog.getLatestDialog().getWindow().getDecorView(), "支付失败") != null);

        assertEquals(2, PayRoutes.order(server, "5005").get("status").getAsInt());
        assertEquals("5000.00", PayRoutes.accounts(server).get("3001").get("balance").getAsString());
    }
}
