/*
 * A toggle button that re-sorts the data of a list control on the current screen whenever its
 * checked state changes. The list is the control whose id matches the hbParentId attribute:
 * setClsControlDetails finds it among the top screen's control widgets, and setControlDataHandler
 * supplies the handler that pushes the sorted list back, so both must be called before a toggle
 * has any effect. On each toggle, checklistner reads the list's data through
 * getListMainResponseData, sorts it with ListSearcher by the field named in hbData using the
 * checked state as the direction flag, and passes the result to setDataToControl.
 */
package com.renmetra.lib.uicontrols;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.CompoundButton;
import android.widget.ToggleButton;

import com.torririo.livepreviw.ContextProvider;
import com.renmetra.fragments.HBBaseActivity;
import com.renmetra.lib.common2.ListSearcher;
import com.renmetra.lib.common2.PropertyKey;
import com.renmetra.lib.config.controldatahandler.ControlDataHandler;
import com.renmetra.lib.config.logging.Logger;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class HBSortButton extends ToggleButton implements ICommonControlWork {
	public static final int CONTROL_TYPE_ID = 32;
	private ControlWidget clsParentControlWidget;
	private ControlDataHandler clsControlDataHandler;
	private static final String HB_PARENT_ID_KEY = "hbParentId";
	private ControlDetails clsControlDetails;
	private HBBaseActivity baseActivity;
	static final String LOG = HBSortButton.class.getName();
	private Context context;
	private String strPackageName;
	private AttributeHandler clsAttributeHandler;
	/**
	 * Last data read from the parent list; it is kept between calls and returned as is when the
	 * parent cannot supply new data.
	 */
	private ArrayList<Object> listMainResponseData;
	private ContextProvider updateContext;
	private HBListView hbListview;
	private HBHorizontalListView hbHorizontalListView;
	private HBExpandableListView hbExplandableList;
	ListSearcher clsSearchSortUtils;
	/**
	 * Control id of the list to sort, read from the hbParentId attribute.
	 */
	private String hbParentId;
	private ControlCommonUtils controlCommonUtils;
	HBControlCommonDetails clsCommonHbControlDetails;

	private IListItemControlCallback listIListItemControlCallback;
	/**
	 * Runs on every checked change, whether from a tap or from setChecked; any failure is logged
	 * and the list is left unsorted.
	 */
	private OnCheckedChangeListener checklistner = new OnCheckedChangeListener() {
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			try {
				setDataToControl(clsSearchSortUtils.sortByField(
						getListMainResponseData(),
						clsCommonHbControlDetails.getHbData(), isChecked));

			} catch (Exception e) {
				Logger.error(LOG + " onCheckedChanged ", e.getMessage());
			}
		}
	};

	/**
	 * The parent's type id decides which list class it is cast to. A section-indexable list reads
	 * its data from getHBBaseadapter, any other list reads it from getAdapterHBBase, and an
	 * expandable list gives its list collection data.
	 */
	public ArrayList<Object> getListMainResponseData() {
		try {
			// With no parent linked yet, or a type id other than 22, 40 or 10, nothing is read and
			// the stored list is returned; it is null until a first read succeeds.
			if (clsParentControlWidget != null) {
				switch (clsParentControlWidget.getIntControlTypeId()) {

				case 22:

					hbListview = (HBListView) clsParentControlWidget
							.getControlAsObject();
					if (hbListview != null) {
						if (hbListview.isSectionIndexable()) {
							if (hbListview.getHBBaseadapter() != null) {
								setListMainResponseData(hbListview
										.getHBBaseadapter()
										.getDataList());
							}
						} else {
							if (hbListview.getAdapterHBBase() != null) {
								setListMainResponseData(hbListview
										.getAdapterHBBase()
										.getDataList());
							}
						}
					}
					break;
				case 40:
					hbHorizontalListView = (HBHorizontalListView) clsParentControlWidget
							.getControlAsObject();
					if (hbHorizontalListView != null) {
						if (hbHorizontalListView.isSectionIndexable()) {
							if (hbHorizontalListView.getHBBaseadapter() != null) {
								setListMainResponseData(hbHorizontalListView
										.getHBBaseadapter()
										.getDataList());
							}
						} else {
							if (hbHorizontalListView.getAdapterHBBase() != null) {
								setListMainResponseData(hbHorizontalListView
										.getAdapterHBBase()
										.getDataList());
							}
						}
					}

					break;
				case 10:
					hbExplandableList = (HBExpandableListView) clsParentControlWidget
							.getControlAsObject();
					if (hbExplandableList != null) {
						setListMainResponseData(hbExplandableList
								.getListCollectionData());
					}
					break;

				}
			}
		} catch (Exception e) {
			Logger.error(LOG + " getListMainResponseData ", e.getMessage());
		}
		return listMainResponseData;
	}

	public void setListMainResponseData(
			ArrayList<Object> listMainResponseData) {
		this.listMainResponseData = listMainResponseData;
	}

	public HBSortButton(Context context) {
		super(context);
		this.context = context;
		strPackageName = "http://schemas.android.com/apk/res-auto";
		try {
			// A button made in code this way gets no attribute handler, common details, searcher
			// or checked listener, so toggling it sorts nothing.
			updateContext = (ContextProvider) context;
		} catch (Exception e) {
			Logger.error(LOG + " HBSortButton ", e.getMessage());
		}
	}

	public HBSortButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		try {
			strPackageName = "http://schemas.android.com/apk/res-auto";
			updateContext = (ContextProvider) context;

			clsAttributeHandler = new AttributeHandler(context, attrs,
					strPackageName);
			// If any call in this block throws, every step after it, including attaching the
			// checked listener, is skipped and only the error is logged.
			setCommonHbControlDetails(clsAttributeHandler
					.getControlCommonDetail(getId(), updateContext
							.getResources().getResourceEntryName(getId()),
							CONTROL_TYPE_ID));

			// The id is only stored here; setClsControlDetails resolves the parent widget later,
			// once the screen's control widgets exist.
			setHbParentId(attrs.getAttributeValue(strPackageName,
					HB_PARENT_ID_KEY));

			setOnCheckedChangeListener(checklistner);

			clsSearchSortUtils = new ListSearcher();
			controlCommonUtils = new ControlCommonUtils(this.context, this,
					CONTROL_TYPE_ID, clsCommonHbControlDetails);
			controlCommonUtils.setAlpha(clsCommonHbControlDetails.getHbAlpha());
		} catch (Exception e) {
			Logger.error(LOG + " HBSortButton ", e.getMessage());
		}
	}

	@Override
	public void addAnimation(String animationDrawableSwipeLeft,
			String animationDrawableSwipeRight,
			String animationDrawableSwipeUp,
			String animationDrawableSwipeDown, String animationDrawableButton,
			String animationDrawableButtonSelected) {
	}

	@Override
	public void changeObjectProperty(PropertyKey key, String value,
			String tempValue, ArrayList<Object> listValue) {
		try {
			switch (key) {
			case HBDATA:
				// HBDATA replaces the field name that later toggles sort by; any other key goes to
				// ControlCommonUtils.
				getCommonHbControlDetails().setHbData(tempValue);
				break;
			default:
				controlCommonUtils.changeObjectProperty(key, tempValue);
				break;
			}
		} catch (Exception e) {
			Logger.error(LOG + " changeObjectProperty ", e.getMessage());
		}
	}

	@Override
	public HBBaseActivity getBaseActivity() {
		return baseActivity;
	}

	public ControlWidget getClsParentControlWidget() {
		return clsParentControlWidget;
	}

	@Override
	public HBControlCommonDetails getCommonHbControlDetails() {
		return clsCommonHbControlDetails;
	}

	public ControlDataHandler getControlDataHandler() {
		return clsControlDataHandler;
	}

	@Override
	public Object getControlObject() {
		return this;
	}

	@Override
	public String getData() {
		// The button carries no value of its own, so it contributes an empty string here and null
		// map data.
		return "";
	}

	@Override
	public Object getDataFromControl() {
		return "";
	}

	public String getHbParentId() {
		return hbParentId;
	}

	@Override
	public IListItemControlCallback getListItemControlListner() {
		return listIListItemControlCallback;
	}

	@Override
	public LinkedHashMap<String, Object> getMapData() {
		return null;
	}

	@Override
	public void removeAnimation(String animationDrawableSwipeLeft,
			String animationDrawableSwipeRight,
			String animationDrawableSwipeUp,
			String animationDrawableSwipeDown, String animationDrawableButton) {

	}

	@Override
	public void setBaseActivity(HBBaseActivity baseActivity) {
		this.baseActivity = baseActivity;
	}

	public void setClsControlDetails(ControlDetails clsControlDetails,
			HBBaseActivity activity) {

		try {
			// A null activity makes the call below throw; the error is caught and logged and the
			// parent stays unlinked.
			Map<String, ControlWidget> map = null;
			if (activity.getTopScreen() != null)
				map = activity.getTopScreen().getControlWidgets();

			this.clsControlDetails = clsControlDetails;

			// link to the list control named by hbParentId
			if (this.clsControlDetails != null
					&& !TextUtils.isEmpty(getHbParentId()) && map != null
					&& map.containsKey(getHbParentId())) {
				// If any of these conditions fails, an earlier parent link stays in place.
				setParentControlWidget(map.get(getHbParentId()));

			}
		} catch (Exception e) {
			Logger.error(LOG, e.getMessage());
		}
	}

	public void setCommonHbControlDetails(
			HBControlCommonDetails clsCommonHbControlDetails) {
		this.clsCommonHbControlDetails = clsCommonHbControlDetails;
	}

	public void setControlDataHandler(ControlDataHandler clsControlDataHandler) {
		this.clsControlDataHandler = clsControlDataHandler;
	}

	@Override
	public void setData(String data, ControlDetails controlDetails) {

	}

	/**
	 * Does nothing until both the parent widget and the data handler are set; then it hands the
	 * list to the handler together with the parent widget.
	 */
	public void setDataToControl(ArrayList<Object> listData) {
		if (getClsParentControlWidget() != null
				&& clsControlDataHandler != null) {

			clsControlDataHandler.setControlList(getClsParentControlWidget(),
					listData, false);
		}
	}

	public void setHbParentId(String hbParentId) {
		this.hbParentId = hbParentId;
	}

	@Override
	public void setListItemControlListner(
			IListItemControlCallback listIListItemControlCallback) {
		this.listIListItemControlCallback = listIListItemControlCallback;
	}

	@Override
	public void setMapData(LinkedHashMap<String, Object> mapData) {

	}

	public void setParentControlWidget(ControlWidget clsParentControlWidget) {
		this.clsParentControlWidget = clsParentControlWidget;
	}

	@Override
	public void setStateColors(String idNormalText, String idSelectedText,
			String hbBackgroundColorNormal,
			String hbBackgroundColorSelected, String hbDividerColor) {

	}

	@Override
	public void setStateImages(String idNormalBackground,
			String idSelectedState, String idCheckedState,
			String idUnCheckedState, String idHbPressedStateImage) {
	}
}
