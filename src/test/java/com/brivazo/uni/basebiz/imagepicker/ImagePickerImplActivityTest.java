/*
 * Queues two picker requests on one host activity: first the activity's own three-photo pick, then
 * a fragment's avatar pick. It drops the first intent and starts the second through StartDriver.
 * Tapping next on the started picker must give the toast that asks for one photo, so nothing from
 * the earlier request may carry over.
 */
package com.brivazo.uni.basebiz.imagepicker;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.brivazo.uni.app.StartDriver;
import com.brivazo.uni.basebiz.R;
import com.brivazo.uni.basebiz.imagepicker.activity.ImagePickerImplActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ImagePickerImplActivityTest {

    /**
     * A model card's pick of at least three photos, then a fragment's avatar pick (as the mine
     * tab opens it): the avatar picker asks for at least one photo, not three.
     */
    @Test
    public void aFragmentPickAfterAPickOfThreeAsksForOne() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The earlier pick; its intent is the first one the host records.
        ImagePickerImplActivity.toPick(host, 1, 0, 20, false, 0, 0, 0, 1, null, 3);
        Fragment tab = new Fragment();
        // commitNow attaches the fragment at once, so toPickForFragment can start from it on this
        // host.
        host.getSupportFragmentManager().beginTransaction().add(tab, "tab").commitNow();
        ImagePickerImplActivity.toPickForFragment(tab, 2, 0, 1, true, 750, 660);
        // The fragment's start is recorded on its host activity, so the first intent is dropped
        // here and the second is the avatar pick.
        shadowOf(host).getNextStartedActivity();
        Intent avatar = shadowOf(host).getNextStartedActivity();

        StartDriver driver = new StartDriver();
        driver.grantStartPermissions();
        Activity picker = driver.start(avatar);
        // Tapped right after setup, before any photo is picked, so the picker answers with its
        // minimum-count toast: left notice, the count, right notice.
        picker.findViewById(R.id.u_base_biz_ll_next).performClick();
        assertEquals(picker.getString(R.string.u_base_biz_image_picker_image_count_left_notice) + 1
                + picker.getString(R.string.u_base_biz_image_picker_image_count_right_notice), ShadowToast.getTextOfLatestToast());
    }
}
