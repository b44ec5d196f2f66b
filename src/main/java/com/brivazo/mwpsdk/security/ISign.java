/*
 * Contract for computing a request signature from parameters, API, version, body and app key.
 */
package com.brivazo.mwpsdk.security;

import java.util.Map;

public interface ISign {
    public String getSign(Map<String, String> params, String api, String version, String data, String appKey);
}
