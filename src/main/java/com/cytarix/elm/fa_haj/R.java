package com.cytarix.elm.fa_haj;

public final class R {
    public static final class anim {
        public static final int hold=0x7f040000;
        public static final int mainfadein=0x7f040001;
        public static final int pull_in_from_left=0x7f040002;
        public static final int push_down_in=0x7f040003;
        public static final int push_down_out=0x7f040004;
        public static final int push_out_to_left=0x7f040005;
        public static final int splashfadeout=0x7f040006;
    }
    public static final class attr {
    }
    public static final class color {
        public static final int dark_background=0x7f060001;
        public static final int light_background=0x7f060002;
        public static final int sopia_background=0x7f060000;
        public static final int videoBackGroundDownload=0x7f060003;
    }
    public static final class drawable {
        public static final int about_back=0x7f020000;
        public static final int cloob=0x7f020001;
        public static final int down_back=0x7f020002;
        public static final int down_back_all=0x7f020003;
        public static final int down_prog=0x7f020004;
        public static final int favorites_icon=0x7f020005;
        public static final int haj=0x7f020006;
        public static final int ic_launcher=0x7f020007;
        public static final int ic_menu_light=0x7f020008;
        public static final int icon=0x7f020009;
        public static final int icon_163=0x7f02000a;
        public static final int icon_bookmark=0x7f02000b;
        public static final int icon_bright=0x7f02000c;
        public static final int icon_cloop=0x7f02000d;
        public static final int icon_f=0x7f02000e;
        public static final int icon_fav_a=0x7f02000f;
        public static final int icon_fav_d=0x7f020010;
        public static final int icon_g=0x7f020011;
        public static final int icon_gplay=0x7f020012;
        public static final int icon_help=0x7f020013;
        public static final int icon_info=0x7f020014;
        public static final int icon_lin=0x7f020015;
        public static final int icon_marker=0x7f020016;
        public static final int icon_mysp=0x7f020017;
        public static final int icon_qq=0x7f020018;
        public static final int icon_rss=0x7f020019;
        public static final int icon_search=0x7f02001a;
        public static final int icon_sep=0x7f02001b;
        public static final int icon_share=0x7f02001c;
        public static final int icon_t=0x7f02001d;
        public static final int icon_tudo=0x7f02001e;
        public static final int icon_tunti=0x7f02001f;
        public static final int icon_vk=0x7f020020;
        public static final int icon_wibo=0x7f020021;
        public static final int icon_y=0x7f020022;
        public static final int icon_yuko=0x7f020023;
        public static final int index=0x7f020024;
        public static final int item_pic=0x7f020025;
        public static final int list=0x7f020026;
        public static final int list2=0x7f020027;
        public static final int listsearch=0x7f020028;
        public static final int listsearch_header=0x7f020029;
        public static final int logo_elm=0x7f02002a;
        public static final int logo_fadaa=0x7f02002b;
        public static final int logo_inner=0x7f02002c;
        public static final int p_haj=0x7f02002d;
        public static final int p_salah=0x7f02002e;
        public static final int p_siam=0x7f02002f;
        public static final int p_tahara=0x7f020030;
        public static final int p_zakah=0x7f020031;
        public static final int progress_bar_states=0x7f020032;
        public static final int social_f=0x7f020033;
        public static final int social_g=0x7f020034;
        public static final int social_t=0x7f020035;
        public static final int social_y=0x7f020036;
        public static final int splash=0x7f020037;
        public static final int text_desabled=0x7f020038;
        public static final int text_enabled=0x7f020039;
        public static final int video_desabled=0x7f02003a;
        public static final int video_download=0x7f02003b;
        public static final int video_enabled=0x7f02003c;
        public static final int video_title=0x7f02003d;
    }
    public static final class id {
        public static final int Button01=0x7f0a0013;
        public static final int ScrollView01=0x7f0a0010;
        public static final int bookmark=0x7f0a003d;
        public static final int brightness=0x7f0a003c;
        public static final int btnHome=0x7f0a0005;
        public static final int btn_Social1=0x7f0a0018;
        public static final int btn_Social4=0x7f0a0019;
        public static final int btn_about_f=0x7f0a001d;
        public static final int btn_about_g=0x7f0a001b;
        public static final int btn_about_ok=0x7f0a001a;
        public static final int btn_about_site=0x7f0a0011;
        public static final int btn_about_t=0x7f0a001c;
        public static final int btn_about_y=0x7f0a001e;
        public static final int btn_bookmark=0x7f0a000f;
        public static final int btn_brightness=0x7f0a000d;
        public static final int btn_cancel=0x7f0a0034;
        public static final int btn_haj=0x7f0a002b;
        public static final int btn_help=0x7f0a0027;
        public static final int btn_info=0x7f0a0026;
        public static final int btn_lesson=0x7f0a000a;
        public static final int btn_search=0x7f0a0028;
        public static final int btn_share=0x7f0a000e;
        public static final int btn_video=0x7f0a000b;
        public static final int btn_video_download=0x7f0a0031;
        public static final int btn_website=0x7f0a0029;
        public static final int change_mode=0x7f0a003a;
        public static final int font_size_big=0x7f0a0038;
        public static final int font_size_small=0x7f0a0039;
        public static final int fullVersion=0x7f0a002c;
        public static final int header=0x7f0a0003;
        public static final int header_lesson=0x7f0a0021;
        public static final int imageButton1=0x7f0a0000;
        public static final int image_elm=0x7f0a0014;
        public static final int info_four_btn=0x7f0a0017;
        public static final int item_del=0x7f0a003f;
        public static final int item_open=0x7f0a003e;
        public static final int keywords=0x7f0a002f;
        public static final int layout_download_info=0x7f0a0032;
        public static final int layout_main=0x7f0a001f;
        public static final int original_mode=0x7f0a003b;
        public static final int panelIconLeft=0x7f0a0004;
        public static final int panelIconRight=0x7f0a0007;
        public static final int picLesson=0x7f0a0008;
        public static final int progressBarDownload=0x7f0a0036;
        public static final int result_numbers=0x7f0a0030;
        public static final int search_info=0x7f0a002e;
        public static final int search_title=0x7f0a002d;
        public static final int slider=0x7f0a0025;
        public static final int textView1=0x7f0a0022;
        public static final int textView2=0x7f0a0024;
        public static final int textView3=0x7f0a002a;
        public static final int textView_bm=0x7f0a0001;
        public static final int three_button=0x7f0a000c;
        public static final int tv_follow=0x7f0a0016;
        public static final int tv_help=0x7f0a0012;
        public static final int tv_progress=0x7f0a0033;
        public static final int tv_size=0x7f0a0035;
        public static final int tv_tayseer=0x7f0a0015;
        public static final int two_button=0x7f0a0009;
        public static final int txtHeading=0x7f0a0006;
        public static final int videoView1=0x7f0a0037;
        public static final int vsHeader=0x7f0a0002;
        public static final int vsHeaderLesson=0x7f0a0020;
        public static final int webview=0x7f0a0023;
    }
    public static final class layout {
        public static final int bookmark_item=0x7f030000;
        public static final int bookmarks_list=0x7f030001;
        public static final int header=0x7f030002;
        public static final int header_lesson=0x7f030003;
        public static final int help_dialog=0x7f030004;
        public static final int info_dialog=0x7f030005;
        public static final int lesson=0x7f030006;
        public static final int lessons_list=0x7f030007;
        public static final int list_item=0x7f030008;
        public static final int main=0x7f030009;
        public static final int search_item=0x7f03000a;
        public static final int searcher=0x7f03000b;
        public static final int searcher1=0x7f03000c;
        public static final int splash=0x7f03000d;
        public static final int video_download=0x7f03000e;
        public static final int video_play=0x7f03000f;
    }
    public static final class menu {
        public static final int lesson_options=0x7f090000;
        public static final int menu_bookmark=0x7f090001;
    }
    public static final class string {
        public static final int agree=0x7f07000f;
        public static final int app_name=0x7f070000;
        public static final int bookmarksList=0x7f070011;
        public static final int buy_full_version=0x7f07001e;
        public static final int cancel=0x7f070014;
        public static final int deleteDone=0x7f070012;
        public static final int disagree=0x7f070010;
        public static final int done=0x7f070019;
        public static final int downloadVideo=0x7f07000b;
        public static final int follow_us=0x7f070016;
        public static final int haj=0x7f070006;
        public static final int helpTXT=0x7f070007;
        public static final int internetConnectionDownload=0x7f07000d;
        public static final int lessonTitle=0x7f070001;
        public static final int noVideo=0x7f07000a;
        public static final int no_bookmarks=0x7f07001a;
        public static final int no_results=0x7f070008;
        public static final int nointernet=0x7f070017;
        public static final int pleaseSearchWord=0x7f07001b;
        public static final int result_numbers=0x7f070009;
        public static final int run=0x7f07000c;
        public static final int salah=0x7f070003;
        public static final int search_hint=0x7f070013;
        public static final int siam=0x7f070004;
        public static final int siteshort=0x7f07001d;
        public static final int siteurl=0x7f07001c;
        public static final int sure_to_delete=0x7f070018;
        public static final int tahara=0x7f070002;
        public static final int tayseer=0x7f070015;
        public static final int yes=0x7f07000e;
        public static final int zakah=0x7f070005;
    }
    public static final class style {
        public static final int CustomDialogTheme=0x7f080004;
        public static final int HomeButton=0x7f080003;
        public static final int IndexButton=0x7f080000;
        public static final int Title_text=0x7f080002;
        public static final int heading_text=0x7f080001;
    }
    public static final class xml {
        public static final int progress_drawable=0x7f050000;
        public static final int thumb_drawable=0x7f050001;
    }
}
