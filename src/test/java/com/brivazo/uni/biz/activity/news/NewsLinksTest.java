/*
 * Opens news pages by their links against a HomeRun server started for each test, and checks what
 * they load, keep and send. The best-list test waits for the list request and the title, then
 * idles the looper until four items are bound. The reply test rebuilds the comment page and checks
 * the reply hint. The comment test sends text through the editor's send action, finds the new
 * comment's row and deletes it through a long-click dialog.
 */
package com.brivazo.uni.biz.activity.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.brivazo.stubserver.StubServer;
import com.brivazo.uni.biz.HomeRun;
import com.brivazo.uni.biz.R;
import com.brivazo.uikit.listview.MGRecycleView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The news pages the server's links open: the best list, and a news item's comments, where the
 * signed-in user comments and deletes their own comment.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsLinksTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = HomeRun.startServer();
    }

    @After
    public void tearDown() {
        HomeRun.stop(server);
    }

    @Test
    public void bestListShowsTheFirstPage() throws Exception {
        Activity act = HomeRun.open("uni://bestList");
        MGRecycleView list = (MGRecycleView) act.findViewById(R.id.u_biz_rv_best_list);
        HomeRun.awaitRequest(server, "/app/home/v1/home/bestList");
        HomeRun.awaitText(act.findViewById(android.R.id.content), "精选榜单");
        // Idling lets the adapter's pending updates land, and the loop stops once the list holds
        // four items.
        while (list.getAdapter().getItemCount() < 4) {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void aReplyLinkKeepsItsTargetWhenThePageIsRebuilt() throws Exception {
        HomeRun.signIn();
        Intent link = new Intent(Intent.ACTION_VIEW,
                Uri.parse("uni://newsCommentList?newsId=n501&replayCommentId=c1&replayName=阿布&toUserId=10002"));
        ActivityController<NewsCommentListAct> page = Robolectric.buildActivity(NewsCommentListAct.class, link).setup();
        // recreate() destroys and rebuilds the page, so the hint below is read from the rebuilt
        // instance that get() returns.
        page.recreate();
        EditText input = (EditText) page.get().findViewById(R.id.u_biz_news_comment_edit);
        // The expected hint is the reply prefix string followed by the replayName "阿布" from the
        // link.
        assertEquals(page.get().getString(R.string.u_biz_replay) + "阿布", String.valueOf(input.getHint()));
        // Taking the page through pause, stop and destroy ends it within the test.
        page.pause().stop().destroy();
    }

    @Test
    public void commentsAreListedAndTheUsersOwnCommentCanBeDeleted() throws Exception {
        HomeRun.signIn();
        Activity act = HomeRun.open("uni://newsCommentList?newsId=n501");
        View content = act.findViewById(android.R.id.content);
        HomeRun.awaitText(content, "需求确实多了");

        EditText input = (EditText) act.findViewById(R.id.u_biz_news_comment_edit);
        // A touch-down on the input comes before the first send action.
        input.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(),
                MotionEvent.ACTION_DOWN, 1, 1, 0));
        // Whitespace-only text must raise the empty-comment toast.
        input.setText("   ");
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        assertEquals(act.getString(R.string.u_biz_news_comment_empty), ShadowToast.getTextOfLatestToast());

        input.setText("报名了");
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        // Finding the text in the comment list shows the posted comment was added. The request's
        // content parameter then confirms what was sent.
        View mine = HomeRun.awaitText(act.findViewById(R.id.u_biz_recycler_view_news_comment), "报名了");
        assertEquals("报名了", HomeRun.awaitRequest(server, "/app/social/v1/news/comment").param("content"));

        // The found view is a text inside a row. Climbing parents until the parent is the
        // RecyclerView gives the row itself, which then receives the long click.
        while (!(mine.getParent() instanceof RecyclerView)) {
            mine = (View) mine.getParent();
        }
        mine.performLongClick();
        // The long click shows a confirm dialog, and its positive button sends the delete.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StubServer.Request delete = HomeRun.awaitRequest(server, "/app/social/v1/news/delete");
        // Only the c9 prefix of the deleted comment's id is checked.
        assertTrue(delete.param("commentId").startsWith("c9"));
    }
}
