/*
 * Holds one page of the photo-wall order list with its page marker and end flag; the order list is
 * created on the first read and kept.
 */
package com.brivazo.uni.data.photowall;

import com.brivazo.uni.util.StringUtil;

import java.util.ArrayList;

public class PhotoWallListModel {
    private String mbook;   //页码
    private ArrayList<PhotoWallListItemData> orderList; //订单详细信息
    /**
     * isEnd starts as true, so unless a value is written over it, this page reads as the last one.
     */
    private boolean isEnd = true; //是否已经到底

    /**
     * @return 目前显示的第几页
     */
    public String getMbook() {
        return StringUtil.getNonNullString(mbook);
    }

    /**
     * @return 是否所有订单已经在一页上显示完成
     */
    public boolean isEnd() {
        return isEnd;
    }

    /**
     * @return 订单信息列表
     */
    public ArrayList<PhotoWallListItemData> getOrderList() {
        if (orderList == null) {
            orderList = new ArrayList<PhotoWallListItemData>();
        }
        return orderList;
    }

}
