/*
 * Loads the same settings file once into memory and serves typed values from that cached object,
 * writing the whole object back to disk after each put. The constructor reads the file through
 * getJSONObject. Getters only read the cache, so later file changes appear only after
 * forceUpdateObject reloads it. The crash and in-use flags are static, so they are shared
 * process-wide rather than per instance.
 */
package brivazo.impl.thousandSunny;

import android.content.Context;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class ThousandSunnyConfigParser {
	private static String TAG = "ThousandSunnyConfigParser";
	private static String sConfigFileName = "ThousandSunnyConfig.json" ;
	private AppTSConfig appTSConfig = null;
	private static ThousandSunnyConfigParser sInstance = null;
	private Context mContext = null;
	private static boolean mIsXWalkCrashed = false; // this is for webview_crashed
	private static boolean mIsXWalkUsing = false;
	private JSONObject mJSONObject = null;
	private boolean mIsReady = false;
	private boolean FIRST_INDEPENDENCE = false;

	private ThousandSunnyConfigParser(Context context) {
		mContext = context;
		FIRST_INDEPENDENCE = false;
		mJSONObject = getJSONObject();
	}

	public boolean isReady() {
		return mIsReady;
	}
	
	private ThousandSunnyConfigParser(Context context, AppTSConfig mAppConfig) {
		mContext = context;
		FIRST_INDEPENDENCE = false;
		mJSONObject = getJSONObject();
		appTSConfig = mAppConfig;
	}

	/**
	 * Keeps the application context rather than the caller's, so the singleton does not hold on to
	 * an activity; the first call builds the instance and loads the file.
	 */
	public static ThousandSunnyConfigParser getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new ThousandSunnyConfigParser(
					context.getApplicationContext());
		}
		return sInstance;
	}

	public void forceUpdateObject() {
		mJSONObject = getJSONObject();
		FIRST_INDEPENDENCE = false;
	}

	public boolean forceUpdate() {
		Log.d(TAG, "forceUpdate: " + String.valueOf(false));
		return false;
	}

	public boolean isXWalkCrashed() {
		return mIsXWalkCrashed;
	}

	public void setXWalkCrashed() {
		mIsXWalkCrashed = true;
	}

	public boolean isXWalkUsing() {
		return mIsXWalkUsing;
	}

	public void setXWalkUsing(boolean use) {
		mIsXWalkUsing = use;
	}

	/**
	 * Returns the parsed file, or null when there is no context, no file, or a read or parse
	 * error; mIsReady ends up true only when parsing succeeds.
	 */
	JSONObject getJSONObject() {
		JSONObject jsonObject = null;
		if (mContext == null) {
			return jsonObject;
		}
		FileInputStream input = null;
		try {
			String path = mContext.getFilesDir().getAbsolutePath()
					+ "/" + sConfigFileName;
			if (fileIsExists(path)) {
				input = mContext.getApplicationContext().openFileInput(
						sConfigFileName);
				InputStream is = new BufferedInputStream(input);
				int size = is.available();
				byte[] buffer = new byte[size];
				is.read(buffer);
				is.close();
				String json = new String(buffer, "UTF-8");
				Log.d(TAG, "Successfullly read JOSN file!");
				// Set before parsing; if the text is not valid JSON, the JSONException skips the
				// return and control falls through to reset it to false, so a file holding just
				// abc yields null with mIsReady false.
				mIsReady = true;
				jsonObject = new JSONObject(json);
				return jsonObject;
			} else if (FIRST_INDEPENDENCE) {
				updateXWalkconfig();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		} finally {
			if (input != null) {
				try {
					input.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		mIsReady = false;
		return jsonObject;
	}

	public String getString(String name) {
		Log.d(TAG, "getString");
		String result = null;
		if (mJSONObject == null)
			return result;

		try {
			// A missing key makes getString throw, which is caught, so the result stays null; the
			// lookup runs twice, once for the log and once for the result.
			Log.d(TAG, "getString result: " + mJSONObject.getString(name));
			result = mJSONObject.getString(name);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return result;
	}

	public boolean getBoolean(String name) {
		Log.d(TAG, "getBoolean" + name);
		boolean result = false;
		if (mJSONObject == null)
			return result;

		try {
			Log.d(TAG, "getBoolean result: " + mJSONObject.getBoolean(name));
			result = mJSONObject.getBoolean(name);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return result;
	}

	public int getInt(String name) {
		int result = -1;
		if (mJSONObject == null)
			return result;

		try {
			result = mJSONObject.getInt(name);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * Does nothing when no file was loaded, so values cannot be added until a file exists and has
	 * been read; otherwise each call rewrites the whole file.
	 */
	public synchronized void put(String name, Object value) {
		if (mJSONObject == null)
			return;

		try {
			mJSONObject.put(name, value);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		save();
	}

	public boolean fileIsExists(String strFile) {
		File f = new File(strFile);
		return f.exists();
	}

	public void save() {
		try {
			if (mJSONObject == null)
				return;
			byte bb[];
			bb = sConfigFileName.getBytes("iso8859-1");
			String config = new String(bb, "utf-8");
			// Mode 0 is private and replaces the file's contents rather than appending.
			FileOutputStream fos = mContext.openFileOutput(config, 0);
			try {
				fos.write(mJSONObject.toString().getBytes());
			} finally {
				fos.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public class AppTSConfig {
		public String getConfigFile() {
			return null;
		}
	}

	public void updateXWalkconfig() {

		appTSConfig.getConfigFile();
	}
}
