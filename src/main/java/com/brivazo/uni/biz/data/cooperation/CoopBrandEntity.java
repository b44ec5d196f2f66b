/*
 * Read-only brand entry holding a picture, name, level image and link. There are no setters, and
 * every getter passes its field through StringUtil.getNonNullString.
 */
package com.brivazo.uni.biz.data.cooperation;

import com.brivazo.uni.base.utils.StringUtil;

public class CoopBrandEntity {

    private String brandPic;// 品牌图片
    private String brandName;// 品牌名称
    private String brandLevelImage;// 品牌等级图片
    private String link;// 跳转链接

    public String getBrandPic() {
        return StringUtil.getNonNullString(brandPic);
    }

    public String getBrandName() {
        return StringUtil.getNonNullString(brandName);
    }

    public String getBrandLevelImage() {
        return StringUtil.getNonNullString(brandLevelImage);
    }

    public String getLink() {
        return StringUtil.getNonNullString(link);
    }

}
