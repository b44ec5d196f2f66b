/*
 * Read-only access to a JSON config file in the app's files directory, through one lazily created
 * shared instance. Each getter checks that the file exists at its absolute path, reads it through
 * FileService by file name, parses it afresh and pulls out one key. Because nothing is cached,
 * changes written to the file show up on the next call. A missing file, failed parse or missing
 * key yields a fixed default rather than an exception.
 */
package com.brivazo.util;

import android.content.Context;

import org.json.JSONObject;

public class ThousandSunnyConfig {

    protected static ThousandSunnyConfig thousandSunnyConfig;

    protected FileService fileService;

    protected final String thousandSunnyConfigFileName;

    protected final String thousandSunnyConfigPath;

    /**
     * Only the first Context passed to getInstance is used; later calls get the instance built
     * from it, with its path fixed.
     */
    private ThousandSunnyConfig(Context context) {

        fileService = FileService.getInstance(context);

        thousandSunnyConfigFileName = "ThousandSunnyConfig.json";

        thousandSunnyConfigPath = context.getFilesDir().getAbsolutePath()
                + "/" + thousandSunnyConfigFileName;
    }

    public String getThousandSunnyConfigFileName() {

        return thousandSunnyConfigFileName;
    }

    /**
     * Synchronized so that concurrent first calls still create a single instance.
     */
    public static synchronized ThousandSunnyConfig getInstance(Context context) {

        if (thousandSunnyConfig == null) {

            thousandSunnyConfig = new ThousandSunnyConfig(context);
            return thousandSunnyConfig;
        } else {
            return thousandSunnyConfig;
        }
    }

    public boolean fileIsExists() {

        return fileService.fileIsExists(this.thousandSunnyConfigPath);
    }

    /**
     * Returns null when the file is absent or its contents fail to parse as a JSON object.
     */
    public JSONObject getData() {

        JSONObject jsonObject = null;

        if (fileService.fileIsExists(this.thousandSunnyConfigPath)) {

            try {

                jsonObject = new JSONObject(
                        fileService.readDateFile(this.thousandSunnyConfigFileName));
            } catch (Exception e) {

                e.printStackTrace();
            }
        }
        return jsonObject;
    }

    public boolean getBoolean(String key) {

        boolean booleanValue = false;

        if (fileService.fileIsExists(this.thousandSunnyConfigPath)) {

            try {

                JSONObject jsonObject = new JSONObject(
                        fileService.readDateFile(this.thousandSunnyConfigFileName));

                // isNull is true both for a missing key and for an explicit JSON null, so either
                // case leaves the default false; a non-boolean value makes getBoolean throw, which
                // is caught below and also leaves false.
                if (!jsonObject.isNull(key)) {

                    booleanValue = jsonObject.getBoolean(key);
                }
            } catch (Exception e) {

                e.printStackTrace();
            }
        }
        return booleanValue;
    }

    public String getString(String key) {

        String stringValue = null;

        if (fileService.fileIsExists(this.thousandSunnyConfigPath)) {

            try {

                JSONObject jsonObject = new JSONObject(
                        fileService.readDateFile(this.thousandSunnyConfigFileName));

                if (!jsonObject.isNull(key)) {

                    stringValue = jsonObject.getString(key);
                }
            } catch (Exception e) {

                e.printStackTrace();
            }
        }
        return stringValue;
    }

    public long getLong(String key) {

        // -1 is returned for an absent file, a missing key or a failed parse, so a stored value of
        // -1 cannot be told apart from those cases.
        long longValue = -1;

        if (fileService.fileIsExists(this.thousandSunnyConfigPath)) {

            try {

                JSONObject jsonObject = new JSONObject(
                        fileService.readDateFile(this.thousandSunnyConfigFileName));

                if (!jsonObject.isNull(key)) {

                    longValue = jsonObject.getLong(key);
                }
            } catch (Exception e) {

                e.printStackTrace();
            }
        }
        return longValue;
    }
}
