package com.gf.mkcncn.hwyad.hwy;

public final class R {
    private R() {}

    public static final class attr {
        public static int cropBorderColor=0x7f010000;
        public static int cropBorderWidth=0x7f010001;
        public static int cropFocusHeight=0x7f010002;
        public static int cropFocusWidth=0x7f010003;
        public static int cropImageStyle=0x7f010004;
        public static int cropMaskColor=0x7f010005;
        public static int cropStyle=0x7f010006;
        private attr() {}

    }

    public static final class color {
        public static int crop__button_bar=0x7f020000;
        public static int crop__button_text=0x7f020001;
        public static int crop__selector_focused=0x7f020002;
        public static int crop__selector_pressed=0x7f020003;
        public static int ic_back_press=0x7f020004;
        public static int ip_color_accent=0x7f020005;
        public static int ip_color_primary=0x7f020006;
        public static int ip_color_primary_dark=0x7f020007;
        public static int kprogresshud_default_color=0x7f020008;
        public static int kprogresshud_grey_color=0x7f020009;
        private color() {}

    }

    public static final class dimen {
        public static int crop__bar_height=0x7f030000;
        private dimen() {}

    }

    public static final class drawable {
        public static int app_icon=0x7f04006e;
        public static int app_icon_round=0x7f04006f;
        public static int bg_btn_dis=0x7f040000;
        public static int bg_btn_nor=0x7f040001;
        public static int bg_btn_pre=0x7f040002;
        public static int bjm_splash=0x7f040087;
        public static int crop__divider=0x7f040003;
        public static int crop__ic_cancel=0x7f040004;
        public static int crop__ic_done=0x7f040005;
        public static int crop__selectable_background=0x7f040006;
        public static int crop__texture=0x7f040007;
        public static int crop__tile=0x7f040008;
        public static int ic_arrow_back=0x7f040009;
        public static int ic_vector_delete=0x7f04000a;
        public static int kprogresshud_spinner=0x7f04000b;
        public static int node_modules_androidsdkreactnative_ftpluginscanner_src_res_image_n_checkbox_off=0x7f04021a;
        public static int node_modules_androidsdkreactnative_ftpluginscanner_src_res_image_n_checkbox_on=0x7f04021b;
        public static int node_modules_androidsdkreactnative_haowanyoufoundation_src_res_images_foundation_btn_gray_close_normal=0x7f04021c;
        public static int node_modules_androidsdkreactnative_haowanyoufoundation_src_res_images_foundation_sdk_hide_pwd=0x7f04021d;
        public static int node_modules_androidsdkreactnative_haowanyoufoundation_src_res_images_foundation_sdk_show_pwd=0x7f04021e;
        public static int node_modules_androidsdkreactnative_haowanyoufoundation_src_res_images_sdk_account_list_face=0x7f04021f;
        public static int node_modules_androidsdkreactnative_haowanyoufoundation_src_res_images_sdk_login_item_cancel=0x7f040220;
        public static int node_modules_androidsdkreactnative_hwyhwypay_src_res_image_ft_payment_fail_icon=0x7f040221;
        public static int node_modules_androidsdkreactnative_hwyhwypay_src_res_image_ft_payment_success_icon=0x7f040222;
        public static int node_modules_androidsdkreactnative_hwyhwypay_src_res_image_sdk_pay_ali=0x7f040223;
        public static int node_modules_androidsdkreactnative_hwyhwypay_src_res_image_sdk_pay_checkboxed=0x7f040224;
        public static int node_modules_androidsdkreactnative_hwyhwypay_src_res_image_sdk_pay_uncheck=0x7f040225;
        public static int node_modules_androidsdkreactnative_hwyhwypay_src_res_image_sdk_pay_wx=0x7f040226;
        public static int node_modules_androidsdkreactnative_hwypluginrequestverity_src_res_image_sdk_back=0x7f040227;
        public static int node_modules_androidsdkreactnative_hwypluginrequestverity_src_res_image_sdk_close_icon=0x7f040228;
        public static int node_modules_androidsdkreactnative_hwypluginrequestverity_src_res_image_sdk_verity_bg=0x7f040229;
        public static int node_modules_androidsdkreactnative_hwypluginshare_src_imgs_hwy_share=0x7f04022a;
        public static int node_modules_androidsdkreactnative_hwypluginshare_src_imgs_hwy_share_fb=0x7f04022b;
        public static int node_modules_androidsdkreactnative_hwypluginshare_src_imgs_hwy_share_kakao=0x7f04022c;
        public static int node_modules_androidsdkreactnative_hwypluginshare_src_imgs_hwy_share_line=0x7f04022d;
        public static int node_modules_androidsdkreactnative_hwypluginshare_src_imgs_hwy_share_qq=0x7f04022e;
        public static int node_modules_androidsdkreactnative_hwypluginshare_src_imgs_hwy_share_qq_f=0x7f04022f;
        public static int node_modules_androidsdkreactnative_hwypluginshare_src_imgs_hwy_share_taptap=0x7f040230;
        public static int node_modules_androidsdkreactnative_hwypluginshare_src_imgs_hwy_share_tw=0x7f040231;
        public static int node_modules_androidsdkreactnative_hwypluginshare_src_imgs_hwy_share_wb=0x7f040232;
        public static int node_modules_androidsdkreactnative_hwypluginshare_src_imgs_hwy_share_whatsapp=0x7f040233;
        public static int node_modules_androidsdkreactnative_hwypluginshare_src_imgs_hwy_share_wx=0x7f040234;
        public static int node_modules_androidsdkreactnative_hwypluginshare_src_imgs_hwy_share_wx_f=0x7f040235;
        public static int node_modules_androidsdkreactnative_sdkcn_src_res_image_face_check=0x7f040236;
        public static int node_modules_androidsdkreactnative_sdkcn_src_res_image_sdk_agree=0x7f040237;
        public static int node_modules_androidsdkreactnative_sdkcn_src_res_image_sdk_arrow_right=0x7f040238;
        public static int node_modules_androidsdkreactnative_sdkcn_src_res_image_sdk_back=0x7f040239;
        public static int node_modules_androidsdkreactnative_sdkcn_src_res_image_sdk_find_acc_chose=0x7f04023a;
        public static int node_modules_androidsdkreactnative_sdkcn_src_res_image_sdk_find_acc_unchose=0x7f04023b;
        public static int node_modules_androidsdkreactnative_sdkcn_src_res_image_sdk_float_message_toast=0x7f04023c;
        public static int node_modules_androidsdkreactnative_sdkcn_src_res_image_sdk_head_face_normal=0x7f04023d;
        public static int node_modules_androidsdkreactnative_sdkcn_src_res_image_sdk_load_img_verify_code=0x7f04023e;
        public static int node_modules_androidsdkreactnative_sdkcn_src_res_image_sdk_load_img_verify_code_failed=0x7f04023f;
        public static int node_modules_androidsdkreactnative_sdkcn_src_res_image_sdk_login_tips_warn_close=0x7f040240;
        public static int node_modules_androidsdkreactnative_sdkcn_src_res_image_sdk_pandora_solgan=0x7f040241;
        public static int node_modules_androidsdkreactnative_sdkcn_src_res_image_sdk_qrcode_expire=0x7f040242;
        public static int node_modules_androidsdkreactnative_sdkcn_src_res_image_sdk_secure_refresh=0x7f040243;
        public static int node_modules_androidsdkreactnative_sdkcn_src_res_image_sdk_secure_success=0x7f040244;
        public static int node_modules_androidsdkreactnative_sdkcn_src_res_image_sdk_secure_success2=0x7f040245;
        public static int node_modules_androidsdkreactnative_sdkcn_src_res_image_sdk_secure_tips=0x7f040246;
        public static int node_modules_androidsdkreactnative_sdkcn_src_res_image_sdk_secure_warn=0x7f040247;
        public static int node_modules_androidsdkreactnative_sdkcn_src_res_image_sdk_welcome_page_icon=0x7f040248;
        public static int node_modules_androidsdkreactnative_sdkcnres_src_source_sdk_sdk_account_list_face=0x7f040249;
        public static int node_modules_androidsdkreactnative_sdkcnres_src_source_sdk_sdk_account_list_phone=0x7f04024a;
        public static int node_modules_androidsdkreactnative_sdkcnres_src_source_sdk_sdk_account_list_qq=0x7f04024b;
        public static int node_modules_androidsdkreactnative_sdkcnres_src_source_sdk_sdk_account_list_taptap=0x7f04024c;
        public static int node_modules_androidsdkreactnative_sdkcnres_src_source_sdk_sdk_account_list_wechat=0x7f04024d;
        public static int node_modules_androidsdkreactnative_sdkcnres_src_source_sdk_sdk_alipay_auth=0x7f04024e;
        public static int node_modules_androidsdkreactnative_sdkcnres_src_source_sdk_sdk_alipay_auth2=0x7f04024f;
        public static int node_modules_androidsdkreactnative_sdkcnres_src_source_sdk_sdk_arrow_down=0x7f040250;
        public static int node_modules_androidsdkreactnative_sdkcnres_src_source_sdk_sdk_back=0x7f040251;
        public static int node_modules_androidsdkreactnative_sdkcnres_src_source_sdk_sdk_checkbox_normal=0x7f040252;
        public static int node_modules_androidsdkreactnative_sdkcnres_src_source_sdk_sdk_checkbox_pressed=0x7f040253;
        public static int node_modules_androidsdkreactnative_sdkcnres_src_source_sdk_sdk_close_icon=0x7f040254;
        public static int node_modules_androidsdkreactnative_sdkcnres_src_source_sdk_sdk_find_acc_forgot_pwd=0x7f040255;
        public static int node_modules_androidsdkreactnative_sdkcnres_src_source_sdk_sdk_find_pwd_email=0x7f040256;
        public static int node_modules_androidsdkreactnative_sdkcnres_src_source_sdk_sdk_last_login_time=0x7f040257;
        public static int node_modules_androidsdkreactnative_sdkcnres_src_source_sdk_sdk_login_applogin=0x7f040258;
        public static int node_modules_androidsdkreactnative_sdkcnres_src_source_sdk_sdk_login_item_cancel=0x7f040259;
        public static int node_modules_androidsdkreactnative_sdkcnres_src_source_sdk_sdk_login_list_guest=0x7f04025a;
        public static int node_modules_androidsdkreactnative_sdkcnres_src_source_sdk_sdk_login_phonelogin=0x7f04025b;
        public static int node_modules_androidsdkreactnative_sdkcnres_src_source_sdk_sdk_login_qq=0x7f04025c;
        public static int node_modules_androidsdkreactnative_sdkcnres_src_source_sdk_sdk_login_taptap=0x7f04025e;
        public static int node_modules_androidsdkreactnative_sdkcnres_src_source_sdk_sdk_login_wechat=0x7f040260;
        public static int node_modules_androidsdkreactnative_sdkcnres_src_source_sdk_sdk_logo_mid=0x7f040261;
        public static int node_modules_androidsdkreactnative_sdkcnres_src_source_sdk_sdk_secure_number1=0x7f040262;
        public static int node_modules_androidsdkreactnative_sdkcnres_src_source_sdk_sdk_secure_number2=0x7f040263;
        public static int policy_bg=0x7f0402a7;
        public static int selector_back_press=0x7f04000c;
        public static int selector_top_ok=0x7f04000d;
        private drawable() {}

    }

    public static final class id {
        public static int btn_back=0x7f050000;
        public static int btn_ok=0x7f050001;
        public static int circle=0x7f050002;
        public static int cv_crop_image=0x7f050003;
        public static int rectangle=0x7f050004;
        public static int tv_des=0x7f050005;
        public static int unitySurfaceView=0x7f050006;
        private id() {}

    }

    public static final class layout {
        public static int activity_image_crop=0x7f060000;
        public static int include_top_bar=0x7f060001;
        private layout() {}

    }

    public static final class mipmap {
        public static int app_icon=0x7f070000;
        public static int app_icon_round=0x7f070001;
        public static int final_ic_launcher=0x7f070002;
        private mipmap() {}

    }

    public static final class string {
        public static int FreeformWindowOrientation_landscape=0x7f080000;
        public static int FreeformWindowOrientation_portrait=0x7f080001;
        public static int FreeformWindowSize_maximize=0x7f080002;
        public static int FreeformWindowSize_phone=0x7f080003;
        public static int FreeformWindowSize_tablet=0x7f080004;
        public static int app_name=0x7f080005;
        public static int crop__cancel=0x7f080006;
        public static int crop__done=0x7f080007;
        public static int crop__permission_toast=0x7f080008;
        public static int crop__pick_error=0x7f080009;
        public static int crop__saving=0x7f08000a;
        public static int crop__user_cancel=0x7f08000b;
        public static int crop__user_denied=0x7f08000c;
        public static int crop__wait=0x7f08000d;
        public static int exo_download_completed=0x7f08000e;
        public static int exo_download_description=0x7f08000f;
        public static int exo_download_downloading=0x7f080010;
        public static int exo_download_failed=0x7f080011;
        public static int exo_download_notification_channel_name=0x7f080012;
        public static int exo_download_paused=0x7f080013;
        public static int exo_download_paused_for_network=0x7f080014;
        public static int exo_download_paused_for_wifi=0x7f080015;
        public static int exo_download_removing=0x7f080016;
        public static int game_view_content_description=0x7f080017;
        private string() {}

    }

    public static final class style {
        public static int BaseUnityTheme=0x7f090000;
        public static int Crop=0x7f090001;
        public static int Crop_ActionButton=0x7f090002;
        public static int Crop_ActionButtonText=0x7f090003;
        public static int Crop_ActionButtonText_Cancel=0x7f090004;
        public static int Crop_ActionButtonText_Done=0x7f090005;
        public static int Crop_DoneCancelBar=0x7f090006;
        public static int UnityThemeSelector=0x7f090007;
        public static int UnityThemeSelector_Translucent=0x7f090008;
        private style() {}

    }

    public static final class xml {
        public static int ft_network_security_config=0x7f0b0004;
        public static int ft_unity_provider_paths=0x7f0b0000;
        public static int provider_paths=0x7f0b0001;
        private xml() {}

    }

}
