/*
 * Mutable holder that the network layer reads: the URL, the header, data and query maps, api and
 * version, plus a NetWorkProperty. Every field starts null except property, which starts as GET
 * over HTTP.
 */
package com.brivazo.mwpsdk.network;

import com.brivazo.mwpsdk.api.MethodEnum;
import com.brivazo.mwpsdk.domain.NetWorkProperty;
import com.brivazo.mwpsdk.domain.ProtocolEnum;

import java.util.Map;

/**
 * A gateway request as the network sends it: the full URL, the encoded headers and, for POST, the
 * form data.
 */
public class NetRequest {
    private String url;
    private Map<String, String> headers;
    private Map<String, String> data;
    private Map<String, String> query;
    private String api;
    private String version;
    private NetWorkProperty property = new NetWorkProperty(MethodEnum.GET, ProtocolEnum.HTTP);

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    public Map<String, String> getData() {
        return data;
    }

    public void setData(Map<String, String> data) {
        this.data = data;
    }

    public Map<String, String> getQuery() {
        return query;
    }

    public void setQuery(Map<String, String> query) {
        this.query = query;
    }

    public String getApi() {
        return api;
    }

    public void setApi(String api) {
        this.api = api;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public NetWorkProperty getProperty() {
        return property;
    }

    public void setMethod(MethodEnum method) {
        // NetWorkProperty's method is final, so changing it builds a new property that keeps only
        // the protocol. needLogin, the cache flags, debugIP, remoteTrace and correctTime go back
        // to their defaults, so set the method before any of them.
        property = new NetWorkProperty(method, property.getProtocol());
    }
}
