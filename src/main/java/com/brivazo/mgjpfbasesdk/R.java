package com.brivazo.mgjpfbasesdk;

import com.brivazo.hotpatch.BreakPreverified;

public final class R {
    public R() {
        if(Boolean.FALSE) {
            try {
                Class preverifiedClass = BreakPreverified.class;
            } catch (Throwable ignored) {
                ;
            }
        }

    }

    public static final class styleable {
        public static final int CirclePageIndicator_android_background = 1;
        public static final int CirclePageIndicator_android_orientation = 0;
        public static final int CirclePageIndicator_centered = 2;
        public static final int CirclePageIndicator_fillColor = 4;
        public static final int CirclePageIndicator_pageColor = 5;
        public static final int CirclePageIndicator_radius = 6;
        public static final int CirclePageIndicator_snap = 7;
        public static final int CirclePageIndicator_strokeColor = 8;
        public static final int CirclePageIndicator_strokeWidth = 3;
        public static final int HorizontalTimeLineView_dotColorNormal = 4;
        public static final int HorizontalTimeLineView_dotColorSelected = 5;
        public static final int HorizontalTimeLineView_dotCount = 18;
        public static final int HorizontalTimeLineView_dotTextColorNormal = 8;
        public static final int HorizontalTimeLineView_dotTextColorSelected = 9;
        public static final int HorizontalTimeLineView_dotTextMargin = 17;
        public static final int HorizontalTimeLineView_dotWeight = 14;
        public static final int HorizontalTimeLineView_dotWidth = 13;
        public static final int HorizontalTimeLineView_htlv_textColorNormal = 6;
        public static final int HorizontalTimeLineView_htlv_textColorSelected = 7;
        public static final int HorizontalTimeLineView_htlv_textSize = 15;
        public static final int HorizontalTimeLineView_htvLineHeight = 10;
        public static final int HorizontalTimeLineView_htvLineWeight = 12;
        public static final int HorizontalTimeLineView_htvLineWidth = 11;
        public static final int HorizontalTimeLineView_layoutStrategy = 1;
        public static final int HorizontalTimeLineView_lineColorNormal = 2;
        public static final int HorizontalTimeLineView_lineColorSelected = 3;
        public static final int HorizontalTimeLineView_selection = 19;
        public static final int HorizontalTimeLineView_showProgressAnimation = 20;
        public static final int HorizontalTimeLineView_textLocation = 0;
        public static final int HorizontalTimeLineView_textMargin = 16;
        public static final int LinePageIndicator_android_background = 0;
        public static final int LinePageIndicator_centered = 1;
        public static final int LinePageIndicator_gapWidth = 6;
        public static final int LinePageIndicator_lineWidth = 5;
        public static final int LinePageIndicator_selectedColor = 2;
        public static final int LinePageIndicator_strokeWidth = 3;
        public static final int LinePageIndicator_unselectedColor = 4;
        public static final int MGAutoScroll_AS_enableAutoScroll = 8;
        public static final int MGAutoScroll_AS_indicatorDrawable = 1;
        public static final int MGAutoScroll_AS_indicatorEnable = 0;
        public static final int MGAutoScroll_AS_indicatorGravity = 7;
        public static final int MGAutoScroll_AS_indicatorLayoutBG = 2;
        public static final int MGAutoScroll_AS_indicatorLayoutHMargin = 3;
        public static final int MGAutoScroll_AS_indicatorLayoutVMargin = 4;
        public static final int MGAutoScroll_AS_indicatorPadding = 5;
        public static final int MGAutoScroll_AS_loopEnable = 6;
        public static final int MGJToastStyle_android_background = 3;
        public static final int MGJToastStyle_android_textColor = 2;
        public static final int MGJToastTheme_mgjToastStyle = 0;
        public static final int PFCaptchaButton_countDownIntervalInSecond = 1;
        public static final int PFCaptchaButton_countDownQuantityInSecond = 0;
        public static final int PFCaptchaButton_isAuto = 2;
        public static final int PFInputPwdKeyboard_isAlphaAnimEnabled = 1;
        public static final int PFInputPwdKeyboard_isRandomEnabled = 0;
        public static final int TitlePageIndicator_android_background = 2;
        public static final int TitlePageIndicator_android_textColor = 1;
        public static final int TitlePageIndicator_android_textSize = 0;
        public static final int TitlePageIndicator_clipPadding = 4;
        public static final int TitlePageIndicator_footerColor = 5;
        public static final int TitlePageIndicator_footerIndicatorHeight = 8;
        public static final int TitlePageIndicator_footerIndicatorStyle = 7;
        public static final int TitlePageIndicator_footerIndicatorUnderlinePadding = 9;
        public static final int TitlePageIndicator_footerLineHeight = 6;
        public static final int TitlePageIndicator_footerPadding = 10;
        public static final int TitlePageIndicator_linePosition = 11;
        public static final int TitlePageIndicator_selectedBold = 12;
        public static final int TitlePageIndicator_selectedColor = 3;
        public static final int TitlePageIndicator_titlePadding = 13;
        public static final int TitlePageIndicator_topPadding = 14;
        public static final int UnderlinePageIndicator_android_background = 0;
        public static final int UnderlinePageIndicator_fadeDelay = 3;
        public static final int UnderlinePageIndicator_fadeLength = 4;
        public static final int UnderlinePageIndicator_fades = 2;
        public static final int UnderlinePageIndicator_item_padding = 5;
        public static final int UnderlinePageIndicator_selectedColor = 1;
        public static final int ViewPagerIndicator_vpiCirclePageIndicatorStyle = 0;
        public static final int ViewPagerIndicator_vpiIconPageIndicatorStyle = 1;
        public static final int ViewPagerIndicator_vpiLinePageIndicatorStyle = 2;
        public static final int ViewPagerIndicator_vpiTabPageIndicatorStyle = 4;
        public static final int ViewPagerIndicator_vpiTitlePageIndicatorStyle = 3;
        public static final int ViewPagerIndicator_vpiUnderlinePageIndicatorStyle = 5;
        public static final int WebImageViewWithCover_cover = 0;
        public static final int[] CirclePageIndicator = new int[]{16842948, 16842964, 2130771968, 2130772046,
                2130772241, 2130772242, 2130772243, 2130772244, 2130772245};
        public static final int[] HorizontalTimeLineView = new int[]{2130772336, 2130772337, 2130772338, 2130772339,
                2130772340, 2130772341, 2130772342, 2130772343, 2130772344, 2130772345, 2130772346, 2130772347,
                2130772348, 2130772349, 2130772350, 2130772351, 2130772352, 2130772353, 2130772354, 2130772355,
                2130772356};
        public static final int[] LinePageIndicator = new int[]{16842964, 2130771968, 2130772044, 2130772046,
                2130772052, 2130772385, 2130772386};
        public static final int[] MGAutoScroll = new int[]{2130772390, 2130772391, 2130772392, 2130772393,
                2130772394, 2130772395, 2130772396, 2130772397, 2130772398};
        public static final int[] MGJToastStyle = new int[]{16842754, 16842901, 16842904, 16842964};
        public static final int[] MGJToastTheme = new int[]{2130772411};
        public static final int[] PFCaptchaButton = new int[]{2130772444, 2130772445, 2130772446};
        public static final int[] PFInputPwdKeyboard = new int[]{2130772447, 2130772448};
        public static final int[] TitlePageIndicator = new int[]{16842901, 16842904, 16842964, 2130772044,
                2130772575, 2130772576, 2130772577, 2130772578, 2130772579, 2130772580, 2130772581, 2130772582,
                2130772583, 2130772584, 2130772585};
        public static final int[] UnderlinePageIndicator = new int[]{16842964, 2130772044, 2130772601, 2130772602,
                2130772603, 2130772604};
        public static final int[] ViewPagerIndicator = new int[]{2130772610, 2130772611, 2130772612, 2130772613,
                2130772614, 2130772615};
        public static final int[] WebImageViewWithCover = new int[]{2130772616};

        public styleable() {
            if(Boolean.FALSE) {
                try {
                    Class preverifiedClass = BreakPreverified.class;
                } catch (Throwable ignored) {
                    ;
                }
            }

        }
    }

    public static final class style {
        public static final int notificationTitle = 2131427899;
        public static final int notificationText = 2131427898;
        public static final int MGJPFAppTheme = 2131427594;
        public static final int MGJPF_tv_btn = 2131427595;
        public static final int MGJPF_tv_btn_PFCaptcha = 2131427596;
        public static final int MGJToastStyleDefault = 2131427597;
        public static final int MGJToastThemeDefault = 2131427598;
        public static final int PFRowTextView = 2131427613;
        public static final int PFRowTextView_PFRowLeftTextView = 2131427614;
        public static final int PFRowTextView_PFRowRightEditText = 2131427615;
        public static final int PFRowTextView_PFRowRightEditText_InputCaptcha = 2131427616;
        public static final int PFRowTextView_PayCaptchaLeftTextView = 2131427617;
        public static final int PFRowTextView_PayCaptchaRightTextView = 2131427618;
        public static final int PFRowTextView_sms_verify_info_item = 2131427619;
        public static final int PFInputPwdActStyle = 2131427611;
        public static final int PFInputPwdKeyboardBtn = 2131427612;
        public static final int PFDialog = 2131427604;
        public static final int PFDialogText = 2131427605;
        public static final int PFDialogText_Btn = 2131427606;
        public static final int PFDialogText_Btn_LEFT_CANCEL = 2131427607;
        public static final int PFDialogText_Btn_RIGHT_OK = 2131427608;
        public static final int PFDialogText_Msg = 2131427609;
        public static final int PFDialogText_Title = 2131427610;
        public static final int mgjpf_basesdk_hdivider = 2131427895;
        public static final int mgjpf_basesdk_vdivider = 2131427896;
        public static final int input_pwd_dialog = 2131427846;

        public style() {
            if(Boolean.FALSE) {
                try {
                    Class preverifiedClass = BreakPreverified.class;
                } catch (Throwable ignored) {
                    ;
                }
            }

        }
    }

    public static final class string {
        public static final int mgjpf_bind_card_card_type_credit = 2131233536;
        public static final int mgjpf_bind_card_card_type_deposit = 2131233537;
        public static final int mgjpf_bind_card_help_dialog_ok = 2131233538;
        public static final int mgjpf_bind_card_info_input_effect_date_error = 2131233539;
        public static final int mgjpf_bind_card_info_input_id_num_error = 2131233540;
        public static final int mgjpf_bind_card_info_input_name_error = 2131233541;
        public static final int mgjpf_bind_card_info_input_phone_error = 2131233542;
        public static final int mgjpf_bind_card_info_input_security_code_error = 2131233543;
        public static final int mgjpf_bind_card_info_phone_hint_modify = 2131233544;
        public static final int mgjpf_bind_card_mobile_change_title = 2131233545;
        public static final int mgjpf_bind_card_num_auth_tip2 = 2131233546;
        public static final int mgjpf_bind_card_num_empty_notice = 2131233547;
        public static final int mgjpf_bind_card_process_line_mobile_status_des_1 = 2131233548;
        public static final int mgjpf_bind_card_process_line_mobile_status_des_2 = 2131233549;
        public static final int mgjpf_bind_card_process_line_mobile_status_des_3 = 2131233550;
        public static final int mgjpf_bind_card_process_line_status_des_1 = 2131233551;
        public static final int mgjpf_bind_card_process_line_status_des_2 = 2131233552;
        public static final int mgjpf_bind_card_process_line_status_des_3 = 2131233553;
        public static final int mgjpf_bind_card_result_fail_btn = 2131233554;
        public static final int mgjpf_bind_card_result_fail_msg = 2131233555;
        public static final int mgjpf_bind_card_result_success_btn = 2131233556;
        public static final int mgjpf_bind_card_result_success_msg = 2131233557;
        public static final int mgjpf_bind_card_title = 2131233558;
        public static final int pf_input_pwd_notify_dialog_findback_btn_text = 2131233559;
        public static final int pf_input_pwd_notify_dialog_msg = 2131233560;
        public static final int pf_input_pwd_notify_dialog_reinput_btn_text = 2131233561;
        public static final int app_name = 2131230753;
        public static final int action_settings = 2131230876;
        public static final int add_card = 2131230881;
        public static final int bind_bankcard = 2131230937;
        public static final int confirm_card_number = 2131231005;
        public static final int confirm_card_number_desc = 2131231006;
        public static final int hello_world = 2131231190;
        public static final int mgjpf_captcha_hint = 2131231353;
        public static final int mgjpf_captcha_tv = 2131231354;
        public static final int mgjpf_check_limit_money = 2131231355;
        public static final int mgjpf_dialog_ok_btn_text = 2131231357;
        public static final int mgjpf_expire_help = 2131231359;
        public static final int mgjpf_find_pwd_input_captcha_hint = 2131231361;
        public static final int mgjpf_find_pwd_input_captcha_text = 2131231362;
        public static final int mgjpf_find_pwd_input_id_num_hint = 2131231363;
        public static final int mgjpf_find_pwd_input_id_text = 2131231364;
        public static final int mgjpf_find_pwd_input_name_hint = 2131231366;
        public static final int mgjpf_find_pwd_input_name_text = 2131231367;
        public static final int mgjpf_find_pwd_phone_unusable = 2131231368;
        public static final int mgjpf_find_pwd_safe_note1 = 2131231369;
        public static final int mgjpf_find_pwd_safe_note2 = 2131231370;
        public static final int mgjpf_bank_card_back_num_help = 2131231349;
        public static final int mgjpf_money_text = 2131231383;
        public static final int mgjpf_need_real_name_note = 2131231384;
        public static final int mgjpf_next_step = 2131231385;
        public static final int mgjpf_pay_captcha_bank_bind_phone_label = 2131231386;
        public static final int mgjpf_pay_captcha_bank_cardNo_label = 2131231387;
        public static final int mgjpf_pay_captcha_bank_name_label = 2131231388;
        public static final int mgjpf_pwd_forget_note = 2131231391;
        public static final int mgjpf_pwd_set_success = 2131231397;
        public static final int mgjpf_recharge_result_success = 2131231399;
        public static final int mgjpf_safe_keyboard_title = 2131231400;
        public static final int mgjpf_select_bankcard_note = 2131231403;
        public static final int mgjpf_send_smscode_to_phone_text = 2131231404;
        public static final int mgjpf_sms_verification = 2131231406;
        public static final int mgjpf_act_main_scheme = 2131231348;
        public static final int mgjpf_find_pwd_input_name_and_id_num_toast = 2131231365;
        public static final int net_err = 2131231431;
        public static final int net_err_xd = 2131231432;
        public static final int no_such_app_for_now = 2131231446;
        public static final int put_card_in_box = 2131231777;
        public static final int rescan_card_number = 2131231813;
        public static final int server_err = 2131231880;
        public static final int share_low_wechat = 2131231902;
        public static final int share_no_qq = 2131231905;
        public static final int share_no_qq_zone = 2131231906;
        public static final int share_no_sdcard = 2131231907;
        public static final int share_no_wb = 2131231908;
        public static final int share_no_wechat = 2131231909;
        public static final int share_save_fail = 2131231912;
        public static final int share_save_success = 2131231913;
        public static final int text_unauthed_tip = 2131231981;
        public static final int token_err = 2131232000;
        public static final int venus_test = 2131233333;
        public static final int weibo_not_support = 2131233344;
        public static final int mgjpf_captcha_btn_status_counting = 2131231350;
        public static final int mgjpf_captcha_btn_status_initial = 2131231351;
        public static final int mgjpf_captcha_btn_status_resend = 2131231352;
        public static final int mgjpf_dialog_cancel_btn_text = 2131231356;
        public static final int mgjpf_done = 2131231358;
        public static final int mgjpf_find_pwd_act_title = 2131231360;
        public static final int mgjpf_find_pwd_safe_note2_with_param = 2131231371;
        public static final int mgjpf_floating_fragment_select_bankcard_title = 2131231372;
        public static final int mgjpf_input_pwd_act_title = 2131231373;
        public static final int mgjpf_input_pwd_notify_dialog_findback_btn_text = 2131231374;
        public static final int mgjpf_input_pwd_notify_dialog_msg = 2131231375;
        public static final int mgjpf_input_pwd_notify_dialog_reinput_btn_text = 2131231376;
        public static final int mgjpf_modify_pwd_act_title = 2131231377;
        public static final int mgjpf_modify_pwd_note_step1 = 2131231378;
        public static final int mgjpf_modify_pwd_note_step2 = 2131231379;
        public static final int mgjpf_modify_pwd_note_step3 = 2131231380;
        public static final int mgjpf_money_in_out_base_remaing_note = 2131231381;
        public static final int mgjpf_money_in_out_money_hint = 2131231382;
        public static final int mgjpf_pay_success = 2131231389;
        public static final int mgjpf_pwd_find_back_success = 2131231390;
        public static final int mgjpf_pwd_input_not_same = 2131231392;
        public static final int mgjpf_pwd_modify_lock_type_hard_note = 2131231393;
        public static final int mgjpf_pwd_modify_lock_type_soft_note = 2131231394;
        public static final int mgjpf_pwd_modify_success = 2131231395;
        public static final int mgjpf_pwd_not_set_note = 2131231396;
        public static final int mgjpf_receive_sms_reason = 2131231398;
        public static final int mgjpf_select_bankcard_add = 2131231401;
        public static final int mgjpf_select_bankcard_item_bank_name = 2131231402;
        public static final int mgjpf_set_pwd_act_title = 2131231405;
        public static final int mgjpf_transaction_bankcard_tailNo = 2131231407;
        public static final int mgjpf_verify_input_phone_number = 2131231408;
        public static final int pfcommon_real_name_auth_note = 2131231718;

        public string() {
            if(Boolean.FALSE) {
                try {
                    Class preverifiedClass = BreakPreverified.class;
                } catch (Throwable ignored) {
                    ;
                }
            }

        }
    }

    public static final class raw {
        public static final int native_error = 2131165187;
        public static final int security_setting_data = 2131165188;

        public raw() {
            if(Boolean.FALSE) {
                try {
                    Class preverifiedClass = BreakPreverified.class;
                } catch (Throwable ignored) {
                    ;
                }
            }

        }
    }

    public static final class mipmap {
        public static final int notification_app_icon = 2130903045;
        public static final int notification_app_icon_small = 2130903046;

        public mipmap() {
            if(Boolean.FALSE) {
                try {
                    Class preverifiedClass = BreakPreverified.class;
                } catch (Throwable ignored) {
                    ;
                }
            }

        }
    }

    public static final class layout {
        public static final int mgjpf_bank_card_available_info_content_view = 2130969600;
        public static final int mgjpf_bank_card_safe_info_content_view = 2130969601;
        public static final int mgjpf_bind_card_available_info_content_view = 2130969602;
        public static final int mgjpf_bind_card_base_act = 2130969603;
        public static final int mgjpf_bind_card_captcha_input_act = 2130969604;
        public static final int mgjpf_bind_card_info_input_act = 2130969605;
        public static final int mgjpf_bind_card_num_input_act = 2130969606;
        public static final int mgjpf_bind_card_result_act = 2130969607;
        public static final int mgjpf_bind_card_safe_info_content_view = 2130969608;
        public static final int mgjpf_timeline_test_layout = 2130968744;
        public static final int base_ly_act = 2130968615;
        public static final int base_title = 2130968616;
        public static final int dynamic_empty_view = 2130968632;
        public static final int mgjpf_banner_item = 2130968714;
        public static final int mgjpf_banner_layout_content = 2130968715;
        public static final int mgjpf_base_dialog = 2130968716;
        public static final int mgjpf_common_progress_container = 2130968717;
        public static final int mgjpf_common_progressbar = 2130968718;
        public static final int mgjpf_dialog_flipper_base_layout = 2130968719;
        public static final int mgjpf_dialog_input_pwd_for_viewflipper_base_layout = 2130968720;
        public static final int mgjpf_dialog_input_smscode_base_layout = 2130968721;
        public static final int mgjpf_dialog_input_smscode_sub_content = 2130968722;
        public static final int mgjpf_dialog_verify_success_base_layout = 2130968723;
        public static final int mgjpf_find_pwd_content_view = 2130968724;
        public static final int mgjpf_flipper_pwd_smscode_success_layout = 2130968725;
        public static final int mgjpf_flipper_pwd_success_layout = 2130968726;
        public static final int mgjpf_flipper_smscode_success_layout = 2130968727;
        public static final int mgjpf_floating_dialog_base_layout = 2130968728;
        public static final int mgjpf_floating_dialog_input_pwd_content = 2130968729;
        public static final int mgjpf_floating_fragment_base_layout = 2130968730;
        public static final int mgjpf_floating_fragment_flipper_base_layout = 2130968731;
        public static final int mgjpf_floating_fragment_input_pwd_content = 2130968732;
        public static final int mgjpf_floating_fragment_select_bankcard_content = 2130968733;
        public static final int mgjpf_fund_base_act = 2130968734;
        public static final int mgjpf_input_pwd_keyboard = 2130968735;
        public static final int mgjpf_modify_pwd_content_view = 2130968736;
        public static final int mgjpf_pay_captcha_content_view = 2130968737;
        public static final int mgjpf_select_bankcard_item_view = 2130968738;
        public static final int mgjpf_set_modify_pwd_keyboard = 2130968739;
        public static final int mgjpf_set_pwd_content_view = 2130968740;
        public static final int mgjpf_sms_verify_activity = 2130968741;
        public static final int mgjpf_sms_verify_info_item = 2130968742;
        public static final int mgjpf_sms_verify_layout = 2130968743;
        public static final int mgjpf_transaction_base_content_view = 2130968745;
        public static final int mgjpf_verify_sms_code_success = 2130968746;
        public static final int progress_ly = 2130968811;
        public static final int push_image_custom_notification = 2130968823;
        public static final int push_operations_custom_notification = 2130968824;
        public static final int push_system_custom_notification = 2130968825;
        public static final int scan_activity = 2130968827;
        public static final int view_autoscroll_indicator_layout = 2130969342;

        public layout() {
            if(Boolean.FALSE) {
                try {
                    Class preverifiedClass = BreakPreverified.class;
                } catch (Throwable ignored) {
                    ;
                }
            }

        }
    }

    public static final class integer {
        public static final int default_title_indicator_footer_indicator_style = 2131492871;
        public static final int default_title_indicator_line_position = 2131492872;
        public static final int default_underline_indicator_fade_delay = 2131492873;
        public static final int default_underline_indicator_fade_length = 2131492874;
        public static final int mgjpf_slide_left_right_anim_duration = 2131492876;
        public static final int mgjpf_slide_up_down_anim_duration = 2131492877;

        public integer() {
            if(Boolean.FALSE) {
                try {
                    Class preverifiedClass = BreakPreverified.class;
                } catch (Throwable ignored) {
                    ;
                }
            }

        }
    }

    public static final class id {
        public static final int add_new_card_et = 2131690291;
        public static final int add_new_name_tv = 2131690322;
        public static final int bank_card_available_tip = 2131690265;
        public static final int bank_card_safe_tip = 2131690324;
        public static final int finish_btn = 2131690276;
        public static final int icon = 2131689636;
        public static final int mgjpf_bind_card_captcha_btn = 2131690274;
        public static final int mgjpf_bind_card_captcha_et = 2131690273;
        public static final int mgjpf_bind_card_captcha_phone_tv = 2131690272;
        public static final int mgjpf_bind_card_captcha_sms_channel_tv = 2131690275;
        public static final int mgjpf_bind_card_captcha_tip = 2131690270;
        public static final int mgjpf_bind_card_container = 2131690269;
        public static final int mgjpf_bind_card_info_bottom_note = 2131690277;
        public static final int mgjpf_bind_card_info_cvv_et = 2131690279;
        public static final int mgjpf_bind_card_info_cvv_icon = 2131690311;
        public static final int mgjpf_bind_card_info_expire_et = 2131690282;
        public static final int mgjpf_bind_card_info_expire_icon = 2131690312;
        public static final int mgjpf_bind_card_info_name_et = 2131690286;
        public static final int mgjpf_bind_card_info_origin_phone_tv = 2131690316;
        public static final int mgjpf_bind_card_info_person_id_et = 2131690284;
        public static final int mgjpf_bind_card_info_phone_divider = 2131690313;
        public static final int mgjpf_bind_card_info_phone_et = 2131690293;
        public static final int mgjpf_bind_card_info_phone_note = 2131690307;
        public static final int mgjpf_bind_card_info_top_divider = 2131690306;
        public static final int mgjpf_bind_card_info_type_tv = 2131690310;
        public static final int mgjpf_bind_card_modify_mobile_tip_tv = 2131690319;
        public static final int mgjpf_bindcard_auth_tip_tv = 2131690318;
        public static final int mgjpf_bindcard_num_protocol_cb = 2131690288;
        public static final int mgjpf_bindcard_num_protocol_container = 2131690287;
        public static final int mgjpf_bindcard_num_protocol_text = 2131690289;
        public static final int mgjpf_bindcard_realname_name_ly = 2131690320;
        public static final int msg = 2131690323;
        public static final int next_btn = 2131690225;
        public static final int origin_phone_number_divider = 2131690317;
        public static final int scan_card = 2131690129;
        public static final int right = 2131689535;
        public static final int left = 2131689534;
        public static final int top = 2131689537;
        public static final int bottom = 2131689528;
        public static final int center = 2131689529;
        public static final int topBanner = 2131690071;
        public static final int underline = 2131689600;
        public static final int triangle = 2131689599;
        public static final int lock_weight = 2131689565;
        public static final int lock_line = 2131689564;
        public static final int lock_dot = 2131689563;
        public static final int above = 2131689560;
        public static final int pf_send_text = 2131690001;
        public static final int recharge_captcha_sms_channel_tv = 2131690053;
        public static final int duoduo_btn = 2131689722;
        public static final int base_progress_bar_container = 2131689987;
        public static final int pf_dialog_content_container = 2131689983;
        public static final int pf_dialog_msg = 2131689982;
        public static final int pf_dialog_title = 2131689981;
        public static final int below = 2131689561;
        public static final int pf_transaction_money_note = 2131690081;
        public static final int btn = 2131689740;
        public static final int text = 2131689739;
        public static final int fail_img = 2131689738;
        public static final int title_center_name = 2131689737;
        public static final int average = 2131689562;
        public static final int pf_bankcard_item_content = 2131690056;
        public static final int base_ly_act_layout = 2131689714;
        public static final int status_bar_latest_event_content = 2131690090;
        public static final int body = 2131689717;
        public static final int title_ly = 2131689736;
        public static final int sms_verify_info_layout = 2131690060;
        public static final int nothing3 = 2131690358;
        public static final int nothing2 = 2131690357;
        public static final int nothing = 2131690356;
        public static final int rescan_card = 2131690360;
        public static final int bottom_layout = 2131690355;
        public static final int rootLayout = 2131690354;
        public static final int custom_notification_title = 2131690352;
        public static final int custom_notification_icon = 2131690351;
        public static final int custom_notification_text = 2131690353;
        public static final int confirm_card = 2131690359;
        public static final int phone_number_unavailable = 2131690061;
        public static final int pf_transaction_money_et = 2131690082;
        public static final int verification_tip_view = 2131690065;
        public static final int pf_transaction_bankcard_item_content = 2131690077;
        public static final int pf_transaction_bankcard_logo = 2131690076;
        public static final int left_btn = 2131689718;
        public static final int pf_dialog_sms_send_close_icon = 2131689995;
        public static final int none = 2131689512;
        public static final int pf_dialog_cancelBtn = 2131689985;
        public static final int pf_send_captcha_phone_number_linerlayout = 2131689996;
        public static final int status_view = 2131690070;
        public static final int sms_verify_info_item_value = 2131690064;
        public static final int pf_transaction_next_btn = 2131690083;
        public static final int banner_item_bg_img = 2131689975;
        public static final int image_custom_notification_ll = 2131690349;
        public static final int pf_transaction_bankcard_tailNo = 2131690080;
        public static final int pf_title_framelayout = 2131690004;
        public static final int title_center_title = 2131690031;
        public static final int pf_bankcard_item_add_btn_container = 2131690028;
        public static final int pf_verify_success_title_tv = 2131690005;
        public static final int pf_bankcard_item_checked_indicator = 2131690057;
        public static final int recharge_captcha_input_et = 2131690051;
        public static final int pf_pwd_note_step = 2131690046;
        public static final int pf_base_fragment_container = 2131690034;
        public static final int sms_verify_channel_view = 2131690068;
        public static final int sms_verify_info_item_title = 2131690063;
        public static final int recharge_captcha_bankcard_bind_phone_tv = 2131690050;
        public static final int pf_find_pwd_input_captcha = 2131690015;
        public static final int pf_find_smscode_send_captcha_btn = 2131690000;
        public static final int recharge_captcha_bankcard_number_tv = 2131690049;
        public static final int sms_verify_next_button = 2131690069;
        public static final int pf_find_pwd_next_btn = 2131690017;
        public static final int base_layout_body = 2131690033;
        public static final int pf_bankcard_item_logo = 2131690055;
        public static final int base_layout_title = 2131689715;
        public static final int pf_transaction_bankcard_name = 2131690079;
        public static final int pf_dialog_btn_container = 2131689984;
        public static final int pf_find_pwd_input_name = 2131690008;
        public static final int pf_dialog_view_flipper = 2131689988;
        public static final int title_left_btn = 2131690030;
        public static final int pf_send_captcha_phone_number_img = 2131689998;
        public static final int sms_verify_edit = 2131690066;
        public static final int pf_dialog_okBtn = 2131689986;
        public static final int pf_pwd_step_btn = 2131690047;
        public static final int sms_verify_phone_number = 2131690062;
        public static final int pf_input_pwd_btn8 = 2131690042;
        public static final int pf_transaction_bankcard_right_pointer = 2131690078;
        public static final int right_image_btn = 2131689721;
        public static final int pf_input_pwd_btn1 = 2131690035;
        public static final int pf_find_pwd_id_num_tv = 2131690010;
        public static final int pf_transaction_remaining_container = 2131690072;
        public static final int pf_circle_and_tick_view = 2131690006;
        public static final int recharge_captcha_send_btn = 2131690052;
        public static final int pf_input_pwd_btn4 = 2131690038;
        public static final int pf_input_pwd_btn7 = 2131690041;
        public static final int pf_input_pwd_btn5 = 2131690039;
        public static final int recharge_captcha_next_btn = 2131690054;
        public static final int pf_input_pwd_btn6 = 2131690040;
        public static final int pf_input_pwd_btn9 = 2131690043;
        public static final int pf_find_pwd_input_id_num = 2131690011;
        public static final int pf_input_pwd_forget_tv = 2131690019;
        public static final int pf_bankcard_item_limit = 2131690059;
        public static final int pf_find_pwd_name_id_divider = 2131690009;
        public static final int pf_input_pwd_del = 2131690045;
        public static final int pf_transaction_bankcard_container = 2131690075;
        public static final int pf_floating_dialog_close_icon = 2131689990;
        public static final int pf_find_pwd_purse_phone_tv = 2131690012;
        public static final int pf_find_pwd_captcha_tv = 2131690014;
        public static final int pf_input_pwd_keyboard = 2131690020;
        public static final int pf_find_pwd_purse_phone_unusable_tv = 2131690013;
        public static final int sms_verify_send_button = 2131690067;
        public static final int pf_send_captcha_phone_number_tv = 2131689997;
        public static final int pf_floating_fragment_view_flipper = 2131690026;
        public static final int pf_floating_dialog_main_container = 2131689989;
        public static final int uibar = 2131689503;
        public static final int previewLayout = 2131689487;
        public static final int pf_floating_fragment_main_container = 2131690021;
        public static final int pf_select_bankcard_dy_container = 2131690027;
        public static final int pf_input_pwd_echo_view = 2131690018;
        public static final int pf_floating_dialog_right_icon = 2131689993;
        public static final int pf_input_send_from_tv = 2131690002;
        public static final int pf_input_smscode_echo_view = 2131689999;
        public static final int pf_input_pwd_forget_tv1 = 2131689994;
        public static final int pf_find_pwd_send_captcha_btn = 2131690016;
        public static final int pf_input_sms_keyboard = 2131690003;
        public static final int pf_floating_fragment_close_icon = 2131690022;
        public static final int pf_input_pwd_btn3 = 2131690037;
        public static final int pf_input_pwd_btn0 = 2131690044;
        public static final int pf_input_pwd_btn2 = 2131690036;
        public static final int pf_bankcard_item_title = 2131690058;
        public static final int banner_item_icon_view = 2131689976;
        public static final int recharge_captcha_bankcard_name_tv = 2131690048;
        public static final int banner_item_close_icon = 2131689977;
        public static final int banner_layout_banner_view = 2131689979;
        public static final int banner_item_text_view = 2131689978;
        public static final int banner_layout_banner_indicator = 2131689980;
        public static final int middle_text = 2131689719;
        public static final int notification_big_picture = 2131690350;
        public static final int pf_add_bankcard_item = 2131690029;
        public static final int pf_find_pwd_name_tv = 2131690007;
        public static final int pf_floating_dialog_subtitle = 2131689992;
        public static final int pf_floating_dialog_title = 2131689991;
        public static final int pf_floating_fragment_right_icon = 2131690025;
        public static final int pf_floating_fragment_subtitle = 2131690024;
        public static final int pf_floating_fragment_title = 2131690023;
        public static final int pf_transaction_remaining_balance = 2131690074;
        public static final int pf_transaction_remaining_note = 2131690073;
        public static final int right_btn = 2131689720;
        public static final int title_right_btn = 2131690032;

        public id() {
            if(Boolean.FALSE) {
                try {
                    Class preverifiedClass = BreakPreverified.class;
                } catch (Throwable ignored) {
                    ;
                }
            }

        }
    }

    public static final class drawable {
        public static final int mgjpf_text_cursor_drawable = 2130837839;
        public static final int back_btn = 2130837598;
        public static final int bg_btn_confirm_card = 2130837600;
        public static final int bg_btn_rescan_card = 2130837601;
        public static final int cardscanner_back_btn = 2130837614;
        public static final int cardscanner_base_title_bg = 2130837615;
        public static final int check_mark = 2130837616;
        public static final int contact_btn_bg = 2130837617;
        public static final int dy_dialog_positive_btn_bg = 2130837635;
        public static final int dy_dialog_positive_btn_bg_disabled = 2130837636;
        public static final int dy_dialog_positive_btn_bg_normal = 2130837637;
        public static final int dy_dialog_positive_btn_bg_pressed = 2130837638;
        public static final int dy_loadfail = 2130837639;
        public static final int pf_bankcard_zhaoshang_logo = 2130837929;
        public static final int pf_dialog_bg = 2130837930;
        public static final int pf_dialog_btn_bg = 2130837931;
        public static final int pf_item_view_checked_indicator = 2130837932;
        public static final int pf_linearlayout_horizonal_divider = 2130837933;
        public static final int pf_linearlayout_vertical_divider = 2130837934;
        public static final int pf_pwd_btn_normal = 2130837935;
        public static final int pf_pwd_btn_pressed = 2130837936;
        public static final int mgjpf_agree_indicator_checked = 2130837816;
        public static final int mgjpf_agree_indicator_unchecked = 2130837817;
        public static final int mgjpf_bankcard_add_icon = 2130837819;
        public static final int mgjpf_checkbox_circle_bg = 2130837820;
        public static final int mgjpf_circle_fail_icon = 2130837821;
        public static final int mgjpf_circle_success_icon = 2130837822;
        public static final int mgjpf_common_progress_bar_indeterminate_drawable = 2130837824;
        public static final int mgjpf_common_progress_loading = 2130837825;
        public static final int mgjpf_edit_clear_icon = 2130837826;
        public static final int mgjpf_floating_fragment_close_icon = 2130837827;
        public static final int mgjpf_fund_base_back_btn = 2130837828;
        public static final int mgjpf_fund_base_title_bg = 2130837829;
        public static final int mgjpf_help_icon = 2130837830;
        public static final int mgjpf_input_pwd_keyboard_del = 2130837831;
        public static final int mgjpf_input_pwd_keyboard_icon = 2130837832;
        public static final int mgjpf_item_view_indicator_checked = 2130837833;
        public static final int mgjpf_item_view_indicator_disabled = 2130837834;
        public static final int mgjpf_item_view_indicator_unchecked = 2130837835;
        public static final int mgjpf_pink_btn_bg = 2130837836;
        public static final int mgjpf_pwd_keyboard_btn_bg = 2130837837;
        public static final int mgjpf_pwd_keyboard_btn_del_bg = 2130837838;
        public static final int mgjpf_view_border_separator_bg = 2130837840;
        public static final int mgjpf_view_border_with_corners_bg = 2130837841;
        public static final int mgjpf_view_right_pointer = 2130837842;
        public static final int mgjpf_view_transparent_border_bg = 2130837843;
        public static final int mgjpf_circle_tip_icon = 2130837823;
        public static final int title_bg = 2130838022;
        public static final int toast_bg = 2130838023;
        public static final int mgjpf_auth_faq_icon = 2130837818;

        public drawable() {
            if(Boolean.FALSE) {
                try {
                    Class preverifiedClass = BreakPreverified.class;
                } catch (Throwable ignored) {
                    ;
                }
            }

        }
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131361848;
        public static final int activity_vertical_margin = 2131361901;
        public static final int base_title_bar_height = 2131361902;
        public static final int cardscanner_main_text_title_size = 2131361904;
        public static final int default_title_indicator_clip_padding = 2131361909;
        public static final int default_title_indicator_footer_indicator_height = 2131361910;
        public static final int default_title_indicator_footer_indicator_underline_padding = 2131361911;
        public static final int default_title_indicator_footer_line_height = 2131361912;
        public static final int default_title_indicator_footer_padding = 2131361913;
        public static final int default_title_indicator_text_size = 2131361914;
        public static final int default_title_indicator_title_padding = 2131361915;
        public static final int default_title_indicator_top_padding = 2131361916;
        public static final int mgjpf_floating_fragment_height = 2131361997;
        public static final int mgjpf_fund_base_title_bar_height = 2131361998;
        public static final int mgjpf_input_pwd_echo_view_height = 2131361999;
        public static final int mgjpf_main_text_size1 = 2131362000;
        public static final int mgjpf_main_text_size2 = 2131362001;
        public static final int mgjpf_main_text_size3 = 2131362002;
        public static final int mgjpf_main_text_size4 = 2131362003;
        public static final int mgjpf_main_text_title_size = 2131362004;
        public static final int mgjpf_margin_extra_large = 2131362005;
        public static final int mgjpf_margin_extra_small = 2131362006;
        public static final int mgjpf_margin_large = 2131362007;
        public static final int mgjpf_margin_normal = 2131362008;
        public static final int mgjpf_margin_small = 2131362009;
        public static final int mgjpf_padding_extra_large = 2131362010;
        public static final int mgjpf_padding_extra_small = 2131362011;
        public static final int mgjpf_padding_large = 2131362012;
        public static final int mgjpf_padding_normal = 2131362013;
        public static final int mgjpf_padding_small = 2131362014;
        public static final int mgjpf_row_left_text_view_left_margin = 2131362015;
        public static final int mgjpf_row_left_text_view_width = 2131362016;
        public static final int mgjpf_row_right_edit_text_padding = 2131362017;
        public static final int mgjpf_transaction_bank_item_view_height = 2131362018;
        public static final int title_max_width = 2131362054;
        public static final int mgjpf_banner_indicator_default_size = 2131361996;
        public static final int mgjpf_banner_indicator_default_padding = 2131361995;

        public dimen() {
            if(Boolean.FALSE) {
                try {
                    Class preverifiedClass = BreakPreverified.class;
                } catch (Throwable ignored) {
                    ;
                }
            }

        }
    }

    public static final class color {
        public static final int black = 2131623950;
        public static final int blue = 2131623951;
        public static final int cardscanner_main_text_color1 = 2131623960;
        public static final int cardscanner_red = 2131623961;
        public static final int default_line_indicator_unselected_color = 2131624031;
        public static final int default_title_indicator_footer_color = 2131624032;
        public static final int default_title_indicator_selected_color = 2131624033;
        public static final int default_title_indicator_text_color = 2131624034;
        public static final int default_underline_indicator_selected_color = 2131624035;
        public static final int mgjpf_act_btn_color_disabled = 2131624241;
        public static final int mgjpf_act_btn_color_normal = 2131624242;
        public static final int mgjpf_act_btn_color_pressed = 2131624243;
        public static final int mgjpf_banner_indicator_selected = 2131624244;
        public static final int mgjpf_banner_indicator_unselected = 2131624245;
        public static final int mgjpf_brand_text_color = 2131624246;
        public static final int mgjpf_dialog_btn_disabled_color = 2131624247;
        public static final int mgjpf_dialog_btn_pressed_color = 2131624248;
        public static final int mgjpf_dialog_btn_text_color = 2131624249;
        public static final int mgjpf_dialog_msg_text_color = 2131624251;
        public static final int mgjpf_dialog_title_text_color = 2131624252;
        public static final int mgjpf_floating_fragment_bg_color = 2131624253;
        public static final int mgjpf_input_pwd_act_window_bg_color = 2131624254;
        public static final int mgjpf_input_pwd_del_btn_normal_color = 2131624255;
        public static final int mgjpf_input_pwd_del_btn_pressed_color = 2131624256;
        public static final int mgjpf_main_body_area_bg_color = 2131624257;
        public static final int mgjpf_main_text_color1 = 2131624258;
        public static final int mgjpf_main_text_color2 = 2131624259;
        public static final int mgjpf_main_text_color3 = 2131624260;
        public static final int mgjpf_main_text_hint_color = 2131624261;
        public static final int mgjpf_safe_keyboard_blue_text_color = 2131624262;
        public static final int mgjpf_text_cursor_drawable_color = 2131624263;
        public static final int mgjpf_text_emphasis_color = 2131624264;
        public static final int mgjpf_timeline_unselected_color = 2131624265;
        public static final int mgjpf_timeline_unselected_line_color = 2131624266;
        public static final int mgjpf_transparent = 2131624267;
        public static final int mgjpf_view_divider_color = 2131624268;
        public static final int mgjpf_white = 2131624269;
        public static final int official_text0 = 2131624272;
        public static final int pf_captcha_text_color = 2131624550;
        public static final int pf_dialog_btn_text_color = 2131624281;
        public static final int pf_dialog_msg_text_color = 2131624282;
        public static final int pf_dialog_title_text_color = 2131624283;
        public static final int red = 2131624304;
        public static final int white = 2131624528;
        public static final int mgjpf_dialog_btn_text_gray_color = 2131624250;

        public color() {
            if(Boolean.FALSE) {
                try {
                    Class preverifiedClass = BreakPreverified.class;
                } catch (Throwable ignored) {
                    ;
                }
            }

        }
    }

    public static final class bool {
        public static final int default_line_indicator_centered = 2131296265;
        public static final int default_title_indicator_selected_bold = 2131296266;
        public static final int default_underline_indicator_fades = 2131296267;
        public static final int pf_hardwareAccelerated = 2131296260;

        public bool() {
            if(Boolean.FALSE) {
                try {
                    Class preverifiedClass = BreakPreverified.class;
                } catch (Throwable ignored) {
                    ;
                }
            }

        }
    }

    public static final class attr {
        public static final int pf_bank_card_available_info_img = 2130772017;
        public static final int pf_bank_card_safe_info_img = 2130772018;
        public static final int pf_op_indicator_failure = 2130772027;
        public static final int pf_op_indicator_success = 2130772028;
        public static final int AS_enableAutoScroll = 2130772398;
        public static final int AS_indicatorDrawable = 2130772391;
        public static final int AS_indicatorEnable = 2130772390;
        public static final int AS_indicatorGravity = 2130772397;
        public static final int AS_indicatorLayoutBG = 2130772392;
        public static final int AS_indicatorLayoutHMargin = 2130772393;
        public static final int AS_indicatorLayoutVMargin = 2130772394;
        public static final int AS_indicatorPadding = 2130772395;
        public static final int AS_loopEnable = 2130772396;
        public static final int centered = 2130771968;
        public static final int clipPadding = 2130772575;
        public static final int countDownIntervalInSecond = 2130772445;
        public static final int countDownQuantityInSecond = 2130772444;
        public static final int cover = 2130772616;
        public static final int dotColorNormal = 2130772340;
        public static final int dotColorSelected = 2130772341;
        public static final int dotCount = 2130772354;
        public static final int dotTextColorNormal = 2130772344;
        public static final int dotTextColorSelected = 2130772345;
        public static final int dotTextMargin = 2130772353;
        public static final int dotWeight = 2130772350;
        public static final int dotWidth = 2130772349;
        public static final int fadeDelay = 2130772602;
        public static final int fadeLength = 2130772603;
        public static final int fades = 2130772601;
        public static final int fillColor = 2130772241;
        public static final int footerColor = 2130772576;
        public static final int footerIndicatorHeight = 2130772579;
        public static final int footerIndicatorStyle = 2130772578;
        public static final int footerIndicatorUnderlinePadding = 2130772580;
        public static final int footerLineHeight = 2130772577;
        public static final int footerPadding = 2130772581;
        public static final int gapWidth = 2130772386;
        public static final int htlv_textColorNormal = 2130772342;
        public static final int htlv_textColorSelected = 2130772343;
        public static final int htlv_textSize = 2130772351;
        public static final int htvLineHeight = 2130772346;
        public static final int htvLineWeight = 2130772348;
        public static final int htvLineWidth = 2130772347;
        public static final int isAlphaAnimEnabled = 2130772448;
        public static final int isAuto = 2130772446;
        public static final int isRandomEnabled = 2130772447;
        public static final int item_padding = 2130772604;
        public static final int layoutStrategy = 2130772337;
        public static final int lineColorNormal = 2130772338;
        public static final int lineColorSelected = 2130772339;
        public static final int linePosition = 2130772582;
        public static final int lineWidth = 2130772385;
        public static final int mgjToastStyle = 2130772411;
        public static final int pageColor = 2130772242;
        public static final int pf_act_btn_bg = 2130772012;
        public static final int pf_act_btn_text_color = 2130772013;
        public static final int pf_act_title_bar_back_icon = 2130772014;
        public static final int pf_act_title_bar_bg = 2130772015;
        public static final int pf_act_title_text_color = 2130772016;
        public static final int pf_brand_text_color = 2130772019;
        public static final int pf_checkbox_circle_bg = 2130772020;
        public static final int pf_dialog_cancel_btn_text_color = 2130772023;
        public static final int pf_dialog_msg_text_color = 2130772024;
        public static final int pf_dialog_ok_btn_text_color = 2130772025;
        public static final int pf_dialog_title_text_color = 2130772026;
        public static final int pf_scan_card_icon = 2130772032;
        public static final int pf_timeline_dot_selected_color = 2130772033;
        public static final int pf_timeline_dot_text_selected_color = 2130772034;
        public static final int pf_timeline_dot_text_unselected_color = 2130772035;
        public static final int pf_timeline_dot_unselected_color = 2130772036;
        public static final int pf_timeline_line_selected_color = 2130772037;
        public static final int pf_timeline_line_unselected_color = 2130772038;
        public static final int pf_timeline_text_selected_color = 2130772039;
        public static final int pf_timeline_text_unselected_color = 2130772040;
        public static final int pfcommon_progress_indeterminate_drawable = 2130772041;
        public static final int radius = 2130772243;
        public static final int selectedBold = 2130772583;
        public static final int selectedColor = 2130772044;
        public static final int selection = 2130772355;
        public static final int showProgressAnimation = 2130772356;
        public static final int snap = 2130772244;
        public static final int strokeColor = 2130772245;
        public static final int strokeWidth = 2130772046;
        public static final int textLocation = 2130772336;
        public static final int textMargin = 2130772352;
        public static final int titlePadding = 2130772584;
        public static final int topPadding = 2130772585;
        public static final int unselectedColor = 2130772052;
        public static final int vpiCirclePageIndicatorStyle = 2130772610;
        public static final int vpiIconPageIndicatorStyle = 2130772611;
        public static final int vpiLinePageIndicatorStyle = 2130772612;
        public static final int vpiTabPageIndicatorStyle = 2130772614;
        public static final int vpiTitlePageIndicatorStyle = 2130772613;
        public static final int vpiUnderlinePageIndicatorStyle = 2130772615;

        public attr() {
            if(Boolean.FALSE) {
                try {
                    Class preverifiedClass = BreakPreverified.class;
                } catch (Throwable ignored) {
                    ;
                }
            }

        }
    }

    public static final class anim {
        public static final int mgjpf_act_stay = 2131034146;
        public static final int mgjpf_view_anim_slide_down = 2131034147;
        public static final int mgjpf_view_anim_slide_in_from_left = 2131034148;
        public static final int mgjpf_view_anim_slide_in_from_right = 2131034149;
        public static final int mgjpf_view_anim_slide_out_to_left = 2131034150;
        public static final int mgjpf_view_anim_slide_out_to_right = 2131034151;
        public static final int mgjpf_view_anim_slide_up = 2131034152;

        public anim() {
            if(Boolean.FALSE) {
                try {
                    Class preverifiedClass = BreakPreverified.class;
                } catch (Throwable ignored) {
                    ;
                }
            }

        }
    }
}
