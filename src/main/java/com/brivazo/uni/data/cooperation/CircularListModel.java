/*
 * One page of circulars plus the tag list shown with it, with mbook and isEnd as paging values.
 * Both list getters create and keep an empty list when the field is null. getCirculars reads the
 * field named list, and getMbook passes the marker through StringUtil.getNonNullString.
 */
package com.brivazo.uni.data.cooperation;

import com.brivazo.uni.util.StringUtil;

import java.util.ArrayList;

public class CircularListModel {
    private String                    mbook;
    private boolean                   isEnd;
    private ArrayList<CircularItemData>    list;
    private ArrayList<CooperationTagData> tags;

    public ArrayList<CooperationTagData> getTags()  {
        if (this.tags == null) {
            this.tags = new ArrayList<CooperationTagData>();
        }
        return this.tags;
    }

    public ArrayList<CircularItemData> getCirculars()  {
        if(list == null){
            list = new ArrayList<CircularItemData>();
        }
        return list;
    }

    public boolean isEnd(){
        return this.isEnd;
    }

    public String getMbook(){
        return StringUtil.getNonNullString(this.mbook);
    }
}
