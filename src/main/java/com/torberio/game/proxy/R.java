package com.torberio.game.proxy;

public final class R {
    public static final class style {
        public static final int AppBaseTheme = 2131034113;

        public static final int AppTheme = 2131034112;

        public static final int AudioFileInfoOverlayText = 2131034119;

        public static final int DialogStyle = 2131034117;

        public static final int LJ_Theme_NoBackGround = 2131034123;

        public static final int LoginAudioFileInfoOverlayButtonText = 2131034121;

        public static final int MyDialogStyle = 2131034118;

        public static final int NoticeAudioFileInfoOverlayText = 2131034120;

        public static final int Theme_FloatActivity = 2131034124;

        public static final int XMDialogActivity = 2131034114;

        public static final int XMNewDialog = 2131034122;

        public static final int XMPayFont = 2131034115;

        public static final int XMPayFontBigger = 2131034116;

        public static final int lj_dialog_style = 2131034125;

    }

    public static final class string {
        public static final int action_settings = 2130968634;

        public static final int app_name = 2130968576;

        public static final int buy = 2130968623;

        public static final int goodsname = 2130968622;

        public static final int hello_world = 2130968579;

        public static final int lj_account_balance = 2130968670;

        public static final int lj_account_tips = 2130968661;

        public static final int lj_appid_error = 2130968708;

        public static final int lj_appkey_error = 2130968709;

        public static final int lj_bind_phone = 2130968719;

        public static final int lj_bind_phone_tip = 2130968712;

        public static final int lj_card_mobile = 2130968687;

        public static final int lj_card_pay = 2130968682;

        public static final int lj_card_pay_thistime = 2130968681;

        public static final int lj_card_telecome = 2130968689;

        public static final int lj_card_tip = 2130968680;

        public static final int lj_card_unicom = 2130968688;

        public static final int lj_center_changeaccount = 2130968668;

        public static final int lj_center_changepwd = 2130968667;

        public static final int lj_change_account = 2130968655;

        public static final int lj_change_bind_phone = 2130968717;

        public static final int lj_change_bind_phone_tip = 2130968720;

        public static final int lj_change_pwd = 2130968690;

        public static final int lj_charge_card_num = 2130968693;

        public static final int lj_charge_card_pwd = 2130968694;

        public static final int lj_check_phone_len = 2130968718;

        public static final int lj_code_check = 2130968714;

        public static final int lj_current_account = 2130968669;

        public static final int lj_dialog_cancle = 2130968665;

        public static final int lj_dialog_confirm = 2130968666;

        public static final int lj_dialog_return_game = 2130968702;

        public static final int lj_dialog_tip = 2130968701;

        public static final int lj_digits = 2130968635;

        public static final int lj_forget_pwd = 2130968646;

        public static final int lj_gener_error = 2130968707;

        public static final int lj_get_checkcode = 2130968716;

        public static final int lj_init_payment = 2130968662;

        public static final int lj_input_checkcode = 2130968715;

        public static final int lj_input_password = 2130968637;

        public static final int lj_input_phone = 2130968713;

        public static final int lj_input_username = 2130968636;

        public static final int lj_loading_msgs = 2130968660;

        public static final int lj_login_forgetpwd = 2130968642;

        public static final int lj_mobile_card = 2130968647;

        public static final int lj_new_pwd = 2130968653;

        public static final int lj_new_pwd_sure = 2130968654;

        public static final int lj_nonetwork_hint = 2130968691;

        public static final int lj_nonetwork_reset = 2130968692;

        public static final int lj_now_login = 2130968640;

        public static final int lj_old_pwd = 2130968652;

        public static final int lj_other_way = 2130968679;

        public static final int lj_param_error = 2130968706;

        public static final int lj_password_error = 2130968659;

        public static final int lj_password_input = 2130968639;

        public static final int lj_password_null = 2130968658;

        public static final int lj_pay_choose_money = 2130968676;

        public static final int lj_pay_creat = 2130968704;

        public static final int lj_pay_creat_order = 2130968703;

        public static final int lj_pay_creat_order_fail = 2130968705;

        public static final int lj_pay_current_payway = 2130968677;

        public static final int lj_pay_fail = 2130968699;

        public static final int lj_pay_fail_cancle = 2130968700;

        public static final int lj_pay_needmoney = 2130968697;

        public static final int lj_pay_next = 2130968674;

        public static final int lj_pay_other_money = 2130968675;

        public static final int lj_pay_productname = 2130968696;

        public static final int lj_pay_success = 2130968698;

        public static final int lj_payment = 2130968673;

        public static final int lj_payment_alipay = 2130968685;

        public static final int lj_payment_card = 2130968683;

        public static final int lj_payment_ljbi = 2130968686;

        public static final int lj_payment_union = 2130968684;

        public static final int lj_recommand_way = 2130968678;

        public static final int lj_reg_register = 2130968644;

        public static final int lj_register_count = 2130968641;

        public static final int lj_sure_exit = 2130968710;

        public static final int lj_suspend_hide_btn = 2130968650;

        public static final int lj_suspend_personal = 2130968651;

        public static final int lj_suspension_hide = 2130968671;

        public static final int lj_suspension_hide_content = 2130968672;

        public static final int lj_telecom_card = 2130968649;

        public static final int lj_token_invalid = 2130968711;

        public static final int lj_unicom_card = 2130968648;

        public static final int lj_user_current_acount = 2130968695;

        public static final int lj_user_login = 2130968643;

        public static final int lj_user_register = 2130968645;

        public static final int lj_user_welcome_add_info = 2130968664;

        public static final int lj_user_welcome_back_info = 2130968663;

        public static final int lj_username_error = 2130968657;

        public static final int lj_username_input = 2130968638;

        public static final int lj_username_null = 2130968656;

        public static final int menu_settings = 2130968580;

        public static final int title_activity_main = 2130968581;

        public static final int xm_cancel = 2130968601;

        public static final int xm_check_login_failed = 2130968586;

        public static final int xm_check_login_loading = 2130968585;

        public static final int xm_check_update_failed = 2130968588;

        public static final int xm_check_update_loading = 2130968587;

        public static final int xm_confirm = 2130968600;

        public static final int xm_create_xm_order_failed = 2130968584;

        public static final int xm_create_xm_order_loading = 2130968582;

        public static final int xm_download_cancel = 2130968594;

        public static final int xm_download_error_no_space = 2130968599;

        public static final int xm_download_error_no_space111 = 2130968598;

        public static final int xm_download_error_retry = 2130968597;

        public static final int xm_download_error_title = 2130968596;

        public static final int xm_force_update_cancle = 2130968592;

        public static final int xm_network_error = 2130968626;

        public static final int xm_pay_notice_money = 2130968583;

        public static final int xm_phone_nospace = 2130968627;

        public static final int xm_receive_chargePoint_failed = 2130968625;

        public static final int xm_receive_chargePoint_loding = 2130968624;

        public static final int xm_start_download = 2130968628;

        public static final int xm_string_check_download_file = 2130968620;

        public static final int xm_string_currency_rmb_name = 2130968618;

        public static final int xm_string_currency_rmb_unitname = 2130968619;

        public static final int xm_string_ge = 2130968609;

        public static final int xm_string_input_num = 2130968608;

        public static final int xm_string_login_info_failed = 2130968616;

        public static final int xm_string_login_info_getting = 2130968615;

        public static final int xm_string_patching = 2130968621;

        public static final int xm_string_pay_btn = 2130968610;

        public static final int xm_string_pay_failed = 2130968612;

        public static final int xm_string_pay_item_name = 2130968602;

        public static final int xm_string_pay_item_num = 2130968603;

        public static final int xm_string_pay_item_price_in_rmb = 2130968605;

        public static final int xm_string_pay_item_unit = 2130968604;

        public static final int xm_string_pay_support = 2130968613;

        public static final int xm_string_pay_title = 2130968607;

        public static final int xm_string_pay_total_title = 2130968606;

        public static final int xm_string_pay_total_unit = 2130968611;

        public static final int xm_string_relogin_noneed = 2130968614;

        public static final int xm_string_sure = 2130968617;

        public static final int xm_update_download_complete_notify = 2130968595;

        public static final int xm_update_downloading = 2130968593;

        public static final int xm_update_force_cancle = 2130968632;

        public static final int xm_update_force_cancle_notice = 2130968630;

        public static final int xm_update_force_cancle_notice_message = 2130968631;

        public static final int xm_update_force_continue = 2130968633;

        public static final int xm_update_nexttime = 2130968590;

        public static final int xm_update_ok = 2130968589;

        public static final int xm_update_title = 2130968591;

        public static final int xm_waiting_download = 2130968629;

    }

    public static final class layout {
        public static final int lj_all_dialog = 2130903041;

        public static final int lj_alltips_dialog = 2130903042;

        public static final int lj_auto_login = 2130903043;

        public static final int lj_auto_login_bindphone = 2130903044;

        public static final int lj_bind_phone = 2130903045;

        public static final int lj_change_bind_phone = 2130903046;

        public static final int lj_change_bindphone = 2130903047;

        public static final int lj_charge_card = 2130903048;

        public static final int lj_charge_card_item = 2130903049;

        public static final int lj_charge_card_land = 2130903050;

        public static final int lj_no_network_land = 2130903051;

        public static final int lj_pay_asynview = 2130903052;

        public static final int lj_pay_asynview_land = 2130903053;

        public static final int lj_pay_sonview = 2130903054;

        public static final int lj_pay_sonview_land = 2130903055;

        public static final int lj_pay_title = 2130903056;

        public static final int lj_progress_dialog = 2130903057;

        public static final int lj_suspension_window_left_view = 2130903058;

        public static final int lj_suspension_window_right_view = 2130903059;

        public static final int lj_title = 2130903060;

        public static final int lj_user_center = 2130903061;

        public static final int lj_user_change_password = 2130903062;

        public static final int lj_user_find_password = 2130903063;

        public static final int lj_user_forgetpwd = 2130903064;

        public static final int lj_user_login = 2130903065;

        public static final int lj_user_login_land = 2130903066;

        public static final int lj_user_login_webview = 2130903067;

        public static final int lj_user_pay = 2130903068;

        public static final int lj_user_pay_item = 2130903069;

        public static final int lj_user_pay_land = 2130903070;

        public static final int lj_user_register = 2130903071;

        public static final int lj_user_register_land = 2130903072;

        public static final int xm_base_pay = 2130903073;

        public static final int xm_float_button = 2130903074;

        public static final int xm_layout_base_pay_v2 = 2130903075;

        public static final int xm_layout_base_pay_v3 = 2130903076;

        public static final int xm_layout_base_pay_v3_porait = 2130903077;

        public static final int xm_layout_proxy_activity = 2130903078;

        public static final int xm_pay_item = 2130903079;

        public static final int xm_pay_list = 2130903080;

    }

    public static final class id {
        public static final int btn_pay = 2131230814;

        public static final int btn_return = 2131230815;

        public static final int editText_num = 2131230812;

        public static final int linearLayout1 = 2131230818;

        public static final int linearLayout2 = 2131230821;

        public static final int list_xm_pay = 2131230833;

        public static final int lj_all_back = 2131230777;

        public static final int lj_all_close = 2131230779;

        public static final int lj_all_layout = 2131230726;

        public static final int lj_autologin_change = 2131230736;

        public static final int lj_bi_layout = 2131230761;

        public static final int lj_bi_num = 2131230762;

        public static final int lj_bind_phone = 2131230738;

        public static final int lj_bind_phone_checkcode = 2131230739;

        public static final int lj_card_layout = 2131230750;

        public static final int lj_card_length = 2131230754;

        public static final int lj_card_paytip = 2131230757;

        public static final int lj_card_pwdlength = 2131230755;

        public static final int lj_card_tv = 2131230752;

        public static final int lj_center_account = 2131230781;

        public static final int lj_center_bindphone = 2131230784;

        public static final int lj_center_changeaccount = 2131230783;

        public static final int lj_center_changepwd = 2131230782;

        public static final int lj_change_bindphone_check = 2131230744;

        public static final int lj_change_bindphone_checkcode = 2131230742;

        public static final int lj_change_bindphone_getcode = 2131230743;

        public static final int lj_change_pwd = 2131230788;

        public static final int lj_charge_cardbtn = 2131230758;

        public static final int lj_chargecard_pay = 2131230756;

        public static final int lj_choosemoney_layout = 2131230764;

        public static final int lj_current_paymoney = 2131230751;

        public static final int lj_dialog_cancle = 2131230731;

        public static final int lj_dialog_confirm = 2131230732;

        public static final int lj_dialog_content = 2131230729;

        public static final int lj_dialog_line = 2131230730;

        public static final int lj_dialog_title = 2131230728;

        public static final int lj_dialog_title_layout = 2131230727;

        public static final int lj_exchange_ratio = 2131230765;

        public static final int lj_exchange_ratio2 = 2131230763;

        public static final int lj_findpwd_getcode = 2131230789;

        public static final int lj_findpwd_next = 2131230790;

        public static final int lj_layout = 2131230733;

        public static final int lj_loadingView = 2131230734;

        public static final int lj_login_check = 2131230741;

        public static final int lj_login_forgetpwd = 2131230795;

        public static final int lj_login_getcode = 2131230740;

        public static final int lj_login_layout = 2131230737;

        public static final int lj_login_password = 2131230792;

        public static final int lj_login_register = 2131230794;

        public static final int lj_login_username = 2131230791;

        public static final int lj_login_webview = 2131230797;

        public static final int lj_mobile_card = 2131230747;

        public static final int lj_money_class = 2131230753;

        public static final int lj_new_pwd = 2131230786;

        public static final int lj_new_pwd_sure = 2131230787;

        public static final int lj_no_network = 2131230759;

        public static final int lj_nonetwork_try = 2131230760;

        public static final int lj_now_login = 2131230793;

        public static final int lj_old_pwd = 2131230785;

        public static final int lj_operator_layout = 2131230746;

        public static final int lj_pay_back = 2131230772;

        public static final int lj_pay_close = 2131230774;

        public static final int lj_pay_curaccount = 2131230799;

        public static final int lj_pay_layout = 2131230800;

        public static final int lj_pay_needmoney = 2131230802;

        public static final int lj_pay_next = 2131230767;

        public static final int lj_pay_other_money = 2131230766;

        public static final int lj_pay_productname = 2131230801;

        public static final int lj_pay_title = 2131230773;

        public static final int lj_pay_titlebar = 2131230745;

        public static final int lj_pay_top_layout = 2131230768;

        public static final int lj_paycenter_layout = 2131230798;

        public static final int lj_payment_layout = 2131230805;

        public static final int lj_payway_bg = 2131230806;

        public static final int lj_payway_gridview = 2131230804;

        public static final int lj_payway_layout = 2131230803;

        public static final int lj_recommand_way = 2131230770;

        public static final int lj_reg_password = 2131230808;

        public static final int lj_reg_register = 2131230809;

        public static final int lj_reg_username = 2131230807;

        public static final int lj_son_gridview = 2131230771;

        public static final int lj_son_layout = 2131230769;

        public static final int lj_sus_account = 2131230776;

        public static final int lj_sus_hide = 2131230775;

        public static final int lj_telecom_card = 2131230749;

        public static final int lj_title = 2131230778;

        public static final int lj_tv_loading_msg = 2131230735;

        public static final int lj_unicom_card = 2131230748;

        public static final int lj_user_center_titlebar = 2131230780;

        public static final int lj_webview_title = 2131230796;

        public static final int relativeLayout1 = 2131230817;

        public static final int rl_line1 = 2131230826;

        public static final int rl_line2 = 2131230827;

        public static final int rl_line3 = 2131230828;

        public static final int rl_line4 = 2131230829;

        public static final int rl_line5 = 2131230830;

        public static final int textView_itemName = 2131230810;

        public static final int textView_rmb = 2131230813;

        public static final int textView_title = 2131230824;

        public static final int textView_unitPrice = 2131230811;

        public static final int tv_pay_item_buy = 2131230832;

        public static final int tv_pay_item_name = 2131230831;

        public static final int xm_button_float_id = 2131230816;

        public static final int xm_choose_pay = 2131230825;

        public static final int xm_id_pay_unit_name = 2131230823;

        public static final int xm_id_you_should_poy = 2131230822;

        public static final int xm_tx_num = 2131230819;

        public static final int xm_tx_num_follow_text = 2131230820;

    }

    public static final class drawable {
        public static final int actionbar_compat_background = 2130837530;

        public static final int detail_function_buy_normal = 2130837531;

        public static final int ic_action_search = 2130837505;

        public static final int ic_launcher = 2130837506;

        public static final int lj_alipay_btn = 2130837508;

        public static final int lj_alipay_normal = 2130837532;

        public static final int lj_alipay_press = 2130837533;

        public static final int lj_all_bg = 2130837534;

        public static final int lj_all_btn = 2130837509;

        public static final int lj_all_input = 2130837535;

        public static final int lj_all_start = 2130837536;

        public static final int lj_back_normal = 2130837537;

        public static final int lj_back_press = 2130837538;

        public static final int lj_bg_loading = 2130837539;

        public static final int lj_blue_line = 2130837540;

        public static final int lj_card_bg_normal = 2130837541;

        public static final int lj_card_bg_press = 2130837542;

        public static final int lj_card_btn = 2130837510;

        public static final int lj_card_input = 2130837543;

        public static final int lj_card_moeny_btn = 2130837511;

        public static final int lj_card_normal = 2130837544;

        public static final int lj_card_press = 2130837545;

        public static final int lj_charge_card_btn = 2130837512;

        public static final int lj_charge_price_normal = 2130837546;

        public static final int lj_charge_price_press = 2130837547;

        public static final int lj_close_normal = 2130837548;

        public static final int lj_close_press = 2130837549;

        public static final int lj_dialog_bg = 2130837550;

        public static final int lj_dialog_btn = 2130837513;

        public static final int lj_dialog_button_normal = 2130837551;

        public static final int lj_dialog_button_press = 2130837552;

        public static final int lj_findpwd_content_bg = 2130837553;

        public static final int lj_forgetpwd_line = 2130837554;

        public static final int lj_line_1px = 2130837555;

        public static final int lj_line_2px = 2130837556;

        public static final int lj_loading_progress = 2130837514;

        public static final int lj_loading_progressbar = 2130837557;

        public static final int lj_login_normal = 2130837558;

        public static final int lj_login_press = 2130837559;

        public static final int lj_loginback_btn = 2130837515;

        public static final int lj_loginclose_btn = 2130837516;

        public static final int lj_no_networksignal = 2130837560;

        public static final int lj_pay_bg = 2130837561;

        public static final int lj_pay_left_land = 2130837562;

        public static final int lj_pay_tip = 2130837563;

        public static final int lj_pay_titlebar = 2130837564;

        public static final int lj_pay_top_land = 2130837565;

        public static final int lj_payback_btn = 2130837517;

        public static final int lj_payback_normal = 2130837566;

        public static final int lj_payback_press = 2130837567;

        public static final int lj_payclose_btn = 2130837518;

        public static final int lj_payclose_normal = 2130837568;

        public static final int lj_payclose_press = 2130837569;

        public static final int lj_payway_normal = 2130837570;

        public static final int lj_payway_press = 2130837571;

        public static final int lj_plateform_btn = 2130837519;

        public static final int lj_plateform_normal = 2130837572;

        public static final int lj_plateform_press = 2130837573;

        public static final int lj_suspend_drag = 2130837574;

        public static final int lj_suspend_expand_left = 2130837575;

        public static final int lj_suspend_expand_right = 2130837576;

        public static final int lj_suspend_left_normal = 2130837577;

        public static final int lj_suspend_right_normal = 2130837578;

        public static final int lj_suspension_window_normal = 2130837579;

        public static final int lj_titlebar = 2130837580;

        public static final int lj_union_btn = 2130837520;

        public static final int lj_unionpay_normal = 2130837581;

        public static final int lj_unionpay_press = 2130837582;

        public static final int lj_user_center_bottom = 2130837583;

        public static final int lj_user_name = 2130837584;

        public static final int lj_user_pwd = 2130837585;

        public static final int xm_amount_input = 2130837521;

        public static final int xm_back_n = 2130837586;

        public static final int xm_back_p = 2130837587;

        public static final int xm_back_selector = 2130837588;

        public static final int xm_charge_button_down = 2130837522;

        public static final int xm_charge_button_namol = 2130837523;

        public static final int xm_charge_button_selector = 2130837524;

        public static final int xm_charge_choose = 2130837525;

        public static final int xm_close_down_charge = 2130837526;

        public static final int xm_close_nomal_charge = 2130837527;

        public static final int xm_close_selector = 2130837528;

        public static final int xm_content_bg = 2130837589;

        public static final int xm_edit_bg = 2130837590;

        public static final int xm_globe_menu = 2130837591;

        public static final int xm_logo_1015_charge = 2130837529;

        public static final int xm_menu_left = 2130837592;

        public static final int xm_menu_middle = 2130837593;

        public static final int xm_menu_right = 2130837594;

        public static final int xm_pay_btn_bg = 2130837595;

        public static final int xm_pay_btn_n = 2130837596;

        public static final int xm_pay_btn_p = 2130837597;

        public static final int xm_pay_porait_bg = 2130837598;

        public static final int xm_welcome = 2130837599;

    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131165187;

        public static final int activity_vertical_margin = 2131165188;

        public static final int login_height = 2131165189;

        public static final int padding_large = 2131165186;

        public static final int padding_medium = 2131165185;

        public static final int padding_small = 2131165184;

    }

    public static final class color {
        public static final int lj_common_blue = 2131099657;

        public static final int lj_common_color1 = 2131099655;

        public static final int lj_common_content = 2131099653;

        public static final int lj_common_hint = 2131099654;

        public static final int lj_common_red = 2131099658;

        public static final int lj_common_transparent = 2131099656;

        public static final int lj_common_white = 2131099652;

        public static final int xm_color_pay_backgraund = 2131099648;

        public static final int xm_color_pay_rmb = 2131099650;

        public static final int xm_color_pay_support = 2131099651;

        public static final int xm_color_pay_text = 2131099649;

    }

}
