/*
 * Holds one page of Twitter items with an mbook string and an isEnd flag. HotMineData.Result
 * creates this type lazily for its twitters.
 */
package com.brivazo.uni.user.data.profile;

import com.brivazo.hotpatch.BreakPreverified;
import com.brivazo.uni.base.utils.StringUtil;

import java.util.ArrayList;

/**
 * <p/>
 * Twitter列表
 */
public class TwitterListModel {
    ArrayList<Twitter> list;

    String mbook;

    boolean isEnd;

    public TwitterListModel() {
        if (Boolean.FALSE) {
            try {
                Class<BreakPreverified> c = BreakPreverified.class;
            } catch (Throwable e) {
            }
        }
    }

    /**
     * Returns the stored list, or creates, stores and returns an empty one, also after
     * setList(null).
     */
    public ArrayList<Twitter> getList() {
        if (list == null) {
            list = new ArrayList<Twitter>();
        }
        return list;
    }

    public void setList(ArrayList<Twitter> list) {
        this.list = list;
    }

    public String getMbook() {
        return StringUtil.getNonNullString(mbook);
    }

    public void setMbook(String mbook) {
        this.mbook = mbook;
    }

    /**
     * Stays false until setEnd(true) is called.
     */
    public boolean isEnd() {
        return isEnd;
    }

    public void setEnd(boolean isEnd) {
        this.isEnd = isEnd;
    }
}
