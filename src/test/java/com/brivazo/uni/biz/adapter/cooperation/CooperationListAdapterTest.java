/*
 * Builds one row of CooperationListAdapter by hand for a circular parsed with Gson. It checks the
 * row's title and the text shown for a blank price, then taps the row with no user logged in. The
 * tap must show an AlertDialog with the not-logged-in message and must start no activity. Before
 * each test, setUp seeds through EarlierRun and then logs out UniUserManager's shared instance,
 * because login state held in that singleton carries over between tests.
 */
package com.brivazo.uni.biz.adapter.cooperation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.brivazo.uni.EarlierRun;
import com.brivazo.uni.biz.R;
import com.brivazo.uni.biz.util.coopertaion.Ticker;
import com.brivazo.uni.user.data.profile.coop.CircularItemData;
import com.brivazo.uni.user.manager.UniUserManager;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

/**
 * The circulars list: a row shows the circular, and a logged-out user who taps it is
 * asked to log in instead of being sent to the circular.
 */
@RunWith(RobolectricTestRunner.class)
public class CooperationListAdapterTest {

    @Before
    public void setUp() throws Exception {
        EarlierRun.seed();
        // a person signed in by an earlier test is still held in memory
        UniUserManager.getInstance().logoutComplete();
    }

    @Test
    public void loggedOutTapOnCircularAsksToLogIn() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The app theme is set on the host before the row is inflated and before the tap builds
        // its dialog, so both use the app's styles.
        host.setTheme(com.brivazo.uni.R.style.UniTheme);
        // The price is a single space and curProgress is -1; the row must show the empty-price
        // string in place of that space.
        CircularItemData item = new Gson().fromJson("{\"topicTitle\":\"夏季新品拍摄\",\"price\":\" \","
                + "\"uname\":\"小店\",\"curProgress\":-1,"
                + "\"link\":\"uni://coopDetail?circularId=7\"}", CircularItemData.class);
        CooperationListAdapter adapter = new CooperationListAdapter(host, new Ticker());
        adapter.setData(Collections.singletonList(item));

        // getView is called directly, with no recycled view and a throwaway FrameLayout parent, so
        // no ListView or layout pass is needed.
        View row = adapter.getView(0, null, new FrameLayout(host));
        assertEquals("夏季新品拍摄", ((TextView) row.findViewById(R.id.cell_title)).getText().toString());
        assertEquals(host.getString(R.string.u_biz_circular_empty_price),
                ((TextView) row.findViewById(R.id.cell_price)).getText().toString());

        row.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView message = (TextView) dialog.findViewById(android.R.id.message);
        assertEquals(host.getString(R.string.u_biz_cooperation_im_no_login), message.getText().toString());
        // getNextStartedActivity returns null only when nothing was started from the host, which
        // proves the tap did not open the circular's link.
        assertNull(shadowOf(host).getNextStartedActivity());
    }
}
