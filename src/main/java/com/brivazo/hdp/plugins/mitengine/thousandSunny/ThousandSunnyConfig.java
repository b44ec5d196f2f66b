/*
 * Reads typed values from a JSON configuration file through a shared FileService, as a lazily
 * created process-wide singleton. Every getter checks that the file exists, then reads and parses
 * it again, so values reflect the file's current contents with no caching. A missing file, a
 * missing key, a JSON null, or a parse or type error produces a fixed fallback rather than an
 * exception.
 */
package com.brivazo.hdp.plugins.mitengine.thousandSunny;

import android.content.Context;

import org.json.JSONObject;

public class ThousandSunnyConfig {
    protected final String thousandSunnyConfigFileName;
    protected final String thousandSunnyConfigPath;

    protected FileService fileService;

    protected static ThousandSunnyConfig thousandSunnyConfig;

    public String getThousandSunnyConfigFileName() {
        return thousandSunnyConfigFileName;
    }

    /**
     * The path is ThousandSunnyConfig.json in the app's files directory.
     */
    private ThousandSunnyConfig(Context applicationContext) {
        this.fileService = FileService.getInstance(applicationContext);

        thousandSunnyConfigFileName = "ThousandSunnyConfig.json";
        thousandSunnyConfigPath = applicationContext.getFilesDir().getAbsolutePath() + "/"
                + thousandSunnyConfigFileName;
    }

    /**
     * Synchronized so concurrent first calls build one instance; the context given on the first
     * call fixes the file location, and later contexts are ignored.
     */
    public static synchronized ThousandSunnyConfig getInstance(Context applicationContext) {
        if (thousandSunnyConfig == null) {
            thousandSunnyConfig = new ThousandSunnyConfig(applicationContext);
        }
        return thousandSunnyConfig;
    }

    public boolean fileIsExists() {
        return fileService.isThousandSunnyConfigExist();
    }

    /**
     * Returns null both when the file is absent and when its text fails to parse.
     */
    public JSONObject getData() {
        //从文件中读取
        if (fileService.isThousandSunnyConfigExist()) {
            try {
                String dataString = fileService.readThousandSunnyConfigFile();
                return new JSONObject(dataString);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    public boolean getBoolean(String key) {
        if (fileService.isThousandSunnyConfigExist()) {
            try {
                String dataString = fileService.readThousandSunnyConfigFile();
                JSONObject jsonObject = new JSONObject(dataString);
                // isNull covers both an absent key and an explicit JSON null; a value that cannot
                // be read as a boolean throws, is caught and yields false.
                return !jsonObject.isNull(key) && jsonObject.getBoolean(key);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return false;
    }

    public String getString(String key) {
        String value = null;
        if (fileService.isThousandSunnyConfigExist()) {
            try {
                String dataString = fileService.readThousandSunnyConfigFile();
                JSONObject jsonObject = new JSONObject(dataString);
                if (!jsonObject.isNull(key)) {
                    value = jsonObject.getString(key);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return value;
    }

    public long getLong(String key) {
        // -1 is returned for an absent file, an absent key or an unreadable value, so it cannot be
        // told apart from a stored -1.
        long value = -1;
        if (fileService.isThousandSunnyConfigExist()) {
            try {
                String dataString = fileService.readThousandSunnyConfigFile();
                JSONObject jsonObject = new JSONObject(dataString);
                if (!jsonObject.isNull(key)) {
                    value = jsonObject.getLong(key);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return value;
    }

}
