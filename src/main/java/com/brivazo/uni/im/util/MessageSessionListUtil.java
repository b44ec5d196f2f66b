/*
 * Builds the rows of the IM session list from IMSessionManager's recent sessions. The constructor
 * and getAndRefreshMessageInfoList rebuild messageInfoList in place. Sessions whose last message
 * is EMPTY or UNSUPPORT are dropped; the rest become MessageSessionShowData with the contact's
 * name and avatar, a preview string and a date. A customer-service row built from the
 * BrokerInfoData cached in RamCache is always put first. getMessageInfoList returns the same list
 * object without rebuilding it.
 */
package com.brivazo.uni.im.util;

import android.content.Context;

import com.brivazo.imsdk.callback.IMCallBack;
import com.brivazo.imsdk.data.entity.SessionInfo;
import com.brivazo.imsdk.data.entity.UserContact;
import com.brivazo.imsdk.data.support.MessageType;
import com.brivazo.imsdk.manager.IMSessionManager;
import com.brivazo.imsdk.manager.IMUserManager;
import com.brivazo.uni.base.utils.RamCache;
import com.brivazo.uni.base.utils.ServerTimeUtil;
import com.brivazo.uni.base.utils.StringUtil;
import com.brivazo.uni.base.utils.ToolUtil;
import com.brivazo.uni.im.R;
import com.brivazo.uni.im.data.MessageSessionShowData;
import com.brivazo.uni.user.data.profile.BrokerInfoData;

import java.util.ArrayList;

/**
 * 负责将 SessionInfo 转换成 MessageInfo 来使用；
 *
 */
public class MessageSessionListUtil {
	/**
	 * 设置cache中用来获取customerService数据的key
	 */
	public final static String CUSTOMER_SERVICE_DATA_KEY_IN_CACHE_MANAGER = "custom_service_data_key_in_cache_manager";
	
	private Context context = null;
	private ArrayList<MessageSessionShowData> messageInfoList = new ArrayList<MessageSessionShowData>();
	
	public ArrayList<MessageSessionShowData> getMessageInfoList() {
		return messageInfoList;
	}
	
	/**
	 * The same list instance is cleared and refilled, so references obtained earlier see the new
	 * contents.
	 */
	public ArrayList<MessageSessionShowData> getAndRefreshMessageInfoList() {
		ArrayList<SessionInfo> recentList = (ArrayList<SessionInfo>) IMSessionManager
				.getInstance().getRecentList();
		sessionFilter(recentList);
		return messageInfoList;
	}

	public MessageSessionListUtil(Context context){
		
		this.context = context;
		
		ArrayList<SessionInfo> recentList = (ArrayList<SessionInfo>) IMSessionManager.getInstance().getRecentList();
		sessionFilter(recentList);
	}
	
	/**
	 * The callbacks do nothing and this list is not rebuilt here. Sessions loaded by this call
	 * appear only after a later getAndRefreshMessageInfoList.
	 */
	public void refreshMessageInfoListByNet() {

		IMSessionManager.getInstance().loadRecentList(new IMCallBack() {
			@Override
			public void onSuccess() {
				// do nothing
			}

			@Override
			public void onFailure(int i, String s) {
				// do nothing ,
				// when disconnected or other failure
			}
		});
	}
	
	/**
	 * 一些需要被特殊处理的session过滤
	 */
	private void sessionFilter(ArrayList<SessionInfo>recentList) {
		// 清空  防止重复添加
		messageInfoList.clear();
		
		ArrayList<SessionInfo> sessionList = (ArrayList<SessionInfo>) IMSessionManager.getInstance().getRecentList();
		
		MessageSessionShowData customData = null;
		BrokerInfoData brokerInfoData = getBrokerInfoData();
		
		for (int i = 0; i < sessionList.size(); i++) {
			SessionInfo sessionInfo = sessionList.get(i);
			//filter empty or unsupport msg
			if(isWillBeFilteredOut(sessionInfo)){
				continue;
			}
			MessageSessionShowData data = loadMessageSessionShowData(sessionInfo);
			
			// A session whose target id equals the cached broker's user id becomes the
			// customer-service entry. If several sessions match, the last one in the loop wins.
			if(sessionInfo.getTargetId().equals(brokerInfoData.getUserId())){
				customData = data;
			}
			
			messageInfoList.add(data);
		}
		
		// Makes sure index 0 holds a customer-service entry, whether or not a matching session
		// exists. It carries the cached broker's name, avatar, identity, user id and link; a
		// matching session keeps its date, unread count, content and session id.
		if(customData==null){
			MessageSessionShowData data = loadNewMessageSessionShowData();
			messageInfoList.add(0, data);
		}else{
			// 重排后这样处理
			messageInfoList.remove(customData);
			customData.setName(brokerInfoData.getUname());
			customData.setAvatar(brokerInfoData.getAvatar());
			customData.setIdentity(brokerInfoData.getIdentity());
			customData.setLink(brokerInfoData.getLink());
			messageInfoList.add(0, customData);
		}
	}
	
	private MessageSessionShowData loadNewMessageSessionShowData(){
		MessageSessionShowData obj = new MessageSessionShowData();
		BrokerInfoData brokerInfoData = getBrokerInfoData();
		obj.setName(brokerInfoData.getUname());
		obj.setAvatar(brokerInfoData.getAvatar());
		obj.setIdentity(brokerInfoData.getIdentity());
		obj.setUserId(brokerInfoData.getUserId());
		obj.setLink(brokerInfoData.getLink());
		return obj;
	}
	

	/**
	 * Name and avatar come from the contact, or are empty strings when no contact is found.
	 * Identity is always 0. Server time is passed in seconds: for example, 5,000 ms becomes 5.
	 */
	private MessageSessionShowData loadMessageSessionShowData(SessionInfo sessionInfo){
		MessageSessionShowData showData = new MessageSessionShowData();
		String userName = "";
		String avatar = "";
		UserContact contact = IMUserManager.getInstance().findContact(sessionInfo.getTargetId());
		if((contact)!=null){
			userName = StringUtil.getNonNullString(contact.getName());
			avatar = StringUtil.getNonNullString(contact.getAvatar());
		}
		
		String msg = messageContent(sessionInfo);
		
		String date= ToolUtil.getLongTime2DateDesc(sessionInfo.getUpdateTime(), ((ServerTimeUtil.currentServerTime() / 1000)), true);
		showData.setUserId(sessionInfo.getTargetId());
		showData.setSessionId(sessionInfo.getSessionId());
		showData.setDate(date);
		showData.setUnreadCount(sessionInfo.getUnReadCnt());
		showData.setAvatar(avatar);
		showData.setContent(msg);
		showData.setName(userName);
		showData.setIdentity(0);
		return showData;
	}
	/**
	 * 获取消息内容
	@return string
	 */
	private String messageContent(SessionInfo sessionInfo){
		String msg = "";
		MessageType msgType = getSessionType(sessionInfo);
		// TEXT sessions show the last message's overview text. For JSON cards the code maps "102"
		// to the announce label, "101" to order and "100" to star. Any other card code or message
		// type gives an empty string.
		switch (msgType) {
			case TEXT:
				msg =  StringUtil.getNonNullString(sessionInfo.getLastMsgOverViewText());
				break;
			case JSON:
				String sessionType = IMParserUtil.parseCardMsgType(sessionInfo.getLastMsg());
				if(sessionType.equals("102")) {
					msg = context.getString(R.string.u_im_im_msg_announce);
				}else if(sessionType.equals("101")) {
					msg = context.getString(R.string.u_im_im_msg_order);
				}else if(sessionType.equals("100")) {
					msg =  context.getString(R.string.u_im_im_msg_star);
				}
				break;
			default:
				break;
		}
		
		return msg;
	}

	private BrokerInfoData getBrokerInfoData(){
		BrokerInfoData brokerInfoData = new BrokerInfoData();
		// If nothing is cached under the key, or the object there is not a BrokerInfoData, a new
		// empty BrokerInfoData is returned. The customer-service row is then still built from its
		// default values.
		Object object = RamCache.getInstance().getData(CUSTOMER_SERVICE_DATA_KEY_IN_CACHE_MANAGER);
		if(object!=null&&object instanceof BrokerInfoData){
			brokerInfoData = (BrokerInfoData)object;
		}
		return brokerInfoData;
	}
	
	private MessageType getSessionType(SessionInfo sessionInfo) {
		return MessageType.valueOfNet(sessionInfo.getLastMsgType());
	}
	private boolean isWillBeFilteredOut(SessionInfo sessionInfo) {
		MessageType newType = getSessionType(sessionInfo);
		// Only these two types are dropped; every other type, including ones messageContent has no
		// text for, stays in the list.
		if(MessageType.EMPTY == newType || MessageType.UNSUPPORT == newType){
			return true;
		}else{
			return false;
		}
		
	}
}
