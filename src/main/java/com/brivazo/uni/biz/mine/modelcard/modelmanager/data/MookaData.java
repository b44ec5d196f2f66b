package com.brivazo.uni.biz.mine.modelcard.modelmanager.data;

import android.text.TextUtils;

/**
 * One model card in the album list. Text getters give "" for a missing value.
 */
public class MookaData {
    private String mookaId;
    private String name;
    private String coverImg;
    private String link;
    private long time;

    public String getMookaId() {
        return TextUtils.isEmpty(mookaId) ? "" : mookaId;
    }

    public String getName() {
        return TextUtils.isEmpty(name) ? "" : name;
    }

    public String getCoverImg() {
        return TextUtils.isEmpty(coverImg) ? "" : coverImg;
    }

    public String getLink() {
        return TextUtils.isEmpty(link) ? "" : link;
    }

    public long getTime() {
        return time;
    }
}
