/*
 * Integer constants for the connection layer: a site code and three user status values.
 */
package com.brivazo.imbase.conn;

/**
 * 消息连接层常量类
 */

public class ConnConstant {
	public static final int BRIVAZO_SITE   = 8;
	/** 在线*/
	public static final int USER_STATUS_ON_LINE = 1;
	/** 离线*/
	public static final int USER_STATUS_OFF_LINE = 2;
    
	public static final int USER_STATUS_LEAVE = 3;
}
