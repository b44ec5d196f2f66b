package com.brivazo.mgdialog;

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

		public static final int[] MGJDialog = {
				0x1010054, 0x7f0101b2, 0x7f0101b3, 0x7f0101b4, 0x7f0101b5
		};

		public static final int MGJDialogButton_android_textSize = 0;

		public static final int[] MGJDialogButton = {
				0x1010095, 0x7f0101b6, 0x7f0101b7, 0x7f0101b8,
				0x7f0101b9
		};

		public static final int MGJDialogButton_dialogNegativeBg = 3;

		public static final int MGJDialogButton_dialogNegativeTextColor = 1;

		public static final int MGJDialogButton_dialogPositiveBg = 4;

		public static final int MGJDialogButton_dialogPositiveTextColor = 2;

		public static final int MGJDialog_android_windowBackground = 0;

		public static final int MGJDialogStyle_mgjDialogStyle = 0;

		public static final int MGJDialogEditText_android_background = 3;

		public static final int MGJDialogEditText_android_textColor = 1;

		public static final int MGJDialogEditText_android_textColorHint = 2;

		public static final int MGJDialogEditText_android_textCursorDrawable = 4;

		public static final int MGJDialogEditText_android_textSize = 0;

		public static final int[] MGJDialogEditText = {
				0x1010095, 0x1010098, 0x101009a, 0x10100d4, 0x1010362
		};

		public static final int[] MGJDialogStyle = {
			0x7f0101ba
		};

		public static final int MGJDialogTextBody_android_paddingBottom = 5;

		public static final int MGJDialogTextBody_android_paddingLeft = 2;

		public static final int MGJDialogTextBody_android_paddingRight = 4;

		public static final int MGJDialogTextBody_android_paddingTop = 3;

		public static final int MGJDialogTextBody_android_textColor = 1;

		public static final int MGJDialogTextBody_android_textSize = 0;

		public static final int[] MGJDialogTextBody = {
				0x1010095, 0x1010098, 0x10100d6, 0x10100d7, 0x10100d8,
				0x10100d9
		};

		public static final int MGJDialogTitle_android_paddingBottom = 5;

		public static final int MGJDialogTitle_android_paddingLeft = 2;

		public static final int MGJDialogTitle_android_paddingRight = 4;

		public static final int MGJDialogTitle_android_paddingTop = 3;

		public static final int MGJDialogTitle_android_textColor = 1;

		public static final int MGJDialogTitle_android_textSize = 0;

		public static final int[] MGJDialogTitle = {
				0x1010095, 0x1010098, 0x10100d6, 0x10100d7, 0x10100d8,
				0x10100d9
		};

		public static final int MGJDialog_dialogButtonStyle = 3;

		public static final int MGJDialog_dialogEditTextStyle = 4;

		public static final int MGJDialog_dialogTextBodyStyle = 2;

		public static final int MGJDialog_dialogTitleStyle = 1;
	}

	public static final class style {
		public style() {
			if (Boolean.FALSE) {
				Class clazz = BreakPreverified.class;
			}
		}

		public static final int MGJDialogButton = 0x7f0b0103;

		public static final int MGJDialogDefault = 0x7f0b0104;

		public static final int MGJDialogEditText = 0x7f0b0105;

		public static final int MGJDialogText = 0x7f0b0107;

		public static final int MGJDialogText_Body = 0x7f0b0108;

		public static final int MGJDialogText_Title = 0x7f0b0109;
	}

	public static final class layout {
		public layout() {
			if (Boolean.FALSE) {
				Class clazz = BreakPreverified.class;
			}
		}

		public static final int view_dialog = 0x7f040302;

		public static final int view_dialog_edit = 0x7f040303;
	}

	public static final class id {
		public id() {
			if (Boolean.FALSE) {
				Class clazz = BreakPreverified.class;
			}
		}

		public static final int content = 0x7f0f0b71;

		public static final int dialog_edit = 0x7f0f0b74;

		public static final int negativeButton = 0x7f0f0b72;

		public static final int positiveButton = 0x7f0f0b73;

		public static final int subTitle = 0x7f0f0b70;

		public static final int title = 0x7f0f00a5;
	}

	public static final class drawable {
		public drawable() {
			if (Boolean.FALSE) {
				Class clazz = BreakPreverified.class;
			}
		}

		public static final int dialog_bg = 0x7f020078;

		public static final int dialog_btn_bg = 0x7f020079;

		public static final int dialog_divider_vertical = 0x7f02007a;

		public static final int dialog_edit_bg = 0x7f02007b;

		public static final int dialog_edit_cursor = 0x7f02007c;
	}

	public static final class color {
		public color() {
			if (Boolean.FALSE) {
				Class clazz = BreakPreverified.class;
			}
		}

		public static final int color_cccccc = 0x7f0e003c;

		public static final int color_f1f1f1 = 0x7f0e004b;

		public static final int dialog_negative_text_color = 0x7f0e025e;

		public static final int dialog_positive_text_color = 0x7f0e025f;

		public static final int transparent = 0x7f0e0189;
	}

	public static final class attr {
		public attr() {
			if (Boolean.FALSE) {
				Class clazz = BreakPreverified.class;
			}
		}

		public static final int dialogButtonStyle = 0x7f0101b4;

		public static final int dialogEditTextStyle = 0x7f0101b5;

		public static final int dialogNegativeBg = 0x7f0101b8;

		public static final int dialogNegativeTextColor = 0x7f0101b6;

		public static final int dialogPositiveBg = 0x7f0101b9;

		public static final int dialogPositiveTextColor = 0x7f0101b7;

		public static final int dialogTextBodyStyle = 0x7f0101b3;

		public static final int dialogTitleStyle = 0x7f0101b2;

		public static final int mgjDialogStyle = 0x7f0101ba;
	}
}
