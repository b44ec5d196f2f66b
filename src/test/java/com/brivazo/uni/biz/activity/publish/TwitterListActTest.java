package com.brivazo.uni.biz.activity.publish;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.brivazo.uni.biz.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The works of a user (uni://twitterlist) and the hot works (uni://hotTwitters). */
@RunWith(RobolectricTestRunner.class)
public class TwitterListActTest extends PublishRun {
    @Test
    public void listsAUsersWorksAndOpensOne() throws Exception {
        signIn(server, "10001");
        Activity act = open("uni://twitterlist?userId=10002");
        RecyclerView list = act.findViewById(R.id.u_biz_recycler);
        await("the user's two works", () -> shows(list, "春季新品拍摄花絮")
                && shows(list, "一分钟看完整场秀"));
        // The userId from the link reaches the server as the userid parameter.
        assertEquals("10002", request(server, "/app/dynamic/v1/dynamic/getinfobyuserid").param("userid"));

        // Tapping the first row's root only records the detail link with that work's tid, because
        // the next screen is not launched.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.u_biz_rl_root).performClick();
        assertEquals("uni://detail?tid=5001", shadowOf(act).getNextStartedActivity().getDataString());
    }

    @Test
    public void showsTheHotWorksTab() throws Exception {
        signIn(server, "10001");
        Activity act = open("uni://hotTwitters");
        View root = act.getWindow().getDecorView();
        await("the hot works", () -> shows(root, "最热") && shows(root, "阿远"));
        // The hot list is requested with twitterType 1.
        assertEquals("1", request(server, "/app/dynamic/v2/dynamic/gethotdynamics").param("twitterType"));
    }
}
