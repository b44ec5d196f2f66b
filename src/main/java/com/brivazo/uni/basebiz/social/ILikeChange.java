/*
 * Implementers receive one LikeChangedData per change, carrying the item id and the new liked
 * state.
 */
package com.brivazo.uni.basebiz.social;

/**
 * 喜欢(取消)推到其他页面
 */

public interface ILikeChange {
    void onLikeChanged(LikeChangedData data);
}
