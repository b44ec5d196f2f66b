package com.brivazo.uni.activity.order;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.brivazo.uni.R;
import com.brivazo.uni.app.StartDriver;
import com.brivazo.uni.biz.OrderRun;
import com.brivazo.uni.biz.activity.profile.PeopleRun;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class OldOrderScreensTest {
    @ClassRule
    public static final OrderRun.Server SERVER = new OrderRun.Server();

    /**
     * The older order screens on their own endpoints: the history's "to comment" tab lists the
     * merchant's completed order, which opens the comment page, and the default good rating
     * of its daren reaches the stand-in.
     */
    @Test
    public void theOrderHistoryLeadsToCommentingACompletedOrder() throws Exception {
        OrderRun.signIn(SERVER.stub, OrderRun.MERCHANT);
        Activity history = PeopleRun.open("uni://oldorderlist");
        OrderRun.tap(history, "待评价");
        OrderRun.awaitText(history, "推广-微博 × 1条");
        OrderRun.tap(history, "推广-微博 × 1条");

        Activity comment = new StartDriver().start(shadowOf(history).getNextStartedActivity());
        OrderRun.awaitText(comment, "林夏");
        comment.findViewById(R.id.commit_btn).performClick();
        PeopleRun.await("the comment sent", comment::isFinishing);
        assertEquals("{\"orderId\":\"5002\",\"darens\":[{\"userId\":\"2001\",\"rank\":1}]}",
                PeopleRun.last(SERVER.stub, "/app/order/v1/order/commentorder").param("params"));
    }
}
