package plus.nail.radio;

public final class R {
    public static final class array {
        public static final int array_item = 0x7f080004;
        public static final int caption = 0x7f080001;
        public static final int img = 0x7f080003;
        public static final int link = 0x7f080002;
        public static final int name = 0x7f080000;
    }
    public static final class attr {
    }
    public static final class color {
        public static final int blue = 0x7f0b0000;
        public static final int seroe = 0x7f0b0001;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin = 0x7f090000;
        public static final int activity_vertical_margin = 0x7f090001;
    }
    public static final class drawable {
        public static final int avto = 0x7f020000;
        public static final int click_button = 0x7f020001;
        public static final int dorosh = 0x7f020002;
        public static final int gala = 0x7f020003;
        public static final int ic_add = 0x7f020004;
        public static final int ic_dowloads = 0x7f020005;
        public static final int ic_exit = 0x7f020006;
        public static final int ic_info = 0x7f020007;
        public static final int ic_launcher = 0x7f020008;
        public static final int ic_list = 0x7f020009;
        public static final int ic_menu_dowload = 0x7f02000a;
        public static final int ic_open = 0x7f02000b;
        public static final int ic_osdialogs_dir = 0x7f02000c;
        public static final int ic_osdialogs_file = 0x7f02000d;
        public static final int ic_playlist = 0x7f02000e;
        public static final int ic_setting = 0x7f02000f;
        public static final int ic_tab_playlist_selected = 0x7f020010;
        public static final int ic_tab_playlist_unselected = 0x7f020011;
        public static final int ic_tab_standart_selected = 0x7f020012;
        public static final int ic_tab_standart_unselected = 0x7f020013;
        public static final int ic_tab_user_selected = 0x7f020014;
        public static final int ic_tab_user_unselected = 0x7f020015;
        public static final int ic_update = 0x7f020016;
        public static final int item_selector = 0x7f020017;
        public static final int itemfocus_listview = 0x7f020018;
        public static final int mediacontroller_bg = 0x7f020019;
        public static final int mediacontroller_pause01 = 0x7f02001a;
        public static final int mediacontroller_pause02 = 0x7f02001b;
        public static final int mediacontroller_pause_button = 0x7f02001c;
        public static final int mediacontroller_play01 = 0x7f02001d;
        public static final int mediacontroller_play02 = 0x7f02001e;
        public static final int mediacontroller_play_button = 0x7f02001f;
        public static final int mediacontroller_seekbar = 0x7f020020;
        public static final int mediacontroller_seekbar01 = 0x7f020021;
        public static final int mediacontroller_seekbar02 = 0x7f020022;
        public static final int mediacontroller_seekbar_thumb = 0x7f020023;
        public static final int nashe_radio = 0x7f020024;
        public static final int new_rus_radio = 0x7f020025;
        public static final int play_button = 0x7f020026;
        public static final int radialback = 0x7f020027;
        public static final int ramka = 0x7f020028;
        public static final int rsn = 0x7f020029;
        public static final int shanson = 0x7f02002a;
        public static final int speed = 0x7f02002b;
        public static final int tab1 = 0x7f02002c;
        public static final int tab2 = 0x7f02002d;
        public static final int tab3 = 0x7f02002e;
        public static final int top_zaycev = 0x7f02002f;
        public static final int ultra = 0x7f020030;
        public static final int ymorfm = 0x7f020031;
        public static final int zayerfm = 0x7f020032;
    }
    public static final class id {
        public static final int SeekBar3 = 0x7f0d001e;
        public static final int TabHost01 = 0x7f0d0007;
        public static final int TextView01 = 0x7f0d0018;
        public static final int TextView3 = 0x7f0d001d;
        public static final int action_settings = 0x7f0d003d;
        public static final int btnSpeed = 0x7f0d0014;
        public static final int contin_pause = 0x7f0d0015;
        public static final int edLink = 0x7f0d0017;
        public static final int edName = 0x7f0d0016;
        public static final int empty1 = 0x7f0d000d;
        public static final int empty2 = 0x7f0d0010;
        public static final int empty3 = 0x7f0d0013;
        public static final int info_tv0 = 0x7f0d0003;
        public static final int linearLayout1 = 0x7f0d0002;
        public static final int listView1 = 0x7f0d000c;
        public static final int listView2 = 0x7f0d000f;
        public static final int listView3 = 0x7f0d0012;
        public static final int mediacontroller_file_name = 0x7f0d0027;
        public static final int mediacontroller_play_pause = 0x7f0d0023;
        public static final int mediacontroller_seekbar = 0x7f0d0026;
        public static final int mediacontroller_time_current = 0x7f0d0024;
        public static final int mediacontroller_time_total = 0x7f0d0025;
        public static final int menu_settings = 0x7f0d003c;
        public static final int ofd_current_path = 0x7f0d0029;
        public static final int ofd_go_up = 0x7f0d002a;
        public static final int ofd_item_bar = 0x7f0d002c;
        public static final int ofd_item_image = 0x7f0d002d;
        public static final int ofd_item_text = 0x7f0d002e;
        public static final int ofd_list = 0x7f0d002b;
        public static final int ofd_top_bar = 0x7f0d0028;
        public static final int progressBar1 = 0x7f0d000a;
        public static final int relativeLayout1 = 0x7f0d0009;
        public static final int relativeLayout2 = 0x7f0d0008;
        public static final int seekBar1 = 0x7f0d001a;
        public static final int seekBar2 = 0x7f0d001c;
        public static final int sfd_bottom_bar = 0x7f0d0032;
        public static final int sfd_current_path = 0x7f0d0030;
        public static final int sfd_file_name = 0x7f0d0033;
        public static final int sfd_go_up = 0x7f0d0031;
        public static final int sfd_item_bar = 0x7f0d0037;
        public static final int sfd_item_image = 0x7f0d0038;
        public static final int sfd_item_text = 0x7f0d0039;
        public static final int sfd_list = 0x7f0d0036;
        public static final int sfd_new_dir = 0x7f0d0034;
        public static final int sfd_save = 0x7f0d0035;
        public static final int sfd_top_bar = 0x7f0d002f;
        public static final int tab1 = 0x7f0d000b;
        public static final int tab2 = 0x7f0d000e;
        public static final int tab3 = 0x7f0d0011;
        public static final int tabsLayout = 0x7f0d003a;
        public static final int tabsText = 0x7f0d003b;
        public static final int textOut = 0x7f0d0001;
        public static final int textView1 = 0x7f0d0004;
        public static final int textView2 = 0x7f0d0005;
        public static final int textView3 = 0x7f0d0006;
        public static final int tvCaption = 0x7f0d0020;
        public static final int tvConnect = 0x7f0d0019;
        public static final int tvLink1 = 0x7f0d0022;
        public static final int tvName = 0x7f0d001f;
        public static final int tvName1 = 0x7f0d0021;
        public static final int tvSleep = 0x7f0d001b;
        public static final int webView1 = 0x7f0d0000;
    }
    public static final class integer {
        public static final int progress = 0x7f0a0000;
    }
    public static final class layout {
        public static final int ab_bg_selector = 0x7f030000;
        public static final int activity_dowload = 0x7f030001;
        public static final int activity_info = 0x7f030002;
        public static final int activity_main = 0x7f030003;
        public static final int add_layout = 0x7f030004;
        public static final int dialog_setting = 0x7f030005;
        public static final int edit_layout = 0x7f030006;
        public static final int item = 0x7f030007;
        public static final int item_sql = 0x7f030008;
        public static final int mediacontroller = 0x7f030009;
        public static final int ofd_layout = 0x7f03000a;
        public static final int ofd_list_item = 0x7f03000b;
        public static final int sfd_layout = 0x7f03000c;
        public static final int sfd_list_item = 0x7f03000d;
        public static final int tab_bg_selected = 0x7f03000e;
        public static final int tab_bg_selector = 0x7f03000f;
        public static final int tab_bg_unselected = 0x7f030010;
        public static final int tab_text_selector = 0x7f030011;
        public static final int tabs_bg = 0x7f030012;
    }
    public static final class menu {
        public static final int activity_add__activity = 0x7f0c0000;
        public static final int activity_main = 0x7f0c0001;
        public static final int add_play_list = 0x7f0c0002;
        public static final int dowload = 0x7f0c0003;
        public static final int edit__activiy = 0x7f0c0004;
        public static final int info = 0x7f0c0005;
        public static final int load = 0x7f0c0006;
    }
    public static final class raw {
        public static final int libarm = 0x7f050000;
    }
    public static final class string {
        public static final int action_settings = 0x7f060018;
        public static final int admob_publisher_id = 0x7f060016;
        public static final int app_name = 0x7f060012;
        public static final int hello_world = 0x7f060013;
        public static final int info0 = 0x7f06001e;
        public static final int info1 = 0x7f06001f;
        public static final int info2 = 0x7f060020;
        public static final int info3 = 0x7f060021;
        public static final int mediacontroller_play_pause = 0x7f060006;
        public static final int menu_settings = 0x7f060014;
        public static final int ofd_go_up_text = 0x7f060009;
        public static final int ofd_title = 0x7f060008;
        public static final int presend = 0x7f060007;
        public static final int progress1 = 0x7f060019;
        public static final int progress2 = 0x7f06001a;
        public static final int sfd_btn_no = 0x7f060011;
        public static final int sfd_btn_yes = 0x7f060010;
        public static final int sfd_confirmation_message = 0x7f06000f;
        public static final int sfd_confirmation_title = 0x7f06000e;
        public static final int sfd_go_up_text = 0x7f06000b;
        public static final int sfd_new_dir_text = 0x7f06000c;
        public static final int sfd_save_text = 0x7f06000d;
        public static final int sfd_title = 0x7f06000a;
        public static final int title_activity_add__activity = 0x7f060015;
        public static final int title_activity_add_play_list = 0x7f06001b;
        public static final int title_activity_dowload = 0x7f060022;
        public static final int title_activity_edit__activiy = 0x7f060017;
        public static final int title_activity_info = 0x7f06001d;
        public static final int title_activity_load = 0x7f06001c;
        public static final int vitamio_init_decoders = 0x7f060001;
        public static final int vitamio_name = 0x7f060000;
        public static final int vitamio_videoview_error_button = 0x7f060005;
        public static final int vitamio_videoview_error_text_invalid_progressive_playback = 0x7f060003;
        public static final int vitamio_videoview_error_text_unknown = 0x7f060004;
        public static final int vitamio_videoview_error_title = 0x7f060002;
    }
    public static final class style {
        public static final int AppBaseTheme = 0x7f070002;
        public static final int AppTheme = 0x7f070003;
        public static final int MediaController_SeekBar = 0x7f070000;
        public static final int MediaController_Text = 0x7f070001;
    }
    public static final class xml {
        public static final int progress = 0x7f040000;
        public static final int thump = 0x7f040001;
    }
}
