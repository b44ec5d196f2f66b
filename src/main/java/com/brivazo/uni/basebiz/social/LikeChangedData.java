/*
 * A mutable pair of an item id and its liked state, the payload handed to
 * ILikeChange.onLikeChanged.
 */
package com.brivazo.uni.basebiz.social;

import android.text.TextUtils;

public class LikeChangedData {
    private String twitterId;
    private boolean isLiked;

    public LikeChangedData(String twitterId, boolean isLiked) {
        this.twitterId = twitterId;
        this.isLiked = isLiked;
    }

    public String getTwitterId() {

        // A null and an empty id both come back as the same non-null value, so callers need no
        // null check before comparing.
        return TextUtils.isEmpty(twitterId) ? "" : twitterId;
    }

    public void setTwitterId(String twitterId) {
        this.twitterId = twitterId;
    }

    public boolean isLiked() {
        return isLiked;
    }

    public void setLiked(boolean liked) {
        isLiked = liked;
    }
}
