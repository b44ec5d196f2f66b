/*
 * Queues three messages of session s1 in one IMSendManager, fails the first, reports a login, and
 * records every SEND_MSG event posted on the IMMGEvent bus. The test registers as a subscriber
 * only after the three sends, so events posted before that are not seen; what is recorded comes
 * from the failure and the login. Expecting exactly [first] shows that the send after login
 * carries message 1 alone, with 2 and 3 still waiting behind it.
 */
package com.brivazo.imsdk.manager;

import static org.junit.Assert.assertEquals;

import com.brivazo.imbase.conn.event.LoginEvent;
import com.brivazo.imsdk.data.domain.IMTextMessage;
import com.brivazo.imsdk.data.entity.IMMessageEntity;
import com.brivazo.imsdk.event.MessageEvent;
import com.brivazo.imutils.otto.IMMGEvent;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Messages of one session go out one at a time, in the order they were sent.
 */
@RunWith(RobolectricTestRunner.class)
public class IMSendManagerTest {

    private final List<IMMessageEntity> sent = new ArrayList<>();

    @Subscribe
    public void onMessageEvent(MessageEvent event) {
        if (event.getEvent() == MessageEvent.Event.SEND_MSG) {
            sent.add(event.getMsgEntity());
        }
    }

    private static IMMessageEntity message(int msgId) {
        IMMessageEntity message = new IMTextMessage();
        message.setSessionId("s1");
        message.setMsgId(msgId);
        // Create time equals the id, so messages 1, 2 and 3 also order by time.
        message.setCreateTime(msgId);
        return message;
    }

    @Test
    public void failedFirstMessageGoesOutAgainBeforeTheOnesWaitingBehindIt() {
        IMSendManager manager = new IMSendManager();
        IMMessageEntity first = message(1);
        manager.sendMessages(first, null);
        manager.sendMessages(message(2), null);
        manager.sendMessages(message(3), null);

        IMMGEvent.getInstance().register(this);
        try {
            // offline, so the failed message only goes back to waiting until the next login
            manager.recvMessageEvent(new MessageEvent(MessageEvent.Event.SEND_MSG_FAILURE, first));
            manager.recvNetEvent(LoginEvent.LOGIN_SUCCESS);
        } finally {
            IMMGEvent.getInstance().unregister(this);
        }

        assertEquals(Collections.singletonList(first), sent);
    }
}
