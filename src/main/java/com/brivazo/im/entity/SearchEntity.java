/*
 * Search state that pairs a search type, name or message, with a list of highlights.
 */
package com.brivazo.im.entity;

import java.util.ArrayList;

public class SearchEntity {

	public static final int SEARCH_TYPE_NAME = 0;
	public static final int SEARCH_TYPE_MESSAGE = 1;

	int searchType = 0; // 0 -name 1 -message
	ArrayList<HighlightInfo> highlights = new ArrayList<HighlightInfo>();
	
	/**
	 * Sets the type to -1, which matches neither constant. It also clears the current list in
	 * place, so a list handed over through setHighlights is emptied too.
	 */
	public void resetSearchEntity(){
		searchType = -1;
		highlights.clear();
	}

	public int getSearchType() {
		return searchType;
	}

	public void setSearchType(int searchType) {
		this.searchType = searchType;
	}

	public ArrayList<HighlightInfo> getHighlights() {
		return highlights;
	}

	public void setHighlights(ArrayList<HighlightInfo> highlights) {
		this.highlights = highlights;
	}
	
	public void setHighlight(HighlightInfo highlight)	{
		ArrayList<HighlightInfo> list = new ArrayList<HighlightInfo>(1);
		list.add(highlight);
		this.highlights = list;
	}
}
