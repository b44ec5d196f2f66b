/*
 * Extends GISInfo with a flag, false unless true is passed to the constructor and never changed
 * afterwards, that marks the record as covering a whole region.
 */
package com.brivazo.uni.base.gis;

/**
 * 用于整个地区  需要在客户端判断是否是整个地区（无限制）
 */
public class UnlimitedGisInfo extends GISInfo {
    private boolean unlimited = false;

    public UnlimitedGisInfo() {
    }

    public UnlimitedGisInfo(boolean isUnlimited){
        unlimited = isUnlimited;
    }
    /**
     * 判断是不是整个地区不限的
     * @return 是不限制的，扩散到整个地区
     */
    public boolean isUnlimited(){
        return unlimited;
    }
}
