/*
 * Unchecked exception for video player errors; each constructor passes its message and cause
 * straight to RuntimeException.
 */
package com.brivazo.videoplayer;

public class VideoException extends RuntimeException {

    public VideoException() {
    }

    public VideoException(String detailMessage) {
        super(detailMessage);
    }

    public VideoException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public VideoException(Throwable throwable) {
        super(throwable);
    }
}
