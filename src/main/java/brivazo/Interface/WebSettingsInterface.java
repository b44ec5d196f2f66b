/*
 * Declares one settings surface for every engine. It reuses the android.webkit.WebSettings enum
 * types and method names, so the system engine's values pass through unchanged. The XWalk engine
 * also builds its settings from a system WebSettings object. Each setting is a setter and a
 * getter, except for a few write-only ones.
 */
package brivazo.Interface;

import android.webkit.WebSettings.LayoutAlgorithm;
import android.webkit.WebSettings.PluginState;
import android.webkit.WebSettings.ZoomDensity;

/**
 * An engine's web settings, set the same way for every engine.
 */
public interface WebSettingsInterface {

    /**
     * Getters named without a get prefix (supportZoom, enableSmoothTransition,
     * supportMultipleWindows) keep the WebSettings names.
     */
    void setMediaPlaybackRequiresUserGesture(boolean require);

    void setSupportZoom(boolean support);

    boolean supportZoom();

    boolean getMediaPlaybackRequiresUserGesture();

    void setBuiltInZoomControls(boolean enabled);

    boolean getBuiltInZoomControls();

    void setDisplayZoomControls(boolean enabled);

    boolean getDisplayZoomControls();

    void setAllowFileAccess(boolean allow);

    boolean getAllowFileAccess();

    void setAllowContentAccess(boolean allow);

    boolean getAllowContentAccess();

    void setLoadWithOverviewMode(boolean overview);

    boolean getLoadWithOverviewMode();

    void setEnableSmoothTransition(boolean enable);

    boolean enableSmoothTransition();

    void setSaveFormData(boolean save);

    boolean getSaveFormData();

    void setSavePassword(boolean save);

    boolean getSavePassword();

    /**
     * Same name and int type as WebSettings.setTextZoom, which takes a percentage where 100 is
     * normal size.
     */
    void setTextZoom(int textZoom);

    int getTextZoom();

    void setDefaultZoom(ZoomDensity zoom);

    ZoomDensity getDefaultZoom();

    void setLightTouchEnabled(boolean enabled);

    boolean getLightTouchEnabled();

    void setUseWideViewPort(boolean use);

    boolean getUseWideViewPort();

    void setSupportMultipleWindows(boolean support);

    boolean supportMultipleWindows();

    void setLayoutAlgorithm(LayoutAlgorithm l);

    LayoutAlgorithm getLayoutAlgorithm();

    void setStandardFontFamily(String font);

    String getStandardFontFamily();

    void setFixedFontFamily(String font);

    String getFixedFontFamily();

    void setSansSerifFontFamily(String font);

    String getSansSerifFontFamily();

    void setSerifFontFamily(String font);

    String getSerifFontFamily();

    void setCursiveFontFamily(String font);

    String getCursiveFontFamily();

    void setFantasyFontFamily(String font);

    String getFantasyFontFamily();

    void setMinimumFontSize(int size);

    int getMinimumFontSize();

    void setMinimumLogicalFontSize(int size);

    int getMinimumLogicalFontSize();

    void setDefaultFontSize(int size);

    int getDefaultFontSize();

    void setDefaultFixedFontSize(int size);

    int getDefaultFixedFontSize();

    void setLoadsImagesAutomatically(boolean flag);

    boolean getLoadsImagesAutomatically();

    void setBlockNetworkImage(boolean flag);

    boolean getBlockNetworkImage();

    void setBlockNetworkLoads(boolean flag);

    boolean getBlockNetworkLoads();

    void setJavaScriptEnabled(boolean flag);

    void setAllowUniversalAccessFromFileURLs(boolean flag);

    void setAllowFileAccessFromFileURLs(boolean flag);

    void setPluginState(PluginState state);

    /**
     * The geolocation database path, the three app cache settings and the geolocation switch have
     * no getter here, so callers cannot read them back.
     */
    void setDatabasePath(String databasePath);

    void setGeolocationDatabasePath(String databasePath);

    void setAppCacheEnabled(boolean flag);

    void setAppCachePath(String appCachePath);

    void setAppCacheMaxSize(long appCacheMaxSize);

    void setDatabaseEnabled(boolean flag);

    void setDomStorageEnabled(boolean flag);

    boolean getDomStorageEnabled();

    String getDatabasePath();

    boolean getDatabaseEnabled();

    void setGeolocationEnabled(boolean flag);

    boolean getJavaScriptEnabled();

    boolean getAllowUniversalAccessFromFileURLs();

    boolean getAllowFileAccessFromFileURLs();

    PluginState getPluginState();

    void setJavaScriptCanOpenWindowsAutomatically(boolean flag);

    boolean getJavaScriptCanOpenWindowsAutomatically();

    void setDefaultTextEncodingName(String encoding);

    String getDefaultTextEncodingName();

    /**
     * MGWebSettings forwards its user agent and cache mode calls to these methods.
     */
    void setUserAgentString(String ua);

    String getUserAgentString();

    /**
     * The mode is a plain int; under WebSettings naming these are its cache constants such as
     * LOAD_DEFAULT, and setMixedContentMode likewise.
     */
    void setCacheMode(int mode);

    int getCacheMode();

    void setMixedContentMode(int mode);

    int getMixedContentMode();
}
