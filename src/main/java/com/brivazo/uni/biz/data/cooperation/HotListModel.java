/*
 * Holds one page of HotData entries plus the paging fields mbook and isEnd, and a separate list of
 * ItemData selections; both lists are created lazily by their getters, and string getters pass
 * their fields through StringUtil.getNonNullString.
 */
package com.brivazo.uni.biz.data.cooperation;

import com.brivazo.uni.base.utils.StringUtil;
import com.brivazo.uni.biz.widget.itempicker.ItemData;

import java.io.Serializable;
import java.util.ArrayList;

public class HotListModel implements Serializable {
	private int requrieCount;
    private String mbook;
	private boolean isEnd;
	private ArrayList<HotData> list;
	
    private ArrayList<ItemData> selectList;

	
	public int getRequrieCount() {
		return requrieCount;
	}


	public String getMbook() {
		return StringUtil.getNonNullString(mbook);
	}
	

	public boolean getIsEnd() {
		return isEnd;
	}

	/**
	 * Creates the list on first call when none was set and returns that same instance afterwards,
	 * so entries added by callers are kept in the model.
	 */
	public ArrayList<HotData> getList() {
    	if (list == null) {
    		list = new ArrayList<HotData>();
    	}
		return list;
	}

    public ArrayList<ItemData> getSelectList() {
        if (selectList == null) {
            selectList = new ArrayList<ItemData>();
        }
        return selectList;
    }
	
	public static class HotData implements Serializable {
		private String link;
		private String avatar;
		private String uname;
        private String style;
		/**
		 * The only HotData field with a setter, so a caller can toggle an entry's selection in
		 * place while the other fields stay read-only.
		 */
		private boolean selectStatus;
		private String uniqueId;
		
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
		public boolean isSelectStatus() {
			return selectStatus;
		}
		public void setSelectStatus(boolean selectStatus) {
			this.selectStatus = selectStatus;
		}
		public String getUniqueId() {
			return StringUtil.getNonNullString(uniqueId);
		}
	}
}
