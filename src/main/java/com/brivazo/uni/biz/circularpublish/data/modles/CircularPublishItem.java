/*
 * Describes one field of the publishing form: its title, keys, whether it must be filled, a
 * content list and the view type that renders it. The VIEW_TYPE constants are the codes viewType
 * is set to. String getters return "" instead of null, and getContent creates and keeps an empty
 * list, so callers can read any item without null checks.
 */
package com.brivazo.uni.biz.circularpublish.data.modles;

import android.text.TextUtils;

import com.brivazo.uni.base.utils.StringUtil;

import java.util.ArrayList;

public class CircularPublishItem
{

    /**
     * View-type codes run from 1 to 10 with no gaps; 0, the default of an unset int field, matches
     * none of them.
     */
    public static final int VIEW_TYPE_DIVIDER             = 1;

    public static final int VIEW_TYPE_EDITOR_TEXT_SINGLE_LINE = 2;

    public static final int VIEW_TYPE_EDITOR_TEXT_MULTI_LINE = 3;

    public static final int VIEW_TYPE_POP_SELECTOR        = 4;

    public static final int VIEW_TYPE_WANTED_HOT_SELECTOR = 5;

    public static final int VIEW_TYPE_TIME_SELECTOR       = 6;

    public static final int VIEW_TYPE_CITY_SELECTOR       = 7;

    public static final int VIEW_TYPE_FANS_REQUEMENT_EIDITOR = 8;

    public static final int VIEW_TYPE_PHOTO_ADDER         = 9;

    public static final int VIEW_TYPE_BUDGET               = 10;

    private String          title;

    private String          defaultKey;

    private String          itemKey;

    private int             viewType;

    private boolean         isNecessary;

    /**
     * Entries are stored as Object, so nothing here checks that they match viewType.
     */
    private ArrayList<Object> content;

    private String          relativeKeyword;

    public String getRelativeKeyword()
    {
        // TextUtils.isEmpty is true for both null and "", so either comes back as "".
        return TextUtils.isEmpty(relativeKeyword) ? "" : relativeKeyword;
    }

    public String getDefaultKey()
    {
        return TextUtils.isEmpty(defaultKey) ? "" : defaultKey;
    }

    public void setDefaultKey(String defaultKey)
    {
        this.defaultKey = defaultKey;
    }

    public int getViewType()
    {
        return viewType;
    }

    public void setViewType(int viewType)
    {
        this.viewType = viewType;
    }

    /**
     * Reads the same field as isNecessary(), so both always give the same answer.
     */
    public boolean isIsNecessary()
    {
        return isNecessary;
    }

    public void setIsNecessary(boolean isNecessary)
    {
        this.isNecessary = isNecessary;
    }

    public String getTitle()
    {
        return StringUtil.getNonNullString(title);
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public String getItemKey()
    {
        return StringUtil.getNonNullString(itemKey);
    }

    public void setItemKey(String itemKey)
    {
        this.itemKey = itemKey;
    }

    public boolean isNecessary()
    {
        return isNecessary;
    }

    public ArrayList<Object> getContent()
    {
        // Created lazily and kept, so items added to the returned list stay in this item.
        if (content == null)
        {
            content = new ArrayList<Object>();
        }
        return content;
    }

}
