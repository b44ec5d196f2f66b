/*
 * Drives the messages tab of the main screen against a server started fresh for each test, after
 * signing in and syncing through ImRun. Each test opens the main screen and clicks the fifth child
 * of the tab bar to reach the session list. It then finds a session's row from its visible name
 * and checks that row's views. One test deletes a session through its long-press dialog and checks
 * both the list and what the server's IM state recorded; the other seeds a customer-service
 * profile into the shared RamCache and removes it afterwards.
 */
package com.brivazo.uni.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brivazo.stubserver.ImRoutes;
import com.brivazo.stubserver.StubServer;
import com.brivazo.uni.base.utils.RamCache;
import com.brivazo.uni.biz.R;
import com.brivazo.uni.im.util.MessageSessionListUtil;
import com.brivazo.uni.user.data.profile.BrokerInfoData;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;

/** The Messages tab lists the sessions with their last message and unread count; a session is deleted. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class TalkFragmentTest {
    private StubServer server;
    private ImRoutes.State im;

    @Before
    public void setUp() throws Exception {
        // The server and its IM state are set up before each test, and tearDown stops the server,
        // so each test starts from a newly started server.
        server = ImRun.startServer();
        im = ImRun.im(server);
    }

    @After
    public void tearDown() throws Exception {
        ImRun.stop(server);
    }

    @Test
    public void messagesTabListsSessionsAndDeletesOne() throws Exception {
        ImRun.signInAndSync(im);
        Activity main = ImRun.open("uni://main");
        ViewGroup tabs = main.findViewById(R.id.u_biz_main_tab_bar);
        // Index 4 picks the fifth child of the tab bar; the session list asserted on below is
        // reached only through this tab.
        tabs.getChildAt(4).performClick();

        TextView unread = ImRun.row(ImRun.text(main, "星河服饰"))
                .findViewById(com.brivazo.uni.im.R.id.u_im_tv_list_item_unread_count);
        assertEquals("3", unread.getText().toString());
        assertTrue(ImRun.shows(main, "报价发你了，看看合不合适"));

        // A long press on the row opens a confirmation dialog, and clicking its positive button
        // asks for the deletion.
        ImRun.row(ImRun.text(main, "晨光传媒")).performLongClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Deletion finishes asynchronously, so the test polls until the row's name is no longer
        // shown instead of asserting at once.
        ImRun.await("the deleted session gone", () -> !ImRun.shows(main, "晨光传媒"));
        assertTrue(ImRun.shows(main, "星河服饰"));
        // Checking the server's received list shows that the deletion reached the server, not only
        // that the row left the screen.
        assertTrue(im.server.received.contains("12/5"));
    }

    @Test
    public void customerServiceRowShowsItsSessionsUnreadCountAndLastMessage() throws Exception {
        ImRun.signInAndSync(im);
        // the profile names im20001, who wrote to the user, as the user's customer service
        RamCache.getInstance().putData(MessageSessionListUtil.CUSTOMER_SERVICE_DATA_KEY_IN_CACHE_MANAGER,
                new Gson().fromJson("{\"uname\":\"专属客服\",\"userId\":\"im20001\",\"link\":\"uni://talk?userId=im20001\"}",
                        BrokerInfoData.class));
        // The cache entry is put before the try and removed in finally, so even a failing
        // assertion leaves the shared RamCache singleton without it for later tests.
        try {
            Activity main = ImRun.open("uni://main");
            ViewGroup tabs = main.findViewById(R.id.u_biz_main_tab_bar);
            tabs.getChildAt(4).performClick();

            View row = ImRun.row(ImRun.text(main, "专属客服"));
            TextView unread = row.findViewById(com.brivazo.uni.im.R.id.u_im_tv_list_item_unread_count);
            // The row labelled with the cached name must carry the unread count and last message
            // of the session with im20001, the user the cached profile points at.
            assertEquals(View.VISIBLE, unread.getVisibility());
            assertEquals("3", unread.getText().toString());
            TextView content = row.findViewById(com.brivazo.uni.im.R.id.u_im_tv_list_item_content);
            assertEquals("报价发你了，看看合不合适", content.getText().toString());
        } finally {
            RamCache.getInstance().removeData(MessageSessionListUtil.CUSTOMER_SERVICE_DATA_KEY_IN_CACHE_MANAGER);
        }
    }
}
