package com.brivazo.uni.biz.activity.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.brivazo.uni.EarlierRun;
import com.brivazo.uni.app.StartDriver;
import com.brivazo.uni.biz.OrderRun;
import com.brivazo.uni.biz.activity.profile.PeopleRun;
import com.brivazo.uni.login.AccountRun;
import com.brivazo.uni.user.manager.UniUserManager;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class OrderListActTest {
    @ClassRule
    public static final OrderRun.Server SERVER = new OrderRun.Server();

    /**
     * The merchant's order list opens on the tabs the stand-in answers with, the "all" tab
     * listing their newest orders first with the daren who takes them.
     */
    @Test
    public void theOrderListShowsTheServersTabsAndTheMerchantsOrders() throws Exception {
        Activity list = OrderRun.openAs(SERVER.stub, OrderRun.MERCHANT, "uni://newOrderList", "活动-直播 × 2场");

        assertTrue(OrderRun.texts(list).containsAll(java.util.Arrays.asList("全部", "待接单", "待确认", "林夏")));
        assertEquals("0", SERVER.stub.requests.stream().filter(r -> r.path.equals("/app/neworder/v3/order/getOrderList")).findFirst().get().param("orderStatus"));
    }

    /** The merchant of the seed's orders signs in with its number and password and finds them listed. */
    @Test
    public void theMerchantSignsInWithItsPasswordAndFindsItsOrders() throws Exception {
        StartDriver.pointAppAt("http://www.appsite.example", Integer.parseInt(SERVER.stub.baseUrl().replaceFirst(".*:", "")));
        EarlierRun.seed();
        if (UniUserManager.getInstance().isLogin()) {
            UniUserManager.getInstance().logoutComplete();
        }
        AccountRun.signIn("13700000002", "yunshang2016", "2");
        assertEquals(OrderRun.MERCHANT, UniUserManager.getInstance().getUserId());

        OrderRun.awaitText(PeopleRun.open("uni://newOrderList"), "林夏");
    }
}
