/*
 * Holds the int ids of dimension resources as public static final fields; the values are ids used
 * to look the sizes up, not the sizes themselves. Fields given a value in their declaration are
 * compile-time constants inlined into readers. The fifteen blank finals are set by the static
 * block when the class is initialized.
 */
package com.teldavo.resources;

/**
 * Dimension resource ids.
 */

public final class DimenRes {

  /**
   * Ids here mostly climb by one in name order, but jumps such as 2131427470 to 2131427530 before
   * citsearchbar_5dp mean no id can be derived by adding an offset to another.
   */
  public static final int calendar_day_headers_paddingbottom = 2131427466;
  public static final int calendar_month_title_bottommargin = 2131427467;
  public static final int calendar_month_topmargin = 2131427468;
  public static final int calendar_text_medium = 2131427469;
  public static final int calendar_text_small = 2131427470;
  public static final int citsearchbar_5dp = 2131427530;
  public static final int com_facebook_loginview_compound_drawable_padding = 2131427531;
  public static final int com_facebook_loginview_padding_bottom = 2131427532;
  public static final int com_facebook_loginview_padding_left = 2131427533;
  public static final int com_facebook_loginview_padding_right = 2131427534;
  public static final int com_facebook_loginview_padding_top = 2131427535;
  public static final int com_facebook_loginview_text_size = 2131427536;
  public static final int com_facebook_picker_place_image_size = 2131427537;
  public static final int com_facebook_profilepictureview_preset_size_large = 2131427538;
  public static final int com_facebook_profilepictureview_preset_size_normal = 2131427539;
  public static final int com_facebook_profilepictureview_preset_size_small = 2131427540;
  public static final int com_facebook_tooltip_horizontal_padding = 2131427541;
  public static final int com_facebook_usersettingsfragment_profile_picture_height = 2131427542;
  public static final int com_facebook_usersettingsfragment_profile_picture_width = 2131427543;
  public static final int crop__bar_height = 2131427544;
  public static final int default_circle_indicator_radius = 2131427545;
  public static final int default_circle_indicator_stroke_width = 2131427546;
  /**
   * Every field from here through default_title_indicator_top_padding is a blank final. Each gets
   * its id in the static block, 2131427547 to 2131427557 in order, so none of them can be a switch
   * case label.
   */
  public static final int default_line_indicator_gap_width;
  public static final int default_line_indicator_line_width;
  public static final int default_line_indicator_stroke_width;
  public static final int default_title_indicator_clip_padding;
  public static final int default_title_indicator_footer_indicator_height;
  public static final int default_title_indicator_footer_indicator_underline_padding;
  public static final int default_title_indicator_footer_line_height;
  public static final int default_title_indicator_footer_padding;
  public static final int default_title_indicator_text_size;
  public static final int default_title_indicator_title_padding;
  public static final int default_title_indicator_top_padding;
  public static final int half_padding = 2131427588;
  public static final int header_footer_left_right_padding = 2131427589;
  public static final int header_footer_top_bottom_padding = 2131427590;
  public static final int indicator_corner_radius = 2131427612;
  public static final int indicator_internal_padding = 2131427613;
  public static final int indicator_right_padding = 2131427614;
  public static final int list_padding = 2131427615;
  /**
   * photo_size, photo_spacing, shadow_width and slidingmenu_offset are also blank finals; the
   * first two follow list_padding's 2131427615 as 2131427616 and 2131427617.
   */
  public static final int photo_size;
  public static final int photo_spacing;
  public static final int shadow_width;
  public static final int slidingmenu_offset;
  public static final int standard_padding = 2131427730;

  /**
   * Declared after standard_padding and larger than it, at 2131427752, so field order does not
   * match value order at the end of the class.
   */
  public static final int com_facebook_picker_divider_width = 2131427752;

  // Assigned at class initialization, not as compile-time constants.
  static {
    // Each blank final above must be assigned exactly once here for the class to compile; the
    // block runs once, on class initialization.
    default_line_indicator_gap_width = 2131427547;
    default_line_indicator_line_width = 2131427548;
    default_line_indicator_stroke_width = 2131427549;
    default_title_indicator_clip_padding = 2131427550;
    default_title_indicator_footer_indicator_height = 2131427551;
    default_title_indicator_footer_indicator_underline_padding = 2131427552;
    default_title_indicator_footer_line_height = 2131427553;
    default_title_indicator_footer_padding = 2131427554;
    default_title_indicator_text_size = 2131427555;
    default_title_indicator_title_padding = 2131427556;
    default_title_indicator_top_padding = 2131427557;
    photo_size = 2131427616;
    photo_spacing = 2131427617;
    shadow_width = 2131427723;
    slidingmenu_offset = 2131427724;
  }
 
}
