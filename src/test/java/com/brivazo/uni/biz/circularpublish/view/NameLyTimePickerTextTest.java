/*
 * Sets up a NameLyTimePickerText with a deadline item whose content gives an end date and maxSize
 * 0, and restores a saved date earlier than that end date. The test then lowers the upper date
 * below the saved date. After that, submit must map the item key to an empty string.
 */
package com.brivazo.uni.biz.circularpublish.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.brivazo.uni.biz.circularpublish.data.modles.CircularPublishItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NameLyTimePickerTextTest {
    /** On an item without a day limit, a date picked after the upper date is cleared. */
    @Test
    public void upperDateLimitsAnItemWithoutDayLimit() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NameLyTimePickerText picker = new NameLyTimePickerText(activity, activity.getFragmentManager());
        CircularPublishItem item = new CircularPublishItem();
        item.setItemKey("deadline");
        item.getContent().add("{\"endDate\":\"2099-12-31\",\"maxSize\":0,\"priority\":1}");
        picker.setData(0, item);
        picker.setSavedData("{\"mTime\":\"2099-10-01\",\"endDate\":\"2099-12-31\",\"priority\":1}");

        // The new upper date 2099-06-01 is earlier than the saved 2099-10-01, so the saved date
        // now lies past the limit and is expected to be cleared.
        picker.updateEndDate("2099-06-01");

        assertEquals("", picker.submit().get("deadline"));
    }
}
