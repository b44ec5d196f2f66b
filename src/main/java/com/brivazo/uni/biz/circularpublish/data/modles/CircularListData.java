/*
 * Holds one circular category from the config response: its type, display name and list of form
 * items. The getters never hand back null, substituting "" via StringUtil and an empty list.
 */
package com.brivazo.uni.biz.circularpublish.data.modles;

import com.brivazo.uni.base.utils.StringUtil;

import java.util.ArrayList;

public class CircularListData
{

    private String circularType;

    private String circularName;

    private ArrayList<CircularPublishItem> items;

    public String getCircularType()
    {
        return StringUtil.getNonNullString(circularType);
    }

    public String getCircularName()
    {
        return StringUtil.getNonNullString(circularName);
    }

    public ArrayList<CircularPublishItem> getItems()
    {
        // The empty list is stored, so later calls and edits on it share the same instance.
        if (items == null)
        {
            items = new ArrayList<CircularPublishItem>();
        }
        return items;
    }
}
