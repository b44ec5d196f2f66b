/*
 * Holds a content-type string as given, trimmed, and pulls out its charset parameter so request
 * bodies can be encoded. toString returns the whole text, which becomes the Content-Type header.
 */
package com.ixronex.net;

import java.nio.charset.Charset;
import java.util.Locale;

/**
 * A content type such as "application/json; charset=utf-8".
 */
public final class AMMediaType {
    private final String mediaType;
    private final String charset;

    private AMMediaType(String mediaType, String charset) {
        this.mediaType = mediaType;
        this.charset = charset;
    }

    /**
     * Returns null when the text is not of the form type/subtype.
     */
    public static AMMediaType parse(String string) {
        // "/json" is rejected because its slash is at index 0, and "text" because it has none.
        if (string == null || string.indexOf('/') <= 0) {
            return null;
        }
        String charset = null;
        for (String part : string.split(";")) {
            String p = part.trim();
            if (p.toLowerCase(Locale.US).startsWith("charset=")) {
                // The parameter name is matched case-insensitively and quotes are dropped; if
                // several charset parameters appear, the last one wins.
                charset = p.substring("charset=".length()).replace("\"", "");
            }
        }
        return new AMMediaType(string.trim(), charset);
    }

    public Charset charset(Charset defaultValue) {
        try {
            // Charset.forName throws IllegalArgumentException subclasses for bad or unsupported
            // names, so those fall back to defaultValue as well.
            return charset != null ? Charset.forName(charset) : defaultValue;
        } catch (IllegalArgumentException e) {
            return defaultValue;
        }
    }

    @Override
    public String toString() {
        return mediaType;
    }
}
