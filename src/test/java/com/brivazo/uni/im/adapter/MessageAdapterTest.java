/*
 * Binds a single sent order card through MessageAdapter with a hand-built view holder and checks
 * which user's home a click on the avatar opens. The adapter gets the signed-in user "me1" and the
 * target "im20002", and the target's id is also set on its own; the started activity's userId must
 * then be the own id.
 */
package com.brivazo.uni.im.adapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.FrameLayout;

import com.ixronex.image.WebImageView;
import com.brivazo.imsdk.data.entity.IMMessageEntity;
import com.brivazo.uni.im.data.MsgData;
import com.brivazo.uni.im.data.TextMsgData;
import com.brivazo.uni.user.data.user.BaseUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class MessageAdapterTest {

    /** With the target's id set, tapping one's own avatar on a sent card opens one's own home. */
    @Test
    public void ownAvatarOpensOwnHome() {
        // A real activity is needed so the click can start an activity that shadowOf(host)
        // records.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        BaseUser mine = new BaseUser();
        mine.setUserId("me1");
        BaseUser target = new BaseUser();
        target.setUserId("im20002");
        MessageAdapter adapter = new MessageAdapter(host, mine, target);
        mine.setIdentity(1);
        adapter.setTargetUniUserId("20002");
        TextMsgData msg = new TextMsgData(new IMMessageEntity(1L, 1, "im20002", "s1", "{}", 1, 0, "", null,
                MsgData.MSG_SEND_STATE.MSG_SEND_SUCCEED, 1500000000L));
        // The type is switched to a sent order card after construction so that it matches the
        // ViewHolderOrder built below.
        msg.setMsgType(MsgData.MSG_TYPE.ORDER_CARD_SENT);
        adapter.setData(Collections.<MsgData>singletonList(msg));
        // The holder wraps an empty FrameLayout and gets its avatar view assigned directly, so
        // binding needs no inflated card layout.
        MessageAdapter.ViewHolderOrder holder = new MessageAdapter.ViewHolderOrder(new FrameLayout(host));
        holder.mAvatar = new WebImageView(host);

        adapter.onBindViewHolder(holder, 0);
        holder.mAvatar.performClick();

        // The query parameter must be "me1", not the target's "im20002" or "20002".
        assertEquals("me1", shadowOf(host).getNextStartedActivity().getData().getQueryParameter("userId"));
    }
}
