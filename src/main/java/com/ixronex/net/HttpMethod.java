/*
 * Tells whether an HTTP method string, matched case-sensitively, carries a request body: only
 * POST, PUT and PATCH do.
 */
package com.ixronex.net;

public final class HttpMethod {
    private HttpMethod() {
    }

    public static boolean requiresRequestBody(String method) {
        return "POST".equals(method) || "PUT".equals(method) || "PATCH".equals(method);
    }
}
