/*
 * Author name and city of a content item; getUserName reads uname and getLocation reads cityName,
 * each through StringUtil.getNonNullString.
 */
package com.brivazo.uni.biz.data.discover;

import com.brivazo.uni.base.utils.StringUtil;

public class ContentUserInfoData {

    private String uname;
    private String cityName;

    public ContentUserInfoData() {

    }

    public String getUserName() {
        return StringUtil.getNonNullString(uname);
    }

    public String getLocation() {
        return StringUtil.getNonNullString(cityName);
    }
}
