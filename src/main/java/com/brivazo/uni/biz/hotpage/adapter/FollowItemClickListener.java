/*
 * Click callback that also reports follow taps with user id and state.
 */
package com.brivazo.uni.biz.hotpage.adapter;

public interface FollowItemClickListener extends BaseItemClickListener {
    void onFollowClick(String uid, int position, boolean isLiked);
}
