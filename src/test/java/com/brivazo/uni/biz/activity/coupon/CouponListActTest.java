/*
 * Follows the shoot order's coupon row into the coupon list and back again. The coupon screen is
 * started from the intent the order page asked for, and its result is handed back to the order by
 * hand through receiveResult. The shared OrderRun server is a class rule, so its recorded requests
 * last across the test methods.
 */
package com.brivazo.uni.biz.activity.coupon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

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
public class CouponListActTest {
    /**
     * One server serves every test in the class, which is why the check below reads the last
     * matching request.
     */
    @ClassRule
    public static final OrderRun.Server SERVER = new OrderRun.Server();

    /**
     * From the shoot order's coupon row, the list shows the merchant's coupons usable for
     * 600 yuan; choosing none hands that back and the order page offers the one usable coupon.
     */
    @Test
    public void theOrdersCouponListOffersTheUsableCouponsAndChoosingNoneIsHandedBack() throws Exception {
        OrderRun.signIn(SERVER.stub, OrderRun.MERCHANT);
        Activity order = OrderRun.openShootOrder();
        // Waiting for the applied discount means the order page has loaded its coupon before the
        // row is clicked.
        OrderRun.awaitText(order, "-￥50");
        order.findViewById(R.id.u_biz_rl_coupons).performClick();

        Intent open = shadowOf(order).getNextStartedActivity();
        Activity coupons = new StartDriver().start(new Intent(open));
        OrderRun.awaitText(coupons, "新人券");
        assertFalse(OrderRun.texts(coupons).contains("满减券"));
        // The price is sent formatted as a double, so 600 arrives as "600.0".
        assertEquals("600.0", PeopleRun.last(SERVER.stub, "/app/coupon/v1/coupon/getcouponlist").param("payPrice"));

        OrderRun.tap(coupons, "不使用优惠券");
        shadowOf(order).receiveResult(open, shadowOf(coupons).getResultCode(), shadowOf(coupons).getResultIntent());
        OrderRun.awaitText(order, "有1张可用优惠券");
    }
}
