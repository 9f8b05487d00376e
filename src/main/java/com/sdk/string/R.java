package com.sdk.string;

public final class R {
    private R() {}
    
    public static final class string {
        private string() {}

        // 繁体
        public static int tw_check_index = 2131232676;
        public static int tw_check_result_title = 2131232677;
        public static int tw_mail = 2131232692;
        public static int tw_desc_1 = 2131232679;

        public static int tw_txt_result_p = 2131232725;
        public static int tw_txt_result_e = 2131232724;
        public static int tw_txt_result_b = 2131232723;

        public static int tw_permission_tip_title = 2131232704;
        public static int tw_permission_tip_msg = 2131232702;
        public static int tw_permission_tip_ok = 2131232703;

        public static int tw_permission_guide_msg_sdcard = 2131232701;
        public static int tw_permission_guide_msg_phone = 2131232700;
        public static int tw_permission_guide_agree = 2131232698;
        public static int tw_permission_guide_exitGame = 2131232699;

        public static int tw_permission_wait_msg = 2131232705;
        public static int tw_permission_wait_open = 2131232707;
        public static int tw_permission_wait_no = 2131232706;

        public static int tw_update_error = 2131232735;
        public static int tw_update_failed = 2131232736;
        public static int tw_update_desc = 2131232734;
        public static int tw_update_success = 2131232737;

        public static int tw_network_title = 2131232696;
        public static int tw_network_ok = 2131232695;
        public static int tw_network_failed = 2131232694;
        public static int tw_no_network_msg = 2131232697;

        public static int tw_btn_check_msg_result = 2131232673;
        public static int tw_btn_cancel = 2131232672;
        public static int tw_btn_start = 2131232674;
        public static int tw_ed_text_hint = 2131232681;
        public static int tw_ed_text_error = 2131232680;
        public static int tw_check_result_title1 = 2131232678;
        public static int tw_look_result_title = 2131232691;

        public static int tw_yc_update_working = 2131232757;
        public static int tw_yc_update_title = 2131232756;
        public static int tw_yc_update_desc = 2131232749;
        public static int tw_yc_update_button1 = 2131232746;
        public static int tw_yc_update_button2 = 2131232747;
        public static int tw_yc_update_opentype = 2131232755;
        public static int tw_yc_update_install_browser = 2131232754;

        public static int tw_yc_update_error_desc = 2131232753;
        public static int tw_yc_update_error_button1 = 2131232751;
        public static int tw_yc_update_error_button2 = 2131232752;


        public static int tw_yc_update_connected_timeout = 2131232748;
        public static int tw_yc_update_download_url_error = 2131232750;
        public static int tw_yc_update_autoupdate_failed = 2131232745;

        public static int tw_yc_private_policy_content = 2131232740;
        public static int tw_yc_private_policy_agree = 2131232738;
        public static int tw_yc_private_policy_decline = 2131232741;
        public static int tw_yc_private_policy_twice_sure_title = 2131232744;
        public static int tw_yc_private_policy_twice_sure_content = 2131232743;
        public static int tw_yc_private_policy_cancel = 2131232739;
        public static int tw_yc_private_policy_sure = 2131232742;

        // 日语
        public static int jp_check_index = 2131232212;
        public static int jp_check_result_title = 2131232213;
        public static int jp_mail = 2131232225;
        public static int jp_desc_1 = 2131232215;
        public static int jp_game_28 = 2131232218;

        public static int jp_txt_result_p = 2131232255;
        public static int jp_txt_result_e = 2131232254;
        public static int jp_txt_result_b = 2131232253;

        public static int jp_permission_tip_title = 2131232237;
        public static int jp_permission_tip_msg = 2131232235;
        public static int jp_permission_tip_ok = 2131232236;

        public static int jp_permission_guide_msg_sdcard = 2131232234;
        public static int jp_permission_guide_msg_phone = 2131232233;
        public static int jp_permission_guide_agree = 2131232231;
        public static int jp_permission_guide_exitGame = 2131232232;

        public static int jp_permission_wait_msg = 2131232238;
        public static int jp_permission_wait_open = 2131232240;
        public static int jp_permission_wait_no = 2131232239;

        public static int jp_update_error = 2131232265;
        public static int jp_update_failed = 2131232266;
        public static int jp_update_desc = 2131232264;
        public static int jp_update_success = 2131232267;

        public static int jp_network_title = 2131232229;
        public static int jp_network_ok = 2131232228;
        public static int jp_network_failed = 2131232227;
        public static int jp_no_network_msg = 2131232230;

        public static int jp_btn_check_msg_result = 2131232209;
        public static int jp_btn_cancel = 2131232208;
        public static int jp_btn_start = 2131232210;
        public static int jp_ed_text_hint = 2131232217;
        public static int jp_ed_text_error = 2131232216;
        public static int jp_check_result_title1 = 2131232214;
        public static int jp_look_result_title = 2131232224;

        public static int jp_yc_update_working = 2131232287;
        public static int jp_yc_update_title = 2131232286;
        public static int jp_yc_update_desc = 2131232279;
        public static int jp_yc_update_button1 = 2131232276;
        public static int jp_yc_update_button2 = 2131232277;
        public static int jp_yc_update_opentype = 2131232285;
        public static int jp_yc_update_install_browser = 2131232284;

        public static int jp_yc_update_error_desc = 2131232283;
        public static int jp_yc_update_error_button1 = 2131232281;
        public static int jp_yc_update_error_button2 = 2131232282;


        public static int jp_yc_update_connected_timeout = 2131232278;
        public static int jp_yc_update_download_url_error = 2131232280;
        public static int jp_yc_update_autoupdate_failed = 2131232275;

        public static int jp_yc_private_policy_content = 2131232270;
        public static int jp_yc_private_policy_agree = 2131232268;
        public static int jp_yc_private_policy_decline = 2131232271;
        public static int jp_yc_private_policy_twice_sure_title = 2131232274;
        public static int jp_yc_private_policy_twice_sure_content = 2131232273;
        public static int jp_yc_private_policy_cancel = 2131232269;
        public static int jp_yc_private_policy_sure = 2131232272;

        // 简体
        public static int cn_check_index = 2131231525;
        public static int cn_check_result_title = 2131231526;
        public static int cn_check_result_title_mys = 2131231528;
        public static int cn_mail = 2131231543;

        public static int cn_desc_1 = 2131231529;

        public static int cn_txt_result_p = 2131231577;
        public static int cn_txt_result_e = 2131231576;
        public static int cn_txt_result_b = 2131231575;

        public static int cn_permission_tip_title = 2131231556;
        public static int cn_permission_tip_msg = 2131231553;
        public static int cn_permission_tip_msg_with_phone = 2131231554;

        public static int cn_permission_tip_ok = 2131231555;

        public static int cn_permission_guide_msg_sdcard = 2131231552;
        public static int cn_permission_guide_msg_phone = 2131231551;
        public static int cn_permission_guide_agree = 2131231549;
        public static int cn_permission_guide_exitGame = 2131231550;

        public static int cn_permission_wait_msg = 2131231557;
        public static int cn_permission_wait_open = 2131231559;
        public static int cn_permission_wait_no = 2131231558;

        public static int cn_update_error = 2131231588;
        public static int cn_update_failed = 2131231589;
        public static int cn_update_desc = 2131231586;
        public static int cn_update_desc_mys = 2131231587;
        public static int cn_update_success = 2131231590;

        public static int cn_network_title = 2131231547;
        public static int cn_network_ok = 2131231546;
        public static int cn_network_failed = 2131231545;
        public static int cn_no_network_msg = 2131231548;

        public static int cn_btn_check_msg_result = 2131231522;
        public static int cn_btn_cancel = 2131231521;
        public static int cn_btn_start = 2131231523;
        public static int cn_ed_text_hint = 2131231531;
        public static int cn_ed_text_hint_mys = 2131231532;
        public static int cn_ed_text_error = 2131231530;
        public static int cn_check_result_title1 = 2131231527;
        public static int cn_look_result_title = 2131231542;

        public static int cn_yc_update_working = 2131231612;
        public static int cn_yc_update_title = 2131231611;
        public static int cn_yc_update_desc = 2131231604;
        public static int cn_yc_update_button1 = 2131231601;
        public static int cn_yc_update_button2 = 2131231602;
        public static int cn_yc_update_opentype = 2131231610;
        public static int cn_yc_update_install_browser = 2131231609;

        public static int cn_yc_update_error_desc = 2131231608;
        public static int cn_yc_update_error_button1 = 2131231606;
        public static int cn_yc_update_error_button2 = 2131231607;

        public static int cn_yc_update_connected_timeout = 2131231603;
        public static int cn_yc_update_download_url_error = 2131231605;
        public static int cn_yc_update_autoupdate_failed = 2131231600;

        public static int cn_yc_private_policy_content = 2131231595;
        public static int cn_yc_private_policy_agree = 2131231593;
        public static int cn_yc_private_policy_decline = 2131231596;
        public static int cn_yc_private_policy_twice_sure_title = 2131231599;
        public static int cn_yc_private_policy_twice_sure_content = 2131231598;
        public static int cn_yc_private_policy_cancel = 2131231594;
        public static int cn_yc_private_policy_sure = 2131231597;

        // 英语
        public static int en_check_index = 2131231685;
        public static int en_check_result_title = 2131231686;
        public static int en_mail = 2131231697;
        public static int en_desc_1 = 2131231688;

        public static int en_txt_result_p = 2131231722;
        public static int en_txt_result_e = 2131231721;
        public static int en_txt_result_b = 2131231720;

        public static int en_permission_tip_title = 2131231709;
        public static int en_permission_tip_msg = 2131231707;
        public static int en_permission_tip_ok = 2131231708;

        public static int en_permission_guide_msg_sdcard = 2131231706;
        public static int en_permission_guide_msg_phone = 2131231705;
        public static int en_permission_guide_agree = 2131231703;
        public static int en_permission_guide_exitGame = 2131231704;

        public static int en_permission_wait_msg = 2131231710;
        public static int en_permission_wait_open = 2131231712;
        public static int en_permission_wait_no = 2131231711;

        public static int en_update_error = 2131231724;
        public static int en_update_failed = 2131231725;
        public static int en_update_desc = 2131231723;
        public static int en_update_success = 2131231726;

        public static int en_network_title = 2131231701;
        public static int en_network_ok = 2131231700;
        public static int en_network_failed = 2131231699;
        public static int en_no_network_msg = 2131231702;

        public static int en_btn_check_msg_result = 2131231682;
        public static int en_btn_cancel = 2131231681;
        public static int en_btn_start = 2131231683;
        public static int en_ed_text_hint = 2131231690;
        public static int en_ed_text_error = 2131231689;
        public static int en_check_result_title1 = 2131231687;
        public static int en_look_result_title = 2131231696;

        public static int en_yc_update_working = 2131231748;
        public static int en_yc_update_title = 2131231747;
        public static int en_yc_update_desc = 2131231740;
        public static int en_yc_update_button1 = 2131231737;
        public static int en_yc_update_button2 = 2131231738;
        public static int en_yc_update_opentype = 2131231746;
        public static int en_yc_update_install_browser = 2131231745;

        public static int en_yc_update_error_desc = 2131231744;
        public static int en_yc_update_error_button1 = 2131231742;
        public static int en_yc_update_error_button2 = 2131231743;

        public static int en_yc_update_connected_timeout = 2131231739;
        public static int en_yc_update_download_url_error = 2131231741;
        public static int en_yc_update_autoupdate_failed = 2131231736;

        public static int en_yc_private_policy_content = 2131231731;
        public static int en_yc_private_policy_agree = 2131231729;
        public static int en_yc_private_policy_decline = 2131231732;
        public static int en_yc_private_policy_twice_sure_title = 2131231735;
        public static int en_yc_private_policy_twice_sure_content = 2131231734;
        public static int en_yc_private_policy_cancel = 2131231730;
        public static int en_yc_private_policy_sure = 2131231733;

        // 韩语
        public static int kr_check_index = 2131232314;
        public static int kr_check_result_title = 2131232315;
        public static int kr_mail = 2131232330;

        public static int kr_desc_1 = 2131232317;

        public static int kr_txt_result_p = 2131232360;
        public static int kr_txt_result_e = 2131232359;
        public static int kr_txt_result_b = 2131232358;

        public static int kr_permission_tip_title = 2131232342;
        public static int kr_permission_tip_msg = 2131232340;

        public static int kr_permission_tip_ok = 2131232341;

        public static int kr_permission_guide_msg_sdcard = 2131232339;
        public static int kr_permission_guide_msg_phone = 2131232338;
        public static int kr_permission_guide_agree = 2131232336;
        public static int kr_permission_guide_exitGame = 2131232337;

        public static int kr_permission_wait_msg = 2131232343;
        public static int kr_permission_wait_open = 2131232345;
        public static int kr_permission_wait_no = 2131232344;

        public static int kr_update_error = 2131232370;
        public static int kr_update_failed = 2131232371;
        public static int kr_update_desc = 2131232369;
        public static int kr_update_success = 2131232372;

        public static int kr_network_title = 2131232334;
        public static int kr_network_ok = 2131232333;
        public static int kr_network_failed = 2131232332;
        public static int kr_no_network_msg = 2131232335;

        public static int kr_btn_check_msg_result = 2131232311;
        public static int kr_btn_cancel = 2131232310;
        public static int kr_btn_start = 2131232312;
        public static int kr_ed_text_hint = 2131232319;
        public static int kr_ed_text_error = 2131232318;
        public static int kr_check_result_title1 = 2131232316;
        public static int kr_look_result_title = 2131232329;

        public static int kr_yc_update_working = 2131232392;
        public static int kr_yc_update_title = 2131232391;
        public static int kr_yc_update_desc = 2131232384;
        public static int kr_yc_update_button1 = 2131232381;
        public static int kr_yc_update_button2 = 2131232382;
        public static int kr_yc_update_opentype = 2131232390;
        public static int kr_yc_update_install_browser = 2131232389;

        public static int kr_yc_update_error_desc = 2131232388;
        public static int kr_yc_update_error_button1 = 2131232386;
        public static int kr_yc_update_error_button2 = 2131232387;


        public static int kr_yc_update_connected_timeout = 2131232383;
        public static int kr_yc_update_download_url_error = 2131232385;
        public static int kr_yc_update_autoupdate_failed = 2131232380;

        public static int kr_yc_private_policy_content = 2131232375;
        public static int kr_yc_private_policy_agree = 2131232373;
        public static int kr_yc_private_policy_decline = 2131232376;
        public static int kr_yc_private_policy_twice_sure_title = 2131232379;
        public static int kr_yc_private_policy_twice_sure_content = 2131232378;
        public static int kr_yc_private_policy_cancel = 2131232374;
        public static int kr_yc_private_policy_sure = 2131232377;

        // 法语
        public static int fr_check_index = 2131231761;
        public static int fr_check_result_title = 2131231762;
        public static int fr_mail = 2131231768;
        public static int fr_desc_1 = 2131231764;

        public static int fr_txt_result_p = 2131231785;
        public static int fr_txt_result_e = 2131231784;
        public static int fr_txt_result_b = 2131231783;

        public static int fr_permission_tip_title = 2131231779;
        public static int fr_permission_tip_msg = 2131231777;
        public static int fr_permission_tip_ok = 2131231778;

        public static int fr_permission_guide_msg_sdcard = 2131231776;
        public static int fr_permission_guide_msg_phone = 2131231775;
        public static int fr_permission_guide_agree = 2131231773;
        public static int fr_permission_guide_exitGame = 2131231774;

        public static int fr_permission_wait_msg = 2131231780;
        public static int fr_permission_wait_open = 2131231782;
        public static int fr_permission_wait_no = 2131231781;

        public static int fr_update_error = 2131231787;
        public static int fr_update_failed = 2131231788;
        public static int fr_update_desc = 2131231786;
        public static int fr_update_success = 2131231789;

        public static int fr_network_title = 2131231771;
        public static int fr_network_ok = 2131231770;
        public static int fr_network_failed = 2131231769;
        public static int fr_no_network_msg = 2131231772;

        public static int fr_btn_check_msg_result = 2131231759;
        public static int fr_btn_cancel = 2131231758;
        public static int fr_btn_start = 2131231760;
        public static int fr_ed_text_hint = 2131231766;
        public static int fr_ed_text_error = 2131231765;
        public static int fr_check_result_title1 = 2131231763;
        public static int fr_look_result_title = 2131231767;

        public static int fr_yc_update_working = 2131231802;
        public static int fr_yc_update_title = 2131231801;
        public static int fr_yc_update_desc = 2131231794;
        public static int fr_yc_update_button1 = 2131231791;
        public static int fr_yc_update_button2 = 2131231792;
        public static int fr_yc_update_opentype = 2131231800;
        public static int fr_yc_update_install_browser = 2131231799;

        public static int fr_yc_update_error_desc = 2131231798;
        public static int fr_yc_update_error_button1 = 2131231796;
        public static int fr_yc_update_error_button2 = 2131231797;


        public static int fr_yc_update_connected_timeout = 2131231793;
        public static int fr_yc_update_download_url_error = 2131231795;
        public static int fr_yc_update_autoupdate_failed = 2131231790;

        // 德语
        public static int de_check_index = 2131231619;
        public static int de_check_result_title = 2131231620;
        public static int de_mail = 2131231626;
        public static int de_desc_1 = 2131231622;

        public static int de_txt_result_p = 2131231643;
        public static int de_txt_result_e = 2131231642;
        public static int de_txt_result_b = 2131231641;

        public static int de_permission_tip_title = 2131231637;
        public static int de_permission_tip_msg = 2131231635;
        public static int de_permission_tip_ok = 2131231636;

        public static int de_permission_guide_msg_sdcard = 2131231634;
        public static int de_permission_guide_msg_phone = 2131231633;
        public static int de_permission_guide_agree = 2131231631;
        public static int de_permission_guide_exitGame = 2131231632;

        public static int de_permission_wait_msg = 2131231638;
        public static int de_permission_wait_open = 2131231640;
        public static int de_permission_wait_no = 2131231639;

        public static int de_update_error = 2131231645;
        public static int de_update_failed = 2131231646;
        public static int de_update_desc = 2131231644;
        public static int de_update_success = 2131231647;

        public static int de_network_title = 2131231629;
        public static int de_network_ok = 2131231628;
        public static int de_network_failed = 2131231627;
        public static int de_no_network_msg = 2131231630;

        public static int de_btn_check_msg_result = 2131231617;
        public static int de_btn_cancel = 2131231616;
        public static int de_btn_start = 2131231618;
        public static int de_ed_text_hint = 2131231624;
        public static int de_ed_text_error = 2131231623;
        public static int de_check_result_title1 = 2131231621;
        public static int de_look_result_title = 2131231625;

        public static int de_yc_update_working = 2131231660;
        public static int de_yc_update_title = 2131231659;
        public static int de_yc_update_desc = 2131231652;
        public static int de_yc_update_button1 = 2131231649;
        public static int de_yc_update_button2 = 2131231650;
        public static int de_yc_update_opentype = 2131231658;
        public static int de_yc_update_install_browser = 2131231657;

        public static int de_yc_update_error_desc = 2131231656;
        public static int de_yc_update_error_button1 = 2131231654;
        public static int de_yc_update_error_button2 = 2131231655;


        public static int de_yc_update_connected_timeout = 2131231651;
        public static int de_yc_update_download_url_error = 2131231653;
        public static int de_yc_update_autoupdate_failed = 2131231648;

        public static int mo_permission_tip_title = 2131232432;
        public static int mo_permission_tip_msg = 2131232430;
        public static int mo_permission_tip_ok = 2131232431;

        public static int mo_permission_guide_msg_sdcard = 2131232429;
        public static int mo_permission_guide_msg_phone = 2131232428;
        public static int mo_permission_guide_agree = 2131232426;
        public static int mo_permission_guide_exitGame = 2131232427;

        public static int mo_permission_wait_msg = 2131232433;
        public static int mo_permission_wait_open = 2131232435;
        public static int mo_permission_wait_no = 2131232434;

        public static int mo_yc_update_working = 2131232448;
        public static int mo_yc_update_title = 2131232447;
        public static int mo_yc_update_desc = 2131232440;
        public static int mo_yc_update_button1 = 2131232437;
        public static int mo_yc_update_button2 = 2131232438;
        public static int mo_yc_update_opentype = 2131232446;
        public static int mo_yc_update_install_browser = 2131232445;

        public static int mo_yc_update_error_desc = 2131232444;
        public static int mo_yc_update_error_button1 = 2131232442;
        public static int mo_yc_update_error_button2 = 2131232443;

        public static int mo_yc_update_connected_timeout = 2131232439;
        public static int mo_yc_update_download_url_error = 2131232441;
        public static int mo_yc_update_autoupdate_failed = 2131232436;

        // 越南
        public static int vi_permission_tip_title = 2131232865;
        public static int vi_permission_tip_msg = 2131232863;
        public static int vi_permission_tip_ok = 2131232864;

        public static int vi_permission_guide_msg_sdcard = 2131232862;
        public static int vi_permission_guide_msg_phone = 2131232861;
        public static int vi_permission_guide_agree = 2131232859;
        public static int vi_permission_guide_exitGame = 2131232860;

        public static int vi_permission_wait_msg = 2131232866;
        public static int vi_permission_wait_open = 2131232868;
        public static int vi_permission_wait_no = 2131232867;

        // 越南
        public static int vn_yc_update_title = 2131232903;
        public static int vn_yc_update_desc = 2131232896;
        public static int vn_yc_update_button1 = 2131232893;
        public static int vn_yc_update_button2 = 2131232894;
        public static int vn_yc_update_opentype = 2131232902;
        public static int vn_yc_update_install_browser = 2131232901;

        public static int vn_yc_update_working = 2131232904;

        public static int vn_yc_update_error_desc = 2131232900;
        public static int vn_yc_update_error_button1 = 2131232898;
        public static int vn_yc_update_error_button2 = 2131232899;

        public static int vn_yc_update_connected_timeout = 2131232895;
        public static int vn_yc_update_download_url_error = 2131232897;
        public static int vn_yc_update_autoupdate_failed = 2131232892;

        // 泰语
        public static int th_yc_update_title = 2131232665;
        public static int th_yc_update_desc = 2131232658;
        public static int th_yc_update_button1 = 2131232655;
        public static int th_yc_update_button2 = 2131232656;
        public static int th_yc_update_opentype = 2131232664;
        public static int th_yc_update_install_browser = 2131232663;

        public static int th_yc_update_working = 2131232666;

        public static int th_yc_update_error_desc = 2131232662;
        public static int th_yc_update_error_button1 = 2131232660;
        public static int th_yc_update_error_button2 = 2131232661;

        public static int th_yc_update_connected_timeout = 2131232657;
        public static int th_yc_update_download_url_error = 2131232659;
        public static int th_yc_update_autoupdate_failed = 2131232654;

        public static int th_permission_tip_title = 2131232630;
        public static int th_permission_tip_msg = 2131232628;
        public static int th_permission_tip_ok = 2131232629;

        public static int th_permission_guide_msg_sdcard = 2131232627;
        public static int th_permission_guide_msg_phone = 2131232626;
        public static int th_permission_guide_agree = 2131232624;
        public static int th_permission_guide_exitGame = 2131232625;

        public static int th_permission_wait_msg = 2131232631;
        public static int th_permission_wait_open = 2131232633;
        public static int th_permission_wait_no = 2131232632;

        // 日语
        public static int ja_permission_tip_title = 2131232204;
        public static int ja_permission_tip_msg = 2131232202;
        public static int ja_permission_tip_ok = 2131232203;

        public static int ja_permission_guide_msg_sdcard = 2131232201;
        public static int ja_permission_guide_msg_phone = 2131232200;
        public static int ja_permission_guide_agree = 2131232198;
        public static int ja_permission_guide_exitGame = 2131232199;

        public static int ja_permission_wait_msg = 2131232205;
        public static int ja_permission_wait_open = 2131232207;
        public static int ja_permission_wait_no = 2131232206;

        // 韩语

        public static int ko_permission_tip_title = 2131232306;
        public static int ko_permission_tip_msg = 2131232304;
        public static int ko_permission_tip_ok = 2131232305;

        public static int ko_permission_guide_msg_sdcard = 2131232303;
        public static int ko_permission_guide_msg_phone = 2131232302;
        public static int ko_permission_guide_agree = 2131232300;
        public static int ko_permission_guide_exitGame = 2131232301;

        public static int ko_permission_wait_msg = 2131232307;
        public static int ko_permission_wait_open = 2131232309;
        public static int ko_permission_wait_no = 2131232308;

        // usa
        public static int us_check_index = 2131232771;
        public static int us_check_result_title = 2131232772;
        public static int us_mail = 2131232787;
        public static int us_desc_1 = 2131232774;

        public static int us_txt_result_p = 2131232817;
        public static int us_txt_result_e = 2131232816;
        public static int us_txt_result_b = 2131232815;

        public static int us_permission_tip_title = 2131232799;
        public static int us_permission_tip_msg = 2131232797;

        public static int us_permission_tip_ok = 2131232798;

        public static int us_permission_guide_msg_sdcard = 2131232796;
        public static int us_permission_guide_msg_phone = 2131232795;
        public static int us_permission_guide_agree = 2131232793;
        public static int us_permission_guide_exitGame = 2131232794;

        public static int us_permission_wait_msg = 2131232800;
        public static int us_permission_wait_open = 2131232802;
        public static int us_permission_wait_no = 2131232801;

        public static int us_update_error = 2131232829;
        public static int us_update_failed = 2131232830;
        public static int us_update_desc = 2131232828;
        public static int us_update_success = 2131232831;

        public static int us_network_title = 2131232791;
        public static int us_network_ok = 2131232790;
        public static int us_network_failed = 2131232789;
        public static int us_no_network_msg = 2131232792;

        public static int us_btn_check_msg_result = 2131232768;
        public static int us_btn_cancel = 2131232767;
        public static int us_btn_start = 2131232769;
        public static int us_ed_text_hint = 2131232776;
        public static int us_ed_text_error = 2131232775;
        public static int us_check_result_title1 = 2131232773;
        public static int us_look_result_title = 2131232786;

        public static int us_yc_private_policy_content = 2131232836;
        public static int us_yc_private_policy_agree = 2131232834;
        public static int us_yc_private_policy_decline = 2131232837;
        public static int us_yc_private_policy_twice_sure_title = 2131232840;
        public static int us_yc_private_policy_twice_sure_content = 2131232839;
        public static int us_yc_private_policy_cancel = 2131232835;
        public static int us_yc_private_policy_sure = 2131232838;

        public static int us_yc_update_working = 2131232853;
        public static int us_yc_update_title = 2131232852;
        public static int us_yc_update_desc = 2131232845;
        public static int us_yc_update_button1 = 2131232842;
        public static int us_yc_update_button2 = 2131232843;
        public static int us_yc_update_opentype = 2131232851;
        public static int us_yc_update_install_browser = 2131232850;

        public static int us_yc_update_error_desc = 2131232849;
        public static int us_yc_update_error_button1 = 2131232847;
        public static int us_yc_update_error_button2 = 2131232848;


        public static int us_yc_update_connected_timeout = 2131232844;
        public static int us_yc_update_download_url_error = 2131232846;
        public static int us_yc_update_autoupdate_failed = 2131232841;

        public static int hk_permission_tip_title = 2131232145;
        public static int hk_permission_tip_msg = 2131232143;
        public static int hk_permission_tip_ok = 2131232144;

        public static int hk_permission_guide_msg_sdcard = 2131232142;
        public static int hk_permission_guide_msg_phone = 2131232141;
        public static int hk_permission_guide_agree = 2131232139;
        public static int hk_permission_guide_exitGame = 2131232140;

        public static int hk_permission_wait_msg = 2131232146;
        public static int hk_permission_wait_open = 2131232148;
        public static int hk_permission_wait_no = 2131232147;

        public static int hk_yc_update_working = 2131232161;
        public static int hk_yc_update_title = 2131232160;
        public static int hk_yc_update_desc = 2131232153;
        public static int hk_yc_update_button1 = 2131232150;
        public static int hk_yc_update_button2 = 2131232151;
        public static int hk_yc_update_opentype = 2131232159;
        public static int hk_yc_update_install_browser = 2131232158;

        public static int hk_yc_update_error_desc = 2131232157;
        public static int hk_yc_update_error_button1 = 2131232155;
        public static int hk_yc_update_error_button2 = 2131232156;


        public static int hk_yc_update_connected_timeout = 2131232152;
        public static int hk_yc_update_download_url_error = 2131232154;
        public static int hk_yc_update_autoupdate_failed = 2131232149;
    }

}
