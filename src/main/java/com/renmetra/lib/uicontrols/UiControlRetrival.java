/*
 * Walks an Android view hierarchy and turns each recognised control into a ControlWidget record.
 * The records go into an ordered list, a map keyed by the control's id text, and side maps for
 * edit-type controls, ad views and radio button groups. Each public entry point resets the shared
 * collection fields and picks a root, either inflated from a layout resource or passed in. It then
 * runs one of the recursive walkers, calls keepRadioGroupInButton, and stores the collections on
 * one reused ControlDetails object. getChildControls descends through containers and hands leaf
 * views to createControlDetails, while the two response walkers stop at some nested containers.
 * Every walker writes into the same instance fields, so calls on one instance must run one at a
 * time.
 */
package com.renmetra.lib.uicontrols;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.torririo.livepreviw.ContextProvider;
import com.renmetra.lib.calendar.CalendarControlView;
import com.renmetra.lib.config.logging.Logger;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The view-based entry points do not set layoutName, so a caller that wants a layout name on those
 * widgets must call setLayoutName first. setListCollectionIdName must also come before the walk,
 * because every widget is stamped with that field while it is being built.
 */
public class UiControlRetrival {

	/**
	 * Used as the tag for Logger.error; the entry points append "#getControlDetails" to it for
	 * their not-found messages.
	 */
	private static final String LOG = UiControlRetrival.class.getName();
	/**
	 * Supplies the resources, the package name and the inflater. Only the two resource-based
	 * getControlDetails overloads read it.
	 */
	private ContextProvider activity;
	/**
	 * Written only by the name-based overload. It stays 0 when getIdentifier finds no layout of
	 * that name, and the int overload then logs instead of inflating.
	 */
	private int intLayoutResourceid;
	/**
	 * Created once in the constructor and handed back by every entry point, with its setters
	 * called again each time. A reference kept from an earlier call therefore points at the same
	 * object as the latest result.
	 */
	private ControlDetails clsControlDetails;
	/**
	 * Scratch slot for the widget being built. Each branch assigns it afresh and finishes all uses
	 * before it recurses into children, because the nested walk overwrites it.
	 */
	private ControlWidget clsControlWidget;
	/**
	 * Holds widgets in discovery order, with containers ahead of their contents. Radio buttons are
	 * missing during the walk and are appended at the end by keepRadioGroupInButton. A repeated id
	 * text produces two list entries.
	 */
	private ArrayList<ControlWidget> listChildControlWidget;
	/**
	 * Root of the latest walk. When the walk runs in dialog mode, each control's view is looked up
	 * under it with findViewById.
	 */
	private View mainView;
	/**
	 * Keyed by control id text, so a later control with the same id text replaces the earlier
	 * entry. Each entry point leaves a ConcurrentHashMap here, which rejects null keys and values
	 * and does not keep insertion order.
	 */
	private Map<String, ControlWidget> mapControlWidgets;
	/**
	 * Null until setListCollectionIdName is called. Its value is passed to setListViewId on every
	 * widget that any branch builds.
	 */
	private String listCollectionIdName;
	/**
	 * Obtained from the activity by the int overload just before inflating; the other entry points
	 * never touch it.
	 */
	private LayoutInflater inflater = null;
	private boolean addParentToList = true;
	/**
	 * Starts empty and is passed to every widget as its layout name. The resource overloads set it
	 * from the layout's name, while the view overloads leave whatever value was there before.
	 */
	private String layoutName = "";
	/**
	 * Maps a radio group name to an ordered map of id text to widget. updateRadioButton fills it
	 * during the walk, and keepRadioGroupInButton reads it afterwards.
	 */
	private LinkedHashMap<String, LinkedHashMap<String, ControlWidget>> mapRadioButtonGroup;
	/**
	 * Created in the constructor and reset by each entry point. It keeps HBEditText and
	 * HBDateTimePicker entries from the latest walk this instance has made.
	 */
	private LinkedHashMap<String, ControlWidget> mapEditControl;
	/**
	 * Filled only by the ad branch of getChildControls, so it stays empty for any walk that never
	 * passes through that method.
	 */
	private LinkedHashMap<String, ControlWidget> mapAdView;

	/**
	 * Only the result holder and the edit map exist after construction; the list, the widget map
	 * and the group maps stay null until an entry point resets them. updateRadioButton copes with
	 * that by creating its own group map when it finds none.
	 */
	public UiControlRetrival(final ContextProvider activity) {
		this.activity = activity;
		clsControlDetails = new ControlDetails();
		mapEditControl = new LinkedHashMap<String, ControlWidget>();
	}

	/**
	 * Leaf classifier: an if-else chain where the first match wins. A match builds one widget from
	 * a type code literal, the control id, id text, layoutName, the resolved view (only in dialog
	 * mode, otherwise null), the data and the list view id. Views matching no branch leave every
	 * collection untouched. Any exception is printed and swallowed, so the caller's loop goes on
	 * with the next sibling.
	 */
	private void createControlDetails(View childView, boolean isDialog) {
		try {
			// A null child yields nothing rather than failing the walk.
			if (childView != null) {

				// List view collection
				if (CITListView.class.isInstance(childView)
						&& CITListView.class.getName().equalsIgnoreCase(
								childView.getClass().getName())) {
					// The test needs both isInstance and a case-insensitive match of the full
					// class name, so only a view whose class is CITListView itself lands here. A
					// subclass fails the name check and falls through to the branches below.
					final CITListView hbListViewCollection = (CITListView) childView;
					// findViewById searches mainView and its descendants for the control id and
					// returns null when nothing matches. So even in dialog mode the widget can
					// carry a null view if the id is missing under the root.
					clsControlWidget = new ControlWidget(
							11122,
							hbListViewCollection.getCommonHbControlDetails()
									.getControlID(), hbListViewCollection
									.getCommonHbControlDetails()
									.getControlIDText(),
							getLayoutName(), isDialog ? mainView
									.findViewById(hbListViewCollection
											.getCommonHbControlDetails()
											.getControlID()) : null,
							hbListViewCollection.getCommonHbControlDetails()
									.getHbData(), hbListViewCollection
									.getCommonHbControlDetails()
									.getListViewId());
					// The widget is given the shared collection id name after construction; while
					// setListCollectionIdName has not been called, that value is null.
					clsControlWidget.setListViewId(listCollectionIdName);
					// The list add and the map put always happen together here. If two controls
					// share id text, the list keeps both while the map keeps only the later one.
					listChildControlWidget.add(clsControlWidget);
					mapControlWidgets.put(hbListViewCollection
							.getCommonHbControlDetails().getControlIDText(),
							clsControlWidget);

				} else if (HBBarcodeScanner.class.isInstance(childView)
						&& HBBarcodeScanner.class.getName().equalsIgnoreCase(
								childView.getClass().getName())) {

					// Same exact-class test as the list branch. A subclass of HBBarcodeScanner
					// skips this branch and can only match a later one.
					final HBBarcodeScanner hbBarcodeScanner = (HBBarcodeScanner) childView;
					clsControlWidget = new ControlWidget(
							1,
							hbBarcodeScanner.getCommonHbControlDetails()
									.getControlID(), hbBarcodeScanner
									.getCommonHbControlDetails()
									.getControlIDText(),
							getLayoutName(), isDialog ? mainView
									.findViewById(hbBarcodeScanner
											.getCommonHbControlDetails()
											.getControlID()) : null,
							hbBarcodeScanner.getCommonHbControlDetails()
									.getHbData(), hbBarcodeScanner
									.getCommonHbControlDetails()
									.getListViewId());
					clsControlWidget.setListViewId(listCollectionIdName);
					listChildControlWidget.add(clsControlWidget);
					mapControlWidgets.put(hbBarcodeScanner
							.getCommonHbControlDetails().getControlIDText(),
							clsControlWidget);

				} else if (childView instanceof HBButton
						&& childView.getClass().getName()
								.equalsIgnoreCase(HBButton.class.getName())) {
					// HBButton subclasses fail the exact-name check. They can be caught only by a
					// later branch that uses a plain instanceof.
					final HBButton hbButton = (HBButton) childView;

					clsControlWidget = new ControlWidget(
							2, hbButton
									.getCommonHbControlDetails().getControlID(),
							hbButton.getCommonHbControlDetails()
									.getControlIDText(), getLayoutName(),
							isDialog ? mainView.findViewById(hbButton
									.getCommonHbControlDetails().getControlID())
									: null, hbButton
									.getCommonHbControlDetails().getHbData(),
							hbButton.getCommonHbControlDetails()
									.getListViewId());
					clsControlWidget.setListViewId(listCollectionIdName);
					listChildControlWidget.add(clsControlWidget);
					mapControlWidgets.put(hbButton
							.getCommonHbControlDetails().getControlIDText(),
							clsControlWidget);

				} else if (childView instanceof HBEditText
						&& childView.getClass().getName()
								.equalsIgnoreCase(HBEditText.class.getName())) {
					// Edit texts take the same path as the other leaf controls, but they are also
					// written to mapEditControl, which becomes the edit map of the returned
					// details.
					final HBEditText hbEditText = (HBEditText) childView;

					clsControlWidget = new ControlWidget(
							9,
							hbEditText.getCommonHbControlDetails()
									.getControlID(), hbEditText
									.getCommonHbControlDetails()
									.getControlIDText(),
							getLayoutName(), isDialog ? mainView
									.findViewById(hbEditText
											.getCommonHbControlDetails()
											.getControlID()) : null, hbEditText
									.getCommonHbControlDetails().getHbData(),
							hbEditText.getCommonHbControlDetails()
									.getListViewId());

					// Adding to the list before calling setListViewId is harmless, because the
					// list holds the same object that then receives the id.
					listChildControlWidget.add(clsControlWidget);
					clsControlWidget.setListViewId(listCollectionIdName);
					mapControlWidgets.put(hbEditText
							.getCommonHbControlDetails().getControlIDText(),
							clsControlWidget);
					// The edit map is keyed by id text just like the main map, so a repeated id
					// text keeps only the last edit control there too.
					mapEditControl.put(hbEditText.getCommonHbControlDetails()
							.getControlIDText(), clsControlWidget);
				} else if (childView instanceof HBProgressBarHorizontal) {

					// This test is a plain instanceof with no class-name check, so subclasses of
					// HBProgressBarHorizontal also land here. Any later branch they might
					// otherwise match is never reached.
					final HBProgressBarHorizontal hbProgressBarHorizontal = (HBProgressBarHorizontal) childView;

					clsControlWidget = new ControlWidget(
							25,
							hbProgressBarHorizontal.getCommonHbControlDetails()
									.getControlID(),
							hbProgressBarHorizontal.getCommonHbControlDetails()
									.getControlIDText(),
							getLayoutName(), isDialog ? mainView
									.findViewById(hbProgressBarHorizontal
											.getCommonHbControlDetails()
											.getControlID()) : null,
							hbProgressBarHorizontal.getCommonHbControlDetails()
									.getHbData(),
							hbProgressBarHorizontal.getCommonHbControlDetails()
									.getListViewId());
					listChildControlWidget.add(clsControlWidget);
					clsControlWidget.setListViewId(listCollectionIdName);
					mapControlWidgets.put(hbProgressBarHorizontal
							.getCommonHbControlDetails().getControlIDText(),
							clsControlWidget);

				} else if (childView instanceof HBActivityIndicator) {

					// Plain instanceof again, so every HBActivityIndicator subclass is recorded
					// here.
					final HBActivityIndicator hbProgressBarActivityIndicator = (HBActivityIndicator) childView;

					clsControlWidget = new ControlWidget(
							42,
							hbProgressBarActivityIndicator
									.getCommonHbControlDetails().getControlID(),
							hbProgressBarActivityIndicator
									.getCommonHbControlDetails()
									.getControlIDText(),
							getLayoutName(), isDialog ? mainView
									.findViewById(hbProgressBarActivityIndicator
											.getCommonHbControlDetails()
											.getControlID()) : null,
							hbProgressBarActivityIndicator
									.getCommonHbControlDetails().getHbData(),
							hbProgressBarActivityIndicator
									.getCommonHbControlDetails()
									.getListViewId());
					listChildControlWidget.add(clsControlWidget);
					clsControlWidget.setListViewId(listCollectionIdName);
					mapControlWidgets.put(hbProgressBarActivityIndicator
							.getCommonHbControlDetails().getControlIDText(),
							clsControlWidget);
				} else if (childView instanceof HBTextView
						&& childView.getClass().getName()
								.equalsIgnoreCase(HBTextView.class.getName())) {

					// Exact-class match only: a subclass of HBTextView continues down the chain
					// and is recorded only if a later branch accepts it.
					final HBTextView hbTextView = (HBTextView) childView;

					clsControlWidget = new ControlWidget(
							34, hbTextView
									.getCommonHbControlDetails().getControlID(),
							hbTextView.getCommonHbControlDetails()
									.getControlIDText(), getLayoutName(),
							isDialog ? mainView.findViewById(hbTextView
									.getCommonHbControlDetails().getControlID())
									: null, hbTextView
									.getCommonHbControlDetails().getHbData(),
							hbTextView.getCommonHbControlDetails()
									.getListViewId());
					clsControlWidget.setListViewId(listCollectionIdName);
					listChildControlWidget.add(clsControlWidget);
					mapControlWidgets.put(hbTextView
							.getCommonHbControlDetails().getControlIDText(),
							clsControlWidget);

				} else if (childView instanceof HBCustomPickerView
						&& childView.getClass().getName().equalsIgnoreCase(HBCustomPickerView.class.getName())) {

					// Exact-class match on HBCustomPickerView. Its widget goes to the list and the
					// main map only, not to the edit map.
					final HBCustomPickerView hbPickerView = (HBCustomPickerView) childView;

					clsControlWidget = new ControlWidget(11133,
							hbPickerView.getCommonHbControlDetails()
									.getControlID(),
							hbPickerView.getCommonHbControlDetails()
									.getControlIDText(), getLayoutName(), isDialog ? mainView.findViewById(hbPickerView.getCommonHbControlDetails().getControlID()) : null,
							hbPickerView.getCommonHbControlDetails().getHbData(),
							hbPickerView.getCommonHbControlDetails().getListViewId());
					clsControlWidget.setListViewId(listCollectionIdName);
					listChildControlWidget.add(clsControlWidget);
					mapControlWidgets.put(hbPickerView.getCommonHbControlDetails()
							.getControlIDText(), clsControlWidget);

				} else if (childView instanceof HBSpinnerControl) {

					// spinner control (type 33), the control SHOW_PICKER_VIEW opens
					final HBSpinnerControl hbSpinner = (HBSpinnerControl) childView;

					// The spinner is matched by plain instanceof, unlike the picker branch above
					// it.
					clsControlWidget = new ControlWidget(33,
							hbSpinner.getCommonHbControlDetails().getControlID(),
							hbSpinner.getCommonHbControlDetails().getControlIDText(), getLayoutName(), isDialog ? mainView.findViewById(hbSpinner.getCommonHbControlDetails().getControlID()) : null,
							hbSpinner.getCommonHbControlDetails().getHbData(),
							hbSpinner.getCommonHbControlDetails().getListViewId());
					clsControlWidget.setListViewId(listCollectionIdName);
					listChildControlWidget.add(clsControlWidget);
					mapControlWidgets.put(hbSpinner.getCommonHbControlDetails()
							.getControlIDText(), clsControlWidget);

				}
				else if (childView instanceof HBMultipleSelectionPicker
						&& childView.getClass().getName()
								.equalsIgnoreCase(HBMultipleSelectionPicker.class.getName())) {

					// Exact-class match. Subclasses of HBMultipleSelectionPicker pass through to
					// later branches.
					final HBMultipleSelectionPicker hbmultipleSelectionPicker = (HBMultipleSelectionPicker) childView;

					clsControlWidget = new ControlWidget(
							111333,
							hbmultipleSelectionPicker
									.getCommonHbControlDetails().getControlID(),
							hbmultipleSelectionPicker
									.getCommonHbControlDetails()
									.getControlIDText(),
							getLayoutName(), isDialog ? mainView
									.findViewById(hbmultipleSelectionPicker
											.getCommonHbControlDetails()
											.getControlID()) : null,
							hbmultipleSelectionPicker
									.getCommonHbControlDetails().getHbData(),
							hbmultipleSelectionPicker
									.getCommonHbControlDetails()
									.getListViewId());
					clsControlWidget.setListViewId(listCollectionIdName);
					listChildControlWidget.add(clsControlWidget);
					mapControlWidgets.put(hbmultipleSelectionPicker
							.getCommonHbControlDetails().getControlIDText(),
							clsControlWidget);

				} else if (childView instanceof HBImagePicker
						&& childView.getClass().getName()
								.equalsIgnoreCase(HBImagePicker.class.getName())) {

					// Exact-class match on HBImagePicker. It is tested ahead of the HBImageView
					// and HBImageButton branches below.
					final HBImagePicker hbImagePicker = (HBImagePicker) childView;

					clsControlWidget = new ControlWidget(
							18,
							hbImagePicker.getCommonHbControlDetails()
									.getControlID(), hbImagePicker
									.getCommonHbControlDetails()
									.getControlIDText(),
							getLayoutName(), isDialog ? mainView
									.findViewById(hbImagePicker
											.getCommonHbControlDetails()
											.getControlID()) : null,
							hbImagePicker.getCommonHbControlDetails()
									.getHbData(), hbImagePicker
									.getCommonHbControlDetails()
									.getListViewId());
					clsControlWidget.setListViewId(listCollectionIdName);
					listChildControlWidget.add(clsControlWidget);
					mapControlWidgets.put(hbImagePicker
							.getCommonHbControlDetails().getControlIDText(),
							clsControlWidget);

				} else if (childView instanceof HBRadioButton
						&& HBRadioButton.class.getName().equalsIgnoreCase(
								childView.getClass().getName())) {

					// Radio buttons are not added to the list here. They enter it only through
					// keepRadioGroupInButton, after the whole walk, so all of them sit after every
					// other control in the list.
					final HBRadioButton hbRadioButton = (HBRadioButton) childView;

					clsControlWidget = new ControlWidget(
							26,
							hbRadioButton.getCommonHbControlDetails()
									.getControlID(), hbRadioButton
									.getCommonHbControlDetails()
									.getControlIDText(),
							getLayoutName(), isDialog ? mainView
									.findViewById(hbRadioButton
											.getCommonHbControlDetails()
											.getControlID()) : null,
							hbRadioButton.getCommonHbControlDetails()
									.getHbData(), hbRadioButton
									.getCommonHbControlDetails()
									.getListViewId());
					// The map entry is made now so that keepRadioGroupInButton can find this
					// widget by id text later. If the put throws, updateRadioButton is never
					// reached and the button is left out of its group.
					clsControlWidget.setListViewId(listCollectionIdName);
					mapControlWidgets.put(hbRadioButton
							.getCommonHbControlDetails().getControlIDText(),
							clsControlWidget);
					// Registers the widget under its group name. For example, buttons r1 and r2
					// that both report group g give the entry g → {r1, r2}, and
					// keepRadioGroupInButton later hands that same map to both widgets.
					updateRadioButton(hbRadioButton.getHbGroupName(),
							clsControlWidget);
				}
				else if (CITCustomDatePicker.class.isInstance(childView)
						&& CITCustomDatePicker.class.getName().equalsIgnoreCase(
								childView.getClass().getName())) {

					// Exact-class match on CITCustomDatePicker. Unlike HBDateTimePicker below, it
					// does not enter the edit map.
					final CITCustomDatePicker citCustomDatePickerView = (CITCustomDatePicker) childView;

					clsControlWidget = new ControlWidget(
							1118,
							citCustomDatePickerView.getCommonHbControlDetails()
									.getControlID(), citCustomDatePickerView
									.getCommonHbControlDetails()
									.getControlIDText(),
							getLayoutName(), isDialog ? mainView
									.findViewById(citCustomDatePickerView
											.getCommonHbControlDetails()
											.getControlID()) : null,
									citCustomDatePickerView
											.getCommonHbControlDetails()
											.getHbData(),
									citCustomDatePickerView
											.getCommonHbControlDetails()
											.getListViewId());
					clsControlWidget.setListViewId(listCollectionIdName);
					listChildControlWidget.add(clsControlWidget);
					mapControlWidgets.put(citCustomDatePickerView
							.getCommonHbControlDetails().getControlIDText(),
							clsControlWidget);

				} else if (childView instanceof HBRadioGroup) {

					// Every walker tests for a view whose class is exactly HBRadioGroup before
					// falling back to this method, so only subclasses of HBRadioGroup reach this
					// branch.
					final HBRadioGroup hbRadioGroup = (HBRadioGroup) childView;

					clsControlWidget = new ControlWidget(
							27,
							hbRadioGroup.getCommonHbControlDetails()
									.getControlID(), hbRadioGroup
									.getCommonHbControlDetails()
									.getControlIDText(),
							getLayoutName(), isDialog ? mainView
									.findViewById(hbRadioGroup
											.getCommonHbControlDetails()
											.getControlID()) : null,
							hbRadioGroup.getCommonHbControlDetails()
									.getHbData(), hbRadioGroup
									.getCommonHbControlDetails()
									.getListViewId());
					clsControlWidget.setListViewId(listCollectionIdName);
					listChildControlWidget.add(clsControlWidget);
					mapControlWidgets.put(hbRadioGroup
							.getCommonHbControlDetails().getControlIDText(),
							clsControlWidget);
					// The group's children are walked with the full walker. Its radio buttons then
					// come back into this method and register with updateRadioButton.
					for (int counter = 0; counter < hbRadioGroup
							.getChildCount(); counter++) {
						getChildControls(hbRadioGroup.getChildAt(counter),
								isDialog);
					}

				} else if (childView instanceof HBDateTimePicker) {

					// Matched by plain instanceof. Like edit texts, these widgets are also written
					// to mapEditControl.
					final HBDateTimePicker hbdateTimePicker = (HBDateTimePicker) childView;

					clsControlWidget = new ControlWidget(
							8,
							hbdateTimePicker.getCommonHbControlDetails()
									.getControlID(), hbdateTimePicker
									.getCommonHbControlDetails()
									.getControlIDText(),
							getLayoutName(), isDialog ? mainView
									.findViewById(hbdateTimePicker
											.getCommonHbControlDetails()
											.getControlID()) : null,
							hbdateTimePicker.getCommonHbControlDetails()
									.getHbData(), hbdateTimePicker
									.getCommonHbControlDetails()
									.getListViewId());
					clsControlWidget.setListViewId(listCollectionIdName);
					listChildControlWidget.add(clsControlWidget);
					mapControlWidgets.put(hbdateTimePicker
							.getCommonHbControlDetails().getControlIDText(),
							clsControlWidget);
					// Same id-text key as the main map, so an edit text and a date-time picker
					// with equal id text overwrite each other here as well.
					mapEditControl.put(hbdateTimePicker
							.getCommonHbControlDetails().getControlIDText(),
							clsControlWidget);

				} else if (childView instanceof HBImageView) {

					// Plain instanceof: any HBImageView subclass stops here, and the HBImageButton
					// branch below only sees views that are not HBImageView instances.
					final HBImageView hbImageview = (HBImageView) childView;

					clsControlWidget = new ControlWidget(
							19, hbImageview
									.getCommonHbControlDetails().getControlID(),
							hbImageview.getCommonHbControlDetails()
									.getControlIDText(), getLayoutName(),
							isDialog ? mainView.findViewById(hbImageview
									.getCommonHbControlDetails().getControlID())
									: null, hbImageview
									.getCommonHbControlDetails().getHbData(),
							hbImageview.getCommonHbControlDetails()
									.getListViewId());
					clsControlWidget.setListViewId(listCollectionIdName);
					listChildControlWidget.add(clsControlWidget);
					mapControlWidgets.put(hbImageview
							.getCommonHbControlDetails().getControlIDText(),
							clsControlWidget);

				} else if (childView instanceof HBImageButton) {

					// Reached only by views that are not HBImageView instances, since that branch
					// is tested first without a class-name check.
					final HBImageButton hbImageButton = (HBImageButton) childView;

					clsControlWidget = new ControlWidget(
							17,
							hbImageButton.getCommonHbControlDetails()
									.getControlID(), hbImageButton
									.getCommonHbControlDetails()
									.getControlIDText(),
							getLayoutName(), isDialog ? mainView
									.findViewById(hbImageButton
											.getCommonHbControlDetails()
											.getControlID()) : null,
							hbImageButton.getCommonHbControlDetails()
									.getHbData(), hbImageButton
									.getCommonHbControlDetails()
									.getListViewId());
					clsControlWidget.setListViewId(listCollectionIdName);
					listChildControlWidget.add(clsControlWidget);
					mapControlWidgets.put(hbImageButton
							.getCommonHbControlDetails().getControlIDText(),
							clsControlWidget);

				} else if (childView instanceof HBVideoView
						&& childView.getClass().getName()
								.equalsIgnoreCase(HBVideoView.class.getName())) {

					// Exact-class match on HBVideoView. This branch alone copies an extra value
					// onto the widget.
					final HBVideoView hbVideoView = (HBVideoView) childView;

					clsControlWidget = new ControlWidget(
							36,
							hbVideoView.getCommonHbControlDetails()
									.getControlID(), hbVideoView
									.getCommonHbControlDetails()
									.getControlIDText(),
							getLayoutName(), isDialog ? mainView
									.findViewById(hbVideoView
											.getCommonHbControlDetails()
											.getControlID()) : null,
							hbVideoView.getCommonHbControlDetails()
									.getHbData(), hbVideoView
									.getCommonHbControlDetails()
									.getListViewId());
					// The video path is stored with setData, which is set only for this kind of
					// control.
					clsControlWidget.setData(hbVideoView.getPath());
					clsControlWidget.setListViewId(listCollectionIdName);
					listChildControlWidget.add(clsControlWidget);
					mapControlWidgets.put(hbVideoView
							.getCommonHbControlDetails().getControlIDText(),
							clsControlWidget);

				} else if (childView instanceof HBListView) {

					// HBListView is matched by plain instanceof, while the CITListView branch at
					// the top needs an exact class.
					final HBListView hbListView = (HBListView) childView;

					clsControlWidget = new ControlWidget(
							22, hbListView
									.getCommonHbControlDetails().getControlID(),
							hbListView.getCommonHbControlDetails()
									.getControlIDText(), getLayoutName(),
							isDialog ? mainView.findViewById(hbListView
									.getCommonHbControlDetails().getControlID())
									: null, hbListView
									.getCommonHbControlDetails().getHbData(),
							hbListView.getCommonHbControlDetails()
									.getListViewId());
					clsControlWidget.setListViewId(listCollectionIdName);
					listChildControlWidget.add(clsControlWidget);
					mapControlWidgets.put(hbListView
							.getCommonHbControlDetails().getControlIDText(),
							clsControlWidget);

				} else if (childView instanceof HBHorizontalListView) {

					// Plain instanceof on HBHorizontalListView. Its children are not walked, so
					// any controls inside it are not recorded.
					final HBHorizontalListView hbHorizontalListView = (HBHorizontalListView) childView;

					clsControlWidget = new ControlWidget(
							40,
							hbHorizontalListView.getCommonHbControlDetails()
									.getControlID(),
							hbHorizontalListView.getCommonHbControlDetails()
									.getControlIDText(),
							getLayoutName(), isDialog ? mainView
									.findViewById(hbHorizontalListView
											.getCommonHbControlDetails()
											.getControlID()) : null,
							hbHorizontalListView.getCommonHbControlDetails()
									.getHbData(),
							hbHorizontalListView.getCommonHbControlDetails()
									.getListViewId());
					clsControlWidget.setListViewId(listCollectionIdName);
					listChildControlWidget.add(clsControlWidget);
					mapControlWidgets.put(hbHorizontalListView
							.getCommonHbControlDetails().getControlIDText(),
							clsControlWidget);

				} else if (childView instanceof HBViewPager) {

					// The view pager is recorded as a single control, and its pages are not
					// visited.
					final HBViewPager hbViewPager = (HBViewPager) childView;

					clsControlWidget = new ControlWidget(
							37, hbViewPager
									.getCommonHbControlDetails().getControlID(),
							hbViewPager.getCommonHbControlDetails()
									.getControlIDText(), getLayoutName(),
							isDialog ? mainView.findViewById(hbViewPager
									.getCommonHbControlDetails().getControlID())
									: null, hbViewPager
									.getCommonHbControlDetails().getHbData(),
							hbViewPager.getCommonHbControlDetails()
									.getListViewId());
					clsControlWidget.setListViewId(listCollectionIdName);
					listChildControlWidget.add(clsControlWidget);
					mapControlWidgets.put(hbViewPager
							.getCommonHbControlDetails().getControlIDText(),
							clsControlWidget);

				} else if (childView instanceof HBPhotoGallery) {

					// Recorded as one widget; the gallery's child views are not examined.
					final HBPhotoGallery hbPhotoGallery = (HBPhotoGallery) childView;

					clsControlWidget = new ControlWidget(
							24,
							hbPhotoGallery.getCommonHbControlDetails()
									.getControlID(), hbPhotoGallery
									.getCommonHbControlDetails()
									.getControlIDText(),
							getLayoutName(), isDialog ? mainView
									.findViewById(hbPhotoGallery
											.getCommonHbControlDetails()
											.getControlID()) : null,
							hbPhotoGallery.getCommonHbControlDetails()
									.getHbData(), hbPhotoGallery
									.getCommonHbControlDetails()
									.getListViewId());
					clsControlWidget.setListViewId(listCollectionIdName);
					listChildControlWidget.add(clsControlWidget);
					mapControlWidgets.put(hbPhotoGallery
							.getCommonHbControlDetails().getControlIDText(),
							clsControlWidget);

				} else if (childView instanceof HBCheckBox) {

					// Plain instanceof, so subclasses of HBCheckBox stop here before the checked
					// text view and toggle branches.
					final HBCheckBox hbCheckBox = (HBCheckBox) childView;

					clsControlWidget = new ControlWidget(
							5, hbCheckBox
									.getCommonHbControlDetails().getControlID(),
							hbCheckBox.getCommonHbControlDetails()
									.getControlIDText(), getLayoutName(),
							isDialog ? mainView.findViewById(hbCheckBox
									.getCommonHbControlDetails().getControlID())
									: null, hbCheckBox
									.getCommonHbControlDetails().getHbData(),
							hbCheckBox.getCommonHbControlDetails()
									.getListViewId());
					clsControlWidget.setListViewId(listCollectionIdName);
					listChildControlWidget.add(clsControlWidget);
					mapControlWidgets.put(hbCheckBox
							.getCommonHbControlDetails().getControlIDText(),
							clsControlWidget);

				} else if (childView instanceof HBCheckedTextView) {

					// Reached only by views that did not match any earlier instanceof test in this
					// chain.
					final HBCheckedTextView hbCheckedTextView = (HBCheckedTextView) childView;

					clsControlWidget = new ControlWidget(
							6, hbCheckedTextView
									.getCommonHbControlDetails().getControlID(),
							hbCheckedTextView.getCommonHbControlDetails()
									.getControlIDText(), getLayoutName(),
							isDialog ? mainView.findViewById(hbCheckedTextView
									.getCommonHbControlDetails().getControlID())
									: null, hbCheckedTextView
									.getCommonHbControlDetails().getHbData(),
							hbCheckedTextView.getCommonHbControlDetails()
									.getListViewId());
					clsControlWidget.setListViewId(listCollectionIdName);
					listChildControlWidget.add(clsControlWidget);
					mapControlWidgets.put(hbCheckedTextView
							.getCommonHbControlDetails().getControlIDText(),
							clsControlWidget);

				} else if (childView instanceof HBToggleButton) {

					// Plain instanceof; it comes after the HBButton branch, which accepts only the
					// exact HBButton class.
					final HBToggleButton hbToggleButton = (HBToggleButton) childView;

					clsControlWidget = new ControlWidget(
							35,
							hbToggleButton.getCommonHbControlDetails()
									.getControlID(), hbToggleButton
									.getCommonHbControlDetails()
									.getControlIDText(),
							getLayoutName(), isDialog ? mainView
									.findViewById(hbToggleButton
											.getCommonHbControlDetails()
											.getControlID()) : null,
							hbToggleButton.getCommonHbControlDetails()
									.getHbData(), hbToggleButton
									.getCommonHbControlDetails()
									.getListViewId());
					clsControlWidget.setListViewId(listCollectionIdName);
					listChildControlWidget.add(clsControlWidget);
					mapControlWidgets.put(hbToggleButton
							.getCommonHbControlDetails().getControlIDText(),
							clsControlWidget);

				} else if (childView instanceof HBRatingBar) {

					// Last branch of the chain. A view that fails every test, including this one,
					// is silently ignored.
					final HBRatingBar hbRatingBar = (HBRatingBar) childView;

					clsControlWidget = new ControlWidget(
							28,
							hbRatingBar.getCommonHbControlDetails()
									.getControlID(), hbRatingBar
									.getCommonHbControlDetails()
									.getControlIDText(),
							getLayoutName(), isDialog ? mainView
									.findViewById(hbRatingBar
											.getCommonHbControlDetails()
											.getControlID()) : null,
							hbRatingBar.getCommonHbControlDetails()
									.getHbData(), hbRatingBar
									.getCommonHbControlDetails()
									.getListViewId());
					clsControlWidget.setListViewId(listCollectionIdName);
					listChildControlWidget.add(clsControlWidget);
					mapControlWidgets.put(hbRatingBar
							.getCommonHbControlDetails().getControlIDText(),
							clsControlWidget);

				}
			}
		} catch (Exception ex) {
			// Only a stack trace is printed. The collections keep whatever was added before the
			// failure, which may include a list entry without its matching map entry.
			ex.printStackTrace();
		}
	}

	/**
	 * Recursively get child controls from a view.
	 * 
	 * @param childView
	 */
	private void getChildControls(View childView, boolean isDialog) {
		// Dispatch order matters. Ad, collection and composite controls are tested first, then the
		// HB containers, which are recorded and walked. After those come platform containers,
		// which are walked without a record, and anything else goes to createControlDetails. An
		// exception here is logged and ends only this view's subtree, because the parent's loop
		// sits in its own call frame.
		try {
			if (childView != null) {
				// Ad view
				if (CITAdView.class.isInstance(childView)
						&& CITAdView.class.getName().equalsIgnoreCase(
								childView.getClass().getName())) {

					// Only this walker recognises ad views. The response walkers send them to
					// createControlDetails, which has no ad branch, so there they are dropped.
					final CITAdView hbAdView = (CITAdView) childView;

					clsControlWidget = new ControlWidget(
							11145, hbAdView
									.getCommonHbControlDetails().getControlID(),
							hbAdView.getCommonHbControlDetails()
									.getControlIDText(), getLayoutName(),
							isDialog ? mainView.findViewById(hbAdView
									.getCommonHbControlDetails().getControlID())
									: null, hbAdView
									.getCommonHbControlDetails().getHbData(),
							hbAdView.getCommonHbControlDetails()
									.getListViewId());
					clsControlWidget.setListViewId(listCollectionIdName);
					listChildControlWidget.add(clsControlWidget);
					mapControlWidgets.put(hbAdView
							.getCommonHbControlDetails().getControlIDText(),
							clsControlWidget);
					// The ad map is the only place besides the main map and list that receives
					// this widget; it becomes the ad map of the returned details.
					mapAdView
							.put(hbAdView.getCommonHbControlDetails()
									.getControlIDText(), clsControlWidget);

				}
				// List view collection
				else if (CITListView.class.isInstance(childView)
						&& CITListView.class.getName().equalsIgnoreCase(
								childView.getClass().getName())) {
					// This duplicates the CITListView branch of createControlDetails. When this
					// walker is used, exact CITListView views are recorded here and never reach
					// it.
					final CITListView hbListViewCollection = (CITListView) childView;
					clsControlWidget = new ControlWidget(
							11122,
							hbListViewCollection.getCommonHbControlDetails()
									.getControlID(), hbListViewCollection
									.getCommonHbControlDetails()
									.getControlIDText(),
							getLayoutName(), isDialog ? mainView
									.findViewById(hbListViewCollection
											.getCommonHbControlDetails()
											.getControlID()) : null,
							hbListViewCollection.getCommonHbControlDetails()
									.getHbData(), hbListViewCollection
									.getCommonHbControlDetails()
									.getListViewId());
					clsControlWidget.setListViewId(listCollectionIdName);
					listChildControlWidget.add(clsControlWidget);
					mapControlWidgets.put(hbListViewCollection
							.getCommonHbControlDetails().getControlIDText(),
							clsControlWidget);

				} else if (CITSegmentControl.class.isInstance(childView) && CITSegmentControl.class.getName()
						.equalsIgnoreCase(childView.getClass().getName())) {

					// Segment controls are recorded as leaves; whatever views they contain are not
					// walked.
					final CITSegmentControl hbSegmentControl = (CITSegmentControl) childView;

					clsControlWidget = new ControlWidget(43, hbSegmentControl
							.getCommonHbControlDetails().getControlID(), hbSegmentControl.getCommonHbControlDetails()
							.getControlIDText(), getLayoutName(), isDialog ? mainView.findViewById(hbSegmentControl
							.getCommonHbControlDetails().getControlID()) : null, hbSegmentControl
							.getCommonHbControlDetails().getHbData(), hbSegmentControl.getCommonHbControlDetails()
							.getListViewId());

					listChildControlWidget.add(clsControlWidget);
					clsControlWidget.setListViewId(listCollectionIdName);
					mapControlWidgets.put(hbSegmentControl.getCommonHbControlDetails().getControlIDText(),
							clsControlWidget);

				} else if (CITSearchBar.class.isInstance(childView) && CITSearchBar.class.getName()
						.equalsIgnoreCase(childView.getClass().getName())) {

					// CITSearchBar is matched by exact class. The HBSearchBar branch further down
					// uses a looser simple-name test instead.
					final CITSearchBar hbSearchControl = (CITSearchBar) childView;

					clsControlWidget = new ControlWidget(44, hbSearchControl
							.getCommonHbControlDetails().getControlID(), hbSearchControl.getCommonHbControlDetails()
							.getControlIDText(), getLayoutName(), isDialog ? mainView.findViewById(hbSearchControl
							.getCommonHbControlDetails().getControlID()) : null, hbSearchControl
							.getCommonHbControlDetails().getHbData(), hbSearchControl.getCommonHbControlDetails()
							.getListViewId());

					clsControlWidget.setListViewId(listCollectionIdName);
					listChildControlWidget.add(clsControlWidget);
					mapControlWidgets.put(hbSearchControl.getCommonHbControlDetails().getControlIDText(),
							clsControlWidget);

				} else if (CITExpandableListView.class.isInstance(childView)
						&& CITExpandableListView.class.getName().equalsIgnoreCase(
								childView.getClass().getName())) {
					// Expandable list views are recorded once, and their group and child rows are
					// not walked.
					final CITExpandableListView citExpandableListView = (CITExpandableListView) childView;
					clsControlWidget = new ControlWidget(10111,
							citExpandableListView.getCommonHbControlDetails().getControlID(), citExpandableListView
									.getCommonHbControlDetails().getControlIDText(), getLayoutName(),
							isDialog ? mainView.findViewById(citExpandableListView.getCommonHbControlDetails()
									.getControlID()) : null, citExpandableListView.getCommonHbControlDetails()
									.getHbData(), citExpandableListView.getCommonHbControlDetails().getListViewId());
					clsControlWidget.setListViewId(listCollectionIdName);
					listChildControlWidget.add(clsControlWidget);
					mapControlWidgets.put(citExpandableListView.getCommonHbControlDetails().getControlIDText(),
							clsControlWidget);

				} 
				// Grid view collection
				else if (CITGridView.class.isInstance(childView)
						&& CITGridView.class.getName().equalsIgnoreCase(
								childView.getClass().getName())) {
					// This branch continues the chain above, so a view already recorded by the
					// ad, list, segment, search or expandable branch is not tested again.
					final CITGridView hbGridViewCollection = (CITGridView) childView;
					// Grid collections are recorded as single controls, just like the list
					// collection branch.
					clsControlWidget = new ControlWidget(
							13111,
							hbGridViewCollection.getCommonHbControlDetails()
									.getControlID(), hbGridViewCollection
									.getCommonHbControlDetails()
									.getControlIDText(),
							getLayoutName(), isDialog ? mainView
									.findViewById(hbGridViewCollection
											.getCommonHbControlDetails()
											.getControlID()) : null,
							hbGridViewCollection.getCommonHbControlDetails()
									.getHbData(), hbGridViewCollection
									.getCommonHbControlDetails()
									.getListViewId());
					clsControlWidget.setListViewId(listCollectionIdName);
					listChildControlWidget.add(clsControlWidget);
					mapControlWidgets.put(hbGridViewCollection
							.getCommonHbControlDetails().getControlIDText(),
							clsControlWidget);

				} else if (childView instanceof CirclePageIndicator
						&& childView
								.getClass()
								.getName()
								.equalsIgnoreCase(
										CirclePageIndicator.class.getName())) {
					// The page indicator must be exactly this class. Subclasses fall through and
					// may end up in createControlDetails, where nothing matches them.
					final CirclePageIndicator circlePageIndicator = (CirclePageIndicator) childView;

					clsControlWidget = new ControlWidget(
							39,
							circlePageIndicator.getCommonHbControlDetails()
									.getControlID(), circlePageIndicator
									.getCommonHbControlDetails()
									.getControlIDText(),
							getLayoutName(), isDialog ? mainView
									.findViewById(circlePageIndicator
											.getCommonHbControlDetails()
											.getControlID()) : null,
							circlePageIndicator.getCommonHbControlDetails()
									.getHbData(), circlePageIndicator
									.getCommonHbControlDetails()
									.getListViewId());
					clsControlWidget.setListViewId(listCollectionIdName);
					listChildControlWidget.add(clsControlWidget);
					mapControlWidgets.put(circlePageIndicator
							.getCommonHbControlDetails().getControlIDText(),
							clsControlWidget);

				} else if (childView instanceof HBCameraView
						&& childView.getClass().getName()
								.equalsIgnoreCase(HBCameraView.class.getName())) {
					// The camera view is recorded before its children are visited, so in the list
					// it precedes any controls nested inside it.
					final HBCameraView hbCameraView = (HBCameraView) childView;
					clsControlWidget = new ControlWidget(
							4, hbCameraView
									.getCommonHbControlDetails().getControlID(),
							hbCameraView.getCommonHbControlDetails()
									.getControlIDText(), getLayoutName(),
							isDialog ? mainView.findViewById(hbCameraView
									.getCommonHbControlDetails().getControlID())
									: null, hbCameraView
									.getCommonHbControlDetails().getHbData(),
							hbCameraView.getCommonHbControlDetails()
									.getListViewId());
					clsControlWidget.setListViewId(listCollectionIdName);
					listChildControlWidget.add(clsControlWidget);
					mapControlWidgets.put(hbCameraView
							.getCommonHbControlDetails().getControlIDText(),
							clsControlWidget);
					// Children are walked with this same full walker, so containers nested in the
					// camera view are descended as well.
					for (int counter = 0; counter < hbCameraView
							.getChildCount(); counter++) {
						getChildControls(hbCameraView.getChildAt(counter),
								isDialog);
					}

				} else if (childView instanceof HBCustomRadioGroup
						&& childView
								.getClass()
								.getName()
								.equalsIgnoreCase(
										HBCustomRadioGroup.class.getName())) {
					// Exact-class match on HBCustomRadioGroup. It is recorded first, and then its
					// children are walked.
					final HBCustomRadioGroup hbRadioGroup = (HBCustomRadioGroup) childView;

					clsControlWidget = new ControlWidget(
							7,
							hbRadioGroup.getCommonHbControlDetails()
									.getControlID(), hbRadioGroup
									.getCommonHbControlDetails()
									.getControlIDText(),
							getLayoutName(), isDialog ? mainView
									.findViewById(hbRadioGroup
											.getCommonHbControlDetails()
											.getControlID()) : null,
							hbRadioGroup.getCommonHbControlDetails()
									.getHbData(), hbRadioGroup
									.getCommonHbControlDetails()
									.getListViewId());
					clsControlWidget.setListViewId(listCollectionIdName);
					listChildControlWidget.add(clsControlWidget);
					mapControlWidgets.put(hbRadioGroup
							.getCommonHbControlDetails().getControlIDText(),
							clsControlWidget);
					// Children go through the full walker. HBRadioButton children thus reach
					// createControlDetails and register under their own group names.
					for (int counter = 0; counter < hbRadioGroup
							.getChildCount(); counter++) {
						getChildControls(hbRadioGroup.getChildAt(counter),
								isDialog);
					}

				} else if (childView instanceof HBRadioGroup
						&& childView
								.getClass()
								.getName()
								.equalsIgnoreCase(HBRadioGroup.class.getName())) {
					// Exact HBRadioGroup only. A subclass reaches createControlDetails instead,
					// which has its own recursing branch for it.
					final HBRadioGroup hbRadioGroup = (HBRadioGroup) childView;

					clsControlWidget = new ControlWidget(
							27,
							hbRadioGroup.getCommonHbControlDetails()
									.getControlID(), hbRadioGroup
									.getCommonHbControlDetails()
									.getControlIDText(),
							getLayoutName(), isDialog ? mainView
									.findViewById(hbRadioGroup
											.getCommonHbControlDetails()
											.getControlID()) : null,
							hbRadioGroup.getCommonHbControlDetails()
									.getHbData(), hbRadioGroup
									.getCommonHbControlDetails()
									.getListViewId());
					clsControlWidget.setListViewId(listCollectionIdName);
					listChildControlWidget.add(clsControlWidget);
					mapControlWidgets.put(hbRadioGroup
							.getCommonHbControlDetails().getControlIDText(),
							clsControlWidget);
					// For example, a group holding buttons r1 and r2 adds the group widget now,
					// while r1 and r2 reach the list only after keepRadioGroupInButton runs.
					for (int counter = 0; counter < hbRadioGroup
							.getChildCount(); counter++) {
						getChildControls(hbRadioGroup.getChildAt(counter),
								isDialog);
					}

				} else if (CalendarControlView.class.isInstance(childView)
						&& childView.getClass().getName()
								.equalsIgnoreCase(CalendarControlView.class.getName())) {
					// Exact-class match on CalendarControlView. Its internal views are not
					// visited.
					final CalendarControlView calendarView = (CalendarControlView) childView;
					clsControlWidget = new ControlWidget(40,
							calendarView
									.getCommonHbControlDetails()
									.getControlID(), calendarView
									.getCommonHbControlDetails()
									.getControlIDText(),
							getLayoutName(), isDialog ? mainView
									.findViewById(calendarView
											.getCommonHbControlDetails()
											.getControlID()) : null,
							calendarView.getCommonHbControlDetails()
									.getHbData(), calendarView
									.getCommonHbControlDetails()
									.getListViewId());
					clsControlWidget.setListViewId(listCollectionIdName);
					listChildControlWidget.add(clsControlWidget);
					mapControlWidgets.put(calendarView
							.getCommonHbControlDetails().getControlIDText(),
							clsControlWidget);
				} else if (HBCalendarView.class.isInstance(childView)
						&& childView
								.getClass()
								.getName()
								.equalsIgnoreCase(
										HBCalendarView.class.getName())) {
					// HBCalendarView is tested after CalendarControlView, and each branch requires
					// its own exact class, so the order between them does not change which one
					// matches.
					final HBCalendarView calendarView = (HBCalendarView) childView;

					clsControlWidget = new ControlWidget(
							3,
							calendarView.getCommonHbControlDetails()
									.getControlID(), calendarView
									.getCommonHbControlDetails()
									.getControlIDText(),
							getLayoutName(), isDialog ? mainView
									.findViewById(calendarView
											.getCommonHbControlDetails()
											.getControlID()) : null,
							calendarView.getCommonHbControlDetails()
									.getHbData(), calendarView
									.getCommonHbControlDetails()
									.getListViewId());
					clsControlWidget.setListViewId(listCollectionIdName);
					listChildControlWidget.add(clsControlWidget);
					mapControlWidgets.put(calendarView
							.getCommonHbControlDetails().getControlIDText(),
							clsControlWidget);

				} else if (HBSeekbar.class.isInstance(childView)
						&& childView
								.getClass()
								.getName()
								.equalsIgnoreCase(HBSeekbar.class.getName())) {
					// Seek bars need an exact class match. A subclass falls through to
					// createControlDetails, which has no seek bar branch.
					final HBSeekbar seekbar = (HBSeekbar) childView;

					clsControlWidget = new ControlWidget(
							31, seekbar
									.getCommonHbControlDetails().getControlID(),
							seekbar.getCommonHbControlDetails()
									.getControlIDText(), getLayoutName(),
							isDialog ? mainView.findViewById(seekbar
									.getCommonHbControlDetails().getControlID())
									: null, seekbar
									.getCommonHbControlDetails().getHbData(),
							seekbar.getCommonHbControlDetails()
									.getListViewId());
					clsControlWidget.setListViewId(listCollectionIdName);
					listChildControlWidget.add(clsControlWidget);
					mapControlWidgets.put(seekbar
							.getCommonHbControlDetails().getControlIDText(),
							clsControlWidget);

				} else if (HBWebView.class.isInstance(childView)
						&& childView
								.getClass()
								.getName()
								.equalsIgnoreCase(HBWebView.class.getName())) {
					// Web views are recorded as leaves, and their content is not walked.
					final HBWebView webview = (HBWebView) childView;

					clsControlWidget = new ControlWidget(
							38, webview
									.getCommonHbControlDetails().getControlID(),
							webview.getCommonHbControlDetails()
									.getControlIDText(), getLayoutName(),
							isDialog ? mainView.findViewById(webview
									.getCommonHbControlDetails().getControlID())
									: null, webview
									.getCommonHbControlDetails().getHbData(),
							webview.getCommonHbControlDetails()
									.getListViewId());
					clsControlWidget.setListViewId(listCollectionIdName);
					listChildControlWidget.add(clsControlWidget);
					mapControlWidgets.put(webview
							.getCommonHbControlDetails().getControlIDText(),
							clsControlWidget);

				}

				else if (childView instanceof HBRelativeLayout
						|| childView
								.getClass()
								.getSimpleName()
								.equalsIgnoreCase(
										HBRelativeLayout.class
												.getSimpleName())) {
					// Here the test is instanceof OR an equal simple name, ignoring case. A view
					// from another class with the same simple name then fails the cast, and the
					// catch below logs the error and skips that view's subtree.
					final HBRelativeLayout hbRelativeLayout = (HBRelativeLayout) childView;

					clsControlWidget = new ControlWidget(
							29,
							hbRelativeLayout.getCommonHbControlDetails()
									.getControlID(), hbRelativeLayout
									.getCommonHbControlDetails()
									.getControlIDText(),
							getLayoutName(), isDialog ? mainView
									.findViewById(hbRelativeLayout
											.getCommonHbControlDetails()
											.getControlID()) : null,
							hbRelativeLayout.getCommonHbControlDetails()
									.getHbData(), hbRelativeLayout
									.getCommonHbControlDetails()
									.getListViewId());
					clsControlWidget.setListViewId(listCollectionIdName);
					listChildControlWidget.add(clsControlWidget);
					mapControlWidgets.put(hbRelativeLayout
							.getCommonHbControlDetails().getControlIDText(),
							clsControlWidget);
					// HB containers are walked after their own widget is recorded. Nested controls
					// therefore follow their container in the list, and their widgets carry the
					// same layoutName and collection id.
					for (int counter = 0; counter < hbRelativeLayout
							.getChildCount(); counter++) {
						getChildControls(hbRelativeLayout.getChildAt(counter),
								isDialog);
					}

				} else if (childView instanceof HBScrollView
						|| childView.getClass().getSimpleName()
								.equalsIgnoreCase(HBScrollView.class.getSimpleName())) {
					// The HB scroll view is recorded and then walked. It is tested before the
					// platform ScrollView and FrameLayout branches, so those never see it.
					final HBScrollView hbScrollView = (HBScrollView) childView;

					clsControlWidget = new ControlWidget(
								41,
								hbScrollView.getCommonHbControlDetails().getControlID(),
								hbScrollView.getCommonHbControlDetails().getControlIDText(),getLayoutName(),
								isDialog ? mainView.findViewById(hbScrollView.getCommonHbControlDetails().getControlID()) : null,
								hbScrollView.getCommonHbControlDetails().getHbData(),
								hbScrollView.getCommonHbControlDetails().getListViewId());

					clsControlWidget.setListViewId(listCollectionIdName);
					listChildControlWidget.add(clsControlWidget);
					mapControlWidgets.put(hbScrollView.getCommonHbControlDetails().getControlIDText(),clsControlWidget);

					for (int counter = 0; counter < hbScrollView.getChildCount(); counter++) {
						getChildControls(hbScrollView.getChildAt(counter),
								isDialog);
					}

				} 
				else if (childView instanceof HBLinearLayout
						|| childView
								.getClass()
								.getSimpleName()
								.equalsIgnoreCase(
										HBLinearLayout.class.getSimpleName())) {
					// Tested before the platform LinearLayout branch. A view matching both is
					// recorded as a control first and is still walked.
					final HBLinearLayout hbLinearLayout = (HBLinearLayout) childView;

					clsControlWidget = new ControlWidget(
							20,
							hbLinearLayout.getCommonHbControlDetails()
									.getControlID(), hbLinearLayout
									.getCommonHbControlDetails()
									.getControlIDText(),
							getLayoutName(), isDialog ? mainView
									.findViewById(hbLinearLayout
											.getCommonHbControlDetails()
											.getControlID()) : null,
							hbLinearLayout.getCommonHbControlDetails()
									.getHbData(), hbLinearLayout
									.getCommonHbControlDetails()
									.getListViewId());
					clsControlWidget.setListViewId(listCollectionIdName);
					listChildControlWidget.add(clsControlWidget);
					mapControlWidgets.put(hbLinearLayout
							.getCommonHbControlDetails().getControlIDText(),
							clsControlWidget);
					for (int counter = 0; counter < hbLinearLayout
							.getChildCount(); counter++) {
						getChildControls(hbLinearLayout.getChildAt(counter),
								isDialog);
					}

				} else if (childView instanceof RelativeLayout
						|| childView
								.getClass()
								.getSimpleName()
								.equalsIgnoreCase(
										RelativeLayout.class.getSimpleName())) {
					// Platform containers produce no widget, and only their children are examined.
					// Placing the HB container branches first keeps those containers from being
					// handled here.
					final RelativeLayout androidRelativeLayout = (RelativeLayout) childView;
					for (int counter = 0; counter < androidRelativeLayout
							.getChildCount(); counter++) {

						getChildControls(androidRelativeLayout
								.getChildAt(counter), isDialog);
					}

				} else if (childView instanceof LinearLayout
						|| childView
								.getClass()
								.getSimpleName()
								.equalsIgnoreCase(
										LinearLayout.class.getSimpleName())) {
					// A plain LinearLayout contributes nothing itself, and each child is passed
					// back into this walker.
					final LinearLayout androidLinearLayout = (LinearLayout) childView;
					for (int counter = 0; counter < androidLinearLayout
							.getChildCount(); counter++) {

						getChildControls(androidLinearLayout
								.getChildAt(counter), isDialog);
					}

				} else if (childView instanceof HorizontalScrollView
						|| childView
								.getClass()
								.getSimpleName()
								.equalsIgnoreCase(
										HorizontalScrollView.class
												.getSimpleName())) {
					// HorizontalScrollView is a FrameLayout subclass. This branch and the
					// FrameLayout branch below do the same thing, so the order between them has no
					// effect.
					final HorizontalScrollView horizontalScrollView = (HorizontalScrollView) childView;
					for (int counter = 0; counter < horizontalScrollView
							.getChildCount(); counter++) {

						getChildControls(
								horizontalScrollView.getChildAt(counter),
								isDialog);
					}

				} else if (childView instanceof AbsoluteLayout
						|| childView
								.getClass()
								.getSimpleName()
								.equalsIgnoreCase(
										AbsoluteLayout.class.getSimpleName())) {
					// AbsoluteLayout is handled like the other platform containers: it is walked,
					// not recorded.
					final AbsoluteLayout absoluteLayout = (AbsoluteLayout) childView;
					for (int counter = 0; counter < absoluteLayout
							.getChildCount(); counter++) {

						getChildControls(absoluteLayout.getChildAt(counter),
								isDialog);
					}

				} else if (childView instanceof HBSearchBar
						|| childView
								.getClass()
								.getSimpleName()
								.equalsIgnoreCase(
										HBSearchBar.class.getSimpleName())) {
					// This test sits after the platform container branches. An HBSearchBar that is
					// also an instance of one of those containers is walked there and never
					// recorded here.
					final HBSearchBar hbSearchBar = (HBSearchBar) childView;
					clsControlWidget = new ControlWidget(
							30, hbSearchBar
									.getCommonHbControlDetails().getControlID(),
							hbSearchBar.getCommonHbControlDetails()
									.getControlIDText(), getLayoutName(),
							isDialog ? mainView.findViewById(hbSearchBar
									.getCommonHbControlDetails().getControlID())
									: null, hbSearchBar
									.getCommonHbControlDetails().getHbData(),
							hbSearchBar.getCommonHbControlDetails()
									.getListViewId());
					clsControlWidget.setListViewId(listCollectionIdName);
					listChildControlWidget.add(clsControlWidget);
					mapControlWidgets.put(hbSearchBar
							.getCommonHbControlDetails().getControlIDText(),
							clsControlWidget);

				} else if (childView instanceof HBMapView
						|| childView
								.getClass()
								.getSimpleName()
								.equalsIgnoreCase(HBMapView.class.getSimpleName())) {
					// The map view is recorded, and then its children are fetched through
					// getChildAtForSelectedRow instead of getChildAt.
					final HBMapView hbMapView = (HBMapView) childView;

					clsControlWidget = new ControlWidget(
							23, hbMapView
									.getCommonHbControlDetails().getControlID(),
							hbMapView.getCommonHbControlDetails()
									.getControlIDText(), getLayoutName(),
							isDialog ? mainView.findViewById(hbMapView
									.getCommonHbControlDetails().getControlID())
									: null, hbMapView
									.getCommonHbControlDetails().getHbData(),
							hbMapView.getCommonHbControlDetails()
									.getListViewId());
					clsControlWidget.setListViewId(listCollectionIdName);
					listChildControlWidget.add(clsControlWidget);
					mapControlWidgets.put(hbMapView
							.getCommonHbControlDetails().getControlIDText(),
							clsControlWidget);

					// The loop bound comes from getChildCount, while each child comes from
					// getChildAtForSelectedRow with the same index. A null result is ignored by
					// the null check at the top of the walker.
					for (int counter = 0; counter < hbMapView
							.getChildCount(); counter++) {
						getChildControls(hbMapView
								.getChildAtForSelectedRow(counter), isDialog);
					}
				}
				else if (childView instanceof HBFrameLayout
						|| childView
								.getClass()
								.getSimpleName()
								.equalsIgnoreCase(
										HBFrameLayout.class.getSimpleName())) {
					// The HB frame layout is tested ahead of the platform FrameLayout branch, so
					// it is recorded before its children are walked.
					final HBFrameLayout hbFrameLayout = (HBFrameLayout) childView;

					clsControlWidget = new ControlWidget(
							12,
							hbFrameLayout.getCommonHbControlDetails()
									.getControlID(), hbFrameLayout
									.getCommonHbControlDetails()
									.getControlIDText(),
							getLayoutName(), isDialog ? mainView
									.findViewById(hbFrameLayout
											.getCommonHbControlDetails()
											.getControlID()) : null,
							hbFrameLayout.getCommonHbControlDetails()
									.getHbData(), hbFrameLayout
									.getCommonHbControlDetails()
									.getListViewId());
					clsControlWidget.setListViewId(listCollectionIdName);
					listChildControlWidget.add(clsControlWidget);
					mapControlWidgets.put(hbFrameLayout
							.getCommonHbControlDetails().getControlIDText(),
							clsControlWidget);
					for (int counter = 0; counter < hbFrameLayout
							.getChildCount(); counter++) {
						getChildControls(hbFrameLayout.getChildAt(counter),
								isDialog);
					}

				} else if (ScrollView.class.isInstance(childView)
						|| childView.getClass().getSimpleName()
								.equalsIgnoreCase(ScrollView.class.getSimpleName())) {
					// The platform ScrollView is a FrameLayout subclass, so the FrameLayout branch
					// would walk it the same way.
					final ScrollView androidScrollView = (ScrollView) childView;
					for (int counter = 0; counter < androidScrollView
							.getChildCount(); counter++) {
						getChildControls(
								androidScrollView.getChildAt(counter), isDialog);
					}

				} else if (FrameLayout.class.isInstance(childView)
						|| childView
								.getClass()
								.getSimpleName()
								.equalsIgnoreCase(
										FrameLayout.class.getSimpleName())) {
					// Only the listed platform containers are descended. Any other ViewGroup, such
					// as a GridLayout, reaches createControlDetails, and its children are never
					// visited.
					final FrameLayout androidFrameLayout = (FrameLayout) childView;
					for (int counter = 0; counter < androidFrameLayout
							.getChildCount(); counter++) {
						getChildControls(androidFrameLayout
								.getChildAt(counter), isDialog);
					}

				} else
					createControlDetails(childView, isDialog);

			}
		} catch (final Exception ex) {
			// Only the exception message is logged, which can be null; no stack trace is kept.
			Logger.error(LOG, ex.getMessage());
		}
	}

	/**
	 * Recursively get child controls from a view.
	 * 
	 * @param childView
	 */
	private void getChildControlsForRespnse(View childView,boolean isDialog) {
		// Variant walker used under getChildControlsForResponse. It has no ad branch, and nested
		// HBRelativeLayout, HBLinearLayout and HBFrameLayout views are recorded without visiting
		// their children. HBScrollView, HBMapView, HBCustomRadioGroup and the platform containers
		// recurse into this method. HBCameraView, HBRadioGroup and AbsoluteLayout children switch
		// to the full walker.
		try {
			if (childView != null) {

				// List view collection
				if (CITListView.class.isInstance(childView)
						&& CITListView.class.getName().equalsIgnoreCase(
								childView.getClass().getName())) {
					// List collections are handled exactly as in the full walker, with the same
					// exact-class test.
					final CITListView hbListViewCollection = (CITListView) childView;
					clsControlWidget = new ControlWidget(
							11122,
							hbListViewCollection.getCommonHbControlDetails()
									.getControlID(), hbListViewCollection
									.getCommonHbControlDetails()
									.getControlIDText(),
							getLayoutName(), isDialog ? mainView
									.findViewById(hbListViewCollection
											.getCommonHbControlDetails()
											.getControlID()) : null,
							hbListViewCollection.getCommonHbControlDetails()
									.getHbData(), hbListViewCollection
									.getCommonHbControlDetails()
									.getListViewId());
					clsControlWidget.setListViewId(listCollectionIdName);
					listChildControlWidget.add(clsControlWidget);
					mapControlWidgets.put(hbListViewCollection
							.getCommonHbControlDetails().getControlIDText(),
							clsControlWidget);

				} 
				
				 else if (CITSegmentControl.class.isInstance(childView) && CITSegmentControl.class.getName()
						.equalsIgnoreCase(childView.getClass().getName())) {

					// Segment controls are recorded here exactly as in the full walker.
					final CITSegmentControl hbSegmentControl = (CITSegmentControl) childView;

					clsControlWidget = new ControlWidget(43, hbSegmentControl
							.getCommonHbControlDetails().getControlID(), hbSegmentControl.getCommonHbControlDetails()
							.getControlIDText(), getLayoutName(), isDialog ? mainView.findViewById(hbSegmentControl
							.getCommonHbControlDetails().getControlID()) : null, hbSegmentControl
							.getCommonHbControlDetails().getHbData(), hbSegmentControl.getCommonHbControlDetails()
							.getListViewId());

					listChildControlWidget.add(clsControlWidget);
					clsControlWidget.setListViewId(listCollectionIdName);
					mapControlWidgets.put(hbSegmentControl.getCommonHbControlDetails().getControlIDText(),
							clsControlWidget);

				} else if (CITSearchBar.class.isInstance(childView) && CITSearchBar.class.getName()
						.equalsIgnoreCase(childView.getClass().getName())) {

					final CITSearchBar hbSearchControl = (CITSearchBar) childView;

					clsControlWidget = new ControlWidget(44, hbSearchControl
							.getCommonHbControlDetails().getControlID(), hbSearchControl.getCommonHbControlDetails()
							.getControlIDText(), getLayoutName(), isDialog ? mainView.findViewById(hbSearchControl
							.getCommonHbControlDetails().getControlID()) : null, hbSearchControl
							.getCommonHbControlDetails().getHbData(), hbSearchControl.getCommonHbControlDetails()
							.getListViewId());

					clsControlWidget.setListViewId(listCollectionIdName);
					listChildControlWidget.add(clsControlWidget);
					mapControlWidgets.put(hbSearchControl.getCommonHbControlDetails().getControlIDText(),
							clsControlWidget);

				}
				 else if (CITExpandableListView.class.isInstance(childView)
							&& CITExpandableListView.class.getName().equalsIgnoreCase(
									childView.getClass().getName())) {
						// Expandable lists are recorded as leaves; none of their rows are walked.
						final CITExpandableListView citExpandableListView = (CITExpandableListView) childView;
						clsControlWidget = new ControlWidget(10111,
								citExpandableListView.getCommonHbControlDetails().getControlID(), citExpandableListView
										.getCommonHbControlDetails().getControlIDText(), getLayoutName(),
								isDialog ? mainView.findViewById(citExpandableListView.getCommonHbControlDetails()
										.getControlID()) : null, citExpandableListView.getCommonHbControlDetails()
										.getHbData(), citExpandableListView.getCommonHbControlDetails().getListViewId());
						clsControlWidget.setListViewId(listCollectionIdName);
						listChildControlWidget.add(clsControlWidget);
						mapControlWidgets.put(citExpandableListView.getCommonHbControlDetails().getControlIDText(),
								clsControlWidget);

					} 
				// Grid view collection
				else if (CITGridView.class.isInstance(childView)
						&& CITGridView.class.getName().equalsIgnoreCase(
								childView.getClass().getName())) {
					// Grid collections are recorded without visiting any of the grid's items.
					final CITGridView hbGridViewCollection = (CITGridView) childView;
					clsControlWidget = new ControlWidget(
							13111,
							hbGridViewCollection.getCommonHbControlDetails()
									.getControlID(), hbGridViewCollection
									.getCommonHbControlDetails()
									.getControlIDText(),
							getLayoutName(), isDialog ? mainView
									.findViewById(hbGridViewCollection
											.getCommonHbControlDetails()
											.getControlID()) : null,
							hbGridViewCollection.getCommonHbControlDetails()
									.getHbData(), hbGridViewCollection
									.getCommonHbControlDetails()
									.getListViewId());
					clsControlWidget.setListViewId(listCollectionIdName);
					listChildControlWidget.add(clsControlWidget);
					mapControlWidgets.put(hbGridViewCollection
							.getCommonHbControlDetails().getControlIDText(),
							clsControlWidget);

				}else if (childView instanceof CirclePageIndicator
						&& childView
								.getClass()
								.getName()
								.equalsIgnoreCase(
										CirclePageIndicator.class.getName())) {
					final CirclePageIndicator circlePageIndicator = (CirclePageIndicator) childView;

					clsControlWidget = new ControlWidget(
							39,
							circlePageIndicator.getCommonHbControlDetails()
									.getControlID(), circlePageIndicator
									.getCommonHbControlDetails()
									.getControlIDText(),
							getLayoutName(), isDialog ? mainView
									.findViewById(circlePageIndicator
											.getCommonHbControlDetails()
											.getControlID()) : null,
							circlePageIndicator.getCommonHbControlDetails()
									.getHbData(), circlePageIndicator.getCommonHbControlDetails()
									.getListViewId());
					clsControlWidget.setListViewId(listCollectionIdName);
					listChildControlWidget.add(clsControlWidget);
					mapControlWidgets.put(circlePageIndicator
							.getCommonHbControlDetails().getControlIDText(),
							clsControlWidget);

				} else if (childView instanceof HBCameraView
						&& childView.getClass().getName()
								.equalsIgnoreCase(HBCameraView.class.getName())) {
					// The camera view itself is recorded under this walker's rules, but its
					// children go to the full walker.
					final HBCameraView hbCameraView = (HBCameraView) childView;
					clsControlWidget = new ControlWidget(
							4, hbCameraView
									.getCommonHbControlDetails().getControlID(),
							hbCameraView.getCommonHbControlDetails()
									.getControlIDText(),
							getLayoutName(), isDialog ? mainView
									.findViewById(hbCameraView
											.getCommonHbControlDetails()
											.getControlID()) : null,
							hbCameraView.getCommonHbControlDetails()
									.getHbData(), hbCameraView
									.getCommonHbControlDetails()
									.getListViewId());
					clsControlWidget.setListViewId(listCollectionIdName);
					listChildControlWidget.add(clsControlWidget);
					mapControlWidgets.put(hbCameraView
							.getCommonHbControlDetails().getControlIDText(),
							clsControlWidget);
					for (int counter = 0; counter < hbCameraView
							.getChildCount(); counter++) {
						// The full walker descends into every supported container, so a nested
						// HBLinearLayout under the camera view is walked here, even though this
						// walker would stop at it.
						getChildControls(hbCameraView.getChildAt(counter),isDialog);
					}

				} else if (childView instanceof HBCustomRadioGroup
						&& childView
								.getClass()
								.getName()
								.equalsIgnoreCase(
										HBCustomRadioGroup.class.getName())) {
					final HBCustomRadioGroup hbRadioGroup = (HBCustomRadioGroup) childView;

					clsControlWidget = new ControlWidget(
							7,
							hbRadioGroup.getCommonHbControlDetails()
									.getControlID(), hbRadioGroup
									.getCommonHbControlDetails()
									.getControlIDText(),
							getLayoutName(), isDialog ? mainView
									.findViewById(hbRadioGroup
											.getCommonHbControlDetails()
											.getControlID()) : null,
							hbRadioGroup.getCommonHbControlDetails()
									.getHbData(), hbRadioGroup
									.getCommonHbControlDetails()
									.getListViewId());
					clsControlWidget.setListViewId(listCollectionIdName);
					listChildControlWidget.add(clsControlWidget);
					mapControlWidgets.put(hbRadioGroup
							.getCommonHbControlDetails().getControlIDText(),
							clsControlWidget);
					for (int counter = 0; counter < hbRadioGroup
							.getChildCount(); counter++) {
						// Stays on this same narrower walker, so a container nested in the custom
						// radio group follows the response rules.
						getChildControlsForRespnse(hbRadioGroup.getChildAt(counter),isDialog);
					}

				} else if (childView instanceof HBRadioGroup
						&& childView
								.getClass()
								.getName()
								.equalsIgnoreCase(HBRadioGroup.class.getName())) {
					final HBRadioGroup hbRadioGroup = (HBRadioGroup) childView;

					clsControlWidget = new ControlWidget(
							27,
							hbRadioGroup.getCommonHbControlDetails()
									.getControlID(), hbRadioGroup
									.getCommonHbControlDetails()
									.getControlIDText(),
							getLayoutName(), isDialog ? mainView
									.findViewById(hbRadioGroup
											.getCommonHbControlDetails()
											.getControlID()) : null,
							hbRadioGroup.getCommonHbControlDetails()
									.getHbData(), hbRadioGroup
									.getCommonHbControlDetails()
									.getListViewId());
					clsControlWidget.setListViewId(listCollectionIdName);
					listChildControlWidget.add(clsControlWidget);
					mapControlWidgets.put(hbRadioGroup
							.getCommonHbControlDetails().getControlIDText(),
							clsControlWidget);
					for (int counter = 0; counter < hbRadioGroup
							.getChildCount(); counter++) {
						// Switches to the full walker for the radio group's children, unlike the
						// custom radio group branch above.
						getChildControls(hbRadioGroup.getChildAt(counter),isDialog);
					}

				} else if (CalendarControlView.class.isInstance(childView)
						&& childView.getClass().getName()
								.equalsIgnoreCase(CalendarControlView.class.getName())) {
					final CalendarControlView calendarView = (CalendarControlView) childView;
					clsControlWidget = new ControlWidget(40,
							calendarView
									.getCommonHbControlDetails()
									.getControlID(), calendarView
									.getCommonHbControlDetails()
									.getControlIDText(),
							getLayoutName(), isDialog ? mainView
									.findViewById(calendarView
											.getCommonHbControlDetails()
											.getControlID()) : null,
							calendarView.getCommonHbControlDetails()
									.getHbData(), calendarView
									.getCommonHbControlDetails()
									.getListViewId());
					clsControlWidget.setListViewId(listCollectionIdName);
					listChildControlWidget.add(clsControlWidget);
					mapControlWidgets.put(calendarView
							.getCommonHbControlDetails().getControlIDText(),
							clsControlWidget);
				} else if (HBCalendarView.class.isInstance(childView)
						&& childView
								.getClass()
								.getName()
								.equalsIgnoreCase(
										HBCalendarView.class.getName())) {
					final HBCalendarView calendarView = (HBCalendarView) childView;

					clsControlWidget = new ControlWidget(
							3,
							calendarView.getCommonHbControlDetails()
									.getControlID(), calendarView
									.getCommonHbControlDetails()
									.getControlIDText(),
							getLayoutName(), isDialog ? mainView
									.findViewById(calendarView
											.getCommonHbControlDetails()
											.getControlID()) : null,
							calendarView.getCommonHbControlDetails()
									.getHbData(), calendarView
									.getCommonHbControlDetails()
									.getListViewId());
					clsControlWidget.setListViewId(listCollectionIdName);
					listChildControlWidget.add(clsControlWidget);
					mapControlWidgets.put(calendarView
							.getCommonHbControlDetails().getControlIDText(),
							clsControlWidget);

				} else if (HBSeekbar.class.isInstance(childView)
						&& childView
								.getClass()
								.getName()
								.equalsIgnoreCase(HBSeekbar.class.getName())) {
					final HBSeekbar seekbar = (HBSeekbar) childView;

					clsControlWidget = new ControlWidget(
							31, seekbar
									.getCommonHbControlDetails().getControlID(),
							seekbar.getCommonHbControlDetails()
									.getControlIDText(), getLayoutName(),
							isDialog ? mainView.findViewById(seekbar
									.getCommonHbControlDetails().getControlID())
									: null, seekbar
									.getCommonHbControlDetails().getHbData(),
							seekbar.getCommonHbControlDetails()
									.getListViewId());
					clsControlWidget.setListViewId(listCollectionIdName);
					listChildControlWidget.add(clsControlWidget);
					mapControlWidgets.put(seekbar
							.getCommonHbControlDetails().getControlIDText(),
							clsControlWidget);

				} else if (HBWebView.class.isInstance(childView)
						&& childView
								.getClass()
								.getName()
								.equalsIgnoreCase(HBWebView.class.getName())) {
					final HBWebView webview = (HBWebView) childView;

					clsControlWidget = new ControlWidget(
							38, webview
									.getCommonHbControlDetails().getControlID(),
							webview.getCommonHbControlDetails()
									.getControlIDText(), getLayoutName(),
							isDialog ? mainView.findViewById(webview
									.getCommonHbControlDetails().getControlID())
									: null, webview
									.getCommonHbControlDetails().getHbData(),
							webview.getCommonHbControlDetails()
									.getListViewId());
					clsControlWidget.setListViewId(listCollectionIdName);
					listChildControlWidget.add(clsControlWidget);
					mapControlWidgets.put(webview
							.getCommonHbControlDetails().getControlIDText(),
							clsControlWidget);

				}

				else if (childView instanceof HBRelativeLayout
						|| childView
								.getClass()
								.getSimpleName()
								.equalsIgnoreCase(
										HBRelativeLayout.class
												.getSimpleName())) {
					// The HB relative layout is recorded, but none of its children are visited.
					// Controls inside it are missing from every collection of the result.
					final HBRelativeLayout hbRelativeLayout = (HBRelativeLayout) childView;

					clsControlWidget = new ControlWidget(
							29,
							hbRelativeLayout.getCommonHbControlDetails()
									.getControlID(), hbRelativeLayout
									.getCommonHbControlDetails()
									.getControlIDText(),
							getLayoutName(), isDialog ? mainView
									.findViewById(hbRelativeLayout
											.getCommonHbControlDetails()
											.getControlID()) : null,
							hbRelativeLayout.getCommonHbControlDetails()
									.getHbData(), hbRelativeLayout
									.getCommonHbControlDetails()
									.getListViewId());
					clsControlWidget.setListViewId(listCollectionIdName);
					listChildControlWidget.add(clsControlWidget);
					mapControlWidgets.put(hbRelativeLayout
							.getCommonHbControlDetails().getControlIDText(),
							clsControlWidget);

				} 
				 else if (childView instanceof HBScrollView
						|| childView.getClass().getSimpleName().equalsIgnoreCase(HBScrollView.class.getSimpleName())) {
					// The HB scroll view is the one HB container in this walker that is recorded
					// and also walked with this same method.
					final HBScrollView hbScrollView = (HBScrollView) childView;

					clsControlWidget = new ControlWidget(
								41,
								hbScrollView.getCommonHbControlDetails().getControlID(),
								hbScrollView.getCommonHbControlDetails().getControlIDText(),getLayoutName(),
								isDialog ? mainView.findViewById(hbScrollView.getCommonHbControlDetails().getControlID()) : null,
								hbScrollView.getCommonHbControlDetails().getHbData(),
								hbScrollView.getCommonHbControlDetails().getListViewId());

					clsControlWidget.setListViewId(listCollectionIdName);
					listChildControlWidget.add(clsControlWidget);
					mapControlWidgets.put(hbScrollView.getCommonHbControlDetails().getControlIDText(),clsControlWidget);

					for (int counter = 0; counter < hbScrollView.getChildCount(); counter++) {
						getChildControlsForRespnse(hbScrollView.getChildAt(counter),isDialog);
					}

				} 
				else if (childView instanceof HBLinearLayout
						|| childView
								.getClass()
								.getSimpleName()
								.equalsIgnoreCase(
										HBLinearLayout.class.getSimpleName())) {
					// Recorded without descending, so a nested HBLinearLayout hides all of its
					// contents from the result.
					final HBLinearLayout hbLinearLayout = (HBLinearLayout) childView;

					clsControlWidget = new ControlWidget(
							20,
							hbLinearLayout.getCommonHbControlDetails()
									.getControlID(), hbLinearLayout
									.getCommonHbControlDetails()
									.getControlIDText(),
							getLayoutName(), isDialog ? mainView
									.findViewById(hbLinearLayout
											.getCommonHbControlDetails()
											.getControlID()) : null,
							hbLinearLayout.getCommonHbControlDetails()
									.getHbData(), hbLinearLayout
									.getCommonHbControlDetails()
									.getListViewId());
					clsControlWidget.setListViewId(listCollectionIdName);
					listChildControlWidget.add(clsControlWidget);
					mapControlWidgets.put(hbLinearLayout
							.getCommonHbControlDetails().getControlIDText(),
							clsControlWidget);
				} else if (childView instanceof RelativeLayout
						|| childView
								.getClass()
								.getSimpleName()
								.equalsIgnoreCase(
										RelativeLayout.class.getSimpleName())) {
					// Plain platform containers are still walked, and they recurse into this
					// method, so the response rules carry on below them.
					final RelativeLayout androidRelativeLayout = (RelativeLayout) childView;
					for (int counter = 0; counter < androidRelativeLayout
							.getChildCount(); counter++) {
						getChildControlsForRespnse(androidRelativeLayout
								.getChildAt(counter), isDialog);
					}

				} else if (childView instanceof LinearLayout
						|| childView
								.getClass()
								.getSimpleName()
								.equalsIgnoreCase(
										LinearLayout.class.getSimpleName())) {
					final LinearLayout androidLinearLayout = (LinearLayout) childView;
					for (int counter = 0; counter < androidLinearLayout
							.getChildCount(); counter++) {
						getChildControlsForRespnse(androidLinearLayout
								.getChildAt(counter), isDialog);
					}

				} else if (childView instanceof HorizontalScrollView
						|| childView
								.getClass()
								.getSimpleName()
								.equalsIgnoreCase(
										HorizontalScrollView.class
												.getSimpleName())) {
					final HorizontalScrollView horizontalScrollView = (HorizontalScrollView) childView;
					for (int counter = 0; counter < horizontalScrollView
							.getChildCount(); counter++) {
						getChildControlsForRespnse(
								horizontalScrollView.getChildAt(counter),
								isDialog);
					}

				} else if (childView instanceof AbsoluteLayout
						|| childView
								.getClass()
								.getSimpleName()
								.equalsIgnoreCase(
										AbsoluteLayout.class.getSimpleName())) {
					final AbsoluteLayout absoluteLayout = (AbsoluteLayout) childView;
					for (int counter = 0; counter < absoluteLayout
							.getChildCount(); counter++) {
						// AbsoluteLayout children use the full walker, so every container under
						// them is descended.
						getChildControls(absoluteLayout.getChildAt(counter),
								isDialog);
					}

				} else if (childView instanceof HBSearchBar
						|| childView
								.getClass()
								.getSimpleName()
								.equalsIgnoreCase(
										HBSearchBar.class.getSimpleName())) {
					// The search bar is recorded as a leaf, matched by instanceof or an equal
					// simple name.
					final HBSearchBar hbSearchBar = (HBSearchBar) childView;
					clsControlWidget = new ControlWidget(
							30, hbSearchBar
									.getCommonHbControlDetails().getControlID(),
							hbSearchBar.getCommonHbControlDetails()
									.getControlIDText(), getLayoutName(),
							isDialog ? mainView.findViewById(hbSearchBar
									.getCommonHbControlDetails().getControlID())
									: null, hbSearchBar
									.getCommonHbControlDetails().getHbData(),
							hbSearchBar.getCommonHbControlDetails()
									.getListViewId());
					clsControlWidget.setListViewId(listCollectionIdName);
					listChildControlWidget.add(clsControlWidget);
					mapControlWidgets.put(hbSearchBar
							.getCommonHbControlDetails().getControlIDText(),
							clsControlWidget);

				} else if (childView instanceof HBMapView
						|| childView
								.getClass()
								.getSimpleName()
								.equalsIgnoreCase(HBMapView.class.getSimpleName())) {
					final HBMapView hbMapView = (HBMapView) childView;

					clsControlWidget = new ControlWidget(
							23, hbMapView
									.getCommonHbControlDetails().getControlID(),
							hbMapView.getCommonHbControlDetails()
									.getControlIDText(), getLayoutName(),
							isDialog ? mainView.findViewById(hbMapView
									.getCommonHbControlDetails().getControlID())
									: null, hbMapView
									.getCommonHbControlDetails().getHbData(),
							hbMapView.getCommonHbControlDetails()
									.getListViewId());
					clsControlWidget.setListViewId(listCollectionIdName);
					listChildControlWidget.add(clsControlWidget);
					mapControlWidgets.put(hbMapView
							.getCommonHbControlDetails().getControlIDText(),
							clsControlWidget);

					// Map children come from getChildAtForSelectedRow and stay on this narrower
					// walker.
					for (int counter = 0; counter < hbMapView
							.getChildCount(); counter++) {
						getChildControlsForRespnse(hbMapView
								.getChildAtForSelectedRow(counter), isDialog);
					}
				}
				else if (childView instanceof HBFrameLayout
						|| childView
								.getClass()
								.getSimpleName()
								.equalsIgnoreCase(
										HBFrameLayout.class.getSimpleName())) {
					// Recorded without a child walk, unlike the same branch in the full walker.
					final HBFrameLayout hbFrameLayout = (HBFrameLayout) childView;

					clsControlWidget = new ControlWidget(
							12,
							hbFrameLayout.getCommonHbControlDetails()
									.getControlID(), hbFrameLayout
									.getCommonHbControlDetails()
									.getControlIDText(),
							getLayoutName(), isDialog ? mainView
									.findViewById(hbFrameLayout
											.getCommonHbControlDetails()
											.getControlID()) : null,
							hbFrameLayout.getCommonHbControlDetails()
									.getHbData(), hbFrameLayout
									.getCommonHbControlDetails()
									.getListViewId());
					clsControlWidget.setListViewId(listCollectionIdName);
					listChildControlWidget.add(clsControlWidget);
					mapControlWidgets.put(hbFrameLayout
							.getCommonHbControlDetails().getControlIDText(),
							clsControlWidget);

				} else if (ScrollView.class.isInstance(childView)
						|| childView.getClass().getSimpleName()
								.equalsIgnoreCase(ScrollView.class.getSimpleName())) {
					final ScrollView androidScrollView = (ScrollView) childView;
					for (int counter = 0; counter < androidScrollView
							.getChildCount(); counter++) {
						// The ScrollView's children stay on this narrower walker, not the full
						// one.
						getChildControlsForRespnse(
								androidScrollView.getChildAt(counter), isDialog);
					}

				} else if (FrameLayout.class.isInstance(childView)
						|| childView
								.getClass()
								.getSimpleName()
								.equalsIgnoreCase(
										FrameLayout.class.getSimpleName())) {
					final FrameLayout androidFrameLayout = (FrameLayout) childView;
					for (int counter = 0; counter < androidFrameLayout
							.getChildCount(); counter++) {
						// The FrameLayout's children are likewise walked with this method.
						getChildControlsForRespnse(androidFrameLayout
								.getChildAt(counter), isDialog);
					}

				} else
					createControlDetails(childView, isDialog);

			}
		} catch (final Exception ex) {
			// Only the message is logged, so whatever was recorded before the failure stays in the
			// collections.
			Logger.error(LOG, ex.getMessage());
		}
	}
	
	
	/**
	 * Recursively get child controls from a view. Children of the HB layout
	 * containers are only walked when the container's id matches the passed id.
	 * @param childView
	 */
	private void getChildControlsForResponse(View childView, boolean isDialog,int passedParentId) {
	    // Root-level dispatcher for getControlDetailsForResponse. It has no branches for plain
	    // RelativeLayout, LinearLayout or AbsoluteLayout. A root of one of those types reaches
	    // createControlDetails, which records nothing for it and never visits its children, so the
	    // result is empty. A HorizontalScrollView root is caught by the FrameLayout branch.
	    try {
	        if (childView != null) {
	            
	            // List view collection
	            if (CITListView.class.isInstance(childView) && CITListView.class.getName().equalsIgnoreCase(childView.getClass().getName())) {
	                // Same handling as the other walkers; a list collection root yields a single
	                // widget.
	                final CITListView hbListViewCollection = (CITListView) childView;
	                clsControlWidget = new ControlWidget(11122,
	                		hbListViewCollection.getCommonHbControlDetails().getControlID(),
	                		hbListViewCollection.getCommonHbControlDetails().getControlIDText(), getLayoutName(),
	                        isDialog ? mainView.findViewById(hbListViewCollection.getCommonHbControlDetails().getControlID()) : null,
	                        		hbListViewCollection.getCommonHbControlDetails().getHbData(),
	                        		hbListViewCollection.getCommonHbControlDetails().getListViewId());
	                clsControlWidget.setListViewId(listCollectionIdName);
	                listChildControlWidget.add(clsControlWidget);
	                mapControlWidgets.put(hbListViewCollection.getCommonHbControlDetails().getControlIDText(), clsControlWidget);
	                
	            } else if (CITSegmentControl.class.isInstance(childView) && CITSegmentControl.class.getName().equalsIgnoreCase(childView.getClass().getName())) {
	                
	                final CITSegmentControl hbSegmentControl = (CITSegmentControl) childView;
	                
	                clsControlWidget = new ControlWidget(43,
	                        hbSegmentControl.getCommonHbControlDetails().getControlID(),
	                        hbSegmentControl.getCommonHbControlDetails().getControlIDText(), getLayoutName(),
	                        isDialog ? mainView.findViewById(hbSegmentControl.getCommonHbControlDetails().getControlID()) : null,
	                        hbSegmentControl.getCommonHbControlDetails().getHbData(), hbSegmentControl.getCommonHbControlDetails().getListViewId());
	                
	                listChildControlWidget.add(clsControlWidget);
	                clsControlWidget.setListViewId(listCollectionIdName);
	                mapControlWidgets.put(hbSegmentControl.getCommonHbControlDetails().getControlIDText(), clsControlWidget);
	                
	            } else if (CITSearchBar.class.isInstance(childView) && CITSearchBar.class.getName().equalsIgnoreCase(childView.getClass().getName())) {
	                
	                final CITSearchBar hbSearchControl = (CITSearchBar) childView;
	                
	                clsControlWidget = new ControlWidget(44,
	                        hbSearchControl.getCommonHbControlDetails().getControlID(), hbSearchControl
	                                .getCommonHbControlDetails().getControlIDText(), getLayoutName(),
	                        isDialog ? mainView.findViewById(hbSearchControl.getCommonHbControlDetails().getControlID()) : null,
	                        hbSearchControl.getCommonHbControlDetails().getHbData(), hbSearchControl.getCommonHbControlDetails()
	                                .getListViewId());
	                
	                clsControlWidget.setListViewId(listCollectionIdName);
	                listChildControlWidget.add(clsControlWidget);
	                mapControlWidgets.put(hbSearchControl.getCommonHbControlDetails().getControlIDText(), clsControlWidget);
	                
	                
	            }  else if (CITExpandableListView.class.isInstance(childView)
	            		&& CITExpandableListView.class.getName().equalsIgnoreCase(
	            				childView.getClass().getName())) {
	            	final CITExpandableListView citExpandableListView = (CITExpandableListView) childView;
	            	clsControlWidget = new ControlWidget(10111,
	            			citExpandableListView.getCommonHbControlDetails().getControlID(), citExpandableListView
	            			.getCommonHbControlDetails().getControlIDText(), getLayoutName(),
	            			isDialog ? mainView.findViewById(citExpandableListView.getCommonHbControlDetails()
	            					.getControlID()) : null, citExpandableListView.getCommonHbControlDetails()
	            					.getHbData(), citExpandableListView.getCommonHbControlDetails().getListViewId());
	            	clsControlWidget.setListViewId(listCollectionIdName);
	            	listChildControlWidget.add(clsControlWidget);
	            	mapControlWidgets.put(citExpandableListView.getCommonHbControlDetails().getControlIDText(),
	            			clsControlWidget);
	            	
	            } 
	            // Grid view collection
	            else if (CITGridView.class.isInstance(childView) && CITGridView.class.getName().equalsIgnoreCase(childView.getClass().getName())) {
	                final CITGridView hbGridViewCollection = (CITGridView) childView;
	                clsControlWidget = new ControlWidget(13111,hbGridViewCollection.getCommonHbControlDetails().getControlID(),
	                		hbGridViewCollection.getCommonHbControlDetails().getControlIDText(), getLayoutName(),isDialog ? 
	                				mainView.findViewById(hbGridViewCollection.getCommonHbControlDetails().getControlID()) : null,
	                				hbGridViewCollection.getCommonHbControlDetails().getHbData(),hbGridViewCollection.getCommonHbControlDetails().getListViewId());
	                clsControlWidget.setListViewId(listCollectionIdName);
	                listChildControlWidget.add(clsControlWidget);
	                mapControlWidgets.put(hbGridViewCollection.getCommonHbControlDetails().getControlIDText(),clsControlWidget);
	                
	            }else if (childView instanceof CirclePageIndicator && childView.getClass().getName().equalsIgnoreCase(CirclePageIndicator.class.getName())) {
	                final CirclePageIndicator circlePageIndicator = (CirclePageIndicator) childView;
	                
	                clsControlWidget = new ControlWidget(39,circlePageIndicator.getCommonHbControlDetails().getControlID(), 
	                		circlePageIndicator.getCommonHbControlDetails().getControlIDText(),getLayoutName(),isDialog ? mainView.findViewById(circlePageIndicator.getCommonHbControlDetails().getControlID()) : null, 
	                		circlePageIndicator.getCommonHbControlDetails().getHbData(), circlePageIndicator.getCommonHbControlDetails().getListViewId());
	                clsControlWidget.setListViewId(listCollectionIdName);
	                listChildControlWidget.add(clsControlWidget);
	                mapControlWidgets.put(circlePageIndicator.getCommonHbControlDetails().getControlIDText(), clsControlWidget);
	                
	            } else if (childView instanceof HBCameraView && childView.getClass().getName().equalsIgnoreCase(HBCameraView.class.getName())) {
	                final HBCameraView hbCameraView = (HBCameraView) childView;
	                // A camera view root is recorded, and then the full walker takes over for its
	                // children.
	                clsControlWidget = new ControlWidget(4, hbCameraView.getCommonHbControlDetails().getControlID(),
	                		hbCameraView.getCommonHbControlDetails().getControlIDText(), getLayoutName(),
	                		isDialog ? mainView.findViewById(hbCameraView.getCommonHbControlDetails().getControlID()) : null,
	                				hbCameraView.getCommonHbControlDetails().getHbData(), hbCameraView.getCommonHbControlDetails().getListViewId());
	                clsControlWidget.setListViewId(listCollectionIdName);
	                listChildControlWidget.add(clsControlWidget);
	                mapControlWidgets.put(hbCameraView.getCommonHbControlDetails().getControlIDText(), clsControlWidget);
	                for (int counter = 0; counter < hbCameraView.getChildCount(); counter++) {
	                    // The full walker ignores passedParentId, so every container under the
	                    // camera view is descended.
	                    getChildControls(hbCameraView.getChildAt(counter),isDialog);
	                }
	                
	            } else if (childView instanceof HBCustomRadioGroup && childView.getClass().getName().equalsIgnoreCase(HBCustomRadioGroup.class.getName())) {
	                final HBCustomRadioGroup hbRadioGroup = (HBCustomRadioGroup) childView;
	                
	                clsControlWidget = new ControlWidget(7,hbRadioGroup.getCommonHbControlDetails().getControlID(), 
	                		hbRadioGroup.getCommonHbControlDetails().getControlIDText(), getLayoutName(),
	                		isDialog ? mainView.findViewById(hbRadioGroup.getCommonHbControlDetails().getControlID()) : null,
	                				hbRadioGroup.getCommonHbControlDetails().getHbData(), hbRadioGroup.getCommonHbControlDetails().getListViewId());
	                clsControlWidget.setListViewId(listCollectionIdName);
	                listChildControlWidget.add(clsControlWidget);
	                mapControlWidgets.put(hbRadioGroup.getCommonHbControlDetails().getControlIDText(), clsControlWidget);
	                for (int counter = 0; counter < hbRadioGroup.getChildCount(); counter++) {
	                    // The custom radio group's children use the narrower response walker.
	                    getChildControlsForRespnse(hbRadioGroup.getChildAt(counter), isDialog);
	                }
	                
	            } else if (childView instanceof HBRadioGroup && childView.getClass().getName().equalsIgnoreCase(HBRadioGroup.class.getName())) {
	                final HBRadioGroup hbRadioGroup = (HBRadioGroup) childView;
	                
	                clsControlWidget = new ControlWidget(27, hbRadioGroup.getCommonHbControlDetails().getControlID(),
	                		hbRadioGroup.getCommonHbControlDetails().getControlIDText(),getLayoutName(),
	                		isDialog ? mainView.findViewById(hbRadioGroup.getCommonHbControlDetails().getControlID()) : null,
	                		hbRadioGroup.getCommonHbControlDetails().getHbData(), hbRadioGroup.getCommonHbControlDetails().getListViewId());
	                clsControlWidget.setListViewId(listCollectionIdName);
	                listChildControlWidget.add(clsControlWidget);
	                mapControlWidgets.put(hbRadioGroup.getCommonHbControlDetails().getControlIDText(), clsControlWidget);
	                for (int counter = 0; counter < hbRadioGroup.getChildCount(); counter++) {
	                    // Unlike the other two walkers, this branch sends the radio group's
	                    // children to the narrower walker.
	                    getChildControlsForRespnse(hbRadioGroup.getChildAt(counter), isDialog);
	                }
	                
	            } else if (CalendarControlView.class.isInstance(childView) && childView.getClass().getName().equalsIgnoreCase(CalendarControlView.class.getName())) {
	                final CalendarControlView calendarView = (CalendarControlView) childView;
	                clsControlWidget = new ControlWidget(40,
	                		calendarView.getCommonHbControlDetails().getControlID(), calendarView
									.getCommonHbControlDetails().getControlIDText(), getLayoutName(),
							isDialog ? mainView.findViewById(calendarView
									.getCommonHbControlDetails().getControlID()) : null,
									calendarView.getCommonHbControlDetails()
									.getHbData(), calendarView
									.getCommonHbControlDetails()
									.getListViewId());
	                clsControlWidget.setListViewId(listCollectionIdName);
	                listChildControlWidget.add(clsControlWidget);
	                mapControlWidgets.put(calendarView.getCommonHbControlDetails().getControlIDText(),clsControlWidget);
	            } else if (HBCalendarView.class.isInstance(childView) && childView.getClass().getName().equalsIgnoreCase(HBCalendarView.class.getName())) {
	                final HBCalendarView calendarView = (HBCalendarView) childView;
	                
	                clsControlWidget = new ControlWidget(3,calendarView.getCommonHbControlDetails().getControlID(),
	                		calendarView.getCommonHbControlDetails().getControlIDText(),
	                		getLayoutName(), isDialog ? mainView.findViewById(calendarView.getCommonHbControlDetails().getControlID()) : null,
	                				calendarView.getCommonHbControlDetails().getHbData(),
	                				calendarView.getCommonHbControlDetails().getListViewId());
	                clsControlWidget.setListViewId(listCollectionIdName);
	                listChildControlWidget.add(clsControlWidget);
	                mapControlWidgets.put(calendarView.getCommonHbControlDetails().getControlIDText(),clsControlWidget);
	                
	            } else if (HBSeekbar.class.isInstance(childView) && childView.getClass().getName().equalsIgnoreCase(HBSeekbar.class.getName())) {
	                final HBSeekbar seekbar = (HBSeekbar) childView;
	                
	                clsControlWidget = new ControlWidget(31, seekbar.getCommonHbControlDetails().getControlID(),
	                		seekbar.getCommonHbControlDetails().getControlIDText(),
	                		getLayoutName(), isDialog ? mainView.findViewById(seekbar.getCommonHbControlDetails().getControlID()) : null,
	                				seekbar.getCommonHbControlDetails().getHbData(), seekbar.getCommonHbControlDetails().getListViewId());
	                clsControlWidget.setListViewId(listCollectionIdName);
	                listChildControlWidget.add(clsControlWidget);
	                mapControlWidgets.put(seekbar.getCommonHbControlDetails().getControlIDText(), clsControlWidget);
	                
	            } else if (HBWebView.class.isInstance(childView) && childView.getClass().getName().equalsIgnoreCase(HBWebView.class.getName())) {
	                final HBWebView webview = (HBWebView) childView;
	                
	                clsControlWidget = new ControlWidget(38, webview.getCommonHbControlDetails().getControlID(),
	                		webview.getCommonHbControlDetails().getControlIDText(), getLayoutName(),
	                		isDialog ? mainView.findViewById(webview.getCommonHbControlDetails().getControlID()) : null,
	                				webview.getCommonHbControlDetails().getHbData(),
	                				webview.getCommonHbControlDetails().getListViewId());
	                clsControlWidget.setListViewId(listCollectionIdName);
	                listChildControlWidget.add(clsControlWidget);
	                mapControlWidgets.put(webview.getCommonHbControlDetails().getControlIDText(), clsControlWidget);
	                
	            }
	            
	            else if (childView instanceof HBRelativeLayout || childView.getClass().getSimpleName().equalsIgnoreCase(HBRelativeLayout.class.getSimpleName())) {
	                // An HB relative layout root is recorded, and its children are walked only
	                // when the id check below passes.
	                final HBRelativeLayout hbRelativeLayout = (HBRelativeLayout) childView;
	                
	                clsControlWidget = new ControlWidget(29,hbRelativeLayout.getCommonHbControlDetails().getControlID(),
	                		hbRelativeLayout.getCommonHbControlDetails().getControlIDText(),
	                		getLayoutName(), isDialog ? mainView.findViewById(hbRelativeLayout.getCommonHbControlDetails().getControlID()) : null,
	                				hbRelativeLayout.getCommonHbControlDetails().getHbData(), hbRelativeLayout.getCommonHbControlDetails().getListViewId());
	                clsControlWidget.setListViewId(listCollectionIdName);
	                listChildControlWidget.add(clsControlWidget);
	                mapControlWidgets.put(hbRelativeLayout.getCommonHbControlDetails().getControlIDText(), clsControlWidget);
	                // The entry point passes the root's own id, so this comparison holds whenever
	                // this branch handles the root. For example, a root with id 7 compares 7 with
	                // 7 and its children are walked. This method does not call itself, so the
	                // check is never made for nested views.
	                if(passedParentId == childView.getId()) {
	                    for (int counter = 0; counter < hbRelativeLayout.getChildCount(); counter++) {
	                        getChildControlsForRespnse(hbRelativeLayout.getChildAt(counter),isDialog);
	                    }
	                }
	                
	            } else if (childView instanceof HBScrollView	 || childView.getClass().getSimpleName().equalsIgnoreCase(HBScrollView.class.getSimpleName())) {
	                final HBScrollView hbScrollView = (HBScrollView) childView;
	                
	                clsControlWidget = new ControlWidget(41,hbScrollView.getCommonHbControlDetails().getControlID(),
	                		hbScrollView.getCommonHbControlDetails().getControlIDText(),getLayoutName(),
	                		isDialog ? mainView.findViewById(hbScrollView.getCommonHbControlDetails().getControlID()) : null,
	                				hbScrollView.getCommonHbControlDetails().getHbData(),hbScrollView.getCommonHbControlDetails().getListViewId());
	                
	                clsControlWidget.setListViewId(listCollectionIdName);
	                listChildControlWidget.add(clsControlWidget);
	                mapControlWidgets.put(hbScrollView.getCommonHbControlDetails().getControlIDText(), clsControlWidget);
	                // Same gate as above: for the root it compares the id with itself, and the
	                // children then go to the narrower walker.
	                if(passedParentId == childView.getId()) {
	                    for (int counter = 0; counter < hbScrollView.getChildCount(); counter++) {
	                        getChildControlsForRespnse(hbScrollView.getChildAt(counter),isDialog);
	                    }
	                }
	                
	            }
	            else if (childView instanceof HBLinearLayout || childView.getClass().getSimpleName().equalsIgnoreCase(HBLinearLayout.class.getSimpleName())) {
	                final HBLinearLayout hbLinearLayout = (HBLinearLayout) childView;
	                
	                clsControlWidget = new ControlWidget(20,hbLinearLayout.getCommonHbControlDetails().getControlID(),
	                		hbLinearLayout.getCommonHbControlDetails().getControlIDText(),getLayoutName(),
	                		isDialog ? mainView.findViewById(hbLinearLayout.getCommonHbControlDetails().getControlID()) : null,
	                				hbLinearLayout.getCommonHbControlDetails().getHbData(),hbLinearLayout.getCommonHbControlDetails().getListViewId());
	                clsControlWidget.setListViewId(listCollectionIdName);
	                listChildControlWidget.add(clsControlWidget);
	                mapControlWidgets.put(hbLinearLayout.getCommonHbControlDetails().getControlIDText(),clsControlWidget);
	                // The children of an HB linear layout root use the narrower walker, which
	                // records but does not descend into nested HB linear layouts.
	                if(passedParentId == childView.getId()) {
	                    for (int counter = 0; counter < hbLinearLayout.getChildCount(); counter++) {
	                        getChildControlsForRespnse(hbLinearLayout.getChildAt(counter), isDialog);
	                    }
	                }
	                
	            } 
	            else if (childView instanceof HBSearchBar || childView.getClass().getSimpleName().equalsIgnoreCase(HBSearchBar.class.getSimpleName())) {
	                final HBSearchBar hbSearchBar = (HBSearchBar) childView;
	                clsControlWidget = new ControlWidget(30, hbSearchBar.getCommonHbControlDetails().getControlID(),
	                		hbSearchBar.getCommonHbControlDetails().getControlIDText(), getLayoutName(),
	                		isDialog ? mainView.findViewById(hbSearchBar.getCommonHbControlDetails().getControlID()) : null,
	                				hbSearchBar.getCommonHbControlDetails().getHbData(),hbSearchBar.getCommonHbControlDetails().getListViewId());
	                clsControlWidget.setListViewId(listCollectionIdName);
	                listChildControlWidget.add(clsControlWidget);
	                // A search bar root produces a single widget and nothing more.
	                mapControlWidgets.put(hbSearchBar.getCommonHbControlDetails().getControlIDText(), clsControlWidget);
	                
	            } else if (childView instanceof HBMapView || childView.getClass().getSimpleName().equalsIgnoreCase(HBMapView.class.getSimpleName())) {
	                final HBMapView hbMapView = (HBMapView) childView;
	                
	                clsControlWidget = new ControlWidget(23, hbMapView.getCommonHbControlDetails().getControlID(),
	                		hbMapView.getCommonHbControlDetails().getControlIDText(), getLayoutName(),
	                		isDialog ? mainView.findViewById(hbMapView.getCommonHbControlDetails().getControlID()) : null,
	                				hbMapView.getCommonHbControlDetails().getHbData(), hbMapView.getCommonHbControlDetails().getListViewId());
	                clsControlWidget.setListViewId(listCollectionIdName);
	                listChildControlWidget.add(clsControlWidget);
	                // Unlike the other walkers, the map view here is recorded without walking its
	                // children.
	                mapControlWidgets.put(hbMapView.getCommonHbControlDetails().getControlIDText(), clsControlWidget);
	            }
	            else if (childView instanceof HBFrameLayout || childView.getClass().getSimpleName().equalsIgnoreCase(HBFrameLayout.class.getSimpleName())) {
	                final HBFrameLayout hbFrameLayout = (HBFrameLayout) childView;
	                
	                clsControlWidget = new ControlWidget(12,hbFrameLayout.getCommonHbControlDetails().getControlID(),
	                		hbFrameLayout.getCommonHbControlDetails().getControlIDText(),getLayoutName(),
	                		isDialog ? mainView.findViewById(hbFrameLayout.getCommonHbControlDetails().getControlID()) : null,
	                				hbFrameLayout.getCommonHbControlDetails().getHbData(),hbFrameLayout.getCommonHbControlDetails().getListViewId());
	                clsControlWidget.setListViewId(listCollectionIdName);
	                listChildControlWidget.add(clsControlWidget);
	                mapControlWidgets.put(hbFrameLayout.getCommonHbControlDetails().getControlIDText(), clsControlWidget);
	                if(passedParentId == childView.getId()) {
	                    for (int counter = 0; counter < hbFrameLayout.getChildCount(); counter++) {
	                        // Children of an HB frame layout root go to the full walker, so every
	                        // supported container below it is descended, unlike the other HB
	                        // containers here.
	                        getChildControls(hbFrameLayout.getChildAt(counter),isDialog);
	                    }
	                }
	                
	            } else if (ScrollView.class.isInstance(childView) || childView.getClass().getSimpleName().equalsIgnoreCase(ScrollView.class.getSimpleName())) {
	                final ScrollView androidScrollView = (ScrollView) childView;
	                for (int counter = 0; counter < androidScrollView.getChildCount(); counter++) {
	                    // A platform ScrollView root is not recorded itself, and its children go
	                    // to the narrower walker.
	                    getChildControlsForRespnse(androidScrollView.getChildAt(counter), isDialog);
	                }
	                
	            } else if (FrameLayout.class.isInstance(childView) || childView.getClass().getSimpleName().equalsIgnoreCase(FrameLayout.class.getSimpleName())) {
	                final FrameLayout androidFrameLayout = (FrameLayout) childView;
	                for (int counter = 0; counter < androidFrameLayout.getChildCount(); counter++) {
	                    // A platform FrameLayout root, including a HorizontalScrollView, is walked
	                    // the same way with no record of its own.
	                    getChildControlsForRespnse(androidFrameLayout.getChildAt(counter), isDialog);
	                }
	                
	            } else
	                createControlDetails(childView, isDialog);
	            
	        }
	    } catch (final Exception ex) {
	        // Only the message is logged; whatever was recorded before the failure stays in the
	        // collections.
	        Logger.error(LOG, ex.getMessage());
	    }
	}
	
	
	/**
	 * Attaches each radio button's group map to its widget.
	 */
	private void keepRadioGroupInButton() {
		// Runs after each walk. For every group and every button id in it, the button's widget
		// gets the group map and is appended to the list. For example, a walk finding b1, r1
		// (group g), t1 and r2 (group g) leaves the list as [b1, t1, r1, r2].
		try {
			// Either map can be null only if an entry point has not reset it; the view-based and
			// resource-based overloads reset both before calling this.
			if (mapControlWidgets != null && mapRadioButtonGroup != null) {
				Iterator<String> radioIterator = mapRadioButtonGroup.keySet()
						.iterator();
				while (radioIterator.hasNext()) {
					String key = radioIterator.next();
					LinkedHashMap<String, ControlWidget> mapRadioButton = mapRadioButtonGroup
							.get(key);
					if (mapRadioButton != null) {
						Iterator<String> radioButton = mapRadioButton.keySet()
								.iterator();
						while (radioButton.hasNext()) {
							String controlIDText = radioButton.next();
							// A button id absent from the main map is skipped. That happens if the
							// put in the radio branch threw, or if a later control with the same
							// id text replaced it.
							if (mapControlWidgets.containsKey(controlIDText)) {

								ControlWidget clsControlWidget = mapControlWidgets
										.get(controlIDText);
								if (clsControlWidget != null) {
									// Every button in a group receives the same map object, so a
									// change to the group through one widget shows through all of
									// them.
									clsControlWidget
											.setMapGroupData(mapRadioButton);

									// This puts the same widget back under the same key, so the
									// mapping itself is unchanged.
									mapControlWidgets.put(controlIDText,
											clsControlWidget);
									// This is where radio buttons enter the list. A button
									// registered under two group names would be appended twice.
									listChildControlWidget
											.add(clsControlWidget);
								}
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
	 * Get the control details from a layout resource.
	 */
	public ControlDetails getControlDetails(final int layoutResourceId) {

		// Everything, including the inflate and the walk, sits inside the try. A failure is
		// logged, and the collections built so far are still returned.
		try {
			// Every collection is replaced before the walk. A walk of a new layout never mixes
			// with entries from the previous one, even when this overload is reached through the
			// name-based one.
			mapEditControl = new LinkedHashMap<String, ControlWidget>();
			listChildControlWidget = new ArrayList<ControlWidget>();
			mapControlWidgets = new LinkedHashMap<String, ControlWidget>();
			mapRadioButtonGroup = new LinkedHashMap<String, LinkedHashMap<String, ControlWidget>>();
			// The second assignment is the one that stays, so the returned main map is a
			// ConcurrentHashMap and does not keep discovery order. The list keeps that order.
			mapControlWidgets = new ConcurrentHashMap<String, ControlWidget>();
			mapAdView = new LinkedHashMap<String, ControlWidget>();
			// Zero is what getIdentifier returns for an unknown name, so a failed lookup in the
			// name-based overload is logged here and an empty result is returned.
			if (layoutResourceId > 0) {

				// The entry name of the resource becomes layoutName and is stamped on every
				// widget. An id that does not exist makes this call throw, and the catch logs the
				// error.
				setLayoutName(activity.getResources().getResourceEntryName(
						layoutResourceId));
				inflater = activity.getInflater();
				// The layout is inflated with no parent, and the new root becomes mainView.
				mainView = inflater.inflate(layoutResourceId,null);
				// Walked with dialog mode off, so every widget gets a null view.
				getChildControls(mainView, false);
			} else
				Logger.error(LOG + "#getControlDetails",
						" 1 Layout Resource Not Found...!!");
		} catch (final Exception ex) {
			Logger.error(LOG, ex.getMessage());
		}
		// Runs outside the try, so radio buttons found before a failure are still grouped and
		// appended to the list.
		keepRadioGroupInButton();
		clsControlDetails.setMapControlEdit(mapEditControl);
		clsControlDetails.setListControlWidgets(listChildControlWidget);
		clsControlDetails.setMapControlDetails(mapControlWidgets);
		clsControlDetails.setMapAdControl(mapAdView);
		return clsControlDetails;
	}

	/**
	 * Get the control details from an already inflated view.
	 */
	public ControlDetails getControlDetails(View viewGroup, String isDialog) {

		// Same reset as the resource overload. layoutName is not touched here, so widgets carry
		// whatever name was set before.
		mapEditControl = new LinkedHashMap<String, ControlWidget>();
		listChildControlWidget = new ArrayList<ControlWidget>();
		mapRadioButtonGroup = new LinkedHashMap<String, LinkedHashMap<String, ControlWidget>>();
		mapControlWidgets = new LinkedHashMap<String, ControlWidget>();
		mapControlWidgets = new ConcurrentHashMap<String, ControlWidget>();
		mapAdView = new LinkedHashMap<String, ControlWidget>();
		if (viewGroup != null) {
			mainView = viewGroup;
			// Walked with dialog mode off, so no widget gets a view reference.
			getChildControls(mainView, false);
		} else
			Logger.error(LOG + "#getControlDetails",
					" 3 Layout Resource Not Found...!!");
		// Group maps are attached and radio buttons appended before the collections are stored.
		keepRadioGroupInButton();
		clsControlDetails.setMapControlEdit(mapEditControl);
		clsControlDetails.setListControlWidgets(listChildControlWidget);
		clsControlDetails.setMapControlDetails(mapControlWidgets);
		clsControlDetails.setMapAdControl(mapAdView);
		return clsControlDetails;

	}

	/**
	 * Get the control details from an already inflated view.
	 */
	public ControlDetails getControlDetails(View viewGroup, boolean intDialog) {

		// Same reset as the other entry points. There is no try block here, but the walkers catch
		// their own exceptions.
		mapEditControl = new LinkedHashMap<String, ControlWidget>();
		listChildControlWidget = new ArrayList<ControlWidget>();
		mapRadioButtonGroup = new LinkedHashMap<String, LinkedHashMap<String, ControlWidget>>();
		mapControlWidgets = new LinkedHashMap<String, ControlWidget>();
		mapControlWidgets = new ConcurrentHashMap<String, ControlWidget>();
		mapAdView = new LinkedHashMap<String, ControlWidget>();
		if (viewGroup != null) {
			mainView = viewGroup;
			// The caller's flag decides dialog mode. When it is true, each widget's view is looked
			// up under viewGroup by control id.
			getChildControls(mainView,intDialog);
		} else
			Logger.error(LOG + "#getControlDetails",
					" 4 Layout Resource Not Found...!!");
		keepRadioGroupInButton();
		clsControlDetails.setMapControlEdit(mapEditControl);
		clsControlDetails.setListControlWidgets(listChildControlWidget);
		clsControlDetails.setMapControlDetails(mapControlWidgets);
		clsControlDetails.setMapAdControl(mapAdView);
		return clsControlDetails;

	}

	
	/**
	 * Get the control details from a layout resource given by name.
	 */
	public ControlDetails getControlDetails(final String strLayoutResourceId) {

		// Name-based lookup: the name is lowercased and resolved to a layout id in the provider's
		// package, and the int overload then does the work.
		try {
			mapEditControl = new LinkedHashMap<String, ControlWidget>();
			listChildControlWidget = new ArrayList<ControlWidget>();
			mapRadioButtonGroup = new LinkedHashMap<String, LinkedHashMap<String, ControlWidget>>();
			mapControlWidgets = new LinkedHashMap<String, ControlWidget>();
			mapControlWidgets = new ConcurrentHashMap<String, ControlWidget>();
			mapAdView = new LinkedHashMap<String, ControlWidget>();

			// An empty or null name skips the lookup. The empty collections reset above are then
			// stored and returned.
			if (!TextUtils.isEmpty(strLayoutResourceId)) {
				// Set here before the lookup, but the int overload replaces it with the resource's
				// entry name. For example, "Login_Screen" is looked up as login_screen, and that
				// entry name is what ends up in layoutName.
				setLayoutName(strLayoutResourceId);
				intLayoutResourceid = activity.getResources().getIdentifier(
						strLayoutResourceId.toLowerCase(), "layout",
						activity.getPackageName());
				// Because clsControlDetails is reused, this assignment gets back the same object.
				// The int overload resets the collection fields again and fills them from the new
				// walk.
				clsControlDetails = getControlDetails(intLayoutResourceid);
			} else
				Logger.error(LOG + "#getControlDetails",
						" 5 Layout Resource Not Found...!!");
			
			// This stores the same collection objects the int overload has just stored.
			clsControlDetails.setMapControlEdit(mapEditControl);
			clsControlDetails.setListControlWidgets(listChildControlWidget);
			clsControlDetails.setMapControlDetails(mapControlWidgets);
			clsControlDetails.setMapAdControl(mapAdView);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return clsControlDetails;
	}
	
	/**
	 * Get the control details from an already inflated view, walking only the
	 * children of the root container.
	 */
	public ControlDetails getControlDetailsForResponse(View viewGroup, boolean intDialog) {

		// Same reset as the other entry points, so the response walk starts from empty
		// collections.
		mapEditControl = new LinkedHashMap<String, ControlWidget>();
		listChildControlWidget = new ArrayList<ControlWidget>();
		mapRadioButtonGroup = new LinkedHashMap<String, LinkedHashMap<String, ControlWidget>>();
		mapControlWidgets = new LinkedHashMap<String, ControlWidget>();
		mapControlWidgets = new ConcurrentHashMap<String, ControlWidget>();
		mapAdView = new LinkedHashMap<String, ControlWidget>();
		if (viewGroup != null) {
			mainView = viewGroup;
			// The root's own id is passed as passedParentId. That is what lets an HB container
			// root have its children walked.
			getChildControlsForResponse(mainView,intDialog,mainView.getId());
		} else
			Logger.error(LOG + "#getControlDetails",
					" 4 Layout Resource Not Found...!!");
		// Radio buttons found by the response walk are grouped and appended just as in a full
		// walk.
		keepRadioGroupInButton();
		clsControlDetails.setMapControlEdit(mapEditControl);
		clsControlDetails.setListControlWidgets(listChildControlWidget);
		clsControlDetails.setMapControlDetails(mapControlWidgets);
		clsControlDetails.setMapAdControl(mapAdView);
		return clsControlDetails;

	}
	
	/**
	 * Get the control details of a dialog view, resolving each control's view.
	 * 
	 * @param view
	 */
	public ControlDetails getDialogControlDetails(final View view) {

		try {
			// Same reset as the other entry points, inside a try whose catch only logs.
			mapEditControl = new LinkedHashMap<String, ControlWidget>();
			listChildControlWidget = new ArrayList<ControlWidget>();
			mapRadioButtonGroup = new LinkedHashMap<String, LinkedHashMap<String, ControlWidget>>();
			mapControlWidgets = new LinkedHashMap<String, ControlWidget>();
			mapControlWidgets = new ConcurrentHashMap<String, ControlWidget>();
			mapAdView = new LinkedHashMap<String, ControlWidget>();

			if (view != null) {

				mainView = view;

				// Dialog mode is forced on. Each widget's view is then found under this root by
				// control id, or is null when the id is not under it.
				getChildControls(mainView, true);
			} else
				Logger.error(LOG + "#getControlDetails",
						" 2 Layout Resource Not Found...!!");
		} catch (final Exception ex) {
			Logger.error(LOG, ex.getMessage());
		}
		// Runs even when the walk threw, so buttons found before the failure still get their group
		// maps.
		keepRadioGroupInButton();
		clsControlDetails.setMapControlEdit(mapEditControl);
		clsControlDetails.setListControlWidgets(listChildControlWidget);
		clsControlDetails.setMapControlDetails(mapControlWidgets);
		clsControlDetails.setMapAdControl(mapAdView);
		return clsControlDetails;
	}

	/**
	 * Get the layout name
	 * 
	 * @return Layout Name
	 */
	public String getLayoutName() {
		// Read by every branch of every walker while building a widget, so changing it mid-walk
		// would give widgets of one layout different names.
		return layoutName;
	}

	/**
	 * Get the add-parent-to-list flag
	 * 
	 * @return The flag value
	 */
	public boolean isAddParentToList() {
		return addParentToList;
	}

	/**
	 * Set the add-parent-to-list flag
	 * 
	 * @param addParentToList
	 *            Add parent to list
	 */
	public void setAddParentToList(final boolean addParentToList) {
		// No other method shown here reads this flag; it is only kept for callers.
		this.addParentToList = addParentToList;
	}

	/**
	 * Set the layout name
	 * 
	 * @param layoutName
	 *            Layout Name
	 */
	public void setLayoutName(final String layoutName) {
		this.layoutName = layoutName;
	}

	/**
	 * @param listCollectionIdName
	 * void
	 */
	public void setListCollectionIdName(final String listCollectionIdName) {
		// Set this before an entry point: the walkers read the field while building each widget
		// and never reset it.
		this.listCollectionIdName = listCollectionIdName;
	}

	/**
	 * Adds the widget to the group named hbGroupName, creating the group map on first use. The
	 * first call for group g stores {r1}, and a second call with r2 finds that map and extends it
	 * to {r1, r2}. Being public, it can also be called between walks; the next entry point
	 * discards these groups.
	 */
	public void updateRadioButton(String hbGroupName, ControlWidget widget) {
		try {
			// Needed only when this is called before any entry point has reset the group map.
			if (mapRadioButtonGroup == null)
				mapRadioButtonGroup = new LinkedHashMap<String, LinkedHashMap<String, ControlWidget>>();
			LinkedHashMap<String, ControlWidget> map = new LinkedHashMap<String, ControlWidget>();
			if (!mapRadioButtonGroup.isEmpty()
					&& mapRadioButtonGroup.containsKey(hbGroupName)) {
				// This repeats the check on the line above, so inside this block it always holds.
				if (mapRadioButtonGroup.containsKey(hbGroupName)) {
					map = mapRadioButtonGroup.get(hbGroupName);
				}
			} else {
				// A new group is created holding this widget and stored under the group name. The
				// lines after the if-else then put the same entry again, which changes nothing.
				map.put(widget.getStrIdText(), widget);
				mapRadioButtonGroup.put(hbGroupName, map);
			}

			// For an existing group this adds the widget to the stored map, keyed by its id text,
			// so a repeated id text replaces the earlier button.
			map.put(widget.getStrIdText(), widget);
			mapRadioButtonGroup.put(hbGroupName, map);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

}
