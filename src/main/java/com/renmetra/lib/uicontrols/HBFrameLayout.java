/*
 * A FrameLayout container that takes part in the shared control contract without holding any data
 * of its own. At inflation, the two-argument constructor reads the custom attributes through
 * AttributeHandler into an HBControlCommonDetails. It then gives those details to
 * ControlCommonUtils, which handles alpha, font, animations and most property changes afterwards.
 * Gesture action names go into an insertion-ordered map that the two action queries read. The
 * state colour and state image setters push per-state values into the attribute handler and then
 * reapply the drawable state taken from the common details.
 */
package com.renmetra.lib.uicontrols;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.torririo.livepreviw.ContextProvider;
import com.renmetra.fragments.HBBaseActivity;
import com.renmetra.lib.common2.PropertyKey;
import com.renmetra.lib.config.logging.Logger;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class HBFrameLayout extends FrameLayout implements
		ICommonControlWork, IMultiTouchGestureListener {

	public static final int CONTROL_TYPE_ID = 12;
	private static final String LOG = HBFrameLayout.class.getName();
	private Context context;
	private String strPackageName;
	private AttributeHandler clsAttributeHandler;
	private HBControlCommonDetails clsCommonHbControlDetails;
	private ControlCommonUtils controlCommonUtils;
	private HBBaseActivity baseActivity;
	private LinkedHashMap<String, String> gestureActions;
	private ContextProvider updateContext;
	private IListItemControlCallback listIListItemControlCallback;

	public HBFrameLayout(Context context) {
		super(context);
		this.context = context;
		// Custom attributes are read from the res-auto namespace, so they must be declared under
		// the app's own attribute prefix.
		strPackageName = "http://schemas.android.com/apk/res-auto";
		gestureActions = new LinkedHashMap<String, String>();
	}

	@TargetApi(16)
	public HBFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		try {
			this.context = context;
			// The context must implement ContextProvider. If it does not, the cast throws, the
			// catch below logs it, and the handler, details and utils stay null.
			this.updateContext = (ContextProvider) this.context;
			strPackageName = "http://schemas.android.com/apk/res-auto";
			gestureActions = new LinkedHashMap<String, String>();
			clsAttributeHandler = new AttributeHandler(this.context, attrs,
					strPackageName);

			String idString = "";
			// Views without an id report a negative value, so an entry name is looked up only for
			// positive ids; otherwise the id text passed on is the empty string.
			if (getId() > 0) {
				idString = updateContext.getResources().getResourceEntryName(
						getId());
			}

			clsCommonHbControlDetails = clsAttributeHandler
					.getControlCommonDetail(getId(), idString, CONTROL_TYPE_ID);

			// ControlCommonUtils is built from the details created just above, so alpha and font
			// can only be applied after this line.
			controlCommonUtils = new ControlCommonUtils(this.context, this,
					CONTROL_TYPE_ID, clsCommonHbControlDetails);
			controlCommonUtils.setAlpha(this.clsCommonHbControlDetails
					.getHbAlpha());
			controlCommonUtils.changeObjectProperty(PropertyKey.FONT,
					this.clsCommonHbControlDetails.getFontTypePath());
		} catch (Exception e) {
			Logger.error(LOG, e.getMessage());
		}
	}

	@Override
	public void addAnimation(String repeat, String delay, String duration, String script, String type, String resourceid) {
		controlCommonUtils.addAnimation(repeat, delay, duration, script, type, resourceid);
	}

	@Override
	public void changeObjectProperty(PropertyKey key, String propertyName, String value, ArrayList<Object> arguments)  {
		try {
			// The branch is chosen from propertyName upper-cased, not from key; for example,
			// "reload_view" selects RELOAD_VIEW. A name that is no enum constant makes valueOf
			// throw IllegalArgumentException, and a null name throws NullPointerException; both
			// land in the catch. The default branch forwards the original key, not the parsed
			// name.
			switch (PropertyKey.valueOf(propertyName.toUpperCase())) {
			case RELOAD_VIEW:
				controlCommonUtils.reloadView(getBaseActivity(), this, arguments);
				break;
			case HBDATA:
				getCommonHbControlDetails().setHbData(value);
				break;
			default:
				controlCommonUtils.changeObjectProperty(key, value);
			}

		} catch (Exception e) {
			// An IllegalArgumentException is logged once with the method tag and then again by the
			// general log call below.
			if (e instanceof IllegalArgumentException) {
				Logger.error(LOG + " changeObjectProperty ", e.getMessage());
			}
			Logger.error(LOG, e.getMessage());
		}
	}

	@Override
	public HBBaseActivity getBaseActivity() {
		return this.baseActivity;
	}

	@Override
	public HBControlCommonDetails getCommonHbControlDetails() {
		return this.clsCommonHbControlDetails;
	}

	@Override
	public Object getControlObject() {
		return this;
	}

	/**
	 * The container carries no value, so both data getters return an empty string and getMapData
	 * returns null.
	 */
	@Override
	public String getData() {
		return "";
	}

	@Override
	public Object getDataFromControl() {
		return "";
	}

	@Override
	public IListItemControlCallback getListItemControlListner() {
		return this.listIListItemControlCallback;
	}

	@Override
	public LinkedHashMap<String, Object> getMapData() {
		return null;
	}

	@Override
	public boolean isActionExists() {
		return this.gestureActions != null && !gestureActions.isEmpty();
	}

	@Override
	public boolean isParticularActionExists(String key) {
		// True only for a non-empty key that setAction stored earlier.
		return key != null && !TextUtils.isEmpty(key)
				&& this.gestureActions != null
				&& !this.gestureActions.isEmpty()
				&& this.gestureActions.containsKey(key);
	}

	@Override
	public void removeAnimation(String script, String repeat, String duration, String type, String resourceid) {
		controlCommonUtils.removeAnimation(script, repeat, duration, type, resourceid);
	}

	@Override
	public void setAction(String value) {
		if (value != null && !TextUtils.isEmpty(value)) {
			// Key and value are the same string, so repeating an action name keeps a single entry
			// in its first position.
			this.gestureActions.put(value, value);
		}
	}

	@Override
	public void setBaseActivity(HBBaseActivity activity) {
			this.baseActivity = activity;
	}

	public void setCommonHbControlDetails(
			HBControlCommonDetails clsCommonHbControlDetails) {
		this.clsCommonHbControlDetails = clsCommonHbControlDetails;
	}

	@Override
	public void setData(String value, ControlDetails details) {}

	@Override
    public void setId(int id) {
		super.setId(id);
		// Details are created here only when the constructor did not build them, for example after
		// the one-argument constructor. An existing object is never replaced.
		if (this.clsCommonHbControlDetails == null) {
			String idString = "";
			// An id of -1 passes this test, but it has no resource entry, so the NotFoundException
			// is caught and the id text stays empty.
			if (getId() != 0) {
				try {
					idString = this.context.getResources().getResourceEntryName(
							getId());
				} catch (Resources.NotFoundException e) {
					idString = "";
				}
			}
			this.clsCommonHbControlDetails = new HBControlCommonDetails();
			this.clsCommonHbControlDetails.setControlID(id);
			this.clsCommonHbControlDetails.setControlIDText(idString);
			this.clsCommonHbControlDetails.setControlType(CONTROL_TYPE_ID);
		}
	}

	@Override
	public void setListItemControlListner(
			IListItemControlCallback controlCallback) {
		this.listIListItemControlCallback = controlCallback;
	}

	@Override
	public void setMapData(LinkedHashMap<String, Object> values) {
	}

	@Override
	public void setStateColors(String normalState, String selectedState, String checkedState, String unCheckedState, String pressedState) {
		// Colours go in the second argument with an empty image path; setStateImages uses the
		// reverse layout.
		clsAttributeHandler.setCheckedStateImage("", checkedState);
		clsAttributeHandler.setNormalStateImage("", normalState);
		clsAttributeHandler.setSelectedState("", selectedState);
		clsAttributeHandler.setUnCheckedStateImage("", unCheckedState);
		clsAttributeHandler.setPressedStateImage("", pressedState);
		controlCommonUtils
				.setDrawableState(clsCommonHbControlDetails.getDrawableState(context));
	}

	@Override
	public void setStateImages(String normalStateImage, String selectedStateImage, String checkedStateImage, String unCheckedStateImage, String pressedStateImage) {
		clsAttributeHandler.setCheckedStateImage(checkedStateImage, "");
		clsAttributeHandler.setNormalStateImage(normalStateImage, "");
		clsAttributeHandler.setSelectedState(selectedStateImage, "");
		clsAttributeHandler.setUnCheckedStateImage(unCheckedStateImage, "");
		clsAttributeHandler.setPressedStateImage(pressedStateImage, "");
		controlCommonUtils
				.setDrawableState(clsCommonHbControlDetails.getDrawableState(context));
	}
}
