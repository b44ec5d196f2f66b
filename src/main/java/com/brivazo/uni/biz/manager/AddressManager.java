/*
 * Loads a province, city and district address table from location.json into a map from a parent
 * code to its child entries, where key "0" holds the provinces and every other key holds the
 * children of that code. The constructor starts a background task. On first run it deletes any
 * cached copy and sets a preference flag. It then makes sure a copy of the bundled asset exists in
 * the cache directory and either parses it or first asks updateJson whether a newer remote file
 * should be downloaded. Until that task or the download callback assigns mMap, the query methods
 * return empty lists.
 */
package com.brivazo.uni.biz.manager;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.ixronex.utils.MGPreferenceManager;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.brivazo.downloader.api.DownloadCallback;
import com.brivazo.downloader.api.ErrorType;
import com.brivazo.downloader.api.filedownload.MGFileDownloadClient;
import com.brivazo.downloader.api.filedownload.MGFileDownloadInfo;
import com.brivazo.uni.basebiz.welcome.manager.WelcomeManager;
import com.brivazo.uni.biz.data.common.AddressData;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 所有的地址管理类
 */
public class AddressManager {

	/**
	 * Stays null until the background load or download callback assigns it, so each query method
	 * checks for null before reading.
	 */
	private Map<String, ArrayList<AddressData>> mMap;
	private Context mContext;

	/**
	 * Preference key for a one-time flag; once it is true the cached file is no longer deleted at
	 * startup.
	 */
	private final static String HAS_CLEAR_ADDRESS_UNI_231 = "has_clear_address_uni_231";
	private static final int FROM_ASSET = 0;
	private static final int FROM_FILE = 1;

	/**
	 * Created on the first getInstance call and keeps the context given then; contexts passed to
	 * later calls are ignored.
	 */
	private static AddressManager mInstance = null;

	private static String LOC_JSON_FILE = "location.json";

	public static AddressManager getInstance(Context context) {
		if (null == mInstance) {
			mInstance = new AddressManager(context);
		}
		return mInstance;
	}

	private AddressManager(Context context) {
		mMap = null;
		mContext = context;
		new AsyncTask<Object, Object, Object>() {

			@Override
			protected Object doInBackground(Object... params) {
				// One-time removal of the cached file, so the steps below recreate it from the
				// bundled asset.
				if (!MGPreferenceManager.instance().getBoolean(
						HAS_CLEAR_ADDRESS_UNI_231, false)) {
					File file = new File(getJsonFilePath());
					if (file.exists()) {
						file.delete();
					}
					MGPreferenceManager.instance().setBoolean(
							HAS_CLEAR_ADDRESS_UNI_231, true);
				}

				// Checked again after the possible deletion above, so a just-removed file leads to
				// a fresh copy.
				File file = new File(getJsonFilePath());
				if (!file.exists()) {
					// If the copy fails, the asset is parsed directly and the version check is
					// skipped, because updateJson only ever reads the cache file.
					if (!copyJsonToSD()) {
						mMap = getAddressMap(FROM_ASSET);
					} else {
						updateJson();
					}
				} else {
					updateJson();
				}
				return null;
			}

		}.execute();
	}

	/**
	 * Parses the cache file or the bundled asset. Empty text or malformed JSON leaves the empty
	 * HashMap as the result. The wrapper class used here is the one in the data package, not the
	 * list element type from data.common.
	 */
	private Map<String, ArrayList<AddressData>> getAddressMap(int from) {
		Gson gson = new Gson();
		String jsonString = "";
		if (from == FROM_FILE) {
			jsonString = getFileString();
		} else {
			jsonString = getAssetString(mContext, LOC_JSON_FILE);
		}
		Map<String, ArrayList<AddressData>> map = new HashMap<String, ArrayList<AddressData>>();
		if (!TextUtils.isEmpty(jsonString)) {
			try {
				com.brivazo.uni.biz.data.AddressData addressData = gson.fromJson(jsonString,
						com.brivazo.uni.biz.data.AddressData.class);
				map = addressData.getResult().getLocation();
			} catch (JsonSyntaxException e) {
				e.printStackTrace();
			}
		}
		return map;
	}

	public ArrayList<AddressData> getCitys(String provinceCode) {
		ArrayList<AddressData> mCitys = new ArrayList<AddressData>();
		// "0" is excluded because that key holds the provinces. A null code, or a map that has not
		// loaded yet, yields an empty list.
		if (provinceCode != null && !provinceCode.equals("0") && mMap != null) {
			if (mMap.containsKey(provinceCode)) {
				// Callers get a fresh list, so adding to it or removing from it leaves the map's
				// own list unchanged.
				mCitys.addAll(mMap.get(provinceCode));
			}
		}
		return mCitys;
	}

	public ArrayList<AddressData> getProvinces() {
		ArrayList<AddressData> mCitys = new ArrayList<AddressData>();
		if (mMap != null) {
			if (mMap.containsKey("0")) {
				mCitys.addAll(mMap.get("0"));
			}
		}

		return mCitys;
	}

	/**
	 * Unlike getCitys there is no "0" check, so getDistricts("0") returns the province list.
	 */
	public ArrayList<AddressData> getDistricts(String cityCode) {
		ArrayList<AddressData> mDistricts = new ArrayList<AddressData>();

		if (mMap != null) {
			if (mMap.containsKey(cityCode)) {
				mDistricts.addAll(mMap.get(cityCode));
			}
		}
		return mDistricts;
	}

	/**
	 * Copies the asset bytes into the cache file and returns true only when both the read and the
	 * write finish without an IOException.
	 */
	private boolean copyJsonToSD() {
		boolean result = false;
		InputStream is = null;
		FileOutputStream os = null;
		File ofile = new File(getJsonFilePath());
		try {
			is = mContext.getAssets().open(LOC_JSON_FILE);
			int size = is.available();
			byte[] buffer = new byte[size];
			is.read(buffer);
			is.close();
			is = null;

			ofile.createNewFile();
			os = new FileOutputStream(ofile);
			os.write(buffer);
			os.close();
			os = null;
			result = true;
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (os != null) {
				try {
					os.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			// A partial file is removed, so the next startup finds no file and retries the copy
			// instead of parsing truncated JSON.
			if (!result && ofile.exists()) {
				ofile.delete();
			}
		}
		return result;
	}

	private String getJsonFilePath() {
		return mContext.getCacheDir() + File.separator + LOC_JSON_FILE;
	}

	/**
	 * Example: a remote version of 105 with a stored 103 starts a download, while a remote version
	 * of 100 or below, or one not above the stored value, parses the cache file at once.
	 */
	private void updateJson() {
		int versionCode = WelcomeManager.getInstance().getLocJson()
				.getLocVer();
		if (versionCode > 100
				&& (versionCode > MGPreferenceManager.instance().getInt(
						"key_loc_json_ver"))) {
			String url = WelcomeManager.getInstance().getLocJson()
					.getLocUrl();
			MGFileDownloadClient downloadClient = new MGFileDownloadClient(mContext);
            // The download target is the same path that getJsonFilePath returns, so a finished
            // download replaces the file that getAddressMap(FROM_FILE) reads.
            MGFileDownloadInfo downloadInfo = new MGFileDownloadInfo("address",url, getJsonFileDir()+LOC_JSON_FILE,"");

            downloadClient.getFile(downloadInfo, new DownloadCallback() {
                @Override
                public void onDownloadUpdate(String fileUrl, float percent, long downloadSpeed, long leftTime) {

                }

                @Override
                public void onDownloadComplete(String fileUrl, String filePath) {
                    // The version is stored only on success, so a failed download is tried again
                    // on the next startup.
                    mMap = getAddressMap(FROM_FILE);
                    MGPreferenceManager.instance().setInt("key_loc_json_ver",WelcomeManager.getInstance().getLocJson()
                            .getLocVer());

                }

                @Override
                public void onDownloadFail(String fileUrl, ErrorType errorType) {
                    // On failure the existing cache file is still parsed, so the map is filled
                    // even without a network.
                    mMap = getAddressMap(FROM_FILE);
                }
            });
		} else {
			mMap = getAddressMap(FROM_FILE);
		}
	}

	private String getJsonFileDir() {
		return mContext.getCacheDir() + File.separator;
	}

	/**
	 * Joins the file's lines with "\n". An IOException returns an empty string, which
	 * getAddressMap turns into an empty map.
	 */
	private String getFileString() {
		FileInputStream fis;
		InputStreamReader isr;
		BufferedReader bufferedReader = null;
		String str = "";
		try {
			File file = new File(getJsonFilePath());
			fis = new FileInputStream(file);
			isr = new InputStreamReader(fis);
			bufferedReader = new BufferedReader(isr);
			StringBuilder builder = new StringBuilder();
			String line;
			while ((line = bufferedReader.readLine()) != null) {
				builder.append(line).append("\n");
			}
			str = builder.toString();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (bufferedReader != null) {
				try {
					bufferedReader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return str;
	}

	/**
	 * Same line joining as getFileString, but it reads from the app's assets instead of the cache
	 * directory.
	 */
	private String getAssetString(Context context, String filename) {
		InputStreamReader isr = null;
		BufferedReader bufferedReader = null;
		String str = "";
		try {
			isr = new InputStreamReader(context.getAssets()
					.open(filename));
			bufferedReader = new BufferedReader(isr);
			StringBuilder builder = new StringBuilder();
			String line;
			while ((line = bufferedReader.readLine()) != null) {
				builder.append(line).append("\n");
			}
			str = builder.toString();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (bufferedReader != null) {
				try {
					bufferedReader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return str;
	}

}
