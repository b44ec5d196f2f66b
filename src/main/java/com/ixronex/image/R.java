package com.ixronex.image;

import com.brivazo.hotpatch.BreakPreverified;

/**
 * Resource ids for com.ixronex.image.
 */
public final class R {
	
	public R() {
		if (Boolean.FALSE) {
			try {
				Class<BreakPreverified> c = BreakPreverified.class;
			} catch (Throwable e) {}
		}
	}

	/**
	 * Attribute resource reference for com.ixronex.image. 
	 * Package: {@link com.ixronex.image}
	 * Resource type: attr
	 */
	public static final class attr {
		
		public attr() {
			if (Boolean.FALSE) {
				try {
					Class<BreakPreverified> c = BreakPreverified.class;
				} catch (Throwable e) {}
			}
		}

		public static final int cover = 0x7f010288;
		public static final int mgjToastStyle = 0x7f0101bb;
	}

	/**
	 * Drawable resource reference for com.ixronex.image. 
	 * Package: {@link com.ixronex.image}
	 * Resource type: drawable
	 */
	public static final class drawable {
		
		public drawable() {
			if (Boolean.FALSE) {
				try {
					Class<BreakPreverified> c = BreakPreverified.class;
				} catch (Throwable e) {}
			}
		}

		public static final int toast_bg = 0x7f020207;
	}

	/**
	 * Mipmap resource reference for com.ixronex.image. 
	 * Package: {@link com.ixronex.image}
	 * Resource type: mipmap
	 */
	public static final class mipmap {
		
		public mipmap() {
			if (Boolean.FALSE) {
				try {
					Class<BreakPreverified> c = BreakPreverified.class;
				} catch (Throwable e) {}
			}
		}

		public static final int error = 0x7f030002;
		public static final int mark = 0x7f030004;
		public static final int right = 0x7f03000a;
		public static final int watermark_big = 0x7f03000c;
		public static final int watermark_small = 0x7f03000d;
	}

	/**
	 * String resource reference for com.ixronex.image. 
	 * Package: {@link com.ixronex.image}
	 * Resource type: string
	 */
	public static final class string {
		
		public string() {
			if (Boolean.FALSE) {
				try {
					Class<BreakPreverified> c = BreakPreverified.class;
				} catch (Throwable e) {}
			}
		}

		public static final int app_name = 0x7f080021;
	}

	/**
	 * Style resource reference for com.ixronex.image. 
	 * Package: {@link com.ixronex.image}
	 * Resource type: style
	 */
	public static final class style {
		
		public style() {
			if (Boolean.FALSE) {
				try {
					Class<BreakPreverified> c = BreakPreverified.class;
				} catch (Throwable e) {}
			}
		}

		public static final int MGJToastStyleDefault = 0x7f0b010d;
		public static final int MGJToastThemeDefault = 0x7f0b010e;
	}

	/**
	 * Styleable resource reference for com.ixronex.image. 
	 * Package: {@link com.ixronex.image}
	 * Resource type: styleable
	 */
	public static final class styleable {
		
		public styleable() {
			if (Boolean.FALSE) {
				try {
					Class<BreakPreverified> c = BreakPreverified.class;
				} catch (Throwable e) {}
			}
		}

		public static final int[] MGJToastStyle = {
			0x01010002, 0x01010095, 0x01010098, 0x010100d4
		};
		public static final int MGJToastStyle_android_background = 3;
		public static final int MGJToastStyle_android_icon = 0;
		public static final int MGJToastStyle_android_textColor = 2;
		public static final int MGJToastStyle_android_textSize = 1;
		public static final int[] MGJToastTheme = {
			0x7f0101bb
		};
		public static final int MGJToastTheme_mgjToastStyle = 0;
		public static final int[] WebImageViewWithCover = {
			0x7f010288
		};
		public static final int WebImageViewWithCover_cover = 0;
	}
}
