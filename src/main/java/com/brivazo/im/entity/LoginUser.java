/*
 * Common user with two extra strings, dao and token, which are set only through setters.
 */
package com.brivazo.im.entity;

public class LoginUser extends CommonUser {

    private String dao;
    private String token;

    public LoginUser() {
    	super();
    }
    
	public LoginUser(String uId) {
		super(uId);
	}
    
    /**
     * Copies the base fields and the user id, but not forbiddenType, from the given user; a null
     * user gives an empty record.
     */
    public LoginUser(CommonUser user) {
		super();
		
		if (user != null) {
			setSession(user.getSession());
			setName(user.getName());
			setAvatar(user.getAvatar());
			setType(user.getType());
			setUpdateTime(user.getUpdateTime());
			setUserId(user.getUserId());
		}
	}

    public String getDao() {
        return dao;
    }

    public void setDao(String dao) {
        this.dao = dao;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

}
