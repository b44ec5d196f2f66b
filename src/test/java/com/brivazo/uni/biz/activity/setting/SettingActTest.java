package com.brivazo.uni.biz.activity.setting;

import static com.brivazo.uni.biz.activity.profile.PeopleRun.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import com.brivazo.uni.biz.R;
import com.brivazo.uni.biz.activity.profile.PeopleRun;
import com.brivazo.widget.switchbutton.SwitchButton;
import com.ixronex.utils.MGPreferenceManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Settings (uni://setting): the message switch reaches the server, the push switch is
 * kept on the phone, the rows open about and feedback, and clearing the cache empties the image
 * cache the screen measured.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingActTest {
    @Rule
    public final PeopleRun.Stand stand = new PeopleRun.Stand("10001");

    @Test
    public void switchesAndRows() throws Exception {
        Activity settings = PeopleRun.open("uni://setting");
        SwitchButton messages = settings.findViewById(R.id.u_biz_msg_switch_btn);
        messages.performClick();
        await("message switch sent", () -> stand.last("/app/user/v1/user/pushswitch") != null);
        // The expected param follows the switch's state after the click, "1" for on and "0" for
        // off, so the check holds whatever state the switch started in.
        assertEquals(messages.isOn() ? "1" : "0", stand.last("/app/user/v1/user/pushswitch").param("isOpen"));

        settings.findViewById(R.id.u_biz_push_switch_btn).performClick();
        // The default of true means that false can only come from the click writing the value.
        assertFalse(MGPreferenceManager.instance().getBoolean("key_setting_push", true));

        settings.findViewById(R.id.u_biz_rl_about).performClick();
        assertEquals("uni://about", shadowOf(settings).getNextStartedActivity().getDataString());
        settings.findViewById(R.id.u_biz_rl_feed).performClick();
        assertEquals("uni://feed", shadowOf(settings).getNextStartedActivity().getDataString());
    }

    @Test
    public void clearingCacheEmptiesImageCache() throws Exception {
        File cache = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picasso-cache");
        cache.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(cache, "a.img"))) {
            // 3 × 1024 × 1024 / 2 = 1,572,864 bytes, which is 1.5 × 1024 × 1024, so the screen
            // should show 1.5M.
            out.write(new byte[3 * 1024 * 1024 / 2]);
        }
        Activity settings = PeopleRun.open("uni://setting");
        TextView size = settings.findViewById(R.id.u_biz_tv_cache);
        // The screen measures the cache asynchronously, so the test polls until the text matches.
        await("cache measured", () -> "1.5M".contentEquals(size.getText()));

        settings.findViewById(R.id.u_biz_rl_cache).performClick();
        await("cache cleared", () -> "缓存已清除".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // The file written above must be gone after clearing.
        assertFalse(new File(cache, "a.img").exists());
    }
}
