/*
 * Model of selectable theme backgrounds: a list of BgItem entries, each with an id, path, cover
 * and selected flag that callers can toggle.
 */
package com.brivazo.uni.biz.data.cooperation;

import com.brivazo.uni.base.utils.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;

public class CooperationThemeModel {

	private ArrayList<BgItem> items;

	public static class BgItem implements Serializable {
		int bgId;
		String path;
		String cover;
		boolean isSelect;
		{
			bgId = -1;
			isSelect = false;
		}

		public boolean isSelect() {
			return isSelect;
		}

		public void setSelect(boolean isSelect) {
			this.isSelect = isSelect;
		}

		public String getPath() {
			return StringUtil.getNonNullString(path);
		}

		public String getCover() {
			return StringUtil.getNonNullString(cover);
		}

		public int getId() {
			return bgId;
		}
	}

	/**
	 * The constructor already creates the list; getItems also recreates it if the field is null.
	 */
	public CooperationThemeModel() {
		items = new ArrayList<BgItem>();
	}

	public ArrayList<BgItem> getItems() {
		if(items == null) {
			items = new ArrayList<BgItem>();
		}
		return items;
	}

}
