/*
 * Holds the int ids of the color resources as public static final fields of a final class, which
 * code elsewhere reads by name. Most fields get their value in their own declaration, so they are
 * compile-time constants that javac copies into every class that reads them. Nine fields are blank
 * finals that the static block at the end fills in when the class is initialized. Reading one of
 * those nine loads this class and gives the value stored there at run time.
 */
package com.teldavo.resources;

/**
 * Color resource ids.
 */

public final class ColorRes {

  /**
   * A constant initializer like this one is inlined into each compiled reader, so a changed number
   * here only reaches classes that are recompiled along with this one.
   */
  public static final int caldroid_black = 2131361792;
  /**
   * Declared without a value. javac accepts this only because the static block assigns it exactly
   * once, and it can't serve as a switch case label since it is not a constant expression.
   */
  public static final int caldroid_darker_gray;
  public static final int caldroid_gray = 2131361794;
  public static final int caldroid_holo_blue_dark = 2131361795;
  public static final int caldroid_holo_blue_light = 2131361796;
  public static final int caldroid_lighter_gray = 2131361797;
  public static final int caldroid_sky_blue;
  public static final int caldroid_transparent = 2131361799;
  public static final int caldroid_white = 2131361800;
  public static final int calendar_active_month_bg = 2131361801;
  public static final int calendar_bg = 2131361802;
  public static final int calendar_divider;
  public static final int calendar_highlighted_day_bg = 2131361804;
  public static final int calendar_inactive_month_bg = 2131361805;
  public static final int calendar_selected_day_bg = 2131361806;
  public static final int calendar_selected_range_bg = 2131361807;
  public static final int calendar_text_active = 2131361808;
  public static final int calendar_text_inactive = 2131361809;
  public static final int calendar_text_selected = 2131361810;
  /**
   * From calendar_text_active through calendar_text_unselectable the ids rise by one each, except
   * calendar_text_selector. Its 2131361863 comes after the vpi__ group's 2131361862, because
   * fields are ordered by name, not by value.
   */
  public static final int calendar_text_selector = 2131361863;
  public static final int calendar_text_unselectable = 2131361811;
  public static final int cittheme_color = 2131361812;
  public static final int com_facebook_blue = 2131361813;
  public static final int com_facebook_loginview_text_color = 2131361814;
  public static final int com_facebook_picker_search_bar_background = 2131361815;
  public static final int com_facebook_picker_search_bar_text = 2131361816;
  public static final int com_facebook_usersettingsfragment_connected_shadow_color = 2131361817;
  public static final int com_facebook_usersettingsfragment_connected_text_color = 2131361818;
  public static final int com_facebook_usersettingsfragment_not_connected_text_color = 2131361819;
  public static final int common_action_bar_splitter = 2131361820;
  public static final int common_signin_btn_dark_text_default = 2131361821;
  public static final int common_signin_btn_dark_text_disabled = 2131361822;
  public static final int common_signin_btn_dark_text_focused = 2131361823;
  public static final int common_signin_btn_dark_text_pressed = 2131361824;
  public static final int common_signin_btn_default_background = 2131361825;
  public static final int common_signin_btn_light_text_default = 2131361826;
  public static final int common_signin_btn_light_text_disabled = 2131361827;
  public static final int common_signin_btn_light_text_focused = 2131361828;
  public static final int common_signin_btn_light_text_pressed = 2131361829;
  /**
   * These two also sit outside the run, taking 2131361864 and 2131361865, so no id here can be
   * worked out from its place in the list.
   */
  public static final int common_signin_btn_text_dark = 2131361864;
  public static final int common_signin_btn_text_light = 2131361865;
  public static final int contents_text = 2131361830;
  public static final int crop__button_bar = 2131361831;
  public static final int crop__button_text = 2131361832;
  public static final int crop__selector_focused = 2131361833;
  public static final int crop__selector_pressed = 2131361834;
  public static final int default_circle_indicator_fill_color = 2131361835;
  public static final int default_circle_indicator_page_color = 2131361836;
  public static final int default_circle_indicator_stroke_color = 2131361837;
  public static final int default_line_indicator_selected_color;
  public static final int default_line_indicator_unselected_color;
  public static final int default_title_indicator_footer_color;
  public static final int default_title_indicator_selected_color;
  public static final int default_title_indicator_text_color;
  public static final int default_underline_indicator_selected_color;
  public static final int encode_view = 2131361844;
  public static final int gray_border = 2131361845;
  public static final int holo_blue_light = 2131361846;
  public static final int light_red_border = 2131361847;
  public static final int possible_result_points = 2131361848;
  public static final int result_minor_text = 2131361849;
  public static final int result_points = 2131361850;
  public static final int result_text = 2131361851;
  public static final int result_view = 2131361852;
  public static final int status_text = 2131361853;
  public static final int transparent = 2131361854;
  public static final int viewfinder_laser = 2131361855;
  public static final int viewfinder_mask = 2131361856;

  public static final int vpi__bright_foreground_disabled_holo_dark = 2131361857;

  public static final int vpi__bright_foreground_disabled_holo_light = 2131361858;

  public static final int vpi__bright_foreground_holo_dark = 2131361859;

  public static final int vpi__bright_foreground_holo_light = 2131361860;

  public static final int vpi__bright_foreground_inverse_holo_dark = 2131361861;

  public static final int vpi__bright_foreground_inverse_holo_light = 2131361862;
  /**
   * The two theme ids, 2131361930 and 2131361931, lie well beyond every other value in this class.
   */
  public static final int vpi__dark_theme = 2131361930;
  public static final int vpi__light_theme = 2131361931;

  // Assigned at class initialization, not as compile-time constants.
  static {
    // Runs once, when the JVM initializes the class, before another class can read any of these
    // nine fields. Dropping an assignment leaves a blank final unassigned, and assigning one twice
    // is rejected; javac reports both at compile time.
    caldroid_darker_gray = 2131361793;
    caldroid_sky_blue = 2131361798;
    calendar_divider = 2131361803;
    default_line_indicator_selected_color = 2131361838;
    default_line_indicator_unselected_color = 2131361839;
    default_title_indicator_footer_color = 2131361840;
    default_title_indicator_selected_color = 2131361841;
    default_title_indicator_text_color = 2131361842;
    default_underline_indicator_selected_color = 2131361843;
  }
 
}
