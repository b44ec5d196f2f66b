/*
 * Tile data for one circular entry: title, description, icon, background, link and count strings.
 * Every String getter goes through StringUtil.getNonNullString, and several getters use names that
 * differ from their fields.
 */
package com.brivazo.uni.data.cooperation;

import com.brivazo.uni.util.StringUtil;

import java.io.Serializable;

public class CooperationCircularItemData implements Serializable {
    private String title;
    private String desc;
    private String icon;
    private String bg;
    private String link;
    private int count;
    /**
     * isError is the only field with a setter, so a caller can flag an item after it is built; all
     * other fields are read-only here.
     */
    private boolean isError;

    public void setIsError(boolean isError){
        this.isError = isError;
    }

    public boolean isError(){
        return isError;
    }

    /**
     * getUrl reads link, and getIconImgUrl reads icon.
     */
    public String getUrl(){
        return StringUtil.getNonNullString(link);
    }

    public String getBg(){
        return StringUtil.getNonNullString(bg);
    }

    public String getIconImgUrl(){
        return StringUtil.getNonNullString(icon);
    }

    public String getItemTitle() {
        return StringUtil.getNonNullString(title);
    }

    public String getItemDesc() {
        return StringUtil.getNonNullString(desc);
    }

    public int getCircularNum(){
        return count;
    }
}
