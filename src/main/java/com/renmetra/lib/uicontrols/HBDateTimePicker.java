/*
 * A date, time or date-and-time input field that shows its value as text and opens a dialog of
 * Android pickers when tapped. init reads the layout attributes that choose the mode, the value
 * patterns, the defaults and the limits, and it builds the dialog once for that mode, so the
 * pickers exist before any limit is applied to them. Dialog buttons reach handleOnClick by view
 * ID, and a per-mode handler reads the pickers and reports the result through IPickerListener.
 * setData converts incoming values from the input pattern to the display pattern, and getData
 * converts the shown text back. The fields hour, min, year, month, day and calendar_date are
 * shared by the setters, the show methods and the change listeners.
 */
package com.renmetra.lib.uicontrols;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.ViewSwitcher;

import com.torririo.livepreviw.ContextProvider;
import com.renmetra.fragments.FormPayload;
import com.renmetra.fragments.HBBaseActivity;
import com.renmetra.lib.common2.MediaUtils;
import com.renmetra.lib.common2.PropertyKey;
import com.renmetra.lib.common2.ResourceUtils;
import com.renmetra.lib.config.logging.Logger;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Implements ICommonControlWork so that form screens can write and read its value as a string
 * through setData, getData and changeObjectProperty.
 */
public class HBDateTimePicker extends TextView implements ICommonControlWork {
	/**
	 * Passed to AttributeHandler and ControlCommonUtils as this control's type identifier.
	 */
	public static final int	CONTROL_TYPE_ID		= 8;
	private static final String		LOG					= null;
	
	/**
	 * Attribute names are looked up in the res-auto namespace by init. The two date limits are
	 * parsed with inputDateFormat and the two time limits with inputTimeFormat.
	 */
	private final String	MIN_DATE							= "hbMinDate";					
	private final String	MAX_DATE							= "hbMaxDate";				
	private final String 	MIN_TIME							= "hbMinTime";				
	private final String 	MAX_TIME							= "hbMaxTime";				
	private final String	DATE_MODE							= "mode";						
	private final String	RECEIVER_ID							= "hbReceiverId";					
	/**
	 * The outputFormat attribute fills inputDateFormat. That pattern is used for values given to
	 * setData, returned by getData and formatted for listeners.
	 */
	private final String	INPUT_DATE_FORMAT					= "outputFormat";										
	/**
	 * The format attribute fills displayDateFormat, the pattern of the shown text. When this
	 * attribute is present, init also copies it into inputDateFormat.
	 */
	private final String	DISPLAY_DATE_FORMAT					= "format";													
	private final String	DISPLAY_TODAY_AS_DEFAULT_DATE		= "setTodayAsDefault";		
	private final String	DISPLAY_CURRENT_TIME_AS_DEFAULT_TIME	= "setCurrentTimeAsDefault";		
	private final String	IS_24_HOUR_VIEW						= "is24HourView";							
	/**
	 * Preset hour and minute in 24-hour form. The default of -1 means the current time is used
	 * when the dialog first opens.
	 */
	private final String	DEFAULT_HOURS						= "default_hours";					
	private final String	DEFAULT_MINUTES						= "default_minutes";					

	private boolean		todayAsDefaultDate	= false;
	private Dialog		dialog;
	/**
	 * Shown above the picker in the DATE and TIME layouts only. The DATE_TIME layout puts Set Date
	 * and Set Time buttons in that place.
	 */
	private String		title				= "Select Date";
	private String		minDate				= "";
	private String		maxDate				= "";
	/**
	 * Installed on the field by init, so a tap on the text opens the dialog for the current mode.
	 */
	private View.OnClickListener		dialogClickListener	= new View.OnClickListener() {
																@Override
																public void onClick(View v) {
																	showDialog();
																}
															};
	private IPickerListener				pickerListener;
	private Context						context;
	MODE								mode				= MODE.DATE;
	private Button						btn_set, btn_cancel, btn_setDate, btn_setTime;
	private int							receiverId			= 0;

	/**
	 * View IDs given to the dialog buttons. clickListener passes the tapped button's ID to
	 * handleOnClick, which matches it against these values.
	 */
	private final int					SET_DATE			= 100;
	private final int					SET_TIME			= 101;
	private final int					SET					= 102;
	private final int					CANCEL				= 103;

	private ViewSwitcher				viewSwitcher;
	DatePicker							datePicker;
	/**
	 * Copy of the last minimum passed to setMinDate(int, int, int). minYear stays 0 until that
	 * call, and the show methods test minYear > 0 to decide whether a minimum exists.
	 */
	private int minYear, minMonth, minDay;
	private TimePicker					timePicker;
	/**
	 * The selected moment. It stays null until a setter or the first dialog opening creates it,
	 * and the SET handlers write the picked value into it.
	 */
	private Calendar					calendar_date		= null;
	private Context					activity;
	private ControlCommonUtils			controlCommonUtils;
	private HBControlCommonDetails		clsCommonHbControlDetails;
	private AttributeHandler			clsAttributeHandler;
	private String						strReceiverID;
	private String						strPackageName;
	private Typeface					typeFont;
	private ControlDetails				clsControlDetails;
	private IListItemControlCallback	listIListItemControlCallback;
	private LinkedHashMap<String, Object>	mapData;
	private HBBaseActivity	 				baseActivity;
	private boolean						is24HourView		= false;
	/**
	 * Filled only on platforms at SDK 10 or below, where the limits cannot be set on the
	 * DatePicker. On newer platforms both stay null, and the date listener copes with that because
	 * Calendar.before and after return false for a null argument.
	 */
	Calendar							minCal				= null, maxCal = null;
	/**
	 * Both fields are in 24-hour form, and -1 means unset. The time listener keeps them equal to
	 * the last accepted picker value.
	 */
	int							hour				= -1, min = -1;
	/**
	 * month is zero-based, as in Calendar.MONTH. -1 means unset, and showDateDialog then fills the
	 * fields from calendar_date.
	 */
	private int					year				= -1, month = -1, day = -1;
	/**
	 * Default patterns. When no pattern attribute is given in DATE_TIME mode, init joins each date
	 * pattern with its time pattern, giving "yyyy-MM-dd HH:mm:ss" for input and "d MMMM yyyy hh:mm
	 * a" for display.
	 */
	private String						inputDateFormat		= "yyyy-MM-dd";
	private String						displayDateFormat	= "d MMMM yyyy";
	private String						inputTimeFormat		= "HH:mm:ss";
	private String						displayTimeFormat	= "hh:mm a";
	private boolean						todayAsDefaultTime	= false;
	/**
	 * Time limits in 24-hour form. The defaults cover the whole day from 0:00 to 23:59.
	 */
	int							maxHrs_24_hrformat	= 23, minHrs_24_hrformat = 0, maxMins = 59, minMins = 0;
	private  String  data;
	
	/**
	 * init is not run here, so after this constructor alone there is no dialog, no picker, no
	 * attribute handler and no control details.
	 */
	public HBDateTimePicker(Context context) {
		super(context);
		this.context = context;
		this.activity = context;

	}

	/**
	 * Order matters here: init must read the flags and formats before setTodayDate and
	 * setTodayTime use them, and the control details must exist before this view registers itself
	 * under its control ID.
	 */
	public HBDateTimePicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		try {
			this.activity = context;
			this.context = context;
			init(context, attrs);
			setTodayDate();
			setTodayTime();
				
			if(HBBaseActivity.class.isInstance(this.activity)){
					try{
						HBBaseActivity specificActivity= (HBBaseActivity)this.activity;
						ControlWidget controlWidgetObject =null;
						Map<String, ControlWidget> map=specificActivity.getTopScreen().getControlWidgets();
						// Only a widget already listed on the top screen under this control's ID
						// gets the value and the view object. An activity of another type, or a
						// missing entry, skips registration.
						if(map!=null && map.containsKey(getCommonHbControlDetails().getControlIDText())){
							controlWidgetObject=map.get(getCommonHbControlDetails().getControlIDText());
							if(controlWidgetObject!=null){
								controlWidgetObject.setData(this.getData());
								controlWidgetObject.setControlAsObject(this);
								specificActivity.getTopScreen().putControlWidget(getCommonHbControlDetails().getControlIDText(), controlWidgetObject);
							}
						}
					}catch (Exception e) {
						e.printStackTrace();
					}
			}
					
					// ControlCommonUtils is built again with the finished control details, and
					// then alpha and the font path are applied. Any exception in the constructor
					// is printed, and the view keeps whatever state it had reached.
					controlCommonUtils = new ControlCommonUtils(context, this, CONTROL_TYPE_ID, clsCommonHbControlDetails);
					controlCommonUtils.setAlpha(clsCommonHbControlDetails.getHbAlpha());
					if (!TextUtils.isEmpty(clsCommonHbControlDetails.getFontTypePath())) {
						controlCommonUtils.changeObjectProperty(PropertyKey.FONT, clsCommonHbControlDetails.getFontTypePath());
					}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads every custom attribute in a fixed order: mode, then patterns, then dialog, then
	 * limits. The limit setters call methods on datePicker, so they must run after
	 * setUpDialogView. Any exception stops the rest of init and is logged.
	 */
	private void init(Context context, AttributeSet attrs) {
		try {
			
			activity = getContext();

			strPackageName = "http://schemas.android.com/apk/res-auto";
			clsAttributeHandler = new AttributeHandler(context, attrs, strPackageName);

			// A view without an android:id makes getResourceEntryName throw. That ends init at the
			// outer catch, before the dialog is built.
			clsCommonHbControlDetails = clsAttributeHandler.getControlCommonDetail(getId(), context.getResources().getResourceEntryName(getId()),
					CONTROL_TYPE_ID);

			// set if today's date wants to be auto set
			todayAsDefaultDate = attrs.getAttributeBooleanValue(strPackageName, DISPLAY_TODAY_AS_DEFAULT_DATE, false);
			
			// set if today's time wants to be auto set
			todayAsDefaultTime = attrs.getAttributeBooleanValue(strPackageName, DISPLAY_CURRENT_TIME_AS_DEFAULT_TIME, false);

			// set if use want to set 24 hour view
			is24HourView = attrs.getAttributeBooleanValue(strPackageName, IS_24_HOUR_VIEW, false);

			hour = attrs.getAttributeIntValue(strPackageName, DEFAULT_HOURS, -1);
			min = attrs.getAttributeIntValue(strPackageName, DEFAULT_MINUTES, -1);

			setFontFromAssets(clsCommonHbControlDetails.getFontTypePath());
			try {
				// Attribute values 0, 1 and 2 select DATE, TIME and DATE_TIME. Any other value
				// leaves MODE.DATE with the title "Select Date".
				switch (attrs.getAttributeIntValue(strPackageName, DATE_MODE, 0)) {
					case 0:
						mode = MODE.DATE;
						title = "Select Date";
						break;
					case 1:
						mode = MODE.TIME;
						title = "Select Time";
						break;
					case 2:
						mode = MODE.DATE_TIME;
						title = "Select Date and Time";
						break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			String strOutputFormat = ResourceUtils.getStringAttribute(strPackageName, attrs, INPUT_DATE_FORMAT, (ContextProvider) context);
			
			// Without an outputFormat attribute, DATE_TIME gets the joined date-and-time pattern.
			// DATE and TIME keep "yyyy-MM-dd" as the input pattern.
			if (TextUtils.isEmpty(strOutputFormat)) {
				if (mode == MODE.DATE_TIME) {
					setInputDateFormat(inputDateFormat + " " + inputTimeFormat);
				}
			} else {
				setInputDateFormat(strOutputFormat);
			}
			
			String strInputFormat = ResourceUtils.getStringAttribute(strPackageName, attrs, DISPLAY_DATE_FORMAT, (ContextProvider) context);
			
			if (TextUtils.isEmpty(strInputFormat)) {
				if (mode == MODE.DATE_TIME) {
					setDisplayDateFormat(displayDateFormat + " " + displayTimeFormat);
				}
			} else {
				setDisplayDateFormat(strInputFormat);
			}
			
			// When the format attribute is set, its pattern replaces the outputFormat value read
			// above. Values going in and out then use the same pattern as the shown text.
			if (!TextUtils.isEmpty(strInputFormat)) {
				setInputDateFormat(strInputFormat);
			}
			
			// Must come before the limit setters below, which read and change datePicker and
			// timePicker limits. In TIME mode no DatePicker is created, which is why the date
			// limits are applied only in the date modes.
			setUpDialogView();
			
			if (mode == MODE.DATE || mode == MODE.DATE_TIME) {
				// Maximum before minimum: setMinDate(int, int, int) compares against
				// datePicker.getMaxDate, so a minimum later than the maximum is pulled back to it.
				setMaxDate(attrs.getAttributeValue(strPackageName, MAX_DATE));
				setMinDate(attrs.getAttributeValue(strPackageName, MIN_DATE));
			}
			if (mode == MODE.DATE_TIME || mode == MODE.TIME) {
				setMaxTime(attrs.getAttributeValue(strPackageName, MAX_TIME));
				setMinTime(attrs.getAttributeValue(strPackageName, MIN_TIME));
			}
			
			setReceiverID(ResourceUtils.getStringAttribute(strPackageName, attrs, RECEIVER_ID, (ContextProvider) this.context));
			
			// Tapping the text opens the dialog. ControlCommonUtils is then built here from the
			// control details read above.
			this.setOnClickListener(dialogClickListener);
			controlCommonUtils = new ControlCommonUtils(HBDateTimePicker.this.context, this, CONTROL_TYPE_ID, clsCommonHbControlDetails);

		} catch (Exception e) {
			Logger.error(LOG, e.getMessage());
		}
	}

	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	private View getTimePickerLayout() {
		LayoutParams llParentLayout = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		LayoutParams llChildLayout2 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		LayoutParams lllButton = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);

		LinearLayout ll = new LinearLayout(activity);
		ll.setLayoutParams(llParentLayout);
		ll.setOrientation(LinearLayout.VERTICAL);
		ll.setGravity(Gravity.CENTER);
		ll.setPadding(5, 5, 5, 5);

		LinearLayout ll1 = new LinearLayout(activity);
		ll1.setLayoutParams(llChildLayout2);
		ll1.setOrientation(LinearLayout.VERTICAL);

		LinearLayout llTop = new LinearLayout(activity);
		llTop.setLayoutParams(llParentLayout);
		llTop.setGravity(Gravity.CENTER);
		TextView tv_title = new TextView(activity);
		int styleId = 0;
		// The DeviceDefault text style needs API 14. Older platforms get the plain medium style.
		if (Build.VERSION.SDK_INT >= 14) {
			styleId = android.R.style.TextAppearance_DeviceDefault_Medium;
		} else {
			styleId = android.R.style.TextAppearance_Medium;
		}
		tv_title.setTextAppearance(activity, styleId);
		tv_title.setText(title);
		llTop.addView(tv_title);

		// Only the TimePicker is created in TIME mode, so datePicker stays null for that mode.
		timePicker = new TimePicker(activity);

		LinearLayout llButtons = new LinearLayout(activity);
		llButtons.setLayoutParams(llParentLayout);
		btn_set = new Button(activity);
		btn_set.setLayoutParams(lllButton);
		btn_set.setText("Set");
		btn_set.setId(SET);
		btn_set.setOnClickListener(clickListener);

		btn_cancel = new Button(activity);
		btn_cancel.setLayoutParams(lllButton);
		btn_cancel.setText("Cancel");
		btn_cancel.setId(CANCEL);
		btn_cancel.setOnClickListener(clickListener);

		llButtons.addView(btn_set);
		llButtons.addView(btn_cancel);

		ll1.addView(llTop);
		ll1.addView(timePicker);
		ll1.addView(llButtons);

		ll.addView(ll1);

		return ll;
	}

	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	private View getDatePickerLayout() {
		LayoutParams llParentLayout = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		LayoutParams llChildLayout2 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		LayoutParams lllButton = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);

		LinearLayout ll = new LinearLayout(activity);
		ll.setLayoutParams(llParentLayout);
		ll.setOrientation(LinearLayout.VERTICAL);
		ll.setGravity(Gravity.CENTER);
		ll.setPadding(5, 5, 5, 5);

		LinearLayout ll1 = new LinearLayout(activity);
		ll1.setLayoutParams(llChildLayout2);
		ll1.setOrientation(LinearLayout.VERTICAL);

		LinearLayout llTop = new LinearLayout(activity);
		LayoutParams timeParent = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		llTop.setLayoutParams(timeParent);
		llTop.setGravity(Gravity.CENTER);

		TextView tv_title = new TextView(activity);
		int styleId = 0;
		if (Build.VERSION.SDK_INT >= 14) {
			styleId = android.R.style.TextAppearance_DeviceDefault_Medium;
		} else {
			styleId = android.R.style.TextAppearance_Medium;
		}
		tv_title.setTextAppearance(activity, styleId);
		tv_title.setText(title);
		llTop.addView(tv_title);
		datePicker = new DatePicker(activity);
		// From API 11 the calendar view is turned off, so only the date spinners show.
		if (Build.VERSION.SDK_INT > 10) {
			datePicker.setCalendarViewShown(false);
		}

		LinearLayout llButtons = new LinearLayout(activity);
		llButtons.setLayoutParams(llParentLayout);
		btn_set = new Button(activity);
		btn_set.setLayoutParams(lllButton);
		btn_set.setText("Set");
		btn_set.setId(SET);
		btn_set.setOnClickListener(clickListener);

		btn_cancel = new Button(activity);
		btn_cancel.setLayoutParams(lllButton);
		btn_cancel.setText("Cancel");
		btn_cancel.setId(CANCEL);
		btn_cancel.setOnClickListener(clickListener);

		llButtons.addView(btn_set);
		llButtons.addView(btn_cancel);

		ll1.addView(llTop);
		ll1.addView(datePicker);
		ll1.addView(llButtons);

		ll.addView(ll1);

		return ll;
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private View getDateTimePickerLayout() {
		LayoutParams llParentLayout = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		LayoutParams llChildLayout2 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		FrameLayout.LayoutParams llChildLayoutParent = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		LayoutParams lllButton = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);

		LinearLayout ll = new LinearLayout(activity);
		ll.setLayoutParams(llParentLayout);
		ll.setOrientation(LinearLayout.VERTICAL);
		ll.setGravity(Gravity.CENTER);
		ll.setPadding(5, 5, 5, 5);

		LinearLayout ll1 = new LinearLayout(activity);
		ll1.setLayoutParams(llChildLayout2);
		ll1.setOrientation(LinearLayout.VERTICAL);

		LinearLayout llTop = new LinearLayout(activity);
		llTop.setLayoutParams(llParentLayout);
		btn_setDate = new Button(activity);
		btn_setDate.setLayoutParams(lllButton);
		btn_setDate.setText("Set Date");
		btn_setDate.setId(SET_DATE);
		btn_setDate.setOnClickListener(clickListener);
		btn_setTime = new Button(activity);
		btn_setTime.setLayoutParams(lllButton);
		btn_setTime.setText("Set Time");
		btn_setTime.setId(SET_TIME);
		btn_setTime.setOnClickListener(clickListener);
		llTop.addView(btn_setDate);
		llTop.addView(btn_setTime);

		viewSwitcher = new ViewSwitcher(activity);
		viewSwitcher.setLayoutParams(llChildLayoutParent);
		datePicker = new DatePicker(activity);
		timePicker = new TimePicker(activity);
		// Child order is fixed: the TimePicker is child 0 and the DatePicker is child 1.
		// showDateTimeDialog and the Set Date and Set Time handlers depend on this order.
		viewSwitcher.addView(timePicker);
		viewSwitcher.addView(datePicker);
		if (Build.VERSION.SDK_INT > 10) {
			datePicker.setCalendarViewShown(false);
		}

		LinearLayout llButtons = new LinearLayout(activity);
		llButtons.setLayoutParams(llParentLayout);
		btn_set = new Button(activity);
		btn_set.setLayoutParams(lllButton);
		btn_set.setText("Set");
		btn_set.setId(SET);
		btn_set.setOnClickListener(clickListener);

		btn_cancel = new Button(activity);
		btn_cancel.setLayoutParams(lllButton);
		btn_cancel.setText("Cancel");
		btn_cancel.setId(CANCEL);
		btn_cancel.setOnClickListener(clickListener);

		llButtons.addView(btn_set);
		llButtons.addView(btn_cancel);

		ll1.addView(llTop);
		ll1.addView(viewSwitcher);
		ll1.addView(llButtons);

		ll.addView(ll1);

		return ll;
	}

	/**
	 * Creates the dialog without a title bar and fills it with the layout for the current mode. It
	 * runs once from init, so later mode changes keep this content. A failure is logged.
	 */
	private void setUpDialogView() {
		try {
			dialog = new Dialog(activity);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

			View view = null;
			switch (mode) {
				case DATE:
					view = getDatePickerLayout();
					break;
				case TIME:
					view = getTimePickerLayout();
					break;
				case DATE_TIME:
					view = getDateTimePickerLayout();
					break;
			}
			dialog.setContentView(view);
		} catch (Exception e) {
			Logger.error(LOG + " setUpDialogView ", e.getMessage());
		}
	}

	/**
	 * Dispatches on mode. Every show method does nothing while the dialog is already showing, so
	 * repeated taps do not reset the pickers.
	 */
	public void showDialog() {

		switch (mode) {
			case DATE:
				showDateDialog();
				break;
			case TIME:
				showTimeDialog();
				break;
			case DATE_TIME:
				showDateTimeDialog();
				break;
		}
	}

	/**
	 * Fills year, month and day from calendar_date only where they are still -1. Once filled, they
	 * keep their values on later openings until setData or resetData changes them, so a later
	 * setDate does not move the opening date in DATE mode.
	 */
	private void showDateDialog() {
		if (!dialog.isShowing()) {
			if (calendar_date == null) {
				calendar_date = Calendar.getInstance();
			}
			year = (year == -1) ? calendar_date.get(Calendar.YEAR) : year;
			month = (month == -1) ? calendar_date.get(Calendar.MONTH) : month;
			day = (day == -1) ? calendar_date.get(Calendar.DAY_OF_MONTH) : day;
			
			// When both stored limits exist and the maximum lies before the minimum, the maximum
			// becomes a copy of the minimum, leaving a one-day range.
			if ((minCal != null && maxCal != null) && (maxCal.before(minCal) || minCal.after(maxCal))) {
				maxCal = (Calendar) minCal.clone();
			}
			// init, which attaches dateChangedListener, runs only when minCal or maxCal is set,
			// that is, only on old platforms. On newer ones the DatePicker's own minimum and
			// maximum apply.
			if (minCal != null) {
				datePicker.init(minYear, minMonth, minDay, dateChangedListener);
			} else if (maxCal != null) {
				datePicker.init(year, month, day, dateChangedListener);
			}
			// Picks the opening date. If a minimum exists and lies after calendar_date, the picker
			// opens on the minimum; otherwise it opens on year, month and day. Example: with the
			// minimum three days ahead and calendar_date now, the picker opens three days ahead.
			if (minYear > 0) {
				Calendar cal = Calendar.getInstance();
				cal.set(minYear, minMonth, minDay);
				if (cal.after(calendar_date)) {
					datePicker.updateDate(minYear, minMonth, minDay);
				} else {
					datePicker.updateDate(year, month, day);
				}
			} else {
				datePicker.updateDate(year, month, day);
			}
			dialog.show();
		}
	}

	/**
	 * Fills hour and min from the current clock when they are unset, applies the 12- or 24-hour
	 * view flag, clamps the time to the limits and then shows the dialog.
	 */
	private void showTimeDialog() {
		if (!dialog.isShowing()) {
			if (hour < 0) {
				hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
			}
			if (min < 0) {
				min = Calendar.getInstance().get(Calendar.MINUTE);
			}
			if (Build.VERSION.SDK_INT < 11) {
			    timePicker.setIs24HourView(is24HourView);
			} else {
				timePicker.setIs24HourView(is24HourView);
			}
			// Clamps the starting time to the limits. Example with limits 08:15 to 18:30: hour 20
			// gives 18:30, 6:40 gives 8:40, 8:05 gives 8:15, and 18:45 gives 18:30.
			if (hour > maxHrs_24_hrformat) {
				hour = maxHrs_24_hrformat;
				min = maxMins;
			} else if (hour < minHrs_24_hrformat) {
				hour = minHrs_24_hrformat;
				min = (min < minMins) ? minMins : min;
			} else if (hour == minHrs_24_hrformat) {
				min = (min < minMins) ? minMins : min;
			} else if (hour == maxHrs_24_hrformat) {
				min = (min > maxMins) ? maxMins : min;
			}
			if (Build.VERSION.SDK_INT < 11) {
				timePicker.setCurrentHour(hour);
				timePicker.setCurrentMinute(min);
			} else {
				timePicker.setCurrentHour(hour);
				timePicker.setCurrentMinute(min);
			}
			// Attached after the starting values are set, so that user changes made from here on
			// are checked against the limits.
			timePicker.setOnTimeChangedListener(timeChangedListener);

			dialog.show();
		}
	}

	/**
	 * Unlike showDateDialog, the date page opens on calendar_date's own fields rather than on
	 * year, month and day. The time part follows the same fill and clamp steps as showTimeDialog.
	 */
	private void showDateTimeDialog() {
		if (!dialog.isShowing()) {
			if (calendar_date == null) {
				calendar_date = Calendar.getInstance();
			}
			int thisYear = calendar_date.get(Calendar.YEAR);
			int thisMonth = calendar_date.get(Calendar.MONTH);
			int thisDay = calendar_date.get(Calendar.DAY_OF_MONTH);
			if ((minCal != null && maxCal != null) && (maxCal.before(minCal) || minCal.after(maxCal))) {
				maxCal = (Calendar) minCal.clone();
			}
			if (minCal != null) {
				datePicker.init(minYear, minMonth, minDay, dateChangedListener);
			} else if (maxCal != null) {
				datePicker.init(thisYear, thisMonth, thisDay, dateChangedListener);
			}
			if (minYear > 0) {
				Calendar cal = Calendar.getInstance();
				cal.set(minYear, minMonth, minDay);
				if (cal.after(calendar_date)) {
					datePicker.updateDate(minYear, minMonth, minDay);
				} else {
					datePicker.updateDate(thisYear, thisMonth, thisDay);
				}
			} else {
				datePicker.updateDate(thisYear, thisMonth, thisDay);
			}
			
			if (hour < 0) {
				hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
			}
			if (min < 0) {
				min = Calendar.getInstance().get(Calendar.MINUTE);
			}
			if (Build.VERSION.SDK_INT < 11) {
			    timePicker.setIs24HourView(is24HourView);
			} else {
				timePicker.setIs24HourView(is24HourView);
			}
			if (hour > maxHrs_24_hrformat) {
				hour = maxHrs_24_hrformat;
				min = maxMins;
			} else if (hour < minHrs_24_hrformat) {
				hour = minHrs_24_hrformat;
				min = (min < minMins) ? minMins : min;
			} else if (hour == minHrs_24_hrformat) {
				min = (min < minMins) ? minMins : min;
			} else if (hour == maxHrs_24_hrformat) {
				min = (min > maxMins) ? maxMins : min;
			}
			if (Build.VERSION.SDK_INT < 11) {
				timePicker.setCurrentHour(hour);
				timePicker.setCurrentMinute(min);
			} else {
				timePicker.setCurrentHour(hour);
				timePicker.setCurrentMinute(min);
			}
			
			timePicker.setOnTimeChangedListener(timeChangedListener);
			
			dialog.show();
			// Shows the time child and then clicks Set Date. The SET_DATE handler advances to the
			// date child and disables that button, so the dialog always opens on the date page.
			viewSwitcher.setDisplayedChild(0);
			btn_setDate.performClick();
		}
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void setMaxDate(int year, int month, int day) {
		if (Build.VERSION.SDK_INT > 10) {
			Calendar cal = Calendar.getInstance();
			cal.set(year, month, day);
			
			
			long mindate=datePicker.getMinDate();
			if(cal.getTimeInMillis()>=mindate)
				mindate=cal.getTimeInMillis();
			
			
			datePicker.setMaxDate(mindate);
		} else {
			maxCal = Calendar.getInstance();
			maxCal.set(year, month, day);
		}
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void setMinDate(int year, int month, int day) {
		minYear = year;
		minMonth = month;
		minDay = day;
		if (Build.VERSION.SDK_INT > 10) {
			Calendar cal = Calendar.getInstance();
			cal.set(year, month, day);
			long i_minDate = cal.getTimeInMillis();
			long i_maxDate = datePicker.getMaxDate();
			if (i_maxDate > i_minDate) {
				// a minimum date of today starts at midnight
				Calendar today = Calendar.getInstance();
				if (today.get(Calendar.YEAR) == year && today.get(Calendar.DAY_OF_YEAR) == cal.get(Calendar.DAY_OF_YEAR)) {
					today.set(year, month, day, 0, 0);
					i_minDate = today.getTimeInMillis();
				}
				datePicker.setMinDate(i_minDate);
			} else {
				cal.setTimeInMillis(i_maxDate);
				cal.get(Calendar.YEAR);
				cal.get(Calendar.MONTH);
				cal.get(Calendar.DAY_OF_MONTH);
				datePicker.setMinDate(i_maxDate);
			}
		} else {
			minCal = Calendar.getInstance();
			minCal.set(minYear, minMonth, minDay);
		}
	}

	/**
	 * Each part is taken only when it is in range, and a zero result then becomes the end of the
	 * day. Example: (17, 0) gives 17:59, (0, 30) gives 23:30, and (25, 10) keeps the previous hour
	 * with 10 minutes.
	 */
	public void setMaxTime(int hour, int mins) {
		if (hour >= 0 && hour < 24) {
			maxHrs_24_hrformat = hour;
		}
		if (mins >= 0 && mins < 60) {
			maxMins = mins;
		}
		maxHrs_24_hrformat = (maxHrs_24_hrformat == 0) ? 23 : maxHrs_24_hrformat;
		maxMins = (maxMins == 0) ? 59 : maxMins;
	}

	/**
	 * Out-of-range parts are ignored and the previous value is kept. Unlike setMaxTime, zero is
	 * kept as it is.
	 */
	public void setMinTime(int hour, int mins) {
		if (hour >= 0 && hour < 24) {
			minHrs_24_hrformat = hour;
		}
		if (mins >= 0 && mins < 60) {
			minMins = mins;
		}

	}

	/**
	 * Shared by every dialog button, which is told apart only by the ID set in the layout
	 * builders.
	 */
	private View.OnClickListener	clickListener	= new View.OnClickListener() {
														@Override
														public void onClick(View v) {
															handleOnClick(v.getId());
														}
													};

	/**
	 * Attached only on old platforms, through the init calls in the show methods. A picked date
	 * before minCal or after maxCal snaps back to that limit, and a null limit is skipped because
	 * Calendar.before and after return false for null.
	 */
	private DatePicker.OnDateChangedListener			dateChangedListener	= new DatePicker.OnDateChangedListener() {
																					@Override
																					public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
																						try{
																						Calendar cal_newDate = Calendar.getInstance();
																						cal_newDate.set(year, monthOfYear, dayOfMonth);
																						if (cal_newDate.before(minCal)) {
																							datePicker.updateDate(minCal.get(Calendar.YEAR), minCal.get(Calendar.MONTH), minCal.get(Calendar.DAY_OF_MONTH));
																						} else if (cal_newDate.after(maxCal)) {
																							datePicker.updateDate(maxCal.get(Calendar.YEAR), maxCal.get(Calendar.MONTH), maxCal.get(Calendar.DAY_OF_MONTH));
																						}
																						}catch (Exception e) {
																							e.printStackTrace();
																						}
																					}
																				};

	/**
	 * Keeps the TimePicker inside the time limits and records the accepted value in hour and min.
	 * Exceptions are silently ignored.
	 */
	TimePicker.OnTimeChangedListener				timeChangedListener	= new TimePicker.OnTimeChangedListener() {
																						@Override
																						public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
																							try {
																							boolean isGreaterThanMinHourOfDay = false;
																							boolean isLessThanMaxHourOfDay = false;

																							isLessThanMaxHourOfDay = (hourOfDay <= maxHrs_24_hrformat) ? true : false;

																							isGreaterThanMinHourOfDay = (hourOfDay >= minHrs_24_hrformat) ? true : false;
																							
																							// cal_newDate has the picked day with the current
																							// time of day, so only days after today count as
																							// after now. For those days no limit applies and the
																							// picked time is just recorded.
																							if(mode == MODE.DATE_TIME){
																							int selDay = datePicker.getDayOfMonth();
																							int selMon = datePicker.getMonth();
																							int selYear = datePicker.getYear();
																							Calendar cal_newDate = Calendar.getInstance();
																							cal_newDate.set(selYear, selMon, selDay);
																							if(cal_newDate.after(Calendar.getInstance())){
																								hour = view.getCurrentHour();
																								min = view.getCurrentMinute();
																								return;
																							}
																							}
																							
																							// An hour outside the limits goes back to the last
																							// accepted hour. The listener is detached first,
																							// because setCurrentHour would otherwise call back
																							// into this method.
																							if (!(isLessThanMaxHourOfDay && isGreaterThanMinHourOfDay)) {
																								view.setOnTimeChangedListener(null);
																								view.setCurrentHour(hour);
																								view.setOnTimeChangedListener(timeChangedListener);
																							}
																							// At a limit hour, the minute is clamped to that
																							// limit's minutes. Example: with a minimum of 08:15,
																							// choosing 8:05 moves the picker to 8:15.
																							if (hourOfDay == minHrs_24_hrformat || hourOfDay == maxHrs_24_hrformat) {
																								if (hourOfDay == minHrs_24_hrformat) {
																									// check for min mins
																									minute = (minute < minMins) ? minMins : minute;
																								} else {
																									// check for max mins
																									minute = (minute > maxMins) ? maxMins : minute;
																								}
	
																								view.setOnTimeChangedListener(null);
																								view.setCurrentMinute(minute);
																								view.setOnTimeChangedListener(timeChangedListener);
																							}
																							hour = view.getCurrentHour();
																							min = view.getCurrentMinute();
																							} catch (Exception e) {
																							}
																						}
																					};

	/**
	 * Handles Set and Cancel in DATE mode. Both close the dialog first. The picker is read into
	 * calendar_date only when a listener is set, and this method never changes the view's text.
	 */
	private void handleDatePickerOnClick(int clicked_Id) {

		switch (clicked_Id) {
			case SET: {
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
				if (pickerListener != null) {
					int selMon = datePicker.getMonth();
					int selYear = datePicker.getYear();
					int selDay = datePicker.getDayOfMonth();
					// calendar_date is not null here because showDateDialog creates it before the
					// dialog can be shown. The formatted string uses inputDateFormat, the same
					// pattern getData returns.
					calendar_date.set(selYear, selMon, selDay);
					Locale locale = Locale.getDefault();
					String formattedDate = DateTimePickerUtils.getFormattedDate(getInputDateFormat(),calendar_date.getTimeInMillis(), Locale.getDefault());
					pickerListener.onDateSet(this, calendar_date, calendar_date.getTime(), calendar_date.get(Calendar.YEAR),
							DateTimePickerUtils.getMonthFullName(calendar_date.get(Calendar.MONTH), locale),
							DateTimePickerUtils.getMonthShortName(calendar_date.get(Calendar.MONTH), locale), calendar_date.get(Calendar.MONTH), calendar_date.get(Calendar.DAY_OF_MONTH),
							DateTimePickerUtils.getWeekDayFullName(calendar_date.get(Calendar.DAY_OF_WEEK), locale), DateTimePickerUtils.getWeekDayShortName(calendar_date.get(Calendar.DAY_OF_WEEK), locale),
							formattedDate);

				}
			}
				break;
			case CANCEL:
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
				if (pickerListener != null) {
					pickerListener.onPickerCancel();
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Handles the page buttons and Set and Cancel in DATE_TIME mode. Each page button disables
	 * itself and enables the other, so only the button for the hidden page can be pressed.
	 */
	private void handleDateTimePickerOnClick(int clicked_Id) {

		switch (clicked_Id) {
			case SET_DATE:
				btn_setTime.setEnabled(true);
				btn_setDate.setEnabled(false);
				// With the time picker as child 0 and the date picker as child 1, showNext moves
				// from the time page to the date page.
				viewSwitcher.showNext();
				break;
			case SET_TIME:
				btn_setTime.setEnabled(false);
				btn_setDate.setEnabled(true);
				if(mode == MODE.DATE_TIME){
				Calendar cal = Calendar.getInstance();
				int thisYear = cal.get(Calendar.YEAR);
				int thisMonth = cal.get(Calendar.MONTH);
				int thisDay = cal.get(Calendar.DAY_OF_MONTH);
				
				// The time limits are applied only when the picked date is today. The listener is
				// detached while the clamped values are written, so the writes are not checked a
				// second time.
				if (thisYear == datePicker.getYear()
					&& thisMonth == datePicker.getMonth()
					&& thisDay == datePicker.getDayOfMonth()) {
					timePicker.setOnTimeChangedListener(null);
					if (hour > maxHrs_24_hrformat) {
						hour = maxHrs_24_hrformat;
						min = maxMins;
					} else if (hour < minHrs_24_hrformat) {
						hour = minHrs_24_hrformat;
						min = (min < minMins) ? minMins : min;
					} else if (hour == minHrs_24_hrformat) {
						min = (min < minMins) ? minMins : min;
					} else if (hour == maxHrs_24_hrformat) {
						min = (min > maxMins) ? maxMins : min;
					}
					if (Build.VERSION.SDK_INT < 11) {
						timePicker.setCurrentHour(hour);
						timePicker.setCurrentMinute(min);
					} else {
						timePicker.setCurrentHour(hour);
						timePicker.setCurrentMinute(min);
					}
					timePicker.setOnTimeChangedListener(timeChangedListener);
				}
				}
				viewSwitcher.showPrevious();
				break;
			case SET: {
				if (dialog.isShowing()) {
					dialog.dismiss();
				}

				if (pickerListener != null) {
					int selMon = datePicker.getMonth();
					int selYear = datePicker.getYear();
					int selDay = datePicker.getDayOfMonth();
					int selHour = timePicker.getCurrentHour();
					int selMin = timePicker.getCurrentMinute();
					// This set call leaves the seconds unchanged, so the second passed below is
					// whatever calendar_date already held.
					calendar_date.set(selYear, selMon, selDay, selHour, selMin);
					Locale locale = Locale.getDefault();
					String formattedDate = DateTimePickerUtils.getFormattedDate(getInputDateFormat(), calendar_date.getTimeInMillis(), Locale.getDefault());
					pickerListener.onDateTimeSet(this, calendar_date, calendar_date.getTime(), calendar_date.get(Calendar.YEAR),
							DateTimePickerUtils.getMonthFullName(calendar_date.get(Calendar.MONTH), locale),
							DateTimePickerUtils.getMonthShortName(calendar_date.get(Calendar.MONTH), locale), calendar_date.get(Calendar.MONTH), calendar_date.get(Calendar.DAY_OF_MONTH),
							DateTimePickerUtils.getWeekDayFullName(calendar_date.get(Calendar.DAY_OF_WEEK), locale), DateTimePickerUtils.getWeekDayShortName(calendar_date.get(Calendar.DAY_OF_WEEK), locale),
							calendar_date.get(Calendar.HOUR_OF_DAY), DateTimePickerUtils.getHourIn12Format(calendar_date.get(Calendar.HOUR_OF_DAY)), calendar_date.get(Calendar.MINUTE), calendar_date
									.get(Calendar.SECOND), DateTimePickerUtils.getAMPM(calendar_date), formattedDate);

				}
			}
				break;
			case CANCEL: {

				if (dialog.isShowing()) {
					dialog.dismiss();
				}
				if (pickerListener != null) {
					pickerListener.onPickerCancel();
				}
			}
				break;
			default:
				break;
		}
	}

	/**
	 * Handles Set and Cancel in TIME mode. Set stores the picked hour and minute in hour and min,
	 * but only when a listener is set.
	 */
	private void handleTimePickerOnClick(int clicked_Id) {
		switch (clicked_Id) {
			case SET: {
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
				if (pickerListener != null) {
					if (Build.VERSION.SDK_INT < 11) {
						hour = timePicker.getCurrentHour();
						min = timePicker.getCurrentMinute();
					} else {
						hour = timePicker.getCurrentHour();
						min = timePicker.getCurrentMinute();
					}
					// Today's date with the picked hour and minute; the seconds come from the
					// current clock. The result is formatted with inputDateFormat and upper-cased
					// before it reaches the listener.
					Calendar cal = Calendar.getInstance();
					cal.set(Calendar.HOUR_OF_DAY, hour);
					cal.set(Calendar.MINUTE, min);
					
					String formattedTime = DateTimePickerUtils.getFormattedDate(getInputDateFormat(), cal.getTimeInMillis(), Locale.getDefault());
					pickerListener.onTimeSet(this, hour, DateTimePickerUtils.getHourIn12Format(hour), min, DateTimePickerUtils.getAMPM(hour), formattedTime.toUpperCase());
				}
			}
				break;
			case CANCEL:
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
				if (pickerListener != null) {
					pickerListener.onPickerCancel();
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Routes the button ID by the current mode. An ID the mode's handler does not know falls to
	 * its default case and does nothing; for example, SET_DATE is ignored in DATE mode.
	 */
	final void handleOnClick(int clicked_Id) {
		switch (mode) {
			case DATE:
				handleDatePickerOnClick(clicked_Id);
				break;
			case TIME:
				handleTimePickerOnClick(clicked_Id);
				break;
			case DATE_TIME:
				handleDateTimePickerOnClick(clicked_Id);
				break;
		}
	}

	/**
	 * The Set and Cancel buttons exist after init in every mode. The Set Date and Set Time getters
	 * below return null outside DATE_TIME.
	 */
	public Button getPositiveButton() {
		return btn_set;
	}

	public Button getNegativeButton() {
		return btn_cancel;
	}

	public Button getDateTitleButton() {
		return btn_setDate;
	}

	public Button getTimeTitleButton() {
		return btn_setTime;
	}

	public Dialog getDialog() {
		return dialog;
	}

	/**
	 * Holds only one listener. Without one, Set still closes the dialog but does not read the
	 * pickers.
	 */
	public void setPickerListener(IPickerListener dateSetListener) {
		this.pickerListener = dateSetListener;
	}

	public String getInputDateFormat() {
		return inputDateFormat;
	}

	public void setInputDateFormat(String format) {
		inputDateFormat = format;
	}

	public String getReceiverID() {
		return strReceiverID;
	}

	public void setReceiverID(String strReceiverID) {
		this.strReceiverID = strReceiverID;
	}

	/**
	 * Callbacks for the dialog results. monthOfYear is zero-based, as in Calendar.MONTH, hours
	 * come both in 24-hour form and in 12-hour form, and the string arguments are in
	 * inputDateFormat.
	 */
	public interface IPickerListener {
		public void onDateSet(HBDateTimePicker dateTimePicker, Calendar calendar, Date date, int year, String monthName, String shortMonthName, int monthOfYear, int dayOfMonth, String weekDayName,
				String shortWeekDayName, String dateString);

		public void onTimeSet(HBDateTimePicker dateTimePicker, int hourOfDay, int hourOfDay12, int minute, String amPm, String time);

		public void onDateTimeSet(HBDateTimePicker dateTimePicker, Calendar calendar, Date date, int year, String monthName, String shortMonthName, int monthOfYear, int dayOfMonth, String weekDayName,
				String shortWeekDayName, int hourOfDay, int hourOfDay12, int minute, int second, String amPm, String fulldate);

		public void onPickerCancel();

	}

	/**
	 * Declared in the same order as the mode attribute values 0, 1 and 2.
	 */
	public enum MODE {
		DATE, TIME, DATE_TIME
	}

	/**
	 * Takes effect the next time a time page is opened, when the show methods pass it to the
	 * TimePicker.
	 */
	public void set24HourFormat(boolean is24HourView) {
		this.is24HourView = is24HourView;
	}

	/**
	 * Converts to 24-hour form: 12 becomes 0, and PM adds 12. Example: 12 AM gives 0, 12 PM gives
	 * 12, and 3 PM gives 15. Out-of-range input is ignored, and the picker view is switched to
	 * 12-hour mode.
	 */
	public void setTimeIn12HourFormat(int hour, int minute, boolean isAM) {
		if (hour < 13 && hour > 0 && minute >= 0 && minute < 60) {
			hour = (hour == 12) ? 0 : hour;
			if(isAM){
				// do nothing;
			}else{
				hour+=12;
			}
			if (calendar_date == null) {
				calendar_date = Calendar.getInstance();
			}
			calendar_date.set(calendar_date.get(Calendar.YEAR), calendar_date.get(Calendar.MONTH), calendar_date.get(Calendar.DAY_OF_MONTH), hour, minute);
			HBDateTimePicker.this.hour = hour;
			HBDateTimePicker.this.min = minute;
			is24HourView = false;
		}
	}

	/**
	 * Stores the time on calendar_date's current day, and also in hour and min. It also sets the
	 * picker view to 12-hour mode.
	 */
	public void setTimeIn24HourFormat(int hour, int minute) {
		if (hour < 24 && hour >= 0 && minute >= 0 && minute < 60) {
			if (calendar_date == null) {
				calendar_date = Calendar.getInstance();
			}
			calendar_date.set(calendar_date.get(Calendar.YEAR), calendar_date.get(Calendar.MONTH), calendar_date.get(Calendar.DAY_OF_MONTH), hour, minute);
			HBDateTimePicker.this.hour = hour;
			HBDateTimePicker.this.min = minute;
			is24HourView = false;
		}
	}

	/**
	 * month is zero-based. Day 0 passes the check, and a lenient Calendar then moves it to the
	 * last day of the previous month. The time of day is the current clock, and year, month and
	 * day are not changed.
	 */
	public void setDate(int year, int month, int day) {
		if (month < 12 && month >= 0 && day < 32 && day >= 0 && year > 100 && year < 3000) {
			calendar_date = Calendar.getInstance();
			calendar_date.set(year, month, day);
		}
	}

	/**
	 * Keeps the caller's own instance, so later picks written by the SET handlers also change that
	 * Calendar.
	 */
	public void setDate(Calendar calendar) {
		if (calendar != null) {
			this.calendar_date = calendar;
		}
	}

	public void setDate(Date date) {
		if (date != null) {
			calendar_date = Calendar.getInstance();
			calendar_date.setTime(date);
		}
	}

	public MODE getMode() {
		return mode;
	}

	/**
	 * Only the field changes. The dialog content built in init stays the same, while showDialog
	 * and handleOnClick dispatch on the new value.
	 */
	public void setMode(MODE mode) {
		this.mode = mode;
	}

	/**
	 * An integer ID kept apart from the string receiver ID read from the layout attribute.
	 */
	public int getReceiverId() {
		return receiverId;
	}

	public void setReceiverId(int receiverId) {
		this.receiverId = receiverId;
	}

	/**
	 * Formats the current moment with inputDateFormat and applies it only when the attribute flag
	 * is set. During construction clsControlDetails is still null, so setData receives null
	 * details.
	 */
	public void setTodayDate() {
		Calendar calendar_date = Calendar.getInstance();
		String data = DateTimePickerUtils.getFormattedDate(getInputDateFormat(), calendar_date.getTimeInMillis(), Locale.getDefault());
		if (todayAsDefaultDate) {
			setData(data, clsControlDetails);
		}
	}

	/**
	 * Same as setTodayDate but driven by the time flag. When both flags are set, this call runs
	 * second and sets the value again.
	 */
	public void setTodayTime() {
		Calendar calendar_date = Calendar.getInstance();
		String data = DateTimePickerUtils.getFormattedDate(getInputDateFormat(), calendar_date.getTimeInMillis(), Locale.getDefault());
		if (todayAsDefaultTime) {
			setData(data, clsControlDetails);
		}
	}

	public void dismissDialog() {
		if (dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	public String getDisplayDateFormat() {
		return displayDateFormat;
	}

	public void setDisplayDateFormat(String displayFormat) {
		this.displayDateFormat = displayFormat;
	}

	/**
	 * The next dialog opening falls back to the current clock. The shown text, the stored data and
	 * the limits stay as they are.
	 */
	public void resetData() {
		calendar_date = null;
		year = -1;
		month = -1;
		day = -1;
		hour = -1;
		min = -1;
	}

	/**
	 * The colour string is resolved through ResourceUtils. A failure is logged, and the background
	 * stays as it was.
	 */
	public void setHbBackgroundColor(String hbBackgroundColor) {
		try {
			setBackgroundColor(ResourceUtils.parseColor((ContextProvider) activity, hbBackgroundColor));
		} catch (Exception e) {
			Logger.error(LOG + " setHbBackgroundColor ", e.getMessage());
		}
	}

	public void setHbTextColor(String hbTextColor) {
		try {
			setTextColor(ResourceUtils.parseColor((ContextProvider) activity, hbTextColor));
		} catch (Exception e) {
			Logger.error(LOG + " setHbTextColor ", e.getMessage());
		}
	}

	@Override
	public void setStateColors(String normalStateColor, String selectedStateColor, String checkedStateColor, String unCheckedStateColor, String pressedStateImage) {
		clsAttributeHandler.setCheckedStateImage("", checkedStateColor);
		clsAttributeHandler.setNormalStateImage("", normalStateColor);
		clsAttributeHandler.setSelectedState("", selectedStateColor);
		clsAttributeHandler.setUnCheckedStateImage("", unCheckedStateColor);
		clsAttributeHandler.setPressedStateImage("", pressedStateImage);
		controlCommonUtils.setDrawableState(clsCommonHbControlDetails.getDrawableState(context));
	}

	@Override
	public void setStateImages(String normalStateImage, String selectedStateImage, String checkedStateImage, String unCheckedStateImage, String pressedStateImage) {
		clsAttributeHandler.setCheckedStateImage(checkedStateImage, "");
		clsAttributeHandler.setNormalStateImage(normalStateImage, "");
		clsAttributeHandler.setSelectedState(selectedStateImage, "");
		clsAttributeHandler.setUnCheckedStateImage(unCheckedStateImage, "");
		clsAttributeHandler.setPressedStateImage(pressedStateImage, "");
		controlCommonUtils.setDrawableState(clsCommonHbControlDetails.getDrawableState(context));
	}

	/**
	 * An empty or null name is skipped, and a failure to load the font is logged.
	 */
	public void setFontFromAssets(String name) {
		try {
			if (!TextUtils.isEmpty(name)) {
				typeFont = Typeface.createFromAsset(activity.getAssets(), name);
				setTypeface(typeFont);
			}
		} catch (Exception e) {
			Logger.error(LOG, e.getMessage());
		}
	}

	@Override
	public void setData(String inputValue, ControlDetails clsControlDetails) {
		
		try {
			this.clsControlDetails=clsControlDetails;
			
			// Null or the text "null" keeps the previous data, so the call shows the last value
			// again.
			if(inputValue!=null && !inputValue.equalsIgnoreCase("null")) 	
				data=inputValue;
			
			
			if (mode == MODE.TIME) {
				if(!TextUtils.isEmpty(data) && !TextUtils.isEmpty(getInputDateFormat())){
					
					if(data.equalsIgnoreCase("today")){
						calendar_date = Calendar.getInstance();
						data = DateTimePickerUtils.getFormattedDate(getInputDateFormat(), calendar_date.getTimeInMillis(), Locale.getDefault());
					}else if(data.startsWith("{")){
						calendar_date = MediaUtils.parseTimeOffset(data);
						data = DateTimePickerUtils.getFormattedDate(getInputDateFormat(), calendar_date.getTimeInMillis(), Locale.getDefault());
					}
					data = DateTimePickerUtils.convertDate(data, getInputDateFormat(), getDisplayDateFormat(), Locale.getDefault());
					// DateTimePickerUtils.convertDate signals a failed parse with
					// DATE_PARSER_EXCEPTION. In that case the raw input is shown unchanged and the
					// picker state is left alone.
					if(!TextUtils.isEmpty(data) && !data.equalsIgnoreCase(DateTimePickerUtils.DATE_PARSER_EXCEPTION)){
						if(calendar_date==null)
							calendar_date = Calendar.getInstance();
						
						// Reading the display text back gives the millisecond value. In TIME mode
						// only hour and min are taken from it.
						calendar_date.setTimeInMillis(DateTimePickerUtils.getMilliSecFromStringDate(data, getDisplayDateFormat()));
						hour = calendar_date.get(Calendar.HOUR_OF_DAY);
						min = calendar_date.get(Calendar.MINUTE);
					}else if(data.equalsIgnoreCase(DateTimePickerUtils.DATE_PARSER_EXCEPTION)){
						data=inputValue;
					}
				}
			} else {

				if(!TextUtils.isEmpty(data) && !TextUtils.isEmpty(getInputDateFormat())){
				
				if(data.equalsIgnoreCase("today")){
					calendar_date = Calendar.getInstance();
					data = DateTimePickerUtils.getFormattedDate(getInputDateFormat(), calendar_date.getTimeInMillis(), Locale.getDefault());
				}else if(data.startsWith("{")){
					calendar_date = MediaUtils.parseDateOffset(data);
					data = DateTimePickerUtils.getFormattedDate(getInputDateFormat(), calendar_date.getTimeInMillis(), Locale.getDefault());
					
				}
				data = DateTimePickerUtils.convertDate(data, getInputDateFormat(), getDisplayDateFormat(), Locale.getDefault());
				if(!TextUtils.isEmpty(data) && !data.equalsIgnoreCase(DateTimePickerUtils.DATE_PARSER_EXCEPTION)){
					
					if(calendar_date==null)
						calendar_date = Calendar.getInstance();
					
					calendar_date.setTimeInMillis(DateTimePickerUtils.getMilliSecFromStringDate(data, getDisplayDateFormat()));
					
					// DATE fills year, month and day for showDateDialog. DATE_TIME also fills hour
					// and min.
					month = calendar_date.get(Calendar.MONTH);
					year = calendar_date.get(Calendar.YEAR);
					day = calendar_date.get(Calendar.DAY_OF_MONTH);
					if(mode == MODE.DATE_TIME){
						hour = calendar_date.get(Calendar.HOUR_OF_DAY);
						min = calendar_date.get(Calendar.MINUTE);
					}
					
				}else if(data.equalsIgnoreCase(DateTimePickerUtils.DATE_PARSER_EXCEPTION)){
					data=inputValue;
				}
				}
			}
			
			// The payload text comes from getData, so it is in the input pattern. It is registered
			// under the control ID on the top screen and on its main fragment, but only once a
			// base activity has been set.
			setText(data);
			FormPayload payload = new FormPayload();
			if (getBaseActivity() != null && getBaseActivity().getTopScreen() != null) {
				payload.text = getData();
				getBaseActivity().getTopScreen().addStateHandler(getCommonHbControlDetails().getControlIDText(), payload);

				if (getBaseActivity().getTopScreen().getMainFragment() != null) {
					getBaseActivity().getTopScreen().getMainFragment().addStateHandler(getCommonHbControlDetails().getControlIDText(), payload);
				}
			}
		} catch (Exception e) {
			Logger.error(LOG + " setData ", e.getMessage());
		}
	}
	
	
	
	@Override
	public String getData() {
		try{
		data = String.valueOf(getText());
		if (mode == MODE.TIME) {
			
			if(!TextUtils.isEmpty(data) && !TextUtils.isEmpty(getInputDateFormat()))
				data = DateTimePickerUtils.convertDate(data, getDisplayDateFormat(), getInputDateFormat(), Locale.getDefault());
			if(!TextUtils.isEmpty(data) && data.equalsIgnoreCase(DateTimePickerUtils.DATE_PARSER_EXCEPTION)){
				return String.valueOf(getText());
			}
		}else{
			if(!TextUtils.isEmpty(data) && !TextUtils.isEmpty(getInputDateFormat()))
				data = DateTimePickerUtils.convertDate(data, getDisplayDateFormat(), getInputDateFormat(), Locale.getDefault());
			
			if(!TextUtils.isEmpty(data) && data.equalsIgnoreCase(DateTimePickerUtils.DATE_PARSER_EXCEPTION)){
				return String.valueOf(getText());
			}
		}
		}catch (Exception e) {
			Logger.error(LOG+" getData ", e.getMessage());
		}
		return data;
	}

	@Override
	public void changeObjectProperty(PropertyKey propertyKey, String operator, String propertyValue, ArrayList<Object> reference) {
		try {

			switch (propertyKey) {
				case MAXDATE:
					if(!TextUtils.isEmpty(propertyValue))
						setMaxDate(propertyValue.replace("{", "").replace("}", ""));
					break;
				case HBDATA:
					clsCommonHbControlDetails.setHbData(propertyValue);
					break;
				case VALUE:
					// Goes through setData with the last control details it received.
					setData(propertyValue, clsControlDetails);
					break;
				default:
					controlCommonUtils.changeObjectProperty(propertyKey, propertyValue);

			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Stores the raw string for getMaxDate and then turns it into a day for setMaxDate(int, int,
	 * int). It accepts "today", a "{" offset, or a date in inputDateFormat. A parse failure is
	 * silently ignored, so the limit stays as it was while the raw string is kept.
	 */
	public void setMaxDate(String maxDate) {
		this.maxDate = maxDate;
		
		boolean isMaxDateEmpty=TextUtils.isEmpty(maxDate);
		try{
			if(!isMaxDateEmpty){
				if(maxDate.equalsIgnoreCase("today")){
					Calendar calender=Calendar.getInstance();
					this.setMaxDate(calender.get(Calendar.YEAR),calender.get(Calendar.MONTH),calender.get(Calendar.DAY_OF_MONTH));
				}else if(maxDate.startsWith("{")){
					Calendar calendar = MediaUtils.parseDateOffset(maxDate);
					if(calendar!=null){
						this.setMaxDate(calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH),calendar.get(Calendar.DAY_OF_MONTH));
					}else{
						// An offset that gives no Calendar clears the stored string, so getMaxDate
						// returns null and the limit does not change.
						this.maxDate = null;
					}
				}else{
					DateFormat formatter=new SimpleDateFormat(inputDateFormat, Locale.getDefault());
					Date date=formatter.parse(maxDate);
					
					Calendar calender=Calendar.getInstance();
					calender.setTime(date);
					
					this.setMaxDate(calender.get(Calendar.YEAR),calender.get(Calendar.MONTH),calender.get(Calendar.DAY_OF_MONTH));
				}
			}
		}catch (Exception e) {
		}
		
	}

	/**
	 * Works like setMaxDate(String) but for the minimum: the raw string is kept for getMinDate,
	 * and parse failures leave the limit unchanged.
	 */
	public void setMinDate(String minDate) {
		this.minDate = minDate;
		
		boolean isMinDateEmpty=TextUtils.isEmpty(minDate);
		try{
			if(!isMinDateEmpty){
				if(minDate.equalsIgnoreCase("today")){
					Calendar calender=Calendar.getInstance();
					this.setMinDate(calender.get(Calendar.YEAR),calender.get(Calendar.MONTH),calender.get(Calendar.DAY_OF_MONTH));
				}else if(minDate.startsWith("{")){
					Calendar calendar = MediaUtils.parseDateOffset(minDate);
					if(calendar!=null){
						this.setMinDate(calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH),calendar.get(Calendar.DAY_OF_MONTH));
					}else{
						this.minDate = null;
					}
				}else{
					DateFormat formatter=new SimpleDateFormat(inputDateFormat, Locale.getDefault());
					Date date=formatter.parse(minDate);
					
					Calendar calender=Calendar.getInstance();
					calender.setTime(date);
					
					this.setMinDate(calender.get(Calendar.YEAR),calender.get(Calendar.MONTH),calender.get(Calendar.DAY_OF_MONTH));
				}
			}
		}catch (Exception e) {
		}
		
		

	}

	/**
	 * "today" uses the current hour and minute. Other text is parsed with inputTimeFormat, for
	 * example "17:30:00" gives setMaxTime(17, 30). Failures are silently ignored, and no string is
	 * stored.
	 */
	public void setMaxTime(String maxTime) {
		boolean isMaxTimeEmpty=TextUtils.isEmpty(maxTime);
		try{
			if(!isMaxTimeEmpty){
				if(maxTime.equalsIgnoreCase("today")){
					Calendar calender=Calendar.getInstance();
					this.setMaxTime(calender.get(Calendar.HOUR_OF_DAY),calender.get(Calendar.MINUTE));
				}else if(maxTime.startsWith("{")){
					Calendar calendar = MediaUtils.parseTimeOffset(maxTime);
					if(calendar!=null){
						this.setMaxTime(calendar.get(Calendar.HOUR_OF_DAY),calendar.get(Calendar.MINUTE));
					}
				}else{
					DateFormat formatter=new SimpleDateFormat(inputTimeFormat, Locale.getDefault());
					Date date=formatter.parse(maxTime);
					
					Calendar calender=Calendar.getInstance();
					calender.setTime(date);
					
					this.setMaxTime(calender.get(Calendar.HOUR_OF_DAY),calender.get(Calendar.MINUTE));
				}
			}
		}catch (Exception e) {
		}
	}

	/**
	 * Works like setMaxTime(String) but for the minimum: "today", offsets, or text in
	 * inputTimeFormat.
	 */
	public void setMinTime(String minTime) {
		boolean isMinTimeEmpty=TextUtils.isEmpty(minTime);
		try{
			if(!isMinTimeEmpty){
				if(minTime.equalsIgnoreCase("today")){
					Calendar calender=Calendar.getInstance();
					this.setMinTime(calender.get(Calendar.HOUR_OF_DAY),calender.get(Calendar.MINUTE));
				}else if(minTime.startsWith("{")){
					Calendar calendar = MediaUtils.parseTimeOffset(minTime);
					if(calendar!=null){
						this.setMinTime(calendar.get(Calendar.HOUR_OF_DAY),calendar.get(Calendar.MINUTE));
					}
				}else{
					DateFormat formatter=new SimpleDateFormat(inputTimeFormat, Locale.getDefault());
					Date date=formatter.parse(minTime);
					
					Calendar calender=Calendar.getInstance();
					calender.setTime(date);
					
					this.setMinTime(calender.get(Calendar.HOUR_OF_DAY),calender.get(Calendar.MINUTE));
				}
			}
		}catch (Exception e) {
		}
	}

	/**
	 * Returns the raw string last given to setMinDate(String), not the day in effect.
	 */
	public String getMinDate() {
		return minDate;
	}

	public String getMaxDate() {
		return maxDate;
	}
	
	/**
	 * setData records payloads only once this has been set.
	 */
	@Override
	public void setBaseActivity(HBBaseActivity clsBaseActivity) {
		this.baseActivity = clsBaseActivity;
	}

	@Override
	public HBBaseActivity getBaseActivity() {
		return this.baseActivity;
	}

	@Override
	public void setListItemControlListner(IListItemControlCallback clsListItemControl) {
		this.listIListItemControlCallback = clsListItemControl;
	}

	@Override
	public HBControlCommonDetails getCommonHbControlDetails() {
		return clsCommonHbControlDetails;
	}

	public void setCommonHbControlDetails(HBControlCommonDetails clsCommonHbControlDetails) {
		this.clsCommonHbControlDetails = clsCommonHbControlDetails;
	}

	/**
	 * Each call refreshes this control's entry, under its control ID, with the current getData
	 * value, writing into any map set earlier through setMapData.
	 */
	@Override
	public LinkedHashMap<String, Object> getMapData() {
		if (mapData == null) {
			setMapData(new LinkedHashMap<String, Object>());
		}
		mapData.put(getCommonHbControlDetails().getControlIDText(), getData());
		return mapData;
	}

	@Override
	public void setMapData(LinkedHashMap<String, Object> mapData) {
		this.mapData = mapData;
	}

	@Override
	public IListItemControlCallback getListItemControlListner() {
		return listIListItemControlCallback;
	}

	@Override
	public void addAnimation(String animationName, String duration, String delay, String reperat, String all, String infinite) {

	}

	@Override
	public void removeAnimation(String animationName, String duration, String delay, String repeatInfinate, String animationUnApply) {

	}
	
	@Override
	public Object getControlObject() {
		return this;
	}

	@Override
	public Object getDataFromControl() {
		return this.getData();
	}

}
