/*
 * Wraps a photo-wall large-view response; the result model is created on the first read and kept,
 * so getResult never returns null.
 */
package com.brivazo.uni.data.photowall;

import com.bellano.model.MGBaseData;

public class PhotoWallLargeViewListData extends MGBaseData {
    private PhotoWallLargeViewListModel result; //大图数据

    /**
     * @return 数据订单详情List，包含小图和大图。
     */
    public PhotoWallLargeViewListModel getResult() {
        if (result == null) {
            result = new PhotoWallLargeViewListModel();
        }
        return result;
    }

}
