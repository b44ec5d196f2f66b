/*
 * User record that adds a user id string to the base user fields.
 */
package com.brivazo.im.entity;

public class CommonUser extends BaseUser {

	private String userId = null;
	
	public CommonUser() {
		super();
	}

	/**
	 * Copies six base fields but no user id; a null source leaves the defaults.
	 */
	public CommonUser(BaseUser baseUser) {
		super();
		
		if (baseUser != null) {
			setSession(baseUser.getSession());
			setName(baseUser.getName());
			setAvatar(baseUser.getAvatar());
			setType(baseUser.getType());
			setUpdateTime(baseUser.getUpdateTime());
			setForbiddenType(baseUser.getForbiddenType());
		}
	}
	
	public CommonUser(String uId) {
		userId = uId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
}
