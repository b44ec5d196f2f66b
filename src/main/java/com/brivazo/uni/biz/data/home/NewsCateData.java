/*
 * Holds one news category tab: a name read through StringUtil.getNonNullString and an int newsType
 * that is 0 when unset; there are no setters.
 */
package com.brivazo.uni.biz.data.home;

import com.brivazo.hotpatch.BreakPreverified;
import com.brivazo.uni.base.utils.StringUtil;

/***
 * 早新闻中的tab内容数据结构
 */
public class NewsCateData {

    private String newsName;

    public NewsCateData() {
        if (Boolean.FALSE) {
            try {
                Class<BreakPreverified> c = BreakPreverified.class;
            } catch (Throwable e) {}
        }
    }

    public String getNewsName() {
        return StringUtil.getNonNullString(newsName);

    }

    private int newsType;

    public int getNewsType() {
        return newsType;
    }

}
