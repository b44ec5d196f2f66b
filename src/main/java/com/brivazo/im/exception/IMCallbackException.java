/*
 * Exception for failed IM callbacks that pairs an IMBaseException.Level with an IMExceptionReason
 * and turns the reason into Chinese display text through getReason. The constructors set
 * exceptionLevel directly and choose the reason in one of three ways: from the level, from the
 * caller, or as ERROR with a custom message that getReason shows in place of the default ERROR
 * text.
 */
package com.brivazo.im.exception;

import android.text.TextUtils;

import com.brivazo.im.exception.base.IMBaseException;
import com.brivazo.im.exception.base.IMExceptionReason;

public class IMCallbackException extends IMBaseException {
    private IMExceptionReason exceptionReason = IMExceptionReason.OTHER;
    /**
     * Custom text for the ERROR reason. It is kept here and not passed to the superclass, so
     * getMessage() stays null and the text is only visible through getReason.
     */
    private String message = null;

    /**
     * The reason is derived from the level; unknown levels map to ERROR.
     */
    public IMCallbackException(Level exceptionLevel) {
        this.exceptionLevel = exceptionLevel;

        // A null level throws NullPointerException here; OTHER has no case and falls to default,
        // so it becomes ERROR.
        switch (exceptionLevel) {
            case FAILED:
                this.exceptionReason = IMExceptionReason.FAILED;
                break;
            case TIMEOUT:
                this.exceptionReason = IMExceptionReason.TIMEOUT;
                break;
            case ERROR:
                this.exceptionReason = IMExceptionReason.ERROR;
                break;
            default:
                this.exceptionReason = IMExceptionReason.ERROR;
                break;
        }
    }

    public IMCallbackException(Level exceptionLevel, IMExceptionReason exceptionReason) {
        this.exceptionLevel = exceptionLevel;
        // The reason is stored as given; a null reason makes getReason throw at its switch.
        this.exceptionReason = exceptionReason;
    }

    public IMCallbackException(Level exceptionLevel, String message) {
        this.exceptionLevel = exceptionLevel;
        this.exceptionReason = IMExceptionReason.ERROR;
        this.message = message;
    }

    @Override
    public String getReason() {
        String reason = null;
        // DATA_ANALYZE_FAILED and OTHER have no case and get the default unknown-reason text.
        switch (this.exceptionReason) {
            case TIMEOUT:
                reason = "操作超时";
                break;
            case FAILED:
                reason = "操作失败";
                break;
            case ERROR:
                // Only the String constructor sets message; a null or empty message falls back to
                // the fixed ERROR text.
                reason = TextUtils.isEmpty(message) ? "异常错误" : message;
                break;
            case NETWORK_UNAVAIABLE:
                reason = "网络异常";
                break;
            case DATA_INVALID:
                reason = "数据异常";
                break;
            case CHAT_INFO_INVALID:
                reason = "会话信息异常";
                break;
            case SERVER_DATA_INVALID:
                reason = "服务端返回数据异常";
                break;
            case UPLOAD_IMAGE_FAILED:
                reason = "图片上传失败";
                break;
            case DOWNLOAD_IMAGE_FAILED:
                reason = "图片下载失败";
                break;
            case FILE_WITE_FAILED:
                reason = "录音文件写入失败";
                break;
            default:
                reason = "未知原因";
                break;
        }

        return reason;
    }
}
