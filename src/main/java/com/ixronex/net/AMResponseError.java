package com.ixronex.net;

/**
 * Why a request failed, with the answer when there was one.
 */
public class AMResponseError extends Exception {
    public static final int TYPE_UNKNOWN = 0;
    public static final int TYPE_NO_CONNECTION = 1;
    public static final int TYPE_AUTH_FAILURE = 2;
    public static final int TYPE_SERVER = 3;
    public static final int TYPE_PARSE = 4;
    public static final int TYPE_NETWORK = 5;
    public static final int TYPE_TIMEOUT = 6;

    private final int errorType;
    private final AMResponse response;

    public AMResponseError(int errorType, String message, AMResponse response, Throwable cause) {
        super(message, cause);
        this.errorType = errorType;
        this.response = response;
    }

    public int getErrorType() {
        return errorType;
    }

    public AMResponse getResponse() {
        return response;
    }

    /**
     * HTTP status code, 0 when there was no answer.
     */
    public int getStatusCode() {
        return response == null ? 0 : response.code();
    }
}
