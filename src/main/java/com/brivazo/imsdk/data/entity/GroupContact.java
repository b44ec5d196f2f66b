/*
 * Group contact that adds group details, member and admin id lists and tags to the base contact.
 * The three lists start empty in every constructor except the copy constructor, which shares them
 * with its source. The id lists exist both as strings and as lists, and no code here keeps the two
 * in step. updateBaseInfo refreshes the base fields and a few group fields from a protocol group
 * record.
 */
package com.brivazo.imsdk.data.entity;

import android.text.TextUtils;

import com.brivazo.improtocol.entity.PEGroupBaseInfo;
import com.brivazo.imsdk.data.support.ContactType;

import java.util.ArrayList;

/**
 * Equality is inherited from ContactEntity. Two groups with the same target id, version, name and
 * avatar are therefore equal even if their members, tags or description differ.
 */
public class GroupContact extends ContactEntity {

    protected String desc;

    protected int sourceType;

    protected int groupType;

    protected int groupUpdated;

    protected int isGroupPublic;

    protected int applierNum;

    protected int loginUserStatus;

    /**
     * Set from the group record's owner id by updateBaseInfo, or through the constructor or
     * setter.
     */
    protected String ownerId;

    /**
     * String form of the member ids, set only through the constructor or setter. normalIdList is
     * not derived from it here, and neither is it derived from the list.
     */
    protected String normalIdListStr;

    protected String adminIdListStr;

    protected String extJson;

    /**
     * Non-null after any constructor, but setNormalIdList can replace it with null or with a
     * caller's list.
     */
    protected ArrayList<String> normalIdList;

    protected ArrayList<String> adminIdList;

    protected ArrayList<String> groupTagList;


    public GroupContact() {
        super();
        normalIdList = new ArrayList<String>();
        adminIdList = new ArrayList<String>();
        groupTagList = new ArrayList<String>();
    }

    /**
     * Base and scalar fields are copied. The last three assignments replace the fresh lists made
     * above with the source's own lists, so adding to one group's member, admin or tag list also
     * changes the other's.
     */
    public GroupContact(GroupContact groupContact) {
        super(groupContact.id, groupContact.targetId, groupContact.version, groupContact.name, groupContact.avatar);
        this.normalIdList = new ArrayList<String>();
        this.adminIdList = new ArrayList<String>();
        this.groupTagList = new ArrayList<String>();
        this.desc = groupContact.desc;
        this.sourceType = groupContact.sourceType;
        this.groupType = groupContact.groupType;
        this.groupUpdated = groupContact.groupUpdated;
        this.isGroupPublic = groupContact.isGroupPublic;
        this.applierNum = groupContact.applierNum;
        this.loginUserStatus = groupContact.loginUserStatus;
        this.ownerId = groupContact.ownerId;
        this.normalIdListStr = groupContact.normalIdListStr;
        this.adminIdListStr = groupContact.adminIdListStr;
        this.extJson = groupContact.extJson;
        this.normalIdList = groupContact.normalIdList;
        this.adminIdList = groupContact.adminIdList;
        this.groupTagList = groupContact.groupTagList;
    }

    /**
     * The lists start empty and are not filled from normalIdListStr or adminIdListStr. Tags have
     * no parameter here.
     */
    public GroupContact(Long id, String targetId, int version, String name, String avatar, String desc, int sourceType, int groupType, int groupUpdated, int isGroupPublic, int applierNum, int loginUserStatus, String ownerId, String normalIdListStr, String adminIdListStr, String extJson) {
        super(id, targetId, version, name, avatar);
        this.normalIdList = new ArrayList<String>();
        this.adminIdList = new ArrayList<String>();
        this.groupTagList = new ArrayList<String>();
        this.desc = desc;
        this.sourceType = sourceType;
        this.groupType = groupType;
        this.groupUpdated = groupUpdated;
        this.isGroupPublic = isGroupPublic;
        this.applierNum = applierNum;
        this.loginUserStatus = loginUserStatus;
        this.ownerId = ownerId;
        this.normalIdListStr = normalIdListStr;
        this.adminIdListStr = adminIdListStr;
        this.extJson = extJson;
    }

    public GroupContact(Long id) {
        super(id);
        this.normalIdList = new ArrayList<String>();
        this.adminIdList = new ArrayList<String>();
        this.groupTagList = new ArrayList<String>();
    }


    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getSourceType() {
        return sourceType;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public int getGroupType() {
        return groupType;
    }

    public void setGroupType(int groupType) {
        this.groupType = groupType;
    }

    public int getGroupUpdated() {
        return groupUpdated;
    }

    public void setGroupUpdated(int groupUpdated) {
        this.groupUpdated = groupUpdated;
    }

    public int getIsGroupPublic() {
        return isGroupPublic;
    }

    public void setIsGroupPublic(int isGroupPublic) {
        this.isGroupPublic = isGroupPublic;
    }

    public int getApplierNum() {
        return applierNum;
    }

    public void setApplierNum(int applierNum) {
        this.applierNum = applierNum;
    }

    public int getLoginUserStatus() {
        return loginUserStatus;
    }

    public void setLoginUserStatus(int loginUserStatus) {
        this.loginUserStatus = loginUserStatus;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public String getNormalIdListStr() {
        return normalIdListStr;
    }

    public void setNormalIdListStr(String normalIdListStr) {
        this.normalIdListStr = normalIdListStr;
    }

    public String getAdminIdListStr() {
        return adminIdListStr;
    }

    public void setAdminIdListStr(String adminIdListStr) {
        this.adminIdListStr = adminIdListStr;
    }

    public String getExtJson() {
        return extJson;
    }

    public void setExtJson(String extJson) {
        this.extJson = extJson;
    }

    /**
     * Overwrites the target id, avatar, name, public flag, version, owner and applier count. The
     * description, source and group types, update flag, login status and all id lists stay as they
     * were.
     */
    public void updateBaseInfo(PEGroupBaseInfo peGroupBaseInfo) {
        this.targetId = peGroupBaseInfo.entityId;
        this.avatar = peGroupBaseInfo.avatar;
        // TextUtils.isEmpty is true for both null and "", so either one stores "Default Name".
        this.name = TextUtils.isEmpty(peGroupBaseInfo.name) ? "Default Name" : peGroupBaseInfo.name;
        this.isGroupPublic = peGroupBaseInfo.isGroupPublic;
        this.version = peGroupBaseInfo.version;
        this.ownerId = peGroupBaseInfo.ownerId;
        this.applierNum = peGroupBaseInfo.applyerNum;

    }

    public int getContactType() {
        return ContactType.GROUP;
    }

    public ArrayList<String> getNormalIdList() {
        return normalIdList;
    }

    /**
     * Stores the caller's list itself, so later changes the caller makes show up here.
     */
    public void setNormalIdList(ArrayList<String> normalIdList) {
        this.normalIdList = normalIdList;
    }

    public ArrayList<String> getAdminIdList() {
        return adminIdList;
    }

    public void setAdminIdList(ArrayList<String> adminIdList) {
        this.adminIdList = adminIdList;
    }

    public ArrayList<String> getGroupTagList() {
        return groupTagList;
    }

    public void setGroupTagList(ArrayList<String> groupTagList) {
        this.groupTagList = groupTagList;
    }

    @Override
    public String toString() {
        // Lists only the group fields. Id, target id, name, avatar, version and other base fields
        // are left out.
        return "GroupContact{" +
                "desc='" + desc + '\'' +
                ", sourceType=" + sourceType +
                ", groupType=" + groupType +
                ", groupUpdated=" + groupUpdated +
                ", isGroupPublic=" + isGroupPublic +
                ", applierNum=" + applierNum +
                ", loginUserStatus=" + loginUserStatus +
                ", ownerId='" + ownerId + '\'' +
                ", normalIdListStr='" + normalIdListStr + '\'' +
                ", adminIdListStr='" + adminIdListStr + '\'' +
                ", extJson='" + extJson + '\'' +
                ", normalIdList=" + normalIdList +
                ", adminIdList=" + adminIdList +
                ", groupTagList=" + groupTagList +
                '}';
    }
}
