/*
 * Collects one request's parts and turns them into an AMRequest.Builder. A body given through
 * setBody is used as it is. Otherwise build() writes multipart data from the added parts, or a
 * url-encoded form from the fields, or an empty body, in that order of preference. hasBody decides
 * whether any body reaches method() at all, so with it false the builder gets null even when
 * fields were added.
 */
package com.bellano.api;

import com.ixronex.net.AMMediaType;
import com.ixronex.net.AMRequest;
import com.ixronex.net.AMRequestBody;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Puts the body together: a url-encoded form, a multipart form, or the body given.
 */
final class RequestBuilder {
    private final String method;
    private final String url;
    private final Map<String, String> headers;
    private final AMMediaType contentType;
    /**
     * When false, build passes a null body whatever was collected.
     */
    private final boolean hasBody;
    private final boolean isForm;
    private final boolean isMultipart;
    /**
     * Holds name=value pairs, already encoded and joined with &.
     */
    private final StringBuilder form = new StringBuilder();
    /**
     * partHeaders and partBodies are parallel lists: the headers at index i belong to the body at
     * index i, so they must only grow together through addPart.
     */
    private final List<Map<String, String>> partHeaders = new ArrayList<Map<String, String>>();
    private final List<AMRequestBody> partBodies = new ArrayList<AMRequestBody>();
    private AMRequestBody body;

    RequestBuilder(String method, String url, Map<String, String> headers, AMMediaType contentType, boolean hasBody,
            boolean isForm, boolean isMultipart) {
        this.method = method;
        this.url = url;
        this.headers = headers;
        this.contentType = contentType;
        this.hasBody = hasBody;
        this.isForm = isForm;
        this.isMultipart = isMultipart;
    }

    void addFormField(String name, String value) {
        try {
            if (form.length() > 0) {
                form.append('&');
            }
            // For example, name "a b" and value "x&y" add "a+b=x%26y".
            form.append(URLEncoder.encode(name, "UTF-8")).append('=').append(URLEncoder.encode(value, "UTF-8"));
        } catch (UnsupportedEncodingException ignored) {
        }
    }

    void addFormDataPart(String name, String value) {
        java.util.HashMap<String, String> h = new java.util.HashMap<String, String>();
        // Each field becomes its own text/plain part whose only custom header is
        // Content-Disposition.
        h.put("Content-Disposition", "form-data; name=\"" + name + "\"");
        addPart(h, AMRequestBody.create(AMMediaType.parse("text/plain; charset=utf-8"), value));
    }

    void addPart(Map<String, String> headers, AMRequestBody body) {
        partHeaders.add(headers);
        partBodies.add(body);
    }

    void setBody(AMRequestBody body) {
        this.body = body;
    }

    AMRequest.Builder build() {
        AMRequestBody requestBody = body;
        // Multipart wins over a form when both flags are set.
        if (requestBody == null && isMultipart) {
            requestBody = multipartBody();
        } else if (requestBody == null && isForm) {
            // A content type given to the constructor overrides the url-encoded default.
            AMMediaType type = contentType != null ? contentType
                    : AMMediaType.parse("application/x-www-form-urlencoded; charset=UTF-8");
            requestBody = AMRequestBody.create(type, form.toString());
        } else if (requestBody == null && hasBody) {
            // A method with a body but nothing collected gets an empty body of the given type.
            requestBody = AMRequestBody.create(contentType, new byte[0]);
        }
        AMRequest.Builder builder = new AMRequest.Builder().url(url).method(method, hasBody ? requestBody : null);
        builder.headers(headers);
        return builder;
    }

    /**
     * The parts are written to memory; a part whose body cannot be written fails the request
     * with IllegalStateException.
     */
    private AMRequestBody multipartBody() {
        try {
            return writeMultipart();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private AMRequestBody writeMultipart() throws IOException {
        // A fresh random boundary per request; the same string goes into the returned body's
        // Content-Type so the server can split the parts.
        String boundary = UUID.randomUUID().toString();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < partBodies.size(); i++) {
            AMRequestBody part = partBodies.get(i);
            out.write(("--" + boundary + "\r\n").getBytes("UTF-8"));
            for (Map.Entry<String, String> header : partHeaders.get(i).entrySet()) {
                // The part's headers are written exactly as given, one per line.
                out.write((header.getKey() + ": " + header.getValue() + "\r\n").getBytes("UTF-8"));
            }
            // The part body's own type is written after its custom headers.
            if (part.contentType() != null) {
                out.write(("Content-Type: " + part.contentType() + "\r\n").getBytes("UTF-8"));
            }
            // The blank line ends the part's headers; the CRLF after writeTo ends its content
            // before the next boundary.
            out.write("\r\n".getBytes("UTF-8"));
            part.writeTo(out);
            out.write("\r\n".getBytes("UTF-8"));
        }
        // The closing delimiter ends with "--". With no parts, the body is only this line.
        out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
        return AMRequestBody.create(AMMediaType.parse("multipart/form-data; boundary=" + boundary), out.toByteArray());
    }
}
