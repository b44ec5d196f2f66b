/*
 * One page of pickable entries (HotData) with a paging marker, an end flag, a minimum selection
 * count, and a separate list of already-selected ItemData. Both list getters create and keep an
 * empty list when the field is null. Each HotData tracks its own selection through
 * setSelectStatus, and nothing in this class keeps that flag in step with selectList.
 */
package com.brivazo.uni.data.cooperation;

import com.brivazo.uni.util.StringUtil;
import com.brivazo.uni.widget.itempicker.ItemData;

import java.io.Serializable;
import java.util.ArrayList;

public class HotListModel implements Serializable {

    private String  mbook;
    private boolean isEnd;
    /**
     * Defaults to 0 when never assigned, and getRequrieCount returns it unchanged.
     */
    private int requrieCount;  // 至少要选择的个数
    private ArrayList<HotData> list;
    private ArrayList<ItemData> selectList;  // 已选择明星

    /**
     * One pickable entry; its string getters go through StringUtil.getNonNullString, and
     * selectStatus is the only field with a setter.
     */
    public static class HotData implements Serializable {
        private String uname;
        private String avatar;
        private String style;
        private String link;
        private String uniqueId;
        private boolean selectStatus;  // 选中；

        public String getAvatar() {
            return StringUtil.getNonNullString(avatar);
        }

        public String getLink() {
            return StringUtil.getNonNullString(link);
        }

        public String getStyle() {
            return StringUtil.getNonNullString(style);
        }

        public String getUname() {
            return StringUtil.getNonNullString(uname);
        }

        public String getUniqueId() {
            return StringUtil.getNonNullString(uniqueId);
        }

        public boolean isSelectStatus() {
            return selectStatus;
        }

        public void setSelectStatus(boolean selectStatus) {
            this.selectStatus = selectStatus;
        }
    }

    public int getRequrieCount(){
        return this.requrieCount;
    }

    public String getMbook() {
        return StringUtil.getNonNullString(mbook);
    }

    /**
     * Returns isEnd unchanged; unlike the other models, this one names the getter getIsEnd.
     */
    public boolean getIsEnd(){
        return isEnd;
    }

    public ArrayList<HotData> getList() {
        if (list == null) {
            list = new ArrayList<HotData>();
        }
        return list;
    }

    /**
     * Returns the stored selectList, so changes made by the caller persist in the model.
     */
    public ArrayList<ItemData> getSelectList(){
        if (selectList == null) {
            selectList = new ArrayList<ItemData>();
        }
        return selectList;
    }
}
