package com.brivazo.mgjpfbindcard.bindcard;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ViewFlipper;

import com.brivazo.mgjpaysdk.PayingUser;
import com.brivazo.mgjpfbasesdk.bindcard.PFBindCardResultAct;
import com.brivazo.mgjpfbindcard.R;
import com.brivazo.stubserver.PayRoutes;
import com.brivazo.stubserver.StubServer;
import com.brivazo.uni.app.StartDriver;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A bank card bound through the bind-card link (mgjpf://bindcard), and a card added while
 * paying at the cashier desk, through the same screen.
 */
@RunWith(RobolectricTestRunner.class)
public class BindCardTest {
    private StubServer server;
    private final StartDriver driver = new StartDriver();
    private ViewFlipper steps;

    @Before
    public void setUp() throws Exception {
        server = PayingUser.start("3001");
    }

    @After
    public void tearDown() {
        PayingUser.stop(server);
    }

    /**
     * The card number is checked by the server, the bank's phone number takes the SMS code, and the
     * code typed binds the card to the account; the result page tells of it.
     */
    @Test
    public void cardNumberPhoneAndSmsCodeBindTheCard() throws Exception {
        open(new Intent(Intent.ACTION_VIEW, Uri.parse("mgjpf://bindcard?showResult=true")));
        cardNumber("6222020000005678");
        step(1, R.id.mgjpf_bind_card_info_phone_et).setText("13800000000");
        steps.getChildAt(1).findViewById(R.id.next_btn).performClick();
        smsCode();
        Intent result = driver.awaitNextStarted(10000);

        assertEquals(PFBindCardResultAct.class.getName(), result.getComponent().getClassName());
        JsonObject card = boundCard();
        assertEquals("工商银行", card.get("bankName").getAsString());
        assertEquals("6222020000005678", card.get("cardNo").getAsString());
    }

    /**
     * From the cashier desk the holder's name and ID number are asked too, and the pay password:
     * the SMS code typed pays the order with the new card, which the server binds.
     */
    @Test
    public void cardAddedWhilePayingPaysTheOrderAndIsBound() throws Exception {
        PayingUser.payment(PayingUser.openCashierDesk("5005"), "添加银行卡付款").performClick();
        open(driver.awaitNextStarted(5000));
        cardNumber("6222020000005678");
        step(1, R.id.mgjpf_bind_card_info_name_et).setText("王云裳");
        step(1, R.id.mgjpf_bind_card_info_person_id_et).setText("330110198802021234");
        step(1, R.id.mgjpf_bind_card_info_phone_et).setText("13800000001");
        steps.getChildAt(1).findViewById(R.id.next_btn).performClick();
        PayingUser.typePassword("246810");
        smsCode();
        PayingUser.await("order paid", () -> PayRoutes.order(server, "5005").get("status").getAsInt() == 3);

        assertEquals("13800000001", boundCard().get("mobile").getAsString());
    }

    private void open(Intent intent) throws Exception {
        Activity bind = driver.start(intent);
        steps = (ViewFlipper) bind.findViewById(R.id.mgjpf_bind_card_container);
    }

    private EditText step(int step, int field) {
        return (EditText) steps.getChildAt(step).findViewById(field);
    }

    private void cardNumber(String number) throws InterruptedException {
        step(0, R.id.add_new_card_et).setText(number);
        steps.getChildAt(0).findViewById(R.id.next_btn).performClick();
        PayingUser.await("card number accepted", () -> steps.getDisplayedChild() == 1);
    }

    /** Types the SMS code the server sent (what the phone shows) and finishes. */
    private void smsCode() throws InterruptedException {
        PayingUser.await("SMS sent", () -> steps.getDisplayedChild() == 2
                && server.state.containsKey(PayRoutes.SMS + "3001"));
        step(2, R.id.mgjpf_bind_card_captcha_et).setText((String) server.state.get(PayRoutes.SMS + "3001"));
        steps.getChildAt(2).findViewById(R.id.finish_btn).performClick();
    }

    private JsonObject boundCard() {
        return PayRoutes.accounts(server).get("3001").getAsJsonArray("cards").get(1).getAsJsonObject();
    }
}
