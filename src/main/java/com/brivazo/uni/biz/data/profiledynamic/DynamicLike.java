/*
 * Holds a liked flag and a like count kept at 0 or more. setClickLikedCount(-5) stores 0, and the
 * getter also resets any negative stored value to 0 before returning it.
 */
package com.brivazo.uni.biz.data.profiledynamic;

public class DynamicLike {
    private boolean isLiked;
    private int clickLikedCount;

    public int getClickLikedCount() {
        if (clickLikedCount < 0) {
            clickLikedCount = 0;
        }
        return clickLikedCount;
    }

    public void setClickLikedCount(int count) {
        clickLikedCount = count < 0 ? 0 : count;
    }

    public boolean isLiked() {
        return isLiked;
    }

    public void setLiked(boolean liked) {
        isLiked = liked;
    }
}
