/*
 * Group record built on the base user fields. It adds a description, an owner, a member cap, a
 * group id, and two id lists: admins and plain members. The two string methods flatten those lists
 * into semicolon-separated text.
 */
package com.brivazo.im.entity;

import java.util.ArrayList;
import java.util.List;

public class GroupUser extends BaseUser {
    private String detail;
    private String ownerId;
    private int maxMember;
    /**
     * Both lists start empty. The setters replace the reference, and a null list would make the
     * string methods throw.
     */
    private List<String> adminIdList = new ArrayList<String>();
    private List<String> commonIdList = new ArrayList<String>();
    private int groupId;

    public GroupUser() {
    	super();
    }
    
    /**
     * Copies only the base fields; the group-specific fields stay at their defaults.
     */
    public GroupUser(BaseUser baseUser) {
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

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public List<String> getCommonIdList() {
        return commonIdList;
    }

    public void setCommonIdList(List<String> commonIdList) {
        this.commonIdList = commonIdList;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String owner) {
        this.ownerId = owner;
    }

    public List<String> getAdminIdList() {
        return adminIdList;
    }

    public void setAdminIdList(List<String> adminList) {
        this.adminIdList = adminList;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public String getAdminString() {
        String adminString = "";
        // Adds a separator after every entry except the last: ["7","9","12"] gives "7;9;12", and
        // an empty list gives "".
        for (int i = 0; i < adminIdList.size(); i++) {
            if (i != adminIdList.size() - 1) {
                adminString += (adminIdList.get(i) + ";");
            } else {
                adminString += adminIdList.get(i);
            }
        }

        return adminString;
    }

    public String getMemberString() {
        String memberString = "";
        // Same joining as getAdminString, applied to the plain member list.
        for (int i = 0; i < commonIdList.size(); i++) {
            if (i != commonIdList.size() - 1) {
                memberString += (commonIdList.get(i) + ";");
            } else {
                memberString += commonIdList.get(i);
            }
        }

        return memberString;
    }
    
    public int getMaxMember() {
		return maxMember;
	}

	public void setMaxMember(int maxMember) {
		this.maxMember = maxMember;
	}
}
