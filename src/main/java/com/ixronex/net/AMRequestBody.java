/*
 * A request body is a content type plus the bytes written by writeTo. The factory methods wrap a
 * String or a byte array, and the Volley executor writes the body into a buffer once and sends
 * those bytes.
 */
package com.ixronex.net;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;

/**
 * The body a request sends.
 */
public abstract class AMRequestBody {

    public abstract AMMediaType contentType();

    public long contentLength() {
        // -1 means the length is unknown.
        return -1;
    }

    public abstract void writeTo(OutputStream out) throws IOException;

    /**
     * The text in the content type's charset, UTF-8 when it names none.
     */
    public static AMRequestBody create(AMMediaType contentType, String content) {
        // With "text/plain; charset=ISO-8859-1" the text is encoded as Latin-1; a null type, no
        // charset or an unknown name gives UTF-8. A null content throws on getBytes.
        Charset charset = contentType == null ? Charset.forName("UTF-8")
                : contentType.charset(Charset.forName("UTF-8"));
        return create(contentType, content.getBytes(charset));
    }

    public static AMRequestBody create(final AMMediaType contentType, final byte[] content) {
        // Null bytes are rejected here rather than later inside writeTo.
        if (content == null) {
            throw new NullPointerException("content == null");
        }
        return new AMRequestBody() {
            @Override
            public AMMediaType contentType() {
                return contentType;
            }

            @Override
            public long contentLength() {
                // The array is kept, not copied, so changes made to it before sending show up in
                // the body.
                return content.length;
            }

            @Override
            public void writeTo(OutputStream out) throws IOException {
                out.write(content);
            }
        };
    }
}
