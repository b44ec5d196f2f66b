package com.brivazo.im.exception.base;

/**
 * These reasons are mapped to text in IMCallbackException.getReason. DATA_ANALYZE_FAILED and OTHER
 * have no text of their own there.
 */
public enum IMExceptionReason {
    /**
     * 网络异常
     */
    NETWORK_UNAVAIABLE,
    /**
     * 操作失败
     */
    FAILED,
    /**
     * 录音文件写入失败
     */
    FILE_WITE_FAILED,
    /**
     * 图片上传失败
     */
    UPLOAD_IMAGE_FAILED,
    /**
     * 图片下载失败
     */
    DOWNLOAD_IMAGE_FAILED,
    /**
     * 数据解析失败
     */
    DATA_ANALYZE_FAILED,
    /**
     * 服务端返回数据异常
     */
    SERVER_DATA_INVALID,
    /**
     * 数据异常
     */
    DATA_INVALID,
    /**
     * 会话信息异常
     */
    CHAT_INFO_INVALID,
    /**
     * 操作超时
     */
    TIMEOUT,
    /**
     * 其他异常
     */
    ERROR,
    /**
     * 异常原因未知
     */
    OTHER
}
