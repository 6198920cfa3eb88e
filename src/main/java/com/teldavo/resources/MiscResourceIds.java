/*
 * Holds six int constants whose values, 2131296256 to 2131296261, rise by one in the same
 * alphabetical order as their names. As compile-time constants, they are copied into each class
 * that reads them.
 */
package com.teldavo.resources;

public final class MiscResourceIds {
    public static final int cit_live_preview_sdk = 2131296256;
    public static final int default_circle_indicator_centered = 2131296257;
    public static final int default_circle_indicator_snap = 2131296258;
    public static final int default_line_indicator_centered = 2131296259;
    public static final int default_title_indicator_selected_bold = 2131296260;
    public static final int default_underline_indicator_fades = 2131296261;
}
