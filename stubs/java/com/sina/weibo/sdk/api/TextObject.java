// Stand-in for the Weibo SDK's text share object (com.sina.weibo.sdk, served by no registry).
package com.sina.weibo.sdk.api;

public class TextObject extends BaseMediaObject {
    public String text;
}
