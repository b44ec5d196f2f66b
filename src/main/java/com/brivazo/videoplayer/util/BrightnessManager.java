/*
 * Reads and sets the brightness of one attached window as a value from 0 to 1. setBrightness
 * clamps the value and writes the window's screenBrightness. getBrightness returns that window
 * value, or the system brightness from settings when the window has no override. attachWindow must
 * come first: with no live window, setBrightness does nothing and getBrightness returns 0.5. A
 * single process-wide instance holds the application context and a weak reference to the window.
 */
package com.brivazo.videoplayer.util;

import android.content.ContentResolver;
import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.ixronex.utils.MGDebug;

import java.lang.ref.WeakReference;

public class BrightnessManager {

	private static final String TAG = "BrightnessManager";

	private static final float MIN_BRIGHTNESS_OUTER = 0.0f;
	private static final float MAX_BRIGHTNESS_OUTER = 1.0f;
	private static final float MIN_BRIGHTNESS_INNER = 0.01f;
	private static final float MAX_BRIGHTNESS_INNER = 1.0f;

	/**
	 * Settings key for the auto-brightness adjustment, resolved lazily by
	 * evalAutoBrightnessProperty and then cached.
	 */
	private String SCREEN_AUTO_BRIGHTNESS_ADJ;

	/**
	 * 默认亮度　使用默认值避免出现黑屏
	 */
	private static final float DEFAULT_BRIGHTNESS = 0.5f;

	private Context mContext;

	private static volatile BrightnessManager sBrightnessManager;

	private BrightnessManager(Context context) {
		// Keeping only the application context means the singleton does not hold the Activity
		// passed in.
		mContext = context.getApplicationContext();
	}

	public static BrightnessManager getInstance(Context context) {
		if (sBrightnessManager == null) {
			synchronized (BrightnessManager.class) {
				if (sBrightnessManager == null) {
					sBrightnessManager = new BrightnessManager(context);
				}
			}
		}

		return sBrightnessManager;
	}

	/**
	 * 获取各机型当前亮度值
	 */
	private float getSystemBrightness() {
		float brightness = -1;
		evalAutoBrightnessProperty();
		ContentResolver resolver = mContext.getContentResolver();
		try {
			int mode = Settings.System.getInt(resolver,
					Settings.System.SCREEN_BRIGHTNESS_MODE);
			// Manual mode stores a value from 0 to 255, so 128 maps to about 0.50; automatic mode
			// stores an adjustment from -1 to 1, so -0.2 maps to (-0.2 + 1) / 2 = 0.4.
			if (mode == Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL) {
				int nBrightness = Settings.System.getInt(resolver,
						Settings.System.SCREEN_BRIGHTNESS);
				brightness = nBrightness / 255f;
			} else if (mode == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
				float fBrightness = Settings.System.getFloat(resolver,
						SCREEN_AUTO_BRIGHTNESS_ADJ);
				Log.d(TAG, "getSystemBrightness(float): " + fBrightness);
				brightness =  (fBrightness + 1f) / 2;
			}
			// An unrecognized mode leaves -1, which this clamp turns into 0; only an exception,
			// such as a missing setting, makes the method return -1.
			if (brightness < 0f)
				brightness = 0f;
			else if (brightness > 1f)
				brightness = 1f;
		} catch (Exception e) {
			Log.e(TAG, "getBrightness: " + e.getMessage());
		}
		Log.d(TAG, "getSystemBrightness: " + brightness);
		return brightness;
	}

	private void evalAutoBrightnessProperty() {
		// The reflective lookup runs only once; when the field can't be read, the literal key is
		// used instead.
		if(!TextUtils.isEmpty(SCREEN_AUTO_BRIGHTNESS_ADJ)) return;

		try {
		    SCREEN_AUTO_BRIGHTNESS_ADJ = (String) Settings.System.class.getField("SCREEN_AUTO_BRIGHTNESS_ADJ")
		            .get(null);
		}
        catch (Exception e) {
            Log.e(TAG, "evalAutoBrightnessProperty: " + e.getMessage());
            SCREEN_AUTO_BRIGHTNESS_ADJ = "screen_auto_brightness_adj";
        }
	}

	/**
	 * 设置亮度值
	 */
	public void setBrightness(float brightness) {
		// Two clamps apply: 0 to 1 here, then 0.01 to 1 in setWindowBrightness, so a request of 0
		// is written as 0.01.
		if (brightness < MIN_BRIGHTNESS_OUTER){
			brightness = MIN_BRIGHTNESS_OUTER;
		}else if (brightness > MAX_BRIGHTNESS_OUTER){
			brightness = MAX_BRIGHTNESS_OUTER;
		}
		
		setWindowBrightness(brightness);
	}

	/**
	 * 设置当前页面的亮度值
	 */
	private void setWindowBrightness(float brightness) {
		if (brightness < MIN_BRIGHTNESS_INNER){
			brightness = MIN_BRIGHTNESS_INNER;
		}else if (brightness > MAX_BRIGHTNESS_INNER){
			brightness = MAX_BRIGHTNESS_INNER;
		}
		
		MGDebug.d(TAG, "setWindowBrightness:" +brightness);

        // Garbage collection may have cleared the weak reference, in which case the call has no
        // effect.
        if (mWindowRef != null && mWindowRef.get() != null) {
            Window window = mWindowRef.get();
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.screenBrightness = brightness;
            window.setAttributes(layoutParams);
        }
	}
	
	/**
	 * 获取当前页面设置过的亮度，如果没有设置过，则获取系统亮度
	 */
	public float getBrightness(){
		
		float brightness = getWindowBrightness();
		
		if (brightness < MIN_BRIGHTNESS_OUTER){
			brightness = MIN_BRIGHTNESS_OUTER;
		}else if (brightness > MAX_BRIGHTNESS_OUTER){
			brightness = MAX_BRIGHTNESS_OUTER;
		}
		
		return brightness;
	}
	
	/**
	 * 获取当前页面设置过的亮度，如果没有设置过，则获取系统亮度
	 */
	private float getWindowBrightness() {
        float brightness = -1f;
        if (mWindowRef != null && mWindowRef.get() != null) {
            Window window = mWindowRef.get();
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            // A negative screenBrightness means the window has no override, so the system value is
            // used.
            if (layoutParams.screenBrightness < 0) {
                //当前页面亮度未设置，使用系统亮度
                brightness = getSystemBrightness();
            } else {
                brightness = layoutParams.screenBrightness;
            }
        }
        // Reached with -1 when no window is attached or when the system read failed.
        if (brightness < 0){
            brightness = DEFAULT_BRIGHTNESS;
        }

        return brightness;
	}

    private WeakReference<Window> mWindowRef;

	/**
	 * 控制亮度的窗口
	 */
    public void attachWindow(Window window) {
        mWindowRef = new WeakReference<Window>(window);
    }

    public void detachWindow() {
        mWindowRef = null;
    }
}
