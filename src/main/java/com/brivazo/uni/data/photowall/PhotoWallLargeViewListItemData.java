/*
 * Holds one picture of the large view: a small and a big image address plus a width and a height,
 * all kept as strings and read through StringUtil.getNonNullString.
 */
package com.brivazo.uni.data.photowall;

import com.brivazo.uni.util.StringUtil;

public class PhotoWallLargeViewListItemData {
    String smallPicUrl; //小图地址
    String bigPicUrl;   //大图地址
    /**
     * Width and height are strings, not numbers, so callers must parse them and handle text that
     * is empty or not numeric.
     */
    String w;   //宽
    String h;  //高

    /**
     * @return 小图地址
     */
    public String getSmallPicUrl() {
        return StringUtil.getNonNullString(smallPicUrl);
    }

    /**
     * @return 大图地址
     */
    public String getBigPicUrl() {
        return StringUtil.getNonNullString(bigPicUrl);
    }

    /**
     * @return 宽
     */
    public String getW() {
        return StringUtil.getNonNullString(w);
    }

    /**
     * @return 高
     */
    public String getH() {
        return StringUtil.getNonNullString(h);
    }
}
