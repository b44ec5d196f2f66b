/*
 * Message-level constants: connection and load states, display types, JSON subtypes, placeholder
 * preview text for non-text messages, and the history page size.
 */
package com.brivazo.im.config;

public final class MessageConstant {
	public static final class NetState {
		public static final int CONNECTED = 1;
		public static final int DISCONNECTED = 2;
	}

	public static final class LoadState {
		public static final int LOADDING = 1;
		public static final int SUCCESSED = 2;
		public static final int FAILED = 3;
	}

	public static final class SensitiveFace {
		public static final int OTHER = 1;
		public static final int ME = 2;
		public static final int ALL = 3;
	}

	public static final class UnreadEvent {
		/**
		 * Two consecutive hexadecimal codes, RESET being CHANGE + 1.
		 */
		public static final int CHANGE = 0x666888;
		public static final int RESET = 0x666889;
	}

	/**
	 * These values are stored in the messages.display_type column, whose default of 1 is TEXT.
	 */
	public static final class DisplayType {
		public static final int TEXT = 1;
		public static final int AUDIO = 2;
		public static final int IMAGE = 3;
		public static final int SENSITIVE = 4;
		public static final int JOIN_GROUP = 5;
		public static final int JSON = 6;
		public static final int EMOTION = 7;
		public static final int GIF = 8;
	}

	public static final class JsonType {
		public static final int JOIN_GROUP = 1;
	}

	/**
	 * Bracketed Chinese labels for the image, voice, group invitation and card message kinds.
	 */
	public static final class OverviewText {
		public static final String IMAGE = "[ 图片 ]";
		public static final String AUDIO = "[ 语音 ]";
		public static final String JOIN_GROUP = "[ 群邀请 ]";
		public static final String JSON = "[ 卡片消息 ]";
	}

	/**
	 * Rows per history request; with SELECT_CHAT_LIST, page n starts at offset n * 20.
	 */
	public static final int REQUEST_HISTORY_PER_SIZE = 20;
}
