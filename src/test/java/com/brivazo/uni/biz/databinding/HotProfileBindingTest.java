package com.brivazo.uni.biz.databinding;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brivazo.uni.R;
import com.brivazo.uni.user.data.user.HotUser;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class HotProfileBindingTest {

    /**
     * Inflated through DataBindingUtil as the hot profile fragment does, the layout shows the user
     * set on its binding once the view is on screen: each filled field in its row, empty rows gone.
     */
    @Test
    public void hotProfileLayoutShowsBoundUser() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UBizFragmentHotProfileBinding binding = DataBindingUtil.inflate(LayoutInflater.from(activity),
                R.layout.u_biz_fragment_hot_profile, null, false);
        activity.setContentView(binding.container);

        HotUser user = new Gson().fromJson("{\"profileDesc\":\"平面模特\",\"sex\":\"女\",\"height\":\"170\","
                + "\"weight\":\"\",\"stature\":\"84/62/88\"}", HotUser.class);
        binding.setUser(user);
        ShadowLooper.idleMainLooper();

        // rows in layout order: profile, sex, height, weight, stature, shoe size
        assertRow(binding.container, 0, View.VISIBLE, "平面模特");
        assertRow(binding.container, 1, View.VISIBLE, "女");
        assertRow(binding.container, 2, View.VISIBLE, "170cm");
        assertEquals(View.GONE, binding.container.getChildAt(3).getVisibility());
        assertRow(binding.container, 4, View.VISIBLE, "84/62/88");
        assertEquals(View.GONE, binding.container.getChildAt(5).getVisibility());
    }

    private static void assertRow(ViewGroup container, int row, int visibility, String text) {
        ViewGroup rowView = (ViewGroup) container.getChildAt(row);
        assertEquals(visibility, rowView.getVisibility());
        assertEquals(text, ((TextView) rowView.getChildAt(0)).getText().toString());
    }
}
