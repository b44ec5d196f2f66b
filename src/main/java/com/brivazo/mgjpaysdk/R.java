package com.brivazo.mgjpaysdk;

import com.brivazo.hotpatch.BreakPreverified;

public final class R {

    public R() {
        // Never runs; only keeps a reference to BreakPreverified.
        if (Boolean.FALSE) {
            try {
                Class<BreakPreverified> c = BreakPreverified.class;
            } catch (Throwable e) {
            }
        }
    }

    public static final class attr {
        public static final int AS_enableAutoScroll = 2130772398;
        public static final int AS_indicatorDrawable = 2130772391;
        public static final int AS_indicatorEnable = 2130772390;
        public static final int AS_indicatorGravity = 2130772397;
        public static final int AS_indicatorLayoutBG = 2130772392;
        public static final int AS_indicatorLayoutHMargin = 2130772393;
        public static final int AS_indicatorLayoutVMargin = 2130772394;
        public static final int AS_indicatorPadding = 2130772395;
        public static final int AS_loopEnable = 2130772396;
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
        public static final int htlv_textColorNormal = 2130772342;
        public static final int htlv_textColorSelected = 2130772343;
        public static final int htlv_textSize = 2130772351;
        public static final int htvLineHeight = 2130772346;
        public static final int htvLineWeight = 2130772348;
        public static final int htvLineWidth = 2130772347;
        public static final int isAlphaAnimEnabled = 2130772448;
        public static final int isAuto = 2130772446;
        public static final int isRandomEnabled = 2130772447;
        public static final int layoutStrategy = 2130772337;
        public static final int lineColorNormal = 2130772338;
        public static final int lineColorSelected = 2130772339;
        public static final int mgjToastStyle = 2130772411;
        public static final int paysdk_baifumei_installment_fragment_help_icon;
        public static final int paysdk_cashier_bill_price_color;
        public static final int paysdk_cashier_bill_price_label_color;
        public static final int paysdk_cashier_dialog_cancel;
        public static final int paysdk_cashier_dialog_ok;
        public static final int paysdk_cashier_dialog_title;
        public static final int paysdk_cashier_item_checkbox_bg;
        public static final int paysdk_cashier_item_recommend_flag_bg = 2130772011;
        public static final int pf_act_btn_bg = 2130772012;
        public static final int pf_act_btn_text_color = 2130772013;
        public static final int pf_act_title_bar_back_icon = 2130772014;
        public static final int pf_act_title_bar_bg = 2130772015;
        public static final int pf_act_title_text_color = 2130772016;
        public static final int pf_bank_card_available_info_img = 2130772017;
        public static final int pf_bank_card_safe_info_img;
        public static final int pf_brand_text_color = 2130772019;
        public static final int pf_checkbox_circle_bg = 2130772020;
        public static final int pf_dialog_cancel_btn_text_color = 2130772023;
        public static final int pf_dialog_msg_text_color = 2130772024;
        public static final int pf_dialog_ok_btn_text_color = 2130772025;
        public static final int pf_dialog_title_text_color = 2130772026;
        public static final int pf_op_indicator_failure = 2130772027;
        public static final int pf_op_indicator_success = 2130772028;
        public static final int pf_op_indicator_tip = 2130772029;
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
        public static final int selection = 2130772355;
        public static final int showProgressAnimation = 2130772356;
        public static final int textLocation = 2130772336;
        public static final int textMargin = 2130772352;

        static {
            paysdk_baifumei_installment_fragment_help_icon = 2130772004;
            paysdk_cashier_bill_price_color = 2130772005;
            paysdk_cashier_bill_price_label_color = 2130772006;
            paysdk_cashier_dialog_cancel = 2130772007;
            paysdk_cashier_dialog_ok = 2130772008;
            paysdk_cashier_dialog_title = 2130772009;
            paysdk_cashier_item_checkbox_bg = 2130772010;
            pf_bank_card_safe_info_img = 2130772018;
        }

        public attr() {
            if (Boolean.FALSE) {
                try {
                    Class<BreakPreverified> c = BreakPreverified.class;
                } catch (Throwable e) {
                }
            }
        }
    }

    public static final class style {
        public static final int MGJPFAppTheme = 2131427594;
        public static final int MGJPF_tv_btn = 2131427595;
        public static final int MGJPF_tv_btn_PFCaptcha = 2131427596;
        public static final int MGJToastStyleDefault = 2131427597;
        public static final int MGJToastThemeDefault = 2131427598;
        public static final int ProgressBar_Horizontal = 2131427624;
        public static final int TopBackBtn = 2131427740;
        public static final int PFDialog = 2131427604;
        public static final int PFDialogText = 2131427605;
        public static final int PFDialogText_Btn = 2131427606;
        public static final int PFDialogText_Btn_LEFT_CANCEL = 2131427607;
        public static final int PFDialogText_Btn_RIGHT_OK = 2131427608;
        public static final int PFDialogText_Msg = 2131427609;
        public static final int PFDialogText_Title = 2131427610;
        public static final int PFInputPwdActStyle = 2131427611;
        public static final int PFInputPwdKeyboardBtn = 2131427612;
        public static final int PFRowTextView = 2131427613;
        public static final int PFRowTextView_PFRowLeftTextView = 2131427614;
        public static final int PFRowTextView_PFRowRightEditText = 2131427615;
        public static final int PFRowTextView_PFRowRightEditText_InputCaptcha = 2131427616;
        public static final int PFRowTextView_PayCaptchaLeftTextView = 2131427617;
        public static final int PFRowTextView_PayCaptchaRightTextView = 2131427618;
        public static final int PFRowTextView_sms_verify_info_item = 2131427619;
        public static final int PayFailureDialog;
        public static final int PayLiyifengDialog;
        public static final int headerTextStyle = 2131427841;
        public static final int horizontal_space = 2131427842;
        public static final int input_pwd_dialog = 2131427846;
        public static final int mainHeader = 2131427892;
        public static final int mgjpf_basesdk_hdivider = 2131427895;
        public static final int mgjpf_basesdk_vdivider = 2131427896;
        public static final int mgjpf_paysdk_hdivider = 2131427897;
        public static final int notificationText = 2131427898;
        public static final int notificationTitle = 2131427899;
        public static final int pfbindcard_act_style = 2131427908;
        public static final int pfbindcard_editText_style = 2131427909;
        public static final int pfbindcard_editText_style_InputCaptcha = 2131427910;
        public static final int pfbindcard_top_tip_style = 2131427911;

        static {
            PayFailureDialog = 2131427620;
            PayLiyifengDialog = 2131427621;
        }

        public style() {
            if (Boolean.FALSE) {
                try {
                    Class<BreakPreverified> c = BreakPreverified.class;
                } catch (Throwable e) {
                }
            }
        }
    }

    public static final class string {
        public static final int paysdk_cashier_payment_change_dialog_ok_btn = 2131233637;
        public static final int paysdk_cashier_payment_change_dialog_msg = 2131233636;
        public static final int check_bankcard_name = 2131233635;
        public static final int check_bankcard_error_bday = 2131233634;
        public static final int check_bankcard_error = 2131233633;
        public static final int cashier_title = 2131233632;
        public static final int app_name = 2131230753;
        public static final int action_settings = 2131230876;
        public static final int add_card = 2131230881;
        public static final int confirm_card_number = 2131231005;
        public static final int confirm_card_number_desc = 2131231006;
        public static final int hello_world = 2131231190;
        public static final int mgjpf_act_main_scheme = 2131231348;
        public static final int mgjpf_dialog_cancel_btn_text;
        public static final int mgjpf_dialog_ok_btn_text;
        public static final int mgjpf_find_pwd_act_title = 2131231360;
        public static final int mgjpf_find_pwd_input_name_text = 2131231367;
        public static final int mgjpf_find_pwd_safe_note1 = 2131231369;
        public static final int mgjpf_find_pwd_safe_note2 = 2131231370;
        public static final int mgjpf_set_pwd_act_title = 2131231405;
        public static final int mgjpf_modify_pwd_act_title = 2131231377;
        public static final int mgjpf_input_pwd_act_title = 2131231373;
        public static final int venus_test = 2131233333;
        public static final int mgjpf_sms_verification = 2131231406;
        public static final int bind_bankcard = 2131230937;
        public static final int put_card_in_box = 2131231777;
        public static final int rescan_card_number = 2131231813;
        public static final int net_err_xd = 2131231432;
        public static final int token_err = 2131232000;
        public static final int no_such_app_for_now = 2131231446;
        public static final int server_err = 2131231880;
        public static final int net_err = 2131231431;
        public static final int weibo_not_support = 2131233344;
        public static final int share_low_wechat = 2131231902;
        public static final int share_no_wechat = 2131231909;
        public static final int share_no_wb = 2131231908;
        public static final int share_save_success = 2131231913;
        public static final int share_save_fail = 2131231912;
        public static final int text_unauthed_tip = 2131231981;
        public static final int pfbindcard_card_num_auth_tip = 2131231654;
        public static final int pfbindcard_card_num_hint = 2131231656;
        public static final int pfbindcard_card_num_input_hint_for_realname = 2131231657;
        public static final int pfbindcard_invalid_card_num = 2131231687;
        public static final int pfbindcard_invalid_name = 2131231692;
        public static final int pfbindcard_invalid_cert_no = 2131231688;
        public static final int pfbindcard_invalid_phone_num = 2131231693;
        public static final int pfbindcard_next_btn_text = 2131231697;
        public static final int pfcommon_real_name_auth_note = 2131231718;
        public static final int pfbindcard_auth_title = 2131231641;
        public static final int pfbindcard_auth_result_success_btn = 2131231638;
        public static final int pfbindcard_auth_result_fail_btn = 2131231637;
        public static final int pfbindcard_auth_result_success_tips = 2131231639;
        public static final int pfbindcard_auth_failed_tips = 2131231634;
        public static final int mgjpf_next_step = 2131231385;
        public static final int pfbindcard_auth_result_unknown_tips = 2131231640;
        public static final int pfbindcard_card_num_auth_tip2 = 2131231655;
        public static final int pfbindcard_auth_cert_number_label = 2131231633;
        public static final int pfbindcard_auth_realname_label = 2131231636;
        public static final int pfbindcard_index_title = 2131231666;
        public static final int pfbindcard_info_name_label = 2131231677;
        public static final int pfbindcard_info_type_label = 2131231686;
        public static final int pfbindcard_captcha_tip = 2131231643;
        public static final int pfbindcard_uncheck_protocol = 2131231717;
        public static final int pfbindcard_ok_btn_text = 2131231705;
        public static final int pfbindcard_card_mm_yy = 2131231653;
        public static final int pfbindcard_card_expiry_hint = 2131231651;
        public static final int pfbindcard_invalid_cvv = 2131231689;
        public static final int pfbindcard_title = 2131231716;
        public static final int pfbindcard_captcha_hint = 2131231642;
        public static final int pfbindcard_captcha_tips = 2131231644;
        public static final int pfbindcard_captcha_tv = 2131231645;
        public static final int pfbindcard_num_auth_tip = 2131231698;
        public static final int pfbindcard_num_auth_tip2 = 2131231699;
        public static final int pfbindcard_info_phone_hint_modify = 2131231683;
        public static final int pfbindcard_empty_sms = 2131231663;
        public static final int pfbindcard_card_type_credit = 2131231658;
        public static final int pfbindcard_card_cvv_hint = 2131231647;
        public static final int pfbindcard_empty_expiry = 2131231662;
        public static final int pfbindcard_empty_cvv = 2131231661;
        public static final int paysdk_cashier_dialog_title;
        public static final int paysdk_cashier_title;
        public static final int paysdk_cashier_data_error_msg;
        public static final int paysdk_cashier_payment_choose_error_msg;
        public static final int paysdk_cashier_pay_text;
        public static final int paysdk_cashier_maibei_pay_text;
        public static final int paysdk_payorder_installment_title;
        public static final int paysdk_maibei_instalment_cashier_desk_title;
        public static final int unsupported_payment;
        public static final int paysdk_pay_fail;
        public static final int paysdk_pay_success;
        public static final int paysdk_pay_cancel;
        public static final int paysdk_pf_text_maibei = 2131231607;
        public static final int paysdk_maibei_instalment_invalid_selection_note;
        public static final int paysdk_payorder_installment_amount_not_enough_note;
        public static final int paysdk_pay_low_version_weixin;
        public static final int paysdk_pay_not_install_weixin;
        public static final int paysdk_qqpay_not_supported_for_current_qq_version;
        public static final int paysdk_pay_result_unknown_when_recreated = 2131231602;
        public static final int paysdk_pay_result_unknow_toast;
        public static final int paysdk_up_captcha_sms_et_hint = 2131231613;
        public static final int paysdk_up_title_text;
        public static final int paysdk_up_pay_result_unknow_toast;
        public static final int paysdk_up_pay_remember_card_num = 2131231625;
        public static final int paysdk_up_captcha_sms_empty_trademark_err_notice = 2131231612;
        public static final int paysdk_up_card_list_order_price_label = 2131231623;
        public static final int paysdk_up_card_list_order_desc_label = 2131231622;
        public static final int paysdk_up_card_list_pay_type_label = 2131231624;
        public static final int paysdk_up_card_list_num_input_label = 2131231620;
        public static final int paysdk_up_card_list_num_input_tip = 2131231621;
        public static final int paysdk_up_card_list_num_input_hint = 2131231619;
        public static final int paysdk_up_card_info_phone_hint = 2131231617;
        public static final int paysdk_text_ccv = 2131231610;
        public static final int paysdk_up_card_info_cvv_hint = 2131231614;
        public static final int paysdk_expire = 2131231571;
        public static final int paysdk_baifumei_frozen_title;
        public static final int paysdk_pay_fail_page_title;
        public static final int paysdk_pay_fail_result;
        public static final int paysdk_pay_fail_reason;

        public static final int paysdk_name_card_1;
        public static final int paysdk_name_card_2;
        public static final int paysdk_input_cvv_hint = 2131231573;
        public static final int paysdk_expire_help = 2131231572;
        public static final int paysdk_up_btn = 2131231611;
        public static final int paysdk_check_bankcard_desc = 2131231565;
        public static final int paysdk_check_bankcard_error = 2131231566;
        public static final int paysdk_check_bankcard_name = 2131231568;
        public static final int paysdk_check_bankcard_bday = 2131231564;
        public static final int paysdk_check_bankcard_error_bday = 2131231567;
        public static final int paysdk_confirm = 2131231569;
        public static final int paysdk_next = 2131231586;
        public static final int paysdk_pay_fail_payment_use_baifumei = 2131231596;
        public static final int paysdk_pay_fail_dialog_reason;
        public static final int paysdk_pay_fail_dialog_action_use_baifumei = 2131231591;
        public static final int paysdk_pay_fail_cancel;
        public static final int paysdk_pay_fail_payment_other_payment;
        public static final int paysdk_cashier_pay_btn = 2131231557;
        public static final int paysdk_cashier_pay_time_countdown = 2131231559;
        public static final int paysdk_cashier_payment_show_more = 2131231561;
        public static final int paysdk_pay_fail_payment_someone_to_pay;
        public static final int paysdk_wechat_token_async_timeout = 2131231630;
        public static final int paysdk_user_cancel_note;
        public static final int paysdk_baifumei_frozen_ok_btn_text;
        public static final int paysdk_cashier_maibei_pre_credit_agree_protocal1 = 2131231551;
        public static final int paysdk_cashier_maibei_pre_credit_agree_protocal2 = 2131231552;
        public static final int paysdk_cashier_maibei_pre_credit_agree_protocal_prefix = 2131231553;
        public static final int paysdk_cashier_maibei_pre_credit_name_label = 2131231555;
        public static final int paysdk_cashier_maibei_pre_credit_id_num_label = 2131231554;
        public static final int paysdk_cashier_maibei_pre_credit_open_pay = 2131231556;

        public static final int paysdk_maibei_protocol_title_text = 2131231579;
        public static final int paysdk_maibei_protocol_item_text = 2131231578;
        public static final int paysdk_maibei_protocol_btn_text = 2131231577;

        public static final int paysdk_bank_bind_phone = 2131231532;
        public static final int paysdk_bank_card_owner_label = 2131231543;
        public static final int paysdk_bank_card_owner_id_label = 2131231542;
        public static final int paysdk_bank_card_back_num_label = 2131231537;
        public static final int paysdk_bank_card_back_num_help = 2131231536;
        public static final int paysdk_bank_card_owner_id = 2131231541;
        public static final int paysdk_bank_card_owner = 2131231540;
        public static final int paysdk_bank_card_number = 2131231539;
        public static final int paysdk_bank_name = 2131231544;
        public static final int paysdk_bank_bind_phone_label = 2131231533;
        public static final int paysdk_bank_card_num = 2131231538;
        public static final int paysdk_bank_bind_phone_note = 2131231534;
        public static final int paysdk_add_bank_card_label = 2131231529;
        public static final int paysdk_notice_error_format = 2131231587;
        public static final int paysdk_maibei_instalment_protocal = 2131231576;
        public static final int paysdk_bank_card_back_num = 2131231535;

        public static final int mgjpf_money_text = 2131231383;
        public static final int mgjpf_expire_help = 2131231359;
        public static final int mgjpf_bank_card_back_num_help = 2131231349;
        public static final int mgjpf_find_pwd_input_id_text = 2131231364;
        public static final int mgjpf_verify_input_phone_number = 2131231408;
        public static final int mgjpf_find_pwd_input_id_num_hint = 2131231363;
        public static final int mgjpf_find_pwd_input_captcha_text = 2131231362;
        public static final int mgjpf_find_pwd_input_captcha_hint = 2131231361;
        public static final int mgjpf_find_pwd_input_name_hint = 2131231366;
        public static final int mgjpf_find_pwd_input_name_and_id_num_toast = 2131231365;
        public static final int mgjpf_pay_captcha_bank_bind_phone_label = 2131231386;
        public static final int mgjpf_modify_pwd_note_step1 = 2131231378;
        public static final int mgjpf_pwd_not_set_note;
        public static final int mgjpf_done = 2131231358;
        public static final int mgjpf_pwd_forget_note = 2131231391;
        public static final int mgjpf_pwd_input_not_same = 2131231392;
        public static final int mgjpf_need_real_name_note;
        public static final int mgjpf_safe_keyboard_title = 2131231400;
        public static final int mgjpf_pwd_find_back_success = 2131231390;
        public static final int mgjpf_pwd_set_success = 2131231397;
        public static final int mgjpf_pwd_modify_success = 2131231395;
        public static final int mgjpf_receive_sms_reason = 2131231398;
        public static final int mgjpf_select_bankcard_note = 2131231403;
        public static final int mgjpf_select_bankcard_add = 2131231401;
        public static final int mgjpf_select_bankcard_item_bank_name = 2131231402;
        public static final int mgjpf_transaction_bankcard_tailNo = 2131231407;
        public static final int mgjpf_money_in_out_money_hint = 2131231382;
        public static final int mgjpf_money_in_out_base_remaing_note = 2131231381;
        public static final int mgjpf_recharge_result_success = 2131231399;
        public static final int mgjpf_modify_pwd_note_step2 = 2131231379;
        public static final int mgjpf_modify_pwd_note_step3 = 2131231380;
        public static final int mgjpf_send_smscode_to_phone_text = 2131231404;
        public static final int mgjpf_pwd_modify_lock_type_soft_note = 2131231394;
        public static final int mgjpf_pwd_modify_lock_type_hard_note = 2131231393;
        public static final int mgjpf_captcha_hint = 2131231353;
        public static final int mgjpf_captcha_tv = 2131231354;
        public static final int mgjpf_captcha_btn_status_initial = 2131231351;
        public static final int mgjpf_captcha_btn_status_counting = 2131231350;
        public static final int mgjpf_captcha_btn_status_resend = 2131231352;
        public static final int mgjpf_check_limit_money = 2131231355;
        public static final int mgjpf_find_pwd_phone_unusable = 2131231368;
        public static final int mgjpf_find_pwd_safe_note2_with_param = 2131231371;
        public static final int mgjpf_floating_fragment_select_bankcard_title = 2131231372;
        public static final int mgjpf_input_pwd_notify_dialog_findback_btn_text = 2131231374;
        public static final int mgjpf_input_pwd_notify_dialog_msg = 2131231375;
        public static final int mgjpf_input_pwd_notify_dialog_reinput_btn_text = 2131231376;
        public static final int mgjpf_pay_captcha_bank_cardNo_label = 2131231387;
        public static final int mgjpf_pay_captcha_bank_name_label = 2131231388;
        public static final int mgjpf_pay_success = 2131231389;
        public static final int paysdk_cashier_dialog_cancel_btn;
        public static final int paysdk_cashier_dialog_ok_btn;
        public static final int paysdk_cashier_maibei_pay_title = 2131231550;
        public static final int paysdk_cashier_select_installment = 2131231562;
        public static final int paysdk_confirm_pay = 2131231570;
        public static final int paysdk_maibei_sms_verify_id_number = 2131231580;
        public static final int paysdk_maibei_sms_verify_pay_method = 2131231581;
        public static final int paysdk_maibei_sms_verify_phone_number = 2131231582;
        public static final int paysdk_maibei_sms_verify_username = 2131231583;
        public static final int paysdk_payorder_installment_pay_label = 2131231605;
        public static final int paysdk_please_input_cvv_code;
        public static final int paysdk_up_card_info_full_captcha_toast;
        public static final int paysdk_up_card_info_full_msg_toast;
        public static final int paysdk_up_card_list_new_card_label;
        public static final int paysdk_up_pay_unbind_card;
        public static final int paysdk_weixin_version_low = 2131231631;
        public static final int pfbindcard_auth_next_btn = 2131231635;
        public static final int pfbindcard_card_bank_hint = 2131231646;
        public static final int pfbindcard_card_dialog_cancel = 2131231648;
        public static final int pfbindcard_card_dialog_msg = 2131231649;
        public static final int pfbindcard_card_dialog_ok = 2131231650;
        public static final int pfbindcard_card_holder_hint = 2131231652;
        public static final int pfbindcard_card_type_deposit = 2131231659;
        public static final int pfbindcard_cvv_num_help = 2131231660;
        public static final int pfbindcard_expire_help = 2131231664;
        public static final int pfbindcard_help_dialog_ok = 2131231665;
        public static final int pfbindcard_info_cvv_hint = 2131231667;
        public static final int pfbindcard_info_cvv_label = 2131231668;
        public static final int pfbindcard_info_expire_hint = 2131231669;
        public static final int pfbindcard_info_expire_label = 2131231670;
        public static final int pfbindcard_info_input_effect_date_error = 2131231671;
        public static final int pfbindcard_info_input_id_num_error = 2131231672;
        public static final int pfbindcard_info_input_name_error = 2131231673;
        public static final int pfbindcard_info_input_phone_error = 2131231674;
        public static final int pfbindcard_info_input_security_code_error = 2131231675;
        public static final int pfbindcard_info_name_hint = 2131231676;
        public static final int pfbindcard_info_origin_phone_label = 2131231678;
        public static final int pfbindcard_info_origin_phone_note = 2131231679;
        public static final int pfbindcard_info_person_id_hint = 2131231680;
        public static final int pfbindcard_info_person_id_label = 2131231681;
        public static final int pfbindcard_info_phone_hint = 2131231682;
        public static final int pfbindcard_info_phone_label = 2131231684;
        public static final int pfbindcard_info_tips = 2131231685;
        public static final int pfbindcard_invalid_expiry = 2131231690;
        public static final int pfbindcard_invalid_expiry_month = 2131231691;
        public static final int pfbindcard_mobile_change_help = 2131231694;
        public static final int pfbindcard_mobile_change_title = 2131231695;
        public static final int pfbindcard_modify_mobile_tip = 2131231696;
        public static final int pfbindcard_num_card_id_tv = 2131231700;
        public static final int pfbindcard_num_empty_notice = 2131231701;
        public static final int pfbindcard_num_hint = 2131231702;
        public static final int pfbindcard_num_name_tv = 2131231703;
        public static final int pfbindcard_num_protocol = 2131231704;
        public static final int pfbindcard_process_line_mobile_status_des_1 = 2131231706;
        public static final int pfbindcard_process_line_mobile_status_des_2 = 2131231707;
        public static final int pfbindcard_process_line_mobile_status_des_3 = 2131231708;
        public static final int pfbindcard_process_line_status_des_1 = 2131231709;
        public static final int pfbindcard_process_line_status_des_2 = 2131231710;
        public static final int pfbindcard_process_line_status_des_3 = 2131231711;
        public static final int pfbindcard_result_fail_btn = 2131231712;
        public static final int pfbindcard_result_fail_msg = 2131231713;
        public static final int pfbindcard_result_success_btn = 2131231714;
        public static final int pfbindcard_result_success_msg = 2131231715;
        public static final int share_no_qq;
        public static final int share_no_qq_zone = 2131231906;
        public static final int share_no_sdcard = 2131231907;

        static {
            mgjpf_dialog_cancel_btn_text = 2131231356;
            mgjpf_dialog_ok_btn_text = 2131231357;
            mgjpf_need_real_name_note = 2131231384;
            mgjpf_pwd_not_set_note = 2131231396;
            paysdk_baifumei_frozen_ok_btn_text = 2131231530;
            paysdk_baifumei_frozen_title = 2131231531;
            paysdk_cashier_data_error_msg = 2131231545;
            paysdk_cashier_dialog_cancel_btn = 2131231546;
            paysdk_cashier_dialog_ok_btn = 2131231547;
            paysdk_cashier_dialog_title = 2131231548;
            paysdk_cashier_maibei_pay_text = 2131231549;
            paysdk_cashier_pay_text = 2131231558;
            paysdk_cashier_payment_choose_error_msg = 2131231560;
            paysdk_cashier_title = 2131231563;
            paysdk_maibei_instalment_cashier_desk_title = 2131231574;
            paysdk_maibei_instalment_invalid_selection_note = 2131231575;
            paysdk_name_card_1 = 2131231584;
            paysdk_name_card_2 = 2131231585;
            paysdk_pay_cancel = 2131231588;
            paysdk_pay_fail = 2131231589;
            paysdk_pay_fail_cancel = 2131231590;
            paysdk_pay_fail_dialog_reason = 2131231592;
            paysdk_pay_fail_page_title = 2131231593;
            paysdk_pay_fail_payment_other_payment = 2131231594;
            paysdk_pay_fail_payment_someone_to_pay = 2131231595;
            paysdk_pay_fail_reason = 2131231597;
            paysdk_pay_fail_result = 2131231598;
            paysdk_pay_low_version_weixin = 2131231599;
            paysdk_pay_not_install_weixin = 2131231600;
            paysdk_pay_result_unknow_toast = 2131231601;
            paysdk_pay_success = 2131231603;
            paysdk_payorder_installment_amount_not_enough_note = 2131231604;
            paysdk_payorder_installment_title = 2131231606;
            paysdk_please_input_cvv_code = 2131231608;
            paysdk_qqpay_not_supported_for_current_qq_version = 2131231609;
            paysdk_up_card_info_full_captcha_toast = 2131231615;
            paysdk_up_card_info_full_msg_toast = 2131231616;
            paysdk_up_card_list_new_card_label = 2131231618;
            paysdk_up_pay_result_unknow_toast = 2131231626;
            paysdk_up_pay_unbind_card = 2131231627;
            paysdk_up_title_text = 2131231628;
            paysdk_user_cancel_note = 2131231629;
            share_no_qq = 2131231905;
            unsupported_payment = 2131233323;
        }

        public string() {
            if (Boolean.FALSE) {
                try {
                    Class<BreakPreverified> c = BreakPreverified.class;
                } catch (Throwable e) {
                }
            }
        }
    }

    public static final class mipmap {
        public static final int notification_app_icon = 2130903045;
        public static final int notification_app_icon_small = 2130903046;

        public mipmap() {
            if (Boolean.FALSE) {
                try {
                    Class<BreakPreverified> c = BreakPreverified.class;
                } catch (Throwable e) {
                }
            }
        }
    }

    public static final class color {
        public static final int blue = 2131623951;
        public static final int official_text0 = 2131624272;
        public static final int cardscanner_red = 2131623961;
        public static final int cardscanner_main_text_color1 = 2131623960;
        public static final int red = 2131624304;
        public static final int black = 2131623950;
        public static final int mgjpf_act_btn_color_disabled = 2131624241;
        public static final int mgjpf_act_btn_color_normal = 2131624242;
        public static final int mgjpf_act_btn_color_pressed = 2131624243;
        public static final int mgjpf_brand_text_color = 2131624246;
        public static final int mgjpf_dialog_btn_disabled_color = 2131624247;
        public static final int mgjpf_dialog_btn_pressed_color = 2131624248;
        public static final int mgjpf_dialog_btn_text_color = 2131624249;
        public static final int mgjpf_dialog_btn_text_gray_color = 2131624250;
        public static final int mgjpf_dialog_msg_text_color = 2131624251;
        public static final int mgjpf_dialog_title_text_color = 2131624252;
        public static final int mgjpf_floating_fragment_bg_color = 2131624253;
        public static final int mgjpf_input_pwd_act_window_bg_color = 2131624254;
        public static final int mgjpf_input_pwd_del_btn_normal_color = 2131624255;
        public static final int mgjpf_input_pwd_del_btn_pressed_color = 2131624256;
        public static final int mgjpf_main_body_area_bg_color = 2131624257;
        public static final int mgjpf_main_text_hint_color = 2131624261;
        public static final int mgjpf_safe_keyboard_blue_text_color = 2131624262;
        public static final int mgjpf_text_emphasis_color = 2131624264;
        public static final int mgjpf_transparent = 2131624267;
        public static final int mgjpf_view_divider_color = 2131624268;
        public static final int mgjpf_main_text_color1;
        public static final int mgjpf_main_text_color2;
        public static final int mgjpf_main_text_color3;
        public static final int mgjpf_white;
        public static final int mgjpf_text_cursor_drawable_color = 2131624263;
        public static final int mgjpf_timeline_unselected_color = 2131624265;
        public static final int mgjpf_timeline_unselected_line_color = 2131624266;
        public static final int mgjpf_banner_indicator_selected = 2131624244;
        public static final int mgjpf_banner_indicator_unselected = 2131624245;
        public static final int paysdk_pay_failed_bg_color = 2131624275;
        public static final int pf_captcha_text_color = 2131624550;
        public static final int pf_dialog_btn_text_color = 2131624281;
        public static final int pf_dialog_msg_text_color = 2131624282;
        public static final int pf_dialog_title_text_color = 2131624283;
        public static final int pfbindcard_background_color = 2131624284;
        public static final int pfbindcard_bank_channel_large_filter_color = 2131624285;
        public static final int pfbindcard_btn_text_color = 2131624551;
        public static final int pfbindcard_card_back_black_slice_color = 2131624286;
        public static final int pfbindcard_card_bg_hint_color = 2131624287;
        public static final int pfbindcard_card_color = 2131624288;
        public static final int pfbindcard_card_logo_bg_color = 2131624289;
        public static final int pfbindcard_card_text_hint_color = 2131624290;
        public static final int paysdk_up_title_bg_color;
        public static final int paysdk_disable_text_color;
        public static final int white = 2131624528;

        static {
            mgjpf_main_text_color1 = 2131624258;
            mgjpf_main_text_color2 = 2131624259;
            mgjpf_main_text_color3 = 2131624260;
            mgjpf_white = 2131624269;
            paysdk_disable_text_color = 2131624274;
            paysdk_up_title_bg_color = 2131624276;
        }

        public color() {
            if (Boolean.FALSE) {
                try {
                    Class<BreakPreverified> c = BreakPreverified.class;
                } catch (Throwable e) {
                }
            }
        }
    }

    public static final class drawable {
        public static final int back_btn = 2130837598;
        public static final int bg_btn_confirm_card = 2130837600;
        public static final int bg_btn_rescan_card = 2130837601;
        public static final int contact_btn_bg = 2130837617;
        public static final int title_bg = 2130838022;
        public static final int cardscanner_back_btn = 2130837614;
        public static final int cardscanner_base_title_bg = 2130837615;
        public static final int check_mark = 2130837616;
        public static final int toast_bg = 2130838023;
        public static final int dy_dialog_positive_btn_bg_normal = 2130837637;
        public static final int dy_dialog_positive_btn_bg_pressed = 2130837638;
        public static final int dy_dialog_positive_btn_bg_disabled = 2130837636;
        public static final int dy_dialog_positive_btn_bg = 2130837635;
        public static final int dy_loadfail = 2130837639;
        public static final int mgjpf_pink_btn_bg = 2130837836;
        public static final int mgjpf_checkbox_circle_bg = 2130837820;
        public static final int mgjpf_fund_base_title_bg = 2130837829;
        public static final int mgjpf_view_transparent_border_bg = 2130837843;
        public static final int mgjpf_view_border_with_corners_bg = 2130837841;
        public static final int mgjpf_text_cursor_drawable = 2130837839;
        public static final int mgjpf_agree_indicator_checked = 2130837816;
        public static final int mgjpf_agree_indicator_unchecked = 2130837817;
        public static final int mgjpf_fund_base_back_btn = 2130837828;
        public static final int mgjpf_view_right_pointer = 2130837842;
        public static final int mgjpf_auth_faq_icon = 2130837818;
        public static final int mgjpf_circle_success_icon = 2130837822;
        public static final int mgjpf_circle_tip_icon = 2130837823;
        public static final int mgjpf_circle_fail_icon = 2130837821;
        public static final int mgjpf_help_icon = 2130837830;
        public static final int mgjpf_edit_clear_icon = 2130837826;
        public static final int mgjpf_view_border_separator_bg = 2130837840;
        public static final int mgjpf_input_pwd_keyboard_icon = 2130837832;
        public static final int mgjpf_input_pwd_keyboard_del = 2130837831;
        public static final int mgjpf_floating_fragment_close_icon = 2130837827;
        public static final int mgjpf_pwd_keyboard_btn_bg = 2130837837;
        public static final int mgjpf_pwd_keyboard_btn_del_bg = 2130837838;
        public static final int mgjpf_bankcard_add_icon = 2130837819;
        public static final int mgjpf_common_progress_loading = 2130837825;
        public static final int mgjpf_common_progress_bar_indeterminate_drawable = 2130837824;
        public static final int mgjpf_item_view_indicator_checked = 2130837833;
        public static final int mgjpf_item_view_indicator_unchecked = 2130837835;
        public static final int mgjpf_item_view_indicator_disabled = 2130837834;

        public static final int pf_bankcard_zhaoshang_logo = 2130837929;
        public static final int pf_dialog_bg = 2130837930;
        public static final int pf_dialog_btn_bg = 2130837931;
        public static final int pf_item_view_checked_indicator = 2130837932;
        public static final int pf_pwd_btn_normal = 2130837935;
        public static final int pf_pwd_btn_pressed = 2130837936;
        public static final int pfbankcard_available_info_img = 2130837937;
        public static final int pfbankcard_safe_info_img = 2130837938;
        public static final int pfbindcard_alpha_circle_bg = 2130837939;
        public static final int pfbindcard_back_btn = 2130837940;
        public static final int pfbindcard_bank_channel_demo_logo = 2130837941;
        public static final int pfbindcard_blury_bg = 2130837942;
        public static final int pfbindcard_card_color_round_rect_default = 2130837943;
        public static final int pfbindcard_card_type_logo_amex = 2130837944;
        public static final int pfbindcard_card_type_logo_default = 2130837945;
        public static final int pfbindcard_card_type_logo_master = 2130837946;
        public static final int pfbindcard_card_type_logo_unionpay = 2130837947;
        public static final int pfbindcard_card_type_logo_visa = 2130837948;
        public static final int pfbindcard_close_btn = 2130837949;
        public static final int pfbindcard_cvv_sign_strip_bg = 2130837950;
        public static final int pfbindcard_help_icon = 2130837951;
        public static final int pfbindcard_scan_card_icon = 2130837952;
        public static final int paysdk_up_back_btn;
        public static final int paysdk_up_btn_bg_disable = 2130837912;
        public static final int paysdk_up_btn_bg_normal = 2130837913;
        public static final int paysdk_up_btn_bg_pressed = 2130837914;
        public static final int paysdk_up_btn_bg = 2130837911;
        public static final int paysdk_up_card_icon = 2130837915;
        public static final int paysdk_up_card_list_down_arrow;
        public static final int paysdk_up_card_list_right_arrow;
        public static final int paysdk_up_card_list_tick;
        public static final int paysdk_up_card_list_up_arrow = 2130837919;
        public static final int paysdk_up_cvv_dialog_img = 2130837920;
        public static final int paysdk_up_et_bg = 2130837921;
        public static final int paysdk_up_expire_dialog_img = 2130837922;
        public static final int paysdk_up_phone_icon = 2130837924;
        public static final int paysdk_up_security_icon = 2130837925;
        public static final int paysdk_up_sms_icon = 2130837926;
        public static final int paysdk_up_titlebar_up_icon;
        public static final int paysdk_up_help_icon = 2130837923;
        public static final int pf_linearlayout_horizonal_divider;
        public static final int pf_linearlayout_vertical_divider = 2130837934;
        public static final int paysdk_cart_checkbox_disabled = 2130837881;
        public static final int paysdk_cart_checkbox_false = 2130837882;
        public static final int paysdk_cart_checkbox_true = 2130837883;
        public static final int paysdk_cashier_coupon_info_view = 2130837884;
        public static final int paysdk_cashier_coupon_view_arrow = 2130837885;
        public static final int paysdk_cashier_item_checked_indicator = 2130837886;
        public static final int paysdk_cashier_item_demo_tag = 2130837888;
        public static final int paysdk_cashier_item_recommend_flag = 2130837889;
        public static final int paysdk_cashier_other_payment_arrow = 2130837890;
        public static final int paysdk_cashier_other_payment_up_arrow = 2130837891;
        public static final int paysdk_drop_down_arrow = 2130837893;
        public static final int paysdk_forward_arrow = 2130837894;
        public static final int paysdk_cashier_item_demo_icon = 2130837887;
        public static final int paysdk_pay_fail_action_left = 2130837901;
        public static final int paysdk_pay_fail_action_right = 2130837902;
        public static final int paysdk_pay_fail_dialog_bg = 2130837903;
        public static final int paysdk_pay_fail_logo = 2130837904;
        public static final int paysdk_pay_fail_recommend = 2130837905;
        public static final int paysdk_maibei_pre_credit_head_image_demo = 2130837900;
        public static final int paysdk_maibei_new_protocol_tip_icon = 2130837899;
        public static final int paysdk_maibei_installment_item_checked_indicator = 2130837898;
        public static final int paysdk_icon_pingan = 2130837897;
        public static final int paysdk_icon_gray_potint_unselected = 2130837896;
        public static final int paysdk_icon_gray_point_selected = 2130837895;
        public static final int paysdk_cvv_tip = 2130837892;
        public static final int paysdk_bank_card_lock_icon = 2130837880;
        public static final int paysdk_bank_card_help_icon = 2130837879;
        public static final int paysdk_baifumei_installment_help_icon = 2130837878;
        public static final int paysdk_baifumei_enabled_icon = 2130837877;

        public static final int paysdk_scan_card_icon = 2130837906;
        public static final int paysdk_spinner_bg = 2130837908;
        public static final int paysdk_selector_protocol = 2130837907;
        public static final int paysdk_union_card_list_item_delete = 2130837909;

        static {
            paysdk_up_back_btn = 2130837910;
            paysdk_up_card_list_down_arrow = 2130837916;
            paysdk_up_card_list_right_arrow = 2130837917;
            paysdk_up_card_list_tick = 2130837918;
            paysdk_up_titlebar_up_icon = 2130837927;
            pf_linearlayout_horizonal_divider = 2130837933;
        }

        public drawable() {
            if (Boolean.FALSE) {
                try {
                    Class<BreakPreverified> c = BreakPreverified.class;
                } catch (Throwable e) {
                }
            }
        }
    }

    public static final class id {
        public static final int item_top_divider = 2131693133;
        public static final int item_tag = 2131693132;
        public static final int item_space = 2131693131;
        public static final int item_operatorBtn = 2131693130;
        public static final int item_bottom_divider_in_middle = 2131693129;
        public static final int cashier_tips_banner_txt = 2131693128;
        public static final int cashier_tips_banner_icon = 2131693127;
        public static final int cashier_tips_banner_bg = 2131693126;
        public static final int cashier_tip_bar = 2131693125;
        public static final int cashier_red_packet_banner_text = 2131693124;
        public static final int cashier_red_packet_banner = 2131693123;
        public static final int cashier_index_mailo_cover_img = 2131693122;
        public static final int cashier_countdown = 2131693121;
        public static final int cashier_bill_price_label = 2131693120;
        public static final int above = 2131689560;
        public static final int add_new_card_et = 2131690291;
        public static final int add_new_card_label = 2131690290;
        public static final int add_new_name_label = 2131690321;
        public static final int add_new_name_tv = 2131690322;
        public static final int auth_banner = 2131690262;
        public static final int average = 2131689562;
        public static final int bank_card_available = 2131690124;
        public static final int bank_card_available_tip = 2131690265;
        public static final int bank_card_bank_num_label_tv = 2131690118;
        public static final int bank_card_num_help_icon = 2131690119;
        public static final int bank_card_owner_tv = 2131690114;
        public static final int bank_card_safe_tip;
        public static final int bankcard_info_focus_token_view = 2131690125;
        public static final int banner_item_bg_img = 2131689975;
        public static final int banner_item_close_icon = 2131689977;
        public static final int banner_item_icon_view = 2131689976;
        public static final int banner_item_text_view = 2131689978;
        public static final int banner_layout_banner_indicator = 2131689980;
        public static final int banner_layout_banner_view = 2131689979;
        public static final int base_layout_body = 2131690033;
        public static final int base_layout_title = 2131689715;
        public static final int base_ly_act_layout = 2131689714;
        public static final int base_progress_bar_container = 2131689987;
        public static final int bday_hint_tv = 2131690134;
        public static final int below = 2131689561;
        public static final int body = 2131689717;
        public static final int bottom_layout = 2131690355;
        public static final int btn = 2131689740;
        public static final int btn_next;
        public static final int captcha_echo_view;
        public static final int captcha_et;
        public static final int captcha_et_container = 2131690109;
        public static final int cashier_bill_price;
        public static final int cashier_more_payment;
        public static final int cashier_pay_button;
        public static final int cashier_pay_label;
        public static final int cashier_sku_bottom = 2131690139;
        public static final int cashier_top_commonbanner;
        public static final int cashier_top_commonbanner_container = 2131690136;
        public static final int cashier_top_tipbanner;
        public static final int cb_protocol = 2131690130;
        public static final int ccv_tip = 2131690105;
        public static final int center = 2131689529;
        public static final int confirm_card = 2131690359;
        public static final int coupon_info_view;
        public static final int coupon_info_view_arrow;
        public static final int credit_card_back_num_layout = 2131690117;
        public static final int credit_card_expire_layout = 2131690121;
        public static final int custom_notification_icon = 2131690351;
        public static final int custom_notification_text = 2131690353;
        public static final int custom_notification_title = 2131690352;
        public static final int cvv_edit;
        public static final int cvv_input_layout;
        public static final int delete;
        public static final int duoduo_btn = 2131689722;
        public static final int et_bankcard_number = 2131690128;
        public static final int et_bday_id = 2131690135;
        public static final int et_bind_phone = 2131690116;
        public static final int et_name = 2131690133;
        public static final int et_owner_id = 2131690115;
        public static final int et_owner_name = 2131690113;
        public static final int et_three_number = 2131690120;
        public static final int fail_img = 2131689738;
        public static final int finish_btn = 2131690276;
        public static final int icon;
        public static final int image_custom_notification_ll = 2131690349;
        public static final int installment_arrow_icon;
        public static final int installment_checkbox;
        public static final int installment_details_container;
        public static final int installment_icon;
        public static final int installment_left_btn_img;
        public static final int installment_num;
        public static final int installment_right_btn_img;
        public static final int installment_row1_label;
        public static final int installment_row1_value;
        public static final int installment_row2_label;
        public static final int installment_row2_value;
        public static final int installment_row3_label;
        public static final int installment_row3_value;
        public static final int installment_row4_label;
        public static final int installment_row4_value;
        public static final int installment_title;
        public static final int item_bottom_divider = 2131690219;
        public static final int item_checkbox;
        public static final int item_desc;
        public static final int item_left_icon;
        public static final int item_recommend_flag;
        public static final int item_title;
        public static final int label = 2131689884;
        public static final int launcher_cashier_desk = 2131690087;
        public static final int left = 2131689534;
        public static final int left_btn = 2131689718;
        public static final int left_img;
        public static final int liyifeng_dialog_bg;
        public static final int liyifeng_negative_btn;
        public static final int liyifeng_positive_btn;
        public static final int lock_dot = 2131689563;
        public static final int lock_line = 2131689564;
        public static final int lock_weight = 2131689565;
        public static final int maibei_instalment_bottom_bar = 2131690171;
        public static final int maibei_instalment_info1;
        public static final int maibei_instalment_info2;
        public static final int maibei_instalment_info3;
        public static final int maibei_instalment_items_container;
        public static final int maibei_instalment_limit;
        public static final int maibei_instalment_pay_button;
        public static final int maibei_instalment_protocal_container;
        public static final int maibei_instalment_protocol_cb;
        public static final int maibei_instalment_protocol_text;
        public static final int maibei_instalment_total_fee;
        public static final int maibei_instalment_total_money;
        public static final int maibei_instalment_total_price;
        public static final int maibei_main_container = 2131690181;
        public static final int maibei_new_protocol_tip_label = 2131690182;
        public static final int maibei_payment_item_installment_layout;
        public static final int maibei_payment_item_view_divider;
        public static final int maibei_pre_credit_head_image = 2131690175;
        public static final int maibei_pre_credit_id_num_tv = 2131690177;
        public static final int maibei_pre_credit_name_tv = 2131690176;
        public static final int maibei_pre_credit_protocol_cb = 2131690179;
        public static final int maibei_pre_credit_protocol_text = 2131690180;
        public static final int maibei_protocol_cb = 2131690184;
        public static final int maibei_protocol_text = 2131690185;
        public static final int meibei_instalment_checkbox;
        public static final int meibei_pre_credit_open_pay_btn = 2131690178;
        public static final int mgjpf_auth_authed_container_ly = 2131690259;
        public static final int mgjpf_auth_cert_number_tv = 2131690261;
        public static final int mgjpf_auth_next_btn = 2131690258;
        public static final int mgjpf_auth_realname_tv = 2131690260;
        public static final int mgjpf_auth_result_img = 2131690263;
        public static final int mgjpf_auth_result_tv = 2131690264;
        public static final int mgjpf_auth_tip_img = 2131690254;
        public static final int mgjpf_auth_tip_tv = 2131690255;
        public static final int mgjpf_auth_unauthed_container_ly = 2131690256;
        public static final int mgjpf_auth_unauthed_tip = 2131690257;
        public static final int mgjpf_bind_card_captcha_btn = 2131690274;
        public static final int mgjpf_bind_card_captcha_et = 2131690273;
        public static final int mgjpf_bind_card_captcha_phone_label = 2131690271;
        public static final int mgjpf_bind_card_captcha_phone_tv = 2131690272;
        public static final int mgjpf_bind_card_captcha_sms_channel_tv = 2131690275;
        public static final int mgjpf_bind_card_captcha_tip = 2131690270;
        public static final int mgjpf_bind_card_container = 2131690269;
        public static final int mgjpf_bind_card_info_bottom_note = 2131690277;
        public static final int mgjpf_bind_card_info_cvv_et = 2131690279;
        public static final int mgjpf_bind_card_info_cvv_icon = 2131690311;
        public static final int mgjpf_bind_card_info_cvv_label = 2131690278;
        public static final int mgjpf_bind_card_info_expire_et = 2131690282;
        public static final int mgjpf_bind_card_info_expire_icon = 2131690312;
        public static final int mgjpf_bind_card_info_expire_label = 2131690281;
        public static final int mgjpf_bind_card_info_ly = 2131690308;
        public static final int mgjpf_bind_card_info_name_et = 2131690286;
        public static final int mgjpf_bind_card_info_name_label = 2131690285;
        public static final int mgjpf_bind_card_info_origin_phone_label = 2131690315;
        public static final int mgjpf_bind_card_info_origin_phone_tv = 2131690316;
        public static final int mgjpf_bind_card_info_person_id_et = 2131690284;
        public static final int mgjpf_bind_card_info_person_id_label = 2131690283;
        public static final int mgjpf_bind_card_info_phone_divider = 2131690313;
        public static final int mgjpf_bind_card_info_phone_et = 2131690293;
        public static final int mgjpf_bind_card_info_phone_label = 2131690292;
        public static final int mgjpf_bind_card_info_phone_note = 2131690307;
        public static final int mgjpf_bind_card_info_top_divider = 2131690306;
        public static final int mgjpf_bind_card_info_type_label = 2131690309;
        public static final int mgjpf_bind_card_info_type_tv = 2131690310;
        public static final int mgjpf_bind_card_modify_mobile_tip_tv = 2131690319;
        public static final int mgjpf_bindcard_auth_tip_tv = 2131690318;
        public static final int mgjpf_bindcard_num_protocol_cb = 2131690288;
        public static final int mgjpf_bindcard_num_protocol_container = 2131690287;
        public static final int mgjpf_bindcard_num_protocol_text = 2131690289;
        public static final int mgjpf_bindcard_realname_name_ly = 2131690320;
        public static final int mgjpf_bindcard_tip_tv = 2131690280;
        public static final int middle_text = 2131689719;
        public static final int mini_bg_dimmer;
        public static final int mini_floating_close_icon;
        public static final int mini_floating_content_flipper = 2131690194;
        public static final int mini_floating_help_icon;
        public static final int mini_floating_main_container;
        public static final int mini_floating_title_tv;
        public static final int msg = 2131690323;
        public static final int name_hint_tv = 2131690132;
        public static final int next_btn;
        public static final int nothing = 2131690356;
        public static final int nothing2 = 2131690357;
        public static final int nothing3 = 2131690358;
        public static final int notification_big_picture = 2131690350;
        public static final int ok_btn = 2131689892;
        public static final int origin_phone_number_container = 2131690314;
        public static final int origin_phone_number_divider = 2131690317;
        public static final int parent = 2131690245;
        public static final int pay_fail_bottom_banner;
        public static final int pay_fail_cancel_pay;
        public static final int pay_fail_first_payment;
        public static final int pay_fail_first_payment_layout;
        public static final int pay_fail_first_payment_recommend = 2131690198;
        public static final int pay_fail_left_payment;
        public static final int pay_fail_reason_text;
        public static final int pay_fail_right_payment;
        public static final int pay_fail_second_payment;
        public static final int pay_fail_text;
        public static final int pay_fail_webimage;
        public static final int pay_item_container;
        public static final int pay_view_divider = 2131690085;
        public static final int pay_view_item_container = 2131690084;
        public static final int pay_view_money_container = 2131690086;
        public static final int paysdk_pay_item_head_divider;
        public static final int paysdk_payorder_installment_items_container;
        public static final int pf_add_bankcard_item = 2131690029;
        public static final int pf_bankcard_item_add_btn_container = 2131690028;
        public static final int pf_bankcard_item_checked_indicator = 2131690057;
        public static final int pf_bankcard_item_content = 2131690056;
        public static final int pf_bankcard_item_limit = 2131690059;
        public static final int pf_bankcard_item_logo = 2131690055;
        public static final int pf_bankcard_item_title = 2131690058;
        public static final int pf_base_fragment_container = 2131690034;
        public static final int pf_circle_and_tick_view = 2131690006;
        public static final int pf_dialog_btn_container = 2131689984;
        public static final int pf_dialog_cancelBtn = 2131689985;
        public static final int pf_dialog_content_container = 2131689983;
        public static final int pf_dialog_msg = 2131689982;
        public static final int pf_dialog_okBtn = 2131689986;
        public static final int pf_dialog_sms_send_close_icon = 2131689995;
        public static final int pf_dialog_title = 2131689981;
        public static final int pf_dialog_view_flipper = 2131689988;
        public static final int pf_find_pwd_captcha_tv = 2131690014;
        public static final int pf_find_pwd_id_num_tv = 2131690010;
        public static final int pf_find_pwd_input_captcha = 2131690015;
        public static final int pf_find_pwd_input_id_num = 2131690011;
        public static final int pf_find_pwd_input_name = 2131690008;
        public static final int pf_find_pwd_name_id_divider = 2131690009;
        public static final int pf_find_pwd_name_tv = 2131690007;
        public static final int pf_find_pwd_next_btn = 2131690017;
        public static final int pf_find_pwd_purse_phone_tv = 2131690012;
        public static final int pf_find_pwd_purse_phone_unusable_tv = 2131690013;
        public static final int pf_find_pwd_send_captcha_btn = 2131690016;
        public static final int pf_find_smscode_send_captcha_btn = 2131690000;
        public static final int pf_floating_dialog_close_icon = 2131689990;
        public static final int pf_floating_dialog_main_container = 2131689989;
        public static final int pf_floating_dialog_right_icon = 2131689993;
        public static final int pf_floating_dialog_subtitle = 2131689992;
        public static final int pf_floating_dialog_title = 2131689991;
        public static final int pf_floating_fragment_close_icon = 2131690022;
        public static final int pf_floating_fragment_main_container = 2131690021;
        public static final int pf_floating_fragment_right_icon = 2131690025;
        public static final int pf_floating_fragment_subtitle = 2131690024;
        public static final int pf_floating_fragment_title = 2131690023;
        public static final int pf_floating_fragment_view_flipper = 2131690026;
        public static final int pf_input_pwd_btn0 = 2131690044;
        public static final int pf_input_pwd_btn1 = 2131690035;
        public static final int pf_input_pwd_btn2 = 2131690036;
        public static final int pf_input_pwd_btn3 = 2131690037;
        public static final int pf_input_pwd_btn4 = 2131690038;
        public static final int pf_input_pwd_btn5 = 2131690039;
        public static final int pf_input_pwd_btn6 = 2131690040;
        public static final int pf_input_pwd_btn7 = 2131690041;
        public static final int pf_input_pwd_btn8 = 2131690042;
        public static final int pf_input_pwd_btn9 = 2131690043;
        public static final int pf_input_pwd_del = 2131690045;
        public static final int pf_input_pwd_echo_view = 2131690018;
        public static final int pf_input_pwd_forget_tv = 2131690019;
        public static final int pf_input_pwd_forget_tv1 = 2131689994;
        public static final int pf_input_pwd_keyboard = 2131690020;
        public static final int pf_input_send_from_tv = 2131690002;
        public static final int pf_input_sms_keyboard = 2131690003;
        public static final int pf_input_smscode_echo_view = 2131689999;
        public static final int pf_pwd_note_step = 2131690046;
        public static final int pf_pwd_step_btn = 2131690047;
        public static final int pf_select_bankcard_dy_container = 2131690027;
        public static final int pf_send_captcha_phone_number_img = 2131689998;
        public static final int pf_send_captcha_phone_number_linerlayout = 2131689996;
        public static final int pf_send_captcha_phone_number_tv = 2131689997;
        public static final int pf_send_text = 2131690001;
        public static final int pf_title_framelayout = 2131690004;
        public static final int pf_transaction_bankcard_container = 2131690075;
        public static final int pf_transaction_bankcard_item_content = 2131690077;
        public static final int pf_transaction_bankcard_logo = 2131690076;
        public static final int pf_transaction_bankcard_name = 2131690079;
        public static final int pf_transaction_bankcard_right_pointer = 2131690078;
        public static final int pf_transaction_bankcard_tailNo = 2131690080;
        public static final int pf_transaction_money_et = 2131690082;
        public static final int pf_transaction_money_note = 2131690081;
        public static final int pf_transaction_next_btn = 2131690083;
        public static final int pf_transaction_remaining_balance = 2131690074;
        public static final int pf_transaction_remaining_container = 2131690072;
        public static final int pf_transaction_remaining_note = 2131690073;
        public static final int pf_verify_success_title_tv = 2131690005;
        public static final int pfbindcard_back_card_container = 2131690266;
        public static final int pfbindcard_bank_channel_large_alpha_logo = 2131690305;
        public static final int pfbindcard_bank_channel_logo = 2131690295;
        public static final int pfbindcard_bank_name = 2131690296;
        public static final int pfbindcard_card_cvv = 2131690268;
        public static final int pfbindcard_card_cvv_bg = 2131690267;
        public static final int pfbindcard_card_expiry = 2131690303;
        public static final int pfbindcard_card_expiry_underline = 2131690304;
        public static final int pfbindcard_card_field_container_pager = 2131690253;
        public static final int pfbindcard_card_holder_name = 2131690301;
        public static final int pfbindcard_card_holder_name_underline = 2131690302;
        public static final int pfbindcard_card_number = 2131690299;
        public static final int pfbindcard_card_number_underline = 2131690300;
        public static final int pfbindcard_card_type_logo = 2131690298;
        public static final int pfbindcard_credit_card_view = 2131690247;
        public static final int pfbindcard_credit_type = 2131690297;
        public static final int pfbindcard_creditcard_container = 2131690246;
        public static final int pfbindcard_front_card_container = 2131690294;
        public static final int pfbindcard_front_card_outline = 2131690325;
        public static final int pfbindcard_mini_title_bar = 2131690248;
        public static final int pfbindcard_mini_title_center_title = 2131690251;
        public static final int pfbindcard_mini_title_close_btn = 2131690250;
        public static final int pfbindcard_mini_title_left_btn = 2131690249;
        public static final int pfbindcard_mini_title_right_btn = 2131690252;
        public static final int phone_number_unavailable = 2131690061;
        public static final int previewLayout = 2131689487;
        public static final int protocols_container = 2131690183;
        public static final int qqpay_result = 2131690100;
        public static final int re_get_captcha_btn;
        public static final int recharge_captcha_bankcard_bind_phone_tv = 2131690050;
        public static final int recharge_captcha_bankcard_name_tv = 2131690048;
        public static final int recharge_captcha_bankcard_number_tv = 2131690049;
        public static final int recharge_captcha_input_et = 2131690051;
        public static final int recharge_captcha_next_btn = 2131690054;
        public static final int recharge_captcha_send_btn = 2131690052;
        public static final int recharge_captcha_sms_channel_tv = 2131690053;
        public static final int rescan_card = 2131690360;
        public static final int right = 2131689535;
        public static final int right_btn = 2131689720;
        public static final int right_image_btn = 2131689721;
        public static final int right_img;
        public static final int rootLayout = 2131690354;
        public static final int scan_card = 2131690129;
        public static final int selected_installment;
        public static final int show_cvv_tip_icon;
        public static final int sms_input_ly;
        public static final int sms_verify_channel_view = 2131690068;
        public static final int sms_verify_edit = 2131690066;
        public static final int sms_verify_info_item_title = 2131690063;
        public static final int sms_verify_info_item_value = 2131690064;
        public static final int sms_verify_info_layout = 2131690060;
        public static final int sms_verify_next_button = 2131690069;
        public static final int sms_verify_phone_number = 2131690062;
        public static final int sms_verify_send_button = 2131690067;
        public static final int spinner_0;
        public static final int spinner_1;
        public static final int status_bar_latest_event_content = 2131690090;
        public static final int status_view = 2131690070;
        public static final int text;
        public static final int time_picker = 2131689970;
        public static final int title = 2131689637;
        public static final int title_center_name = 2131689737;
        public static final int title_center_title = 2131690031;
        public static final int title_left_btn = 2131690030;
        public static final int title_ly = 2131689736;
        public static final int title_right_btn = 2131690032;
        public static final int topBanner = 2131690071;
        public static final int tv_0 = 2131690127;
        public static final int tv_bank_bind_phone;
        public static final int tv_bank_card_name;
        public static final int tv_bank_card_number;
        public static final int tv_et_title = 2131690126;
        public static final int tv_protocol = 2131690131;
        public static final int tv_sms_channel;
        public static final int uibar = 2131689503;
        public static final int up_captcha_captcha_et;
        public static final int up_captcha_card_num_et;
        public static final int up_captcha_card_num_tv;
        public static final int up_captcha_phone_num_tv;
        public static final int up_captcha_send_btn;
        public static final int up_card_info_captcha_et;
        public static final int up_card_info_card_name_tv;
        public static final int up_card_info_card_num_tv;
        public static final int up_card_info_cvv_et;
        public static final int up_card_info_cvv_icon;
        public static final int up_card_info_cvv_ly;
        public static final int up_card_info_expire_icon;
        public static final int up_card_info_expire_ly;
        public static final int up_card_info_phone_num_et;
        public static final int up_card_list_dropdown_list_ly;
        public static final int up_card_list_first_item;
        public static final int up_card_num_order_desc_tv;
        public static final int up_card_num_order_price_tv;
        public static final int up_card_num_remember_cb;
        public static final int up_cardlist_order_desc_tv;
        public static final int up_cardlist_order_price_tv;
        public static final int up_notice_tv;
        public static final int verification_tip_view = 2131690065;

        static {
            bank_card_safe_tip = 2131690324;
            btn_next = 2131689865;
            captcha_echo_view = 2131690111;
            captcha_et = 2131690110;
            cashier_bill_price = 2131690142;
            cashier_more_payment = 2131690218;
            cashier_pay_button = 2131690143;
            cashier_pay_label = 2131690141;
            cashier_top_commonbanner = 2131690137;
            cashier_top_tipbanner = 2131690138;
            coupon_info_view = 2131690146;
            coupon_info_view_arrow = 2131690140;
            cvv_edit = 2131690106;
            cvv_input_layout = 2131690104;
            delete = 2131690239;
            icon = 2131689636;
            installment_arrow_icon = 2131690154;
            installment_checkbox = 2131690206;
            installment_details_container = 2131690208;
            installment_icon = 2131690149;
            installment_left_btn_img = 2131690151;
            installment_num = 2131690207;
            installment_right_btn_img = 2131690152;
            installment_row1_label = 2131690210;
            installment_row1_value = 2131690209;
            installment_row2_label = 2131690212;
            installment_row2_value = 2131690211;
            installment_row3_label = 2131690214;
            installment_row3_value = 2131690213;
            installment_row4_label = 2131690216;
            installment_row4_value = 2131690215;
            installment_title = 2131690150;
            item_checkbox = 2131690159;
            item_desc = 2131690160;
            item_left_icon = 2131690155;
            item_recommend_flag = 2131690157;
            item_title = 2131690156;
            left_img = 2131690158;
            liyifeng_dialog_bg = 2131690162;
            liyifeng_negative_btn = 2131690164;
            liyifeng_positive_btn = 2131690163;
            maibei_instalment_info1 = 2131690186;
            maibei_instalment_info2 = 2131690187;
            maibei_instalment_info3 = 2131690188;
            maibei_instalment_items_container = 2131690167;
            maibei_instalment_limit = 2131690166;
            maibei_instalment_pay_button = 2131690174;
            maibei_instalment_protocal_container = 2131690168;
            maibei_instalment_protocol_cb = 2131690169;
            maibei_instalment_protocol_text = 2131690170;
            maibei_instalment_total_fee = 2131690173;
            maibei_instalment_total_money = 2131690165;
            maibei_instalment_total_price = 2131690172;
            maibei_payment_item_installment_layout = 2131690148;
            maibei_payment_item_view_divider = 2131690147;
            meibei_instalment_checkbox = 2131690189;
            mini_bg_dimmer = 2131690220;
            mini_floating_close_icon = 2131690191;
            mini_floating_help_icon = 2131690193;
            mini_floating_main_container = 2131690190;
            mini_floating_title_tv = 2131690192;
            next_btn = 2131690225;
            pay_fail_bottom_banner = 2131690205;
            pay_fail_cancel_pay = 2131690200;
            pay_fail_first_payment = 2131690197;
            pay_fail_first_payment_layout = 2131690196;
            pay_fail_left_payment = 2131690203;
            pay_fail_reason_text = 2131690195;
            pay_fail_right_payment = 2131690204;
            pay_fail_second_payment = 2131690199;
            pay_fail_text = 2131690202;
            pay_fail_webimage = 2131690201;
            pay_item_container = 2131690144;
            paysdk_pay_item_head_divider = 2131690145;
            paysdk_payorder_installment_items_container = 2131690217;
            re_get_captcha_btn = 2131689891;
            right_img = 2131690161;
            selected_installment = 2131690153;
            show_cvv_tip_icon = 2131690107;
            sms_input_ly = 2131690108;
            spinner_0 = 2131690122;
            spinner_1 = 2131690123;
            text = 2131689739;
            tv_bank_bind_phone = 2131690103;
            tv_bank_card_name = 2131690101;
            tv_bank_card_number = 2131690102;
            tv_sms_channel = 2131690112;
            up_captcha_captcha_et = 2131690224;
            up_captcha_card_num_et = 2131690242;
            up_captcha_card_num_tv = 2131690221;
            up_captcha_phone_num_tv = 2131690222;
            up_captcha_send_btn = 2131690223;
            up_card_info_captcha_et = 2131690234;
            up_card_info_card_name_tv = 2131690226;
            up_card_info_card_num_tv = 2131690227;
            up_card_info_cvv_et = 2131690230;
            up_card_info_cvv_icon = 2131690229;
            up_card_info_cvv_ly = 2131690228;
            up_card_info_expire_icon = 2131690232;
            up_card_info_expire_ly = 2131690231;
            up_card_info_phone_num_et = 2131690233;
            up_card_list_dropdown_list_ly = 2131690238;
            up_card_list_first_item = 2131690237;
            up_card_num_order_desc_tv = 2131690240;
            up_card_num_order_price_tv = 2131690241;
            up_card_num_remember_cb = 2131690244;
            up_cardlist_order_desc_tv = 2131690235;
            up_cardlist_order_price_tv = 2131690236;
            up_notice_tv = 2131690243;
        }

        public id() {
            if (Boolean.FALSE) {
                try {
                    Class<BreakPreverified> c = BreakPreverified.class;
                } catch (Throwable e) {
                }
            }
        }
    }

    public static final class raw {
        public static final int cashier_testing_data = 2131165185;
        public static final int cashier_desk_test_data_with_maibei = 2131165184;
        public static final int native_error = 2131165187;
        public static final int security_setting_data = 2131165188;

        public raw() {
            if (Boolean.FALSE) {
                try {
                    Class<BreakPreverified> c = BreakPreverified.class;
                } catch (Throwable e) {
                }
            }
        }
    }

    public static final class array {
        public array() {
            if (Boolean.FALSE) {
                try {
                    Class<BreakPreverified> c = BreakPreverified.class;
                } catch (Throwable e) {
                }
            }
        }
    }

    public static final class dimen {
        public static final int mgjpf_row_left_text_view_width = 2131362016;
        public static final int activity_horizontal_margin = 2131361848;
        public static final int pfbindcard_tips_hight = 2131362035;
        public static final int activity_vertical_margin = 2131361901;
        public static final int mgjpf_main_text_size2 = 2131362001;
        public static final int mgjpf_main_text_size3 = 2131362002;
        public static final int mgjpf_main_text_size1 = 2131362000;
        public static final int mgjpf_main_text_size4 = 2131362003;
        public static final int mgjpf_margin_large = 2131362007;
        public static final int mgjpf_margin_small = 2131362009;
        public static final int mgjpf_margin_normal = 2131362008;
        public static final int mgjpf_margin_extra_large = 2131362005;
        public static final int mgjpf_padding_extra_large = 2131362010;
        public static final int mgjpf_padding_extra_small = 2131362011;
        public static final int mgjpf_padding_normal = 2131362013;
        public static final int mgjpf_padding_large = 2131362012;
        public static final int mgjpf_padding_small = 2131362014;
        public static final int base_title_bar_height = 2131361902;
        public static final int cardscanner_main_text_title_size = 2131361904;
        public static final int mgjpf_transaction_bank_item_view_height = 2131362018;
        public static final int mgjpf_main_text_title_size = 2131362004;
        public static final int mgjpf_input_pwd_echo_view_height = 2131361999;
        public static final int mgjpf_banner_indicator_default_size = 2131361996;
        public static final int mgjpf_fund_base_title_bar_height = 2131361998;
        public static final int mgjpf_floating_fragment_height = 2131361997;
        public static final int mgjpf_banner_indicator_default_padding = 2131361995;
        public static final int mgjpf_row_left_text_view_left_margin = 2131362015;
        public static final int mgjpf_margin_extra_small = 2131362006;
        public static final int mgjpf_row_right_edit_text_padding = 2131362017;
        public static final int paysdk_cashier_payment_item_height;
        public static final int paysdk_pay_confirm_btn_height = 2131362030;
        public static final int paysdk_pay_confirm_btn_width = 2131362031;
        public static final int paysdk_pay_bottom_bar_height = 2131362029;
        public static final int pfbindcard_card_width_normal = 2131362033;
        public static final int pfbindcard_card_height_normal = 2131362032;
        public static final int pfbindcard_row_right_edit_text_padding = 2131362034;
        public static final int title_max_width = 2131362054;

        static {
            paysdk_cashier_payment_item_height = 2131362028;
        }

        public dimen() {
            if (Boolean.FALSE) {
                try {
                    Class<BreakPreverified> c = BreakPreverified.class;
                } catch (Throwable e) {
                }
            }
        }
    }

    public static final class anim {
        public static final int mgjpf_act_stay;
        public static final int mgjpf_view_anim_slide_down = 2131034147;
        public static final int mgjpf_view_anim_slide_in_from_left = 2131034148;
        public static final int mgjpf_view_anim_slide_in_from_right = 2131034149;
        public static final int mgjpf_view_anim_slide_out_to_left = 2131034150;
        public static final int mgjpf_view_anim_slide_out_to_right = 2131034151;
        public static final int mgjpf_view_anim_slide_up = 2131034152;
        public static final int paysdk_cycle_2 = 2131034153;
        public static final int paysdk_shake = 2131034154;
        public static final int pfbindcard_slide_in = 2131034155;
        public static final int pfbindcard_slide_out = 2131034156;

        static {
            mgjpf_act_stay = 2131034146;
        }

        public anim() {
            if (Boolean.FALSE) {
                try {
                    Class<BreakPreverified> c = BreakPreverified.class;
                } catch (Throwable e) {
                }
            }
        }
    }

    public static final class layout {
        public static final int paysdk_mailo_cover_ly = 2130969666;
        public static final int paysdk_cashier_desk_item_ly = 2130969665;
        public static final int mgjpf_bank_card_safe_info_content_view = 2130969601;
        public static final int mgjpf_bank_card_available_info_content_view = 2130969600;
        public static final int bankcard_check_act = 2130969664;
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
        public static final int mgjpf_timeline_test_layout = 2130968744;
        public static final int mgjpf_transaction_base_content_view = 2130968745;
        public static final int mgjpf_verify_sms_code_success = 2130968746;
        public static final int mini_floating_pay_view = 2130968747;
        public static final int mwp_launcher_activity = 2130968749;
        public static final int pay_result;
        public static final int paysdk_bank_card_captcha_act;
        public static final int paysdk_bank_card_info_act = 2130968761;
        public static final int paysdk_bank_card_number_act = 2130968762;
        public static final int paysdk_bankcard_check_act = 2130968763;
        public static final int paysdk_cashier_desk_act;
        public static final int paysdk_cashier_maibei_payment_item;
        public static final int paysdk_cashier_payment_item;
        public static final int paysdk_liyifeng_dialog_ly;
        public static final int paysdk_maibei_instalment_cashier_desk_act;
        public static final int paysdk_maibei_pre_credit_fragment = 2130968769;
        public static final int paysdk_maibei_protocol_fragment = 2130968770;
        public static final int paysdk_maibei_protocol_item_ly = 2130968771;
        public static final int paysdk_meibei_instalment_list_item_view;
        public static final int paysdk_mini_alipay_like_cashierdesk_act;
        public static final int paysdk_pay_failure_dialog;
        public static final int paysdk_pay_failure_page_act;
        public static final int paysdk_payorder_installment_baifumei_item_view;
        public static final int paysdk_payorder_installment_fragment;
        public static final int paysdk_payorder_installment_item_view;
        public static final int paysdk_show_more_item_ly = 2130968779;
        public static final int paysdk_spinner_item_ly;
        public static final int paysdk_tsj_cashierdesk_act;
        public static final int paysdk_up_captcha_act;
        public static final int paysdk_up_card_info_act;
        public static final int paysdk_up_card_list_act;
        public static final int paysdk_up_card_list_item_ly;
        public static final int paysdk_up_card_num_act;
        public static final int paysdk_up_cvv_dialgo_ly;
        public static final int paysdk_up_expire_dialgo_ly;
        public static final int pfbindcard_activity_card_edit = 2130968789;
        public static final int pfbindcard_auth_index_act = 2130968790;
        public static final int pfbindcard_auth_result_act = 2130968791;
        public static final int pfbindcard_available_info_content_view = 2130968792;
        public static final int pfbindcard_back_card = 2130968793;
        public static final int pfbindcard_base_act = 2130968794;
        public static final int pfbindcard_captcha_input_view = 2130968795;
        public static final int pfbindcard_card_cvv = 2130968796;
        public static final int pfbindcard_card_expiry = 2130968797;
        public static final int pfbindcard_card_holder_id = 2130968798;
        public static final int pfbindcard_card_holder_name = 2130968799;
        public static final int pfbindcard_card_number = 2130968800;
        public static final int pfbindcard_card_phone = 2130968801;
        public static final int pfbindcard_card_phone_sms = 2130968802;
        public static final int pfbindcard_front_card = 2130968803;
        public static final int pfbindcard_info_input_view = 2130968804;
        public static final int pfbindcard_num_input_view = 2130968805;
        public static final int pfbindcard_process_line_view = 2130968806;
        public static final int pfbindcard_result_act = 2130968807;
        public static final int pfbindcard_safe_info_content_view;
        public static final int pfbindcard_view_creditcard = 2130968809;
        public static final int progress_ly = 2130968811;
        public static final int push_image_custom_notification = 2130968823;
        public static final int push_operations_custom_notification = 2130968824;
        public static final int push_system_custom_notification = 2130968825;
        public static final int scan_activity = 2130968827;
        public static final int view_autoscroll_indicator_layout = 2130969342;

        static {
            pay_result = 2130968759;
            paysdk_bank_card_captcha_act = 2130968760;
            paysdk_cashier_desk_act = 2130968764;
            paysdk_cashier_maibei_payment_item = 2130968765;
            paysdk_cashier_payment_item = 2130968766;
            paysdk_liyifeng_dialog_ly = 2130968767;
            paysdk_maibei_instalment_cashier_desk_act = 2130968768;
            paysdk_meibei_instalment_list_item_view = 2130968772;
            paysdk_mini_alipay_like_cashierdesk_act = 2130968773;
            paysdk_pay_failure_dialog = 2130968774;
            paysdk_pay_failure_page_act = 2130968775;
            paysdk_payorder_installment_baifumei_item_view = 2130968776;
            paysdk_payorder_installment_fragment = 2130968777;
            paysdk_payorder_installment_item_view = 2130968778;
            paysdk_spinner_item_ly = 2130968780;
            paysdk_tsj_cashierdesk_act = 2130968781;
            paysdk_up_captcha_act = 2130968782;
            paysdk_up_card_info_act = 2130968783;
            paysdk_up_card_list_act = 2130968784;
            paysdk_up_card_list_item_ly = 2130968785;
            paysdk_up_card_num_act = 2130968786;
            paysdk_up_cvv_dialgo_ly = 2130968787;
            paysdk_up_expire_dialgo_ly = 2130968788;
            pfbindcard_safe_info_content_view = 2130968808;
        }

        public layout() {
            if (Boolean.FALSE) {
                try {
                    Class<BreakPreverified> c = BreakPreverified.class;
                } catch (Throwable e) {
                }
            }
        }
    }

    public static final class integer {
        public static final int mgjpf_slide_up_down_anim_duration = 2131492877;
        public static final int mgjpf_slide_left_right_anim_duration = 2131492876;

        public integer() {
            if (Boolean.FALSE) {
                try {
                    Class<BreakPreverified> c = BreakPreverified.class;
                } catch (Throwable e) {
                }
            }
        }
    }

    public static final class bool {
        public static final int pf_hardwareAccelerated = 2131296260;

        public bool() {
            if (Boolean.FALSE) {
                try {
                    Class<BreakPreverified> c = BreakPreverified.class;
                } catch (Throwable e) {
                }
            }
        }
    }

    public static final class styleable {

        public static final int HorizontalTimeLineView_layoutStrategy = 1;

        public static final int HorizontalTimeLineView_textLocation = 0;

        public static final int HorizontalTimeLineView_htlv_textColorSelected = 7;
        public static final int HorizontalTimeLineView_htlv_textColorNormal = 6;
        public static final int HorizontalTimeLineView_htlv_textSize = 15;
        public static final int HorizontalTimeLineView_showProgressAnimation = 20;
        public static final int HorizontalTimeLineView_dotCount = 18;

        public static final int HorizontalTimeLineView_dotTextColorSelected = 9;
        public static final int HorizontalTimeLineView_dotTextColorNormal = 8;
        public static final int HorizontalTimeLineView_htvLineHeight = 10;
        public static final int HorizontalTimeLineView_dotWidth = 13;
        public static final int HorizontalTimeLineView_dotColorSelected = 5;
        public static final int HorizontalTimeLineView_dotColorNormal = 4;
        public static final int HorizontalTimeLineView_lineColorSelected = 3;
        public static final int HorizontalTimeLineView_lineColorNormal = 2;
        public static final int HorizontalTimeLineView_dotTextMargin = 17;
        public static final int HorizontalTimeLineView_htvLineWidth = 11;
        public static final int HorizontalTimeLineView_selection = 19;
        public static final int HorizontalTimeLineView_textMargin = 16;
        public static final int HorizontalTimeLineView_htvLineWeight = 12;
        public static final int HorizontalTimeLineView_dotWeight = 14;

        public static final int[] HorizontalTimeLineView = { 2130772336, 2130772337, 2130772338, 2130772339,
                2130772340, 2130772341, 2130772342, 2130772343, 2130772344, 2130772345, 2130772346, 2130772347,
                2130772348, 2130772349, 2130772350, 2130772351, 2130772352, 2130772353, 2130772354, 2130772355,
                2130772356 };

        public static final int[] MGAutoScroll = { 2130772390, 2130772391, 2130772392, 2130772393, 2130772394,
                2130772395, 2130772396, 2130772397, 2130772398 };
        /**
         * <p>This symbol is the offset where the {@link #MGAutoScroll_AS_enableAutoScroll}
         * attribute's value can be found in the {@link #MGAutoScroll} array.
         */
        public static final int MGAutoScroll_AS_enableAutoScroll = 8;
        /**
         * <p>This symbol is the offset where the {@link #MGAutoScroll_AS_indicatorDrawable}
         * attribute's value can be found in the {@link #MGAutoScroll} array.
         */
        public static final int MGAutoScroll_AS_indicatorDrawable = 1;
        /**
         * <p>This symbol is the offset where the {@link #MGAutoScroll_AS_indicatorEnable}
         * attribute's value can be found in the {@link #MGAutoScroll} array.
         */
        public static final int MGAutoScroll_AS_indicatorEnable = 0;
        /**
         * <p>This symbol is the offset where the {@link #MGAutoScroll_AS_indicatorGravity}
         * attribute's value can be found in the {@link #MGAutoScroll} array.
         */
        public static final int MGAutoScroll_AS_indicatorGravity = 7;
        /**
         * <p>This symbol is the offset where the {@link #MGAutoScroll_AS_indicatorLayoutBG}
         * attribute's value can be found in the {@link #MGAutoScroll} array.
         */
        public static final int MGAutoScroll_AS_indicatorLayoutBG = 2;
        /**
         * <p>This symbol is the offset where the {@link #MGAutoScroll_AS_indicatorLayoutHMargin}
         * attribute's value can be found in the {@link #MGAutoScroll} array.
         */
        public static final int MGAutoScroll_AS_indicatorLayoutHMargin = 3;
        /**
         * <p>This symbol is the offset where the {@link #MGAutoScroll_AS_indicatorLayoutVMargin}
         * attribute's value can be found in the {@link #MGAutoScroll} array.
         */
        public static final int MGAutoScroll_AS_indicatorLayoutVMargin = 4;
        /**
         * <p>This symbol is the offset where the {@link #MGAutoScroll_AS_indicatorPadding}
         * attribute's value can be found in the {@link #MGAutoScroll} array.
         */
        public static final int MGAutoScroll_AS_indicatorPadding = 5;
        /**
         * <p>This symbol is the offset where the {@link #MGAutoScroll_AS_loopEnable}
         * attribute's value can be found in the {@link #MGAutoScroll} array.
         */
        public static final int MGAutoScroll_AS_loopEnable = 6;

        public static final int[] MGJToastStyle = { 16842754, 16842901, 16842904, 16842964 };

        public static final int MGJToastStyle_android_textColor = 2;

        public static final int MGJToastStyle_android_background = 3;

        public static final int[] MGJToastTheme = { 2130772411 };
        public static final int MGJToastTheme_mgjToastStyle = 0;

        public static final int[] PFCaptchaButton = {
            2130772444,
            2130772445,
            2130772446,
        };

        public static final int PFCaptchaButton_countDownQuantityInSecond = 0;
        public static final int PFCaptchaButton_countDownIntervalInSecond = 1;
        public static final int PFCaptchaButton_isAuto = 2;

        public static final int[] PFInputPwdKeyboard = {
            2130772447,
            2130772448,
        };

        public static final int PFInputPwdKeyboard_isRandomEnabled = 0;
        public static final int PFInputPwdKeyboard_isAlphaAnimEnabled = 1;

        public static final int[] WebImageViewWithCover = {
            2130772616,
        };

        public static final int WebImageViewWithCover_cover = 0;

        public styleable() {
            if (Boolean.FALSE) {
                try {
                    Class<BreakPreverified> c = BreakPreverified.class;
                } catch (Throwable e) {
                }
            }
        }
    }

    public static final class menu {
        public menu() {
            if (Boolean.FALSE) {
                try {
                    Class<BreakPreverified> c = BreakPreverified.class;
                } catch (Throwable e) {
                }
            }
        }
    }

}
