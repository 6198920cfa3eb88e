/*
 * Holds the configuration of one UI control (identity, layout name, data key, state images and
 * text colors, animations, font, text affixes, alpha and underline) and turns it into Android
 * state lists. Callers fill it through the constructor and setters, then call getColorState or
 * getDrawableState, which build a new ColorStateList or StateListDrawable from the current field
 * values on each call. The three *Empty flags decide which colors getColorState includes, so each
 * must be set together with its color. getValueFromKey resolves the data key held in hbData
 * against a map of screen data that may be nested.
 */
package com.renmetra.lib.uicontrols;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;

import com.renmetra.lib.common2.ArrayUtils;
import com.renmetra.lib.common2.Transition;

import java.lang.reflect.Array;
import java.util.Arrays;
import java.util.LinkedHashMap;

public class HBControlCommonDetails {

	private int intControlID;
	private String strControlIDText;
	private int intControlType;
	/**
	 * Image for the checked state, exposed as get/setCheckedStateImage; getDrawableState registers
	 * it under state_checked.
	 */
	private Drawable checkroundcolor;
	/**
	 * Image for the unchecked state, exposed as get/setUnCheckedStateImage; getDrawableState
	 * registers it under the negated state_checked.
	 */
	private Drawable setfalseroundcolor;
	private Drawable setSelectedStateImage;
	private Drawable setDisabledStateImage;
	private Drawable strPressedStateImage;
	private Drawable strFocusedStateImage;
	/**
	 * Name of the normal image, kept apart from the Drawable in strNormalStateImage and exposed as
	 * get/setStrNormalStateImage; nothing in this class converts one into the other.
	 */
	private String strNormalStateImageName;
	private Drawable strNormalStateImage;
	private int normalTextColor;
	private int disabledTextColor;
	private int highlightedTextColor;
	private int selectedTextColor;
	private String normalStateColorName;
	/**
	 * When true, getColorState leaves out the row for this color. All three flags start false, so
	 * every optional row is included until a caller marks it empty.
	 */
	private boolean isDisabledColorEmpty;
	private boolean isHighlightedColorEmpty;
	private boolean selectedTextColorEmpty;
	private String strHbData;
	private float hbAlpha;
	private String listViewId;
	private Transition animation;
	private Transition showAnimationType;
	private Transition hideAnimationType;
	private String fontTypePath;
	private String strLayoutName;
	private String textSuffix;
	private String textPrefix;
	private String textColorHBData;
	private boolean underlineEnable = false;

	public HBControlCommonDetails() {
	}

	/**
	 * Sets only the identity fields and the data key; every image, color, flag and animation keeps
	 * its Java default (null, 0 or false) until a setter fills it.
	 */
	public HBControlCommonDetails(int controlId, String strControlIDText,
			int intControlType, String layoutName, String comHbData)
			 {
		this.intControlID = controlId;
		this.strControlIDText = strControlIDText;
		this.intControlType = intControlType;
		this.strLayoutName = layoutName;
		this.strHbData=comHbData;

	}

	public Drawable getCheckedStateImage() {
		return checkroundcolor;
	}

	public void setCheckedStateImage(Drawable checkroundcolor) {
		this.checkroundcolor = checkroundcolor;
	}

	/**
	 * A ColorStateList uses the first row whose states all match. The selected row is an empty
	 * state set, so when the selected color is present it matches every state not caught by the
	 * pressed and disabled rows, and the normal row is reached only when it is absent.
	 */
	public ColorStateList getColorState() {

		// Rows that are not set below are dropped before the list is built
		int[][] states = (int[][]) Array.newInstance(int.class, new int[] { 4, 4 });
		// There is room for four rows: three optional ones plus the normal row, which is always
		// added, so count ends between 1 and 4.
		int[] colors = new int[4];
		int count = 0;
		// Colors left out are dropped with their rows.
		if (!this.isHighlightedColorEmpty()) {
			// Pressed also requires enabled, so a view that is both disabled and pressed skips
			// this row and can fall to the disabled row.
			states[count] = new int[] { android.R.attr.state_pressed,
					android.R.attr.state_enabled }; // pressed
			colors[count++] = getHighlightedTextColor();
		}
		if (!this.isDisabledColorEmpty()) {
			states[count] = new int[] { -android.R.attr.state_enabled }; // disabled
			colors[count++] = getDisabledTextColor();
		}
		if (!this.isSelectedTextColorEmpty()) {
			states[count] = new int[] {}; // default
			colors[count++] = getSelectedTextColor();
		}
		states[count] = new int[] {android.R.attr.state_enabled, android.R.attr.state_focused};
		colors[count++] = getNormalTextColor();
		// Example: highlighted color set, disabled and selected marked empty gives count 2, so the
		// list holds pressed+enabled and then enabled+focused, and copyOf trims the two unused
		// slots.
		ColorStateList colorStateList = new ColorStateList(Arrays.copyOf(states, count), Arrays.copyOf(colors, count));
		return colorStateList;
	}

	/**
	 * Unlike getColorState(), this ignores the three Empty flags and always builds four rows; the
	 * empty third row catches every state the pressed and disabled rows miss, and both it and the
	 * enabled+focused row carry the normal color.
	 */
	public ColorStateList getColorState(Context context) {

		int[][] states = new int[][] {
				new int[] { android.R.attr.state_pressed,
						android.R.attr.state_enabled }, // pressed
				new int[] { -android.R.attr.state_enabled }, // disabled
				new int[] {}, // default
			    new int[] {android.R.attr.state_enabled, android.R.attr.state_focused} ,};
		int[] colors = null;
		colors = new int[] { getHighlightedTextColor(), getDisabledTextColor(), getNormalTextColor(),getNormalTextColor()};
		ColorStateList colorStateList = new ColorStateList(states, colors);
		return colorStateList;
	}

	/**
	 * StateListDrawable uses the first entry whose states all match the view, so the order of the
	 * addState calls sets the priority: focused, selected, checked, pressed, unchecked, enabled,
	 * disabled, then the normal fallbacks. A null image adds no entry.
	 */
	public StateListDrawable getDrawableState(Context context) {
		StateListDrawable icon = new StateListDrawable();

		if (this.getFocusedStateImage() != null) {
            // Registered for the focused state only.
            int[] FOCUSED_STATE = { android.R.attr.state_focused };
            icon.addState(FOCUSED_STATE, this.getFocusedStateImage());
        }
		
		if (this.getSelectedStateImage() != null) {
			int SELECTED_STATE[] = { android.R.attr.state_selected };
			icon.addState(SELECTED_STATE, this.getSelectedStateImage());
		}

		if (this.getFocusedStateImage() != null) {
			int FOCUSED_STATE[] = { android.R.attr.state_focused };
			icon.addState(FOCUSED_STATE, this.getFocusedStateImage());
		}

		// Because the focused and selected entries come first, a view that is both focused and
		// checked shows the focused image whenever one is set.
		if (this.getCheckedStateImage() != null) {
			int CHECKED[] = { android.R.attr.state_checked };
			icon.addState(CHECKED, this.getCheckedStateImage());
		}

		// Example: with only the pressed and unchecked images set, a pressed, enabled, unchecked
		// view gets the pressed image, since that entry precedes the unchecked one.
		if (this.getPressedStateImage() != null) {
			int PRESSED_STATE[] = { android.R.attr.state_pressed,
					android.R.attr.state_enabled };
			icon.addState(PRESSED_STATE, this.getPressedStateImage());
		}

		// This entry precedes both the enabled and the disabled entries, so any view that is not
		// checked shows this image whatever its enabled state.
		if (this.getUnCheckedStateImage() != null) {
			int UNCHECKED[] = { -android.R.attr.state_checked };
			icon.addState(UNCHECKED, this.getUnCheckedStateImage());
		}

		if (this.getNormalStateImage() != null) {
			int ENABLED_STATE[] = { android.R.attr.state_enabled };
			icon.addState(ENABLED_STATE, this.getNormalStateImage());
		}

		// This comes after the enabled entry. A disabled view never matches enabled, so it reaches
		// this entry unless an earlier one, such as unchecked, matched first.
		if (this.getSetDisabledStateImage() != null) {
			int DISABLED[] = { -android.R.attr.state_enabled };
			icon.addState(DISABLED, this.getSetDisabledStateImage());
		}

		// The normal image is registered under enabled+focused, enabled, and finally the empty
		// set. The empty set makes it the fallback for any state not matched above; the disabled
		// entry is added before it.
		if (this.getNormalStateImage() != null) {
			
				int ENABLED_STATE_FOCUSED[] = {android.R.attr.state_enabled, android.R.attr.state_focused};
				icon.addState(ENABLED_STATE_FOCUSED, this.getNormalStateImage());
				int ENABLED_STATE2[] = { android.R.attr.state_enabled };
				icon.addState(ENABLED_STATE2, this.getNormalStateImage());
				// When the normal image is null there is no empty-set entry, so a state that
				// matches nothing above has no fallback image.
				int[] ENABLED_STATE3 = {};
				icon.addState(ENABLED_STATE3, this.getNormalStateImage());
			}
			 

		return icon;
	}

	public int getControlID() {
		return intControlID;
	}

	public void setControlID(int controlID) {
		this.intControlID = controlID;
	}

	public String getControlIDText() {
		return strControlIDText;
	}

	public void setControlIDText(String controlIDText) {
		this.strControlIDText = controlIDText;
	}

	public int getControlType() {
		return intControlType;
	}

	public void setControlType(int controlType) {
		this.intControlType = controlType;
	}

	public Drawable getUnCheckedStateImage() {
		return setfalseroundcolor;
	}

	public void setUnCheckedStateImage(Drawable setfalseroundcolor) {
		this.setfalseroundcolor = setfalseroundcolor;
	}

	public Drawable getSelectedStateImage() {
		return setSelectedStateImage;
	}

	public void setSelectedStateImage(Drawable setSelectedStateImage) {
		this.setSelectedStateImage = setSelectedStateImage;
	}

	public Drawable getSetDisabledStateImage() {
		return setDisabledStateImage;
	}

	public void setSetDisabledStateImage(Drawable setDisabledStateImage) {
		this.setDisabledStateImage = setDisabledStateImage;
	}

	public Drawable getPressedStateImage() {
		return strPressedStateImage;
	}

	public void setPressedStateImage(Drawable setpressedroundcolor) {
		this.strPressedStateImage = setpressedroundcolor;
	}

	public Drawable getFocusedStateImage() {
		return strFocusedStateImage;
	}

	public void setFocusedStateImage(Drawable focusedStateImage) {
		this.strFocusedStateImage = focusedStateImage;
	}

	public Drawable getNormalStateImage() {
		return strNormalStateImage;
	}

	public void setNormalStateImage(Drawable normalStateImage) {
		this.strNormalStateImage = normalStateImage;
	}

	public String getNormalStateColorName() {
		return normalStateColorName;
	}

	public void setNormalStateColorName(String normalColorName) {
		this.normalStateColorName = normalColorName;
	}

	public int getNormalTextColor() {
		return normalTextColor;
	}

	public void setNormalTextColor(int normalTextColor) {
		this.normalTextColor = normalTextColor;
	}

	public int getDisabledTextColor() {
		return disabledTextColor;
	}

	public void setDisabledTextColor(int disabledTextColor) {
		this.disabledTextColor = disabledTextColor;
	}

	public int getHighlightedTextColor() {
		return highlightedTextColor;
	}

	public void setHighlightedTextColor(int highlightedTextColor) {
		this.highlightedTextColor = highlightedTextColor;
	}

	public void setDisabledColorEmpty(boolean isDisabledColorEmpty) {
		this.isDisabledColorEmpty = isDisabledColorEmpty;
	}

	public boolean isDisabledColorEmpty() {
		return isDisabledColorEmpty;
	}

	public void setHighlightedColorEmpty(boolean isHighlightedColorEmpty) {
		this.isHighlightedColorEmpty = isHighlightedColorEmpty;
	}

	public boolean isHighlightedColorEmpty() {
		return isHighlightedColorEmpty;
	}

	public void setSelectedTextColor(int selectedTextColor) {
		this.selectedTextColor = selectedTextColor;
	}

	public int getSelectedTextColor() {
		return selectedTextColor;
	}

	public void setSelectedTextColorEmpty(boolean isSelectedTextColorEmpty) {
		this.selectedTextColorEmpty = isSelectedTextColorEmpty;
	}

	public boolean isSelectedTextColorEmpty() {
		return selectedTextColorEmpty;
	}

	public String getHbData() {
		return strHbData;
	}

	public void setHbData(String hbData) {
		this.strHbData = hbData;
	}

	// A key made of parts joined by "|||" walks down nested maps
	public String getValueFromKey(LinkedHashMap<String, Object> intenthashmap,
			String strVal) {
		// Stays "" when the key is empty or when no part of it resolves to a value.
		String strReturn = "";
		if(!TextUtils.isEmpty(strVal)) {
			if(strVal.contains("|||")) {
				// Example: key a|||b with map {a={b=5}} steps into the map under a, then reads b
				// and returns "5".
				String sub[] = ArrayUtils.split("|||", strVal);
				int length = sub.length;
				LinkedHashMap<String, Object> intenthashmap2 = intenthashmap;
				for (int i = 0; i < length; i++) {
					// A missing part is skipped without stopping the loop, so the next part is
					// looked up in the same map.
					if (intenthashmap2.containsKey(sub[i])) {
						if (i == length - 1) {
							if (intenthashmap2.containsKey(sub[i])) {
								// String.valueOf turns a key that is present with a null value
								// into "null", not "".
								strReturn = String
										.valueOf(intenthashmap2.get(sub[i]));
							}
						} else {
							// If an intermediate value is not a LinkedHashMap, the walk stays at
							// the current map and later parts are looked up there.
							if (intenthashmap2.get(sub[i]) instanceof LinkedHashMap) {
								intenthashmap2 = (LinkedHashMap) intenthashmap2
										.get(sub[i]);
							}
						}
					}
				}
			} else {
				// A key without the separator is a single lookup in the top-level map.
				if (intenthashmap.containsKey(strVal)) {
					strReturn = String.valueOf(intenthashmap.get(strVal));
				}
			}
		}
		return strReturn;
	}

	public float getHbAlpha() {
		return hbAlpha;
	}

	public void setHbAlpha(float hbAlpha) {
		this.hbAlpha = hbAlpha;
	}

	public String getListViewId() {
		return listViewId;
	}

	public void setListViewId(String strListViewId) {
		this.listViewId = strListViewId;
	}

	public String getStrNormalStateImage() {
		return strNormalStateImageName;
	}

	public void setStrNormalStateImage(String strNormalStateImageName) {
		this.strNormalStateImageName = strNormalStateImageName;
	}

	public Transition getAnimation() {
		return animation;
	}

	public void setAnimation(Transition animation) {
		this.animation = animation;
	}

	public Transition getShowAnimationType() {
		return showAnimationType;
	}

	public void setShowAnimationType(Transition showAnimationType) {
		this.showAnimationType = showAnimationType;
	}

	public Transition getHideAnimationType() {
		return hideAnimationType;
	}

	public void setHideAnimationType(Transition hideAnimationType) {
		this.hideAnimationType = hideAnimationType;
	}

	public String getFontTypePath() {
		return fontTypePath;
	}

	public void setFontTypePath(String strFontPath) {
		this.fontTypePath = strFontPath;
	}

	public String getLayoutName() {
		return strLayoutName;
	}

	public void setLayoutName(String layoutName) {
		this.strLayoutName = layoutName;
	}

	public String getTextSuffix() {
		return textSuffix;
	}

	public void setTextSuffix(String textSuffix) {
		this.textSuffix = textSuffix;
	}
	
	public String getTextPrefix() {
		return textPrefix;
	}

	public void setTextPrefix(String textPrefix) {
		this.textPrefix = textPrefix;
	}
	
	public String getTextColorHBData() {
		return textColorHBData;
	}

	public void setTextColorHBData(String textColorHBData) {
		this.textColorHBData = textColorHBData;
	}

	public boolean isUnderlineEnable() {
		return underlineEnable;
	}

	public void setUnderlineEnable(boolean underlineEnable) {
		this.underlineEnable = underlineEnable;
	}
	
}
