/*
 * Loads ThousandSunnyConfig.json from the app's files directory once, when the shared instance is
 * built, and keeps it in memory as a JSONObject. Getters read from that cached object and fall
 * back to null, false or -1 when a key is missing or has the wrong type. put changes the cached
 * object and rewrites the whole file. If the file was absent or unreadable at startup the object
 * stays null, every getter returns its default, put and save do nothing, and isReady reports
 * false.
 */
package org.apache.cordova;

import android.content.Context;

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
	private static String sConfigFileName = "ThousandSunnyConfig.json";
	private static ThousandSunnyConfigParser sInstance = null;
	private Context mContext = null;
	private JSONObject mJSONObject = null;
	private boolean mIsReady = false;

	private ThousandSunnyConfigParser(Context context) {

		mContext = context;
		mJSONObject = getJSONObject();
	}

	public boolean isReady() {

		return mIsReady;
	}

	public static ThousandSunnyConfigParser getInstance(Context context) {

		if (sInstance == null) {

			// Storing the application context keeps the shared instance from holding on to an
			// Activity.
			sInstance = new ThousandSunnyConfigParser(context.getApplicationContext());
		}

		return sInstance;
	}

	public boolean forceUpdate() {

		LOG.d(TAG, "forceUpdate: false");
		return false;
	}

	JSONObject getJSONObject() {

		JSONObject jsonObject = null;

		if (mContext != null) {

			try {

				// Existence is checked by absolute path, while openFileInput takes only the bare
				// name and resolves it in the same files directory.
				if (fileIsExists(mContext.getFilesDir().getAbsolutePath() + "/" + sConfigFileName)) {

					FileInputStream jsonInput = mContext.getApplicationContext().openFileInput(sConfigFileName);
					InputStream is = new BufferedInputStream(jsonInput);
					byte[] buffer;
					try {
						int size = is.available();
						buffer = new byte[size];
						is.read(buffer);
					} finally {
						is.close();
					}

					String json = new String(buffer, "UTF-8");

					LOG.d(TAG, "Successfullly read JOSN file!");
					// Set before parsing; if the JSONObject constructor throws, the catch path
					// below resets it to false.
					mIsReady = true;
					jsonObject = new JSONObject(json);
					return jsonObject;
				}
			} catch (FileNotFoundException e) {

				e.printStackTrace();
			} catch (IOException e) {

				e.printStackTrace();
			} catch (JSONException e) {

				e.printStackTrace();
			}

			mIsReady = false;
		}

		return jsonObject;
	}

	public String getString(String parserKey) {

		String value = null;

		LOG.d(TAG, "getString");

		if (mJSONObject != null) {

			try {

				// If the key is missing this call throws first, so neither the log nor the
				// assignment runs and null is returned.
				LOG.d(TAG, "getString result: " + mJSONObject.getString(parserKey));
				value = mJSONObject.getString(parserKey);
			} catch (JSONException e) {

				e.printStackTrace();
			}
		}

		return value;
	}

	public boolean getBoolean(String parserKey) {

		boolean value = false;

		LOG.d(TAG, "getBoolean");

		if (mJSONObject != null) {

			try {

				LOG.d(TAG, "getBoolean result: " + mJSONObject.getBoolean(parserKey));
				value = mJSONObject.getBoolean(parserKey);
			} catch (JSONException e) {

				e.printStackTrace();
			}
		}

		return value;
	}

	public int getInt(String parserKey) {

		int value = -1;

		if (mJSONObject != null) {

			try {

				// Unlike the other getters this one logs nothing; a missing or non-numeric key
				// leaves -1.
				value = mJSONObject.getInt(parserKey);
			} catch (JSONException e) {

				e.printStackTrace();
			}
		}

		return value;
	}

	public synchronized void put(String key, Object value) {

		if (mJSONObject != null) {

			try {

				mJSONObject.put(key, value);
			} catch (JSONException e) {

				e.printStackTrace();
			}

			// Runs even when put threw, rewriting the file with the unchanged object.
			save();
		}
	}

	public boolean fileIsExists(String path) {

		File f = new File(path);

		return f.exists();
	}

	public void save() {

		if (mJSONObject != null) {

			try {

				// For this all-ASCII name the ISO-8859-1 to UTF-8 round trip yields the same
				// string.
				byte[] buf = sConfigFileName.getBytes("iso8859-1");
				String fileName = new String(buf, "utf-8");
				// MODE_PRIVATE replaces any existing file, so what is written is the complete
				// config, not an append.
				FileOutputStream fos = mContext.openFileOutput(fileName, Context.MODE_PRIVATE);
				try {
					fos.write(mJSONObject.toString().getBytes());
				} finally {
					fos.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
