/*
 * Serializable chat message carrying ids, type, load state, text and a detail payload; the typed
 * message classes copy it field by field. The session key is recomputed on each getSession call:
 * group types build it from the target group id, and other types from the sender and target users.
 * The detail payload is fetched through the database helper when empty. Lookups that throw make
 * these getters return null instead of passing the exception on.
 */
package com.brivazo.im.entity;

import android.text.TextUtils;

import com.brivazo.im.data.DataModel;
import com.brivazo.im.utils.DBUtil;
import com.brivazo.im.utils.SessionUtil;

import java.io.Serializable;

public class BaseMessage implements Serializable{
	private static final long serialVersionUID = 1L;

	/**
	 * Overwritten by each successful getSession call, so a value from setSession lasts only until
	 * the next read.
	 */
	private String session;		// 表示不同的会话界面
	private long createdTime = 0;
	private int msgId = -1;			// 消息ID
    private String msgFromId = "";	// 消息的来自ID
    private String msgTargetId = "";	// 消息的发送目的ID
    private int msgType = 1;	    // 消息类型
    private int msgLoadState;	// 消息加载状态
    private String msgContent = ""; // 表示实际的文本内容
    private int displayType = 1;

    private String msgDetailInfo;   // 表示除了文本内容外,消息对应的实际内容，如语言对应的数据，图片对应的图片信息等

    public BaseMessage() {
    }
    
    /**
     * Builds a copy through getters, so the copy's session and detail come from the source's
     * recomputation and database lookup, not from its raw fields.
     */
    public BaseMessage(BaseMessage baseInfo){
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

    /**
     * Prints only the content, detail and display type.
     */
    public String toString() {
        return "BaseMessage{"
        		+ " msgContent="+msgContent+","
                + " msgDetailInfo='" + msgDetailInfo + ","
                + " displayType=" + displayType
                + " }";
    }

    /**
     * 群消息按群id生成session，单聊按收发双方生成session
     *
     * @return session，出错时为null
     */
    public String getSession() {
    	try {
    		// Group branch: msgTargetId must parse as an int. "1024" works, while "abc" throws and
    		// the method returns null.
    		if(isGroupMessage()){
        		session = SessionUtil.getSessionByGroupId(Integer.valueOf(msgTargetId));
        	} else {
        		BaseUser fromBaseUser = DataModel.getInstance().getUser(msgFromId);
        		BaseUser toBaseUser = DataModel.getInstance().getUser(msgTargetId);
        		// Users that DataModel doesn't return are replaced by a CommonUser holding just
        		// the id, so a session can still be built.
        		if(fromBaseUser == null){
        			fromBaseUser = new CommonUser(msgFromId);
        		}
        		if(toBaseUser == null){
        			toBaseUser = new CommonUser(msgTargetId);
        		}
        		session = SessionUtil.getSession(fromBaseUser, toBaseUser);
        	}
		} catch (Exception e) {
			return null;
		}
        return session;
    }
    
    public void setSession(String session){
    	this.session = session;
    }
    
    public int getMsgId() {
        return msgId;
    }

    public void setMsgId(int msgId) {
        this.msgId = msgId;
    }

    public String getMsgDetailInfo() {
    	try {
    		// The helper's return value is not used; the method returns whatever msgDetailInfo
    		// holds after the call.
    		if(TextUtils.isEmpty(msgDetailInfo)){
           	 DBUtil.getDetailInfoFromMessage(this);
           }
		} catch (Exception e) {
			return null;
		}
        return msgDetailInfo;
    }

    public void setMsgDetailInfo(String msgDetailInfo) {
        this.msgDetailInfo = msgDetailInfo;
    }

    public int getDisplayType() {
        return displayType;
    }

    public void setDisplayType(int displayType) {
        this.displayType = displayType;
    }

    public String getMsgTargetId() {
        return msgTargetId;
    }

    public void setMsgTargetId(String msgTargetId) {
        this.msgTargetId = msgTargetId;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public int getMsgLoadState() {
        return msgLoadState;
    }

    public void setMsgLoadState(int msgLoadState) {
        this.msgLoadState = msgLoadState;
    }

    public String getMsgFromId() {
        return msgFromId;
    }

    public void setMsgFromId(String msgFromId) {
        this.msgFromId = msgFromId;
    }

    public String getMsgContent() {
        return msgContent;
    }

    public void setMsgContent(String msgContent) {
        this.msgContent = msgContent;
    }

    public long getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(long createdTime) {
        this.createdTime = createdTime;
    }
    
    /** 是否是群消息 */
    public boolean isGroupMessage(){
    	// Types 81 to 83 are the only group types, and this check decides which branch getSession
    	// takes.
    	return (msgType == 81 || msgType == 82
    			|| msgType == 83);
    }
}
