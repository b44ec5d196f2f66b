package com.brivazo.uni.wxapi;

import static org.junit.Assert.assertEquals;

import com.brivazo.mgshare.MGShareManager;
import com.brivazo.mgshare.sharestrategy.WXShareStrategy;
import com.brivazo.mgshare.sharestrategy.shareparams.ShareParams;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

    @After
    public void tearDown() {
        WXShareStrategy.sLastScene = SendMessageToWX.Req.WXSceneSession;
    }

    /** WeChat starts a fresh entry screen for the answer; a timeline share is still reported as one. */
    @Test
    public void timelineShareAnswerIsReportedAsTimeline() {
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).get();
        final List<String> types = new ArrayList<>();
        ShareParams sp = new ShareParams();
        sp.target = "weixinFriendQuan";
        // a share with no image fails at once; its listener stays set for the answer
        MGShareManager.instance(entry).shareBitmap(entry, sp, null, new MGShareManager.ShareResultListerner() {
            @Override
            public void onResult(int code, String msg, String type) {
                types.add(code + " " + type);
            }
        });
        types.clear();
        // as the strategy records it when it sends the timeline request to an installed WeChat
        WXShareStrategy.sLastScene = SendMessageToWX.Req.WXSceneTimeline;

        entry.onResp(new BaseResp() {
            @Override
            public int getType() {
                return 2;
            }
        });
        assertEquals("[-1 weixinFriendQuan]", types.toString());
    }
}
