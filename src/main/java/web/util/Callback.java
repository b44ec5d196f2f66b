/*
 * Reports an HTTP outcome: onSuccess receives the response text, while onFailure receives only a
 * status code.
 */
package web.util;

public interface Callback {
    void onFailure(int statusCode);

    void onSuccess(String response);
}
