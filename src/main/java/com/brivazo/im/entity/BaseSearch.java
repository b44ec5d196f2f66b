/*
 * Holds one SearchEntity, null until set, with a plain getter and setter.
 */
package com.brivazo.im.entity;

public class BaseSearch{
	
	private SearchEntity searchEntity;

	public SearchEntity getSearchEntity() {
		return searchEntity;
	}

	public void setSearchEntity(SearchEntity searchEntity) {
		this.searchEntity = searchEntity;
	}

}
