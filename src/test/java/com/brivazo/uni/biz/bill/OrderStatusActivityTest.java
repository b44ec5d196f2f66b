package com.brivazo.uni.biz.bill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.brivazo.mgjpaysdk.PayingUser;
import com.brivazo.uni.app.StartDriver;
import com.brivazo.uni.biz.OrderRun;
import com.brivazo.uni.biz.activity.profile.PeopleRun;
import com.brivazo.uni.biz.bill.data.apidatas.OrderStatusRequstResult;
import com.brivazo.uni.biz.bill.repo.OrderStatusRepository;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class OrderStatusActivityTest {
    @ClassRule
    public static final OrderRun.Server SERVER = new OrderRun.Server();

    /**
     * The merchant opens an order waiting for them to confirm its photos; confirming it (after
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
     * The pay action of an accepted order hands it to the pay SDK; the pay id opens the cashier
     * desk on the order's amount, the balance pay with the pay password pays it, and the order's
     * detail shows it going on.
     */
    @Test
    public void thePayActionPaysTheOrderAtTheCashierDesk() throws Exception {
        Activity page = OrderRun.openAs(SERVER.stub, OrderRun.MERCHANT, "uni://newOrderDetail?orderId=5005", "去支付");
        OrderRun.tap(page, "去支付");
        StartDriver driver = new StartDriver();
        Activity desk = driver.start(driver.awaitNextStarted(10000));
        TextView price = desk.findViewById(com.brivazo.mgjpaysdk.R.id.cashier_bill_price);
        PayingUser.await("the cashier desk", () -> "¥3000.00".contentEquals(price.getText()));
        desk.findViewById(com.brivazo.mgjpaysdk.R.id.cashier_pay_button).performClick();
        PayingUser.typePassword("246810");
        PayingUser.await("the order paid", desk::isFinishing);

        Activity paid = PeopleRun.open("uni://newOrderDetail?orderId=5005");
        OrderRun.awaitText(paid, "进行中");
        assertFalse(OrderRun.texts(paid).contains("去支付"));
        assertEquals("5005", PeopleRun.last(SERVER.stub, "/app/neworder/v3/pay/pay").param("orderId"));
    }

    /**
     * The detail's load is unsubscribed (the page is destroyed) before the stand-in answers: its
     * answer reaches no one, while a load that stays subscribed gets its own.
     */
    @Test
    public void aLoadUnsubscribedBeforeItsAnswerGetsNothing() throws Exception {
        OrderRun.signIn(SERVER.stub, OrderRun.MERCHANT);
        List<OrderStatusRequstResult> left = new ArrayList<>();
        List<OrderStatusRequstResult> kept = new ArrayList<>();
        OrderStatusRepository leftRepo = new OrderStatusRepository();
        leftRepo.getOrderStatus("5001").subscribe(left::add);
        leftRepo.unsubscribe();
        new OrderStatusRepository().getOrderStatus("5001").subscribe(kept::add);
        PeopleRun.await("the kept load's answer", () -> kept.size() == 1);
        new StartDriver().run(300);
        assertEquals(0, left.size());
    }
}
