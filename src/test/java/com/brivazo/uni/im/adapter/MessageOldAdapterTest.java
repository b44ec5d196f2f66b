/*
 * Renders one sent text message whose send state is failed through MessageOldAdapter's getView and
 * checks that the failure mark in the row is visible.
 */
package com.brivazo.uni.im.adapter;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.brivazo.imsdk.data.entity.IMMessageEntity;
import com.brivazo.uni.im.R;
import com.brivazo.uni.im.data.MsgData;
import com.brivazo.uni.im.data.TextMsgData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class MessageOldAdapterTest {

    @Test
    public void failedSentTextShowsTheFailureMark() {
        Context context = RuntimeEnvironment.getApplication();
        TextMsgData msg = new TextMsgData(new IMMessageEntity(1L, 1, "im10001", "s1", "到了", 1, 0, "", null,
                MsgData.MSG_SEND_STATE.MSG_SEND_FAILED, 1500000000L));
        msg.setMsgType(MsgData.MSG_TYPE.BASIC_SENT);
        // Only a context is passed; the other two constructor arguments are null, and getView must
        // still build the row for this message.
        MessageOldAdapter adapter = new MessageOldAdapter(context, null, null);
        adapter.setDataList(Collections.<MsgData>singletonList(msg));

        // A null convertView makes the adapter build a new row, here inside a FrameLayout parent.
        View row = adapter.getView(0, null, new FrameLayout(context));

        assertEquals(View.VISIBLE, row.findViewById(R.id.u_im_iv_msg_failed).getVisibility());
    }
}
