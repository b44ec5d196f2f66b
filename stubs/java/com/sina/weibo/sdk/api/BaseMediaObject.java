// Stand-in for the Weibo SDK's share media base (com.sina.weibo.sdk, served by no registry).
package com.sina.weibo.sdk.api;

public abstract class BaseMediaObject {
    public String actionUrl;
    public String description;
}
