/*
 * Holds one posted entry: its id, image URLs, text, a link, a creation value and a coop flag. Only
 * the id is set through the constructor, and the remaining fields are exposed through getters.
 */
package com.brivazo.uni.data.twitter;

import com.brivazo.uni.util.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 记录单条信息
 */
public class Twitter implements Serializable {

    private String twitterId;
    private ArrayList<String> imgs;
    private String content;
    private String link;
    /**
     * Kept as an int here; TwitterDetailData holds its created value as a String.
     */
    private int created;
    private boolean isCoop;//? 是否协拍

    public Twitter(String twitterId) {
        this.twitterId = twitterId;
    }

    /**
     * Exposes twitterId under the shorter name getTid.
     */
    public String getTid() {
        return StringUtil.getNonNullString(twitterId);
    }

    /**
     * Stores a new empty list when imgs is null, so callers can add to the returned list.
     */
    public ArrayList<String> getImgs() {
        if (imgs == null) {
            imgs = new ArrayList<>();
        }
        return imgs;
    }

    public String getContent() {
        return StringUtil.getNonNullString(content);
    }

    public String getLink() {
        return StringUtil.getNonNullString(link);
    }

    public int getCreated() {
        return created;
    }

    public boolean isCoop() {
        return isCoop;
    }

}
