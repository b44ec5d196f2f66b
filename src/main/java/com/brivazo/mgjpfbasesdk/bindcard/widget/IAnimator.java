package com.brivazo.mgjpfbasesdk.bindcard.widget;

/**
 * 动画播放
 */
public interface IAnimator {

    /**
     * 获取 dot 在第 index 位置的位置
     */
    public float calculateDotOffsetX(int index, int totalCount, int pass, int total);

    /**
     * 获得透明度
     */
    public int calculateDotAlpha(int index, int totalCount, int pass, int total);

}
