/*
 * Checks that PersonProfileFeedsView, filled with one feed, keeps its section title view after a
 * like change for that feed.
 */
package com.brivazo.uni.biz.widget.profile;

import static org.junit.Assert.assertNotNull;

import com.brivazo.uni.basebiz.UniBaseAct;
import com.brivazo.uni.basebiz.social.LikeChangedData;
import com.brivazo.uni.biz.R;
import com.brivazo.uni.user.data.feeds.DynamicData;
import com.brivazo.uni.user.data.user.HotUser;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The profile's feeds section: its title, its first feeds and their like counts.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonProfileFeedsViewTest {

    @Test
    public void likeChangeKeepsTheSectionTitle() {
        UniBaseAct act = Robolectric.buildActivity(UniBaseAct.class).setup().get();
        PersonProfileFeedsView feeds = new PersonProfileFeedsView(act);
        // One feed, id d1, with 3 likes, shown for an empty HotUser.
        feeds.initData(new HotUser(), new Gson().fromJson("{\"feedsList\":[{\"dynamicId\":\"d1\","
                + "\"content\":\"hello\",\"like\":3,\"created\":\"today\"}]}", DynamicData.class), act);

        // Uses the same id as the feed shown, with liked set to true.
        feeds.onLikeChanged(new LikeChangedData("d1", true));

        // The title view must still be found in the section after the like update.
        assertNotNull(feeds.findViewById(R.id.person_profile_feeds_title));
    }
}
