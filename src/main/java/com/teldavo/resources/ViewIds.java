/*
 * Names int numbers for views and option values, all between 2131492864 and 2131493279, which lies
 * above the LayoutIds run and below IntegerValues. Most fields are compile-time constants, so each
 * number is copied into the code that reads it, and a change here reaches that code only once it
 * is recompiled too. Eleven fields are blank finals that the static block at the end assigns, and
 * those are always read from this class at run time.
 */
package com.teldavo.resources;

/**
 * The class is final and holds only static fields, so nothing can extend it and no instance is
 * needed to reach any number.
 */
public final class ViewIds {
    /**
     * Names that differ only in case are separate fields with separate numbers. ACCORDION is
     * 2131492887 while Accordion is 2131493058, and BACKGROUND_TO_FOREGROUND and
     * Background2Foreground differ the same way, so the spelling a caller uses decides the number
     * it gets.
     */
    public static final int ACCORDION = 2131492887;
    public static final int Accordion = 2131493058;
    public static final int ADD_CONTACT = 2131493022;
    public static final int addContactToDevice = 2131492865;
    public static final int adView_id = 2131492864;
    public static final int adjust_height = 2131493049;
    public static final int adjust_width = 2131493050;
    public static final int alert_text_1 = 2131493199;
    public static final int alwaysScroll = 2131492980;
    /**
     * Any_Where, Begins_With, end and start hold 2131493017 to 2131493021, with clip_vertical at
     * 2131493019 in the middle. Its partner clip_horizontal is far away at 2131492905.
     */
    public static final int Any_Where = 2131493017;
    public static final int app_picker_list_item_icon = 2131493112;
    public static final int app_picker_list_item_label = 2131493113;
    public static final int auto_fit = 2131492936;
    public static final int BACKGROUND_TO_FOREGROUND = 2131492888;
    public static final int Background2Foreground = 2131493059;
    public static final int bBarcodeFormate = 2131493116;
    public static final int barcode_image_view = 2131493133;
    public static final int bDateFormate = 2131493118;
    public static final int BLANK = 2131492932;
    public static final int bookmark_title = 2131493122;
    public static final int bookmark_url = 2131493123;
    public static final int Begins_With = 2131493018;
    public static final int bottom = 2131492901;
    public static final int btnDialogNegativeButton = 2131492866;
    public static final int btnDialogPositiveButton = 2131492867;
    public static final int btnSearch = 2131492868;
    public static final int btnSearchBy = 2131492869;
    public static final int btn_cancel_searchbar = 2131493157;
    public static final int btn_neatral = 2131493202;
    public static final int btn_ok = 2131493201;
    public static final int bType = 2131493117;
    public static final int calendar_tv = 2131493203;
    public static final int calendar_title_view = 2131493124;
    public static final int bdisplayContents = 2131493121;
    public static final int bmetaDataText = 2131493119;
    /**
     * This blank final is set to 2131493187 in the static block. It is not a constant variable, so
     * it cannot be a switch case label, and its first read triggers initialisation of this class;
     * reading the initialised constants does not.
     */
    public static final int btn_cancel;
    public static final int btn_done;
    /**
     * calendar_left_arrow and calendar_right_arrow get 2131493125 and 2131493127 in the static
     * block. Together with calendar_title_view (2131493124) and the blank finals set between them,
     * they form one unbroken run up to 2131493129.
     */
    public static final int calendar_left_arrow;
    public static final int calendar_right_arrow;
    public static final int CUBE_OUT = 2131492889;
    public static final int CUSTOM = 2131493023;
    public static final int center = 2131492902;
    public static final int center_horizontal = 2131492903;
    public static final int center_vertical = 2131492904;
    public static final int clip_horizontal = 2131492905;
    public static final int clip_vertical = 2131493019;
    public static final int columnWidth = 2131492977;
    /**
     * com_facebook_picker_checkbox is 2131493163 here but 2130903058 in LayoutIds.
     * com_facebook_picker_image, com_facebook_picker_title_bar and
     * com_facebook_picker_title_bar_stub differ between the two classes the same way, so callers
     * must name the class.
     */
    public static final int com_facebook_body_frame = 2131493177;
    public static final int com_facebook_button_xout = 2131493179;
    public static final int com_facebook_login_activity_progress_bar = 2131493161;
    public static final int com_facebook_picker_activity_circle = 2131493160;
    public static final int com_facebook_picker_checkbox = 2131493163;
    public static final int com_facebook_picker_checkbox_stub = 2131493167;
    public static final int com_facebook_picker_divider = 2131493171;
    public static final int com_facebook_picker_done_button = 2131493170;
    public static final int com_facebook_picker_image = 2131493164;
    public static final int com_facebook_picker_list_section_header = 2131493168;
    public static final int com_facebook_picker_list_view = 2131493159;
    public static final int com_facebook_picker_profile_pic_stub = 2131493165;
    public static final int com_facebook_picker_row_activity_circle = 2131493162;
    public static final int com_facebook_picker_search_text = 2131493176;
    public static final int com_facebook_picker_title = 2131493166;
    public static final int com_facebook_picker_title_bar = 2131493173;
    public static final int com_facebook_picker_title_bar_stub = 2131493172;
    public static final int com_facebook_picker_top_bar = 2131493169;
    public static final int com_facebook_search_bar_view = 2131493175;
    public static final int com_facebook_tooltip_bubble_view_bottom_pointer = 2131493181;
    public static final int com_facebook_tooltip_bubble_view_text_body = 2131493180;
    public static final int com_facebook_tooltip_bubble_view_top_pointer = 2131493178;
    public static final int com_facebook_usersettingsfragment_login_button = 2131493184;
    public static final int com_facebook_usersettingsfragment_logo_image = 2131493182;
    public static final int com_facebook_usersettingsfragment_profile_name = 2131493183;
    public static final int contents_supplement_text_view = 2131493140;
    public static final int contents_text_view = 2131493139;
    public static final int CubeIn = 2131493060;
    /**
     * This shares its name with LayoutIds.custom_cell (2130903072) but not its number.
     */
    public static final int custom_cell = 2131493189;
    public static final int Default = 2131493061;
    public static final int DEFAULT_COLLAPSE = 2131492912;
    public static final int DEFAULT_EXPAND = 2131492913;
    public static final int DEPTH_PAGE = 2131492890;
    public static final int DepthPage = 2131493062;
    public static final int DETAIL_DISCLOSURE = 2131493024;
    public static final int DEVICE_WIDTH_HEIGHT = 2131493028;
    /**
     * The three DatePickerMode fields hold the consecutive numbers 2131492983 to 2131492985. These
     * are distinct from date_picker (2131493205) and from date and datetime just above them in
     * value.
     */
    public static final int DatePickerModeDate = 2131492983;
    public static final int DatePickerModeDateAndTime = 2131492984;
    public static final int DatePickerModeTime = 2131492985;
    public static final int date = 2131492986;
    public static final int date_picker = 2131493205;
    public static final int datetime = 2131492987;
    public static final int dDisplayContents = 2131493120;
    public static final int deviceBackButton = 2131492877;
    public static final int disabled = 2131492981;
    public static final int done_cancel_bar = 2131493185;
    public static final int edt_search = 2131493110;
    public static final int edt_search_bar = 2131493158;
    public static final int end = 2131493020;
    /**
     * FADE_IN, FADE_OUT, Fade and fade are four different numbers (2131492914, 2131492915,
     * 2131493063 and 2131492919), so a check for one spelling never matches the others.
     */
    public static final int FADE_IN = 2131492914;
    public static final int FADE_OUT = 2131492915;
    public static final int Fade = 2131493063;
    public static final int FALL_FROM_LEFT_SIDE_SIGNAL = 2131492941;
    public static final int FLIP_ANIM_TO_MIDDLE = 2131492942;
    public static final int Foreground2Background = 2131493066;
    /**
     * FLIP_HORIZONTAL (2131492891) and FlipHorizontal (2131493064) are distinct, as are
     * FOREGROUND_TO_BACKGROUND and Foreground2Background.
     */
    public static final int FLIP_HORIZONTAL = 2131492891;
    public static final int FlipHorizontal = 2131493064;
    public static final int FlipPage = 2131493065;
    public static final int FLIP_VERTICAL = 2131492892;
    public static final int FLOW = 2131492893;
    public static final int FOREGROUND_TO_BACKGROUND = 2131492894;
    public static final int format_text_view = 2131493134;
    public static final int fire = 2131493114;
    public static final int fullscreen = 2131493074;
    public static final int GROW_FROM_BOTTOM = 2131492943;
    public static final int GROW_FROM_BOTTOMLEFT_TO_TOPRIGHT = 2131492944;
    public static final int GROW_FROM_BOTTOMRIGHT_TO_TOPLEFT = 2131492945;
    public static final int GROW_FROM_TOP = 2131492946;
    public static final int GROW_LEFT = 2131492947;
    public static final int GROW_MIDDLE = 2131492948;
    public static final int gridview = 2131492878;
    public static final int HIGH = 2131493029;
    public static final int HIGH_EXTRA = 2131493030;
    /**
     * HORIZONTAL is 2131492937 and horizontal is 2131492939, while VERTICAL and vertical hold
     * 2131492938 and 2131492940, so the two spellings interleave in value.
     */
    public static final int HORIZONTAL = 2131492937;
    public static final int horizontal = 2131492939;
    public static final int hBVideoView1 = 2131493107;
    public static final int hb_image_view_detail_view_cell_root = 2131493215;
    public static final int hbimageView_detailView_cell_image = 2131493216;
    public static final int history_title = 2131493219;
    public static final int history_detail= 2131493220;
    /**
     * HYBRID, SATELLITE and TERRAIN (2131493041, 2131493043, 2131493044) each have a lower-case
     * partner with another number (2131493051, 2131493052, 2131493053). NORMAL (2131493042) sits
     * among the upper-case ones, but normal is 2131492982.
     */
    public static final int HYBRID = 2131493041;
    public static final int hybrid = 2131493051;
    public static final int HYPERSPACE_OUT = 2131492949;
    public static final int INFO_DARK = 2131493025;
    public static final int INFO_LIGHT = 2131493026;
    public static final int invisible = 2131493054;
    public static final int img = 2131493115;
    public static final int img_dialogue = 2131493196;
    public static final int large = 2131493078;
    public static final int layer1 = 2131493194;
    /**
     * left (2131492909) and LEFT (2131492933) differ, right and RIGHT differ likewise, and
     * LEFT_RIGHT is a third, separate number.
     */
    public static final int left = 2131492909;
    public static final int linear_custom_dialog = 2131493192;
    public static final int line1 = 2131493234;
    public static final int list_view_load_more_default_id = 2131492881;
    public static final int loading_bar = 2131493236;
    public static final int LOCAL_VIDEO_PATH = 2131493045;
    public static final int LEFT = 2131492933;
    public static final int LEFT_RIGHT = 2131492934;
    public static final int LOW = 2131493031;
    public static final int LOW_EXTRA = 2131493032;
    public static final int main_view = 2131493193;
    public static final int main_view_dialog = 2131493229;
    public static final int maintabId = 2131492882;
    public static final int margin = 2131493075;
    public static final int MEDIUM = 2131493033;
    public static final int MEDIUM_EXTRA = 2131493034;
    public static final int meta_text_view_label = 2131493137;
    public static final int meta_text_view = 2131493138;
    public static final int menu_settings = 2131493275;
    public static final int menu_share = 2131493273;
    public static final int multiselectlinear = 2131493227;
    public static final int multi_select_grid_item_imageview = 2131493213;
    public static final int menu_history = 2131493274;
    public static final int menu_help = 2131493276;
    public static final int menu_encode = 2131493277;
    public static final int menu_history_clear_text = 2131493279;
    public static final int menu_history_send = 2131493278;
    /**
     * This blank final gets 2131493129 in the static block.
     */
    public static final int months_infinite_pager;
    public static final int NONE = 2131492950;
    public static final int NORMAL = 2131493042;
    public static final int ONLINE_URL = 2131493046;
    /**
     * The declaration order does not follow the numbers: number (2131492988) comes after
     * ONLINE_URL (2131493046), so nothing may rely on the fields being sorted by value.
     */
    public static final int number = 2131492988;
    public static final int numberDecimal = 2131492989;
    public static final int numberPassword = 2131492990;
    public static final int numberSigned = 2131492991;
    public static final int none = 2131492964;
    public static final int normal = 2131492982;
    public static final int oval = 2131493056;
    public static final int page_number_view = 2131493242;
    public static final int phone = 2131492992;
    public static final int picker_subtitle = 2131493174;
    public static final int pager_hb_imageview_detail = 2131493222;
    public static final int result_view = 2131493132;
    public static final int preview_view = 2131493130;
    public static final int progress_grid_item_load_multi_select= 2131493214;
    public static final int PUMP_BOTTOM = 2131492951;
    public static final int PUMP_TOP = 2131492952;
    public static final int PUSH_LEFT_IN_RAIL = 2131492953;
    public static final int PUSH_UP_IN = 2131492954;
    public static final int query_button = 2131493240;
    public static final int query_text_view = 2131493239;
    public static final int rect = 2131493057;
    /**
     * rect (2131493057) and RECT (2131493035) differ. ROUNDED_RECT (2131493027) and ROUND_RECT
     * (2131493039) are separate numbers as well.
     */
    public static final int RECT = 2131493035;
    public static final int RECT_BORDER = 2131493036;
    public static final int reverse_fly = 2131492925;
    public static final int right = 2131492910;
    public static final int RIGHT = 2131492935;
    public static final int result_button_view = 2131493141;
    public static final int RAW_FOLDER_FILE_NAME = 2131493047;
    public static final int result_list_view = 2131493241;
    /**
     * ROTATE is 2131492916. ROTATE_DOWN and ROTATE_UP (2131492895, 2131492896) differ from
     * RotateDown and RotateUp (2131493067, 2131493068).
     */
    public static final int ROTATE = 2131492916;
    public static final int ROTATE_DOWN = 2131492895;
    public static final int ROTATE_UP = 2131492896;
    public static final int ROUND = 2131493037;
    public static final int ROUNDED_RECT = 2131493027;
    public static final int ROUND_BORDER = 2131493038;
    public static final int ROUND_RECT = 2131493039;
    public static final int ROUND_RECT_BORDER = 2131493040;
    public static final int RotateDown = 2131493067;
    public static final int RotateUp = 2131493068;
    public static final int root = 2131493109;
    public static final int SATELLITE = 2131493043;
    public static final int satellite = 2131493052;
    public static final int scrollview = 2131492883;
    public static final int SHAKE = 2131492955;
    /**
     * The twelve shape_ fields hold the consecutive numbers 2131492965 to 2131492976.
     */
    public static final int shape_chat_head = 2131492965;
    public static final int shape_circle = 2131492966;
    public static final int shape_circle_with_tail = 2131492967;
    public static final int shape_diamond = 2131492968;
    public static final int shape_flower = 2131492969;
    public static final int shape_heart = 2131492970;
    public static final int shape_ios7 = 2131492971;
    public static final int shape_octagone = 2131492972;
    public static final int shape_pentagone = 2131492973;
    public static final int shape_square_top_right_bottom_left_rounded = 2131492974;
    public static final int shape_star_perfect = 2131492975;
    public static final int shape_sun = 2131492976;
    public static final int SLIDE_IN_FALL_FROM_TOP = 2131492956;
    public static final int SLIDE_IN_FROM_BOTTOM_TO_TOP = 2131492957;
    public static final int SLIDE_LEFT_TO_RIGHT_IN = 2131492958;
    public static final int SLIDE_LEFT_TO_RIGHT_OUT = 2131492959;
    public static final int SLIDE_OVER = 2131492897;
    public static final int SLIDE_RIGHT_TO_LEFT_IN = 2131492960;
    public static final int SLIDE_RIGHT_TO_LEFT_OUT = 2131492961;
    public static final int snippet_view = 2131493243;
    /**
     * This blank final is assigned 2131492884 in the static block. That number sits between the
     * initialised constants scrollview (2131492883) and txtSearch (2131492885).
     */
    public static final int selected_view;
    /**
     * LayoutIds also names this field, as 2130903104.
     */
    public static final int slidingmenumain = 2131493267;
    public static final int spacingWidth = 2131492978;
    public static final int spacingWidthUniform = 2131492979;
    public static final int small = 2131493079;
    public static final int start = 2131493021;
    public static final int status_view = 2131493142;
    public static final int Stack = 2131493069;
    public static final int share_text_view = 2131493259;
    public static final int share_bookmark_button = 2131493256;
    public static final int share_app_button = 2131493255;
    public static final int share_clipboard_button = 2131493258;
    public static final int share_contact_button = 2131493257;
    /**
     * TABLET (2131492898) and Tablet (2131493070) are separate numbers.
     */
    public static final int TABLET = 2131492898;
    public static final int Tablet = 2131493070;
    public static final int terrain = 2131493053;
    public static final int TERRAIN = 2131493044;
    /**
     * The input-style names from date to time hold the unbroken run 2131492986 to 2131493016.
     * textCapSentences is declared ahead of text even though its number, 2131492997, is larger.
     */
    public static final int textCapSentences = 2131492997;
    public static final int text = 2131492993;
    public static final int textAutoComplete = 2131492994;
    public static final int textAutoCorrect = 2131492995;
    public static final int textCapCharacters = 2131492996;
    public static final int textCapWords = 2131492998;
    public static final int textEmailAddress = 2131492999;
    public static final int textEmailSubject = 2131493000;
    public static final int textFilter = 2131493001;
    public static final int textImeMultiLine = 2131493002;
    public static final int textLongMessage = 2131493003;
    public static final int textMultiLine = 2131493004;
    public static final int textNoSuggestions = 2131493005;
    public static final int textPassword = 2131493006;
    public static final int textPersonName = 2131493007;
    public static final int textPhonetic = 2131493008;
    public static final int textPostalAddress = 2131493009;
    public static final int textShortMessage = 2131493010;
    public static final int textUri = 2131493011;
    public static final int textVisiblePassword = 2131493012;
    public static final int textWebEditText = 2131493013;
    public static final int textWebEmailAddress = 2131493014;
    public static final int textWebPassword = 2131493015;
    public static final int top = 2131492911;
    public static final int tilt = 2131492928;
    public static final int time = 2131493016;
    public static final int time_picker = 2131493206;
    public static final int time_text_view = 2131493136;
    /**
     * This blank final is set to 2131493225 in the static block, while titleDivider is an ordinary
     * constant at 2131493197.
     */
    public static final int title;
    public static final int titleDivider = 2131493197;
    public static final int tv1 = 2131493190;
    public static final int tv2 = 2131493191;
    public static final int twirl = 2131492929;
    public static final int type_text_view = 2131493135;
    public static final int triangle=2131493076;
    public static final int txt_ReDownload = 2131493232;
    public static final int txt_back_to_projects = 2131493231;
    public static final int txt_close = 2131493230;
    public static final int txtSearch = 2131492885;
    public static final int txt_message = 2131493198;
    public static final int txt_refresh = 2131493233;
    public static final int txt_title = 2131493195;

    public static final int underline = 2131493077;
    public static final int vertical = 2131492940;
    public static final int VERTICAL = 2131492938;
    public static final int viewfinder_view = 2131493131;
    public static final int visible = 2131493055;
    public static final int wave = 2131492930;
    public static final int WAVE_SCALE = 2131492962;
    public static final int webview = 2131492886;
    public static final int webkitWebView1 = 2131493224;
    public static final int YOUTUBE_URL = 2131493048;
    public static final int youtube_view = 2131493108;
    public static final int ZOOM_ENTER = 2131492963;
    /**
     * ZOOM_IN, ZOOM_OUT and ZOOM_ENTER (2131492899, 2131492900, 2131492963) are apart from ZoomIn,
     * ZoomOut and ZoomOutSlide (2131493071 to 2131493073).
     */
    public static final int ZOOM_IN = 2131492899;
    public static final int ZOOM_OUT = 2131492900;
    public static final int ZoomIn = 2131493071;
    public static final int ZoomOut = 2131493072;
    public static final int ZoomOutSlide = 2131493073;
    public static final int zipper = 2131492931;
    public static final int checkTextMultiSelectDialog=2131493228;
    public static final int country_list=2131493111;
    public static final int curl = 2131492918;
    public static final int fade = 2131492919;
    public static final int fan = 2131492920;
    public static final int fill = 2131492906;
    public static final int fill_horizontal = 2131492907;
    public static final int fill_vertical = 2131492908;
    public static final int flip = 2131492921;
    public static final int fly = 2131492922;
    public static final int grow = 2131492923;
    public static final int helix = 2131492924;
    public static final int slide_in = 2131492926;
    public static final int standard = 2131492927;
    public static final int captionview_main_frame_show_hide=2131492870;
    public static final int hbFragmentTabHost=2131492880;
    public static final int hbFragmentTabBar=2131492879;
    public static final int imageview_detailsView_linear_layout=2131493221;
    public static final int citlbtnView=2131493200;

    public static final int cit_tabBar = 2131492876;
    
    /**
     * The cit_ fields hold 2131492871 to 2131492876. That run lies between
     * captionview_main_frame_show_hide (2131492870) and deviceBackButton (2131492877).
     */
    public static final int cit_hb_exp_list_view = 2131492872;
    public static final int cit_hb_grid_view = 2131492873;
    public static final int cit_hb_list_view = 2131492875;
    public static final int cit_hb_imageview_details_view_relative = 2131492874;
    public static final int cit_grid_swipe_layout_ = 2131492871;

    /**
     * This blank final gets 2131493186 in the static block, which falls between done_cancel_bar
     * (2131493185) and btn_cancel (2131493187).
     */
    public static final int crop_image;
    
    public static final int calendar_month_year_textview;
    /**
     * calendar_grid is a blank final set to 2131493226, a different number from calendar_gridview
     * (2131493204), so the two names are not interchangeable.
     */
    public static final int calendar_grid;
    public static final int calendar_gridview = 2131493204;
    public static final int image_view = 2131493212;
    public static final int weekday_gridview;
    
    /**
     * The six default_ indicator fields hold 2131493261 to 2131493266 in an order unrelated to
     * declaration. default_center_bottom_indicator is declared last but has the lowest number.
     */
    public static final int default_center_top_right_indicator=2131493265;
    public static final int default_center_top_indicator=2131493264;
    public static final int default_center_top_left_indicator=2131493266;
    public static final int default_bottom_right_indicator=2131493262;
    public static final int default_bottom_left_indicator=2131493263;
    public static final int default_center_bottom_indicator=2131493261;

    /**
     * daimajia_slider_viewpager (2131493260) sits just below the default_ indicator run. The other
     * daimajia_ fields fall between 2131493223 and 2131493235.
     */
    public static final int daimajia_slider_viewpager=2131493260;
    public static final int description_layout= 2131493237;
    public static final int description = 2131493238;
    public static final int daimajia_indicator_wrapper= 2131493223;
    public static final int daimajia_slider_image=2131493235;

    public static final int cards = 2131492917;

    static {
        // Runs once at class initialisation and gives each of the eleven blank finals its only
        // value. Leaving one out or assigning one twice stops compilation, and since no assignment
        // reads another field, their order is free.
        btn_cancel = 2131493187;
        btn_done = 2131493188;
        calendar_grid = 2131493226;
        calendar_left_arrow = 2131493125;
        calendar_month_year_textview = 2131493126;
        calendar_right_arrow = 2131493127;
        crop_image = 2131493186;
        months_infinite_pager = 2131493129;
        selected_view = 2131492884;
        title = 2131493225;
        weekday_gridview = 2131493128;
    }
}
