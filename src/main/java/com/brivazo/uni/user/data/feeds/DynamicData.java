/*
 * Holds one page of feed entries together with the owner's fan count, an mbook string and an
 * end-of-list flag. Its getters give back an empty list, "" and non-negative counts in place of
 * null or negative values.
 */
package com.brivazo.uni.user.data.feeds;

import android.text.TextUtils;

import com.brivazo.hotpatch.BreakPreverified;

import java.util.ArrayList;
import java.util.List;

public class DynamicData {
    /**
     * 动态
     */
    private List<FeedsItem> feedsList;

    private String mbook;

    /**
     * 用户的粉丝数
     */
    private int fans;

    private boolean isEnd;

    public DynamicData() {
        // never runs; only references BreakPreverified
        if (Boolean.FALSE) {
            try {
                Class<BreakPreverified> c = BreakPreverified.class;
            } catch (Throwable e) {}
        }
    }

    public List<FeedsItem> getFeedsList() {
        // The new list is stored, so items a caller adds to the returned list stay in this object.
        if (feedsList == null) {
            feedsList = new ArrayList<>();
        }
        return feedsList;
    }

    public int getFans() {
        // A negative value such as -3 is written back as 0 before returning, matching the clamp in
        // setFans.
        if (fans < 0) {
            fans = 0;
        }
        return fans;
    }

    public String getMbook() {
        return TextUtils.isEmpty(mbook) ? "" : mbook;
    }

    public void setMbook(String mbook) {
        this.mbook = mbook;
    }

    public boolean isEnd() {
        return isEnd;
    }

    public void setEnd(boolean isEnd) {
        this.isEnd = isEnd;
    }

    public void setFeedsList(List<FeedsItem> feedsList) {
        this.feedsList = feedsList;
    }

    public void setFans(int fans) {
        this.fans = fans < 0 ? 0 : fans;
    }
}
