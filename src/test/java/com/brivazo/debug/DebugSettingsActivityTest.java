package com.brivazo.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class DebugSettingsActivityTest {

    /**
     * The settings screen stores the virtual host's local address (its package placeholder filled
     * in) and the proxy switch where DebugUtil reads them, and a change on the screen changes how
     * DebugUtil maps a page address.
     */
    @Test
    public void virtualHostAndProxySettingsReachDebugUtil() {
        DebugSettingsActivity activity = Robolectric.buildActivity(DebugSettingsActivity.class)
                .setup().get();
        DebugUtil.debugUtil = null;
        DebugUtil debugUtil = DebugUtil.getInstance(activity);
        String page = "http://h5.shop.example/user/index.html";

        String local = "file:///data/data/" + activity.getPackageName() + "/app_WebCache/";
        assertEquals(local, PreferenceManager.getDefaultSharedPreferences(activity)
                .getString("virtual_host_raw", null));
        assertEquals(local + "user/index.html", debugUtil.toLocalFilePath(page));

        EditTextPreference virtualHostRaw =
                (EditTextPreference) activity.findPreference("virtual_host_raw");
        String edited = "file:///sdcard/h5/";
        if (virtualHostRaw.getOnPreferenceChangeListener().onPreferenceChange(virtualHostRaw, edited)) {
            virtualHostRaw.setText(edited);
        }
        assertEquals(edited, virtualHostRaw.getSummary());
        assertEquals(edited + "user/index.html", debugUtil.toLocalFilePath(page));

        CheckBoxPreference enableProxy = (CheckBoxPreference) activity.findPreference("enable_proxy");
        enableProxy.setChecked(true);
        assertEquals(page, debugUtil.toLocalFilePath(page));
    }

    /** On an extra-large screen the settings open in two panes. */
    @Test
    @Config(qualifiers = "xlarge")
    public void opensInTwoPanesOnExtraLargeScreen() {
        DebugSettingsActivity activity = Robolectric.buildActivity(DebugSettingsActivity.class)
                .setup().get();

        assertTrue(activity.onIsMultiPane());
    }
}
