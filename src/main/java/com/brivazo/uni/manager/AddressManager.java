/*
 * Loads a region hierarchy from a JSON file into a map keyed by parent code, and serves province,
 * city and district lists from it. The constructor first makes sure a copy of the bundled asset
 * exists in the app cache directory, then calls updateJson, which may replace that copy with a
 * newer download before parsing it. If the copy cannot be made, the map is parsed straight from
 * the asset. While a download is pending, mMap stays null and every getter returns an empty list.
 * Each getter returns a new list, so callers cannot resize the lists held in mMap.
 */
package com.brivazo.uni.manager;

import android.content.Context;
import android.text.TextUtils;

import com.ixronex.utils.MGPreferenceManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bellano.api.MGDyCallback;
import com.brivazo.uni.data.common.AddressData;
import com.brivazo.uni.util.FileDownloadHelper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 该类文件提供了从json文件中读取信息的功能
 *
 */
public class AddressManager {
    /**
     * Used to open assets, locate the cache directory and create the downloader; the context from
     * the first getInstance call is kept.
     */
    private Context mContext = null;
    private static AddressManager mInstance = null;
    /**
     * Key "0" holds the provinces; a province code maps to its cities and a city code to its
     * districts. The whole map is replaced on each load and is never edited in place.
     */
    private Map<String, ArrayList<AddressData>> mMap = null;

    /**
     * Source selectors for getAddressMap; any value other than FROM_FILE reads the asset.
     */
    private static final int FROM_ASSET = 0;
    private static final int FROM_FILE = 1;

    /**
     * Used as the asset name, the cache file name and the download target name, so a download
     * overwrites the cached copy.
     */
    private static String LOC_JSON_FILE = "location.json";

    private AddressManager(Context ctx) {
        mContext = ctx;

        File file = new File(getJsonFilePath());
        if (!file.exists()) {
            // Copying first means updateJson always has a file to parse, even if a download fails.
            boolean bSuccess = copyJsonToSD();
            if (bSuccess) {
                updateJson();
            }
            else {
                // Without a cache copy, the bundled asset is the only source, and no update is
                // attempted.
                mMap = getAddressMap(FROM_ASSET);
            }
        }
        else {
            updateJson();
        }
    }

    // singleton
    public static AddressManager getInstance(Context ctx) {
        // Created on the first call only; the ctx passed to later calls is ignored.
        if (mInstance == null) {
            mInstance = new AddressManager(ctx);
        }

        return mInstance;
    }

    /**
     * Empty text, such as text from a failed read, yields an empty HashMap rather than null.
     * Malformed JSON makes Gson throw, and nothing here catches it.
     */
    private Map<String, ArrayList<AddressData>> getAddressMap(int from) {
        String str = "";
        Gson gson = new Gson();
        if (from == FROM_FILE) {
            str = getFileString();
        }
        else {
            str = getAssetString(mContext, LOC_JSON_FILE);
        }

        Map<String, ArrayList<AddressData>> localMap = new HashMap<String, ArrayList<AddressData>>();
        if (!TextUtils.isEmpty(str)) {
            // The anonymous TypeToken subclass keeps the generic type, so Gson builds
            // ArrayList<AddressData> values instead of untyped maps.
            Type type = new TypeToken<Map<String, ArrayList<AddressData>>>() {} .getType();
            localMap = gson.fromJson(str, type);
        }

        return localMap;
    }

    public ArrayList<AddressData> getCitys(String provinceCode) {
        ArrayList<AddressData> cityArrayList = new ArrayList<AddressData>();

        // "0" is excluded so that the province list is never returned as cities; a null code gives
        // an empty list.
        if (provinceCode != null && !provinceCode.equals("0")) {
            if (mMap != null && mMap.containsKey(provinceCode)) {
                cityArrayList.addAll(mMap.get(provinceCode));
            }
        }

        return cityArrayList;
    }

    public ArrayList<AddressData> getProvinces() {
        ArrayList<AddressData> province = new ArrayList<AddressData>();

        if (mMap != null && mMap.containsKey("0")) {
            province.addAll(mMap.get("0"));
        }

        return province;
    }

    /**
     * Unlike getCitys, there is no "0" check, so getDistricts("0") returns the province list.
     */
    public ArrayList<AddressData> getDistricts(String cityCode) {
        ArrayList<AddressData> districtArrayList = new ArrayList<AddressData>();

        if (mMap != null) {
            if (mMap.containsKey(cityCode)) {
                districtArrayList.addAll(mMap.get(cityCode));
            }
        }

        return districtArrayList;
    }

    /**
     * Reads the whole cache file, appending "\n" after every line including the last. An
     * IOException, such as a missing file, is printed and gives "", which getAddressMap turns into
     * an empty map.
     */
    private String getFileString() {
        String result = "";
        BufferedReader in = null;
        try {
            File resultFile = new File(getJsonFilePath());
            in = new BufferedReader(new InputStreamReader(new FileInputStream(resultFile)));

            StringBuilder sb = new StringBuilder();
            String line = null;
            while ((line = in.readLine()) != null) {
                sb.append(line).append("\n");
            }
            result = sb.toString();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    private void updateJson() {
        // Only versions above 100 count. For example, with a server version of 105 and a stored
        // version of 103, the file is downloaded; with a stored version of 105 it is not.
        int locVer = WelcomeManager.getInstance().getLocJson().getLocVer();
        if (locVer > 100
                && locVer > MGPreferenceManager.instance().getInt("key_loc_json_ver")) {
            String locUrl = WelcomeManager.getInstance().getLocJson().getLocUrl();
            FileDownloadHelper.getInstance(mContext).downloadFile(locUrl, getJsonFileDir(), LOC_JSON_FILE, new MGDyCallback() {

                @Override
                public void onSuccess(byte[] binary) {
                    // The download has written the file at getJsonFilePath(); it is read again.
                    mMap = getAddressMap(FROM_FILE);
                    // The version is stored only after a successful download, so a failed one is
                    // retried on the next construction.
                    MGPreferenceManager.instance().setInt("key_loc_json_ver", WelcomeManager.getInstance().getLocJson().getLocVer());
                }

                @Override
                public void onFailure(int statusCode, String s) {
                    // A failed download still reparses the existing cache file, which is either
                    // the asset copy or an earlier download.
                    mMap = getAddressMap(FROM_FILE);
                }

            });
        }
        else {
            mMap = getAddressMap(FROM_FILE);
        }
    }

    /**
     * Copies the asset into the cache directory, using a buffer sized by available(). Returns true
     * only if the read and the write both finished.
     */
    private boolean copyJsonToSD() {
        boolean bCopy = false;
        InputStream is = null;
        FileOutputStream fos = null;
        File file = new File(getJsonFilePath());
        try {
            is= mContext.getAssets().open(LOC_JSON_FILE);
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            is = null;

            file.createNewFile();
            fos = new FileOutputStream(file);
            fos.write(buffer);
            fos.close();
            fos = null;

            bCopy = true;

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
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // A partial file is deleted because the constructor treats any existing file as a
            // valid copy. Deleting it lets the next construction retry the copy.
            if (!bCopy && file.exists()) {
                file.delete();
            }
        }
        return bCopy;
    }

    private String getJsonFilePath() {
        return mContext.getCacheDir() + File.separator + LOC_JSON_FILE;
    }

    /**
     * The trailing separator is included because the downloader receives the directory and the
     * file name separately.
     */
    private String getJsonFileDir() {
        return mContext.getCacheDir() + File.separator;
    }

    /**
     * Works like getFileString but reads from the APK assets. Any IOException gives "".
     */
    private String getAssetString(Context context, String fileName) {
        String result = "";
        BufferedReader in = null;
        try {
            in = new BufferedReader(new InputStreamReader(context.getAssets().open(fileName)));

            StringBuilder sb = new StringBuilder();
            String line = null;
            while ((line = in.readLine()) != null) {
                sb.append(line).append("\n");
            }
            result = sb.toString();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return result;
    }

}
