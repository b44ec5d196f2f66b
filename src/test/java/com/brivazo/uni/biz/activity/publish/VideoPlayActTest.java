package com.brivazo.uni.biz.activity.publish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.brivazo.stubserver.StubServer;
import com.brivazo.uni.app.StartDriver;
import com.brivazo.videoplayer.R;

import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A server video opened at uni://videoPlay plays in the player and ends on its cover. */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayActTest extends PublishRun {
    @Test
    public void playsTheVideoTheServerDescribesToItsEnd() throws Exception {
        signIn(server, "10001");
        Activity act = open("uni://videoPlay?videoId=8001&cover=http://www.appsite.example/stub/image.png");
        // The screen's ids come from the biz R, named in full, while the imported R is the player
        // library's.
        View player = act.findViewById(com.brivazo.uni.biz.R.id.video_player);
        // The click is sent to the cover's parent, not to the cover itself.
        View cover = (View) player.findViewById(R.id.cover).getParent();
        TextView total = player.findViewById(R.id.player_total_progress_text);
        cover.performClick();

        StubServer.Request query = gateway(server, "mwp.media.queryVideo");
        assertEquals(8001, JsonParser.parseString(query.param("data")).getAsJsonObject().get("videoId").getAsLong());
        // The cover is GONE while the picture plays, and the total-length text is formatted so it
        // ends in :03.
        await("the picture shown and its length", () -> cover.getVisibility() == View.GONE
                && total.getText().toString().endsWith(":03"));
        // This second wait only passes once playback ends and the cover is VISIBLE again.
        await("the end, back on the cover", () -> cover.getVisibility() == View.VISIBLE);
    }

    /** A screen that opens a server video through start gets that video played, not a closed screen. */
    @Test
    public void startPlaysTheGivenVideo() throws Exception {
        signIn(server, "10001");
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        VideoPlayAct.start(from, "8001");
        // start only records an intent from the plain activity. StartDriver launches that intent,
        // and isFinishing being false shows the screen accepted what start put in it.
        Activity act = new StartDriver().start(shadowOf(from).getNextStartedActivity());
        assertFalse(act.isFinishing());
        View player = act.findViewById(com.brivazo.uni.biz.R.id.video_player);
        ((View) player.findViewById(R.id.cover).getParent()).performClick();

        StubServer.Request query = gateway(server, "mwp.media.queryVideo");
        assertEquals(8001, JsonParser.parseString(query.param("data")).getAsJsonObject().get("videoId").getAsLong());
    }
}
