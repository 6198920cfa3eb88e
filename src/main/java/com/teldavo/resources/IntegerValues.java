/*
 * Holds fourteen named int constants, each a distinct number from 2131558400 to 2131558413. Ten
 * are compile-time constants whose numbers are copied into the code that reads them, and four are
 * blank finals filled in by the static block below.
 */
package com.teldavo.resources;

public final class IntegerValues {
    public static final int google_play_services_version = 2131558408;
    public static final int google_play_services_version_7 = 2131558409;

    public static final int cit_hbs_version_code = 2131558402;

    public static final int num_cols = 2131558411;

    public static final int default_circle_indicator_orientation = 2131558403;
    /**
     * This is left blank and set in the static block, so it is read from this class at run time
     * and cannot be a switch case label.
     */
    public static final int default_title_indicator_footer_indicator_style;
    public static final int default_title_indicator_line_position;
    public static final int default_underline_indicator_fade_delay;
    public static final int default_underline_indicator_fade_length;
    
    public static final int card_flip_time_full = 2131558400;
    public static final int card_flip_time_half = 2131558401;

    
    public static final int  half_slide_up_down_duration= 2131558410;
    public static final int  slide_up_down_duration= 2131558412;
    public static final int  slide_up_down_final_value= 2131558413;

    static {
        default_title_indicator_footer_indicator_style = 2131558404;
        default_title_indicator_line_position = 2131558405;
        default_underline_indicator_fade_delay = 2131558406;
        default_underline_indicator_fade_length = 2131558407;
    }
}
