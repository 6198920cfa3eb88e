/*
 * Holds the int ids of drawable resources as public static final fields of a final class, which
 * code elsewhere reads by name. Most ids are written in their declarations and are compile-time
 * constants that javac copies into each reading class. Twelve fields are blank finals set by the
 * static block when this class is initialized, so their values are read from here at run time and
 * changing them needs no recompile of readers. Two names also appear in ColorRes with other ids,
 * so the class a name is read through decides the id returned.
 */
package com.teldavo.resources;

/**
 * Drawable resource ids.
 */

public final class DrawableRes {

  /**
   * Values rise with the names but skip numbers, for example 2130837538 here and 2130837541 for
   * border, so an id can't be computed from a neighbour.
   */
  public static final int arrow_left_head = 2130837538;
  public static final int border = 2130837541;
  /**
   * btn_check is followed by two blank finals. The static block gives them 2130837545 and
   * 2130837546, which fill the gap up to btn_check_on_holo_light's 2130837547.
   */
  public static final int btn_check = 2130837544;
  public static final int btn_check_off_focused_holo_light;
  public static final int btn_check_on_focused_holo_light;
  public static final int btn_check_on_holo_light = 2130837547;
  public static final int btn_close = 2130837548;
  /**
   * The radio pair gets 2130837553 and 2130837554 from the static block; like every blank final
   * here, neither can be a switch case label.
   */
  public static final int btn_radio_off_focused_holo_dark;
  public static final int btn_radio_on_focused_holo_dark;
  public static final int button_blue_selector = 2130837557;
  public static final int calendar_bg_selector = 2130837558;
  public static final int calendar_next_arrow = 2130837559;
  public static final int calendar_prev_arrow = 2130837560;
  /**
   * cell_bg is set to 2130837561 in the static block, between calendar_prev_arrow and
   * cit_default_loading_image.
   */
  public static final int cell_bg;
  public static final int cit_default_loading_image = 2130837562;
  public static final int cittheme_btn_default_disabled_focused_holo_light = 2130837563;
  public static final int cittheme_btn_default_disabled_holo_light = 2130837564;
  public static final int cittheme_btn_default_focused_holo_light = 2130837565;
  public static final int cittheme_btn_default_holo_light = 2130837566;
  public static final int cittheme_btn_default_normal_holo_light = 2130837567;
  public static final int cittheme_btn_default_pressed_holo_light = 2130837568;
  /**
   * The com_facebook_ ids step by one from 2130837569 to 2130837608 in declaration order.
   */
  public static final int com_facebook_button_blue = 2130837569;
  public static final int com_facebook_button_blue_focused = 2130837570;
  public static final int com_facebook_button_blue_normal = 2130837571;
  public static final int com_facebook_button_blue_pressed = 2130837572;
  public static final int com_facebook_button_check = 2130837573;
  public static final int com_facebook_button_check_off = 2130837574;
  public static final int com_facebook_button_check_on = 2130837575;
  public static final int com_facebook_button_grey_focused = 2130837576;
  public static final int com_facebook_button_grey_normal = 2130837577;
  public static final int com_facebook_button_grey_pressed = 2130837578;
  public static final int com_facebook_close = 2130837579;
  public static final int com_facebook_inverse_icon = 2130837580;
  public static final int com_facebook_list_divider = 2130837581;
  public static final int com_facebook_list_section_header_background = 2130837582;
  public static final int com_facebook_loginbutton_silver = 2130837583;
  public static final int com_facebook_logo = 2130837584;
  public static final int com_facebook_picker_item_background = 2130837585;
  public static final int com_facebook_picker_list_focused = 2130837586;
  public static final int com_facebook_picker_list_longpressed = 2130837587;
  public static final int com_facebook_picker_list_pressed = 2130837588;
  public static final int com_facebook_picker_list_selector = 2130837589;
  public static final int com_facebook_picker_list_selector_background_transition = 2130837590;
  public static final int com_facebook_picker_list_selector_disabled = 2130837591;
  public static final int com_facebook_picker_magnifier = 2130837592;
  public static final int com_facebook_picker_top_button = 2130837593;
  public static final int com_facebook_place_default_icon = 2130837594;
  public static final int com_facebook_profile_default_icon = 2130837595;
  public static final int com_facebook_profile_picture_blank_portrait = 2130837596;
  public static final int com_facebook_profile_picture_blank_square = 2130837597;
  public static final int com_facebook_tooltip_black_background = 2130837598;
  public static final int com_facebook_tooltip_black_bottomnub = 2130837599;
  public static final int com_facebook_tooltip_black_topnub = 2130837600;
  public static final int com_facebook_tooltip_black_xout = 2130837601;
  public static final int com_facebook_tooltip_blue_background = 2130837602;
  public static final int com_facebook_tooltip_blue_bottomnub = 2130837603;
  public static final int com_facebook_tooltip_blue_topnub = 2130837604;
  public static final int com_facebook_tooltip_blue_xout = 2130837605;
  public static final int com_facebook_top_background = 2130837606;
  public static final int com_facebook_top_button = 2130837607;
  public static final int com_facebook_usersettingsfragment_background_gradient = 2130837608;
  /**
   * The common_signin_btn_ ids run by one from 2130837611 through 2130837634 in name order, with
   * no blank finals among them.
   */
  public static final int common_full_open_on_phone = 2130837609;
  public static final int common_ic_googleplayservices = 2130837610;
  public static final int common_signin_btn_icon_dark = 2130837611;
  public static final int common_signin_btn_icon_disabled_dark = 2130837612;
  public static final int common_signin_btn_icon_disabled_focus_dark = 2130837613;
  public static final int common_signin_btn_icon_disabled_focus_light = 2130837614;
  public static final int common_signin_btn_icon_disabled_light = 2130837615;
  public static final int common_signin_btn_icon_focus_dark = 2130837616;
  public static final int common_signin_btn_icon_focus_light = 2130837617;
  public static final int common_signin_btn_icon_light = 2130837618;
  public static final int common_signin_btn_icon_normal_dark = 2130837619;
  public static final int common_signin_btn_icon_normal_light = 2130837620;
  public static final int common_signin_btn_icon_pressed_dark = 2130837621;
  public static final int common_signin_btn_icon_pressed_light = 2130837622;
  /**
   * The same name exists in ColorRes with 2131361864. Importing both statically by this simple
   * name makes its uses ambiguous, so qualify it with the class.
   */
  public static final int common_signin_btn_text_dark = 2130837623;
  public static final int common_signin_btn_text_disabled_dark = 2130837624;
  public static final int common_signin_btn_text_disabled_focus_dark = 2130837625;
  public static final int common_signin_btn_text_disabled_focus_light = 2130837626;
  public static final int common_signin_btn_text_disabled_light = 2130837627;
  public static final int common_signin_btn_text_focus_dark = 2130837628;
  public static final int common_signin_btn_text_focus_light = 2130837629;
  /**
   * Also shared with ColorRes, where it is 2131361865.
   */
  public static final int common_signin_btn_text_light = 2130837630;
  public static final int common_signin_btn_text_normal_dark = 2130837631;
  public static final int common_signin_btn_text_normal_light = 2130837632;
  public static final int common_signin_btn_text_pressed_dark = 2130837633;
  public static final int common_signin_btn_text_pressed_light = 2130837634;
  public static final int create_contact = 2130837635;
  public static final int crop__divider = 2130837636;
  public static final int crop__ic_cancel = 2130837637;
  public static final int crop__ic_done = 2130837638;
  public static final int crop__selectable_background = 2130837639;
  public static final int crop__texture = 2130837640;
  public static final int crop__tile = 2130837641;
  public static final int default_youtube_image = 2130837643;
  public static final int detail_disclosure = 2130837644;
  /**
   * disable_cell, fb_close and the two hlv_overscroll_ fields are blank finals. The static block
   * gives them 2130837645, then 2130837648 through 2130837650.
   */
  public static final int disable_cell;
  public static final int editbox_background_normal = 2130837646;
  public static final int edtcit_round_blue = 2130837647;
  public static final int fb_close;
  public static final int hlv_overscroll_edge;
  public static final int hlv_overscroll_glow;
  public static final int ic_back_to_projects = 2130837651;
  /**
   * ic_launcher here and launcher_icon at 2130837675 are two fields with separate ids.
   */
  public static final int ic_launcher = 2130837653;
  public static final int ic_menu_info_details = 2130837654;
  public static final int ic_plusone_medium_off_client = 2130837656;
  public static final int ic_plusone_small_off_client = 2130837657;
  public static final int ic_plusone_standard_off_client = 2130837658;
  public static final int ic_plusone_tall_off_client = 2130837659;
  /**
   * ic_re_download_projec and ic_re_download_project are separate fields with the consecutive ids
   * 2130837660 and 2130837661; using one name does not reach the other's id.
   */
  public static final int ic_re_download_projec = 2130837660;
  public static final int ic_re_download_project = 2130837661;
  public static final int ic_refresh_screen = 2130837662;
  /**
   * The indicator_ ids start at 2130837671, a jump from ic_refresh_screen's 2130837662.
   */
  public static final int indicator_bg_bottom = 2130837671;
  public static final int indicator_bg_top = 2130837672;
  public static final int indicator_corner_bg = 2130837673;
  public static final int launcher_icon = 2130837675;
  public static final int left_arrow = 2130837676;
  public static final int line_separator = 2130837678;
  public static final int menu_round = 2130837679;
  public static final int play = 2130837680;
  public static final int popup_background = 2130837681;
  public static final int powered_by_google_dark = 2130837688;
  public static final int powered_by_google_light = 2130837689;
  public static final int preview_app_icon = 2130837690;
  public static final int progress_bg_holo_dark = 2130837691;
  public static final int progress_primary_holo_dark = 2130837692;
  public static final int progress_secondary_holo_dark = 2130837693;
  /**
   * Both red_border fields are blank finals, set to 2130837694 and 2130837695, just before
   * reload's 2130837696.
   */
  public static final int red_border;
  public static final int red_border_gray_bg;
  public static final int reload = 2130837696;
  public static final int right_arrow = 2130837697;
  public static final int rotatelist = 2130837698;
  public static final int search_dialog_shape = 2130837699;
  /**
   * shadow gets 2130837716 in the static block, one below share_via_barcode.
   */
  public static final int shadow;
  public static final int share_via_barcode = 2130837717;
  public static final int statusbar_icon = 2130837718;
  /**
   * The vpi__tab_ ids run by one from 2130837719 to 2130837725 in declaration order.
   */
  public static final int vpi__tab_indicator = 2130837719;
  public static final int vpi__tab_selected_focused_holo = 2130837720;
  public static final int vpi__tab_selected_holo = 2130837721;
  public static final int vpi__tab_selected_pressed_holo = 2130837722;
  public static final int vpi__tab_unselected_focused_holo = 2130837723;
  public static final int vpi__tab_unselected_holo = 2130837724;
  public static final int vpi__tab_unselected_pressed_holo = 2130837725;
  /**
   * From here, declaration order leaves value order: transparent_drawable is 2130837728, yet it
   * comes before com_facebook_picker_default_separator_color at 2130837727.
   */
  public static final int blue_color_drawable = 2130837726;
  public static final int transparent_drawable = 2130837728;
  public static final int com_facebook_picker_default_separator_color = 2130837727;
  public static final int white_color_drawable = 2130837729;

  // Assigned at class initialization, not as compile-time constants.
  static {
    // Runs once, when the class is initialized, before another class can read any of these twelve
    // fields. javac requires each blank final above to be assigned here exactly once.
    btn_check_off_focused_holo_light = 2130837545;
    btn_check_on_focused_holo_light = 2130837546;
    btn_radio_off_focused_holo_dark = 2130837553;
    btn_radio_on_focused_holo_dark = 2130837554;
    cell_bg = 2130837561;
    disable_cell = 2130837645;
    fb_close = 2130837648;
    hlv_overscroll_edge = 2130837649;
    hlv_overscroll_glow = 2130837650;
    red_border = 2130837694;
    red_border_gray_bg = 2130837695;
    // No assignment reads another field, so the order of these lines has no effect on the values.
    shadow = 2130837716;
  }
 
}
