/*
 * Tests the daren's quote editing against a class-wide stub server. Two tests open the quote list,
 * press edit and build the setting page from the started intent. They then edit a field, save with
 * menu item 2 and wait for the page to finish before reading the addquote request. The first test
 * also passes the page's result back to the list, which must then show the new price. The third
 * test starts the setting page straight from a quote parsed out of JSON, saves without editing,
 * and checks that its fractional price reaches the server unchanged.
 */
package com.brivazo.uni.biz.activity.profile;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.brivazo.stubserver.StubServer;
import com.brivazo.uni.app.StartDriver;
import com.brivazo.uni.biz.OrderRun;
import com.brivazo.uni.biz.R;
import com.brivazo.uni.biz.circularpublish.view.NamelyEditableText;
import com.brivazo.uni.user.data.sku.QuoteCellData;
import com.google.gson.Gson;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class QuoteManagerActivityTest {
    /**
     * All three tests share this server, so each reads the last addquote request rather than
     * counting requests.
     */
    @ClassRule
    public static final OrderRun.Server SERVER = new OrderRun.Server();

    /**
     * The daren's quote list shows their quotes; editing the shoot quote's price saves it on
     * the stand-in and the list shows the new price.
     */
    @Test
    public void darenChangesTheirShootQuotesPrice() throws Exception {
        Activity quotes = OrderRun.openAs(SERVER.stub, OrderRun.DAREN, "uni://serviceQuote", "300元/件");
        quotes.findViewById(R.id.u_biz_profile_quote_edit).performClick();

        // The edit intent is kept because receiveResult below must be given the same intent.
        Intent edit = shadowOf(quotes).getNextStartedActivity();
        // A copy is started, so the captured intent is left as it was.
        Activity setting = new StartDriver().start(new Intent(edit));
        ((NamelyEditableText) setting.findViewById(R.id.u_biz_serve_price)).getmEditText().setText("350");
        // Menu item id 2 is the save action; the page finishes once the save has gone through,
        // which the await relies on.
        shadowOf(setting).clickMenuItem(2);
        PeopleRun.await("the quote saved", setting::isFinishing);
        StubServer.Request saved = PeopleRun.last(SERVER.stub, "/app/quote/v3/quote/addquote");
        assertEquals("q1", saved.param("quoteId"));
        // The typed "350" is sent as "350.0", so the price travels as a decimal number string.
        assertEquals("350.0", saved.param("servePrice"));

        // Robolectric does not deliver activity results by itself; this hands the setting page's
        // result code and intent back to the list.
        shadowOf(quotes).receiveResult(edit, shadowOf(setting).getResultCode(), shadowOf(setting).getResultIntent());
        OrderRun.awaitText(quotes, "350");
    }

    /**
     * A minimum amount typed into the shoot quote and left twice (the unit is added on leaving
     * and taken off on coming back) is saved as typed.
     */
    @Test
    public void typedMinimumAmountIsSavedAsTyped() throws Exception {
        Activity quotes = OrderRun.openAs(SERVER.stub, OrderRun.DAREN, "uni://serviceQuote", "含妆发，十套以内");
        quotes.findViewById(R.id.u_biz_profile_quote_edit).performClick();

        Activity setting = new StartDriver().start(new Intent(shadowOf(quotes).getNextStartedActivity()));
        EditText minimum = ((NamelyEditableText) setting.findViewById(R.id.u_biz_serve_minimal_amount)).getmEditText();
        EditText detail = ((NamelyEditableText) setting.findViewById(R.id.u_biz_serve_detail)).getmEditText();
        // Focus moves onto the minimum, away, back and away again, so the unit is added, removed
        // and added once more before saving.
        minimum.requestFocus();
        minimum.setText("120");
        detail.requestFocus();
        minimum.requestFocus();
        detail.requestFocus();
        shadowOf(setting).clickMenuItem(2);
        PeopleRun.await("the quote saved", setting::isFinishing);
        // The saved value must be the bare "120", with no unit left over from the focus changes.
        assertEquals("120", PeopleRun.last(SERVER.stub, "/app/quote/v3/quote/addquote").param("minimumAmount"));
    }

    /** The daren's live quote of 12.5 yuan, saved without touching its price, is saved at 12.5. */
    @Test
    public void fractionalPriceIsSavedAsItWas() throws Exception {
        OrderRun.signIn(SERVER.stub, OrderRun.DAREN);
        // The price is a string "12.5", so the quote starts with a fraction that the page has to
        // keep.
        QuoteCellData quote = new Gson().fromJson("{\"quoteId\":\"q3\",\"servePrice\":\"12.5\",\"minimumAmount\":1,"
                + "\"quoteType\":{\"typeId\":3,\"typeName\":\"活动\"},\"subType\":{\"typeId\":31,\"typeName\":\"直播\"}}", QuoteCellData.class);
        // A bare activity is enough to start the setting page for result; its next started intent
        // is built into the page.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        QuoteSettingItemAct.startActivityForResult(from, quote, 1, 0);
        Activity setting = new StartDriver().start(shadowOf(from).getNextStartedActivity());

        shadowOf(setting).clickMenuItem(2);
        // The quoteId check matters because the shared server may already hold addquote requests
        // from the other tests.
        PeopleRun.await("the quote sent", () -> PeopleRun.last(SERVER.stub, "/app/quote/v3/quote/addquote") != null
                && "q3".equals(PeopleRun.last(SERVER.stub, "/app/quote/v3/quote/addquote").param("quoteId")));
        // The price is sent as "12.5", not rounded to a whole number.
        assertEquals("12.5", PeopleRun.last(SERVER.stub, "/app/quote/v3/quote/addquote").param("servePrice"));
    }
}
