package com.brivazo.uni.biz.bill;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.brivazo.stubserver.StubServer;
import com.brivazo.uni.app.StartDriver;
import com.brivazo.uni.biz.OrderRun;
import com.brivazo.uni.biz.R;
import com.brivazo.uni.biz.activity.profile.PeopleRun;
import com.brivazo.uni.biz.bill.data.apidatas.ConfirmOrderRequestResult;
import com.brivazo.uni.biz.bill.repo.ConfirmOrderRepo;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class ConfirmPlaceOrderActTest {
    @ClassRule
    public static final OrderRun.Server SERVER = new OrderRun.Server();

    /**
     * The merchant confirms two of the daren's shoot quote (the link the booking screen
     * builds); the order reaches the stand-in and its detail opens, waiting for the daren.
     */
    @Test
    public void confirmingTheBookingPlacesTheOrderAndOpensItsDetail() throws Exception {
        OrderRun.signIn(SERVER.stub, OrderRun.MERCHANT);
        Activity page = PeopleRun.open("uni://confirmOrderBook?redId=2001&quoteId=q1&amount=2&minimumAmount=2");
        PeopleRun.await("the quote's price", () -> ((TextView) page.findViewById(R.id.total_price)).getText().toString().equals("600"));

        // The delivery day, as the date picker hands it back.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, 3);
        ((ConfirmPlaceOrderAct) page).onDateSet(null, day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        page.findViewById(R.id.confirm_order).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        PeopleRun.await("the order detail", () -> shadowOf(page).peekNextStartedActivity() != null);
        Intent detail = shadowOf(page).getNextStartedActivity();
        StubServer.Request placed = PeopleRun.last(SERVER.stub, "/app/neworder/v3/order/createorder");
        assertEquals("2", placed.param("itemCount"));
        assertEquals("uni://newOrderDetail?orderId=6001", detail.getDataString());

        Activity order = new StartDriver().start(detail);
        OrderRun.awaitText(order, "待接单");
    }

    /**
     * The link still books one of the quote while the daren now takes at least two: the stand-in
     * refuses the order, and placing it again after raising the amount to two sends the new amount.
     */
    @Test
    public void placingAgainAfterARefusalSendsTheNewAmount() throws Exception {
        OrderRun.signIn(SERVER.stub, OrderRun.MERCHANT);
        Activity page = PeopleRun.open("uni://confirmOrderBook?redId=2001&quoteId=q1&amount=1&minimumAmount=1");
        PeopleRun.await("the quote's price", () -> ((TextView) page.findViewById(R.id.total_price)).getText().toString().equals("300"));
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, 3);
        ((ConfirmPlaceOrderAct) page).onDateSet(null, day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        long placed = orders();

        page.findViewById(R.id.confirm_order).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        PeopleRun.await("the refused order", () -> orders() == placed + 1);
        page.findViewById(R.id.price_amount_add).performClick();
        page.findViewById(R.id.confirm_order).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        PeopleRun.await("the order placed again", () -> orders() == placed + 2);
        assertEquals("2", PeopleRun.last(SERVER.stub, "/app/neworder/v3/order/createorder").param("itemCount"));
    }

    /**
     * The page's load is unsubscribed (the page is left) before the stand-in answers: its answer
     * reaches no one, while a load that stays subscribed gets its own.
     */
    @Test
    public void aLoadUnsubscribedBeforeItsAnswerGetsNothing() throws Exception {
        OrderRun.signIn(SERVER.stub, OrderRun.MERCHANT);
        List<ConfirmOrderRequestResult> left = new ArrayList<>();
        List<ConfirmOrderRequestResult> kept = new ArrayList<>();
        ConfirmOrderRepo leftRepo = new ConfirmOrderRepo();
        leftRepo.getConfirmOrderPageInfo("q1", "2001", null).subscribe(left::add);
        leftRepo.unsubscribe();
        new ConfirmOrderRepo().getConfirmOrderPageInfo("q1", "2001", null).subscribe(kept::add);
        PeopleRun.await("the kept load's answer", () -> kept.size() == 1);
        new StartDriver().run(300);
        assertEquals(0, left.size());
    }

    private static long orders() {
        return SERVER.stub.requests.stream().filter(r -> r.path.equals("/app/neworder/v3/order/createorder")).count();
    }
}
