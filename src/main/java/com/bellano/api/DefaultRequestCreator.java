/*
 * Turns an HTTP method, a URL and optional parameter maps into an AMRequest.Builder. The setters
 * store each argument by reference and return this, so calls can be chained. build() hands the
 * URL, query, form and form-data maps and the config to DefaultRequestParameterHandler, which
 * returns the URL split into parts with a merged, optionally signed query. It then reassembles the
 * URL, with the host resolved through HTTP DNS for non-HTTPS schemes when that is enabled, and
 * feeds everything into RequestBuilder. The config's NetworkEvent, when present, records the
 * authority, DNS outcome and final URLs along the way.
 */
package com.bellano.api;

import android.text.TextUtils;

import com.ixronex.net.AMMediaType;
import com.ixronex.net.AMRequest;
import com.ixronex.net.AMRequestBody;
import com.ixronex.net.HttpMethod;
import com.bellano.dns.DomainData;
import com.brivazo.hotpatch.BreakPreverified;

import java.util.HashMap;
import java.util.Map;

final class DefaultRequestCreator {

    //RequestBuilder Params
    //URL string
    private final String urlString;
    //request method
    private final String method;
    //request header
    private Map<String, String> headers;
    //global query parameters.
    private Map<String, String> queryParameters;

    /**
     * These fields also go to the parameter handler, which counts them in the checksum and then
     * strips them from the URL query, so they travel only in the body.
     */
    private Map<String, String> formParameters;

    /**
     * Handled like formParameters: signed, then removed from the query; any entry marks the
     * request as multipart.
     */
    private Map<String, String> formDataPartParameters;

    /**
     * Each key is the header map of one part and each value is that part's body; these never reach
     * the parameter handler, so they are not signed.
     */
    private Map<Map<String, String>, AMRequestBody> partParameters;
    //media type
    private AMMediaType contentType;
    //request body, this property is used to contain the body of a request
    // when there are not have form data parameter
    private AMRequestBody body;

    /**
     * May stay null until build(), which swaps in a default RequestConfig.
     */
    private RequestConfig configuration;

    public DefaultRequestCreator(String method, String urlString) {
        super();
        if (Boolean.FALSE) {
            try {
                Class<BreakPreverified> c = BreakPreverified.class;
            } catch (Throwable e) {}
        }
        this.method = method;
        this.urlString = urlString;
    }

    public DefaultRequestCreator setHeaders(Map<String, String> headers) {
        this.headers = headers;
        return this;
    }

    public DefaultRequestCreator setQueryParameters(Map<String, String> queryParameters) {
        this.queryParameters = queryParameters;
        return this;
    }

    public DefaultRequestCreator setFormParameters(Map<String, String> formParameters) {
        this.formParameters = formParameters;
        return this;
    }

    public DefaultRequestCreator setFormDataPartParameters(Map<String, String> formDataPartParameters) {
        this.formDataPartParameters = formDataPartParameters;
        return this;
    }

    public DefaultRequestCreator setPartParameters(Map<Map<String, String>, AMRequestBody> partParameters) {
        this.partParameters = partParameters;

        return this;
    }

    public DefaultRequestCreator setContentType(AMMediaType contentType) {
        this.contentType = contentType;
        return this;
    }

    public DefaultRequestCreator setBody(AMRequestBody body) {
        this.body = body;
        return this;
    }

    public DefaultRequestCreator setConfiguration(RequestConfig configuration) {
        this.configuration = configuration;
        return this;
    }

    public AMRequest.Builder build() {
        // The default is stored back in the field, so a later build() reuses the same instance.
        configuration = (configuration == null) ? new RequestConfig() : configuration;
        DefaultRequestParameterHandler handler = new DefaultRequestParameterHandler(urlString, queryParameters, formParameters, formDataPartParameters, configuration);
        // process() returns null for an empty or malformed URL, and assembleUrl then throws
        // IllegalArgumentException.
        DefaultRequestParameterHandler.UrlParts parts = handler.process();
        // This must run before the RequestBuilder is constructed, because replaceAuthority may add
        // Host and Enable-HTTPDNS entries to the headers map passed on the next lines.
        String urlString = assembleUrl(parts, configuration);
        boolean hasBody = HttpMethod.requiresRequestBody(method);
        boolean hasFormParameter = (formParameters != null && formParameters.size() > 0);
        boolean hasMultiParts = false;
        // Either non-empty form-data fields or non-empty raw parts make the request multipart.
        if ((formDataPartParameters != null && formDataPartParameters.size() > 0) ||
                (partParameters != null && partParameters.size() > 0)) {
            hasMultiParts = true;
        }
        RequestBuilder builder = new RequestBuilder(method, urlString, headers, contentType, hasBody, hasFormParameter, hasMultiParts);
        addFormParameters(builder);
        addFormDataPartParameters(builder);
        addPartParameters(builder);
        setRequestBody(builder);
        return builder.build();
    }

    private void addFormParameters(RequestBuilder builder) {
        if (formParameters == null || formParameters.size() <= 0) {
            return;
        }
        for (Map.Entry<String, String> entry : formParameters.entrySet()) {
            if (entry != null) {
                String key = entry.getKey();
                // A null value is sent as an empty string, while an entry with a null or empty key
                // is dropped.
                String value = entry.getValue() == null ? "" : entry.getValue();
                if (!TextUtils.isEmpty(key)) {
                    builder.addFormField(key, value);
                }
            }
        }
    }

    private void addFormDataPartParameters(RequestBuilder builder) {
        if (formDataPartParameters == null || formDataPartParameters.size() <= 0) {
            return;
        }

        for (Map.Entry<String, String> entry : formDataPartParameters.entrySet()) {
            if (entry != null) {
                String key = entry.getKey();
                String value = entry.getValue() == null ? "" : entry.getValue();
                if (!TextUtils.isEmpty(key)) {
                    builder.addFormDataPart(key, value);
                }
            }
        }
    }

    private void addPartParameters(RequestBuilder builder) {
        if (partParameters == null || partParameters.size() <= 0) {
            return;
        }

        // Entries whose part headers or body are null are skipped instead of failing the build.
        for (Map.Entry<Map<String, String>, AMRequestBody> entry : partParameters.entrySet()) {
            if (entry == null) {
                continue;
            }

            Map<String, String> headers = entry.getKey();
            AMRequestBody body = entry.getValue();

            if (headers == null || body == null) {
                continue;
            }

            builder.addPart(headers, body);
        }
    }

    private void setRequestBody(RequestBuilder builder) {
        if (body != null) {
            builder.setBody(body);
        }
    }


    private String replaceAuthority(String schemePart, String authorityPart, RequestConfig configuration) {
        String targetAuthority = authorityPart;
        String ipAddress = "";
        boolean useInternalIpAddress = false;

        NetworkEvent event = configuration.networkEvent();

        // The event first receives the original authority and "no DNS" defaults, so it is filled
        // even when the HTTP DNS branch is skipped.
        if (event != null) {
            event.mAuthority = authorityPart;
            event.mIpAddress = ipAddress;
            event.mUseInternalIpAddress = useInternalIpAddress;
        }
        // Both the process-wide capability check and the per-request config switch must be true.
        boolean supportHttpDns = HttpDnsSupportCheck.getInstance().supportHttpDns() && configuration.enableHttpDns();

        // The scheme comparison ignores case, so "HTTPS" also skips the DNS lookup.
        if (supportHttpDns && !"https".equalsIgnoreCase(schemePart)) {
            // Resolves the authority through HTTP DNS for non-HTTPS requests
            DomainData data = configuration.lookupDns(authorityPart);

            if (data == null) {
                ipAddress = "";
            } else {
                ipAddress = data.selectIp;
            }

            // A missing lookup result leaves ipAddress empty, so nothing below changes the URL or
            // the headers.
            useInternalIpAddress = data != null && data.isInternalIp;

            if (event != null) {
                event.mUseHttpDns = true;
                event.mIpAddress = ipAddress;
                event.mUseInternalIpAddress = useInternalIpAddress;
            }

            if (!TextUtils.isEmpty(ipAddress)) {
                // The URL host becomes the IP only in legacy mode; otherwise the URL keeps the
                // hostname, and only the headers signal that HTTP DNS was used.
                if (BaseApi.getInstance().useLegacyModeNetworkStack()) {
                    targetAuthority = ipAddress;
                }

                if (headers == null) {
                    headers = new HashMap<>();
                }

                // Host carries the original authority, including any port, so the server still
                // sees the logical host when the URL holds an IP.
                headers.put("Host", authorityPart);
                headers.put("Enable-HTTPDNS", "1");

                if (data != null && data.dnsResolver != null) {
                    if (event != null) event.mHttpDnsType = data.dnsResolver.getCode();
                }
            }
        }

        return targetAuthority;
    }

    private String assembleUrl(DefaultRequestParameterHandler.UrlParts urlParts, RequestConfig configuration) {
        if (urlParts == null) {
            throw new IllegalArgumentException("null URL parts");
        }

        String scheme = urlParts.schemePart;
        String authority = urlParts.authorityPart;

        String targetAuthority = replaceAuthority(scheme, authority,
                configuration == null ? new RequestConfig() : configuration);

        // Assembles the URL
        String urlWithQuery = scheme + "://" + targetAuthority;

        // Empty parts are omitted together with their "?" or "#" separator, so no dangling
        // delimiters appear.
        if (!TextUtils.isEmpty(urlParts.pathPart)) {
            urlWithQuery += urlParts.pathPart;
        }

        // This is taken before the query and fragment are appended, which is how the event gets a
        // URL without them.
        String urlWithoutQuery = urlWithQuery;

        if (!TextUtils.isEmpty(urlParts.encodedQueryPart)) {
            urlWithQuery += "?" + urlParts.encodedQueryPart;
        }

        if (!TextUtils.isEmpty(urlParts.fragmentPart)) {
            urlWithQuery += "#" + urlParts.fragmentPart;
        }

        if (configuration != null && configuration.networkEvent() != null) {
            NetworkEvent event = configuration.networkEvent();
            event.mRequestPath = urlParts.pathPart;
            event.mUrlWithoutQuery = urlWithoutQuery;
            event.mUrlWithQuery = urlWithQuery;
        }

        return urlWithQuery;
    }
}
