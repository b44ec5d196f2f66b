/*
 * Wraps a platform WebSettings behind WebSettingsInterface, passing each setter and getter
 * straight to the wrapped object. The wrapped object is fixed at construction and may be null, and
 * every method checks for that. With no settings, setters do nothing and getters return a fallback
 * of false, 0 or null instead of throwing. These fallbacks are plain Java defaults, not the
 * platform's defaults. A caller therefore cannot tell a missing settings object from a real false,
 * 0 or null value.
 */
package brivazo.impl.android;

import android.annotation.TargetApi;
import android.os.Build;
import android.webkit.WebSettings;
import android.webkit.WebSettings.LayoutAlgorithm;
import android.webkit.WebSettings.PluginState;
import android.webkit.WebSettings.ZoomDensity;

import brivazo.Interface.WebSettingsInterface;

public class AndroidWebSettings implements WebSettingsInterface {
	/**
	 * Set only by the constructor; null is accepted and turns every call into a no-op or a
	 * fallback.
	 */
	private WebSettings mSettings = null;

	public AndroidWebSettings(WebSettings settings) {
		// The reference is kept as given, so changes made through this wrapper act on that same
		// WebSettings and are visible to its WebView at once.
		mSettings = settings;
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
	@Override
	public void setMediaPlaybackRequiresUserGesture(boolean require) {
		if (mSettings != null) {
			mSettings.setMediaPlaybackRequiresUserGesture(require);
		}
	}

	@Override
	public void setSupportZoom(boolean support) {
		if (mSettings != null) {
			mSettings.setSupportZoom(support);
		}
	}

	@Override
	public boolean supportZoom() {
		if (mSettings != null) {
			return mSettings.supportZoom();
		}
		// Fallback false when no settings are wrapped; the same rule holds for every boolean
		// getter below.
		return false;
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
	@Override
	public boolean getMediaPlaybackRequiresUserGesture() {
		if (mSettings != null) {
			return mSettings.getMediaPlaybackRequiresUserGesture();
		}
		// Without settings this reports false, even though the platform default is to require a
		// gesture.
		return false;
	}

	@Override
	public void setBuiltInZoomControls(boolean enabled) {
		if (mSettings != null) {
			mSettings.setBuiltInZoomControls(enabled);
		}
	}

	@Override
	public boolean getBuiltInZoomControls() {
		if (mSettings != null) {
			return mSettings.getBuiltInZoomControls();
		}
		return false;
	}

	@Override
	public void setDisplayZoomControls(boolean enabled) {
		if (mSettings != null) {
			mSettings.setDisplayZoomControls(enabled);
		}
	}

	@Override
	public boolean getDisplayZoomControls() {
		if (mSettings != null) {
			return mSettings.getDisplayZoomControls();
		}
		return false;
	}

	@Override
	public void setAllowFileAccess(boolean allow) {
		// Only forwards the flag; whether file URLs actually load is decided by the WebView that
		// owns the wrapped settings.
		if (mSettings != null) {
			mSettings.setAllowFileAccess(allow);
		}
	}

	@Override
	public boolean getAllowFileAccess() {
		if (mSettings != null) {
			return mSettings.getAllowFileAccess();
		}
		return false;
	}

	@Override
	public void setAllowContentAccess(boolean allow) {
		if (mSettings != null) {
			mSettings.setAllowContentAccess(allow);
		}
	}

	@Override
	public boolean getAllowContentAccess() {
		if (mSettings != null) {
			return mSettings.getAllowContentAccess();
		}
		return false;
	}

	@Override
	public void setLoadWithOverviewMode(boolean overview) {
		if (mSettings != null) {
			mSettings.setLoadWithOverviewMode(overview);
		}
	}

	@Override
	public boolean getLoadWithOverviewMode() {
		if (mSettings != null) {
			return mSettings.getLoadWithOverviewMode();
		}
		return false;
	}

	@Override
	public void setEnableSmoothTransition(boolean enable) {
		if (mSettings != null) {
			mSettings.setEnableSmoothTransition(enable);
		}
	}

	@Override
	public boolean enableSmoothTransition() {
		if (mSettings != null) {
			return mSettings.enableSmoothTransition();
		}
		return false;
	}

	@Override
	public void setSaveFormData(boolean save) {
		if (mSettings != null) {
			mSettings.setSaveFormData(save);
		}
	}

	@Override
	public boolean getSaveFormData() {
		if (mSettings != null) {
			return mSettings.getSaveFormData();
		}
		return false;
	}

	@Override
	public void setSavePassword(boolean save) {
		if (mSettings != null) {
			mSettings.setSavePassword(save);
		}
	}

	@Override
	public boolean getSavePassword() {
		if (mSettings != null) {
			return mSettings.getSavePassword();
		}
		return false;
	}

	/**
	 * Text zoom is a percentage: 100 is normal size, so 150 draws text at one and a half times.
	 */
	@Override
	public void setTextZoom(int textZoom) {
		if (mSettings != null) {
			mSettings.setTextZoom(textZoom);
		}
	}

	@Override
	public int getTextZoom() {
		if (mSettings != null) {
			return mSettings.getTextZoom();
		}
		// 0 is returned without settings, while a real WebSettings starts at 100, so 0 here
		// signals that no settings are wrapped.
		return 0;
	}

	@Override
	public void setDefaultZoom(ZoomDensity zoom) {
		if (mSettings != null) {
			mSettings.setDefaultZoom(zoom);
		}
	}

	@Override
	public ZoomDensity getDefaultZoom() {
		if (mSettings != null) {
			return mSettings.getDefaultZoom();
		}
		// Enum getters return null without settings, so callers must null-check before switching
		// on the result, or the switch throws NullPointerException.
		return null;
	}

	@Override
	public void setLightTouchEnabled(boolean enabled) {
		if (mSettings != null) {
			mSettings.setLightTouchEnabled(enabled);
		}
	}

	@Override
	public boolean getLightTouchEnabled() {
		if (mSettings != null) {
			return mSettings.getLightTouchEnabled();
		}
		return false;
	}

	@Override
	public void setUseWideViewPort(boolean use) {
		if (mSettings != null) {
			mSettings.setUseWideViewPort(use);
		}
	}

	@Override
	public boolean getUseWideViewPort() {
		if (mSettings != null) {
			return mSettings.getUseWideViewPort();
		}
		return false;
	}

	@Override
	public void setSupportMultipleWindows(boolean support) {
		if (mSettings != null) {
			mSettings.setSupportMultipleWindows(support);
		}
	}

	@Override
	public boolean supportMultipleWindows() {
		if (mSettings != null) {
			return mSettings.supportMultipleWindows();
		}
		return false;
	}

	@Override
	public void setLayoutAlgorithm(LayoutAlgorithm l) {
		if (mSettings != null) {
			mSettings.setLayoutAlgorithm(l);
		}
	}

	@Override
	public LayoutAlgorithm getLayoutAlgorithm() {
		if (mSettings != null) {
			return mSettings.getLayoutAlgorithm();
		}
		// Same null fallback as the other enum getters.
		return null;
	}

	@Override
	public void setStandardFontFamily(String font) {
		if (mSettings != null) {
			mSettings.setStandardFontFamily(font);
		}
	}

	@Override
	public String getStandardFontFamily() {
		if (mSettings != null) {
			return mSettings.getStandardFontFamily();
		}
		// String getters likewise fall back to null, not to an empty string or the platform's font
		// name.
		return null;
	}

	@Override
	public void setFixedFontFamily(String font) {
		if (mSettings != null) {
			mSettings.setFixedFontFamily(font);
		}
	}

	@Override
	public String getFixedFontFamily() {
		if (mSettings != null) {
			return mSettings.getFixedFontFamily();
		}
		return null;
	}

	@Override
	public void setSansSerifFontFamily(String font) {
		if (mSettings != null) {
			mSettings.setSansSerifFontFamily(font);
		}
	}

	@Override
	public String getSansSerifFontFamily() {
		if (mSettings != null) {
			return mSettings.getSansSerifFontFamily();
		}
		return null;
	}

	@Override
	public void setSerifFontFamily(String font) {
		if (mSettings != null) {
			mSettings.setSerifFontFamily(font);
		}
	}

	@Override
	public String getSerifFontFamily() {
		if (mSettings != null) {
			return mSettings.getSerifFontFamily();
		}
		return null;
	}

	@Override
	public void setCursiveFontFamily(String font) {
		if (mSettings != null) {
			mSettings.setCursiveFontFamily(font);
		}
	}

	@Override
	public String getCursiveFontFamily() {
		if (mSettings != null) {
			return mSettings.getCursiveFontFamily();
		}

		return null;
	}

	@Override
	public void setFantasyFontFamily(String font) {
		if (mSettings != null) {
			mSettings.setFantasyFontFamily(font);
		}
	}

	@Override
	public String getFantasyFontFamily() {
		if (mSettings != null) {
			return mSettings.getFantasyFontFamily();
		}

		return null;
	}

	/**
	 * Passed unchanged with no range check here; WebSettings itself pins font sizes to the range 1
	 * to 72.
	 */
	@Override
	public void setMinimumFontSize(int size) {
		if (mSettings != null) {
			mSettings.setMinimumFontSize(size);
		}
	}

	@Override
	public int getMinimumFontSize() {
		if (mSettings != null) {
			return mSettings.getMinimumFontSize();
		}
		// 0 here can only mean no settings, since WebSettings never reports a size below 1.
		return 0;
	}

	@Override
	public void setMinimumLogicalFontSize(int size) {
		if (mSettings != null) {
			mSettings.setMinimumLogicalFontSize(size);
		}
	}

	@Override
	public int getMinimumLogicalFontSize() {
		if (mSettings != null) {
			return mSettings.getMinimumLogicalFontSize();
		}
		return 0;
	}

	@Override
	public void setDefaultFontSize(int size) {
		if (mSettings != null) {
			mSettings.setDefaultFontSize(size);
		}
	}

	@Override
	public int getDefaultFontSize() {
		if (mSettings != null) {
			return mSettings.getDefaultFontSize();
		}
		// Same 0 fallback as the other size getters; a real WebSettings reports a size of at least
		// 1.
		return 0;
	}

	@Override
	public void setDefaultFixedFontSize(int size) {
		if (mSettings != null) {
			mSettings.setDefaultFixedFontSize(size);
		}
	}

	@Override
	public int getDefaultFixedFontSize() {
		if (mSettings != null) {
			return mSettings.getDefaultFixedFontSize();
		}

		return 0;
	}

	@Override
	public void setLoadsImagesAutomatically(boolean flag) {
		if (mSettings != null) {
			mSettings.setLoadsImagesAutomatically(flag);
		}
	}

	@Override
	public boolean getLoadsImagesAutomatically() {
		if (mSettings != null) {
			return mSettings.getLoadsImagesAutomatically();
		}

		return false;
	}

	@Override
	public void setBlockNetworkImage(boolean flag) {
		if (mSettings != null) {
			mSettings.setBlockNetworkImage(flag);
		}
	}

	@Override
	public boolean getBlockNetworkImage() {
		if (mSettings != null) {
			return mSettings.getBlockNetworkImage();
		}

		return false;
	}

	@Override
	public void setBlockNetworkLoads(boolean flag) {
		if (mSettings != null) {
			mSettings.setBlockNetworkLoads(flag);
		}
	}

	@Override
	public boolean getBlockNetworkLoads() {
		if (mSettings != null) {
			return mSettings.getBlockNetworkLoads();
		}

		return false;
	}

	@Override
	public void setJavaScriptEnabled(boolean flag) {
		if (mSettings != null) {
			mSettings.setJavaScriptEnabled(flag);
		}
	}

	/**
	 * Like the other JELLY_BEAN-annotated members, this needs API 16 on the device, because the
	 * annotation adds no check.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@Override
	public void setAllowUniversalAccessFromFileURLs(boolean flag) {
		if (mSettings != null) {
			mSettings.setAllowUniversalAccessFromFileURLs(flag);
		}
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@Override
	public void setAllowFileAccessFromFileURLs(boolean flag) {
		if (mSettings != null) {
			mSettings.setAllowFileAccessFromFileURLs(flag);
		}
	}

	@Override
	public void setPluginState(PluginState state) {
		if (mSettings != null) {
			mSettings.setPluginState(state);
		}
	}

	@Override
	public void setDatabasePath(String databasePath) {
		if (mSettings != null) {
			// The path is forwarded as given; the wrapper neither creates nor checks the
			// directory.
			mSettings.setDatabasePath(databasePath);
		}
	}

	@Override
	public void setGeolocationDatabasePath(String databasePath) {
		if (mSettings != null) {
			mSettings.setGeolocationDatabasePath(databasePath);
		}
	}

	@Override
	public void setAppCacheEnabled(boolean flag) {
		if (mSettings != null) {
			mSettings.setAppCacheEnabled(flag);
		}
	}

	@Override
	public void setAppCachePath(String appCachePath) {
		if (mSettings != null) {
			mSettings.setAppCachePath(appCachePath);
		}
	}

	/**
	 * Size in bytes, forwarded unchanged.
	 */
	@Override
	public void setAppCacheMaxSize(long appCacheMaxSize) {
		if (mSettings != null) {
			mSettings.setAppCacheMaxSize(appCacheMaxSize);
		}
	}

	@Override
	public void setDatabaseEnabled(boolean flag) {
		if (mSettings != null) {
			mSettings.setDatabaseEnabled(flag);
		}
	}

	@Override
	public void setDomStorageEnabled(boolean flag) {
		if (mSettings != null) {
			mSettings.setDomStorageEnabled(flag);
		}
	}

	@Override
	public boolean getDomStorageEnabled() {
		if (mSettings != null) {
			return mSettings.getDomStorageEnabled();
		}

		// Fallback false, so a missing settings object reads the same as DOM storage turned off.
		return false;
	}

	@Override
	public String getDatabasePath() {
		if (mSettings != null) {
			return mSettings.getDatabasePath();
		}
		return null;
	}

	@Override
	public boolean getDatabaseEnabled() {
		if (mSettings != null) {
			return mSettings.getDatabaseEnabled();
		}
		return false;
	}

	@Override
	public void setGeolocationEnabled(boolean flag) {
		if (mSettings != null) {
			mSettings.setGeolocationEnabled(flag);
		}
	}

	/**
	 * Fallback false, so a missing settings object reads the same as scripts turned off.
	 */
	@Override
	public boolean getJavaScriptEnabled() {
		if (mSettings != null) {
			return mSettings.getJavaScriptEnabled();
		}
		return false;
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@Override
	public boolean getAllowUniversalAccessFromFileURLs() {

		// Reading this flag also needs API 16 at run time, like its setter.
		if (mSettings != null) {
			return mSettings.getAllowUniversalAccessFromFileURLs();
		}
		return false;
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@Override
	public boolean getAllowFileAccessFromFileURLs() {

		if (mSettings != null) {
			return mSettings.getAllowFileAccessFromFileURLs();
		}
		return false;
	}

	@Override
	public PluginState getPluginState() {
		if (mSettings != null) {
			return mSettings.getPluginState();
		}
		// Null without settings; as with the other enum getters, check before using the value.
		return null;
	}

	@Override
	public void setJavaScriptCanOpenWindowsAutomatically(boolean flag) {
		if (mSettings != null) {
			mSettings.setJavaScriptCanOpenWindowsAutomatically(flag);
		}
	}

	@Override
	public boolean getJavaScriptCanOpenWindowsAutomatically() {
		if (mSettings != null) {
			return mSettings.getJavaScriptCanOpenWindowsAutomatically();
		}

		return false;
	}

	@Override
	public void setDefaultTextEncodingName(String encoding) {
		if (mSettings != null) {
			mSettings.setDefaultTextEncodingName(encoding);
		}
	}

	@Override
	public String getDefaultTextEncodingName() {
		if (mSettings != null) {
			return mSettings.getDefaultTextEncodingName();
		}

		// Null without settings rather than the platform's default encoding name.
		return null;
	}

	@Override
	public void setUserAgentString(String ua) {
		if (mSettings != null) {
			mSettings.setUserAgentString(ua);
		}
	}

	@Override
	public String getUserAgentString() {
		if (mSettings != null) {
			return mSettings.getUserAgentString();
		}

		// Null without settings; callers that build a new agent string from this value must handle
		// null first.
		return null;
	}

	/**
	 * mode is one of the WebSettings LOAD_* constants and is not validated here.
	 */
	@Override
	public void setCacheMode(int mode) {
		if (mSettings != null) {
			mSettings.setCacheMode(mode);
		}
	}

	@Override
	public int getCacheMode() {
		if (mSettings != null) {
			return mSettings.getCacheMode();
		}

		// Fallback 0 equals WebSettings.LOAD_NORMAL, not LOAD_DEFAULT (-1), so a missing settings
		// object reads as that mode.
		return 0;
	}

	/**
	 * Needs API 21 (LOLLIPOP) at run time; mode is one of the MIXED_CONTENT_* constants.
	 */
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	@Override
	public void setMixedContentMode(int mode) {
		if (mSettings != null) {
			mSettings.setMixedContentMode(mode);
		}
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	@Override
	public int getMixedContentMode() {
		if (mSettings != null) {
			return mSettings.getMixedContentMode();
		}

		// Fallback 0 equals WebSettings.MIXED_CONTENT_ALWAYS_ALLOW, so a missing settings object
		// reads as that mode.
		return 0;
	}
}
