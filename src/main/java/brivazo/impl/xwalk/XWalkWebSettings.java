package brivazo.impl.xwalk;

import android.webkit.WebSettings;

import org.xwalk.core.XWalkSettingsWrapper;

import brivazo.impl.android.AndroidWebSettings;

/**
 * The XWalk view's settings: its settings object is the system WebSettings, set as the Android
 * engine sets it.
 */
public class XWalkWebSettings extends AndroidWebSettings {

    public XWalkWebSettings(XWalkSettingsWrapper wrapper) {
        super((WebSettings) wrapper.getSettings());
    }
}
