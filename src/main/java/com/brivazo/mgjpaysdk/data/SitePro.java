/*
 * Holds a list of SiteProListItem and a default id. Unlike the storing getters elsewhere, getList
 * returns a new, unstored empty list when list is null, so anything added to it is lost. debugData
 * builds a fixed sample of three items with default id "100".
 */
package com.brivazo.mgjpaysdk.data;

import com.brivazo.hotpatch.BreakPreverified;

import java.util.ArrayList;
import java.util.List;

public class SitePro {
	private String defaultId;
	private List<SiteProListItem> list;

	public SitePro() {
		try {
			Class<BreakPreverified> c = BreakPreverified.class;
		} catch (Throwable e) {}
	}
	
	public List<SiteProListItem> getList() {
		return list != null ? list : new ArrayList<SiteProListItem>();
	}

	public String getDefaultId() {
		return defaultId != null ? defaultId : ""; 
	}

	public void setDefaultId(String defaultId) {
		this.defaultId = defaultId;
	}

	public static SitePro debugData() {
		SitePro sp = new SitePro();
		sp.list = new ArrayList<SiteProListItem>();
		sp.list.add(new SiteProListItem("100", "满100减20"));
		sp.list.add(new SiteProListItem("200", "满200减20"));
		sp.list.add(new SiteProListItem("300", "满300减20"));
		
		sp.setDefaultId("100");
		return sp;
	}
}
