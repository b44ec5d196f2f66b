/*
 * Message entity holding a tip text to show in a conversation; the constructor fixes its message
 * type and getDisplayType reports a custom sensitive-tip display type.
 */
package com.brivazo.uni.im.data.entity;

import com.brivazo.imsdk.data.entity.IMMessageEntity;
import com.brivazo.uni.base.utils.StringUtil;
import com.brivazo.uni.im.config.SysConstant;

/**
 * @Description 会话要展示的提示类型 msgType=9
 */
public class SensitiveTipMessageEntity extends IMMessageEntity{
	
	private String tips;	//提示语
	
	public SensitiveTipMessageEntity() {
		super();
		msgType = 9;
	}
	
	public void setTips(String tips) {
		this.tips = tips;
	}
	
	public String getTips() {
		// Passes the field through StringUtil.getNonNullString instead of returning it directly.
		return StringUtil.getNonNullString(tips);
	}
	
	@Override
	public int getDisplayType() {
		return SysConstant.MessageType.CUSTOM_MSG_TYPE_SENSITIVE;
	}
}
