/*
 * Checks the feedback screen for user 10001: text is typed, menu item 2 sends it, and the Stand's
 * last request on PATH is inspected. That request is null when nothing was sent.
 */
package com.brivazo.uni.biz.activity.setting;

import static com.brivazo.uni.biz.activity.profile.PeopleRun.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.brivazo.uni.biz.R;
import com.brivazo.uni.biz.activity.profile.PeopleRun;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Feedback (uni://feed): the typed text reaches the server and the screen thanks the user;
 * an empty text is not sent.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedActTest {
    private static final String PATH = "/app/settings/v1/settings/feedback";

    @Rule
    public final PeopleRun.Stand stand = new PeopleRun.Stand("10001");

    @Test
    public void submittedFeedbackReachesServerAndThanks() throws Exception {
        Activity feed = PeopleRun.open("uni://feed");
        ((EditText) feed.findViewById(R.id.u_biz_ed_feed)).setText("希望能按城市筛选通告");
        shadowOf(feed).clickMenuItem(2);

        // Both conditions are needed: sending is asynchronous, and the screen only closes after
        // the reply.
        await("feedback sent", () -> stand.last(PATH) != null && feed.isFinishing());
        assertEquals("希望能按城市筛选通告", stand.last(PATH).param("feedBack"));
        // _uid carries the signed-in user from the Stand rule.
        assertEquals("10001", stand.last(PATH).param("_uid"));
        assertEquals("你的反馈已收到，我们会认真查看嘀~", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyFeedbackIsNotSent() throws Exception {
        Activity feed = PeopleRun.open("uni://feed");
        // With no text typed, the refusal tip appears during the click, and a null last request
        // shows that nothing was sent.
        shadowOf(feed).clickMenuItem(2);

        assertEquals("你还没有填写内容哦~", ShadowToast.getTextOfLatestToast());
        assertNull(stand.last(PATH));
    }
}
