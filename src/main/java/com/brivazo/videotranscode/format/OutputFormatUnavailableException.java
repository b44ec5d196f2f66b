/*
 * Unchecked exception carrying only a detail message, so callers need not declare it.
 */
package com.brivazo.videotranscode.format;

public class OutputFormatUnavailableException extends RuntimeException{
    public OutputFormatUnavailableException(String detailMessage) {
        super(detailMessage);
    }
}
