package com.brivazo.mgjpaysdk.pay.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.brivazo.mgjpaysdk.PayingUser;
import com.brivazo.mgjpaysdk.R;
import com.brivazo.mgjpaysdk.pay.shortcut.MGBankcardNumberAct;
import com.brivazo.stubserver.PayRoutes;
import com.brivazo.stubserver.StubServer;
import com.brivazo.uni.app.StartDriver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * An order paid with a bound bank card at the cashier desk (a card added while paying: see
 * BindCardTest).
 */
@RunWith(RobolectricTestRunner.class)
public class CardPayTest {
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
     * The card is readied for the order, the pay password typed, the SMS code the bank sent to the
     * card's phone typed; the server pays the order with the card.
     */
    @Test
    public void boundCardPaysWithPasswordAndSmsCode() throws Exception {
        Activity desk = PayingUser.openCashierDesk("5005");
        PayingUser.payment(desk, "招商银行(2468)").performClick();
        desk.findViewById(R.id.cashier_pay_button).performClick();
        Dialog dialog = PayingUser.typePassword("246810");

        final TextView sent = (TextView) dialog.findViewById(com.brivazo.mgjpfbasesdk.R.id.pf_send_text);
        PayingUser.await("SMS sent", () -> sent.getText().toString().equals("验证码已发送至137****0002"));
        String code = (String) server.state.get(PayRoutes.SMS + "3001");
        PayingUser.type(dialog.findViewById(com.brivazo.mgjpfbasesdk.R.id.pf_input_sms_keyboard), code);
        PayingUser.await("order paid", () -> PayRoutes.order(server, "5005").get("status").getAsInt() == 3);

        assertEquals("shortCutPayBank", PayRoutes.order(server, "5005").get("paidBy").getAsString());
        assertEquals("5000.00", PayRoutes.accounts(server).get("3001").get("balance").getAsString());
    }

    /**
     * Adding a card while paying: a number too short for a card keeps Next off, also when the
     * protocol box is unticked and ticked again.
     */
    @Test
    public void shortCardNumberKeepsNextOffWhenProtocolTicked() throws Exception {
        Activity act = new StartDriver().start(new Intent(RuntimeEnvironment.getApplication(), MGBankcardNumberAct.class));
        ((EditText) act.findViewById(R.id.et_bankcard_number)).setText("6222");
        CheckBox protocol = (CheckBox) act.findViewById(R.id.cb_protocol);
        protocol.setChecked(false);
        protocol.setChecked(true);

        assertFalse(act.findViewById(R.id.btn_next).isEnabled());
    }

}
