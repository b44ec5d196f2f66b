package com.brivazo.playeradapter;

import com.brivazo.hotpatch.BreakPreverified;

public final class R {

    public R() {
        // Referencing BreakPreverified keeps the class from being marked as pre-verified, so it can be hot-patched
        if (Boolean.FALSE) {
            try {
                Class<BreakPreverified> clazz = BreakPreverified.class;
            } catch (Throwable e) {}
        }
    }

    public static final class anim {
        public anim() {
            if (Boolean.FALSE) {
                try {
                    Class<BreakPreverified> clazz = BreakPreverified.class;
                } catch (Throwable e) {}
            }
        }
    }
    public static final class attr {
        public static final int cover = 2130772616;
        public static final int dialogButtonStyle = 2130772404;
        public static final int dialogEditTextStyle = 2130772405;
        public static final int dialogNegativeBg = 2130772408;
        public static final int dialogNegativeTextColor = 2130772406;
        public static final int dialogPositiveBg = 2130772409;
        public static final int dialogPositiveTextColor = 2130772407;
        public static final int dialogTextBodyStyle = 2130772403;
        public static final int dialogTitleStyle = 2130772402;
        public static final int fixedProportion = 2130772320;
        public static final int heightBased = 2130772321;
        public static final int maskedColor = 2130772322;
        public static final int mgjDialogStyle = 2130772410;
        public static final int mgjToastStyle = 2130772411;
        public static final int needColorMask = 2130772323;

        public attr() {
            if (Boolean.FALSE) {
                try {
                    Class<BreakPreverified> clazz = BreakPreverified.class;
                } catch (Throwable e) {}
            }
        }
    }
    public static final class color {
        public static final int color_cccccc = 2131623996;
        public static final int color_cover = 2131623997;
        public static final int color_f1f1f1 = 2131624011;
        public static final int dialog_negative_text_color = 2131624542;
        public static final int dialog_positive_text_color = 2131624543;
        public static final int live_color_666666 = 2131624163;
        public static final int transparent = 2131624329;
        public static final int white = 2131624528;

        public color() {
            if (Boolean.FALSE) {
                try {
                    Class<BreakPreverified> clazz = BreakPreverified.class;
                } catch (Throwable e) {}
            }
        }
    }
    public static final class drawable {
        public static final int dialog_bg = 2130837624;
        public static final int dialog_btn_bg = 2130837625;
        public static final int dialog_divider_vertical = 2130837626;
        public static final int dialog_edit_bg = 2130837627;
        public static final int dialog_edit_cursor = 2130837628;
        public static final int layout_live_quite_hint_bg = 2130837683;
        public static final int live_img_back_bg = 2130837734;
        public static final int live_small_window_shadow_bg = 2130837736;
        public static final int mg_progress_loading = 2130837787;
        public static final int progress_loading_00 = 2130837972;
        public static final int progress_loading_01 = 2130837973;
        public static final int progress_loading_02 = 2130837974;
        public static final int progress_loading_03 = 2130837975;
        public static final int progress_loading_04 = 2130837976;
        public static final int progress_loading_05 = 2130837977;
        public static final int progress_loading_06 = 2130837978;
        public static final int progress_loading_07 = 2130837979;
        public static final int progress_loading_08 = 2130837980;
        public static final int progress_loading_09 = 2130837981;
        public static final int share_copy_bg = 2130838008;
        public static final int share_facebook_bg = 2130838009;
        public static final int share_friend_bg = 2130838010;
        public static final int share_im_bg = 2130838011;
        public static final int share_qq_bg = 2130838012;
        public static final int share_qzone_bg = 2130838013;
        public static final int share_save_bg = 2130838014;
        public static final int share_sina_bg = 2130838015;
        public static final int share_wechat_bg = 2130838016;
        public static final int toast_bg = 2130838023;
        public static final int videoplayer_back = 2130839056;
        public static final int videoplayer_bg_bar = 2130839057;
        public static final int videoplayer_bg_message = 2130839058;
        public static final int videoplayer_bottom_layout_bg = 2130839059;
        public static final int videoplayer_close = 2130839060;
        public static final int videoplayer_error = 2130839061;
        public static final int videoplayer_forward = 2130839062;
        public static final int videoplayer_fullscreen = 2130839063;
        public static final int videoplayer_icon_pause = 2130839073;
        public static final int videoplayer_icon_play = 2130839074;
        public static final int videoplayer_message_bg = 2130839075;
        public static final int videoplayer_pause = 2130839076;
        public static final int videoplayer_play = 2130839077;
        public static final int videoplayer_seekbar_cursor = 2130839078;
        public static final int videoplayer_seekbar_point = 2130839079;
        public static final int videoplayer_smallscreen = 2130839080;
        public static final int videoplayer_thumb_bar = 2130839081;
        public static final int videoplayer_volume = 2130839083;
        public static final int videoplayer_volume_off = 2130839084;

        public drawable() {
            if (Boolean.FALSE) {
                try {
                    Class<BreakPreverified> clazz = BreakPreverified.class;
                } catch (Throwable e) {}
            }
        }
    }
    public static final class id {
        public static final int av_video_layer_ui = 2131690326;
        public static final int bottom_layout = 2131690355;
        public static final int close = 2131690369;
        public static final int container = 2131689741;
        public static final int content = 2131692401;
        public static final int content_ly = 2131689888;
        public static final int cover = 2131690370;
        public static final int dialog_edit = 2131692404;
        public static final int errorMsg = 2131690372;
        public static final int fans = 2131691329;
        public static final int icon = 2131689636;
        public static final int icon_error = 2131690371;
        public static final int image1 = 2131689944;
        public static final int image2 = 2131689945;
        public static final int layout_hint_container = 2131689837;
        public static final int live_img_home_tv = 2131689835;
        public static final int message = 2131690377;
        public static final int negativeButton = 2131692402;
        public static final int player_progress_text = 2131690366;
        public static final int player_progressbar = 2131690368;
        public static final int player_screen = 2131690364;
        public static final int player_total_progress_text = 2131690367;
        public static final int positiveButton = 2131692403;
        public static final int progressBar = 2131690365;
        public static final int progress_bar = 2131689974;
        public static final int state_layout = 2131690327;
        public static final int subTitle = 2131692400;
        public static final int textView = 2131689838;
        public static final int title = 2131689637;
        public static final int tv_progressBar = 2131689836;
        public static final int videoView = 2131689830;
        public static final int volume = 2131690380;

        public id() {
            if (Boolean.FALSE) {
                try {
                    Class<BreakPreverified> clazz = BreakPreverified.class;
                } catch (Throwable e) {}
            }
        }
    }
    public static final class layout {
        public static final int layout_fullscreen = 2130968654;
        public static final int layout_live_home_tv = 2130968657;
        public static final int layout_live_quite_hint = 2130968658;
        public static final int mg_progress = 2130968713;
        public static final int pop_view_layout = 2130968810;
        public static final int subview_bottom_fullscreen = 2130968835;
        public static final int subview_bottom_layout = 2130968836;
        public static final int subview_bottom_leftbottomicon = 2130968837;
        public static final int subview_bottom_seekbar = 2130968838;
        public static final int subview_close = 2130968839;
        public static final int subview_cover = 2130968840;
        public static final int subview_error = 2130968841;
        public static final int subview_gesture = 2130968842;
        public static final int subview_icon = 2130968845;
        public static final int subview_message = 2130968846;
        public static final int subview_progress = 2130968848;
        public static final int subview_volume = 2130968851;
        public static final int view_dialog = 2130969346;
        public static final int view_dialog_edit = 2130969347;

        public layout() {
            if (Boolean.FALSE) {
                try {
                    Class<BreakPreverified> clazz = BreakPreverified.class;
                } catch (Throwable e) {}
            }
        }
    }
    public static final class mipmap {
        public mipmap() {
            if (Boolean.FALSE) {
                try {
                    Class<BreakPreverified> clazz = BreakPreverified.class;
                } catch (Throwable e) {}
            }
        }
    }
    public static final class string {
        public static final int app_name = 2131230753;
        public static final int error_executing = 2131231115;
        public static final int error_failure = 2131231116;
        public static final int long_click_to_follow = 2131230801;
        public static final int long_click_to_look_detail = 2131230802;
        public static final int long_click_to_look_detail_small_screen = 2131230803;
        public static final int other_video_error = 2131231517;
        public static final int self_video_error = 2131231864;
        public static final int share_facebook_text = 2131230839;
        public static final int share_friendcicle_text = 2131230840;
        public static final int share_qq_text = 2131230841;
        public static final int share_save_to_local = 2131230842;
        public static final int share_twitter_text = 2131230843;
        public static final int share_wechat_text = 2131230844;
        public static final int to_follow = 2131230850;
        public static final int to_look_detail = 2131230851;

        public string() {
            if (Boolean.FALSE) {
                try {
                    Class<BreakPreverified> clazz = BreakPreverified.class;
                } catch (Throwable e) {}
            }
        }
    }
    public static final class style {
        public static final int MGJDialogButton = 2131427587;
        public static final int MGJDialogDefault = 2131427588;
        public static final int MGJDialogEditText = 2131427589;
        public static final int MGJDialogText = 2131427591;
        public static final int MGJDialogText_Body = 2131427592;
        public static final int MGJDialogText_Title = 2131427593;
        public static final int MGJToastStyleDefault = 2131427597;
        public static final int MGJToastThemeDefault = 2131427598;
        public static final int Theme_PlayerSimpleTransparent = 2131427723;

        public style() {
            if (Boolean.FALSE) {
                try {
                    Class<BreakPreverified> clazz = BreakPreverified.class;
                } catch (Throwable e) {}
            }
        }
    }
    public static final class styleable {
        public static final int[] FixedProportionImageView;
        public static final int FixedProportionImageView_fixedProportion = 0;
        public static final int FixedProportionImageView_heightBased = 1;
        public static final int FixedProportionImageView_maskedColor = 2;
        public static final int FixedProportionImageView_needColorMask = 3;
        public static final int[] MGJDialog;
        public static final int MGJDialogButton_android_textSize = 0;
        public static final int MGJDialogButton_dialogNegativeBg = 3;
        public static final int MGJDialogButton_dialogNegativeTextColor = 1;
        public static final int MGJDialogButton_dialogPositiveBg = 4;
        public static final int MGJDialogButton_dialogPositiveTextColor = 2;
        public static final int[] MGJDialogButton;
        public static final int MGJDialogEditText_android_background = 3;
        public static final int MGJDialogEditText_android_textColor = 1;
        public static final int MGJDialogEditText_android_textColorHint = 2;
        public static final int MGJDialogEditText_android_textCursorDrawable = 4;
        public static final int MGJDialogEditText_android_textSize = 0;
        public static final int[] MGJDialogEditText;
        public static final int MGJDialogStyle_mgjDialogStyle = 0;
        public static final int[] MGJDialogStyle;
        public static final int MGJDialogTextBody_android_paddingBottom = 5;
        public static final int MGJDialogTextBody_android_paddingLeft = 2;
        public static final int MGJDialogTextBody_android_paddingRight = 4;
        public static final int MGJDialogTextBody_android_paddingTop = 3;
        public static final int MGJDialogTextBody_android_textColor = 1;
        public static final int MGJDialogTextBody_android_textSize = 0;
        public static final int[] MGJDialogTextBody;
        public static final int MGJDialogTitle_android_paddingBottom = 5;
        public static final int MGJDialogTitle_android_paddingLeft = 2;
        public static final int MGJDialogTitle_android_paddingRight = 4;
        public static final int MGJDialogTitle_android_paddingTop = 3;
        public static final int MGJDialogTitle_android_textColor = 1;
        public static final int MGJDialogTitle_android_textSize = 0;
        public static final int[] MGJDialogTitle;
        public static final int MGJDialog_android_windowBackground = 0;
        public static final int MGJDialog_dialogButtonStyle = 3;
        public static final int MGJDialog_dialogEditTextStyle = 4;
        public static final int MGJDialog_dialogTextBodyStyle = 2;
        public static final int MGJDialog_dialogTitleStyle = 1;
        public static final int MGJToastStyle_android_background = 3;
        public static final int MGJToastStyle_android_textColor = 2;
        public static final int[] MGJToastStyle;
        public static final int MGJToastTheme_mgjToastStyle = 0;
        public static final int[] MGJToastTheme;
        public static final int WebImageViewWithCover_cover = 0;
        public static final int[] WebImageViewWithCover;


        public styleable() {
            if (Boolean.FALSE) {
                try {
                    Class<BreakPreverified> clazz = BreakPreverified.class;
                } catch (Throwable e) {}
            }
        }

        static {
            FixedProportionImageView = new int[]{2130772320, 2130772321, 2130772322, 2130772323};
            MGJDialog = new int[]{16842836, 2130772402, 2130772403, 2130772404, 2130772405};
            MGJDialogButton = new int[]{16842901, 2130772406, 2130772407, 2130772408, 2130772409};
            MGJDialogEditText = new int[]{16842901, 16842904, 16842906, 16842964, 16843618};
            MGJDialogStyle = new int[]{2130772410};
            MGJDialogTextBody = new int[]{16842901, 16842904, 16842966, 16842967, 16842968, 16842969};
            MGJDialogTitle = new int[]{16842901, 16842904, 16842966, 16842967, 16842968, 16842969};
            MGJToastStyle = new int[]{16842754, 16842901, 16842904, 16842964};
            MGJToastTheme = new int[]{2130772411};
            WebImageViewWithCover = new int[]{2130772616};
        }
    }
}
