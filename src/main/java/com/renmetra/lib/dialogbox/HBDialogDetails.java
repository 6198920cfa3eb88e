package com.renmetra.lib.dialogbox;

import android.app.Activity;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;

import com.torririo.livepreviw.ContextProvider;
import com.renmetra.lib.common2.ArrayUtils;
import com.renmetra.lib.common2.ResourceUtils;
import com.renmetra.lib.config.logging.Logger;
import com.renmetra.lib.config.parameters.ParametersHandler;
import com.renmetra.lib.uicontrols.ControlWidget;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Settings for one alert dialog: texts, button titles and images, fonts, colors, listeners and a
 * numeric state. Filled from config maps by applyAppConfig and applyAlertParams, and sent through
 * a Parcel field by field.
 */
public class HBDialogDetails implements Parcelable {

	public static final Parcelable.Creator CREATOR = new HBDialogDetailsCreator();

	/**
	 * Null until setItems is called; passed as-is to resolveMap for every widget value in
	 * applyAlertParams.
	 */
	private ArrayList<Object> items;
	private LinkedHashMap<String, Object> params;
	private static final String TAG = HBDialogDetails.class.getName();

	private String extraKey, extraValue;
	private int resultCode;

	private ViewReadyListener firstListener;
	private DialogActionListener secondListener;
	private String titleFontName, messageFontName, buttonFontName,
			buttonTextColor, messageTextColor, titleTextColor;
	private String alertTitle;
	private Activity activity;
	private String alertMessage;
	private ControlWidget controlWidget;

	/**
	 * Starting state; applyAppConfig and applyAlertParams replace it with 101, 102, 103 or 105
	 * depending on their input.
	 */
	private int state = 100;
	/**
	 * Default titles; a read from a Parcel overwrites them, even with null.
	 */
	private String positiveButtonTitle = "OK";
	private String alertIcon;
	private String positiveButtonImage;
	private String positiveButtonImageHighlight;
	private String negativeButtonTitle = "Cancel";
	private String negativeButtonImage;
	private String negativeButtonImageHighlight;
	private String subtitle;
	private String backgroundImage;
	private String layoutName;
	private boolean cancelable = false;
	/**
	 * Stays -1 until setTimeout is called. Neither timeout nor tag is written to the Parcel, so a
	 * copy read back has -1 and an empty tag.
	 */
	private long timeout = -1;
	private View customView = null;
	private String tag = "";
	/**
	 * Field initializers run before any constructor body, so this loader exists by the time the
	 * Parcel constructor calls readFromParcel.
	 */
	ClassLoader classLoader = new DetailsClassLoader(this);

	public HBDialogDetails(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Rebuilds an instance from a Parcel; any field not read keeps its initializer value, such as
	 * state 100 and the OK and Cancel titles.
	 */
	public HBDialogDetails(Parcel in) {
		readFromParcel(in);
	}

	private void readFromParcel(Parcel read) {
		// Fields must be read in exactly the order writeToParcel writes them. Any exception ends
		// the read and is only logged, and fields not yet reached keep their initial values.
		try {

			setState(read.readInt());
			classLoader.loadClass(Activity.class.getName());
			setActivity((Activity) read.readValue(classLoader));
			setAlertTitle(read.readString());
			setAlertMessage(read.readString());
			setAlertIcon(read.readString());
			setPositiveButtonTitle(read.readString());
			setPositiveButtonImage(read.readString());
			setPositiveButtonImageHighlight(read.readString());
			setNegativeButtonTitle(read.readString());
			setNegativeButtonImage(read.readString());
			setNegativeButtonImageHighlight(read.readString());
			setBackgroundImage(read.readString());
			setSubtitle(read.readString());
			setLayoutName(read.readString());
			// cancelable travels as a single byte, 1 for true and 0 for false.
			setCancelable(read.readByte() == 1);
			classLoader.loadClass(ViewReadyListener.class.getName());
			setFirstListener((ViewReadyListener) read.readValue(classLoader));
			classLoader.loadClass(ViewReadyListener.class.getName());
			setSecondListener((DialogActionListener) read
					.readValue(classLoader));
			setTitleFontName(read.readString());
			setMessageFontName(read.readString());
			setButtonFontName(read.readString());
			setTitleTextColor(read.readString());
			setMessageTextColor(read.readString());
			setButtonTextColor(read.readString());
			classLoader.loadClass(ControlWidget.class.getName());
			setControlWidget((ControlWidget) read.readValue(classLoader));
			classLoader.loadClass(View.class.getName());
			setCustomView((View) read.readValue(classLoader));
			classLoader.loadClass(ArrayList.class.getName());
			setItems((ArrayList<Object>) read.readValue(classLoader));
			classLoader.loadClass(LinkedHashMap.class.getName());
			setParams((LinkedHashMap<String, Object>) read
					.readValue(classLoader));
			setResultCode(read.readInt());
			setExtraKey(read.readString());
			setExtraValue(read.readString());
		} catch (Exception e) {
			com.renmetra.lib.config.logging.Logger.error(TAG + " readFromParcel ", e.getMessage());
		}
	}

	/**
	 * Applies background, button image and button title settings.
	 * 
	 * @param data
	 */
	private void applyButtonImages(LinkedHashMap<String, Object> data) {
		// Order matters: the shared image keys set both buttons first, and the negative-only keys
		// that follow override the negative button. The title keys here also overwrite titles
		// chosen earlier in applyAlertParams. A key mapped to null is stored as the text "null" by
		// String.valueOf. A null map throws, and the exception is only logged.
		try {
			if (data.containsKey("alert_background_image")) {
				setBackgroundImage(String.valueOf(data
						.get("alert_background_image")));
			}
			if (data.containsKey("alert_button_image_h")) {
				setPositiveButtonImageHighlight(String.valueOf(data
						.get("alert_button_image_h")));
				setNegativeButtonImageHighlight(String.valueOf(data
						.get("alert_button_image_h")));
			}
			if (data.containsKey("alert_button_title")) {
				setPositiveButtonTitle(String.valueOf(data
						.get("alert_button_title")));
			}
			if (data.containsKey("alert_dialog_negative_button_title")) {
				setNegativeButtonTitle(String.valueOf(data
						.get("alert_dialog_negative_button_title")));
			}
			if (data.containsKey("alert_button_image")) {
				setPositiveButtonImage(String.valueOf(data
						.get("alert_button_image")));
				setNegativeButtonImage(String.valueOf(data
						.get("alert_button_image")));
			}
			if (data.containsKey("alert_negative_button_image_h")) {
				setNegativeButtonImageHighlight(String.valueOf(data
						.get("alert_negative_button_image_h")));
			}
			if (data.containsKey("alert_negative_button_image")) {
				setNegativeButtonImage(String.valueOf(data
						.get("alert_negative_button_image")));
			}
		} catch (Exception e) {
			Logger.error(TAG, e.getMessage());
		}
	}

	public String getTag() {
		return tag;
	}

	public View getCustomView() {
		return customView;
	}

	public ArrayList<Object> getItems() {
		return items;
	}

	public int getResultCode() {
		return resultCode;
	}

	public String getExtraKey() {
		return extraKey;
	}

	public String getExtraValue() {
		return extraValue;
	}

	public LinkedHashMap<String, Object> getParams() {
		return params;
	}

	/**
	 * Sets the state.
	 * 
	 * @param state
	 *            the new state
	 */
	public void setState(int state) {
		this.state = state;
	}

	/**
	 * Sets the timeout.
	 * 
	 * @param timeout
	 *            the new timeout
	 */
	public void setTimeout(long timeout) {
		this.timeout = timeout;
	}

	/**
	 * Sets the activity.
	 * 
	 * @param activity
	 *            the new activity
	 */
	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Sets the custom view.
	 * 
	 * @param customView
	 *            the new custom view
	 */
	public void setCustomView(View customView) {
		this.customView = customView;
	}

	/**
	 * Sets the first listener.
	 * 
	 * @param firstListener
	 *            the new first listener
	 */
	public void setFirstListener(ViewReadyListener firstListener) {
		this.firstListener = firstListener;
	}

	/**
	 * Sets the second listener.
	 * 
	 * @param secondListener
	 *            the new second listener
	 */
	public void setSecondListener(DialogActionListener secondListener) {
		this.secondListener = secondListener;
	}

	/**
	 * Sets the control widget.
	 * 
	 * @param controlWidget
	 *            the new control widget
	 */
	public void setControlWidget(ControlWidget controlWidget) {
		this.controlWidget = controlWidget;
	}

	/**
	 * Sets the alert title.
	 * 
	 * @param alertTitle
	 *            the new alert title
	 */
	public void setAlertTitle(String alertTitle) {
		this.alertTitle = alertTitle;

	}

	/**
	 * Sets the items.
	 * 
	 * @param items
	 *            the new items
	 */
	public void setItems(ArrayList<Object> items) {
		this.items = items;
	}

	/**
	 * Sets the params.
	 * 
	 * @param params
	 *            the params
	 */
	public void setParams(LinkedHashMap<String, Object> params) {
		this.params = params;
	}

	/**
	 * Applies title, icon, text styles and button settings from data, then may change state. A
	 * null data changes nothing. Example: resourceId 100, no layout name and background image "bg"
	 * gives state 102. The same case with resourceId 101 gives 103, and any other id leaves state
	 * as it was.
	 */
	public void applyAppConfig(LinkedHashMap<String, Object> data,
			int resourceId) {
		try {

			if (data != null) {
				if (data.containsKey("alert_title")) {

					setAlertTitle(String.valueOf(data.get("alert_title")));
				}
				if (data.containsKey("alert_icon")) {
					setAlertIcon(String.valueOf(data.get("alert_icon")));
				}

				applyTextStyles(data);
				// Must run before the state check below, because it can set the background image
				// that the check reads.
				applyButtonImages(data);
				// Passes only when no layout name is set and a subtitle or a background image is
				// present.
				if (TextUtils.isEmpty(getLayoutName())
						&& (!TextUtils.isEmpty(getSubtitle()) || !TextUtils
								.isEmpty(getBackgroundImage()))) {
					if (resourceId == 100) {
						setState(102);
					} else if (resourceId == 101) {
						setState(103);
					}
				}
			}
		} catch (Exception e) {
			com.renmetra.lib.config.logging.Logger.error(
					TAG + " setAppConfigParams ", e.getMessage());

		}
	}

	/**
	 * Fills the dialog from widget settings, falling back to resource values. A null widgetData
	 * does nothing. An exception, for example when activity is not a ContextProvider, stops the
	 * method part-way; fields set before it stay set.
	 */
	public void applyAlertParams(LinkedHashMap<String, Object> widgetData,
			LinkedHashMap<String, Object> resourceData,
			ParametersHandler mParametersHandler) {

		try {
			if (widgetData != null) {
				// A layout key takes over: only the layout name is set, and every title, message
				// and button key is skipped.
				if (widgetData.containsKey("alert_dialog_layout")) {
					setLayoutName(String.valueOf(mParametersHandler
							.resolveMap((LinkedHashMap<String, Object>) widgetData
									.get("alert_dialog_layout"), items)));
					// String.valueOf turns a null result into "null", which is not empty, so state
					// still becomes 105 in that case.
					if (!TextUtils.isEmpty(getLayoutName())) {

						setState(105);
					}
				} else {

					// Title precedence: widget alert_title, then resource VALIDATION_ALERT_TITLE,
					// then the fixed "Alert".
					if (widgetData.containsKey("alert_title")) {

						setAlertTitle(String
								.valueOf(mParametersHandler
										.resolveMap(
												(LinkedHashMap<String, Object>) widgetData
														.get("alert_title"),
												items)));
					} else if (resourceData != null
							&& resourceData
									.containsKey("VALIDATION_ALERT_TITLE")) {

						setAlertTitle(ResourceUtils
								.getResolvedString((ContextProvider) activity,
										String.valueOf(resourceData
												.get("VALIDATION_ALERT_TITLE"))));
					} else {

						setAlertTitle("Alert");
					}

					// Message precedence: widget alert_messages, then resource alert_messages,
					// then widget alert_message. With none of them present the message is left
					// unchanged.
					if (widgetData.containsKey("alert_messages")) {
						setAlertMessage(String
								.valueOf(mParametersHandler
										.resolveMap(
												(LinkedHashMap<String, Object>) widgetData
														.get("alert_messages"),
												items)));
					} else if (resourceData != null
							&& resourceData.containsKey("alert_messages")) {

						setAlertMessage(ResourceUtils
								.getResolvedString((ContextProvider) activity,
										String.valueOf(resourceData
												.get("alert_messages"))));
					} else if (widgetData.containsKey("alert_message")) {
						setAlertMessage(String
								.valueOf(mParametersHandler
										.resolveMap(
												(LinkedHashMap<String, Object>) widgetData
														.get("alert_message"),
												items)));
					}

					if (resourceData != null
							&& resourceData
									.containsKey("VALIDATION_ALERT_BUTTON_TITLE")) {
						setPositiveButtonTitle(ResourceUtils
								.getResolvedString((ContextProvider) activity,
										String.valueOf(resourceData
												.get("VALIDATION_ALERT_BUTTON_TITLE"))));

					}
					// An empty value resets the positive title to OK, and a value without a comma
					// becomes the whole positive title.
					if (widgetData.containsKey("alert_button_title")) {

						String temp = String
								.valueOf(mParametersHandler
										.resolveMap(
												(LinkedHashMap<String, Object>) widgetData
														.get("alert_button_title"),
												items));
						String[] array = null;
						if (!TextUtils.isEmpty(temp)) {
							// Only a split into exactly two parts sets both titles and state 101.
							// Any other count, or a null result, leaves the titles and state
							// unchanged.
							if (temp.contains(",")) {
								array = ArrayUtils.split(
										",", temp);
								if (array != null && array.length == 2) {
									setPositiveButtonTitle(array[0].toString());
									setNegativeButtonTitle(array[1].toString());
									setState(101);
								}

							} else {
								setPositiveButtonTitle(temp);
							}
						} else {
							setPositiveButtonTitle("OK");
						}

					} else if (resourceData != null
							&& resourceData
									.containsKey("VALIDATION_ALERT_BUTTON_TITLE")) {
						setPositiveButtonTitle(ResourceUtils
								.getResolvedString((ContextProvider) activity,
										String.valueOf(resourceData
												.get("VALIDATION_ALERT_BUTTON_TITLE"))));

					}
					// Runs after the comma split, so this key replaces the negative title taken
					// from it. The widget value is used as-is, without resolveMap.
					if (widgetData
							.containsKey("alert_dialog_negative_button_title")) {
						setNegativeButtonTitle(String.valueOf(widgetData
								.get("alert_dialog_negative_button_title")));

					} else if (resourceData != null
							&& resourceData
									.containsKey("alert_dialog_negative_button_title")) {
						setNegativeButtonTitle(ResourceUtils
								.getResolvedString((ContextProvider) activity,
										String.valueOf(resourceData
												.get("alert_dialog_negative_button_title"))));

					}
					// Runs last, so the resource title keys read by applyButtonImages override the
					// titles chosen above.
					if (resourceData != null) {
						applyButtonImages(resourceData);
					}
				}
			}
		} catch (Exception e) {
			com.renmetra.lib.config.logging.Logger.error(TAG
					+ " setShowAlertParams ", e.getMessage());
		}

	}

	/**
	 * Sets the cancelable.
	 * 
	 * @param cancelable
	 *            the new cancelable
	 */
	public void setCancelable(boolean cancelable) {
		this.cancelable = cancelable;
	}

	/**
	 * Gets the state.
	 * 
	 * @return the state
	 */
	public int getState() {
		return state;
	}

	/**
	 * Sets the result code.
	 * 
	 * @param resultCode
	 *            the new result code
	 */
	public void setResultCode(int resultCode) {
		this.resultCode = resultCode;
	}

	/**
	 * Sets the positive button image highlight.
	 * 
	 * @param positiveButtonImageHighlight
	 *            the new positive button image highlight
	 */
	public void setPositiveButtonImageHighlight(
			String positiveButtonImageHighlight) {
		this.positiveButtonImageHighlight = positiveButtonImageHighlight;
	}

	/**
	 * Sets the background image.
	 * 
	 * @param backgroundImage
	 *            the new background image
	 */
	public void setBackgroundImage(String backgroundImage) {
		this.backgroundImage = backgroundImage;
	}

	/**
	 * Apply text styles.
	 * 
	 * @param data
	 */
	public void applyTextStyles(LinkedHashMap<String, Object> data) {
		// There is no try block and no null check, so a null map throws to the caller. Only keys
		// that are present are applied; other fields keep their values.
		if (data.containsKey("alert_title_text_color")) {
			setTitleTextColor(String.valueOf(data.get("alert_title_text_color")));
		}
		if (data.containsKey("alert_message_text_color")) {
			setMessageTextColor(String.valueOf(data
					.get("alert_message_text_color")));
		}
		if (data.containsKey("alert_button_text_color")) {
			setButtonTextColor(String.valueOf(data.get("alert_button_text_color")));
		}
		if (data.containsKey("alert_button_font_name")) {
			setButtonFontName(String.valueOf(data.get("alert_button_font_name")));
		}

		if (data.containsKey("alert_message_font_name")) {
			setMessageFontName(String.valueOf(data
					.get("alert_message_font_name")));

		}
		if (data.containsKey("alert_title_font_name")) {

			setTitleFontName(String.valueOf(data.get("alert_title_font_name")));
		}

	}

	/**
	 * Gets the activity.
	 * 
	 * @return the activity
	 */
	public Activity getActivity() {
		return activity;
	}

	/**
	 * Sets the alert icon.
	 * 
	 * @param alertIcon
	 *            the new alert icon
	 */
	public void setAlertIcon(String alertIcon) {
		this.alertIcon = alertIcon;
	}

	public String getAlertTitle() {
		return alertTitle;
	}

	/**
	 * Sets the positive button title.
	 * 
	 * @param positiveButtonTitle
	 *            the new positive button title
	 */
	public void setPositiveButtonTitle(String positiveButtonTitle) {
		this.positiveButtonTitle = positiveButtonTitle;
	}

	public String getAlertMessage() {
		return alertMessage;
	}

	/**
	 * Sets the positive button image.
	 * 
	 * @param positiveButtonImage
	 *            the new positive button image
	 */
	public void setPositiveButtonImage(String positiveButtonImage) {
		this.positiveButtonImage = positiveButtonImage;
	}

	@Override
	public int describeContents() {

		// 0 means the written data holds no file descriptors.
		return 0;
	}

	/**
	 * Gets the alert icon.
	 * 
	 * @return the alert icon
	 */
	public String getAlertIcon() {
		return alertIcon;
	}

	/**
	 * Sets the negative button image highlight.
	 * 
	 * @param negativeButtonImageHighlight
	 *            the new negative button image highlight
	 */
	public void setNegativeButtonImageHighlight(
			String negativeButtonImageHighlight) {
		this.negativeButtonImageHighlight = negativeButtonImageHighlight;
	}

	/**
	 * Gets the positive button title.
	 * 
	 * @return the positive button title
	 */
	public String getPositiveButtonTitle() {
		return positiveButtonTitle;
	}

	/**
	 * Sets the negative button title.
	 * 
	 * @param negativeButtonTitle
	 *            the new negative button title
	 */
	public void setNegativeButtonTitle(String negativeButtonTitle) {
		this.negativeButtonTitle = negativeButtonTitle;
	}

	/**
	 * Gets the positive button image.
	 * 
	 * @return the positive button image
	 */
	public String getPositiveButtonImage() {
		return positiveButtonImage;
	}

	/**
	 * Sets the negative button image.
	 * 
	 * @param negativeButtonImage
	 *            the new negative button image
	 */
	public void setNegativeButtonImage(String negativeButtonImage) {
		this.negativeButtonImage = negativeButtonImage;
	}

	/**
	 * Gets the positive button image highlight.
	 * 
	 * @return the positive button image highlight
	 */
	public String getPositiveButtonImageHighlight() {
		return positiveButtonImageHighlight;
	}

	/**
	 * Sets the layout name.
	 * 
	 * @param layoutName
	 *            the new layout name
	 */
	public void setLayoutName(String layoutName) {
		this.layoutName = layoutName;
	}

	/**
	 * Gets the negative button title.
	 * 
	 * @return the negative button title
	 */
	public String getNegativeButtonTitle() {
		return negativeButtonTitle;
	}

	/**
	 * Gets the negative button image.
	 * 
	 * @return the negative button image
	 */
	public String getNegativeButtonImage() {
		return negativeButtonImage;
	}

	/**
	 * Gets the negative button image highlight.
	 * 
	 * @return the negative button image highlight
	 */
	public String getNegativeButtonImageHighlight() {
		return negativeButtonImageHighlight;
	}

	/**
	 * Gets the background image.
	 * 
	 * @return the background image
	 */
	public String getBackgroundImage() {
		return backgroundImage;
	}

	/**
	 * Gets the subtitle.
	 * 
	 * @return the subtitle
	 */
	public String getSubtitle() {
		return subtitle;
	}

	/**
	 * Gets the layout name.
	 * 
	 * @return the layout name
	 */
	public String getLayoutName() {
		return layoutName;
	}

	/**
	 * Sets the subtitle.
	 * 
	 * @param subtitle
	 *            the new subtitle
	 */
	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public void setAlertMessage(String alertMessage) {
		this.alertMessage = alertMessage;
	}

	/**
	 * Checks if is cancelable.
	 * 
	 * @return true, if is cancelable
	 */
	public boolean isCancelable() {
		return cancelable;
	}

	/**
	 * Gets the first listener.
	 * 
	 * @return the first listener
	 */
	public ViewReadyListener getFirstListener() {
		return firstListener;
	}

	/**
	 * Sets the title font name.
	 * 
	 * @param titleFontName
	 *            the new title font name
	 */
	public void setTitleFontName(String titleFontName) {
		this.titleFontName = titleFontName;
	}

	/**
	 * Sets the message font name.
	 * 
	 * @param messageFontName
	 *            the new message font name
	 */
	public void setMessageFontName(String messageFontName) {
		this.messageFontName = messageFontName;
	}

	/**
	 * Sets the button font name.
	 * 
	 * @param buttonFontName
	 *            the new button font name
	 */
	public void setButtonFontName(String buttonFontName) {
		this.buttonFontName = buttonFontName;
	}

	/**
	 * Sets the title text color.
	 * 
	 * @param titleTextColor
	 *            the new title text color
	 */
	public void setTitleTextColor(String titleTextColor) {
		this.titleTextColor = titleTextColor;
	}

	/**
	 * Sets the message text color.
	 * 
	 * @param messageTextColor
	 *            the new message text color
	 */
	public void setMessageTextColor(String messageTextColor) {
		this.messageTextColor = messageTextColor;
	}

	/**
	 * Sets the button text color.
	 * 
	 * @param buttonTextColor
	 *            the new button text color
	 */
	public void setButtonTextColor(String buttonTextColor) {
		this.buttonTextColor = buttonTextColor;
	}

	/**
	 * Gets the second listener.
	 * 
	 * @return the second listener
	 */
	public DialogActionListener getSecondListener() {
		return secondListener;
	}

	/**
	 * Gets the title font name.
	 * 
	 * @return the title font name
	 */
	public String getTitleFontName() {
		return titleFontName;
	}

	/**
	 * Sets the tag.
	 * 
	 * @param tag
	 *            the new tag
	 */
	public void setTag(String tag) {
		this.tag = tag;
	}

	/**
	 * Gets the message font name.
	 * 
	 * @return the message font name
	 */
	public String getMessageFontName() {
		return messageFontName;
	}

	/**
	 * Sets the extra key.
	 * 
	 * @param extraKey
	 *            the new extra key
	 */
	public void setExtraKey(String extraKey) {
		this.extraKey = extraKey;
	}

	/**
	 * Gets the button font name.
	 * 
	 * @return the button font name
	 */
	public String getButtonFontName() {
		return buttonFontName;
	}

	/**
	 * Sets the extra value.
	 * 
	 * @param value
	 *            the new extra value
	 */
	public void setExtraValue(String value) {
		this.extraValue = value;
	}

	/**
	 * Gets the title text color.
	 * 
	 * @return the title text color
	 */
	public String getTitleTextColor() {
		return titleTextColor;
	}

	/**
	 * Gets the message text color.
	 * 
	 * @return the message text color
	 */
	public String getMessageTextColor() {
		return messageTextColor;
	}

	/**
	 * Gets the button text color.
	 * 
	 * @return the button text color
	 */
	public String getButtonTextColor() {
		return buttonTextColor;
	}

	/**
	 * Gets the control widget.
	 * 
	 * @return the control widget
	 */
	public ControlWidget getControlWidget() {
		return controlWidget;
	}

	/**
	 * Gets the timeout.
	 * 
	 * @return the timeout
	 */
	public long getTimeout() {
		return timeout;
	}

	@Override
	public void writeToParcel(Parcel dest, int flag) {
		// Write order must match readFromParcel field by field. An exception part-way is only
		// logged, and dest then holds only the values written before it.
		try {

			dest.writeInt(getState());
			dest.writeValue(null);

			dest.writeString(getAlertTitle());

			dest.writeString(getAlertMessage());
			dest.writeString(getAlertIcon());
			dest.writeString(getPositiveButtonTitle());
			dest.writeString(getPositiveButtonImage());
			dest.writeString(getPositiveButtonImageHighlight());
			dest.writeString(getNegativeButtonTitle());
			dest.writeString(getNegativeButtonImage());
			dest.writeString(getNegativeButtonImageHighlight());
			dest.writeString(getBackgroundImage());
			dest.writeString(getSubtitle());
			dest.writeString(getLayoutName());
			dest.writeByte((byte) (isCancelable() ? 1 : 0)); // if
			// cancelable
			// == true,
			// byte ==
			// 1
			dest.writeValue(getFirstListener());

			dest.writeValue(getSecondListener());
			dest.writeString(getTitleFontName());
			dest.writeString(getMessageFontName());
			dest.writeString(getButtonFontName());
			dest.writeString(getTitleTextColor());
			dest.writeString(getMessageTextColor());
			dest.writeString(getButtonTextColor());
			dest.writeValue(getControlWidget());

			dest.writeValue(getCustomView());
			dest.writeValue(getItems());
			dest.writeValue(getParams());
			dest.writeInt(getResultCode());
			dest.writeString(getExtraKey());
			dest.writeString(getExtraValue());
		} catch (Exception e) {
			com.renmetra.lib.config.logging.Logger.error(TAG + " writeToParcel ",
					e.getMessage());
		}

	}
}
