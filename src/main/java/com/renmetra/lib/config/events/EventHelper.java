/*
 * Turns the configured events of the top screen's controls into action runs. The constructor or
 * attachActivity takes the host activity, which must be an HBBaseActivity, and keeps the top
 * screen's ControlDetails and ControlConfig as they are at that moment. The event handler, data
 * handler and parameters handler are looked up again through getBaseActivity().getTopScreen() on
 * every call. The binding methods attach a listener object for each kind of control and pass this
 * helper into each one. The on... callbacks mostly end in callActionInit, which first merges the
 * selected row or map marker into the first entry of the list data and then hands the event's
 * "cases" to the ActionHandler's runActions.
 */
package com.renmetra.lib.config.events;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.teldavo.database.ResultBean;
import com.google.android.gms.maps.model.Marker;
import com.renmetra.fragments.HBBaseActivity;
import com.renmetra.fragments.ScreenFragment;
import com.renmetra.lib.baseapp.BaseApplication;
import com.renmetra.lib.config.action.ActionHandler;
import com.renmetra.lib.config.controldatahandler.ControlDataHandler;
import com.renmetra.lib.config.logging.Logger;
import com.renmetra.lib.config.parameters.ParametersHandler;
import com.renmetra.lib.contacts.ContactsCallback;
import com.renmetra.lib.contacts.ContactsHelper;
import com.renmetra.lib.contacts.PhoneContact;
import com.renmetra.lib.common2.ActionType;
import com.renmetra.lib.common2.ControlConfig;
import com.renmetra.lib.common2.EventType;
import com.renmetra.lib.common2.MediaUtils;
import com.renmetra.lib.common2.PlayerState;
import com.renmetra.lib.uicontrols.CITCustomDatePicker;
import com.renmetra.lib.uicontrols.CITExpandableListView;
import com.renmetra.lib.uicontrols.CITGridView;
import com.renmetra.lib.uicontrols.CITListView;
import com.renmetra.lib.uicontrols.CITSearchBar;
import com.renmetra.lib.uicontrols.ControlDetails;
import com.renmetra.lib.uicontrols.ControlWidget;
import com.renmetra.lib.uicontrols.HBBarcodeScanner;
import com.renmetra.lib.uicontrols.HBButton;
import com.renmetra.lib.uicontrols.HBCameraView;
import com.renmetra.lib.uicontrols.HBCustomPickerView;
import com.renmetra.lib.uicontrols.HBCustomRadioGroup;
import com.renmetra.lib.uicontrols.HBEditText;
import com.renmetra.lib.uicontrols.HBExpandableListView;
import com.renmetra.lib.uicontrols.HBGrid;
import com.renmetra.lib.uicontrols.HBHorizontalListView;
import com.renmetra.lib.uicontrols.HBImagePicker;
import com.renmetra.lib.uicontrols.HBListView;
import com.renmetra.lib.uicontrols.HBMapView;
import com.renmetra.lib.uicontrols.HBMultipleSelectionPicker;
import com.renmetra.lib.uicontrols.HBPhotoGallery;
import com.renmetra.lib.uicontrols.HBRadioButton;
import com.renmetra.lib.uicontrols.HBRatingBar;
import com.renmetra.lib.uicontrols.HBSearchBar;
import com.renmetra.lib.uicontrols.HBSeekbar;
import com.renmetra.lib.uicontrols.HBToggleButton;
import com.renmetra.lib.uicontrols.HBViewPager;
import com.renmetra.lib.uicontrols.ICITSearchBarTextClearListener;
import com.renmetra.lib.uicontrols.ICommonControlWork;
import com.renmetra.lib.uicontrols.IListCollectionControlWork;
import com.renmetra.lib.uicontrols.ILoadMoreCommonHandler;
import com.renmetra.lib.uicontrols.IMultiTouchGestureListener;
import com.renmetra.lib.uicontrols.IPullRefreshCommonHandler;
import com.renmetra.lib.uicontrols.SectionWrapperView;
import com.renmetra.lib.uicontrols.UiControlRetrival;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;

/*
 * This class extends the EventHandler and handles the configured control events.
 */
class EventHelper extends EventHandler implements ContactsCallback,CITSearchBar.ICITSearchBarListener,HBSearchBar.ISearchClickListner,ICITSearchBarTextClearListener{

	/**
	 * Prefix for every Logger.error tag written by this class, followed by a short marker naming
	 * the failing step.
	 */
	private static final String TAG = EventHelper.class.getName();
	/**
	 * The same object as hostActivity, cast to HBBaseActivity by setBaseActivity; every top screen
	 * lookup in this class goes through it.
	 */
	HBBaseActivity baseActivity;
	private Activity hostActivity;
	/**
	 * Taken from the top screen when the helper is created or attached, and changed later only by
	 * attachActivity or setControlConfig. Event lookups by widget id read this copy, so they see
	 * the screen that was on top at that moment.
	 */
	private ControlConfig controlConfig;
	/**
	 * Cached ControlDetails of the top screen at attach time. getActionHandler and
	 * getControlDetails read this copy, while getEventHandler, getControlDataHandler and
	 * getParametersHandler ask the current top screen each time, so the two sources can differ
	 * after the top screen changes.
	 */
	private ControlDetails controlDetails;
	
	/**
	 * Receives the delayed message posted by handleDoubleClick, whose obj is a two-item list
	 * holding the event map first and the widget second.
	 */
	private Handler handler = new MessageHandler(this);
	
	public EventHelper(Activity hostActivity) {
		
		// If the activity is not an HBBaseActivity, or it has no top screen yet, the cast or
		// lookup throws. The error is only logged, so the config and details fields stay null
		// until attachActivity runs successfully.
		try {
			
			this.hostActivity = hostActivity;
			setBaseActivity((HBBaseActivity)this.hostActivity);
			controlDetails = getBaseActivity().getTopScreen().getControlDetails();
			controlConfig = getBaseActivity().getTopScreen().getControlConfig();
	
		} catch (Exception e) {
			Logger.error(TAG + " EventHelper_C ", e.getMessage());
		}
	
	}
	
	@SuppressWarnings("rawtypes")
	private ArrayList<Object> buildResponseList(ResultBean result)
	{
		// Wraps a ResultBean in the response shape the action code reads: a one-item list whose
		// map holds "settings" (with "success" and "message") and "data". For example, a bean with
		// data [row1, row2] becomes [{settings: {success: status, message: msg}, data: [row1,
		// row2]}]. setList uses it to publish filtered search results.
		ArrayList<Object> localArrayList = new ArrayList<Object>();
		  LinkedHashMap response = new LinkedHashMap();
		  LinkedHashMap settings = new LinkedHashMap();
		  settings.put("success", result.getStatus());
		  settings.put("message", result.getMessage());
		  response.put("settings", settings);
		  response.put("data", result.getData());
		  localArrayList.add(response);
		  return localArrayList;
	}
	
	/**
	 * 
	 * This function merges the given map into the first entry of the list, creating the list when it is empty.
	 * 
	 * @param mainList
	 * @param subMap
	 * @return
	 */
	@SuppressWarnings("rawtypes")
	private ArrayList<Object> mergeIntoFirstEntry(ArrayList<Object> mainList, LinkedHashMap<String, Object> subMap)
	{
		  // myMap stays null when the list is null or empty, or when its first entry is null. In
		  // each of those cases subMap itself ends up as the first entry.
		  LinkedHashMap<String, Object> myMap = null;
		  if ((mainList != null) && (mainList.size() > 0))
		    myMap = (LinkedHashMap)mainList.get(0);
		  else {
		    // The null placeholder makes index 0 exist. Without it, the set call below would throw
		    // IndexOutOfBoundsException on an empty list.
		    mainList = new ArrayList();
		    mainList.add(null);
		  }
		  if (myMap != null) {
		    if (subMap != null) {
		      // Copies every key of subMap into the list's first map, and a shared key overwrites
		      // the old value. For example, a first entry {a:1, c:5} merged with {a:2, b:3}
		      // becomes {a:2, c:5, b:3}. Because the first map is changed in place, any caller
		      // still holding the original list sees the new keys.
		      Iterator iterator = subMap.keySet().iterator();
		      while (iterator.hasNext())
		      {
		        Object subKey = iterator.next();
		        myMap.put((String) subKey, subMap.get(subKey));
		      }
		    }
		    // Points subMap at the merged map so the set below writes back that same object rather
		    // than the bare subMap.
		    subMap = myMap;
		  }
		  int index = 0;
		  mainList.set(index, subMap);
		  return mainList;
	}
	
	
	/**
	 * This Function, is used to dispatch event to Get details and Called Events.
	 * 
	 * @param target
	 * @param listData
	 * @param eventType
	 */
	void dispatchWidgetEvent(ControlWidget target,
			ArrayList<Object> listData, EventType eventType)
	{
		// Finds the widget's events by its id and takes the entry keyed by the upper-cased event
		// type name, for example "CLICK" for EventType.CLICK. Only a non-empty entry leads to
		// callActionInit, and it is called with no view, so the list-row lookups there are
		// skipped. Any exception is logged with the event type.
		try {
			if (target != null) {
				if (!TextUtils.isEmpty(target.getStrIdText())) {
					LinkedHashMap<String, Object> eventsData = controlConfig.getEvents(target.getStrIdText());
					// Starts empty so that a missing key, or a widget with no events, falls
					// through the isEmpty check without running anything.
					LinkedHashMap clickEvents = new LinkedHashMap();
					if ((eventsData != null) && (eventsData.containsKey(eventType.name().toUpperCase()))) {
						clickEvents = (LinkedHashMap)eventsData.get(eventType.name().toUpperCase());
					}
					if ((clickEvents != null) && (!clickEvents.isEmpty())) {
						callActionInit(clickEvents, target, null, listData, eventType);
					}
				}
			}
		} catch (Exception e) {
			Logger.error(TAG + " # " + eventType, e.getMessage());
		}
	}
	
	/**
	 * This Function is used to handle ListItemSelect to store ListValue them in collection.
	 * 
	 * @param listControl
	 * @param position
	 * @param clickedView
	 * @param localWidget
	 * @param localLinkedHashMap
	 * @param localArrayList
	 */
	final void handleListItemSelect(Object listControl, int position,
			View clickedView, ControlWidget localWidget,
			LinkedHashMap<String,Object> localLinkedHashMap,
			ArrayList<Object> localArrayList) {
		try {
			// A sectioned list hands over a SectionWrapperView; the real row is its item, and that
			// item is what the row lookups below must use.
			View localView = clickedView;

			if (SectionWrapperView.class.isInstance(clickedView)) {
				localView = ((SectionWrapperView) clickedView).item;
			}

			// Only collection controls are handled. Any other listControl skips all of this work,
			// including the click dispatch.
			if (IListCollectionControlWork.class.isInstance(listControl)) {
				IListCollectionControlWork localHBBaseAdapter = (IListCollectionControlWork) listControl;
				ICommonControlWork localHBBaseWork = null;

				// When the listener passes no view, the adapter's row view at this position is
				// used instead.
				if (localView == null) {
					localView = localHBBaseAdapter.getChildAtForSelectedRow(position);
				}

				// The row's data is set on the control before the click is dispatched, so actions
				// that read the control's map data see the selected row.
				if (ICommonControlWork.class.isInstance(listControl)) {
					localHBBaseWork = (ICommonControlWork) listControl;
					localHBBaseWork.setMapData((LinkedHashMap<String,Object>) localHBBaseAdapter.getItem(position));
				}

				// Registers the row's child controls on the top screen, so actions can address
				// them by id during the dispatch.
				if (localView != null) {
					retrieveControlDetails(localView);
				}

				// The click goes to the screen's ControlEventHandler, not straight to
				// callActionInit, with the listener's original map and list data.
				getEventHandler().dispatchClickEvent(localWidget, localLinkedHashMap,localView, localArrayList);

				// Selection marking runs only after the click dispatch, and only when the list has
				// a selection type configured.
				if (localHBBaseAdapter.getListSelectionType() != null){
					if (!TextUtils.isEmpty(localHBBaseAdapter.getListSelectionViewKey())) {
						localHBBaseAdapter.getListSelectionViewKey();

						// With a selection view key, the row is marked by the value its data holds
						// under the multi-selection key. For example, with key "id" and row {id:
						// 7}, setSelectViewByKey("7") is called. The control's current data is
						// then stored under the multiple-selection session key with the "0"
						// argument.
						LinkedHashMap<String, Object> getMapData = (LinkedHashMap<String, Object>) localHBBaseAdapter.getItem(position);
						String multiSelectionKey = localHBBaseAdapter.getMultiSelectionKeysJSON();
						if ((getMapData != null) && getMapData.containsKey(multiSelectionKey)) {
							localHBBaseAdapter.setSelectViewByKey(String.valueOf(getMapData.get(multiSelectionKey)));
						}

						if ((localHBBaseWork != null) && 
							(!TextUtils.isEmpty(localHBBaseAdapter.getHbMultipleSelectionSessionKey()))) {
							getParametersHandler().storeParameter(localHBBaseAdapter.getHbMultipleSelectionSessionKey(), localHBBaseWork.getData(), "0");
						}
						
					} else {
						// Without a selection view key, the row is marked by its position instead
						// of by a data value.
						localHBBaseAdapter.setSelectView(position);
					}
				}
			}
		} catch (Exception e) {
			// Failures are only printed. A half-done selection is not rolled back, and the caller
			// is not told.
			e.printStackTrace();
	}
  }
	
	/**
	 *  This function used for toggle checked state of object. 
	 *  
	 * @param targetId
	 */
	@SuppressWarnings("rawtypes")
	private void toggleCheckedState(String targetId)
	{
		// Looks up the target widget by id among the top screen's widgets. The widget must be
		// registered there, since its control is read without a null check.
		Class<CompoundButton> localClass = CompoundButton.class;
		ControlWidget widget = getBaseActivity().getTopScreen().getControlWidgets().get(targetId);
		CompoundButton localCompoundButton = null;
		HBButton localHBButton=null;
		// For a CompoundButton the checked state is flipped. For a widget whose type id is 2, the
		// HBButton data is switched instead: "1" (in any case) becomes "0", and any other value,
		// "0" included, becomes "1". The new data is set with the cached controlDetails.
		if (localClass.isInstance(widget.getControlAsObject())){
			localCompoundButton = (CompoundButton) widget.getControlAsObject();
			
			if (localCompoundButton != null)
				localCompoundButton.setChecked(!localCompoundButton.isChecked());
			
		} else if (widget.getIntControlTypeId() == 2) {
			localHBButton = (HBButton) widget.getControlAsObject();
			if(localHBButton != null){
				
				localHBButton.setData(localHBButton.getData().equalsIgnoreCase("1") ? "0" : "1",controlDetails);
			}
		}
	}

	/**
	 * Returns true when the click event of the widget contains a web service call action.
	 * 
	 * @param target
	 * @return
	 */
	private boolean hasWsCallAction(ControlWidget target) {
		// Starts empty so that a widget with no id or no click event reaches the "cases" check
		// with nothing in it and returns false.
		LinkedHashMap<String, Object> linkedHashMap = new LinkedHashMap<String, Object>();
		try {
			if (target != null && !TextUtils.isEmpty(target.getStrIdText())) {
				LinkedHashMap<String, Object> allEvents = controlConfig.getEvents(target.getStrIdText());

				if (allEvents != null) {
					// The click entry is looked up under the lower-case key "click" first and
					// under "CLICK" only when that is missing.
					if (allEvents.containsKey(EventType.CLICK.name().toLowerCase()))
						linkedHashMap = (LinkedHashMap<String, Object>) allEvents.get(EventType.CLICK.name().toLowerCase());
					else {
						if (allEvents.containsKey(EventType.CLICK.name().toUpperCase()))
							linkedHashMap = (LinkedHashMap<String, Object>) allEvents.get(EventType.CLICK.name().toUpperCase());
					}
				}
			}
			// Walks cases, then each case's "actions", and returns true at the first action whose
			// "action_type" names ActionType.WSCALL. An "action_type" that is not an ActionType
			// name makes valueOf throw; the catch prints it and the method returns false without
			// looking at the remaining actions.
			if (linkedHashMap != null && linkedHashMap.containsKey("cases")) {
				ArrayList<LinkedHashMap<String, Object>> arrayList = (ArrayList<LinkedHashMap<String, Object>>) linkedHashMap.get("cases");
				for (LinkedHashMap<String, Object> arrayListLinkedHashMap : arrayList) {
					if (arrayListLinkedHashMap != null && arrayListLinkedHashMap.containsKey("actions")) {
						ArrayList<LinkedHashMap<String, Object>> arrayActionLinkedHashMap = (ArrayList<LinkedHashMap<String, Object>>) arrayListLinkedHashMap.get("actions");
						if (arrayActionLinkedHashMap !=null) {
							for (LinkedHashMap<String, Object> actionLinkedHashMap : arrayActionLinkedHashMap) {
								if (actionLinkedHashMap != null && actionLinkedHashMap.containsKey("action_type")) {
									if (ActionType.valueOf(String.valueOf(actionLinkedHashMap.get("action_type"))) == ActionType.WSCALL) {
										return true;
									}
								}
							}
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * This Function sets the marker window click listener to the map view.
	 * 
	 * @param localWidget
	 * @param localLinkedHashMap
	 * @param localArrayList
	 */
	public void bindMarkerInfoClick(ControlWidget localWidget,LinkedHashMap<String,Object> localLinkedHashMap, ArrayList<Object> localArrayList)
	{
		// The control is cast to HBMapView. The adapter receives this helper, the event map, the
		// widget, the map view and the list data, which lets a marker info window click run the
		// configured actions.
		if (localWidget.getControlAsObject() != null) {
			HBMapView localHBMapView = (HBMapView) (View) localWidget
					.getControlAsObject();
			if (localHBMapView != null)
				localHBMapView
						.setOnMarkerWindowClickListner(new WindowClickAdapter(
								this, localLinkedHashMap, localWidget,
								localHBMapView, localArrayList));
		}
	}
	
	/**
	 * This Function is used to bind the group view click event for expandable listview
	 * 
	 * @param localWidget
	 * @param localLinkedHashMap
	 * @param localArrayList
	 */
	public void bindGroupClick(ControlWidget localWidget,LinkedHashMap<String, Object> localLinkedHashMap, ArrayList<Object> localArrayList)
	{
		// Only a widget with type id 10 gets the group listener, and its control is cast to
		// HBExpandableListView. Any other type is left without one.
		if (localWidget.getControlAsObject() != null) {
			if (localWidget.getIntControlTypeId() == 10) {
				HBExpandableListView localHBExpandableListView = (HBExpandableListView) localWidget.getControlAsObject();
				localHBExpandableListView
						.setOnGroupClickListener(new ExpandableGroupClickListener(
								this, localHBExpandableListView, localWidget,
								localLinkedHashMap, localArrayList));
			}
		}
	}
	
	/**
	 * This function is used for initializing the defined action in case event of perticular Picker
	 * 
	 * @param targetWidget
	 * @param localLinkedHashMap
	 * @param localArrayList
	 */
	@Override
	public void handleClick(ControlWidget targetWidget,LinkedHashMap<String,Object> localLinkedHashMap, 
			ArrayList<Object> localArrayList)
	{
		// Runs the picker's map as PICKER_DONE and passes the widget's own view. callActionInit
		// needs that view to find the containing list row when the picker sits inside a list.
		callActionInit(localLinkedHashMap, targetWidget, (View) targetWidget.getControlAsObject(), 
				localArrayList, EventType.PICKER_DONE);
	}
	
	/**
	 * This Function  set Child listener and item click listener on different types of Controls.
	 * 
	 * @param localWidget
	 * @param localLinkedHashMap
	 * @param localArrayList
	 */
	public void bindChildAndItemClicks(ControlWidget localWidget,
			LinkedHashMap<String, Object> localLinkedHashMap,
			ArrayList<Object> localArrayList) {
		// Chooses the listener class by the control's type id and casts the control to the
		// matching view class. None of these listeners receives localArrayList, and an unknown id
		// binds nothing.
		if (localWidget.getControlAsObject() != null) {
			switch (localWidget.getIntControlTypeId()) {
			case 10:
				HBExpandableListView localHBExpandableListView = (HBExpandableListView) localWidget
						.getControlAsObject();
				localHBExpandableListView
						.setOnChildClickListener(new HBExpandableChildClickListener(
								this, localHBExpandableListView, localWidget,
								localLinkedHashMap));
				break;
			case 11122:
				CITListView localCITListView = (CITListView) localWidget
						.getControlAsObject();
				localCITListView
						.setOnItemClickListener(new ListItemClickListener(
								this, localWidget, localLinkedHashMap,
								localCITListView));
				break;
			case 22:
				HBListView localHBListView = (HBListView) localWidget
						.getControlAsObject();
				localHBListView
						.setOnItemClickListener(new HBListItemClickListener(
								this, localWidget, localLinkedHashMap,
								localHBListView));
				break;
			case 13111:
				CITGridView localCITGridView = (CITGridView) localWidget
						.getControlAsObject();
				localCITGridView
						.setOnItemClickListener(new GridItemClickListener(this,
								localWidget, localLinkedHashMap,localCITGridView));
				break;
			case 37:
				HBViewPager localHBViewPager = (HBViewPager) localWidget
						.getControlAsObject();
				localHBViewPager.setPageItemClick(new PagerItemClickListener(
						this, localHBViewPager, localWidget, localLinkedHashMap));
				break;
			case 40:
				HBHorizontalListView localHBHzonalListView = (HBHorizontalListView) localWidget
						.getControlAsObject();
				localHBHzonalListView
						.setOnItemClickListener(new HorizontalItemClickListener(
								this, localWidget, localLinkedHashMap,
								localHBHzonalListView));
				break;
			case 10111:
				CITExpandableListView localCITExpandableListView = (CITExpandableListView) localWidget
						.getControlAsObject();
				// This control wraps an inner expandable list view, so the child listener is set
				// on that inner view and only when both objects exist.
				if ((localCITExpandableListView != null)
						&& (localCITExpandableListView
								.getExpandableListView() != null)) {
					localCITExpandableListView.getExpandableListView()
							.setOnChildClickListener(
									new ExpandableChildClickListener(this,
											localCITExpandableListView,
											localWidget, localLinkedHashMap));
				}
				break;
			case 24:
				// The type id 24 branch casts the control to HBPhotoGallery and binds no listener.
				HBPhotoGallery localHBPhotoGallery = (HBPhotoGallery) localWidget
						.getControlAsObject();
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * This Function is used to Take Action on Paypal Success.
	 * 
	 * @param localWidget
	 * @param localLinkedHashMap
	 * @param localArrayList
	 */
	public void onPaypalSuccess(ControlWidget localWidget, LinkedHashMap<String, Object> localLinkedHashMap, ArrayList<Object> localArrayList)
	{
		// Runs the given map's cases as PAYPAL_SUCCESS with no view, so the list-row merge in
		// callActionInit does not apply.
		callActionInit(localLinkedHashMap, 
				localWidget, null, localArrayList, EventType.PAYPAL_SUCCESS);
	}

	/**
	 * This function is used to Take Action on PayPal Fail.
	 * 
	 * @param localWidget
	 * @param localLinkedHashMap
	 * @param localArrayList
	 */
	public void onPaypalFail(ControlWidget localWidget, LinkedHashMap<String, Object> localLinkedHashMap, ArrayList<Object> localArrayList)
	{
		// Same path as onPaypalSuccess, but the event type is PAYPAL_FAIL.
		callActionInit(localLinkedHashMap, localWidget, null, localArrayList, EventType.PAYPAL_FAIL);
	}
	
	/**
	 * This function is used for handling the action LinkedHashMap on alert button click
	 * 
	 * @param targetWidget
	 * @param linkedHashMap
	 * @param listData
	 */
	public void onAlertButtonClicked(ControlWidget targetWidget,LinkedHashMap<String,Object> linkedHashMap, ArrayList<Object> listData)
	{
		try {
			// The map passed in holds several events. Only its entry under the exact enum name
			// ALERT_BUTTON_CLICKED is run; the key is not case-converted.
			if ((linkedHashMap != null)&& 
				(linkedHashMap.containsKey(EventType.ALERT_BUTTON_CLICKED.name()))) {
					callActionInit((LinkedHashMap<String, Object>) linkedHashMap.get(EventType.ALERT_BUTTON_CLICKED.name()), 
							targetWidget, null, listData,EventType.ALERT_BUTTON_CLICKED);
			}
		} catch (Exception localException) {
			localException.printStackTrace();
		}
	}

	/**
	 * This Function is used to get ActionList to handle Begin Editing Event of View
	 * 
	 * @param localWidget
	 * @param localLinkedHashMap
	 * @param localArrayList
	 */
	public void onBeginEditing(ControlWidget localWidget,LinkedHashMap<String,Object> localLinkedHashMap, ArrayList<Object> localArrayList)
	{
		// The map passed in is not used. The BEGIN_EDITING entry is read from the control config
		// by widget id under the upper-case event name, and it runs only when it is non-empty.
		try {
			if (localWidget != null) {
				if (!TextUtils.isEmpty(localWidget.getStrIdText())) {
					LinkedHashMap<String, Object> dataMap = controlConfig
							.getEvents(localWidget.getStrIdText());
					LinkedHashMap<String, Object> eventMap = new LinkedHashMap<String, Object>();
					if ((dataMap != null)
							&& (dataMap
									.containsKey(EventType.BEGIN_EDITING
											.name().toUpperCase()))) {
						eventMap = (LinkedHashMap<String, Object>) dataMap
								.get(EventType.BEGIN_EDITING.name()
										.toUpperCase());
					}
					if ((eventMap != null) && (!eventMap.isEmpty())) {
						callActionInit(eventMap, localWidget, null, localArrayList,EventType.BEGIN_EDITING);
					}
				}
			}
		} catch (Exception localException) {
			Logger.error(TAG + " #onBeginEditing ", localException.getMessage());
		}
				
	}

	/**
	 * This Function is used to get ActionList to handle On End Editing Event of View
	 * 
	 * @param localWidget
	 * @param localLinkedHashMap
	 * @param localArrayList
	 */
	public void onEndEditing(ControlWidget localWidget,LinkedHashMap<String,Object> localLinkedHashMap, ArrayList<Object> localArrayList)
	{
		// Same lookup as onBeginEditing but for END_EDITING. There is no try block here, so an
		// exception from the config lookup or a bad cast reaches the caller.
		if (localWidget != null) {
			if (!TextUtils.isEmpty(localWidget.getStrIdText())) {
				LinkedHashMap<String, Object> linkedHashObject = controlConfig.getEvents(localWidget.getStrIdText());
				LinkedHashMap<String, Object> linkedHashMap = new LinkedHashMap<String, Object>();
				if ((linkedHashObject != null)
						&& (linkedHashObject
								.containsKey(EventType.END_EDITING.name()
										.toUpperCase()))) {
					linkedHashMap = (LinkedHashMap<String, Object>) linkedHashObject
							.get(EventType.END_EDITING.name().toUpperCase());
				}
				if (linkedHashMap != null && !linkedHashMap.isEmpty()) {
					callActionInit(linkedHashMap, localWidget, null, localArrayList,EventType.END_EDITING);
				}
			}
		}
		
	}
	
	/**
	 * This Function is used to Sets Search editor ActionListener for the perticular CITSearchbar.
	 * 
	 * @param localWidget
	 * @param localLinkedHashMap
	 * @param localArrayList
	 */
	public void bindSearchEditorAction(ControlWidget localWidget, LinkedHashMap<String, Object> localLinkedHashMap, ArrayList<Object> localArrayList)
	{
		// Only a widget with type id 44 is handled. Its control is cast to CITSearchBar, and the
		// editor action listener goes on the search bar's inner EditText, not on the bar itself.
		if (localWidget.getIntControlTypeId() == 44) {
			CITSearchBar localCITSearchBar = (CITSearchBar) localWidget.getControlAsObject();
			if (localCITSearchBar != null) {
				EditText localEditText = localCITSearchBar.getSearchEdittext();
				if (localEditText != null)
					localEditText.setOnEditorActionListener(new ControlEditorActionListener(this, localWidget, localLinkedHashMap, localArrayList));
			}
		}
	}

	/**
	 * This fuction is used to initialize the action when search button is click. 
	 * 
	 * @param targetWidget
	 * @param linkedHashMap
	 * @param listData
	 */
	public void onSearchClicked(ControlWidget targetWidget,LinkedHashMap<String,Object> linkedHashMap, ArrayList<Object> listData)
	{
		// Runs the SEARCH_CLICKED entry read from the config under the upper-case name, not the
		// map passed in. The list data passed through is the search bar's data.
		try {
			if (targetWidget != null) {
				if (!TextUtils.isEmpty(targetWidget.getStrIdText())) {
					LinkedHashMap<String, Object> dataMap = controlConfig
							.getEvents(targetWidget.getStrIdText());
					LinkedHashMap<String, Object> eventMap = new LinkedHashMap<String, Object>();
					if ((dataMap != null)
							&& (dataMap
									.containsKey(EventType.SEARCH_CLICKED
											.name().toUpperCase()))) {
						eventMap = (LinkedHashMap<String, Object>) dataMap
								.get(EventType.SEARCH_CLICKED.name()
										.toUpperCase());
					}
					if ((eventMap != null) && (!eventMap.isEmpty())) {
						callActionInit(eventMap, targetWidget, null, listData,EventType.SEARCH_CLICKED);
					}
				}
			}
		} catch (Exception localException) {
			Logger.error(TAG + " #onCitSearchClicked ", localException.getMessage());
		}
	}

	/**
	 * This Function binds a touch listener for multi touch gestures on the control view.
	 * 
	 * @param localWidget
	 * @param localLinkedHashMap
	 * @param localArrayList
	 */
	@Override
	void handleMarker(ControlWidget localWidget,LinkedHashMap<String,Object> localLinkedHashMap, ArrayList<Object> localArrayList)
	{
		// The control must be both a View and an IMultiTouchGestureListener, because it is cast to
		// both. The touch listener also receives the cached baseActivity.
		if (localWidget != null) {
			View localView = (View) localWidget.getControlAsObject();
			if (localView != null) {
				IMultiTouchGestureListener localIMultiTouchGestureListener = (IMultiTouchGestureListener) localWidget.getControlAsObject();
				localView.setOnTouchListener(new ControlGestureListener(this, baseActivity, localIMultiTouchGestureListener, localWidget, localArrayList));
			}
		}
	}

	/**
	 * Read from the current top screen on each call, so it follows screen changes even when the
	 * cached controlDetails does not.
	 */
	public ControlEventHandler getEventHandler() {
		return this.getBaseActivity().getTopScreen().getControlDetails()
				.getEventHandler();
	}
	
	
	/**
	 * 
	 *  This function retrieves the control details of the given view and stores its controls on the top screen. 
	 * @param view
	 * @return
	 */
	protected ControlDetails retrieveControlDetails(View view) {
		ControlDetails localControlDetails = null;
		// The result is null when the view is null, when it holds no controls, or when reading
		// fails. The screen's widgets are updated only for a non-empty control map.
		if (view != null)
			try {
				// Reads the view's child controls again on every call. The result is not cached,
				// so repeated clicks on the same row repeat the work.
				ControlDetails retrievedDetails = new UiControlRetrival(baseActivity)
						.getControlDetails(view, true);
				if ((retrievedDetails != null)
						&& (retrievedDetails.getMapControl() != null)
						&& (!retrievedDetails.getMapControl().isEmpty())) {
					// Merging makes the row's child controls reachable by id among the top
					// screen's widgets. Lookups such as toggleCheckedState and the listViewId
					// lookup in callActionInit go through those widgets.
					baseActivity.getTopScreen().mergeControlWidgets(
							retrievedDetails.getMapControl());
					localControlDetails = retrievedDetails;
				}
			} catch (Exception localException) {
				Logger.error(TAG + " updateCollectionListChildControls ",
						localException.getMessage());
			}
		return localControlDetails;
	}

	

	/**
	 * This Function is used to Get result Of BarcodeScanner.
	 * 
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	protected void onBarcodeResult(int requestCode, int resultCode, Intent data) {
		// Stays null unless the event handler's response map has a "BarCodeTextId" entry.
		LinkedHashMap<String, Object> resultMap = null;
		try {
			// Only a successful result for request code 204 is handled; any other result is
			// ignored without a log.
			if ((resultCode == Activity.RESULT_OK)
					&& (requestCode == 204)) {
				if (data != null) {
					// Defaults to the empty string, so a result with no SCAN_RESULT extra still
					// stores and runs actions with "".
					String SCAN_RESULT = "";
					if (data.hasExtra("SCAN_RESULT_FORMAT"))
						data.getStringExtra("SCAN_RESULT_FORMAT");

					if (data.hasExtra("SCAN_RESULT"))
						SCAN_RESULT = data.getStringExtra("SCAN_RESULT");

					// The event handler's response map supplies the parameter map under
					// "BarCodeTextId", and storeValues writes the scanned text through it.
					LinkedHashMap<String, Object> paramMap = this
							.getEventHandler().getResponseMap();
					if (paramMap != null) {
						if (paramMap.containsKey("BarCodeTextId")) {
							resultMap = (LinkedHashMap<String, Object>) paramMap
									.get("BarCodeTextId");
							this.getParametersHandler().storeValues(
									SCAN_RESULT, resultMap, null);
						}
						if (paramMap.containsKey("BarCodeImageId")) {
						}
					}

					// When the target widget's control is an HBBarcodeScanner, the scanned text is
					// written into both its image id control and its text id control, each one
					// only if that id is set.
					if (HBBarcodeScanner.class.isInstance(this
							.getEventHandler().getTargetWidget()
							.getControlAsObject())) {
						HBBarcodeScanner scanner = (HBBarcodeScanner) this
								.getEventHandler().getTargetWidget()
								.getControlAsObject();
						if (!TextUtils.isEmpty(scanner.getBarcodeImageId())) {
							this.getControlDetails()
									.getControlDataHandler()
									.storeValue(scanner.getBarcodeImageId(),
											SCAN_RESULT);
						}

						if (!TextUtils.isEmpty(scanner.getBarcodeTextId())) {
							this.getControlDetails()
									.getControlDataHandler()
									.storeValue(scanner.getBarcodeTextId(),
											SCAN_RESULT);
						}
					}

					// The BARCODE_SUCCESS cases run after the values are stored, so they see the
					// scanned text. They run with null list data and are skipped when no cases are
					// configured.
					final ArrayList<LinkedHashMap<String, Object>> actionList = this
							.getControlConfig().getCases(
									this.getEventHandler().getTargetWidget()
											.getStrIdText(),
									EventType.BARCODE_SUCCESS.name());
					if (actionList != null)
						this.getActionHandler().runActions(
								this.getEventHandler().getTargetWidget(),
								actionList, null, EventType.BARCODE_SUCCESS);
				}
			}

		} catch (Exception e) {
			Logger.error(TAG + " onBarcodeSuccessCallback ", e.getMessage());
		}
	}

	/**
	 * Loads the controls of the page at the given position with the page data.
	 * 
	 * @param position
	 * @param viewPager
	 */
	public void onPageChanged(int position, HBViewPager viewPager) {
		try {

			// Uses the focused page view when there is one; otherwise the page frame is found by
			// its tag. For example, position 2 looks for the tag "pager_frame2".
			View localView = viewPager.getFocusedChild();

			if (localView == null) {
				localView = viewPager.findViewWithTag("pager_frame" + position);
			}

			if (localView != null) {

				// Registers the page's controls on the top screen and returns them. When the page
				// holds no controls the result is null and the loop below is skipped.
				ControlDetails controlDetails = retrieveControlDetails(localView);

				// The page data at this position becomes the pager's map data and the single entry
				// of the list data that the page's controls receive.
				LinkedHashMap<String, Object> localLinkedHashMap = (LinkedHashMap<String, Object>) viewPager.getBaseAdapter().getItems().get(position);
				viewPager.setMapData(localLinkedHashMap);
				
				ArrayList<Object> arrayList = new ArrayList<Object>();
				arrayList.add(viewPager.getMapData());
				
				if (controlDetails != null
						&& controlDetails.getMapControl() != null) {
					// Each named control on the page is put into LOAD_STATE before its events are
					// handled. onLoad in this class runs LOAD actions only when the widget or the
					// fragment is in LOAD_STATE, so this mark lets a page control load again each
					// time its page is shown.
					for (String n : controlDetails.getMapControl().keySet()) {
						if (!TextUtils.isEmpty(n)) {
							final ControlWidget target = controlDetails
									.getMapControl().get(n);
							
							if (target != null) {
								target.setLoadState(PlayerState.LOAD_STATE);
								getEventHandler().handleControlEvents(
										target,
										getEventHandler().getEventConfig()
												.getEvents(target.getStrIdText()),
										arrayList);

							}
						}
					}

				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * This Function is used to Attach HBActivity to activity.
	 *  
	 * @param activity
	 */
	protected void attachActivity(Activity activity) {
		try {

			// Repeats the constructor's setup, so a helper can be moved to a new activity and pick
			// up that activity's top screen config and details. Failures are only logged.
			hostActivity = activity;
			setBaseActivity((HBBaseActivity) hostActivity);
			controlDetails = getBaseActivity().getTopScreen()
					.getControlDetails();
			controlConfig = getBaseActivity().getTopScreen().getControlConfig();

		} catch (Exception e) {
			Logger.error(TAG + " EventHelper_C ", e.getMessage());
		}
	}

	/**
	 * This Function is used to Set Base Activity.
	 * 
	 * @param baseActivity2
	 */
	public void setBaseActivity(HBBaseActivity baseActivity2) {
		// Sets only the HBBaseActivity reference; hostActivity and the cached config and details
		// are not changed here.
		this.baseActivity = baseActivity2;
	}

	/**
	 * Replaces only the cached config used for event lookups by widget id. controlDetails stays as
	 * it is.
	 */
	protected void setControlConfig(ControlConfig controlConfig) {
		this.controlConfig = controlConfig;
	}

	/**
	 * This Function is used to Bind MarkerClickListner to map.
	 *  
	 * @param targetWidget
	 * @param localLinkedHashMap
	 * @param localArrayList
	 */
	public void bindMapMarkerClick(ControlWidget targetWidget, LinkedHashMap<String, Object> localLinkedHashMap, ArrayList<Object> localArrayList) {
		// Same pattern as bindMarkerInfoClick, but the adapter is set as the map's marker click
		// listener instead of its info window listener.
		if (targetWidget.getControlAsObject() != null) {
			HBMapView localHBMapView = (HBMapView) (View) targetWidget
					.getControlAsObject();
			if (localHBMapView != null)
				localHBMapView
						.setOnMapMarkerClickListner(new MapMarkerClickAdapter(
								this, localLinkedHashMap, targetWidget,
								localHBMapView, localArrayList));
		}
	}
	
	/**
	 * This Function updates toggle and radio button data, runs the click actions and opens pickers.
	 * 
	 * @param targetWidget
	 * @param linkedHashMap
	 * @param view
	 * @param listData
	 */
	protected void onControlClicked(ControlWidget targetWidget,LinkedHashMap<String, Object> linkedHashMap, View view, ArrayList<Object> listData) {
		try {
			// The toggle value is changed before the click actions run, so the actions read the
			// new value. Empty or "0" becomes "1" and anything else becomes "0"; for example "1"
			// becomes "0" and "" becomes "1".
			if (HBButton.class.isInstance(view)) {
				HBButton toggleBtn = (HBButton) view;
				if (toggleBtn != null && toggleBtn.isToggleButton()) {
					toggleBtn.setData(!TextUtils.isEmpty(toggleBtn.getData())
							&& !"0".equalsIgnoreCase(toggleBtn.getData()) ? "0"
							: "1", controlDetails);
				}
			} else if (HBRadioButton.class.isInstance(view)) {
				// A radio button's data is set to its own title, so actions read the chosen
				// option's title as its value.
				HBRadioButton localHBRadioButton = (HBRadioButton) view;
				localHBRadioButton.setData(
						localHBRadioButton.getHbRadioButtonTitle(), controlDetails);
			}

			// Click actions run before any picker opens, so a picker shown below already has
			// whatever those actions set.
			callActionInit(linkedHashMap,
					targetWidget, view, listData, EventType.CLICK);

			if (CITCustomDatePicker.class.isInstance(view)) {
				((CITCustomDatePicker) view).setDateTimePicker();
			} else if (HBImagePicker.class.isInstance(view)) {
				((HBImagePicker) view).showPickerOnClick();
			} else if (HBCustomPickerView.class.isInstance(view)) {
				HBCustomPickerView localHBCustomPickerView = (HBCustomPickerView) view;

				// When the picker's click event holds a web service call (set by handleLongPress
				// through hasWsCallAction), the spinner is not opened here.
				if (!localHBCustomPickerView.isWsCallOnClick()) {
					localHBCustomPickerView.showSpinner();
				}
			}

			// The keyboard is hidden last, after actions and pickers, whenever a top screen
			// exists.
			if (getBaseActivity().getTopScreen() != null) {
				getBaseActivity().getTopScreen().hideKeyboard();
			}
		} catch (Exception e) {
			Logger.error(TAG + "#onControlClicked ", e.getMessage());
		}
	}

	/**
	 * This function is used to Handle ActionList for OnEditing method of the View.
	 * 
	 * @param localWidget
	 * @param localLinkedHashMap
	 * @param localArrayList
	 */
	public void onEditing(ControlWidget localWidget,LinkedHashMap<String,Object> localLinkedHashMap, ArrayList<Object> localArrayList)
	{
		// Runs the EDITING entry from the config under the upper-case name. The map passed in is
		// not used, and there is no try block, so errors reach the caller.
		if (localWidget != null) {
			if (!TextUtils.isEmpty(localWidget.getStrIdText())) {
				LinkedHashMap<String, Object> linkedHashMap = controlConfig
						.getEvents(localWidget.getStrIdText());
				LinkedHashMap<String, Object> eventMap = new LinkedHashMap<String, Object>();
				if ((linkedHashMap != null)
						&& (linkedHashMap
								.containsKey(EventType.EDITING.name()
										.toUpperCase()))) {
					eventMap = (LinkedHashMap<String, Object>) linkedHashMap
							.get(EventType.EDITING.name().toUpperCase());
				}

				if ((eventMap != null)
						&& (!eventMap.isEmpty())) {
					callActionInit(eventMap,localWidget, null, localArrayList,EventType.EDITING);
				}
			}
		}
	}
	
	/**
	 * This function runs the cases of the given map as a data source response.
	 * 
	 * @param localWidget
	 * @param localLinkedHashMap
	 * @param localArrayList
	 * @param eventType
	 */
	@Override
	void dispatchEvent(ControlWidget localWidget,
			LinkedHashMap<String, Object> localLinkedHashMap,
			ArrayList<Object> localArrayList, EventType eventType) {
		// A null map is replaced by an empty one, so the get("cases") lookup below yields null
		// instead of throwing. The eventType argument is not passed on: the cases always run as
		// DATA_SOURCE_RESPONSE.
		if (localLinkedHashMap == null) {
			localLinkedHashMap = new LinkedHashMap<String, Object>();
		}
		getActionHandler().runActions(localWidget,
				(ArrayList<LinkedHashMap<String, Object>>) localLinkedHashMap
						.get("cases"), localArrayList,
				EventType.DATA_SOURCE_RESPONSE);
	}

	/**
	 * This function handles and stores the the server reponse which is the result of data source call. This method forward the reponse to 
	 * event handler class to make a decision what to process.
	 * 
	 * @param listResponse
	 * @param targetWidget
	 * @param dataSourceId
	 * @param event
	 */
	@SuppressWarnings("unchecked")
	public void onDataSourceResponse(ArrayList<Object> listResponse,ControlWidget targetWidget, String dataSourceId, EventType event)
	{
		try {
			// The data source's own config entry. Its "events" key is read at the end for the
			// DATASOURCE_LOADED entry.
			LinkedHashMap<String, Object> linkedHashMap = this.controlConfig.getControl(dataSourceId);
			
			// Response parameters are stored before anything else, so page data updates and
			// actions below can read them.
			ArrayList<LinkedHashMap<String, Object>> cases = this.controlConfig.getResponseParameters(dataSourceId);
			getParametersHandler().updateParameters(listResponse, cases);

			// A widget built only for this response, with the id "##datasource##" followed by the
			// data source id and the target widget's layout name. It is used only as the widget
			// passed to the DATASOURCE_LOADED handling below.
			ControlWidget dataSourceWidget = new ControlWidget(9898, 0,
					"##datasource##" + dataSourceId,
					targetWidget.getStrLayoutName(), linkedHashMap, "", "");
			dataSourceWidget.setDataSourceId(dataSourceId);
			
			// The target keeps the first data source id it was given; later ones are only added to
			// its key set.
			if(TextUtils.isEmpty(targetWidget.getDataSourceId()))
				targetWidget.setDataSourceId(dataSourceId);
			
			targetWidget.addDataSourceKey(dataSourceId);
			
			if (baseActivity.getTopScreen() != null) {
				LinkedHashMap<String, Object> mapHolderLinkedHashMap = baseActivity
						.getTopScreen().getPageData();
				if (mapHolderLinkedHashMap == null)
					mapHolderLinkedHashMap = new LinkedHashMap<String, Object>();

				// Page data is updated only for a non-empty response aimed at a widget that is not
				// a collection list, and only when the first unwrapped entry is a LinkedHashMap.
				if (listResponse != null && !listResponse.isEmpty()
						&& !targetWidget.isCollectionListControl()
						&& LinkedHashMap.class.isInstance(MediaUtils.unwrapFirstMap(listResponse))) {
					LinkedHashMap<String, Object> currentPageLinkedHashMap = new LinkedHashMap<String, Object>();

					LinkedHashMap<String, Object> resuls = (LinkedHashMap<String, Object>) MediaUtils.unwrapFirstMap(listResponse);
					if (resuls.containsKey("##CURRENT_PAGE_DICT##")) {
						currentPageLinkedHashMap = (LinkedHashMap<String, Object>) resuls.get("##CURRENT_PAGE_DICT##");
					}
					// When the response has more than one entry and the current page map holds a
					// settings map, each settings key is removed from the current page map. For
					// example, settings {success, message} with page {success, message, title}
					// leaves {title}. The settings key itself stays unless it is listed inside the
					// settings map.
					if (listResponse.size() != 1 && currentPageLinkedHashMap != null && currentPageLinkedHashMap.containsKey("###$@@settings@@$###")) {
						LinkedHashMap<String, Object> settingLinkedHashMap = (LinkedHashMap<String, Object>) currentPageLinkedHashMap.get("###$@@settings@@$###");
						if (settingLinkedHashMap != null
								&& !settingLinkedHashMap.isEmpty()) {
							Iterator settingsKey = settingLinkedHashMap.keySet()
									.iterator();
							while (settingsKey.hasNext()) {
								String localStrinSettingsKey = (String) settingsKey.next();
								if (currentPageLinkedHashMap.containsKey(localStrinSettingsKey))
									currentPageLinkedHashMap.remove(localStrinSettingsKey);
							}
						}
					}

					// The current page map is merged over the existing page data, so new keys win,
					// and the result is set as the screen's data.
					mapHolderLinkedHashMap.putAll(currentPageLinkedHashMap);
					baseActivity.getTopScreen().setScreenData(mapHolderLinkedHashMap);
				}
			}

			if (getEventHandler() != null) {
				boolean isSearchBar = false;
				// A SEARCH_CLICKED response from a search bar with a parent collection control
				// that is on the top screen goes straight into that collection's list. The normal
				// dispatch is then skipped.
				if (event != null
						&& event == EventType.SEARCH_CLICKED
						&& targetWidget.getControlAsObject() != null) {

					final CITSearchBar citSearchBar = (CITSearchBar) targetWidget
							.getControlAsObject();
					
					if (citSearchBar != null
							&& !TextUtils.isEmpty(citSearchBar.getHbParentId())) {
						if (getBaseActivity().getTopScreen() != null
								&& getBaseActivity().getTopScreen()
										.getControlWidgets() != null
								&& getBaseActivity().getTopScreen()
										.getControlWidgets()
										.containsKey(citSearchBar.getHbParentId())) {
							final ControlWidget collectionWidget = getBaseActivity()
									.getTopScreen()
									.getControlWidgets()
									.get(citSearchBar.getHbParentId());
							if (collectionWidget != null
									&& collectionWidget.getControlAsObject() != null
									&& IListCollectionControlWork.class.isInstance(collectionWidget.getControlAsObject())) {
								getControlDataHandler().setControlList(
										collectionWidget, listResponse, false);
								isSearchBar = true;
							}
						}
					}
				}

				if (!isSearchBar) {
					ArrayList<Object> listData = new ArrayList<Object>();
					// A shallow copy goes to dispatchEvent, so the dispatch can change its own
					// list while listResponse is still used below for DATASOURCE_LOADED.
					listData = (ArrayList<Object>) listResponse.clone();
					getEventHandler().dispatchEvent(targetWidget,
							linkedHashMap, listData, event);
				}

				// The DATASOURCE_LOADED entry is read from the data source's own events, under the
				// exact enum name, and is handed to the event handler with the synthetic data
				// source widget.
				if (linkedHashMap != null && linkedHashMap.containsKey("events")) {
					LinkedHashMap<String, Object> eventLinkedHashMap = new LinkedHashMap<String, Object>();
					if (LinkedHashMap.class.isInstance(linkedHashMap.get("events")))
						eventLinkedHashMap = (LinkedHashMap<String, Object>) linkedHashMap.get("events");
					if (eventLinkedHashMap != null
							&& eventLinkedHashMap.containsKey(EventType.DATASOURCE_LOADED	.name())) {
						getEventHandler().handleBarcode(dataSourceWidget,
								(LinkedHashMap<String, Object>) eventLinkedHashMap.get(EventType.DATASOURCE_LOADED.name()), listResponse);
					}
				}
			}

		} catch (Exception e) {
			Logger.error(TAG + " onDataSourceResponse ", e.getMessage());
		}
	}
	
	/**
	 * This callback is called when the contacts are loaded from the device; it dispatches the contacts loaded
	 * event configured for the target widget.
	 * 
	 * @param listData
	 * @param targetWidget
	 * @param screenName
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void onContactsLoaded(final ArrayList<Object> listData,
			final ControlWidget targetWidget, LinkedHashMap<String, Object> screenName) {
		// Without a target widget the callback does nothing.
		if (targetWidget != null) {
			try {
				final LinkedHashMap<String, Object> linkedHashMap = controlConfig.getEvents(targetWidget.getStrIdText());
				// A copy, as in onDataSourceResponse: runActions empties the list it is given, and
				// the PHONE_CONTACTS_LOADED actions below still need the contacts.
				getEventHandler().dispatchEvent(targetWidget, linkedHashMap, (ArrayList<Object>) listData.clone(), EventType.PHONE_CONTACTS_LOADED);
				// When the widget's events name PHONE_CONTACTS_LOADED in either case, the entry
				// read under the upper-case name goes to onSelectionEvent with the original
				// contacts list. Otherwise the events map is dispatched a second time with that
				// list.
				if (linkedHashMap != null) {
					if (linkedHashMap.containsKey(EventType.PHONE_CONTACTS_LOADED.toString().toLowerCase()) 
							|| linkedHashMap.containsKey(EventType.PHONE_CONTACTS_LOADED.toString().toUpperCase())) {
						final LinkedHashMap<String, Object> eventsLinkedHashMap = 
								(LinkedHashMap<String, Object>) linkedHashMap.get(EventType.PHONE_CONTACTS_LOADED.name().toUpperCase());
						getEventHandler().onSelectionEvent(targetWidget, eventsLinkedHashMap, listData);
					} else {
						getEventHandler().dispatchEvent(targetWidget,
								linkedHashMap, listData, EventType.PHONE_CONTACTS_LOADED);
					}
				}

			} catch (Exception e) {
				Logger.error(TAG + " onContactsLoadCallBack ", e.getMessage());
			}
		}
	}
	
	/**
	 * This function is used to setListResponseData to evnt helper and call the callActionInit method to initiate actionList defined under 
	 * the event.
	 * 
	 * @param listResponse
	 * @param searchHistoryResponse
	 * @param targetWidget
	 * @param targetId
	 * @param event
	 */
	public void onEventWithList(ArrayList<Object> listResponse,LinkedHashMap<String,Object> searchHistoryResponse, ControlWidget targetWidget, 
			String targetId, EventType event) {
		// Nothing happens without an event map. Otherwise the list is first stored as the event
		// handler's list response data and then passed with the map to callActionInit.
		if (searchHistoryResponse != null) {
			if (this.getEventHandler() != null)
				this.getEventHandler().setListResponseData(listResponse);
			callActionInit(searchHistoryResponse, targetWidget, null,
					listResponse, event);
		}
	}
	
	/**
	 *  This Function handle the different perticular events and handle actionList definetion in according to different controls 
	 *  such as HBMapView, HBListView, HBViewPager etc.
	 *  
	 * @param localLinkedHashMap
	 * @param localWidget
	 * @param localView
	 * @param localArrayList
	 * @param eventType
	 */
	@SuppressWarnings("unchecked")
	void callActionInit(LinkedHashMap<String, Object> localLinkedHashMap,
			ControlWidget localWidget, View localView,
			ArrayList<Object> localArrayList, EventType eventType) {
		try {
			LinkedHashMap markerRow = null;

			// A widget with type id 23 has its control treated as an HBMapView, and the selected
			// marker's row is merged into the list data first.
			if ((localWidget != null)
					&& (localWidget.getIntControlTypeId() == 23)) {
				HBMapView localHBMapView = (HBMapView) localWidget.getControlAsObject();
				if (localHBMapView != null) {
					int markerPosition = -1;
					Marker localMarker = localHBMapView.getSelectedMarker();
					// The row index comes from the map's own marker lookup. For example, a marker
					// at index 3 with at least four rows of map list data takes row 3, and -1
					// means the marker is not found.
					markerPosition = localHBMapView.getPositionFromMarker(localMarker);
					if ((localHBMapView.getMapListData() != null)
							&& (markerPosition > -1)){
						markerRow = (LinkedHashMap) localHBMapView.getMapListData().get(markerPosition);
					}
					// When no row is found, a row is built from the marker itself: description,
					// latitude, longitude, position and title. Null snippet and title become "".
					// For example, a marker not found in the list gives marker_position "-1". With
					// no selected marker the row is empty.
					if (markerRow == null) {
						markerRow = new LinkedHashMap();
						if (localMarker != null) {
							markerRow.put(
									"marker_description",
									localMarker.getSnippet() == null ? ""
											: localMarker.getSnippet());

							markerRow.put(
									"marker_latitude",
									String.valueOf(localMarker.getPosition().latitude));

							markerRow.put(
									"marker_longitude",
									String.valueOf(localMarker.getPosition().longitude));

							markerRow.put("marker_position",
									String.valueOf(markerPosition));

							markerRow.put(
									"marker_title",
									localMarker.getTitle() == null ? ""
											: localMarker.getTitle());
						}
					}

					localArrayList = mergeIntoFirstEntry(localArrayList,
							markerRow);
					// With a view, the view's child controls are registered and each one gets its
					// value from the merged list data and then has its own events handled. An
					// error here is only printed, and the cases still run below.
					if (localView != null)
						try {
							ControlDetails viewDetails = retrieveControlDetails(localView);
							if ((viewDetails != null)
									&& (viewDetails
											.getListControlWidgets() != null)
									&& (!viewDetails
											.getListControlWidgets().isEmpty())) {
								Iterator widgetIterator = viewDetails
										.getListControlWidgets().iterator();
								while (widgetIterator.hasNext()) {
									ControlWidget childWidget = (ControlWidget) widgetIterator
											.next();
									if (childWidget != null) {
										getControlDataHandler()
												.setControlValue(
														childWidget,
														localArrayList,
														localLinkedHashMap);
										getEventHandler().handleControlEvents(
												childWidget,
												controlConfig
														.getEvents(childWidget
																.getStrIdText()),
												localArrayList);
									}
								}
							}
						} catch (Exception localException) {
							localException.printStackTrace();
						}				
				}
			}else if ((localWidget != null) && (localView != null)
					&& (!TextUtils.isEmpty(localWidget.getListViewId()))) {

				ControlWidget listWidget = baseActivity
						.getTopScreen().getControlWidgets()
						.get(localWidget.getListViewId());

				int rowPosition = -1;
				View localChildView = null;

				switch (listWidget.getIntControlTypeId()) {
				case 10:

					HBExpandableListView localHBExpandableListView = (HBExpandableListView) listWidget.getControlAsObject();

					// Marks the row as the list's current child row, registers the row's controls,
					// and merges the row item at that position into the first list entry.
					int itemPosition = localHBExpandableListView.getPositionForView(localView);

					localHBExpandableListView.setChildControlRowItem(itemPosition);
					View rowView = localHBExpandableListView.getChildAtForSelectedRow(itemPosition);
					if (rowView != null)
						retrieveControlDetails(rowView);

					localArrayList = mergeIntoFirstEntry(
							localArrayList,
							(LinkedHashMap) localHBExpandableListView
									.getItemAtPosition(itemPosition));

					break;
				case 22:

					HBListView localHBListView = (HBListView) listWidget.getControlAsObject();

					// getPositionForView gives -1 when the view is not in the list. In that case
					// the row item is still set to -1 and no data is merged.
					rowPosition = localHBListView.getPositionForView(localView);
					localHBListView.setChildControlRowItem(rowPosition);
					if (rowPosition > -1) {
						localChildView = localHBListView.getChildAtForSelectedRow(rowPosition);
						// If the adapter has no child view for the row, the clicked view's root
						// view is used to find the controls.
						if (localChildView == null)
							localChildView = localView.getRootView();
						if (localChildView != null)
							retrieveControlDetails(localChildView);

						// A sectioned list reads the row from its section index adapter and an
						// unsectioned list from its base adapter. Both look up the position of the
						// clicked view again.
						if (localHBListView.isSectionIndexable())
							localArrayList = mergeIntoFirstEntry(
									localArrayList,
									(LinkedHashMap) localHBListView
											.getSectionIndexAdapter()
											.getItem(localHBListView.getPositionForView(localView)));
						else
							localArrayList = mergeIntoFirstEntry(
									localArrayList,
									(LinkedHashMap) localHBListView
											.getAdapterHBBase()
											.getItem(localHBListView.getPositionForView(localView)));
					}
					break;
				case 37:
					
					HBViewPager localHBViewPager = (HBViewPager) listWidget.getControlAsObject();
					// A pager has no row view; the current page's item is merged when the position
					// is not negative.
					rowPosition = localHBViewPager.getCurrentPagePosition();
					
					if(rowPosition > -1){
						localArrayList = mergeIntoFirstEntry(localArrayList,(LinkedHashMap) localHBViewPager.getHBAdapter().getItems().get(rowPosition));
					}
					break;
					
					
				case 40:
					HBHorizontalListView localHBHorizontalListView = (HBHorizontalListView) listWidget.getControlAsObject();

					rowPosition = localHBHorizontalListView
							.getPositionForView(localView);
					localHBHorizontalListView
							.setChildControlRowItem(rowPosition);

					if (rowPosition > -1) {
						localChildView = localHBHorizontalListView
								.getChildAtForSelectedRow(rowPosition);
						if (localChildView != null) {
							retrieveControlDetails(localChildView);
						}
					
						if (localHBHorizontalListView.isSectionIndexable()) {
							localArrayList = mergeIntoFirstEntry(
									localArrayList,
									(LinkedHashMap<String, Object>) localHBHorizontalListView
									.getSectionIndexAdapter().getItem(
											localHBHorizontalListView
													.getPositionForView(localView)));
						} else {
							localArrayList = mergeIntoFirstEntry(
									localArrayList,
									(LinkedHashMap<String, Object>) localHBHorizontalListView
									.getAdapterHBBase().getItem(
											localHBHorizontalListView
													.getPositionForView(localView)));
						}
					}
					break;
				case 11122:

					final CITListView localCITListView = (CITListView) listWidget
							.getControlAsObject();

					IListCollectionControlWork localIListCollectionControlWork = (IListCollectionControlWork) listWidget
							.getControlAsObject();

					// A row position the collection already stored is preferred over the clicked
					// view's position. The section branch below still looks up the view's
					// position.
					if (localIListCollectionControlWork
							.getSelectedRowItemPosition() != -1) {
						rowPosition = localIListCollectionControlWork.getSelectedRowItemPosition();
					} else {
						rowPosition = localCITListView.getListView().getPositionForView(localView);
					}

					localCITListView.getListView().setChildControlRowItem(rowPosition);

					if (rowPosition > -1) {
						
						localChildView = localCITListView.getListView().getChildAtForSelectedRow(rowPosition);
						if (localChildView != null) {
							retrieveControlDetails(localChildView);
						}
						
						if (localCITListView.getListView().isSectionIndexable()){
							localArrayList = mergeIntoFirstEntry(localArrayList,(LinkedHashMap) localCITListView.getListView().getSectionIndexAdapter().getItem(
											localCITListView.getListView().getPositionForView(localView)));

							// Besides merging the row into the list data, the row is also set as
							// this list control's map data, so later reads of the control see the
							// selected row.
							localCITListView.setMapData((LinkedHashMap<String, Object>) localCITListView
									.getListView()
									.getSectionIndexAdapter()
									.getItem(
											localCITListView
													.getListView()
													.getPositionForView(
															localView)));

						}else{

							localArrayList = mergeIntoFirstEntry(localArrayList, (LinkedHashMap) localCITListView.getListView().getAdapterHBBase().getItem(rowPosition));

							localCITListView.setMapData((LinkedHashMap<String, Object>) localCITListView.getListView().getAdapterHBBase().getItem(rowPosition));
						}

					}

					break;

				default:
					break;
				}
			}
			// Cases run with the list as it stands after any merge, so they can read the row or
			// marker keys from its first entry. A map without "cases" runs nothing.
			if ((localLinkedHashMap != null)
					&& (localLinkedHashMap.containsKey("cases"))) {
				ArrayList<LinkedHashMap<String, Object>> cases = (ArrayList<LinkedHashMap<String, Object>>) localLinkedHashMap
						.get("cases");
				getActionHandler()
						.runActions(localWidget,
								cases,
								localArrayList, eventType);
			}
		} catch (Exception e) {
			Logger.error(TAG + " callActionInit ", e.getMessage());
		}
	}

	public ControlDataHandler getControlDataHandler() {
		// Read from the current top screen each time, not from the cached controlDetails.
		return getBaseActivity().getTopScreen().getControlDetails().getControlDataHandler();
	}

	/**
	 * This function is called when a phone contact is added.
	 * 
	 * @param widget
	 * @param map
	 * @param listData
	 */
	public void onContactAdded(ControlWidget widget, LinkedHashMap<String, Object> map,ArrayList<Object> listData) {
		try{
			// Runs PHONE_CONTACT_ADDED cases with no view; any error is logged instead of thrown.
			callActionInit(map, widget, null, listData, EventType.PHONE_CONTACT_ADDED);
		}catch(Exception ex){
			Logger.error(TAG + " onContactsInsertedEvent ", ex.getMessage());
		}
		
	}
	
	/**
	 * This function is used to OnContact Edited.
	 */
	public void onContactEdited(ControlWidget widget,
			LinkedHashMap<String, Object> map, ArrayList<Object> listData) {
		try{
			// Same as onContactAdded, but the event type is PHONE_CONTACT_EDITED.
			callActionInit(map, widget, null, listData, EventType.PHONE_CONTACT_EDITED);
	    }catch(Exception ex){
	         Logger.error(TAG + " onContactsUpdateEvent ", ex.getMessage());
	    }
   }
	
	/**
	 * This function is call when perticular phone Contact data is selected from Phone Content
	 */
	public void onContactSelected(ControlWidget widget,
			LinkedHashMap<String, Object> map, ArrayList<Object> listData) {
		// Runs PHONE_CONTACT_SELECTED cases; listData is the list built from the picked contact in
		// onActivityResult.
		callActionInit(map, widget, null,
				listData, EventType.PHONE_CONTACT_SELECTED);
	}

	/**
	 * This function runs the actions of the contacts loaded event.
	 */
	public void onPhoneContactsLoaded(ControlWidget widget,
			LinkedHashMap<String, Object> map, ArrayList<Object> listData) {
		// Runs PHONE_CONTACTS_LOADED cases with the given list and no view.
		callActionInit(map, widget, null,
				listData, EventType.PHONE_CONTACTS_LOADED);
	}
	
	/**
	 * This function handles the results of adding, editing and picking a phone contact.
	 * 
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {

			// Needs a current widget on the event handler and a result Intent. The result code is
			// not checked, so each request code below is handled whenever data is present.
			if (getEventHandler().getCurrentWidget() != null && data != null) {

				if (!TextUtils.isEmpty(getEventHandler().getCurrentWidget().getStrIdText())) {
					LinkedHashMap<String, Object> events = controlConfig.getEvents(getEventHandler().getCurrentWidget().getStrIdText());
					if (events != null) {
						ContactsHelper contactHelper = null;
						PhoneContact phoneContact = null;
						LinkedHashMap<String, Object> map = null;
						switch (requestCode) {
						case 200: // adding contact
							if (events.containsKey(EventType.PHONE_CONTACT_ADDED.toString().toLowerCase()) 
									|| events.containsKey(EventType.PHONE_CONTACT_ADDED.toString().toUpperCase())) {
								// The upper-case key is used when present, otherwise the
								// lower-case one.
								map = (LinkedHashMap<String, Object>) events
										.get(events.containsKey(EventType.PHONE_CONTACT_ADDED.toString().toUpperCase())
										? EventType.PHONE_CONTACT_ADDED.toString().toUpperCase()
										: EventType.PHONE_CONTACT_ADDED.toString().toLowerCase());
								// The flag is written into the config's own event map, so it stays
								// there for later runs of that event. The event handler then gets
								// the map with null list data.
								map.put("contactAdded", true);
								getEventHandler().onContactsInserted(getEventHandler().getCurrentWidget(), map, null);
							}
							break;
						case 201: // updating contact
							if (events.containsKey(EventType.PHONE_CONTACT_EDITED.toString().toLowerCase()) 
									|| events.containsKey(EventType.PHONE_CONTACT_EDITED.toString().toUpperCase())) {
								map = (LinkedHashMap<String, Object>) events
										.get(events.containsKey(EventType.PHONE_CONTACT_EDITED.toString().toUpperCase())
										? EventType.PHONE_CONTACT_EDITED.toString().toUpperCase()
										: EventType.PHONE_CONTACT_EDITED.toString().toLowerCase());
								map.put("contactEdited", true);
								getEventHandler().onContactsUpdated(getEventHandler()
														.getCurrentWidget(), map, null);

							}
							break;
						case 203: // pick contact
							if (events.containsKey(EventType.PHONE_CONTACT_SELECTED.toString().toLowerCase()) 
									|| events.containsKey(EventType.PHONE_CONTACT_SELECTED.toString().toUpperCase())) {
								// The picked contact's details are read from the Intent's Uri and
								// turned into a map. That map is wrapped as a result list before
								// the event handler is called.
								contactHelper = new ContactsHelper(getActivity());
								phoneContact = contactHelper.getContactDetails(data.getData());
								map = (LinkedHashMap<String, Object>) events.get(events.containsKey(EventType.PHONE_CONTACT_SELECTED.toString().toUpperCase())
										? EventType.PHONE_CONTACT_SELECTED.toString().toUpperCase()
										: EventType.PHONE_CONTACT_SELECTED.toString().toLowerCase());
								if (map != null) {
									
									ArrayList<Object> listData = MediaUtils.wrapAsResultList(contactHelper.contactToMap(
													map,phoneContact));
									getEventHandler().onContactsSelected(
											getEventHandler().getCurrentWidget(),map, listData);
								}
							}
							break;
						default:
							break;
						}
					}
				}
			}
		} catch (Exception e) {
			Logger.error(TAG + " onContactInsertedCallBack ", e.getMessage());
		}
	}

	/**
	 * This function is used to initiate LocationSuccess actions.
	 */
	public void onLocationSuccess(final ControlWidget locationWidget, final LinkedHashMap<String, Object> data) {
		// Location actions run with null list data, so their cases get only what the data map
		// holds.
		callActionInit(data, locationWidget,
				null, null, EventType.LOCATION_SUCCESS);
	}

	/**
	 * This function initiates the LocationFail actions when no location result was received.
	 */
	public void onLocationError(final ControlWidget locationWidget, final LinkedHashMap<String, Object> data) {
		// Error actions run when data is null, has no "locationresultreceived" key, or that key
		// parses as false. For example, "true" or "TRUE" skips them, and "yes" or "false" runs
		// them, because Boolean.parseBoolean ignores case and treats everything else as false.
		boolean local = true;
		if ((data == null) || (!data.containsKey("locationresultreceived")))
			local = true;
		else
			local = !Boolean.parseBoolean(String.valueOf(data.get("locationresultreceived")));
		if (local) {
			callActionInit(data, locationWidget,
					null, null, EventType.LOCATION_ERROR);
		}
	}

	/**
	 * Runs DOUBLE_CLICK cases with the clicked view, so a control inside a list row gets that row
	 * merged first.
	 */
	protected void onDoubleClick(ControlWidget localWidget, LinkedHashMap<String, Object> localLinkedHashMap,
			View localView, ArrayList<Object> localArrayList) {
		callActionInit(localLinkedHashMap, localWidget, localView,
				localArrayList, EventType.DOUBLE_CLICK);
	}

	/**
	 * This function is used to Handle SearchCancellation action.
	 */
	public void onSearchCancelled(ControlWidget localWidget, LinkedHashMap<String, Object> localLinkedHashMap, 
			ArrayList<Object> localArrayList) {
		// Runs the SEARCH_CANCELLED entry from the config under the upper-case name; the map
		// passed in is not used.
		if (localWidget != null) {
			if (!TextUtils.isEmpty(localWidget.getStrIdText())) {
				LinkedHashMap<String, Object> linkedHashMap = controlConfig.getEvents(localWidget.getStrIdText());
				LinkedHashMap<String, Object> eventMap = new LinkedHashMap<String, Object>();
				if ((linkedHashMap != null) && (linkedHashMap
								.containsKey(EventType.SEARCH_CANCELLED.name().toUpperCase()))) {
					eventMap = (LinkedHashMap<String, Object>) linkedHashMap.get(EventType.SEARCH_CANCELLED	.name().toUpperCase());
				}
				if (eventMap != null && !eventMap.isEmpty()) {
					callActionInit(eventMap, localWidget, null, localArrayList,EventType.SEARCH_CANCELLED);
				}
			}
		}

	}
	
	/**
	 * Search bar button clicks are not handled here.
	 */
	@Override
	public void onSearchBarClicked(ControlWidget localWidget,
			LinkedHashMap<String, Object> paramLinkedHashMap,
			String paramString, ArrayList<Object> paramArrayList1,
			ArrayList<Object> paramArrayList2) {
	}

	/**
	 * This function is performed the Alert action on dismissed callback.
	 */
	public void onAlertDismissed(final ControlWidget dlgWidget, final LinkedHashMap<String, Object> data) {
		// Runs ON_ALERT_DISMISSED cases from the given map with neither view nor list data.
		callActionInit(data, dlgWidget, null, null,
				EventType.ON_ALERT_DISMISSED);
	}

	/**
	 * Runs PICKER_CANCEL cases with neither view nor list data, so no row merge takes place.
	 */
	protected void onPickerCancel(ControlWidget localWidget,
			LinkedHashMap<String, Object> paramLinkedHashMap) {
		callActionInit(paramLinkedHashMap, localWidget, null, null,
				EventType.PICKER_CANCEL);
	}

	/**
	 * This function is used to initiate the ActionList for ImagePicker.
	 * 
	 * @param targetWidget
	 * @param linkedHashMap
	 * @param listData
	 */
	protected void onImagePicked(ControlWidget targetWidget,
			LinkedHashMap<String, Object> linkedHashMap,
			ArrayList<Object> listData) {
		
		// Passes the picker's own view, so a picker inside a list row gets that row merged before
		// its cases run.
		callActionInit(linkedHashMap, targetWidget,
				(View) targetWidget.getControlAsObject(), listData,
				EventType.IMAGE_PICKED);
	}

	/**
	 * This Function is used to call actionInit on sharing Event is done.
	 * 
	 * @param localControlWidget
	 * @param localLinkedHashMap
	 * @param localArrayList
	 */
	public void onSharingDone(ControlWidget localControlWidget, 
			LinkedHashMap<String, Object> localLinkedHashMap,
			ArrayList<Object> localArrayList) {
		
		// Runs SHARING_DONE cases with the list data given and no view.
		callActionInit(localLinkedHashMap, localControlWidget, null,
				localArrayList, EventType.SHARING_DONE);
	}

	/**
	 * The function, Called when perticular table row item is Select.
	 * 
	 * @param localWidget
	 * @param localLinkedHashMap
	 * @param localView
	 * @param localArrayList
	 */
	public void onTableSelectRow(ControlWidget localWidget,
			LinkedHashMap<String, Object> localLinkedHashMap, View localView,
			ArrayList<Object> localArrayList) {
		// For the four collection kinds handled below, a configured multiple-selection view id is
		// toggled before the row actions run, so those actions see the new checked state. That id
		// is looked up among the top screen's widgets.
		String multiSelectionViewKey = "";
		HBHorizontalListView localHBHorizontalListView  = null;
		switch (localWidget.getIntControlTypeId()) {
		case 11122:
			CITListView localCITListView = (CITListView) localWidget
					.getControlAsObject();
			if ((localCITListView != null)
					&& (!TextUtils.isEmpty(localCITListView.getListView()
							.getHbMultipleSelectionView()))) {
				multiSelectionViewKey = localCITListView.getListView()
						.getHbMultipleSelectionView();

				toggleCheckedState(multiSelectionViewKey);
			}
			break;
		case 10111:
			CITExpandableListView localCITExpandableListView = (CITExpandableListView) localWidget
					.getControlAsObject();
			if ((localCITExpandableListView != null)
					&& (!TextUtils
							.isEmpty(localCITExpandableListView
									.getExpandableListView()
									.getHbMultipleSelectionView()))) {
				multiSelectionViewKey = localCITExpandableListView
						.getExpandableListView().getHbMultipleSelectionView();

				toggleCheckedState(multiSelectionViewKey);
			}
			break;
		case 22:
			HBListView localHBListView = (HBListView) localWidget
					.getControlAsObject();
			if ((localHBListView != null)
					&& (!TextUtils.isEmpty(localHBListView
							.getHbMultipleSelectionView()))) {
				multiSelectionViewKey = localHBListView
						.getHbMultipleSelectionView();

				toggleCheckedState(multiSelectionViewKey);
			}
			break;
		case 40:
			localHBHorizontalListView = (HBHorizontalListView) localWidget
					.getControlAsObject();
			if ((localHBHorizontalListView != null)
					&& (!TextUtils.isEmpty(localHBHorizontalListView
							.getHbMultipleSelectionView()))) {
				multiSelectionViewKey = localHBHorizontalListView
						.getHbMultipleSelectionView();

				toggleCheckedState(multiSelectionViewKey);
			}
			break;
		default:
			break;
		}
		// TABLE_SELECT_ROW actions run for every control type, including types that have no
		// selection toggle.
		callActionInit(localLinkedHashMap, localWidget, localView,
				localArrayList, EventType.TABLE_SELECT_ROW);
	}

	/**
	 * This function is also called when perticular table row item is Select..
	 * Call the callActionInit method with table_select_row Event type.
	 * 
	 * @param targetWidget
	 * @param linkedHashMap
	 * @param itemView
	 * @param listData
	 */
	public void onTableRowSelected(ControlWidget targetWidget,LinkedHashMap<String,Object> linkedHashMap, 
			View itemView, ArrayList<Object> listData) {
		// Runs the same event as onTableSelectRow but toggles no selection view.
		callActionInit(linkedHashMap, targetWidget, itemView, listData,
				EventType.TABLE_SELECT_ROW);
	}
	
	/**
	 * Called when GCM registration succeeds.
	 * 
	 * @param localWidget
	 * @param localLinkedHashMap
	 * @param localArrayList
	 */
	public void onGcmRegisteredSuccess(final ControlWidget localWidget,
			final LinkedHashMap<String, Object> localLinkedHashMap,
			final ArrayList<Object> localArrayList) {
		// Runs ON_GCM_REGISTRED_SUCCESS cases with the list data given and no view.
		callActionInit(localLinkedHashMap, localWidget, null, localArrayList,
				EventType.ON_GCM_REGISTRED_SUCCESS);
	}

	public ControlDetails getControlDetails() {
		// Returns the copy cached at attach time, not the current top screen's details.
		return controlDetails;
	}

	/**
	 * Called when GCM Registration fail.
	 * 
	 * @param localWidget
	 * @param localLinkedHashMap
	 * @param localArrayList
	 */
	public void onGcmRegisteredError(ControlWidget localWidget,
			LinkedHashMap<String, Object> localLinkedHashMap,
			ArrayList<Object> localArrayList) {
		// Same path as onGcmRegisteredSuccess, with ON_GCM_REGISTRED_ERROR.
		callActionInit(localLinkedHashMap, localWidget, null, localArrayList,
				EventType.ON_GCM_REGISTRED_ERROR);
	}
	
	public ControlConfig getControlConfig() {
		// Returns the config used by every event lookup by widget id in this class.
		return controlConfig;

	}
	
	/**
	 * This function resets the preview of the camera view.
	 * 
	 * @param targetWidget
	 * @param linkedHashMap
	 */
	public void onCameraReset(ControlWidget targetWidget,LinkedHashMap<String, Object> linkedHashMap) {
		if (targetWidget.getControlAsObject() != null) {
			HBCameraView hbCameraView = (HBCameraView) (View) targetWidget
					.getControlAsObject();
			if (hbCameraView != null) {
				try {
					// Resets the preview on the camera view's own holder. A failure is only
					// printed and leaves the preview as it was.
					hbCameraView.getCameraView().resetPreview(
							hbCameraView.getCameraView().mHolder);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

	}

	/**
	 * This function resets the load state of the widget and runs the load actions.
	 * 
	 * @param targetWidget
	 * @param linkedHashMap
	 * @param listData
	 */
	public void onLoadWithFragment(ControlWidget targetWidget,LinkedHashMap<String, Object> linkedHashMap, ArrayList<Object> listData)
	{
		// Unlike onLoad, LOAD actions run on every call once a fragment exists. The state is
		// switched to RESUME before the actions when either the fragment or the widget was in
		// LOAD_STATE.
		if (controlDetails.getFragment() != null) {
			if (((ScreenFragment) controlDetails.getFragment()).getLoadState() 
					== PlayerState.LOAD_STATE
					|| targetWidget.getLoadState() == PlayerState.LOAD_STATE) {
				targetWidget.setLoadState(PlayerState.RESUME);
			}
			callActionInit(linkedHashMap, targetWidget, null, listData,EventType.LOAD);
		}
	}

	/**
	 * This function returns the action handler of the control details.
	 * 
	 * @return
	 */
	public ActionHandler getActionHandler() {
		// Comes from the cached controlDetails, so every runActions call in this class uses the
		// action handler of the screen captured at attach time.
		return controlDetails.getActionHandler();
	}

	
	/**
	 * This function binds the picture taken listener to a camera view.
	 * 
	 * @param targetWidget
	 * @param localLinkedHashMap
	 */
	public void bindPictureTaken(ControlWidget targetWidget,LinkedHashMap<String,Object> localLinkedHashMap)
	{
		// Only a widget with type id 4 is bound; its view is cast to HBCameraView.
		if (targetWidget.getControlAsObject() != null) {
			View localView = (View) targetWidget.getControlAsObject();
			switch (targetWidget.getIntControlTypeId()) {
			case 4:
				HBCameraView localHBCameraView = (HBCameraView) localView;
				if (localHBCameraView != null)
					localHBCameraView.setOnPictureTakenListner(new PictureTakenAdapter(this, localHBCameraView, localLinkedHashMap, targetWidget));
				break;
			default:
				break;
			}
		}
	}

	/**
	 * This function is used to perform the particular action on view will appear event of base screen.
	 * 
	 * @param targetWidget
	 * @param linkedHashMap
	 * @param listData
	 */
	public void onEventValue(ControlWidget targetWidget,LinkedHashMap<String, Object> linkedHashMap, ArrayList<Object> listData)
	{
		// A non-empty "#event" must be an EventType name, since valueOf throws on any other string
		// and there is no catch here. VIEW_WILL_APPEAR runs the given map as is.
		if ((linkedHashMap != null)
				&& (linkedHashMap.containsKey("#event"))
				&& (!TextUtils.isEmpty(String.valueOf(linkedHashMap
						.get("#event"))))) {
			if (EventType.valueOf(String.valueOf(linkedHashMap.get("#event"))) == EventType.VIEW_WILL_APPEAR) {
				callActionInit(linkedHashMap, targetWidget, null, listData,EventType.VIEW_WILL_APPEAR);
			} else if ((controlConfig != null) && (controlConfig.getControls() != null)) {
				LinkedHashMap<String, Object> linkedHashMap2 = controlConfig
						.getEvents(targetWidget.getStrIdText());
				if ((linkedHashMap2 != null)
						&& (linkedHashMap2.containsKey(EventType.VIEW_DID_APPEAR
								.name()))) {
					LinkedHashMap<String, Object> eventMap = (LinkedHashMap<String, Object>) linkedHashMap2
							.get(EventType.VIEW_DID_APPEAR.name());
					if (eventMap != null)
						callActionInit(eventMap, targetWidget, null,
								listData, EventType.VIEW_DID_APPEAR);
				}
			}
		} else {
			// A null map, a missing "#event" key or an empty value is treated as VIEW_WILL_APPEAR.
			// With a null map callActionInit finds no cases and runs nothing.
			callActionInit(linkedHashMap, targetWidget, null, listData,
					EventType.VIEW_WILL_APPEAR);
		}
	}

	/**
	 * This Function is used to get ParameterHandler with use getBaseScreen TopScreen method to get target ParameterHandler
	 * 
	 * @return
	 */
	public ParametersHandler getParametersHandler() {
		// Read from the current top screen each time, the same one that handleListItemSelect and
		// onBarcodeResult store values in.
		return getBaseActivity().getTopScreen().getControlDetails().getParametersHandler();
	}

	/**
	 * Binds change listeners to toggle buttons, seekbars, radio groups and rating bars.
	 */
	@Override
	void handleSwipe(ControlWidget targetWidget,LinkedHashMap<String, Object> linkedHashMap, ArrayList<Object> listData)
	{
		// The change listener is chosen by type id: 35 binds a toggle button, 31 a seekbar, 7 a
		// radio group and 28 a rating bar. Other types get nothing.
		if (targetWidget.getIntControlTypeId() == 35) {
			HBToggleButton hbToggleButton = (HBToggleButton) targetWidget
					.getControlAsObject();
			if (hbToggleButton != null)
				hbToggleButton.setOnCheckedChangeListener(new CheckedChangeListener(
						this, targetWidget, linkedHashMap, listData));
		} else if (targetWidget.getIntControlTypeId() == 31) {
			HBSeekbar seekbarView = (HBSeekbar) targetWidget.getControlAsObject();
			if (seekbarView != null)
				seekbarView.setSeekbarChangeListner(new SeekBarListener(this,
						targetWidget, linkedHashMap, listData));
		} else if (targetWidget.getIntControlTypeId() == 7) {
			HBCustomRadioGroup localHBCustomRadioGroup = (HBCustomRadioGroup) targetWidget
					.getControlAsObject();
			if (localHBCustomRadioGroup != null) {
				localHBCustomRadioGroup
						.setGroupChangeListner(new RadioGroupCheckListener(this,
								targetWidget, linkedHashMap, listData));

			}

		} else if (targetWidget.getIntControlTypeId() == 28) {
			HBRatingBar ratingBarView = (HBRatingBar) targetWidget
					.getControlAsObject();
			if (ratingBarView != null)
				ratingBarView
						.setOnRatingBarChangeListener(new RatingBarChangeListener(
								this, targetWidget, linkedHashMap, listData));
		}
	}

	
	/**
	 * This function is used to handle the particular action on editor change event of search/camera etc.
	 * @param targetWidget
	 * @param linkedHashMap
	 * @param value
	 * @param listData
	 * @param listObject
	 */
	@Override
	public void setList(ControlWidget targetWidget,LinkedHashMap<String, Object> linkedHashMap, String value,ArrayList<Object> listData,ArrayList<Object> listObject) {
		// The control must be a CITSearchBar, since the cast happens before the try block.
		CITSearchBar searchBar = (CITSearchBar) targetWidget.getControlAsObject();
		try{
		if (searchBar != null) {
			// The SEARCH_CANCELLED cases decide the path below. When there are none, the parent
			// collection is updated directly; otherwise the filtered list is published for those
			// cases to use.
			ArrayList<LinkedHashMap<String, Object>> list = getControlConfig().getCases(targetWidget.getStrIdText(), EventType.SEARCH_CANCELLED.name());
		
			LinkedHashMap<String, Object> editorSearchBarMap = 
					new LinkedHashMap<String, Object>();
			editorSearchBarMap.put("searchcancel", true);
			editorSearchBarMap.put("cases", list);

			// The collection the search bar filters is found by the bar's parent id among the top
			// screen's widgets, and is null when that id is not registered.
			ControlWidget collecttionControlWidget = getBaseActivity()
					.getTopScreen().getControlWidgets()
					.containsKey(searchBar.getHbParentId()) ? getBaseActivity()
					.getTopScreen().getControlWidgets()
					.get(searchBar.getHbParentId()) : null;

			if (targetWidget != null) {
				// The search bar keeps both lists: the filtered list as its list data and the full
				// list as its main list.
				targetWidget.setListData(listObject);
				targetWidget.setMainListData(listData);
			}

			// With no cancel cases, the parent collection shows the filtered list directly, and
			// the editor map marks the update as a search cancel.
			if (list == null && collecttionControlWidget != null) {
				getControlDetails().getControlDataHandler().setControlValue(collecttionControlWidget, listObject, editorSearchBarMap);
			} else {

				 // The filtered list is wrapped in the settings-and-data response shape and stored
				 // as the event handler's list response data, for the cases to use.
				 ResultBean	 resultBean = new ResultBean();
				 resultBean.setData(listObject);
				 ArrayList<Object> arrayList  = buildResponseList(resultBean);

				getEventHandler().setListResponseData(arrayList);
			}

			// The parent keeps the full list as its main list, and the bar's data becomes the
			// search text.
			if (collecttionControlWidget != null) collecttionControlWidget.setMainListData(listData);
			
			targetWidget.setData(value);
			// Each widget that exists is put back on the top screen under its id.
			if (collecttionControlWidget != null) baseActivity.getTopScreen().putControlWidget(collecttionControlWidget.getStrIdText(),collecttionControlWidget);
			baseActivity.getTopScreen().putControlWidget(targetWidget.getStrIdText(),targetWidget);
			
			}
		}catch(Exception e){
			e.printStackTrace();
		
		}
	}
	
	
	/**
	 * This function is use to set the action on perticular search close click.
	 */
	@Override
	public void onTextClear(ControlWidget targetWidget,
			LinkedHashMap<String, Object> linkedHashMap,
			ArrayList<Object> listData) {
		
		// Runs the TEXT_CLEARED entry from the config under the upper-case name with the given
		// list data; the map passed in is not used.
		try {
			if (targetWidget != null) {
				if (!TextUtils.isEmpty(targetWidget.getStrIdText())) {
					LinkedHashMap<String, Object> dataMap = controlConfig
							.getEvents(targetWidget.getStrIdText());
					LinkedHashMap<String, Object> eventMap = new LinkedHashMap<String, Object>();
					if ((dataMap != null)
							&& (dataMap
									.containsKey(EventType.TEXT_CLEARED
											.name().toUpperCase()))) {
						eventMap = (LinkedHashMap<String, Object>) dataMap
								.get(EventType.TEXT_CLEARED.name()
										.toUpperCase());
					}
					if ((eventMap != null) && (!eventMap.isEmpty())) {
						callActionInit(eventMap, targetWidget, null, listData,EventType.TEXT_CLEARED);
					}
				}
			}
		} catch (Exception localException) {
			Logger.error(TAG + " #onTextClear ",
					localException.getMessage());
		}
	}

	/**
	 * Call on DeviceBackButton Callback, fires the actions when the device back button event is configured.
	 * 
	 * @param targetWidget
	 * @param linkedHashMap
	 * @param listData
	 */
	public void bindDeviceBackButton(ControlWidget targetWidget, LinkedHashMap<String, Object> linkedHashMap, ArrayList<Object> listData) {

		
		// The config must hold a non-null DEVICE_BACK_BUTTON entry under the exact enum name for
		// anything to run. What runs is the map passed in, not that entry, with null list data.
		if (targetWidget != null) {
			if (!TextUtils.isEmpty(targetWidget.getStrIdText())) {
				LinkedHashMap<String, Object> eventsData = controlConfig
						.getEvents(targetWidget.getStrIdText());
				if (eventsData != null
						&& eventsData
								.containsKey(EventType.DEVICE_BACK_BUTTON
										.name())) {
					LinkedHashMap<String, Object> eventMap = (LinkedHashMap<String, Object>) eventsData
							.get(EventType.DEVICE_BACK_BUTTON.name());
					if (eventMap != null) {
						callActionInit(linkedHashMap, targetWidget, null, null,
								EventType.DEVICE_BACK_BUTTON);
					}
				}
			}
		}
		
	
	}
	
	/**
	 * This Function sets the click listener on the control and prepares barcode scanners and pickers for it.
	 * 
	 * @param localWidget
	 * @param localLinkedHashMap
	 * @param localArrayList
	 */
	@Override
	public void handleLongPress(ControlWidget localWidget, LinkedHashMap<String, Object> localLinkedHashMap, ArrayList<Object> localArrayList) {
		try {
			if (localWidget.getControlAsObject() != null) {
				View localView = (View) localWidget.getControlAsObject();
				// The class name check limits this branch to HBBarcodeScanner itself, not its
				// subclasses, whose instances go on to the checks below.
				if ((HBBarcodeScanner.class.isInstance(localView))
						&& (HBBarcodeScanner.class.getName()
								.equalsIgnoreCase(localView.getClass().getName()))) {
					HBBarcodeScanner localHBBarcodeScanner = (HBBarcodeScanner) localView;
					localHBBarcodeScanner.setStartScannerOnClick(true);
				} else if (HBCustomPickerView.class.isInstance(localView)) {
					HBCustomPickerView localHBCustomPickerView = (HBCustomPickerView) localView;
					// Records whether the click event holds a web service call. onControlClicked
					// reads this flag to decide whether to open the spinner.
					localHBCustomPickerView.setWsCallOnClick(hasWsCallAction(localWidget));
					localHBCustomPickerView.setClickEventConfigured(true);
				} else if (HBMultipleSelectionPicker.class.isInstance(localView)) {
					HBMultipleSelectionPicker localHBMultipleSelectionPicker = (HBMultipleSelectionPicker) localView;
					localHBMultipleSelectionPicker.setClickEventConfigured(true);
				}
				// Every control view gets the click listener, after any picker or scanner flags
				// above are set.
				localView.setOnClickListener(new ControlClickListener(this,
						localWidget, localLinkedHashMap, localArrayList));
			}
		} catch (Exception localException) {
			Logger.error(TAG, " #setOnClickEvent " + localException.getMessage());
		}
	}
	
	
	/**
	 * This Function sets a long click listener on the control view.
	 * 
	 * @param targetWidget
	 * @param linkedHashMap
	 * @param listData
	 */
	@Override
	public void handleTableRefresh(ControlWidget targetWidget, LinkedHashMap<String, Object> linkedHashMap, ArrayList<Object> listData) {
		
		try {
			if (targetWidget.getControlAsObject() != null) {
				View itemview = (View) targetWidget.getControlAsObject();
				// The long click listener is set on the control view whatever its type, with the
				// given map and list data.
				itemview.setOnLongClickListener(new ControlLongClickListener(
						this, targetWidget, linkedHashMap, listData));
			}
		} catch (Exception e) {
			Logger.error(TAG + "#setDoubleClickEvent", e.getMessage());
		}
	
	}

	/**
	 * Sets item long click listeners on collection controls and a long click listener on other controls.
	 */
	@Override
	public void handleLoad(ControlWidget targetWidget,LinkedHashMap<String, Object> linkedHashMap, ArrayList<Object> listData)
	{
		if (targetWidget.getControlAsObject() != null) {
			final View localView = (View) targetWidget.getControlAsObject();
			// Collection controls get an item long click listener chosen by type id. For 13111 and
			// 11122 the listener does not receive listData. Any other control gets a plain long
			// click listener on its view.
			switch (targetWidget.getIntControlTypeId()) {
			case 13:
				HBGrid localHBGride = (HBGrid) localView;
				if (localHBGride != null)
					localHBGride
							.setOnItemLongClickListener(new GridLongClickAdapter(
									this, localHBGride, linkedHashMap,
									targetWidget, listData));
				break;
			case 13111:
				CITGridView localCITGridView = (CITGridView) localView;
				if (localCITGridView != null)
					localCITGridView
							.setOnItemLongClickListener(new GridLongClickListener(
									this, localCITGridView, linkedHashMap,
									targetWidget));
				break;
			case 22:
				HBListView localHBListView = (HBListView) localView;
				if (localHBListView != null)
					localHBListView
							.setOnItemLongClickListener(new ListLongClickAdapter(
									this, localHBListView, linkedHashMap,
									targetWidget, listData));
				break;
			case 40:
				HBHorizontalListView localHBHorizontalListView = (HBHorizontalListView) localView;
				if (localHBHorizontalListView != null)
					localHBHorizontalListView
							.setOnItemLongClickListener(new HorizontalLongClickAdapter(
									this, localHBHorizontalListView,
									linkedHashMap, targetWidget, listData));
				break;
			case 11122:
				CITListView localCITListView = (CITListView) localView;
				if (localCITListView != null)
					localCITListView
							.setOnItemLongClickListener(new CITListLongClickAdapter(
									this, localCITListView, linkedHashMap,
									targetWidget));
				break;

			default:
				localView
						.setOnLongClickListener(new LongClickListener(this,
								linkedHashMap, targetWidget, listData));
				break;
			}
		}
	}

	/**
	 * This function is used to perform the particular action on value change event.
	 * 
	 * @param targetWidget
	 * @param linkedHashMap
	 * @param listData
	 */
	public void onValueChanged(ControlWidget targetWidget,LinkedHashMap<String, Object> linkedHashMap, ArrayList<Object> listData) {
		// Runs VALUECHANGED cases with no view, so no list row is merged even for a control inside
		// a row.
		callActionInit(linkedHashMap, targetWidget, null, listData,EventType.VALUECHANGED);
	}

	/**
	 * Runs the click actions of a control inside a list row with the list data given by the
	 * caller.
	 */
	public void onListItemActionClick(ControlWidget targetWidget, LinkedHashMap<String, Object> linkedHashMap, ArrayList<Object> listData) {
		// Passing no view skips the listViewId row lookup in callActionInit, so the caller's
		// listData must already hold the row. A widget with type id 23 still gets the marker
		// merge.
		callActionInit(linkedHashMap, targetWidget, null, listData, EventType.CLICK);
	}
	
	/**
	 * This function binds the marker drag listener to a map view.
	 * 
	 * @param targetWidget
	 * @param linkedHashMap
	 * @param listData
	 */
	public void bindMarkerDrag(ControlWidget targetWidget, LinkedHashMap<String, Object> linkedHashMap, ArrayList<Object> listData)
	{
		// Same pattern as the other map bindings, but the adapter is set as the marker drag
		// listener.
		if (targetWidget.getControlAsObject() != null) {
			HBMapView hbMapView = (HBMapView) (View) targetWidget.getControlAsObject();
			if(hbMapView != null)			
				hbMapView
						.setOnMarkerDragListener(new MarkerDragAdapter(this,
								linkedHashMap, targetWidget, hbMapView, listData));
		}
	}
	
	/**
	 * This function sends the widget and its event map to the handler after the splash screen duration.
	 * 
	 * @param targetWidget
	 * @param linkedHashMap
	 */
	@Override
	public void handleDoubleClick(ControlWidget targetWidget,LinkedHashMap<String, Object> linkedHashMap) {
		
		try {
			// Stays 0 when the config has no "SPLASH_SCREEN_DURATION" key, since parseLong("")
			// throws and the error is ignored. A value that is not a number also gives 0.
			long SPLASHSCREEN_DURATION = 0;

			BaseApplication baseApplication = (BaseApplication) hostActivity
					.getApplication();

			try {
				SPLASHSCREEN_DURATION = Long
						.parseLong(baseApplication.getConfig()
								.containsKey("SPLASH_SCREEN_DURATION") ? String
								.valueOf(baseApplication.getConfig().get(
										"SPLASH_SCREEN_DURATION"))
								: "");
			} catch (Exception e) {
			}

			// The order matters: the event map comes first and the widget second, and whoever
			// reads msg.obj must read them in that order.
			ArrayList<Object> listData = new ArrayList<Object>();

			listData.add(linkedHashMap);
			listData.add(targetWidget);

			Message msg = new Message();
			msg.obj = listData;
			// The config value is in seconds and is multiplied into milliseconds. For example, "3"
			// delays the message by 3000 ms, and 0 sends it at once.
			this.handler.sendMessageDelayed(msg, SPLASHSCREEN_DURATION * 1000);

		} catch (Exception e) {
			Logger.error(TAG, " #onTimeOutCompleted " + e.getMessage());
		}
	
	}

	/**
	 * This Function is used for take the actionLis while the page loads.
	 * 
	 * @param targetWidget
	 * @param linkedHashMap
	 * @param listData
	 */
	public void onLoad(ControlWidget targetWidget,LinkedHashMap<String, Object> linkedHashMap, ArrayList<Object> listData)
	{
		try {
			// LOAD actions run only while the fragment or the widget is in LOAD_STATE. The widget
			// is then set to RESUME, so a later call runs again only if the fragment is still in
			// LOAD_STATE or the widget is marked again, as onPageChanged does.
			if (controlDetails.getFragment() != null) {

				if (((ScreenFragment) controlDetails
						.getFragment()).getLoadState() == PlayerState.LOAD_STATE
						|| targetWidget.getLoadState() == PlayerState.LOAD_STATE) {
					callActionInit(linkedHashMap, targetWidget, null, listData,
							EventType.LOAD);
					targetWidget.setLoadState(PlayerState.RESUME);
				}
			}

		} catch (Exception e) {
			Logger.error(TAG + " onLoad ", e.getMessage());
		}
	}

	/**
	 * Return the HBBaseActivity.
	 * 
	 * @return
	 */
	public HBBaseActivity getBaseActivity() {
		// The same object as the host activity, set by setBaseActivity from the constructor or
		// attachActivity.
		return baseActivity;
	}

	/**
	 * Return the host activity.
	 * 
	 * @return
	 */
	public Activity getActivity() {
		// The activity as it was passed in. onActivityResult uses it to read contact details.
		return hostActivity;
	}

	/**
	 * Binds the pull to refresh listener to controls that support it.
	 */
	@Override
	public void handleValueChanged(ControlWidget targetWidget, LinkedHashMap<String, Object> linkedHashMap, ArrayList<Object> listData) {
		// Any control that supports pull to refresh gets the listener, whatever its type id.
		// listData is not passed on.
		if (targetWidget != null && IPullRefreshCommonHandler.class.isInstance(targetWidget.getControlAsObject())) {
			((IPullRefreshCommonHandler) targetWidget.getControlAsObject())
					.setOnRefreshCommonListener(new PullRefreshListener(this, targetWidget, linkedHashMap));
		}
	}

	/**
	 * Binds the swipe listener to a view pager.
	 */
	@Override
	public void handleTap(ControlWidget targetWidget,LinkedHashMap<String, Object> linkedHashMap, ArrayList<Object> listData)
	{
		// Only a widget with type id 37 gets the swipe listener, and its control is cast to
		// HBViewPager.
		switch (targetWidget.getIntControlTypeId()) {
		case 37:
			HBViewPager localHBViewPager = (HBViewPager) targetWidget.getControlAsObject();
			if (localHBViewPager != null)
				localHBViewPager.setOnSwipeListener(new PagerSwipeListener(this,localHBViewPager, linkedHashMap, targetWidget));
			break;
		default:
			break;
		}
	}

	/**
	 * Binds the load more listener to collection controls.
	 */
	@Override
	public void handleFingerGesture(ControlWidget targetWidget,LinkedHashMap<String, Object> linkedHashMap, ArrayList<Object> listData)
	{
		try {
			// The control must be a collection control and also a common control. It is then cast
			// to ILoadMoreCommonHandler; a control that is not one throws, and the error is caught
			// and logged.
			if ((targetWidget != null) 
					&& (IListCollectionControlWork.class.isInstance(targetWidget.getControlAsObject())) 
					&& (ICommonControlWork.class.isInstance(targetWidget.getControlAsObject())))
				((ILoadMoreCommonHandler) targetWidget.getControlAsObject()).setLoadMoreListner(new LoadMoreListener(this, linkedHashMap ,targetWidget));
		} catch (Exception e) {
			Logger.error(TAG + " onLoadNextPage ", e.getMessage());
		}	
	}

	/**
	 * Runs the actions of the datasource loaded event.
	 */
	@Override
	public void handleBarcode(ControlWidget targetWidget,LinkedHashMap<String, Object> linkedHashMap, ArrayList<Object> listData)
	{
		// Runs the DATASOURCE_LOADED cases with the data source response as list data and no view.
		callActionInit(linkedHashMap, targetWidget, null, listData,EventType.DATASOURCE_LOADED);
	}

	/**
	 * Binds focus change listeners to edit texts and search bars.
	 */
	@Override
	void handlePaypal(ControlWidget targetWidget, LinkedHashMap<String, Object> linkedHashMap, ArrayList<Object> listData) {
		try{
			// Type id 9 puts the focus listener on the HBEditText itself. Type id 44 puts it on
			// the search bar's inner EditText, and with a different listener class.
			if (targetWidget.getIntControlTypeId() == 9) {
				HBEditText hbEdittext = (HBEditText) targetWidget.getControlAsObject();
				if (hbEdittext != null)
					hbEdittext
							.setOnFocusChangeListener(new FocusChangeListener(
									this, targetWidget, linkedHashMap, listData));
			} else if (targetWidget.getIntControlTypeId() == 44) {
				CITSearchBar citSearchBar = (CITSearchBar) targetWidget.getControlAsObject();
				if (citSearchBar != null) {
					EditText localEditText = citSearchBar.getSearchEdittext();
					if (localEditText != null) {
						localEditText.setOnFocusChangeListener(new ControlFocusListener(this, targetWidget, linkedHashMap, listData));
					}
				}
			}
		}catch(Exception e ){
					e.printStackTrace();
		}	
	}
}
