/*
 * Static helpers that turn names and XML attributes into Android resource values through a
 * ContextProvider's Resources and package name. Name lookups go through getIdentifier and give 0
 * when nothing matches. Value reads go through getStringResource, getIntegerResource,
 * getFloatResource and getColorValue, which return "", 0 or 0.0f on failure instead of throwing,
 * so callers test the result rather than catch. The attribute readers and parseColor chain these:
 * a text is first tried as a resource reference or name and only then taken as a literal. The two
 * StateListDrawable builders map ids or names to view states.
 */
package com.renmetra.lib.common2;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.torririo.livepreviw.ContextProvider;
import com.renmetra.lib.config.logging.Logger;

public class ResourceUtils {

	/**
	 * Tag passed with each Logger.error message; it holds the fully qualified class name.
	 */
	private static final String TAG = ResourceUtils.class.getName();

	/**
	 * Resolves a style name in the app's package to its id. A null or empty name, an unknown name
	 * or any exception gives 0, and exceptions are printed rather than sent to Logger.
	 */
	public static int getStyleId(ContextProvider contextProvider,
			String resourceName) {
		int id = 0;
		try {
			if (!TextUtils.isEmpty(resourceName)) {
				id = contextProvider.getResources().getIdentifier(resourceName,
						"style", contextProvider.getPackageName());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return id;
	}

	/**
	 * Returns the attribute's text, and prefers the string a resource reference points to. For a
	 * literal such as "Hello" there is no resource id, so getAttributeResourceValue gives 0,
	 * getStringResource returns "" and the raw literal is returned. An absent or empty attribute
	 * gives "".
	 */
	public static String getStringAttribute(String namespace,
			AttributeSet attrs, String name, ContextProvider contextProvider) {
		String value = "";
		if (!TextUtils.isEmpty(attrs.getAttributeValue(namespace, name))) {
			if (!TextUtils.isEmpty(getStringResource(contextProvider,
					attrs.getAttributeResourceValue(namespace, name, 0)))) {
				value = getStringResource(contextProvider,
						attrs.getAttributeResourceValue(namespace, name, 0));
			} else {
				value = String.valueOf(attrs.getAttributeValue(namespace, name));
			}
		}
		return value;
	}

	/**
	 * Same two-step read as getStringAttribute, but for ints, with -1 as the "no reference"
	 * default, which getStringResource skips just as it skips 0. Only when that check yields text
	 * is the id read with getIntegerResource. Otherwise the attribute is read as a literal int
	 * with 0 as the fallback, and an absent attribute also gives 0.
	 */
	public static int getIntAttribute(String namespace, AttributeSet attrs,
			String name, ContextProvider contextProvider) {
		int value = 0;
		if (!TextUtils.isEmpty(attrs.getAttributeValue(namespace, name))) {
			if (!TextUtils.isEmpty(getStringResource(contextProvider,
					attrs.getAttributeResourceValue(namespace, name, -1)))) {
				value = getIntegerResource(contextProvider,
						attrs.getAttributeResourceValue(namespace, name, -1));
			} else {
				value = attrs.getAttributeIntValue(namespace, name, 0);
			}
		}
		return value;
	}

	/**
	 * defaultValue is returned for an absent or empty attribute. It is also the fallback of both
	 * attribute reads, including getAttributeResourceValue, whose result is then passed on as a
	 * resource id.
	 */
	public static int getIntAttributeOrDefault(String namespace,
			AttributeSet attrs, String name, ContextProvider contextProvider,
			int defaultValue) {
		int value = defaultValue;
		if (!TextUtils.isEmpty(attrs.getAttributeValue(namespace, name))) {
			if (!TextUtils.isEmpty(getStringResource(contextProvider,
					attrs.getAttributeResourceValue(namespace, name,
							defaultValue)))) {
				value = getIntegerResource(contextProvider,
						attrs.getAttributeResourceValue(namespace, name,
								defaultValue));
			} else {
				value = attrs.getAttributeIntValue(namespace, name, defaultValue);
			}
		}
		return value;
	}

	/**
	 * Unlike the other attribute readers, this first looks up a float resource named by name,
	 * using namespace as the package, and returns it when it is nonzero. A lookup giving 0,
	 * whether because the resource is missing or because it holds exactly 0.0, falls back to the
	 * attribute's literal float, or to defaultValue. So a resource of 0.0 always defers to the
	 * attribute, and attrs is consulted only in that case.
	 */
	public static float getFloatAttribute(String namespace, AttributeSet attrs,
			String name, ContextProvider contextProvider, float defaultValue) {
		float value = 0.0f;
		{
			value = getFloatResource(
					contextProvider,
					contextProvider.getResources().getIdentifier(name, "float",
							namespace));
			if (value != 0) {
				value = getFloatResource(
						contextProvider,
						contextProvider.getResources().getIdentifier(name,
								"float", namespace));
			} else {
				value = attrs.getAttributeFloatValue(namespace, name,
						defaultValue);
			}
		}
		return value;
	}
	
	/**
	 * Builds a selector from resource ids, adding a state only when its id is nonzero.
	 * StateListDrawable uses the first entry whose states match, so the order matters. A view that
	 * is both pressed and focused shows the pressed drawable. The empty default set matches every
	 * state, so it must stay last or it would hide all the others.
	 */
	public static StateListDrawable createStateListDrawable(
			ContextProvider contextProvider, int pressedBackgroundResourceId,
			int defaultBackgroundResourceId, int checkedResourceId,
			int checkableResourceId, int focusedResourceId) {
		StateListDrawable states = new StateListDrawable();
		if (pressedBackgroundResourceId != 0) {
			states.addState(new int[] { android.R.attr.state_pressed },
					contextProvider.getResources().getDrawable(
							pressedBackgroundResourceId));
		}
		if (focusedResourceId != 0) {
			states.addState(new int[] { android.R.attr.state_focused },
					contextProvider.getResources().getDrawable(
							focusedResourceId));
		}
		if (checkedResourceId != 0) {
			states.addState(new int[] { android.R.attr.state_checked },
					contextProvider.getResources().getDrawable(
							checkedResourceId));
		}
		if (checkableResourceId != 0) {
			states.addState(new int[] { android.R.attr.state_checkable },
					contextProvider.getResources().getDrawable(
							checkableResourceId));
		}
		if (defaultBackgroundResourceId != 0) {
			states.addState(new int[] { /* default */},
					contextProvider.getResources().getDrawable(
							defaultBackgroundResourceId));
		}
		return states;
	}

	/**
	 * Name-based counterpart that also supports a selected state. Each non-empty name is resolved
	 * with getDrawableId and dropped when that gives 0, so a misspelt name just leaves its state
	 * out. The order is pressed, focused, checked, checkable, selected, then the default, with the
	 * same first-match rule; for example, a view that is both checked and selected shows the
	 * checked drawable.
	 */
	public static StateListDrawable createStateListDrawableFromNames(
			ContextProvider contextProvider, String pressedBackgroundResourceId,
			String defaultBackgroundResourceId, String checkedResourceId,
			String checkableResourceId, String focusedResourceId,
			String selectedResourceId) {
		StateListDrawable states = new StateListDrawable();
		if (!TextUtils.isEmpty(pressedBackgroundResourceId)) {
			int drawableId = getDrawableId(contextProvider,
					pressedBackgroundResourceId);
			if (drawableId != 0) {
				states.addState(new int[] { android.R.attr.state_pressed },
						contextProvider.getResources().getDrawable(drawableId));
			}
		}
		if (!TextUtils.isEmpty(focusedResourceId)) {
			int drawableId = getDrawableId(contextProvider, focusedResourceId);
			if (drawableId != 0) {
				states.addState(new int[] { android.R.attr.state_focused },
						contextProvider.getResources().getDrawable(drawableId));
			}
		}
		if (!TextUtils.isEmpty(checkedResourceId)) {
			int drawableId = getDrawableId(contextProvider, checkedResourceId);
			if (drawableId != 0) {
				states.addState(new int[] { android.R.attr.state_checked },
						contextProvider.getResources().getDrawable(drawableId));
			}
		}
		if (!TextUtils.isEmpty(checkableResourceId)) {
			int drawableId = getDrawableId(contextProvider, checkableResourceId);
			if (drawableId != 0) {
				states.addState(new int[] { android.R.attr.state_checkable },
						contextProvider.getResources().getDrawable(drawableId));
			}
		}
		if (!TextUtils.isEmpty(selectedResourceId)) {
			int drawableId = getDrawableId(contextProvider, selectedResourceId);
			if (drawableId != 0) {
				states.addState(new int[] { android.R.attr.state_selected },
						contextProvider.getResources().getDrawable(drawableId));
			}
		}
		if (!TextUtils.isEmpty(defaultBackgroundResourceId)) {
			int drawableId = getDrawableId(contextProvider,
					defaultBackgroundResourceId);
			if (drawableId != 0) {
				states.addState(new int[] { /* default */},
						contextProvider.getResources().getDrawable(drawableId));
			}
		}
		return states;
	}
	
	/**
	 * An id of 0 skips the lookup, and any exception also yields 0, so a stored 0 and a failed
	 * read look the same.
	 */
	public static int getIntegerResource(ContextProvider contextProvider,
			int resid) {
		int value = 0;
		if (resid != 0) {
			try {
				value = contextProvider.getResources().getInteger(resid);
			} catch (Resources.NotFoundException nfe) {
				value = 0;
			} catch (Exception e) {
				value = 0;
			}
		}
		return value;
	}

	/**
	 * Reads through a TypedValue with reference resolution on, so a resource pointing at another
	 * resource follows the chain. TypedValue.getFloat reinterprets the value's bits as a float, so
	 * the result is meaningful only for float-typed resources. An id of 0 or any exception gives
	 * 0.0f.
	 */
	public static float getFloatResource(ContextProvider contextProvider,
			int resid) {
		float value = 0.0f;
		if (resid != 0) {
			try {
				TypedValue typedValue = new TypedValue();
				contextProvider.getResources().getValue(resid, typedValue, true);
				value = typedValue.getFloat();
			} catch (Resources.NotFoundException nfe) {
				value = 0.0f;
			} catch (Exception e) {
				value = 0.0f;
			}
		}
		return value;
	}
	
	/**
	 * Both 0 and -1 are skipped because getIntAttribute passes -1 as its "no reference" default,
	 * and getIntAttributeOrDefault may pass either. Any lookup failure gives "".
	 */
	public static String getStringResource(ContextProvider contextProvider, int resid) {
		String value = "";
		try {
			if ((resid != 0) && (resid != -1))
			{
				value = contextProvider.getResources().getString(resid);
			}
		} catch (Resources.NotFoundException nfe) {
			value = "";
		} catch (Exception e) {
			value = "";
		}
		return value;
	}

	/**
	 * No id check is done: an id of 0 or an unknown id throws inside getColor, the failure is
	 * logged, and the result is 0, which as an ARGB int is fully transparent black.
	 */
	public static int getColorValue(ContextProvider contextProvider, int id) {
		int value = 0;
		try {
			value = contextProvider.getResources().getColor(id);
		} catch (Resources.NotFoundException nfe) {
			Logger.error(TAG," getColor resource " + id + " not found (default white color set) "
							+ nfe.getMessage());
			value = 0;
		} catch (Exception e) {
			Logger.error(TAG," getColor resource " + id + " not found (default white color set) "
							+ e.getMessage());
			value = 0;
		}
		return value;
	}

	// Accepts "rgba(r,g,b,a)", a color resource name, a string resource name or a hex value.
	public static int parseColor(ContextProvider contextProvider, String color) {
		// -1 is the result for empty, unmatched or unparsable input. As an ARGB int, -1 is
		// 0xFFFFFFFF, opaque white, so a failure reads as white.
		int value = -1;
		try {
			if (!TextUtils.isEmpty(color)) {
				// Any comma routes the text to the rgba branch, so a comma-bearing text without
				// "rgba(" falls through and returns -1.
				if (color.contains(",")) {
					if (color.contains("rgba(")) {
						String temp = color.replace("rgba(", "");
						if (temp.contains(")")) {
							temp = temp.replace(")", "");
						}
						if (!TextUtils.isEmpty(temp)) {
							String rgba[] = temp.split(",");
							if (rgba != null) {
								// Red, green and blue are 0-255 integers, and alpha is a 0-1
								// fraction scaled to 0-255: "rgba(255,0,0,0.5)" gives alpha
								// (int)127.5 = 127, that is 0x7FFF0000. Integer.parseInt rejects
								// spaces, so "rgba(255, 0, 0, 0.5)" throws NumberFormatException
								// and yields -1. Any count of parts other than four also leaves
								// -1.
								if (rgba.length == 4) {
									value = Color
											.argb((int) (255 * Float.parseFloat(rgba[3])),
													Integer.parseInt(rgba[0]),
													Integer.parseInt(rgba[1]),
													Integer.parseInt(rgba[2]));
								}
							}
						}
					}
				} else {
					// Without a comma, the text is first tried as a color resource name in the app
					// package.
					int colorId = findColorResource(contextProvider, color);
					if (colorId != 0) {
						value = getColorValue(contextProvider, colorId);
					} else {
						// Next the text may name a string resource that holds the hex code.
						// getResolvedString returns the input unchanged when no such string
						// exists, so a raw "FF0000" becomes "#FF0000" and parses to 0xFFFF0000.
						String colorValue = getResolvedString(contextProvider,
								color);
						if (!TextUtils.isEmpty(colorValue)) {
							if (!colorValue.startsWith("#")) {
								colorValue = "#" + colorValue;
							}
							// A "#" is always present here, so only hex forms such as #RRGGBB or
							// #AARRGGBB parse. A plain word such as "red" becomes "#red", throws
							// IllegalArgumentException and ends as -1.
							value = Color.parseColor(colorValue);
						}
					}
				}
			}
		} catch (Resources.NotFoundException nfe) {
			Logger.error(TAG," getColorFromName resource " + color + " not found (default white color set) "
							+ nfe.getMessage());
			value = -1;
		} catch (NumberFormatException nfe) {
			Logger.error(TAG," getColorFromName resource " + color + " not found (default white color set) "
							+ nfe.getMessage());
			value = -1;
		} catch (Exception e) {
			Logger.error(TAG," getColorFromName resource " + color + " not found (default white color set) " + e.getMessage());
			value = -1;
		}
		return value;
	}

	/**
	 * Treats value as a possible string resource name in the app package. It returns that
	 * resource's text when it is non-empty, and otherwise the input itself, so null stays null and
	 * "" stays "".
	 */
	public static String getResolvedString(ContextProvider contextProvider, String value) {
		try {
			if (!TextUtils.isEmpty(value)) {
				int stringId = contextProvider.getResources().getIdentifier(
						value, "string", contextProvider.getPackageName());
				String stringValue = getStringResource(contextProvider,
						stringId);
				if (!TextUtils.isEmpty(stringValue)) {
					value = stringValue;
				}
			}
		} catch (Exception e) {
			Logger.error(TAG, e.getMessage());
		}
		return value;
	}

	public static String getDrawableUri(ContextProvider contextProvider,
			String name) {
		StringBuilder sbForDrawable = new StringBuilder();
		String drawableUri = "";
		try {
			int drawableId = 0;
			sbForDrawable.append("android.resource://");
			sbForDrawable.append(contextProvider.getPackageName());
			sbForDrawable.append("/");
			drawableId = getDrawableId(contextProvider, name);
			sbForDrawable.append(drawableId);
			drawableUri = sbForDrawable.toString();
		} catch (Exception e) {
			Logger.error(TAG, e.getMessage());
		}
		return drawableUri;
	}

	/**
	 * Returns the id of a raw resource by name, or 0 when it is absent; exceptions are logged
	 * rather than dropped.
	 */
	public static int getRawResourceId(ContextProvider contextProvider,
			String resourceName) {
		int resourceId = 0;
		try {
			resourceId = contextProvider.getResources().getIdentifier(
					resourceName, "raw", contextProvider.getPackageName());
		} catch (Exception e) {
			Logger.error(TAG, e.getMessage());
		}
		return resourceId;
	}

	public static int findIdResource(ContextProvider contextProvider, String id) {
		int ret = 0;
		try {
			ret = contextProvider.getResources().getIdentifier(id, "id",
					contextProvider.getPackageName());
		} catch (Resources.NotFoundException nfe) {
			ret = 0;
		} catch (Exception e) {
			ret = 0;
		}
		return ret;
	}

	/**
	 * parseColor uses this to decide whether a text names a color resource; 0 means none.
	 */
	public static int findColorResource(ContextProvider contextProvider,
			String id) {
		int ret = 0;
		try {
			ret = contextProvider.getResources().getIdentifier(id, "color",
					contextProvider.getPackageName());
		} catch (Resources.NotFoundException nfe) {
			ret = 0;
		} catch (Exception e) {
			ret = 0;
		}
		return ret;
	}

	/**
	 * Unlike the helpers around it, this does not catch, so an unknown id throws
	 * Resources.NotFoundException to the caller. A known id returns the bare entry name, without
	 * package or type.
	 */
	public static String getResourceEntryName(ContextProvider contextProvider,
			int id) {
		return contextProvider.getResources().getResourceEntryName(id);
	}

	/**
	 * Shared by createStateListDrawableFromNames and getDrawableUri; 0 means there is no drawable
	 * of that name.
	 */
	public static int getDrawableId(ContextProvider contextProvider,
			String name) {
		int ret = 0;
		try {
			ret = contextProvider.getResources().getIdentifier(name, "drawable",
					contextProvider.getPackageName());
		} catch (Resources.NotFoundException nfe) {
			ret = 0;
		} catch (Exception e) {
			ret = 0;
		}
		return ret;
	}

	/**
	 * Looks up the name exactly as given; unlike getLayoutIdFromBundle, it does not lower-case it.
	 */
	public static int getLayoutId(ContextProvider contextProvider, String name) {
		int ret = 0;
		try {
			ret = contextProvider.getResources().getIdentifier(name, "layout",
					contextProvider.getPackageName());
		} catch (Resources.NotFoundException nfe) {
			ret = 0;
		} catch (Exception e) {
			ret = 0;
		}
		return ret;
	}

	/**
	 * Reads the "layout-name" entry and lower-cases it with the default locale before the lookup,
	 * so "Main_Screen" finds layout main_screen. A missing bundle, a missing key or an unknown
	 * name gives 0.
	 */
	public static int getLayoutIdFromBundle(ContextProvider contextProvider,
			Bundle bundle) {
		int ret = 0;
		try {
			String layoutName = getLayoutName(contextProvider, bundle);
			if (!TextUtils.isEmpty(layoutName)) {
				ret = contextProvider.getResources().getIdentifier(
						layoutName.toLowerCase(), "layout",
						contextProvider.getPackageName());
			}
		} catch (Exception e) {
			Logger.error(TAG, e.getMessage());
			ret = 0;
		}
		return ret;
	}

	/**
	 * Returns "" when bundle is null or lacks "layout-name". A key mapped to null returns null,
	 * which getLayoutIdFromBundle's isEmpty check treats as empty.
	 */
	public static String getLayoutName(ContextProvider contextProvider,
			Bundle bundle) {
		String ret = "";
		if (bundle != null && bundle.containsKey("layout-name")) {
			ret = bundle.getString("layout-name");
		}
		return ret;
	}

	/**
	 * Same lookup as findIdResource, resolving a name to an id resource, or 0.
	 */
	public static int getViewId(ContextProvider contextProvider, String name) {
		int ret = 0;
		try {
			ret = contextProvider.getResources().getIdentifier(name, "id",
					contextProvider.getPackageName());
		} catch (Resources.NotFoundException nfe) {
			ret = 0;
		} catch (Exception e) {
			ret = 0;
		}
		return ret;
	}
}
