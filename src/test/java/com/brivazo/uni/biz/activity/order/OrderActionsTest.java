/*
 * Opens order details as the daren or the merchant through OrderRun, taps an action, and moves to
 * the next screen with next(). next() waits for a started activity and starts it with a fresh
 * StartDriver. Each action screen is filled in and submitted, the test waits for it to finish, and
 * then the last request to the action's path is checked. The courier test also runs a picker and
 * hands its result back by hand. The evaluation test reopens the detail afterwards.
 */
package com.brivazo.uni.biz.activity.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.brivazo.stubserver.StubServer;
import com.brivazo.uni.app.StartDriver;
import com.brivazo.uni.biz.OrderRun;
import com.brivazo.uni.biz.R;
import com.brivazo.uni.biz.activity.profile.PeopleRun;
import com.brivazo.uni.biz.widget.CustomRatingBar;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

/** The actions an order detail leads to: price, address, courier and evaluation. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class OrderActionsTest {
    /**
     * A class rule gives all four tests one server, so each test reads the last matching request
     * rather than the first.
     */
    @ClassRule
    public static final OrderRun.Server SERVER = new OrderRun.Server();

    /**
     * peekNextStartedActivity leaves the intent queued while the wait polls.
     * getNextStartedActivity then takes it off the queue, so the same intent is not started twice.
     */
    private static Activity next(Activity from) throws Exception {
        PeopleRun.await("the next screen", () -> shadowOf(from).peekNextStartedActivity() != null);
        return new StartDriver().start(shadowOf(from).getNextStartedActivity());
    }

    /** The daren changes the price of an order not yet accepted, from its detail. */
    @Test
    public void darenModifiesThePriceOfANewOrder() throws Exception {
        Activity detail = OrderRun.openAs(SERVER.stub, OrderRun.DAREN, "uni://orderDetailReds?orderId=5003", "修改价格");
        OrderRun.tap(detail, "修改价格");

        Activity price = next(detail);
        // The field starts with the order's current price shown as a double, 1500.0, and the saved
        // 1200 is sent as "1200.0".
        assertEquals("1500.0", ((EditText) price.findViewById(R.id.u_biz_order_modify_price_edit)).getText().toString());
        ((EditText) price.findViewById(R.id.u_biz_order_modify_price_edit)).setText("1200");
        price.findViewById(R.id.u_biz_order_modify_price_btn).performClick();
        // The request is read only once the screen is finishing, after the save has been made.
        PeopleRun.await("the price saved", price::isFinishing);
        assertEquals("1200.0", PeopleRun.last(SERVER.stub, "/app/neworder/v1/order/modifyPayPrice").param("payPrice"));
    }

    /** The daren changes their address on an order in progress. */
    @Test
    public void darenModifiesTheirAddress() throws Exception {
        Activity detail = OrderRun.openAs(SERVER.stub, OrderRun.DAREN, "uni://newOrderDetail?orderId=5004", "寄回货品");
        // The modify button is found inside the mine_address view, so the click goes to that
        // block's button.
        detail.findViewById(R.id.mine_address).findViewById(R.id.modify).performClick();

        Activity address = next(detail);
        ((EditText) address.findViewById(R.id.u_biz_order_modify_addr_detail_edit)).setText("滨江区江南大道 9 号");
        address.findViewById(R.id.u_biz_order_modify_addr_btn).performClick();
        PeopleRun.await("the address saved", address::isFinishing);
        StubServer.Request saved = PeopleRun.last(SERVER.stub, "/app/neworder/v3/order/modifyaddress");
        assertEquals("滨江区江南大道 9 号", saved.param("addressDetail"));
        // Only the detail text was edited, so the district code that is sent comes from the
        // address data the screen already held.
        assertEquals("330106", saved.param("addressDistrictCode"));
    }

    /** The merchant sends the sample goods by courier, picking the company from the list. */
    @Test
    public void merchantSendsTheGoodsByCourier() throws Exception {
        Activity detail = OrderRun.openAs(SERVER.stub, OrderRun.MERCHANT, "uni://newOrderDetail?orderId=5004", "寄送货品");
        OrderRun.tap(detail, "寄送货品");

        Activity post = next(detail);
        OrderRun.awaitText(post, "13600000001");
        post.findViewById(R.id.u_biz_post_express_choice).performClick();
        Intent pick = shadowOf(post).getNextStartedActivity();
        // The picker is started from a copy of the requested intent. receiveResult then hands the
        // picker's result to the post screen under the original request.
        Activity companies = new StartDriver().start(new Intent(pick));
        ListView list = (ListView) companies.findViewById(R.id.u_biz_company_list);
        // Clicking the first row chooses the first company in the list, which the test expects to
        // be sent as expressCode sf.
        list.performItemClick(list.getChildAt(0), 0, 0);
        shadowOf(post).receiveResult(pick, shadowOf(companies).getResultCode(), shadowOf(companies).getResultIntent());
        ((EditText) post.findViewById(R.id.u_biz_express_addr_edit)).setText("SF1234567890");
        post.findViewById(R.id.u_biz_express_commit_btn).performClick();
        PeopleRun.await("the courier sent", post::isFinishing);

        StubServer.Request sent = PeopleRun.last(SERVER.stub, "/app/neworder/v3/order/confirmMailClothes");
        assertEquals("sf", sent.param("expressCode"));
        assertEquals("2", sent.param("actionType"));
    }

    /** The merchant evaluates a completed order through its evaluate action. */
    @Test
    public void merchantEvaluatesACompletedOrder() throws Exception {
        Activity detail = OrderRun.openAs(SERVER.stub, OrderRun.MERCHANT, "uni://newOrderDetail?orderId=5002", "评价");
        OrderRun.tap(detail, "评价");

        Activity evaluation = next(detail);
        ((CustomRatingBar) evaluation.findViewById(R.id.u_biz_second_rating_bar)).getRatingBar().setRating(4);
        // The inner rating bar was set to 4, and that value is expected back as serveAttitude.
        evaluation.findViewById(R.id.u_biz_submit_rating).performClick();
        PeopleRun.await("the evaluation sent", evaluation::isFinishing);
        StubServer.Request sent = PeopleRun.last(SERVER.stub, "/app/evaluate/v2/evaluate/publishevaluate");
        assertEquals("4", sent.param("serveAttitude"));
        // Reopening order 5002 waits for its delete action, and then the evaluate action must be
        // gone.
        Activity again = PeopleRun.open("uni://newOrderDetail?orderId=5002");
        OrderRun.awaitText(again, "删除订单");
        assertFalse(OrderRun.texts(again).contains("评价"));
    }
}
