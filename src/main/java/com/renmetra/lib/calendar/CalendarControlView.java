/*
 * Builds the platform calendar, then reads the common control details from the layout attributes,
 * keyed by the view's id, its resource entry name and type 40. A view made without attributes, or
 * one whose reading throws (the message is logged), keeps null details.
 */
package com.renmetra.lib.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CalendarView;

import com.renmetra.lib.config.logging.Logger;
import com.renmetra.lib.uicontrols.AttributeHandler;
import com.renmetra.lib.uicontrols.HBControlCommonDetails;

/**
 * A month calendar control (type 40) laid out from XML: the platform calendar, with the common
 * control details read from its layout attributes.
 */
public class CalendarControlView extends CalendarView {

	public static final int CONTROL_TYPE_ID = 40;
	private static final String LOG = CalendarControlView.class.getName();
	private static final String PACKAGE_NAME = "http://schemas.android.com/apk/res-auto";

	private HBControlCommonDetails clsCommonHbControlDetails;

	public CalendarControlView(Context context) {
		super(context);
	}

	public CalendarControlView(Context context, AttributeSet attrs) {
		super(context, attrs);
		try {
			// An id of 0 or less is not looked up as a resource, so the name is then empty.
			String idString = getId() > 0 ? context.getResources().getResourceEntryName(getId()) : "";
			clsCommonHbControlDetails = new AttributeHandler(context, attrs, PACKAGE_NAME)
					.getControlCommonDetail(getId(), idString, CONTROL_TYPE_ID);
		} catch (Exception e) {
			Logger.error(LOG, e.getMessage());
		}
	}

	public HBControlCommonDetails getCommonHbControlDetails() {
		return clsCommonHbControlDetails;
	}
}
