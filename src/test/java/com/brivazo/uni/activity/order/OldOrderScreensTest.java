package com.brivazo.uni.activity.order;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import com.brivazo.uni.R;
import com.brivazo.uni.app.StartDriver;
import com.brivazo.uni.biz.OrderRun;
import com.brivazo.uni.biz.activity.profile.PeopleRun;
import com.brivazo.uni.biz.util.BizBusUtil;
import com.brivazo.uni.data.order.OrderItemData;
import com.brivazo.uni.widget.order.OrderListView;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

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

    /**
     * A second order refresh that comes while the first one's pages are still loading leaves each
     * order listed once, not the first page twice.
     */
    @Test
    public void aRefreshWhileTheLastOneLoadsListsEachOrderOnce() throws Exception {
        OrderRun.signIn(SERVER.stub, OrderRun.MERCHANT);
        Activity history = PeopleRun.open("uni://oldorderlist");
        BizBusUtil.sendAction(4108);
        BizBusUtil.sendAction(4108);
        PeopleRun.await("the history listed", () -> !listed(history.getWindow().getDecorView()).get(0).isEmpty());
        new StartDriver().run(1000);

        for (List<String> orders : listed(history.getWindow().getDecorView())) {
            assertEquals(orders.toString(), new HashSet<>(orders).size(), orders.size());
        }
    }

    /** The order ids each list of the screen shows, one list a tab made so far. */
    private static List<List<String>> listed(View root) {
        List<List<String>> found = new ArrayList<>();
        if (root instanceof OrderListView) {
            ListAdapter rows = ((OrderListView) root).getRefreshableView().getAdapter();
            List<String> orders = new ArrayList<>();
            for (int i = 0; i < rows.getCount(); i++) {
                if (rows.getItem(i) instanceof OrderItemData) {
                    orders.add(((OrderItemData) rows.getItem(i)).getOrderId());
                }
            }
            found.add(orders);
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(listed(((ViewGroup) root).getChildAt(i)));
            }
        }
        return found;
    }
}
