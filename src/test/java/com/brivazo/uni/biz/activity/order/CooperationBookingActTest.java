package com.brivazo.uni.biz.activity.order;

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
public class CooperationBookingActTest {
    @ClassRule
    public static final OrderRun.Server SERVER = new OrderRun.Server();

    /**
     * The merchant books the daren from the profile's quote link: picking the shoot type
     * lists the daren's shoot quotes, and two of them lead to the confirm-order link.
     */
    @Test
    public void bookingADarenPicksTheTypeAndQuoteAndLeadsToTheConfirmation() throws Exception {
        Activity types = OrderRun.openAs(SERVER.stub, OrderRun.MERCHANT, "uni://checkRedsQueto?userId=" + OrderRun.DAREN, "拍摄通告");
        OrderRun.tap(types, "拍摄通告");

        Activity booking = new StartDriver().start(shadowOf(types).getNextStartedActivity());
        OrderRun.awaitText(booking, "拍摄-平面");
        assertEquals("1", PeopleRun.last(SERVER.stub, "/app/quote/v3/quote/getquote").param("quoteType"));
        ((EditText) booking.findViewById(R.id.u_biz_quote_shop_amount)).setText("2");
        booking.findViewById(R.id.u_biz_go_shopping).performClick();

        assertEquals("uni://confirmOrderBook?redId=2001&quoteId=q1&amount=2&minimumAmount=2",
                shadowOf(booking).getNextStartedActivity().getDataString());
    }

    /**
     * The profile's type dialog opens the booking page with the type and the daren's id as
     * extras: it lists the daren's quotes.
     */
    @Test
    public void bookingOpenedWithExtrasListsTheDarensQuotes() throws Exception {
        Activity types = OrderRun.openAs(SERVER.stub, OrderRun.MERCHANT, "uni://checkRedsQueto?userId=" + OrderRun.DAREN, "拍摄通告");
        CooperationBookingAct.startActivity(types, null, 1, OrderRun.DAREN);

        Activity booking = new StartDriver().start(shadowOf(types).getNextStartedActivity());
        OrderRun.awaitText(booking, "拍摄-平面");
    }
}
