// Stand-in for the Weibo SDK's error (com.sina.weibo.sdk, served by no registry).
package com.sina.weibo.sdk.exception;

public class WeiboException extends RuntimeException {
    public WeiboException(String message) {
        super(message);
    }
}
