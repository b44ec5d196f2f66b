package com.brivazo.uni.biz.activity.order;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.brivazo.stubserver.StubServer;
import com.brivazo.uni.app.StartDriver;
import com.brivazo.uni.biz.OrderRun;
import com.brivazo.uni.biz.R;
import com.brivazo.uni.biz.activity.profile.PeopleRun;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class PlaceShootingOrderActTest {
    @ClassRule
    public static final OrderRun.Server SERVER = new OrderRun.Server();

    /**
     * A shoot order of two of the daren's quote q1 (600 yuan) opens through the router's
     * "orderCoopType=1" entry; the stand-in's default coupon (50 off) is applied, and placing it
     * without sample goods sends the quote, the coupon and the day, then opens the order detail.
     */
    @Test
    public void placingAShootOrderSendsTheQuotesAndCouponAndOpensTheDetail() throws Exception {
        OrderRun.signIn(SERVER.stub, OrderRun.MERCHANT);
        Activity page = OrderRun.openShootOrder();
        OrderRun.awaitText(page, "-￥50");

        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, 2);
        ((PlaceShootingOrderAct) page).onDateSet(null, day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        OrderRun.view(page, R.id.u_biz_sent_switch_btn).performClick();
        OrderRun.view(page, R.id.u_biz_tv_place_order).performClick();
        PeopleRun.await("the order detail", () -> shadowOf(page).peekNextStartedActivity() != null);

        StubServer.Request placed = PeopleRun.last(SERVER.stub, "/app/neworder/v2/order/saveshootingorder");
        assertEquals("[{\"quoteId\":\"q1\",\"selectAmount\":2}]", placed.param("shooting"));
        assertEquals("c1", placed.param("couponId"));
        Intent detail = shadowOf(page).getNextStartedActivity();
        assertEquals("uni://orderDetailMerchant?orderId=6001", detail.getDataString());
        OrderRun.awaitText(new StartDriver().start(detail), "拍摄-平面");
    }
}
