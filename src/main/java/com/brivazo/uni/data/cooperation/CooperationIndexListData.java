/*
 * Response wrapper whose Result holds two lists: circular tiles and cooperation list items.
 * getResult lazily creates the Result, and each Result getter lazily creates its own list, so a
 * caller can chain getResult().getCooperationList() without checking for null.
 */
package com.brivazo.uni.data.cooperation;

import com.bellano.model.MGBaseData;

import java.util.ArrayList;

public class CooperationIndexListData extends MGBaseData {
	
	/**
	 * Each getter stores the list it creates, so repeat calls return the same list and additions
	 * by the caller persist.
	 */
	public static class Result {
	    private ArrayList<CooperationCircularItemData> items;
	    private ArrayList<CooperationListItemData> list;
	    
	    public ArrayList<CooperationCircularItemData> getCoopertaionCirculaItems(){
	    	if(items == null){
	    		items = new ArrayList<CooperationCircularItemData>();
	    	}
	    	return items;
	    }
	    
	    public ArrayList<CooperationListItemData> getCooperationList(){
	    	if(list == null){
	    		list = new ArrayList<CooperationListItemData>();
	    	}
	    	return list;
	    }
	    
	}

	private Result result;
	
	public Result getResult(){
		if(result == null){
			result = new Result();
		}
		return result;
	}

}
