/*
 * Drives the SMS-code page of card binding against a local stub server reached through TlsFront.
 * The bind data sits in the BindCardDataKeeper singleton before the page starts. The typed code
 * and the finish click send the bind, and StartDriver catches the next Intent the page starts.
 * Setup starts the server for user 3001 and then installs the front; teardown undoes both in
 * reverse order.
 */
package com.brivazo.mgjpfbasesdk.bindcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.brivazo.mgjpaysdk.PayingUser;
import com.brivazo.mgjpfbasesdk.R;
import com.brivazo.mgjpfbasesdk.bindcard.data.keeper.BindCardDataKeeper;
import com.brivazo.stubserver.StubServer;
import com.brivazo.stubserver.TlsFront;
import com.brivazo.uni.app.StartDriver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;

/**
 * The last step of binding a card: the SMS code typed binds the card, and the result page tells
 * what the server says of the bind.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class PFBindCardCaptchaInputActTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = PayingUser.start("3001");
        TlsFront.install(server);
    }

    @After
    public void tearDown() {
        TlsFront.uninstall();
        PayingUser.stop(server);
    }

    /** The card is added, but the server can't tell it bound: the result page shows failure. */
    @Test
    public void unconfirmedBindShowsFailure() throws Exception {
        // The add answers status 1001 with an empty result, while the bind-result query answers
        // 4004, so the page sees the add but gets no bind outcome.
        server.route("/wallet/Card/addBankCardPay/v1", (req, s) -> StubServer.Response.json(
                "{\"status\":{\"code\":1001,\"msg\":\"\"},\"result\":{}}"));
        server.route("/wallet/Card/queryBindResult/v1", (req, s) -> StubServer.Response.json(
                "{\"status\":{\"code\":4004,\"msg\":\"未查到绑卡结果\"}}"));
        // The keeper is a singleton that the page reads, so every field and showResult are set
        // before driver.start creates the page.
        BindCardDataKeeper keeper = BindCardDataKeeper.ins();
        keeper.setOutPayId("out-1");
        keeper.setBankId("ICBC");
        keeper.setCardNo("6222020000005678");
        keeper.setCardHolderName("王云裳");
        keeper.setCertNo("330110198802021234");
        keeper.setMobile("13800000000");
        keeper.setCvv("");
        keeper.showResult = true;
        StartDriver driver = new StartDriver();
        Activity act = driver.start(new Intent(RuntimeEnvironment.getApplication(), PFBindCardCaptchaInputAct.class));
        // Lets the page's queued startup work run before its views are looked up and used.
        driver.run(500);

        ((EditText) act.findViewById(R.id.mgjpf_bind_card_captcha_et)).setText("246810");
        act.findViewById(R.id.finish_btn).performClick();
        Intent result = driver.awaitNextStarted(10000);

        assertEquals(PFBindCardResultAct.class.getName(), result.getComponent().getClassName());
        // The default passed here is true, so a missing type extra fails this check just as a true
        // one would.
        assertFalse(result.getBooleanExtra("type", true));
    }
}
