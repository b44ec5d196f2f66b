/*
 * Wraps a photo-wall list response and, like the large-view wrapper, creates its result model on
 * the first read so getResult never returns null.
 */
package com.brivazo.uni.data.photowall;

import com.bellano.model.MGBaseData;

/**
 * 相册数据
 */
public class PhotoWallListData extends MGBaseData {
    private PhotoWallListModel result;

    /**
     * @return 每笔订单的具体信息及合作者列表
     */
    public PhotoWallListModel getResult() {
        if (result == null) {
            result = new PhotoWallListModel();
        }
        return result;
    }
}
