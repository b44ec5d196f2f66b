/*
 * Checks that a click on a session row reports the adapter position the row holds at click time,
 * after a row above it has been removed. Five named sessions are shown in a RecyclerView attached
 * to a real activity. The main looper is idled after setup and again after removeItem(3), and the
 * test then clicks the row now at position 3.
 */
package com.brivazo.uni.im.adapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.brivazo.uni.im.data.MessageSessionShowData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class MessageSessionListAdapterTest {

    @Test
    public void tapOnARowBelowARemovedOneReportsItsNewPosition() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ArrayList<MessageSessionShowData> sessions = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            MessageSessionShowData data = new MessageSessionShowData();
            data.setName("会话" + i);
            sessions.add(data);
        }
        // A one-element array lets the anonymous listener record the position; it stays -1 if no
        // click arrives.
        final int[] tapped = {-1};
        MessageSessionListAdapter adapter = new MessageSessionListAdapter(sessions, activity,
                new MessageSessionListAdapter.OnMessageItemClickListener() {
                    @Override
                    public boolean onMessageLongClick(View view, int withPosition) {
                        return true;
                    }

                    @Override
                    public void onMessageClick(View view, int withPosition) {
                        tapped[0] = withPosition;
                    }
                });
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        activity.setContentView(list);
        // Idling the main looper runs the pending layout, so view holders exist for
        // findViewHolderForAdapterPosition.
        shadowOf(Looper.getMainLooper()).idle();

        // Removing index 3 moves the last session, bound at position 4, up to position 3.
        adapter.removeItem(3);
        shadowOf(Looper.getMainLooper()).idle();
        MessageSessionListAdapter.MessageSessionListViewHolder last =
                (MessageSessionListAdapter.MessageSessionListViewHolder) list.findViewHolderForAdapterPosition(3);
        last.containerRelativeLayout.performClick();

        // Getting 3 rather than 4 shows that the position is read at click time, not kept from
        // when the row was bound.
        assertEquals(3, tapped[0]);
    }
}
