package com.brivazo.widget;

public final class R {
	public static final class string{
		public static final int app_name=0x7f080021;
	}
	public static final class layout{
		public static final int switch_button_example=0x7f040115;
		public static final int test=0x7f040116;
        public static final int auto_complete_list_item=0x7f040026;
	}
	public static final class drawable{
		public static final int cursor=0x7f020072;
		public static final int switch_button_shadow=0x7f020205;
        public static final int login_auto_dropdown_background = 0x7f0200ea;
    }
	public static final class id{
		public static final int OFF=0x7f0f007b;
		public static final int ON=0x7f0f007c;
		public static final int text=0x7f0f010b;
        public static final int text_view = 0x7f0f00f1;
    }
	public static final class attr{
		public static final int columnIndex=0x7f010150;
		public static final int columnSpec=0x7f01014e;
		public static final int cursor=0x7f010226;
		public static final int cursorTouchExtend=0x7f01022c;
		public static final int dglColumnCount=0x7f010152;
		public static final int dglRowCount=0x7f010151;
		public static final int itemSpaceHorizontal=0x7f010153;
		public static final int itemSpaceVertical=0x7f010154;
		public static final int item_bottom_margin=0x7f01016e;
		public static final int item_left_margin=0x7f01016b;
		public static final int item_right_margin=0x7f01016d;
		public static final int item_top_margin=0x7f01016c;
		public static final int moveDuration=0x7f010229;
		public static final int rowIndex=0x7f01014f;
		public static final int rowSpec=0x7f01014d;
		public static final int row_count_limited=0x7f01016f;
		public static final int selectedBG=0x7f010227;
		public static final int shadow=0x7f010231;
		public static final int shadowExtend=0x7f01022e;
		public static final int shadowXDiff=0x7f01022f;
		public static final int shadowYDiff=0x7f010230;
		public static final int status=0x7f01022d;
		public static final int trackPadding=0x7f01022b;
		public static final int trackWidth=0x7f01022a;
		public static final int unselectedBG=0x7f010228;
	}
	public static final class styleable{
		public static final int DolphinGridLayout_columnIndex=0x00000003;
		public static final int DolphinGridLayout_columnSpec=0x00000001;
		public static final int DolphinGridLayout_dglColumnCount=0x00000005;
		public static final int DolphinGridLayout_dglRowCount=0x00000004;
		public static final int DolphinGridLayout_itemSpaceHorizontal=0x00000006;
		public static final int DolphinGridLayout_itemSpaceVertical=0x00000007;
		public static final int DolphinGridLayout_rowIndex=0x00000002;
		public static final int DolphinGridLayout_rowSpec=0x00000000;
		public static final int[] DolphinGridLayout={0x7f01014d,0x7f01014e,0x7f01014f,0x7f010150,0x7f010151,
				0x7f010152,0x7f010153,0x7f010154};

		public static final int HorizontalScattered_item_bottom_margin=0x00000003;
		public static final int HorizontalScattered_item_left_margin=0x00000000;
		public static final int HorizontalScattered_item_right_margin=0x00000002;
		public static final int HorizontalScattered_item_top_margin=0x00000001;
		public static final int HorizontalScattered_row_count_limited=0x00000004;
		public static final int[] HorizontalScattered={0x7f01016b,0x7f01016c,0x7f01016d,0x7f01016e,0x7f01016f};

		public static final int SwitchButton_cursor=0x00000000;
		public static final int SwitchButton_cursorTouchExtend=0x00000006;
		public static final int SwitchButton_moveDuration=0x00000003;
		public static final int SwitchButton_selectedBG=0x00000001;
		public static final int SwitchButton_shadow=0x0000000b;
		public static final int SwitchButton_shadowExtend=0x00000008;
		public static final int SwitchButton_shadowXDiff=0x00000009;
		public static final int SwitchButton_shadowYDiff=0x0000000a;
		public static final int SwitchButton_status=0x00000007;
		public static final int SwitchButton_trackPadding=0x00000005;
		public static final int SwitchButton_trackWidth=0x00000004;
		public static final int SwitchButton_unselectedBG=0x00000002;
		public static final int[] SwitchButton={0x7f010226,0x7f010227,0x7f010228,0x7f010229,
				0x7f01022a,0x7f01022b,0x7f01022c,0x7f01022d,
				0x7f01022e,0x7f01022f,0x7f010230,0x7f010231};

	}
}
