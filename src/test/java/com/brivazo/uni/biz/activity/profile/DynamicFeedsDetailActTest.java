/*
 * Exercises a work's detail page through PublishRun's shared server, sign-in, link opening,
 * polling and text search helpers. Two tests open the work as 10001 through openWork. One sends a
 * comment with the keyboard's send action and checks the request and the new row. The other taps
 * an image row and follows the started intent into the large viewer. A third test signs in as
 * 10003, scrolls until a like button is bound, and likes and then unlikes, comparing the count
 * text with the value read before the first click.
 */
package com.brivazo.uni.biz.activity.profile;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.brivazo.uni.biz.R;
import com.brivazo.uni.biz.activity.common.LargeViewAct;
import com.brivazo.uni.biz.activity.publish.PublishRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A work's detail at uni://detail, its comments, and its images in the large viewer. */
@RunWith(RobolectricTestRunner.class)
public class DynamicFeedsDetailActTest extends PublishRun {
    /**
     * Waits for both the title text and the list adapter, because the comment rows are bound
     * through the adapter and can arrive after the title.
     */
    private static Activity openWork() throws Exception {
        signIn(server, "10001");
        Activity act = open("uni://detail?tid=5001");
        View root = act.getWindow().getDecorView();
        await("the work and its comment", () -> shows(root, "春季新品拍摄花絮")
                && ((RecyclerView) act.findViewById(R.id.u_biz_dynamic_detail_list)).getAdapter() != null);
        return act;
    }

    @Test
    public void showsTheWorkAndPostsACommentUnderIt() throws Exception {
        Activity act = openWork();
        RecyclerView list = act.findViewById(R.id.u_biz_dynamic_detail_list);
        // The row count before sending lets the test expect exactly one more row afterwards.
        int rows = list.getAdapter().getItemCount();
        EditText input = act.findViewById(R.id.u_biz_edit);
        input.setText("下次一起拍");
        // The send action on the editor stands in for pressing the keyboard's send key.
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);

        assertEquals("下次一起拍", request(server, "/app/dynamic/v1/dynamic/addComment").param("content"));
        await("the new comment's row", () -> list.getAdapter().getItemCount() == rows + 1);
        // With N rows before sending, the new row sits at index N; scrolling there binds it so
        // shows can find its text.
        list.scrollToPosition(rows);
        await("the new comment above the earlier one",
                () -> shows(list, "下次一起拍") && shows(list, "拍得真好看"));
    }

    @Test
    public void opensTheTappedImageInTheLargeViewer() throws Exception {
        Activity act = openWork();
        RecyclerView list = act.findViewById(R.id.u_biz_dynamic_detail_list);
        // A RecyclerView only binds rows near the screen, so position 2 is scrolled to and awaited
        // before its image is clicked.
        list.scrollToPosition(2);
        await("the second image", () -> list.findViewHolderForAdapterPosition(2) != null);
        list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.u_biz_img).performClick();

        // The click only records a start intent; the viewer is built from that intent by hand
        // below.
        Intent large = shadowOf(act).getNextStartedActivity();
        assertEquals(LargeViewAct.class.getName(), large.getComponent().getClassName());
        Activity viewer = Robolectric.buildActivity(LargeViewAct.class, large).setup().get();
        // "2/2" shows the viewer opened on the second of two images.
        assertEquals(true, shows(viewer.getWindow().getDecorView(), "2/2"));
    }

    /** 10003, a user of the people list, likes the work: the server takes the like and the count goes up. */
    @Test
    public void aUserOfThePeopleListLikesTheWork() throws Exception {
        // Signs in as 10003 instead of openWork's 10001, so this test opens the page itself.
        signIn(server, "10003");
        Activity act = open("uni://detail?tid=5001");
        RecyclerView list = act.findViewById(R.id.u_biz_dynamic_detail_list);
        await("the work", () -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        // Scrolls one row at a time until a like button is bound or the rows run out; shown is a
        // final copy of i so the lambda can use it.
        for (int i = 0; list.findViewById(R.id.u_biz_image_zan) == null && i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            int shown = i;
            await("row " + i, () -> list.findViewHolderForAdapterPosition(shown) != null);
        }
        TextView count = list.findViewById(R.id.u_biz_zan_count);
        // The text read before the click is the baseline that both awaits below compare against.
        String before = count.getText().toString();
        list.findViewById(R.id.u_biz_image_zan).performClick();

        // _uid is the signed-in user, which ties the like to 10003.
        assertEquals("10003", request(server, "/app/social/v1/like/like").param("_uid"));
        await("the count up", () -> !before.equals(count.getText().toString()));
        // A second click takes the like back, so the count returns to its earlier text.
        list.findViewById(R.id.u_biz_image_zan).performClick();
        await("the like taken back", () -> before.equals(count.getText().toString()));
    }
}
