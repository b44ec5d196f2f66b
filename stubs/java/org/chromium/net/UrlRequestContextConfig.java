/*
 * Stand-in for old Cronet's org.chromium.net.UrlRequestContextConfig, the base of
 * HttpUrlRequestFactoryConfig: the options (keys of UrlRequestContextConfigList) as a JSON object.
 */
package org.chromium.net;

import org.json.JSONException;
import org.json.JSONObject;

public class UrlRequestContextConfig {

    private final JSONObject mConfig;

    public UrlRequestContextConfig() {
        mConfig = new JSONObject();
    }

    public UrlRequestContextConfig(String json) throws JSONException {
        mConfig = new JSONObject(json);
    }

    @Override
    public String toString() {
        return mConfig.toString();
    }
}
