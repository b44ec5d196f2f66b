package com.brivazo.uni.biz.activity.profile;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.brivazo.uni.biz.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * My work hub (uni://mywork): a daren's earnings and open orders from the profile, and
 * the cells that open the orders and the photo wall.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonProfileMyWorkActTest {
    @Rule
    public final PeopleRun.Stand stand = new PeopleRun.Stand("10001");

    /**
     * The hub reads the cached profile and start-up data, so these must be loaded before the page
     * opens; false picks the non-merchant profile.
     */
    @Before
    public void setUp() throws Exception {
        PeopleRun.loadEarlierData(false);
    }

    @Test
    public void hubShowsEarningsAndOpensOrdersAndPhotos() throws Exception {
        Activity work = PeopleRun.open("uni://mywork");
        // The values are read right after opening with no await, so they come from the data loaded
        // in setUp.
        assertEquals("1200", ((TextView) work.findViewById(R.id.u_biz_earning_amount_txt)).getText().toString());
        View orders = work.findViewById(R.id.u_biz_cell_order);
        assertEquals("3", ((TextView) orders.findViewById(R.id.u_biz_count)).getText().toString());

        orders.performClick();
        // getNextStartedActivity takes the intent off the queue, so the second check sees the
        // photo cell's link.
        assertEquals("uni://newOrderList", shadowOf(work).getNextStartedActivity().getDataString());
        work.findViewById(R.id.u_biz_cell_pic).performClick();
        assertEquals("uni://orderPhotoList", shadowOf(work).getNextStartedActivity().getDataString());
    }
}
