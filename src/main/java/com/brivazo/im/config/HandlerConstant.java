/*
 * Integer message codes, grouped into nested classes by area: audio playback and recording, login,
 * common screen actions, chat scrolling, and contact dialog operations.
 */
package com.brivazo.im.config;

public final class HandlerConstant {

	public static final class Audio {
		public static final int STOP_PLAY = 10;
		public static final int RECEIVE_VOLUME = 30;
		public static final int RECORD_FINISH = 31;
	}

	public static final class Login {
		public static final int HANDLER_LOGIN_MSG_SERVER = 1;
	}

	public static final class PublicAct {
		/**
		 * All codes in this file are distinct (1, 10, 30, 31, 999 to 1001 and 1006 to 1010), so
		 * one receiver can tell apart codes from different groups.
		 */
		public static final int REFRESH_VIEW = 999;
		public static final int HIDE_PROGRESS = 1000;
		public static final int SHOW_PROGRESS = 1001;
	}

	public static final class ChatAct {
		public static final int SCROLL_TO_BOTTOM = 1006;
	}
	
	public static final class ContactDialogOperType {
		public static final int FORBIDDEN_USER = 1007;
		public static final int FORBIDDEN_GROUP = 1008;
		public static final int DELETE_USER = 1009;
		public static final int QUIT_GROUP = 1010;
	}
}
