package com.brivazo.mgjpfbasesdk.data;

import com.brivazo.mgjpfcommon.asyncapi.PFAsyncable;

import proguard.annotation.KeepClassMembers;

/**
 * Real-name state of the user: name and ID number when verified, and the banner shown on the
 * real-name pages.
 */
@KeepClassMembers
public class PFRealNameInfo implements PFAsyncable {
    public boolean isRealName;
    public String realName;
    public String certNo;
    public String content;
    private String img;
    private int w;
    private int h;
    private String link;

    public String getImg() {
        return img;
    }

    public int getW() {
        return w;
    }

    public int getH() {
        return h;
    }

    public String getLink() {
        return link;
    }

    /**
     * Polling the real-name state ends once the user is verified.
     */
    @Override
    public boolean isAsyncQueryDone() {
        return isRealName;
    }
}
