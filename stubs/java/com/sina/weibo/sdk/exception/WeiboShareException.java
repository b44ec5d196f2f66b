// Stand-in for the Weibo SDK's share error (com.sina.weibo.sdk, served by no registry).
package com.sina.weibo.sdk.exception;

public class WeiboShareException extends WeiboException {
    public WeiboShareException(String message) {
        super(message);
    }
}
