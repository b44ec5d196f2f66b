package com.brivazo.uni.biz.interfaces;

/**
 * @Package com.brivazo.uni.biz.interfaces
 * @Description: 用于更新好友数
 */
public interface UpdateFriendsCountInterface {
    /**
     * Called with the number of friends that were just added.
     */
    void onFriendsAdded(int count);
}
