/*
 * Message subtype carrying a JSON type number, a group id and a group name alongside the copied
 * base fields. The three extra fields are package-visible and start unset.
 */
package com.brivazo.im.entity;

public class JoinGroupMessage extends BaseMessage {

	int jsonType;
	String groupId;
	String groupName;
	
	/**
	 * This is the only constructor, so each instance starts from an existing message. The extra
	 * fields must be filled with setters afterwards.
	 */
	public JoinGroupMessage(BaseMessage baseInfo){
		setSession(baseInfo.getSession());
        setMsgFromId(baseInfo.getMsgFromId());
        setMsgType(baseInfo.getMsgType());
        setMsgContent(baseInfo.getMsgContent());
        setMsgLoadState(baseInfo.getMsgLoadState());
        setMsgId(baseInfo.getMsgId());
        setMsgTargetId(baseInfo.getMsgTargetId());
        setDisplayType(baseInfo.getDisplayType());
        setMsgDetailInfo(baseInfo.getMsgDetailInfo());
        setCreatedTime(baseInfo.getCreatedTime());
	}

	public int getJsonType() {
		return jsonType;
	}

	public void setJsonType(int jsonType) {
		this.jsonType = jsonType;
	}

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}
	
}
