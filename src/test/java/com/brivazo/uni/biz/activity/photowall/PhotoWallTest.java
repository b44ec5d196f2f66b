/*
 * Drives the order photo flow against one stub server that the class rule shares between both
 * tests. The first test opens the merchant's order photo list and taps an order to reach its photo
 * wall. It then confirms the photos through a dialog and checks that the confirm bar goes away and
 * that the confirm request carried the order id. The second test calls the profile API for the
 * same order's wall directly, then checks the callback's outcome and the request the server
 * recorded.
 */
package com.brivazo.uni.biz.activity.photowall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.brivazo.uni.app.StartDriver;
import com.brivazo.uni.basebiz.imagepicker.data.photowall.PhotoWallLargeViewListData;
import com.brivazo.uni.basebiz.network.IUniRequestCallback;
import com.brivazo.uni.biz.OrderRun;
import com.brivazo.uni.biz.R;
import com.brivazo.uni.biz.activity.profile.PeopleRun;
import com.brivazo.uni.biz.api.PersonProfileApis;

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
public class PhotoWallTest {
    /**
     * As a class rule the server is set up once for the class, so both tests talk to the same
     * instance and read the last request on a path.
     */
    @ClassRule
    public static final OrderRun.Server SERVER = new OrderRun.Server();

    /**
     * The merchant's photo library lists the order whose photos were delivered; its wall
     * offers the confirmation, which reaches the stand-in and hides the confirm bar.
     */
    @Test
    public void merchantOpensTheOrdersPhotosAndConfirmsThem() throws Exception {
        // "5001" is the order id that is tapped below and expected again in the confirm request.
        Activity library = OrderRun.openAs(SERVER.stub, OrderRun.MERCHANT, "uni://orderPhotoList", "5001");
        // The order was placed six days ago; the list shows when as a date.
        String placed = new SimpleDateFormat("yyyy.MM.dd ", Locale.CHINA).format(System.currentTimeMillis() - 6 * 86400000L);
        // The prefix "yyyy.MM.dd " is 4+1+2+1+2+1 = 11 characters, so a match is a 16-character
        // row that starts with that day and ends in an HH:mm time.
        assertTrue(OrderRun.texts(library).stream().anyMatch(t -> t.startsWith(placed) && t.matches(".{11}\\d\\d:\\d\\d")));
        OrderRun.tap(library, "5001");
        // The tap starts the wall through an intent; peek only looks at it, so
        // getNextStartedActivity below can still take the same intent.
        PeopleRun.await("the photo wall", () -> shadowOf(library).peekNextStartedActivity() != null);

        // The wall is built from the captured intent, so it gets whatever extras the list put into
        // it.
        Activity wall = new StartDriver().start(shadowOf(library).getNextStartedActivity());
        View confirmBar = wall.findViewById(R.id.u_biz_rl_confirm);
        // The confirm button sits in this bar, so the test waits until the bar is visible before
        // clicking.
        PeopleRun.await("the confirm bar", () -> confirmBar.getVisibility() == View.VISIBLE);
        // Confirm opens an alert dialog, and only its positive button goes on to send the request.
        wall.findViewById(R.id.u_biz_btn_confirm).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The bar going to GONE is what the page shows once the confirmation has gone through.
        PeopleRun.await("the confirmed photos", () -> confirmBar.getVisibility() == View.GONE);
        assertEquals("5001", PeopleRun.last(SERVER.stub, "/app/neworder/v1/order/confirmPic").param("orderId"));
    }

    /** The profile pages' photo wall call fetches the order's wall too. */
    @Test
    public void profilePhotoWallCallFetchesTheOrdersPhotos() throws Exception {
        // Signs in without opening any screen, so the API call below runs with the merchant's
        // session.
        OrderRun.signIn(SERVER.stub, OrderRun.MERCHANT);
        // One entry is added per callback: "ok" on success, or "failed " plus the code on failure,
        // so a failure's code appears in the assertion message.
        List<String> photos = new ArrayList<>();
        PersonProfileApis.getOrderPhotoWall("", "5001", "1", new IUniRequestCallback<PhotoWallLargeViewListData>() {
            @Override
            public void onSuccess(PhotoWallLargeViewListData data) {
                photos.add("ok");
            }

            @Override
            public void onFailure(int code, String msg) {
                photos.add("failed " + code);
            }
        });
        // Waiting for any entry covers both outcomes; the equality check then needs exactly one
        // success.
        PeopleRun.await("the photo wall answer", () -> !photos.isEmpty());
        assertEquals("[ok]", photos.toString());
        // This call uses the v2 path, which keeps it apart from the v1 confirm path in the request
        // record.
        assertEquals("5001", PeopleRun.last(SERVER.stub, "/app/neworder/v2/order/getOrderPhotoWall").param("orderId"));
    }
}
