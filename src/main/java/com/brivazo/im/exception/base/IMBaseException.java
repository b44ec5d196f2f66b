/*
 * Abstract root of the IM exceptions: it carries a severity Level and leaves each subclass to
 * produce a display text through getReason.
 */
package com.brivazo.im.exception.base;

public abstract class IMBaseException extends Exception {

    public static enum Level {
        /**
         * 操作失败
         */
        FAILED,
        /**
         * 超时
         */
        TIMEOUT,
        /**
         * 其他系统异常or错误
         */
        ERROR,
        /**
         * 异常级别未知
         */
        OTHER
    }

    /**
     * Stays OTHER unless a subclass assigns it; the constructors taking a Level here do not store
     * it, so subclasses such as IMCallbackException set it themselves.
     */
    protected Level exceptionLevel = Level.OTHER;

    public IMBaseException() {
        super();
    }

    public IMBaseException(Level exceptionLevel) {

    }

    public IMBaseException(Level exceptionLevel, IMExceptionReason reason) {

    }

    public IMBaseException(Level exceptionLevel, String someContent) {
        super(someContent);
    }

    public IMBaseException(String detailMessage) {
        super(detailMessage);
    }

    public IMBaseException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public IMBaseException(Throwable throwable) {
        super(throwable);
    }

    public abstract String getReason();
}
