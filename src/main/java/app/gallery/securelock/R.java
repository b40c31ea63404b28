package app.gallery.securelock;

public final class R {

    public static final class anim {
        public static final int inleft = 2130968576;
        public static final int inright = 2130968577;
        public static final int outleft = 2130968578;
        public static final int outright = 2130968579;
        public static final int splash_anim = 2130968580;
        public static final int warning_anim = 2130968581;
    }

    public static final class array {
        public static final int CountryCodes = 2131230720;
    }

    public static final class attr {
    }

    public static final class color {
        public static final int background = 2131165184;
        public static final int menucolor = 2131165185;
        public static final int menunormal = 2131165186;
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131034112;
        public static final int activity_vertical_margin = 2131034113;
    }

    public static final class drawable {
        public static final int back_appbackground = 2130837504;
        public static final int backsettingbar = 2130837505;
        public static final int backspace = 2130837506;
        public static final int bar = 2130837507;
        public static final int changebutton = 2130837508;
        public static final int close = 2130837509;
        public static final int ex_no = 2130837510;
        public static final int ex_rate_us = 2130837511;
        public static final int ex_yes = 2130837512;
        public static final int gallery144 = 2130837513;
        public static final int galleryicon = 2130837514;
        public static final int galleryonclick = 2130837515;
        public static final int helpbutton = 2130837516;
        public static final int helpbutton1 = 2130837517;
        public static final int ic_launcher = 2130837518;
        public static final int lockall = 2130837519;
        public static final int n0 = 2130837520;
        public static final int n1 = 2130837521;
        public static final int n2 = 2130837522;
        public static final int n3 = 2130837523;
        public static final int n4 = 2130837524;
        public static final int n5 = 2130837525;
        public static final int n6 = 2130837526;
        public static final int n7 = 2130837527;
        public static final int n8 = 2130837528;
        public static final int n9 = 2130837529;
        public static final int ok = 2130837530;
        public static final int okbutton = 2130837531;
        public static final int onoff = 2130837532;
        public static final int privacy = 2130837533;
        public static final int searchbar = 2130837534;
        public static final int settingbutton1 = 2130837535;
        public static final int sharebuttonm = 2130837536;
        public static final int splash = 2130837537;
        public static final int unlockall = 2130837538;
    }

    public static final class id {
        public static final int LinearLayout_app = 2131361802;
        public static final int LinearLayout_bottom = 2131361798;
        public static final int LinearLayout_lower = 2131361799;
        public static final int LinearLayout_top = 2131361793;
        public static final int LinearLayout_upper = 2131361794;
        public static final int RelativeLayout02 = 2131361792;
        public static final int adViewContainer = 2131361800;
        public static final int bg = 2131361831;
        public static final int body = 2131361832;
        public static final int btn_neg = 2131361830;
        public static final int btn_pos = 2131361828;
        public static final int change_pass = 2131361820;
        public static final int changepassdesctv = 2131361821;
        public static final int changepasstv = 2131361819;
        public static final int child_appname = 2131361823;
        public static final int child_desc = 2131361824;
        public static final int child_icon = 2131361822;
        public static final int closebutton = 2131361861;
        public static final int dialog_body_text = 2131361826;
        public static final int dialog_title = 2131361825;
        public static final int exit = 2131361833;
        public static final int exit_cancel = 2131361835;
        public static final int flip = 2131361813;
        public static final int forgetpass = 2131361838;
        public static final int gallery_img = 2131361807;
        public static final int gallerytextview = 2131361806;
        public static final int header_main = 2131361805;
        public static final int heading_title = 2131361836;
        public static final int heading_title2 = 2131361855;
        public static final int helpcontent = 2131361804;
        public static final int helpoption = 2131361811;
        public static final int helptextheader = 2131361803;
        public static final int interstital_framelayout = 2131361859;
        public static final int interstital_webView_internal = 2131361797;
        public static final int keypadtext = 2131361837;
        public static final int layout_negbutton = 2131361829;
        public static final int layout_posbutton = 2131361827;
        public static final int linearlayoutsplash = 2131361858;
        public static final int mastertoggle = 2131361808;
        public static final int num1 = 2131361839;
        public static final int num10 = 2131361849;
        public static final int num12 = 2131361850;
        public static final int num13 = 2131361848;
        public static final int num2 = 2131361840;
        public static final int num3 = 2131361841;
        public static final int num4 = 2131361842;
        public static final int num5 = 2131361843;
        public static final int num6 = 2131361844;
        public static final int num7 = 2131361845;
        public static final int num8 = 2131361846;
        public static final int num9 = 2131361847;
        public static final int privacy = 2131361809;
        public static final int privacy_scroll = 2131361852;
        public static final int privacyaccept = 2131361854;
        public static final int privacyweb = 2131361853;
        public static final int rateus = 2131361834;
        public static final int registerbutton = 2131361857;
        public static final int registermail = 2131361856;
        public static final int relative_indicator = 2131361814;
        public static final int settingheader = 2131361818;
        public static final int settingoption = 2131361810;
        public static final int shareoption = 2131361812;
        public static final int textView1 = 2131361851;
        public static final int toggleButton1 = 2131361815;
        public static final int toggleButton2 = 2131361816;
        public static final int toggleButton3 = 2131361817;
        public static final int webView_internal = 2131361796;
        public static final int webView_intertital = 2131361860;
        public static final int webView_lower = 2131361801;
        public static final int webView_upper = 2131361795;
    }

    public static final class layout {
        public static final int activity_help = 2130903040;
        public static final int activity_login = 2130903041;
        public static final int activity_main = 2130903042;
        public static final int activity_registered = 2130903043;
        public static final int activity_setting = 2130903044;
        public static final int child_applicationlist = 2130903045;
        public static final int dialog_interface = 2130903046;
        public static final int exitdialog = 2130903047;
        public static final int keypad = 2130903048;
        public static final int privacy_dialog = 2130903049;
        public static final int privacypolicy = 2130903050;
        public static final int registeremail = 2130903051;
        public static final int splashlayout = 2130903052;
        public static final int usagepermission = 2130903053;
        public static final int vertical_layout = 2130903054;
    }

    public static final class string {
        public static final int action_settings = 2131099650;
        public static final int app_name = 2131099648;
        public static final int hello_world = 2131099649;
    }

    public static final class style {
        public static final int AppBaseTheme = 2131296256;
        public static final int AppTheme = 2131296257;
        public static final int DialogAnimation = 2131296258;
        public static final int customDialog = 2131296259;
    }
}
