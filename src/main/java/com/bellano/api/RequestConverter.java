/*
 * Renders an AMRequest as the text of an HTTP/1.1 request, with the path taken from the URL and
 * fixed User-Agent, Host, keep-alive and gzip headers. Only GET and POST are handled; for any
 * other method the do-while(false) block falls through and an empty string is returned. For POST
 * with a body, Content-Type and Content-Length headers are added, and the body is written out as
 * UTF-8 text after the header block.
 */
package com.bellano.api;

import com.ixronex.net.AMRequest;
import com.ixronex.net.AMRequestBody;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;

final class RequestConverter {
    public static String requestToString(AMRequest request, String userAgent, String host) {
        String method = request.method();
        StringBuilder builder = new StringBuilder(512);
        do {
            if ("GET".equals(method)) {
                String urlString = request.urlString();

                builder.append("GET ");

                int index = urlString.indexOf("/", 10);
                if (index < 0) {
                    builder.append(urlString);
                } else {
                    builder.append(urlString.substring(index));
                }

                builder.append(" HTTP/1.1\r\n");

                builder.append("User-Agent: ").append(userAgent).append("\r\n");

                builder.append("HOST: ").append(host).append("\r\n");

                builder.append("Connection: Keep-Alive\r\n");

                builder.append("Accept-Encoding: gzip\r\n");

                builder.append("\r\n");

                builder.append("\r\n");

                break;
            }

            if ("POST".equals(method)) {
                String urlString = request.urlString();

                builder.append("POST ");

                int index = urlString.indexOf("/", 10);
                if (index < 0) {
                    builder.append(urlString);
                } else {
                    builder.append(urlString.substring(index));
                }

                builder.append(" HTTP/1.1\r\n");

                builder.append("User-Agent: ").append(userAgent).append("\r\n");

                builder.append("HOST: ").append(host).append("\r\n");

                builder.append("Connection: Keep-Alive\r\n");

                builder.append("Accept-Encoding: gzip\r\n");

                AMRequestBody body = request.body();
                if (null == body) {
                    builder.append("\r\n");

                    builder.append("\r\n");
                } else {
                    builder.append("Content-Type: ").append(body.contentType()).append("\r\n");

                    // The length comes from the body object itself and is not recomputed from the
                    // UTF-8 text appended below.
                    builder.append("Content-Length: ").append(body.contentLength()).append("\r\n");

                    builder.append("\r\n");

                    builder.append("\r\n");

                    ByteArrayOutputStream outputStream = null;
                    try {
                        outputStream = new ByteArrayOutputStream();
                        body.writeTo(outputStream);

                        byte[] buffer = outputStream.toByteArray();
                        // Body bytes are decoded as UTF-8 whatever content type the body declares.
                        String content = new String(buffer, Charset.forName("UTF-8"));
                        builder.append(content).append("\r\n").append("\r\n");
                    } catch (IOException e) {
                        // A write failure is rethrown unchecked, so the caller gets an exception
                        // rather than a partial string.
                        throw new IllegalStateException("Failed to write request body", e);
                    } finally {
                        if (null != outputStream) {
                            try {
                                outputStream.close();
                            } catch (IOException e) {
                                // Ignored
                            }
                        }
                    }
                }
            }
        } while (false);

        return builder.toString();
    }
}
