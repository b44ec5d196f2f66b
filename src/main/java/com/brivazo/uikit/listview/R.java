package com.brivazo.uikit.listview;

import com.brivazo.hotpatch.BreakPreverified;

public final class R {
	
	public static final class styleable {
		
		public static final int WebImageViewWithCover[] ={
			0x7f010288
		};
		/**  The cover drawable.
		 */
		public static final int WebImageViewWithCover_cover = 0;
		
		public static final int RecyclerView[] ={
			0x010100c4, 0x7f01020a, 0x7f01020b, 0x7f01020c,
			0x7f01020d
		};
		public static final int RecyclerView_android_orientation = 0;
		/**  Name of the layout manager to use.
		 */
		public static final int RecyclerView_layoutManager = 1;
		public static final int RecyclerView_reverseLayout = 3;
		/**  Number of columns in a grid
		 */
		public static final int RecyclerView_spanCount = 2;
		public static final int RecyclerView_stackFromEnd = 4;
		
		public static final int SwipeMenu[] ={
			0x7f010225
		};
		/**  set anim time.
		 */
		public static final int SwipeMenu_anim_duration = 0;
		
		/**  Refresher attrs; the PullToRefresh_* constants below are indexes into this array.
		 */
		public static final int PullToRefresh[] ={
			0x7f0101f3, 0x7f0101f4, 0x7f0101f5, 0x7f0101f6,
			0x7f0101f7, 0x7f0101f8, 0x7f0101f9, 0x7f0101fa,
			0x7f0101fb, 0x7f0101fc, 0x7f0101fd, 0x7f0101fe,
			0x7f0101ff, 0x7f010200, 0x7f010201, 0x7f010202,
			0x7f010203, 0x7f010204, 0x7f010205
		};
		public static final int PullToRefresh_ptrAdapterViewBackground = 16;
		public static final int PullToRefresh_ptrAnimationStyle = 12;
		public static final int PullToRefresh_ptrDrawable = 6;
		public static final int PullToRefresh_ptrDrawableBottom = 18;
		public static final int PullToRefresh_ptrDrawableEnd = 8;
		public static final int PullToRefresh_ptrDrawableStart = 7;
		public static final int PullToRefresh_ptrDrawableTop = 17;
		public static final int PullToRefresh_ptrHeaderBackground = 1;
		public static final int PullToRefresh_ptrHeaderSubTextColor = 3;
		public static final int PullToRefresh_ptrHeaderTextAppearance = 10;
		public static final int PullToRefresh_ptrHeaderTextColor = 2;
		public static final int PullToRefresh_ptrListViewExtrasEnabled = 14;
		public static final int PullToRefresh_ptrMode = 4;
		public static final int PullToRefresh_ptrOverScroll = 9;
		public static final int PullToRefresh_ptrRefreshableViewBackground = 0;
		public static final int PullToRefresh_ptrRotateDrawableWhilePulling = 15;
		public static final int PullToRefresh_ptrScrollingWhileRefreshingEnabled = 13;
		public static final int PullToRefresh_ptrShowIndicator = 5;
		public static final int PullToRefresh_ptrSubHeaderTextAppearance = 11;
		
		public styleable() {
			if (Boolean.FALSE) {
				try {
					Class<BreakPreverified> c = BreakPreverified.class;
				} catch (Throwable e) {}
			}
		}
	}
	
	public static final class style {
		/**  Base application theme.
		 */
		public static final int AppTheme=0x7f0b0095;
		
		public style() {
			if (Boolean.FALSE) {
				try {
					Class<BreakPreverified> c = BreakPreverified.class;
				} catch (Throwable e) {}
			}
		}
	}
	
	public static final class string {
		/**  empty tips.
		 */
		public static final int empty_otherall=0x7f080186;
		public static final int app_name=0x7f080021;
		public static final int list_footer_end=0x7f080218;
		public static final int list_footer_loading=0x7f080219;
		public static final int no_more=0x7f0802d3;
		/**  text tip for pull to refresh.
		 */
		public static final int pull_to_refresh=0x7f080090;
		/**  text tip for pull to refresh.
		 */
		public static final int pull_to_refresh_from_bottom_pull_label=0x7f080091;
		/**  text tip for pull to refresh.
		 */
		public static final int pull_to_refresh_from_bottom_refreshing_label=0x7f080092;
		/**  text tip for pull to refresh.
		 */
		public static final int pull_to_refresh_from_bottom_release_label=0x7f080093;
		/**  text tip for pull to refresh.
		 */
		public static final int pull_to_refresh_last_refresh=0x7f080094;
		/**  text tip for pull to refresh.
		 */
		public static final int pull_to_refresh_pull_label=0x7f080064;
		/**  text tip for pull to refresh.
		 */
		public static final int pull_to_refresh_refreshing_label=0x7f080065;
		/**  text tip for pull to refresh.
		 */
		public static final int pull_to_refresh_release_label=0x7f080066;
		public static final int pull_up_to_get_more=0x7f08041f;
		public static final int release_to_get_more=0x7f08043c;
		/**  text tip for pull to refresh.
		 */
		public static final int refreshing=0x7f080095;
		/**  text tip for pull to refresh.
		 */
		public static final int release_to_refresh=0x7f080096;
		public static final int last_update=0x7f080215;
		
		public string() {
			if (Boolean.FALSE) {
				try {
					Class<BreakPreverified> c = BreakPreverified.class;
				} catch (Throwable e) {}
			}
		}
	}
	
	public static final class drawable {
		public static final int default_ptr_flip=0x7f020073;
		public static final int default_ptr_rotate=0x7f020074;
		public static final int default_ptr_scale=0x7f020075;
		/**  for dialog btns.
		 */
		public static final int dialog_positive_btn_bg=0x7f02007d;
		public static final int dialog_positive_btn_bg_disabled=0x7f02007e;
		public static final int dialog_positive_btn_bg_normal=0x7f02007f;
		public static final int dialog_positive_btn_bg_pressed=0x7f020080;
		public static final int footer_loading=0x7f02009c;
		public static final int footer_loading_progress=0x7f02009d;
		public static final int indicator_bg_bottom=0x7f0200a7;
		/**  Indicator drawable res.
		 */
		public static final int indicator_bg_top=0x7f0200a8;
		public static final int listview_empty_default_icon=0x7f0200e5;
		public static final int loading_icon=0x7f0200e9;
		public static final int mg_listview_no_more_icon=0x7f020119;
		public static final int mg_no_more_icon=0x7f02011a;
		public static final int mg_pull_to_refresh_indicator=0x7f020135;
		public static final int mg_pull_to_refresh_indicator_bg=0x7f020136;
		public static final int mogu_ptr_reverse00=0x7f020154;
		public static final int mogu_ptr_reverse01=0x7f020155;
		public static final int mogu_ptr_reverse02=0x7f020156;
		public static final int mogu_ptr_reverse03=0x7f020157;
		public static final int mogu_ptr_reverse04=0x7f020158;
		public static final int mogu_ptr_reverse05=0x7f020159;
		public static final int mogu_ptr_reverse06=0x7f02015a;
		public static final int mogu_ptr_reverse07=0x7f02015b;
		public static final int mogu_ptr_reverse08=0x7f02015c;
		public static final int mogu_ptr_reverse09=0x7f02015d;
		public static final int mogu_ptr_reverse10=0x7f02015e;
		public static final int mogu_ptr_reverse11=0x7f02015f;
		public static final int mogu_ptr_reverse12=0x7f020160;
		public static final int mogu_ptr_reverse13=0x7f020161;
		public static final int mogu_ptr_reverse14=0x7f020162;
		public static final int mogu_ptr_reverse15=0x7f020163;
		public static final int mogu_ptr_reverse16=0x7f020164;
		public static final int mogu_ptr_reverse17=0x7f020165;
		public static final int mogu_ptr_reverse18=0x7f020166;
		public static final int mogu_ptr_reverse19=0x7f020167;
		public static final int mogu_ptr_reverse20=0x7f020168;
		public static final int mogu_ptr_reverse21=0x7f020169;
		public static final int mogu_ptr_reverse22=0x7f02016a;
		public static final int mogu_ptr_reverse23=0x7f02016b;
		public static final int mogu_ptr_reverse24=0x7f02016c;
		public static final int pull_to_refresh_indicator_bg=0x7f0201e1;
		public static final int pulltorefresh_arrow=0x7f0201e2;
		public static final int rotate_icon=0x7f0201e3;
		public static final int triangle_indicator=0x7f020208;
		
		public drawable() {
			if (Boolean.FALSE) {
				try {
					Class<BreakPreverified> c = BreakPreverified.class;
				} catch (Throwable e) {}
			}
		}
	}
	
	public static final class layout {
		/**  Main header view.
		 */
		public static final int pull_refersh_layout_head_layout=0x7f0400ee;
		/**  Main header view.
		 */
		public static final int pull_refersh_layout_head_arrow_layout=0x7f0400ed;
		public static final int common_list_footer=0x7f040029;
		public static final int common_list_footer_end=0x7f04002a;
		public static final int common_list_footer_loading=0x7f04002b;
		public static final int empty_ly=0x7f04003a;
		/**  Main header view.
		 */
		public static final int pull_to_refresh_header_circle=0x7f0400f2;
		/**  Main header view.
		 */
		public static final int pull_to_refresh_header_vertical=0x7f0400f6;
		/**  Main header view.
		 */
		public static final int pull_refresh_layout_circle_layout=0x7f0400ef;
		/**  Main header view.
		 */
		public static final int pull_to_refresh_header_frame=0x7f0400f3;
		/**  Main header view.
		 */
		public static final int pull_to_refresh_header_horizontal=0x7f0400f4;
		/**  Main header view.
		 */
		public static final int pull_to_refresh_header_mogu=0x7f0400f5;
		/**  Main header view.
		 */
		public static final int pull_refresh_layout_mogu_layout=0x7f0400f0;
		/**  This scrollView layout wrap scrollview for pull to refresh.
		 */
		public static final int pull_refresh_scroll_view=0x7f0400f1;
		public static final int recycle_list_empty_view=0x7f0400fa;
		public static final int mini_listview_empty_ly=0x7f0400ac;
		public static final int slide_view_merge=0x7f040102;
		/**  Foot view for paging.
		 */
		public static final int ptr_list_foot_layout=0x7f0400ec;
		
		public layout() {
			if (Boolean.FALSE) {
				try {
					Class<BreakPreverified> c = BreakPreverified.class;
				} catch (Throwable e) {}
			}
		}
	}
	
	public static final class id {
		public static final int btn=0x7f0f010c;
		public static final int button_text=0x7f0f037b;
		public static final int content_view=0x7f0f0379;
		public static final int end_viewstub=0x7f0f00fd;
		public static final int disabled=0x7f0f0071;
		public static final int manualOnly=0x7f0f0072;
		public static final int pullDownFromTop=0x7f0f0073;
		public static final int pullFromEnd=0x7f0f0074;
		public static final int pullFromStart=0x7f0f0075;
		public static final int pullUpFromBottom=0x7f0f0076;
		public static final int both=0x7f0f0070;
		public static final int flip=0x7f0f0077;
		public static final int foot_layout_no_more_icon=0x7f0f035a;
		public static final int foot_ly=0x7f0f0366;
		public static final int foot_layout_no_more_ly=0x7f0f035b;
		public static final int foot_layout_no_more_text=0x7f0f0359;
		public static final int foot_layout_progress=0x7f0f035d;
		public static final int foot_layout_text=0x7f0f035c;
		public static final int gridview=0x7f0f0006;
		public static final int loading_view=0x7f0f00fb;
		public static final int brivazo=0x7f0f0078;
		public static final int loading_viewstub=0x7f0f00fc;
		public static final int loading_progress=0x7f0f00fe;
		public static final int loading_text=0x7f0f00ff;
		public static final int scrollview=0x7f0f0012;
		public static final int smContentView=0x7f0f0013;
		public static final int smMenuView=0x7f0f0014;
		public static final int holder=0x7f0f037a;
		public static final int rotate_icon=0x7f0f0364;
		public static final int indicator_view=0x7f0f0363;
		public static final int head_layout_title=0x7f0f0362;
		public static final int head_layout_left_progressbar=0x7f0f0361;
		public static final int head_layout_left_arrow=0x7f0f0360;
		public static final int fl_inner=0x7f0f035f;
		public static final int header_bg_image=0x7f0f035e;
		public static final int head_ly=0x7f0f0365;
		public static final int pull_to_refresh_image=0x7f0f0367;
		public static final int image_lay=0x7f0f0368;
		public static final int pull_to_refresh_progress=0x7f0f0369;
		public static final int text_layout=0x7f0f036a;
		public static final int pull_to_refresh_text=0x7f0f036b;
		public static final int pull_to_refresh_sub_text=0x7f0f036c;
		public static final int wall_progress_ly=0x7f0f0358;
		public static final int icon=0x7f0f00a4;
		public static final int text=0x7f0f010b;
		public static final int rotate=0x7f0f0079;
		public static final int scale=0x7f0f007a;
		public static final int webview=0x7f0f0022;
		public static final int scroll_layout=0x7f0f01a6;
		public static final int item_touch_helper_previous_elevation=0x7f0f000c;
		
		public id() {
			if (Boolean.FALSE) {
				try {
					Class<BreakPreverified> c = BreakPreverified.class;
				} catch (Throwable e) {}
			}
		}
	}
	
	public static final class dimen {
		public static final int head_view_height=0x7f0a009f;
		public static final int need_refresh_delta=0x7f0a00e3;
		public static final int picturewall_head_view_height=0x7f0a00f4;
		public static final int picturewall_refresh_height=0x7f0a00f5;
		public static final int header_footer_left_right_padding=0x7f0a00a0;
		public static final int header_footer_top_bottom_padding=0x7f0a00a1;
		public static final int activity_horizontal_margin=0x7f0a0038;
		public static final int activity_vertical_margin=0x7f0a006d;
		public static final int dp_066=0x7f0a0095;
		public static final int dp_10=0x7f0a0096;
		public static final int dp_14=0x7f0a0097;
		public static final int dp_22=0x7f0a0098;
		public static final int dp_36=0x7f0a0099;
		public static final int dp_4=0x7f0a009a;
		public static final int dp_40=0x7f0a009b;
		public static final int dp_60=0x7f0a009c;
		public static final int dp_72=0x7f0a009d;
		public static final int indicator_corner_radius=0x7f0a00aa;
		public static final int indicator_internal_padding=0x7f0a00ab;
		public static final int indicator_right_padding=0x7f0a00ac;
		public static final int item_touch_helper_max_drag_scroll_per_frame=0x7f0a00ad;
		public static final int sp_12=0x7f0a00fa;
		public static final int sp_14=0x7f0a00fb;
		public static final int sp_16=0x7f0a00fc;
		
		public dimen() {
			if (Boolean.FALSE) {
				try {
					Class<BreakPreverified> c = BreakPreverified.class;
				} catch (Throwable e) {}
			}
		}
	}
	
	/**  colors
	 */
	public static final class color {
		public static final int color_ff=0x7f0e0053;
		public static final int color_00=0x7f0e0021;
		public static final int item_divider_color=0x7f0e009b;
		public static final int colorPrimary=0x7f0e001f;
		public static final int colorPrimaryDark=0x7f0e0020;
		public static final int colorAccent=0x7f0e001e;
		
		public color() {
			if (Boolean.FALSE) {
				try {
					Class<BreakPreverified> c = BreakPreverified.class;
				} catch (Throwable e) {}
			}
		}
	}
	
	/**  Attrs.
	 */
	public static final class attr {
		public static final int ptrRefreshableViewBackground=0x7f0101f3;
		public static final int ptrHeaderBackground=0x7f0101f4;
		public static final int ptrHeaderTextColor=0x7f0101f5;
		public static final int ptrHeaderSubTextColor=0x7f0101f6;
		public static final int ptrMode=0x7f0101f7;
		public static final int ptrShowIndicator=0x7f0101f8;
		public static final int ptrDrawable=0x7f0101f9;
		public static final int ptrDrawableStart=0x7f0101fa;
		public static final int ptrDrawableEnd=0x7f0101fb;
		public static final int ptrOverScroll=0x7f0101fc;
		public static final int ptrHeaderTextAppearance=0x7f0101fd;
		public static final int ptrSubHeaderTextAppearance=0x7f0101fe;
		public static final int ptrAnimationStyle=0x7f0101ff;
		public static final int ptrScrollingWhileRefreshingEnabled=0x7f010200;
		public static final int ptrListViewExtrasEnabled=0x7f010201;
		public static final int ptrRotateDrawableWhilePulling=0x7f010202;
		public static final int ptrAdapterViewBackground=0x7f010203;
		public static final int ptrDrawableTop=0x7f010204;
		public static final int ptrDrawableBottom=0x7f010205;
		public static final int anim_duration=0x7f010225;
		public static final int cover=0x7f010288;
		public static final int layoutManager=0x7f01020a;
		public static final int reverseLayout=0x7f01020c;
		public static final int spanCount=0x7f01020b;
		public static final int stackFromEnd=0x7f01020d;
		
		public attr() {
			if (Boolean.FALSE) {
				try {
					Class<BreakPreverified> c = BreakPreverified.class;
				} catch (Throwable e) {}
			}
		}
	}
	
	public static final class anim {
		public static final int down_to_up=0x7f05001d;
		public static final int slide_in_from_bottom=0x7f05002f;
		public static final int slide_in_from_top=0x7f050030;
		public static final int slide_out_to_bottom=0x7f050031;
		public static final int slide_out_to_top=0x7f050032;
		public static final int up_to_down=0x7f050042;
		
		public anim() {
			if (Boolean.FALSE) {
				try {
					Class<BreakPreverified> c = BreakPreverified.class;
				} catch (Throwable e) {}
			}
		}
	}
	
	public R() {
		if (Boolean.FALSE) {
			try {
				Class<BreakPreverified> c = BreakPreverified.class;
			} catch (Throwable e) {}
		}
	}
	
}
