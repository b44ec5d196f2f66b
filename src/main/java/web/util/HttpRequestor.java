/*
 * doGet appends the encoded parameters to the URL's query, and doPost sends them as a form body.
 * Both hand off to send, which starts a new Thread for each request, so the callbacks run on that
 * thread, not on the caller's. encode can throw IOException before any thread starts; failures
 * after that reach onFailure.
 */
package web.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Plain HTTP GET/POST of form parameters on a thread of its own; the answer's text goes to
 * Callback.onSuccess on a 2xx status, otherwise the status (0 when no answer came) to onFailure.
 */
public class HttpRequestor {

    private static final String CHARSET = "UTF-8";

    public void doGet(String url, String referer, Map<String, ?> params, Callback callback)
            throws IOException {
        String query = encode(params);
        if (query.length() > 0) {
            // Uses & when the URL already has a query: "a?x=1" with {y:2} becomes "a?x=1&y=2". An
            // empty map leaves the URL unchanged.
            url += (url.contains("?") ? "&" : "?") + query;
        }
        send("GET", url, referer, null, callback);
    }

    public void doPost(String url, String referer, Map<String, ?> params, Callback callback)
            throws IOException {
        // A null or empty map still gives an empty, non-null body, so a POST always turns on
        // output and sends the form content type.
        send("POST", url, referer, encode(params), callback);
    }

    private void send(final String method, final String url, final String referer,
                      final String body, final Callback callback) {
        new Thread() {
            @Override
            public void run() {
                // Stays 0 until a status line is read, so an exception while connecting or writing
                // the body reports 0.
                int code = 0;
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setRequestMethod(method);
                    if (referer != null) {
                        connection.setRequestProperty("Referer", referer);
                    }
                    if (body != null) {
                        connection.setDoOutput(true);
                        connection.setRequestProperty("Content-Type",
                                "application/x-www-form-urlencoded; charset=" + CHARSET);
                        OutputStream os = connection.getOutputStream();
                        os.write(body.getBytes(CHARSET));
                        os.close();
                    }
                    code = connection.getResponseCode();
                    // A status outside 200-299 skips reading the body; the finally block still
                    // disconnects.
                    if (code < 200 || code >= 300) {
                        callback.onFailure(code);
                        return;
                    }
                    InputStream in = connection.getInputStream();
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buffer = new byte[4096];
                    int n;
                    // Copies the body in 4 KB chunks until read reports the end of the stream.
                    while ((n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                    }
                    in.close();
                    callback.onSuccess(out.toString(CHARSET));
                } catch (IOException e) {
                    e.printStackTrace();
                    // An IOException while reading a 2xx body reports that status code to
                    // onFailure, not 0.
                    callback.onFailure(code);
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        }.start();
    }

    private static String encode(Map<String, ?> params) throws IOException {
        StringBuilder sb = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, ?> entry : params.entrySet()) {
                // The separator goes before every pair except the first.
                if (sb.length() > 0) {
                    sb.append('&');
                }
                // Values go through String.valueOf, so a null value becomes "null". Keys and
                // values are both form-encoded, and spaces become +.
                sb.append(URLEncoder.encode(entry.getKey(), CHARSET)).append('=')
                        .append(URLEncoder.encode(String.valueOf(entry.getValue()), CHARSET));
            }
        }
        return sb.toString();
    }
}
