package com.brivazo.mgautoscroll;

import com.brivazo.hotpatch.BreakPreverified;

public final class R {
	public R() {
		if (Boolean.FALSE) {
			Class clazz = BreakPreverified.class;
		}
	}

	public static final class styleable {
		public styleable() {
			if (Boolean.FALSE) {
				Class clazz = BreakPreverified.class;
			}
		}

		public static final int[] MGAutoScroll = {
				0x7f0101a6, 0x7f0101a7, 0x7f0101a8, 0x7f0101a9,
				0x7f0101aa, 0x7f0101ab, 0x7f0101ac, 0x7f0101ad,
				0x7f0101ae
		};

		public static final int MGAutoScroll_AS_enableAutoScroll = 8;

		public static final int MGAutoScroll_AS_indicatorDrawable = 1;

		public static final int MGAutoScroll_AS_indicatorEnable = 0;

		public static final int MGAutoScroll_AS_indicatorGravity = 7;

		public static final int MGAutoScroll_AS_indicatorLayoutBG = 2;

		public static final int MGAutoScroll_AS_indicatorLayoutHMargin = 3;

		public static final int MGAutoScroll_AS_indicatorLayoutVMargin = 4;

		public static final int MGAutoScroll_AS_indicatorPadding = 5;

		public static final int MGAutoScroll_AS_loopEnable = 6;

		public static final int[] WebImageViewWithCover = {
			0x7f010288
		};

		public static final int WebImageViewWithCover_cover = 0;
	}

	public static final class string {
		public string() {
			if (Boolean.FALSE) {
				Class clazz = BreakPreverified.class;
			}
		}

		public static final int app_name = 0x7f080021;
	}

	public static final class layout {
		public layout() { 
			if (Boolean.FALSE) {
				Class clazz = BreakPreverified.class;
			}
		}

		public static final int view_autoscroll_indicator_layout = 0x7f0402fe;
	}

	public static final class id {
		public id() {
			if (Boolean.FALSE) {
				Class clazz = BreakPreverified.class;
			}
		}

		public static final int center = 0x7f0f0039;

		public static final int left = 0x7f0f003e;

		public static final int right = 0x7f0f003f;
	}

	public static final class attr {
		public attr() {
			if (Boolean.FALSE) {
				Class clazz = BreakPreverified.class;
			}
		}

		public static final int AS_enableAutoScroll = 0x7f0101ae;

		public static final int AS_indicatorDrawable = 0x7f0101a7;

		public static final int AS_indicatorEnable = 0x7f0101a6;

		public static final int AS_indicatorGravity = 0x7f0101ad;

		public static final int AS_indicatorLayoutBG = 0x7f0101a8;

		public static final int AS_indicatorLayoutHMargin = 0x7f0101a9;

		public static final int AS_indicatorLayoutVMargin = 0x7f0101aa;

		public static final int AS_indicatorPadding = 0x7f0101ab;

		public static final int AS_loopEnable = 0x7f0101ac;

		public static final int cover = 0x7f010288;
	}
}
