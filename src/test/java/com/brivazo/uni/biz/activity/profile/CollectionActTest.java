/*
 * Checks two people lists for signed-in user 10001. The follow list must show the server's
 * followed people in order. The contacts list is switched to manage mode through the menu, and the
 * first row's remove button is confirmed in a dialog. The test then checks the emptied list, the
 * refuse-relation request and the server's friend state.
 */
package com.brivazo.uni.biz.activity.profile;

import static com.brivazo.uni.biz.activity.profile.PeopleRun.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.brivazo.uni.biz.R;
import com.brivazo.uni.biz.widget.UniListView;
import com.brivazo.uni.user.data.user.BaseUser;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * People lists: the follow list shows whom the server says the user follows; on the
 * contacts list, "manage" and a row's remove button drop the friendship on the server and the row.
 */
@RunWith(RobolectricTestRunner.class)
public class CollectionActTest {
    /**
     * The lists under test are this user's follows and friends in the server's seed.
     */
    @Rule
    public final PeopleRun.Stand stand = new PeopleRun.Stand("10001");

    @Test
    public void followListShowsFollowedPeople() throws Exception {
        Activity list = PeopleRun.open("uni://followlist?userId=10001");
        ListAdapter adapter = listView(list).getAdapter();
        // The adapter fills asynchronously, so the test waits for at least two items before
        // reading them by position.
        await("list loaded", () -> adapter.getCount() >= 2);
        assertEquals("阿远", ((BaseUser) adapter.getItem(0)).getUname());
        assertEquals("晨光传媒", ((BaseUser) adapter.getItem(1)).getUname());
    }

    @Test
    public void removingAContactDropsTheFriendship() throws Exception {
        Activity contacts = PeopleRun.open("uni://contactList?userId=10001");
        ListView listView = listView(contacts);
        await("contacts loaded", () -> listView.getAdapter().getCount() >= 1);
        // Menu item id 2 is the manage action, which brings up each row's remove button.
        shadowOf(contacts).clickMenuItem(2);
        // Robolectric does not lay out list rows by itself; populateItems creates them so
        // findViewById can reach a row's button.
        shadowOf(listView).populateItems();
        // findViewById returns the first match in the list, so this is the first contact's remove
        // button.
        listView.findViewById(R.id.u_biz_tv_right_icon).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // The adapter count includes header and footer views, so a count equal to their sum means
        // no contact rows are left.
        await("removed", () -> listView.getAdapter().getCount() == listView.getHeaderViewsCount() + listView.getFooterViewsCount());
        assertEquals("20001", stand.last("/app/user/v8/user/refuserelation").param("toUserId"));
        // Reads the server's own relation state, which confirms the removal reached the server as
        // well as the list.
        assertEquals(0, PeopleRun.relation(stand.server, "people.friends", "10001").size());
    }

    /**
     * UniListView wraps the list; getRefreshableView returns the inner ListView that holds the
     * adapter and rows.
     */
    private static ListView listView(Activity activity) {
        return ((UniListView) activity.findViewById(R.id.u_biz_ls_follow)).getRefreshableView();
    }
}
