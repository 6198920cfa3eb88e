/*
 * Maps layout names to distinct int numbers from 2130903042 to 2130903109. All of them lie below
 * every number in ViewIds and IntegerValues, so no number belongs to two of these classes. Five
 * fields are blank finals that the static block at the end assigns.
 */
package com.teldavo.resources;

public final class LayoutIds {
    public static final int activity_hbvideoview = 2130903042;
    public static final int activity_youtubevideoview = 2130903043;
    public static final int alertlistcountry = 2130903044;
    public static final int app_picker_list_item = 2130903045;
    public static final int bar_code_sample_activity = 2130903046;
    public static final int bookmark_picker_list_item = 2130903047;
    public static final int capture = 2130903049;
    /**
     * This blank final gets 2130903070 in the static block, so callers read it at run time and
     * cannot use it as a switch case label.
     */
    public static final int crop__activity_crop;
    public static final int crop__layout_done_cancel = 2130903071;
    public static final int citsearchbar_layout = 2130903054;
    /**
     * com_facebook_picker_checkbox, com_facebook_picker_image and both
     * com_facebook_picker_title_bar names also exist in ViewIds with other numbers, so statically
     * importing both classes makes the bare name ambiguous.
     */
    public static final int com_facebook_friendpickerfragment = 2130903055;
    public static final int com_facebook_login_activity_layout = 2130903056;
    public static final int com_facebook_picker_activity_circle_row = 2130903057;
    public static final int com_facebook_picker_checkbox = 2130903058;
    public static final int com_facebook_picker_image = 2130903059;
    public static final int com_facebook_picker_list_row = 2130903060;
    public static final int com_facebook_picker_list_section_header = 2130903061;
    public static final int com_facebook_picker_search_box = 2130903062;
    public static final int com_facebook_picker_title_bar = 2130903063;
    public static final int com_facebook_picker_title_bar_stub = 2130903064;
    public static final int com_facebook_placepickerfragment = 2130903065;
    public static final int com_facebook_placepickerfragment_list_row = 2130903066;
    public static final int com_facebook_search_bar_layout = 2130903067;
    public static final int com_facebook_tooltip_bubble = 2130903068;
    public static final int com_facebook_usersettingsfragment = 2130903069;
    public static final int dialogue = 2130903076;
    public static final int encode = 2130903079;
    public static final int hbimageview_detail_cell = 2130903081;
    public static final int grid_item_layout = 2130903080;
    public static final int headerview=2130903082;
    public static final int help = 2130903083;
    public static final int history_list_item = 2130903085;
    public static final int indicator_layout = 2130903087;
    public static final int ln_dialog = 2130903088;
    public static final int multipls_selection_row = 2130903090;
    public static final int previewit_popup = 2130903091;
    public static final int render_type_default = 2130903092;
    public static final int render_type_text = 2130903093;
    public static final int search_book_contents = 2130903094;
    public static final int search_book_contents_header = 2130903095;
    public static final int search_book_contents_list_item = 2130903096;
    public static final int share = 2130903101;
    /**
     * The fields are not in numeric order: month (2130903089) is declared after share
     * (2130903101).
     */
    public static final int month = 2130903089;
    /**
     * custom_cell and slidingmenumain also appear in ViewIds, as 2131493189 and 2131493267.
     */
    public static final int custom_cell = 2130903072;
    public static final int custom_dialog = 2130903073;
    public static final int date_cell;
    public static final int date_grid_fragment;
    public static final int imageview_detailview = 2130903086;
    
    public static final int calendar_view;
  
	
	public static final int sliding_menu_panel_layout;
	public static final int slidingmenumain = 2130903104;
	public static final int slider_layout=2130903102;
	public static final int week = 2130903109;
    
    /**
     * Runs once at class initialisation and must assign each of the five blank finals exactly
     * once, or compilation fails.
     */
    static
    {
        calendar_view = 2130903048;
        crop__activity_crop = 2130903070;
        date_cell = 2130903074;
        date_grid_fragment = 2130903075;
        sliding_menu_panel_layout = 2130903103;
    }
}
