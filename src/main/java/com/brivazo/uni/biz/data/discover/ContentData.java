/*
 * Pairs a post's details with its author's; each getter creates and stores an empty object when
 * its field is null, so neither returns null.
 */
package com.brivazo.uni.biz.data.discover;

public class ContentData {

    private ContentTwitterInfoData twitterInfo;
    private ContentUserInfoData userInfo;

    public ContentTwitterInfoData getTwitterInfo() {
        if (twitterInfo == null) {
            twitterInfo = new ContentTwitterInfoData();
        }
        return twitterInfo;
    }

    public ContentUserInfoData getUserInfo() {
        if (userInfo == null) {
            userInfo = new ContentUserInfoData();
        }
        return userInfo;
    }
}
