/*
 * Abstract root that stores a message's display type behind a plain getter and setter.
 */
package com.brivazo.imsdk.data.entity;

public abstract class IMBaseMessage {

    //显示类型
    protected int displayType;

    public int getDisplayType() {
        return displayType;
    }

    public void setDisplayType(int displayType) {
        this.displayType = displayType;
    }

}
