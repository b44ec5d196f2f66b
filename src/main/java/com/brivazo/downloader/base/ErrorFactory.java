/*
 * Builds ErrorType values for download failures (code 1), checksum failures (code 2) and every
 * other failure (code 3), each carrying the given message.
 */
package com.brivazo.downloader.base;

import com.brivazo.downloader.api.ErrorType;

/**
 * 创建Error对象的辅助函数
 */
public class ErrorFactory {

    public static ErrorType getDownloadFailError(String msg) {
        return new ErrorType(1, msg);
    }

    public static ErrorType getMd5CheckFailError(String msg) {
        return new ErrorType(2, msg);
    }

    public static ErrorType getOtherType(String msg) {
        return new ErrorType(3, msg);

    }

}
