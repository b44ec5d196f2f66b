package com.brivazo.mgjpaysdk.pay.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.brivazo.mgjpaysdk.PayingUser;
import com.brivazo.mgjpaysdk.R;
import com.brivazo.stubserver.PayRoutes;
import com.brivazo.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The payments the cashier desk offers, as the account allows them, and third parties' pay.
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentMethodsTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = PayingUser.start("3001");
    }

    @After
    public void tearDown() {
        PayingUser.stop(server);
    }

    /**
     * An order over the account's balance, fund and credit gets those payments disabled; Alipay is
     * asked with the token the server signs for the order, and its stand-in's answer (not paid)
     * tells the user the pay was cancelled and leaves the order unpaid.
     */
    @Test
    public void balanceOverTheAccountIsDisabledAndUnpaidAlipayCancels() throws Exception {
        Activity desk = PayingUser.openCashierDesk("5006");
        assertFalse(PayingUser.payment(desk, "余额支付").isEnabled());
        assertFalse(PayingUser.payment(desk, "基金余额支付").isEnabled());
        assertFalse(PayingUser.payment(desk, "信用支付").isEnabled());

        PayingUser.payment(desk, "支付宝支付").performClick();
        desk.findViewById(R.id.cashier_pay_button).performClick();
        String cancelled = desk.getString(R.string.paysdk_user_cancel_note);
        PayingUser.await("cancel told", () -> cancelled.equals(ShadowToast.getTextOfLatestToast()));

        boolean tokenAsked = false;
        for (StubServer.Request r : server.requests) {
            tokenAsked |= "mwp.pay_cashier.aliPay".equals(r.param("api"));
        }
        assertTrue(tokenAsked);
        assertEquals(2, PayRoutes.order(server, "5006").get("status").getAsInt());
    }

    /** QQ Wallet, under "more payments", meets its stand-in (a phone without QQ): the user is told, nothing is paid. */
    @Test
    public void qqWalletWithoutQqTellsTheUserAndLeavesTheOrderUnpaid() throws Exception {
        Activity desk = PayingUser.openCashierDesk("5005");
        desk.findViewById(R.id.cashier_more_payment).performClick();
        PayingUser.payment(desk, "QQ钱包支付").performClick();
        desk.findViewById(R.id.cashier_pay_button).performClick();
        String noQq = desk.getString(R.string.share_no_qq);
        PayingUser.await("no QQ told", () -> noQq.equals(ShadowToast.getTextOfLatestToast()));

        assertEquals(2, PayRoutes.order(server, "5005").get("status").getAsInt());
    }
}
