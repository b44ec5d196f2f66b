package com.brivazo.uni.biz.bill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.brivazo.uni.biz.OrderRun;
import com.brivazo.uni.biz.activity.profile.PeopleRun;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class OrderStatusActivityTest {
    @ClassRule
    public static final OrderRun.Server SERVER = new OrderRun.Server();

    /**
     * F5: the merchant opens an order waiting for them to confirm its photos; confirming it (after
     * the confirm dialog) reaches the stand-in as action 5, and the page reloads as completed with
     * the evaluate action.
     */
    @Test
    public void merchantConfirmsThePhotosAndTheOrderCompletes() throws Exception {
        Activity page = OrderRun.openAs(SERVER.stub, OrderRun.MERCHANT, "uni://newOrderDetail?orderId=5001", "确认收图");
        assertTrue(OrderRun.texts(page).contains("林夏"));

        OrderRun.tap(page, "确认收图");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        OrderRun.awaitText(page, "评价");
        assertEquals("5", PeopleRun.last(SERVER.stub, "/app/neworder/v3/order/orderaction").param("actionCode"));
    }

    /**
     * The order's detail page (uni://orderDetailMerchant) shows its count and total, four of the
     * quote at 300 yuan, and when it was placed, six days ago.
     */
    @Test
    public void theOrderDetailShowsItsTotalAndWhenItWasPlaced() throws Exception {
        Activity page = OrderRun.openAs(SERVER.stub, OrderRun.MERCHANT, "uni://orderDetailMerchant?orderId=5001", "共4项 合计￥1200");
        String placed = new SimpleDateFormat("yyyy.MM.dd ", Locale.CHINA).format(System.currentTimeMillis() - 6 * 86400000L);
        assertTrue(OrderRun.texts(page).stream().anyMatch(t -> t.startsWith(placed)));
    }

    /**
     * The pay action of an accepted order carries the cashier marker link; tapping it hands the
     * order to the pay SDK, whose pay id request reaches the stand-in with the order.
     */
    @Test
    public void thePayActionHandsTheOrderToThePaySdk() throws Exception {
        Activity page = OrderRun.openAs(SERVER.stub, OrderRun.MERCHANT, "uni://newOrderDetail?orderId=5005", "去支付");
        OrderRun.tap(page, "去支付");
        PeopleRun.await("the pay id request", () -> PeopleRun.last(SERVER.stub, "/app/neworder/v3/pay/pay") != null);
        assertEquals("5005", PeopleRun.last(SERVER.stub, "/app/neworder/v3/pay/pay").param("orderId"));
    }
}
