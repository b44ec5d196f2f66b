/*
 * System-wide values: package and service action names, minimum web image size, the recording and
 * heartbeat limits, the default image extension, connection names and a pair of marker strings.
 */
package com.brivazo.im.config;

public class SysConstant {

	public static final String APPLICATION_PACKAGE_NAME = "com.brivazo.im";

	public static final String START_SERVICE_ACTION = "com.mougjie.im.startService";

	public static final int WEB_IMAGE_MIN_WIDTH = 160;
	public static final int WEB_IMAGE_MIN_HEIGHT = 160;

	/**
	 * A float with the value 60.0.
	 */
	public static final float MAX_SOUND_RECORD_TIME = 60.0f;

	/**
	 * An int with the value 60.
	 */
	public static final int MAX_HEART_BEAT_TIME = 60;
	public static final String DEFAULT_IMAGE_FORMAT = ".jpg";

	public static final String CONNECT_LOGIN_SERVER = "LOGIN_SERVER_CONNECTION";
	public static final String CONNECT_MSG_SERVER = "MSG_SERVER_CONNECTION";
	/**
	 * Paired with MESSAGE_IMAGE_LINK_END: the two marker strings are used together as a start and
	 * end pair.
	 */
	public static final String MESSAGE_IMAGE_LINK_START = "&$#@~^@[{:";
	public static final String MESSAGE_IMAGE_LINK_END = ":}]&$~@#@";
}
