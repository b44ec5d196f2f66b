package com.brivazo.mgjpaysdk.pay.payment;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.brivazo.mgjpaysdk.PayingUser;
import com.brivazo.mgjpaysdk.R;
import com.brivazo.stubserver.PayRoutes;
import com.brivazo.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * G3: an order paid with a bound bank card at the cashier desk (a card added while paying: see
 * BindCardTest).
 */
@RunWith(RobolectricTestRunner.class)
public class CardPayTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = PayingUser.start("10001");
    }

    @After
    public void tearDown() {
        PayingUser.stop(server);
    }

    /**
     * The card is readied for the order, the pay password typed, the SMS code the bank sent to the
     * card's phone typed; the server pays the order with the card.
     */
    @Test
    public void boundCardPaysWithPasswordAndSmsCode() throws Exception {
        Activity desk = PayingUser.openCashierDesk("order-2001");
        PayingUser.payment(desk, "招商银行(1234)").performClick();
        desk.findViewById(R.id.cashier_pay_button).performClick();
        Dialog dialog = PayingUser.typePassword("246810");

        final TextView sent = (TextView) dialog.findViewById(com.brivazo.mgjpfbasesdk.R.id.pf_send_text);
        PayingUser.await("SMS sent", () -> sent.getText().toString().equals("验证码已发送至138****0000"));
        String code = (String) server.state.get(PayRoutes.SMS + "10001");
        PayingUser.type(dialog.findViewById(com.brivazo.mgjpfbasesdk.R.id.pf_input_sms_keyboard), code);
        PayingUser.await("order paid", () -> "paid".equals(
                PayRoutes.orders(server).get("order-2001").get("status").getAsString()));

        assertEquals("shortCutPayBank", PayRoutes.orders(server).get("order-2001").get("paidBy").getAsString());
        assertEquals("300.00", PayRoutes.accounts(server).get("10001").get("balance").getAsString());
    }

}
