package com.velnetor.ewalletlib;

public final class R {
    public static final class string {
        public static final int pwd_error = 2131296893;
        public static final int pwd_not_same = 2131296894;
        public static final int no_card_bind = 2131296829;
        public static final int set_pwd_suc = 2131296949;
        public static final int bind_phone = 2131296458;
        public static final int bind_new_phone = 2131296457;
        public static final int net_error = 2131296814;
        public static final int net_error_l = 2131296815;
        public static final int card_num_error = 2131296495;
        public static final int send_code_suc = 2131296939;
        public static final int input_code_error = 2131296643;
        public static final int phone_num_error = 2131296878;
        public static final int req_code = 2131296914;
        public static final int select_bank = 2131296934;
        public static final int select_bank_card = 2131296935;
        public static final int card_id_error = 2131296492;
        public static final int id_card_error = 2131296639;
        public static final int look_banks = 2131296798;
        public static final int get_code_error = 2131296589;
        public static final int card_recharge_limit = 2131296496;
        public static final int name_error = 2131296808;
        public static final int no_input_amount = 2131296830;
        public static final int input_amount_error = 2131296641;
        public static final int charge = 2131296499;
        public static final int set_user_info = 2131296950;
        public static final int update_user_info = 2131297033;
        public static final int bind_phone_point = 2131296459;
        public static final int please_bind_phone = 2131296885;
        public static final int add_account = 2131296427;
        public static final int add_account_ok = 2131296428;
        public static final int del_card_des = 2131296545;
        public static final int card_limit = 2131296493;
        public static final int unbind_suc = 2131297028;
        public static final int charge_tip_dialog = 2131296500;
        public static final int withdraw_ok = 2131297050;
        public static final int unbounded = 2131297029;
        public static final int get_deposit_low = 2131296591;
        public static final int get_deposit_over = 2131296592;
        public static final int update_userinfo_suc = 2131297034;

        public static final int password_prompt = 2131296871;

        public static final int account_info_title = 2131296421;
        public static final int new_phone_num = 2131296825;
        public static final int original_phone_num = 2131296866;
        public static final int confirm_password = 2131296517;
        public static final int code_num_error = 2131296514;
        public static final int new_password_prompt = 2131296824;
        public static final int new_confirm_password = 2131296822;
        public static final int not_set_psw = 2131296842;
        public static final int phone_num = 2131296877;
        public static final int revise_phone = 2131296917;
        public static final int please_psw = 2131296890;
        public static final int please_phone_num = 2131296889;
        public static final int please_code_num = 2131296887;
        public static final int account_details = 2131296420;
        public static final int modify_password = 2131296802;
        public static final int set_password = 2131296947;
        public static final int input_code = 2131296642;
        public static final int get_code = 2131296588;
        public static final int revise_phone_point = 2131296918;
        public static final int my_wallet_title = 2131296806;
        public static final int my_bank_title = 2131296805;
        public static final int card_des = 2131296491;
        public static final int cardname_card_des = 2131296497;
        public static final int jrmf_e_trade_detail_title_freeze = 2131296658;
        public static final int jrmf_e_trade_detail_title = 2131296657;
        public static final int recharge_money = 2131296898;
        public static final int recharge_fail = 2131296897;
        public static final int recharge_suc = 2131296899;
        public static final int input_recharge_amount = 2131296645;
        public static final int deposit_money = 2131296559;
        public static final int account_net_error = 2131296422;
        public static final int to_buttom = 2131296963;
        public static final int get_pwd_title = 2131296597;
        public static final int set_pwd_error = 2131296948;
        public static final int find_pwd_error = 2131296582;
        public static final int getback_password = 2131296599;
        public static final int jrmf_e_loading = 2131296656;

        public static final int feature_is_not_yet_available = 2131296580;
    }

    public static final class style {
        public static final int Jrmf_e_ActionSheetDialogStyle = 2131427571;
        public static final int Jrmf_e_ActionSheetDialogAnimation = 2131427570;
        public static final int GridPasswordView_EditText = 2131427562;
        public static final int Jrmf_b_GridPasswordView = 2131427567;
        public static final int Jrmf_b_DialogTheme = 2131427566;
        public static final int jrmf_b_dialog = 2131427777;
        public static final int Jrmf_b_GridPasswordView_Divider = 2131427568;
        public static final int Jrmf_b_GridPasswordView_TextView = 2131427569;

        public static final int text_black_28 = 2131427816;
        public static final int text_black_12 = 2131427814;
        public static final int text_black_16 = 2131427815;
        public static final int text_blue_16 = 2131427818;
        public static final int text_red_16 = 2131427822;
        public static final int text_white_16 = 2131427826;
        public static final int text_gray_16 = 2131427820;
        public static final int text_blue_12 = 2131427817;
        public static final int text_red_12 = 2131427821;
        public static final int text_white_28 = 2131427827;
        public static final int text_red_28 = 2131427823;
        public static final int addAccountClearEditText = 2131427750;
        public static final int text_gray_12 = 2131427819;
    }

    public static final class styleable {
        public static final int Jrmf_b_TitleBar_title_color = 2;
        public static final int[] Jrmf_b_GridPasswordView = {
                R.attr.gpvTextColor
                , R.attr.gpvTextSize
                , R.attr.gpvLineColor
                , R.attr.gpvGridColor
                , R.attr.gpvLineWidth
                , R.attr.gpvPasswordLength
                , R.attr.gpvPasswordTransformation
                , R.attr.gpvPasswordType
        };
        public static final int Jrmf_b_CircleImageView_civ_fill_color = 3;
        public static final int Jrmf_b_FloatingLabelTextView_validatorType = 3;
        public static final int Jrmf_b_CircleImageView_civ_border_overlay = 2;
        public static final int Jrmf_b_FloatingLabelTextView_hintText = 1;
        public static final int Jrmf_b_TitleBar_title_size = 1;
        public static final int Jrmf_b_FloatingLabelTextView_allowEmpty = 2;
        public static final int Jrmf_b_CircleImageView_civ_border_width = 0;
        public static final int Jrmf_b_GridPasswordView_gpvTextSize = 1;
        public static final int Jrmf_RoundImageView_jrmf_type = 1;
        public static final int Jrmf_b_GridPasswordView_gpvPasswordTransformation = 6;
        public static final int Jrmf_b_GridPasswordView_gpvPasswordLength = 5;
        public static final int Jrmf_b_GridPasswordView_gpvGridColor = 3;
        public static final int Jrmf_b_GridPasswordView_gpvLineWidth = 4;
        public static final int Jrmf_b_GridPasswordView_gpvTextColor = 0;
        public static final int Jrmf_RoundImageView_jrmf_borderRadius = 0;
        public static final int Jrmf_b_TitleBar_backgroud = 0;
        public static final int[] Jrmf_b_TitleBar = {
                R.attr.backgroud
                , R.attr.title_size
                , R.attr.title_color
        };
        public static final int Jrmf_b_CircleImageView_civ_border_color = 1;
        public static final int Jrmf_b_GridPasswordView_gpvPasswordType = 7;
        public static final int[] Jrmf_RoundImageView = {
                R.attr.jrmf_borderRadius
                , R.attr.jrmf_type
        };
        public static final int Jrmf_b_FloatingLabelTextView_textSize = 4;
        public static final int[] Jrmf_b_FloatingLabelTextView = {
                R.attr.validationMessage
                , R.attr.hintText
                , R.attr.allowEmpty
                , R.attr.validatorType
                , R.attr.textSize
        };
        public static final int Jrmf_b_FloatingLabelTextView_validationMessage = 0;
        public static final int Jrmf_b_GridPasswordView_gpvLineColor = 2;
        public static final int[] Jrmf_b_CircleImageView = {
                R.attr.civ_border_width
                , R.attr.civ_border_color
                , R.attr.civ_border_overlay
                , R.attr.civ_fill_color
        };
    }

    public static final class attr {
        public static final int jrmf_type = 0x7f010006;
        public static final int civ_border_width = 0x7f010155;
        public static final int civ_fill_color = 0x7f010158;
        public static final int title_color = 0x7f010168;
        public static final int civ_border_overlay = 0x7f010157;
        public static final int gpvPasswordTransformation = 0x7f010164;
        public static final int gpvPasswordLength = 0x7f010163;
        public static final int gpvLineColor = 0x7f010160;
        public static final int gpvGridColor = 0x7f010161;
        public static final int gpvLineWidth = 0x7f010162;
        public static final int gpvTextColor = 0x7f01015e;
        public static final int textSize = 0x7f01015d;
        public static final int backgroud = 0x7f010166;
        public static final int hintText = 0x7f01015a;
        public static final int validatorType = 0x7f01015c;
        public static final int allowEmpty = 0x7f01015b;
        public static final int gpvPasswordType = 0x7f010165;
        public static final int validationMessage = 0x7f010159;
        public static final int title_size = 0x7f010167;
        public static final int civ_border_color = 0x7f010156;
        public static final int jrmf_borderRadius = 0x7f010005;
        public static final int gpvTextSize = 0x7f01015f;
    }

    public static final class id {
        public static final int listView = 2131755222;
        public static final int tv_all = 2131756554;
        public static final int tv_title = 2131755434;
        public static final int tv_name = 2131755528;
        public static final int iv_back = 2131755421;
        public static final int email = 2131755110;
        public static final int alpha = 2131755108;
        public static final int alphaNumeric = 2131755109;
        public static final int btn_confirm = 2131756470;
        public static final int btn_next = 2131756494;
        public static final int cet_ascriptionbranch = 2131756486;
        public static final int cet_bankCardNum = 2131756484;
        public static final int cet_bind_code = 2131756497;
        public static final int cet_bind_phone = 2131756496;
        public static final int cet_confirm_pwd = 2131756526;
        public static final int cet_firm_account = 2131756478;
        public static final int cet_get_money = 2131756572;
        public static final int cet_get_money_time = 2131756571;
        public static final int cet_idCardNum = 2131756500;
        public static final int cet_money = 2131756531;
        public static final int cet_name = 2131756499;
        public static final int cet_opencity = 2131756482;
        public static final int cet_openregion = 2131756480;
        public static final int cet_phone = 2131756540;
        public static final int cet_pwd = 2131756524;
        public static final int cet_unifiedpaperwork = 2131756493;
        public static final int cet_verification_pwd = 2131756541;
        public static final int circle = 2131755041;
        public static final int editText = 2131755231;
        public static final int fly_certificate_type = 2131756488;
        public static final int gpv_pswd = 2131756521;
        public static final int id_switch_tab_ll = 2131756552;
        public static final int id_tab_line_iv = 2131756559;
        public static final int idbet_inputview = 2131756466;
        public static final int imageview_failure = 2131756460;
        public static final int imageview_progress_spinner = 2131756459;
        public static final int imageview_success = 2131756461;
        public static final int iv_accountInfo = 2131756511;
        public static final int iv_alipay_selected = 2131756583;
        public static final int iv_arrow = 2131756536;
        public static final int iv_bankCardIcon = 2131756528;
        public static final int iv_bankCardLogo = 2131756578;
        public static final int iv_bankIcon = 2131756567;
        public static final int iv_certificate_right = 2131756490;
        public static final int iv_exit = 2131756563;
        public static final int iv_get_arrow = 2131756538;
        public static final int iv_icon = 2131756576;
        public static final int iv_mybank = 2131756517;
        public static final int iv_mycard_arrow = 2131756518;
        public static final int iv_quit = 2131756565;
        public static final int iv_secureSetting = 2131756515;
        public static final int iv_selected = 2131756584;
        public static final int iv_set_arrow = 2131756533;
        public static final int iv_support_icon = 2131756474;
        public static final int iv_support_right = 2131756476;
        public static final int iv_tradeDetail = 2131756513;
        public static final int iv_weixin_selected = 2131756585;
        public static final int line = 2131755358;
        public static final int line_get = 2131756539;
        public static final int line_set = 2131756534;
        public static final int ll_add_card = 2131756569;
        public static final int ll_affiliated_bank = 2131756473;
        public static final int ll_all = 2131756553;
        public static final int ll_ascription_branch = 2131756485;
        public static final int ll_bankCard = 2131756527;
        public static final int ll_cardNum = 2131756483;
        public static final int ll_certificate_type = 2131756487;
        public static final int ll_cooperation_loading = 2131756579;
        public static final int ll_firm_account = 2131756477;
        public static final int ll_firm_name = 2131756471;
        public static final int ll_getDeposit = 2131756508;
        public static final int ll_in = 2131756555;
        public static final int ll_item_root = 2131756586;
        public static final int ll_my_change = 2131756502;
        public static final int ll_my_freeze = 2131756504;
        public static final int ll_open_city = 2131756481;
        public static final int ll_open_region = 2131756479;
        public static final int ll_out = 2131756557;
        public static final int ll_paytype_container = 2131756566;
        public static final int ll_unified_paperwork = 2131756491;
        public static final int ll_wallet_recharge = 2131756506;
        public static final int lly_input_pswd = 2131756520;
        public static final int lly_modify_pswd = 2131756522;
        public static final int numberPassword = 2131755112;
        public static final int numeric = 2131755111;
        public static final int phone = 2131755086;
        public static final int pwin_close = 2131756593;
        public static final int rl_accountInfo = 2131756510;
        public static final int rl_get_pwd = 2131756537;
        public static final int rl_mybank = 2131756516;
        public static final int rl_new_card = 2131756581;
        public static final int rl_pay_type = 2131756582;
        public static final int rl_secureSetting = 2131756514;
        public static final int rl_set_pwd = 2131756532;
        public static final int rl_top = 2131756591;
        public static final int rl_tradeDetail = 2131756512;
        public static final int rl_tradeNo = 2131756550;
        public static final int rl_transferType = 2131756546;
        public static final int rl_update_pwd = 2131756535;
        public static final int rootStatusbar = 2131756467;
        public static final int round = 2131755042;
        public static final int sp_certificate_type = 2131756489;
        public static final int textPassword = 2131755113;
        public static final int textView = 2131755576;
        public static final int textViewHintTop = 2131756465;
        public static final int textVisiblePassword = 2131755114;
        public static final int textWebPassword = 2131755115;
        public static final int textview_message = 2131756462;
        public static final int titleBar = 2131755036;
        public static final int titleBar_tv_right = 2131756592;
        public static final int tv_all_money = 2131756573;
        public static final int tv_bankCardName = 2131756587;
        public static final int tv_bankCardNum = 2131756588;
        public static final int tv_bind_phone = 2131756501;
        public static final int tv_cardName = 2131756529;
        public static final int tv_cardNum = 2131756519;
        public static final int tv_cardType = 2131756568;
        public static final int tv_change = 2131756503;
        public static final int tv_confirm_password = 2131756525;
        public static final int tv_detail = 2131755539;
        public static final int tv_empty = 2131756580;
        public static final int tv_firmname = 2131756472;
        public static final int tv_forget_pwd = 2131756564;
        public static final int tv_freeze = 2131756505;
        public static final int tv_getDeposit = 2131756509;
        public static final int tv_idCardNum = 2131756468;
        public static final int tv_idphone = 2131756469;
        public static final int tv_in = 2131756556;
        public static final int tv_left = 2131756463;
        public static final int tv_limit = 2131756570;
        public static final int tv_money = 2131756120;
        public static final int tv_month = 2131756590;
        public static final int tv_mount_tip = 2131756530;
        public static final int tv_no_trade = 2131756577;
        public static final int tv_out = 2131756558;
        public static final int tv_over_tip = 2131756574;
        public static final int tv_password_prompt = 2131756523;
        public static final int tv_recharge = 2131756507;
        public static final int tv_right = 2131756464;
        public static final int tv_send_code = 2131756498;
        public static final int tv_support = 2131756475;
        public static final int tv_tip = 2131756575;
        public static final int tv_tradeMoney = 2131756544;
        public static final int tv_tradeNo = 2131756551;
        public static final int tv_tradeState = 2131756543;
        public static final int tv_tradeTime = 2131756549;
        public static final int tv_tradeType = 2131756545;
        public static final int tv_transferType = 2131756547;
        public static final int tv_transferTypeTitle = 2131756548;
        public static final int tv_unbind = 2131756589;
        public static final int tv_unifiedpaperwork = 2131756492;
        public static final int tv_verification = 2131756542;
        public static final int tv_wit_txt1 = 2131756561;
        public static final int tv_wit_txt2 = 2131756562;
        public static final int viewAnim = 2131756495;
        public static final int viewPager = 2131755713;
        public static final int webView = 2131756560;
    }

    public static final class layout {
        public static final int jrmf_b_dialog_progress = 2130968921;
        public static final int jrmf_b_floating_label_text_view = 2130968924;
        public static final int jrmf_b_gridpasswordview = 2130968925;
        public static final int jrmf_b_dialog_pwd_error = 2130968922;
        public static final int jrmf_b_divider = 2130968923;
        public static final int jrmf_e_dialog_select_pay_type = 2130968944;

        public static final int jrmf_e_item_sp_certificate = 2130968955;
        public static final int jrmf_e_item_new_card = 2130968950;

        public static final int jrmf_b_textview = 2130968926;
        public static final int jrmf_b_title_bar = 2130968927;
        public static final int jrmf_e_activity_account_info = 2130968928;
        public static final int jrmf_e_activity_add_card_first = 2130968929;
        public static final int jrmf_e_activity_bank_setting = 2130968930;
        public static final int jrmf_e_activity_get_pwd = 2130968931;
        public static final int jrmf_e_activity_getdeposit = 2130968932;
        public static final int jrmf_e_activity_my_wallet = 2130968933;
        public static final int jrmf_e_activity_pwd_check = 2130968934;
        public static final int jrmf_e_activity_recharge = 2130968935;
        public static final int jrmf_e_activity_secure_setting = 2130968936;
        public static final int jrmf_e_activity_set_pay_pwd = 2130968937;
        public static final int jrmf_e_activity_support_bank_card = 2130968938;
        public static final int jrmf_e_activity_trade_detail = 2130968939;
        public static final int jrmf_e_activity_trade_history = 2130968940;
        public static final int jrmf_e_activity_webview = 2130968941;
        public static final int jrmf_e_activity_withdraw_success = 2130968942;
        public static final int jrmf_e_dialog_input_pwd = 2130968943;
        public static final int jrmf_e_fragment_getdeposit = 2130968945;
        public static final int jrmf_e_fragment_trade_detail = 2130968946;
        public static final int jrmf_e_item_add_bank_card = 2130968947;
        public static final int jrmf_e_item_bank_cark_list = 2130968948;
        public static final int jrmf_e_item_list_buttom = 2130968949;
        public static final int jrmf_e_item_select_alipay_type = 2130968951;
        public static final int jrmf_e_item_select_pay_type = 2130968952;
        public static final int jrmf_e_item_select_weixin_type = 2130968953;
        public static final int jrmf_e_item_setting_bank_cark_list = 2130968954;
        public static final int jrmf_e_item_trade_history = 2130968956;
        public static final int jrmf_e_item_trade_history_buttom = 2130968957;
        public static final int jrmf_e_layout_line = 2130968958;
        public static final int jrmf_e_layout_line_959595 = 2130968959;
        public static final int jrmf_e_layout_titlebar = 2130968960;
        public static final int jrmf_e_paypopupwin = 2130968961;
    }

    public static final class dimen {
        public static final int btn_height = 2131361893;
        public static final int btn_radius = 2131361894;
        public static final int dimen_1 = 2131361900;
        public static final int dimen_16 = 2131361904;
        public static final int dimen_2 = 2131361905;
        public static final int dimen_32 = 2131361908;
        public static final int dimen_50 = 2131361910;
        public static final int dimen_8 = 2131361913;
        public static final int dimen_80 = 2131361914;
        public static final int item_mywallet_height = 2131361938;
        public static final int item_trade_detail_height = 2131361942;
        public static final int jrmf_b_title_bar_text_size = 2131361943;
        public static final int spinner_spacing32 = 2131361996;
        public static final int spinner_spacing8 = 2131361997;
        public static final int text_size = 2131361999;
        public static final int titlebar_height = 2131362001;
    }

    public static final class color {
        public static final int jrmf_e_red = 2131624103;
        public static final int jrmf_b_red = 2131624094;
        public static final int jrmf_b_blue = 2131624091;
        public static final int color_03a9f4 = 2131624026;
        public static final int color_040000 = 2131624027;
        public static final int color_1bfd00 = 2131624028;
        public static final int color_323232 = 2131624030;
        public static final int color_333333 = 2131624031;
        public static final int color_46a2fa = 2131624034;
        public static final int color_535353 = 2131624035;
        public static final int color_80c9c9c9 = 2131624041;
        public static final int color_959595 = 2131624047;
        public static final int color_a0a0a0 = 2131624049;
        public static final int color_aaaaaa = 2131624050;
        public static final int color_b5b5b5 = 2131624052;
        public static final int color_b7b7b7 = 2131624053;
        public static final int color_c9c9c9 = 2131624054;
        public static final int color_ededed = 2131624056;
        public static final int color_fed55a = 2131624058;
        public static final int jrmf_b_black = 2131624090;
        public static final int jrmf_b_color_b7b7b7 = 2131624092;
        public static final int jrmf_b_gray = 2131624093;
        public static final int jrmf_b_title_bar_color = 2131624095;
        public static final int jrmf_b_trans_title_bar_color = 2131624096;
        public static final int jrmf_b_transparent = 2131624097;
        public static final int jrmf_b_white = 2131624098;
        public static final int jrmf_e_black = 2131624099;
        public static final int jrmf_e_color_087efb = 2131624100;
        public static final int jrmf_e_color_bg = 2131624101;
        public static final int jrmf_e_gray = 2131624102;
        public static final int jrmf_e_red_dark = 2131624104;
        public static final int jrmf_e_status_bar_color = 2131624105;
        public static final int jrmf_e_title_bar_color = 2131624106;
        public static final int jrmf_e_title_bar_dark_color = 2131624107;
        public static final int jrmf_e_trans_title_bar_color = 2131624108;
        public static final int jrmf_e_white = 2131624109;
    }

    public static final class raw {
        public static final int njrmf360 = 2131230720;
    }

    public static final class drawable {
        public static final int jrmf_e_btn_exit = 2130838048;

        public static final int jrmf_e_add_card = 2130838044;
        public static final int jrmf_e_ic_card = 2130838053;
        public static final int jrmf_e_bank_setting = 2130838047;
        public static final int jrmf_e_get_deposit = 2130838051;
        public static final int jrmf_e_freeze = 2130838050;

        public static final int jrmf_e_ic_change = 2130838054;
        public static final int jrmf_e_balance = 2130838046;
        public static final int jrmf_e_account_info = 2130838043;
        public static final int jrmf_e_secure_setting = 2130838059;

        public static final int jrmf_e_not_trade = 2130838057;

        public static final int jrmf_e_trade_detail = 2130838071;
        public static final int jrmf_e_recharge = 2130838058;

        public static final int jrmf_e_arrow_right = 2130838045;

        public static final int jrmf_e_shape_selectbank = 2130838068;

        public static final int jrmf_e_switch = 2130838070;
        public static final int jrmf_e_ic_wx = 2130838056;

        public static final int jrmf_e_selector_forget_pwd = 2130838060;

        public static final int jrmf_e_ic_alipay = 2130838052;

        public static final int jrmf_e_selector_round_btn = 2130838062;

        public static final int jrmf_b_bg_search_input = 2130838024;
        public static final int jrmf_b_btn_close = 2130838025;
        public static final int jrmf_b_dialog_background = 2130838026;
        public static final int jrmf_b_failure = 2130838027;
        public static final int jrmf_b_round_spinner_fade = 2130838028;
        public static final int jrmf_b_round_spinner_fade_00 = 2130838029;
        public static final int jrmf_b_round_spinner_fade_01 = 2130838030;
        public static final int jrmf_b_round_spinner_fade_02 = 2130838031;
        public static final int jrmf_b_round_spinner_fade_03 = 2130838032;
        public static final int jrmf_b_round_spinner_fade_04 = 2130838033;
        public static final int jrmf_b_round_spinner_fade_05 = 2130838034;
        public static final int jrmf_b_round_spinner_fade_06 = 2130838035;
        public static final int jrmf_b_round_spinner_fade_07 = 2130838036;
        public static final int jrmf_b_selector_cursor = 2130838037;
        public static final int jrmf_b_shape_round_white = 2130838038;
        public static final int jrmf_b_success = 2130838039;
        public static final int jrmf_b_top_back = 2130838040;
        public static final int jrmf_b_top_close = 2130838041;
        public static final int jrmf_default_portrait = 2130838042;
        public static final int jrmf_e_dropdown = 2130838049;
        public static final int jrmf_e_ic_pay_type_select = 2130838055;
        public static final int jrmf_e_selector_item = 2130838061;
        public static final int jrmf_e_shape_click_item_bg = 2130838063;
        public static final int jrmf_e_shape_click_round_btn_bg = 2130838064;
        public static final int jrmf_e_shape_code_bg = 2130838065;
        public static final int jrmf_e_shape_normal_item_bg = 2130838066;
        public static final int jrmf_e_shape_normal_round_btn_bg = 2130838067;
        public static final int jrmf_e_shape_unbind = 2130838069;
        public static final int jrmf_e_withdraw_success = 2130838072;
    }

    public static final class anim {
        public static final int jrmf_e_actionsheet_dialog_out = 2131034139;
        public static final int jrmf_e_actionsheet_dialog_in = 2131034138;
    }

    public static final class array {
        public static final int certificate_type = 2131689472;
    }

}
