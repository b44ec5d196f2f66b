/*
 * Computes a request signature: the values of mw- prefixed parameters, the API name, the version
 * and an MD5 of the body are joined into one query string. That string is handed, with the app key
 * and the SDK's Android context, to UrlTokenMaker. getSign validates the inputs, getQuery builds
 * the string, and the token call runs under this instance's lock.
 */
package com.brivazo.mwpsdk.security;

import android.content.Context;

import com.brivazo.mwpsdk.common.SdkConfig;
import com.brivazo.mwpsdk.util.MWPLoggerFactory;
import com.brivazo.mwpsdk.util.NetworkUtils;
import com.brivazo.slf4j.android.logger.Logger;
import com.brivazo.token.UrlTokenMaker;

import java.util.Map;
import java.util.TreeMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SecuritySignImpl implements ISign {

    private static final Logger LOGGER = MWPLoggerFactory.getLogger(SecuritySignImpl.class);

    public SecuritySignImpl() {
    }

    @Override
    public String getSign(Map<String, String> params, String api, String version, @Nullable String data, String appKey) {
        String sign = null;

        // Any missing required argument yields a null signature after logging; data alone may be
        // null.
        if (params == null || api == null || version == null || appKey == null) {
            if (LOGGER.isErrorEnabled()) {
                LOGGER.error("params or appKey is null. appKey=" + appKey);
            }
        } else {
            String query = getQuery(params, api, version, data);
            Context context = (Context) SdkConfig.instance().getContext();
            sign = generateNewUrlTokenNative(context, appKey, query);
        }

        return sign;
    }

    /**
     * synchronized makes concurrent getSign calls on the same instance reach the token maker one
     * at a time.
     */
    private synchronized String generateNewUrlTokenNative(Context context, String appKey, String query) {
        return UrlTokenMaker.generateNewUrlTokenNative(context, appKey, query);
    }

    @NotNull
    public String getQuery(@NotNull Map<String, String> params, @NotNull String api, @NotNull String version, @Nullable String data) {
        StringBuilder builder = new StringBuilder();
        // Copying into a TreeMap sorts entries by key, so the result does not depend on the
        // caller's map order; a null key makes this copy throw.
        TreeMap<String, String> ps = new TreeMap<String, String>(params);
        for (Map.Entry<String, String> entry : ps.entrySet()) {
            if (entry.getKey().startsWith("mw-")) {
                builder.append(convertNull2Default(entry.getValue())).append("&");
            }
        }
        // Only values are used, never keys. Example: {mw-b=2, mw-a=null, x=9}, api a.b, version
        // 1.0 gives &2&a.b&1.0& followed by the MD5 of data.
        builder.append(api).append("&").append(version).append("&").append(NetworkUtils.md5(convertNull2Default(data)));
        return builder.toString();
    }

    private static String convertNull2Default(String param) {
        return param == null ? "" : param;
    }
}
