/*
 * Holds one page of NewTwitter items with an mbook string and an isEnd flag, in the same shape
 * TwitterListModel uses for Twitter.
 */
package com.brivazo.uni.user.data.profile;

import com.brivazo.hotpatch.BreakPreverified;
import com.brivazo.uni.base.utils.StringUtil;

import java.util.ArrayList;

/**
 * 存放新的TwitterData的列表
 *
 */
public class NewTwitterListModel {
    ArrayList<NewTwitter> list;

    String mbook;

    boolean isEnd;

    public NewTwitterListModel() {
        if (Boolean.FALSE) {
            try {
                Class<BreakPreverified> c = BreakPreverified.class;
            } catch (Throwable e) {
            }
        }
    }

    /**
     * Creates and keeps an empty list whenever none is set, including after setList(null).
     */
    public ArrayList<NewTwitter> getList() {
        if (list == null) {
            list = new ArrayList<NewTwitter>();
        }
        return list;
    }

    public void setList(ArrayList<NewTwitter> list) {
        this.list = list;
    }

    /**
     * mbook is returned through StringUtil.getNonNullString. isEnd stays false until setEnd(true)
     * is called.
     */
    public String getMbook() {
        return StringUtil.getNonNullString(mbook);
    }

    public void setMbook(String mbook) {
        this.mbook = mbook;
    }

    public boolean isEnd() {
        return isEnd;
    }

    public void setEnd(boolean isEnd) {
        this.isEnd = isEnd;
    }
}
