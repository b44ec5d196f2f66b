package com.brivazo.configcenter;

public final class R {
	public R() {
	}

	public static final class attr {
		public static final int mgjToastStyle = 2130772411;
	}

	public static final class drawable {
		public static final int toast_bg = 2130838023;
	}

	public static final class mipmap {
		public static final int error = 2130903042;
		public static final int ic_launcher = 2130903043;
		public static final int mark = 2130903044;
		public static final int right = 2130903050;
	}

	public static final class string {
		public static final int action_settings = 2131230876;
		public static final int app_name = 2131230753;
		public static final int hello_world = 2131231190;
		public static final int net_err = 2131231431;
		public static final int net_err_xd = 2131231432;
		public static final int server_err = 2131231880;
		public static final int token_err = 2131232000;
	}

	public static final class style {
		public static final int MGJToastStyleDefault = 2131427597;
		public static final int MGJToastThemeDefault = 2131427598;
	}

	public static final class styleable {
		public static final int[] MGJToastStyle = new int[] { 16842754, 16842901, 16842904, 16842964 };
		public static final int MGJToastStyle_android_background = 3;
		public static final int MGJToastStyle_android_icon = 0;
		public static final int MGJToastStyle_android_textColor = 2;
		public static final int MGJToastStyle_android_textSize = 1;
		public static final int[] MGJToastTheme = new int[] { 2130772411 };
		public static final int MGJToastTheme_mgjToastStyle = 0;
	}
}
