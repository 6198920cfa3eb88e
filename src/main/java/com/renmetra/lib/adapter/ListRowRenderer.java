/*
 * Binds row data maps to inflated list rows and their declared controls, and draws section headers
 * for a sectioned list. The constructor reads the row count, resolves the row layout by name and
 * loads the layout's control widgets through UiControlRetrival, registering them with the top
 * screen. getView inflates or reuses a row view and points each shared ControlWidget at the
 * matching view in that row. It then wires listeners and picker data in prepareControl, pushes the
 * row map's values in through the top screen's ControlDataHandler and fires configured events
 * through the row binder. Section headers come from getHeaderView (a styled text1 view) or from
 * getSectionView, whose widgets loadControlsFor loads. Detail mode wraps rows with a bottom
 * caption overlay; call setDetailMode(true) before setDetailLayoutId so the widgets are reloaded
 * from the wrapped layout.
 */
package com.renmetra.lib.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.torririo.livepreviw.ContextProvider;
import com.renmetra.fragments.HBBaseActivity;
import com.renmetra.lib.common2.ControlConfig;
import com.renmetra.lib.common2.EventType;
import com.renmetra.lib.common2.PlayerState;
import com.renmetra.lib.common2.ResourceUtils;
import com.renmetra.lib.config.controldatahandler.ControlDataHandler;
import com.renmetra.lib.config.controls.ControlHandlerWrapper;
import com.renmetra.lib.config.events.ControlEventHandler;
import com.renmetra.lib.config.logging.Logger;
import com.renmetra.lib.config.parameters.ParametersHandler;
import com.renmetra.lib.uicontrols.CITListView;
import com.renmetra.lib.uicontrols.ControlDetails;
import com.renmetra.lib.uicontrols.ControlWidget;
import com.renmetra.lib.uicontrols.HBButton;
import com.renmetra.lib.uicontrols.HBCustomPickerView;
import com.renmetra.lib.uicontrols.HBEditText;
import com.renmetra.lib.uicontrols.HBFrameLayout;
import com.renmetra.lib.uicontrols.HBImagePicker;
import com.renmetra.lib.uicontrols.HBImageView;
import com.renmetra.lib.uicontrols.HBMultipleSelectionPicker;
import com.renmetra.lib.uicontrols.HBTextView;
import com.renmetra.lib.uicontrols.HBVideoView;
import com.renmetra.lib.uicontrols.HBViewPager;
import com.renmetra.lib.uicontrols.ICommonControlWork;
import com.renmetra.lib.uicontrols.UiControlRetrival;
import com.renmetra.photo.PhotoTapListener;

import java.util.ArrayList;
import java.util.LinkedHashMap;

@SuppressWarnings("rawtypes")
class ListRowRenderer {

	private static final String TAG = ListRowRenderer.class.getName();
	private Activity activity;
	HBBaseActivity baseActivity;
	private ArrayList<Object> rows;
	private ControlWidget listIdWidget;
	private ControlEventHandler rowBinder;
	private ControlDetails controlDetails;
	private ControlConfig controlConfig;
	private String layoutName;
	private int rowLayoutId;
	private Typeface typeface;
	private LayoutInflater inflater;
	private ArrayList<ControlWidget> controlWidgets;
	private UiControlRetrival retrieval;
	/**
	 * Row count reported to the list: rows.size(), but 0 when the first row's
	 * "@@##listdataCount@@##" value is "0", so a single placeholder map shows as an empty list.
	 */
	private int itemCount = 0;
	ViewPagerAdapter pagerHolder;
	private Class<?> listClass = null;
	private Object pendingItem = null;
	private LinkedHashMap<String, Object> rowData;
	/**
	 * Stays -1 until loadControlsFor resolves a header layout; getHeaderView draws nothing unless
	 * this is above 0.
	 */
	private int headerLayoutId = -1;
	private Class<?> cellClass = null;
	ContextProvider hostActivity;
	private ArrayList<ControlWidget> sectionWidgets;
	private boolean sectionInitial = false;
	private LinkedHashMap<String, Object> sectionData;
	private LinkedHashMap<String, Object> sortValues;
	private String separatorColor = "#BDB7B7";
	private String textColor = "#FFFFFF";
	/**
	 * -1 means no drawable; getHeaderView uses the separator color only when this is 0 or less.
	 */
	private int backgroundRes = -1;
	private String sectionKeyName;
	private int pageIndex = 0;
	private boolean hasRowCache = false;
	private int pendingIndex = -1;
	private int detailImageId = 0;
	private boolean detailMode = false;
	private String detailData = "";
	private int detailLayoutId = 0;
	private boolean selectionMode = false;
	/**
	 * Row positions are never negative, so no row counts as selected until setSelectedRow is
	 * called.
	 */
	private int selectedRow = -99;
	private int selectedLayoutId = 0;
	private LinkedHashMap<String, Object> cachedValues;
	/**
	 * One listener serves every detail image; it tells rows apart by the position stored in each
	 * image's tag.
	 */
	private PhotoTapListener photoTapListener = new CaptionToggleListener(this);
	private ParametersHandler paramsHandler;
	private ControlHandlerWrapper itemHandler;
	private boolean recycleEnabled = false;
	private int animationId = 0;
	/**
	 * Holds the most recent control prepareControl saw that implements ICommonControlWork.
	 */
	ICommonControlWork commonControl = null;
	private boolean showSections = false;
	/**
	 * While true, getView binds values but skips firing control events for the row.
	 */
	public boolean pagerActive = false;
	protected boolean visible = true;

	public ListRowRenderer(Activity activity, ArrayList<Object> arrls,
			ControlWidget listIdWidget, ControlDetails controlDetails,
			ControlConfig controlConfig, ControlEventHandler rowBinder,
			String rowLayoutName) {
		super();
		try {
			this.activity = activity;
			// The activity must be an HBBaseActivity; otherwise the cast throws, the catch below
			// only logs it, and every later field stays unset.
			this.baseActivity = (HBBaseActivity) this.activity;
			this.hostActivity = this.baseActivity;
			if (this.baseActivity != null
					&& this.baseActivity.getTopScreen() != null) {
				this.paramsHandler = this.baseActivity.getTopScreen()
						.getControlDetails().getParametersHandler();
				this.itemHandler = baseActivity.getTopScreen()
						.getUiInitializer();
			}
			// Without a top screen, a fresh ParametersHandler is built on the activity so
			// prepareControl can still split picker data.
			if (this.paramsHandler == null)
				this.paramsHandler = new ParametersHandler(this.baseActivity);
			this.rows = arrls;
			setListIdWidget(listIdWidget);
			this.rowBinder = rowBinder;
			this.controlDetails = controlDetails;
			this.controlConfig = controlConfig;
			this.layoutName = rowLayoutName;
			// setup rows count
			if (arrls != null && !arrls.isEmpty()) {
				itemCount = arrls.size();
				LinkedHashMap<String, Object> tempRow = null;
				if (LinkedHashMap.class.isInstance(arrls.get(0))) {
					tempRow = (LinkedHashMap<String, Object>) arrls.get(0);
					if (tempRow != null
							&& tempRow.containsKey("@@##listdataCount@@##")) {
						if (!TextUtils.isEmpty(String.valueOf(tempRow
								.get("@@##listdataCount@@##")))
								&& "0".equalsIgnoreCase(String
										.valueOf(tempRow
												.get("@@##listdataCount@@##"))))
							itemCount = 0;
					}
				}
			}
			this.setInflater(hostActivity.getInflater());
			// getIdentifier returns 0 when no layout has this name, and getView then refuses to
			// build rows.
			this.setRowLayoutId(hostActivity.getResources().getIdentifier(
					rowLayoutName, "layout", getActivity().getPackageName()));
			this.retrieval = new UiControlRetrival(
					(ContextProvider) this.getActivity());

			// The collection id must be set before getControlDetails so the loaded widgets belong
			// to this list.
			this.retrieval.setListCollectionIdName(listIdWidget.getStrIdText());
			ControlDetails cDetails = this.retrieval
					.getControlDetails(this.getLayoutName());
			this.setControlWidgets(cDetails
					.getListControlWidgets());
			// The row's controls are registered with the top screen so they can be found by id
			// outside the list.
			baseActivity.getTopScreen().addControlWidgets(cDetails.getMapControl());
			// Detail view
			if ("hbimageView_detail_cell"
					.equalsIgnoreCase(rowLayoutName))
				this.detailImageId = ResourceUtils
						.findIdResource(hostActivity,
								"hbimageView_detailView_cell_image");
		} catch (Exception ex) {
			Logger.error(TAG, ex.getMessage());
		}
	}

	/**
	 * Wires one row control for its type, reading the type from the widget's numeric type id, and
	 * returns the same widget object it was given. The casts assume the id matches the control's
	 * class; a mismatch throws and the catch ends preparation early.
	 */
	private ControlWidget prepareControl(ControlWidget controlWidget) {
		ControlWidget controlWidgetTemp = controlWidget;
		try {
			LinkedHashMap<String, Object> tempMap = null;
			// Any ICommonControlWork control gets the event handler and activity here, before and
			// in addition to the per-type setup below.
			if (ICommonControlWork.class.isInstance(controlWidget
					.getControlAsObject())) {
				commonControl = (ICommonControlWork) controlWidget
						.getControlAsObject();
				commonControl.setListItemControlListner(baseActivity
						.getTopScreen().getControlDetails().getEventHandler());
				commonControl.setBaseActivity(baseActivity);
			}
			switch (controlWidget.getIntControlTypeId()) {
			case 18:
				HBImagePicker img = (HBImagePicker) controlWidget
						.getControlAsObject();
				if (img != null) {
					img.setBaseActivity(baseActivity);
					img.setListItemControlListner(baseActivity.getTopScreen()
							.getControlDetails().getEventHandler());
					img.setControlDetails(controlDetails, baseActivity);
					img.setImagePickerCallback(baseActivity.getTopScreen()
							.getControlDetails().getEventHandler());
					controlWidget.setControlAsObject(img);
				}
				break;
			case 36:
				HBVideoView VideoView = (HBVideoView) controlWidget
						.getControlAsObject();
				if (VideoView != null)
					VideoView.setBaseActivity(baseActivity);
				break;
			case 11133:
				HBCustomPickerView picker = (HBCustomPickerView) controlWidget
						.getControlAsObject();
				if (picker != null) {
					picker.setPickerDoneListner(this.getRowBinder());
					tempMap = controlConfig.getEvents(picker
							.getCommonHbControlDetails().getControlIDText());
					// True only when controlConfig holds a CLICK event for this picker's control
					// id; a null event map counts as false.
					picker.setClickEventConfigured(tempMap == null
							|| !tempMap.containsKey(EventType.CLICK) ? false
							: true);
					if (!TextUtils
							.isEmpty(picker.getHbLocalDataSourceKey())) {
						ArrayList<Object> dataList = paramsHandler
								.splitValues(picker.getHbLocalDataSourceKey(),
										picker.getHbdataSourceKey());
						if (dataList != null) {
							// setData runs with the wsCallOnClick flag switched off, and the
							// previous value is restored afterwards.
							boolean ws = picker.isWsCallOnClick();
							picker.setWsCallOnClick(false);
							picker.setData(dataList);
							picker.setWsCallOnClick(ws);
						}
					}
				}
				controlWidget.setControlAsObject(picker);
				break;
			case 111333:
				HBMultipleSelectionPicker multiPicker = (HBMultipleSelectionPicker) controlWidget
						.getControlAsObject();
				if (multiPicker != null) {
					multiPicker.setPickerDoneListner(this.getRowBinder());
					tempMap = controlConfig.getEvents(multiPicker
							.getCommonHbControlDetails().getControlIDText());
					multiPicker.setClickEventConfigured(tempMap == null
							|| !tempMap.containsKey(EventType.CLICK) ? false
							: true);
					if (!TextUtils.isEmpty(multiPicker
							.getHbLocalDataSourceKey())) {
						ArrayList<Object> dataList = paramsHandler
								.splitValues(
										multiPicker.getHbLocalDataSourceKey(),
										multiPicker.getHbdataSourceKey());
						if (dataList != null)
							multiPicker.setData(dataList);
					}
				}
				controlWidget.setControlAsObject(multiPicker);
				break;
			default:
				// The default branch casts every non-null control to ICommonControlWork; a control
				// of another type throws, and the catch returns the widget without listeners.
				if (controlWidget != null
						&& controlWidget.getControlAsObject() != null) {
					((ICommonControlWork) controlWidget.getControlAsObject())
							.setBaseActivity(baseActivity);
					if (CompoundButton.class.isInstance(controlWidget
							.getControlAsObject())) {
						CompoundButton chkBox = (CompoundButton) controlWidget
								.getControlAsObject();
						chkBox.setOnCheckedChangeListener(new CheckedChangeListener(
								this));
						controlWidget.setControlAsObject(chkBox);
					} else if (EditText.class.isInstance(controlWidget
							.getControlAsObject())) {
						HBEditText editText = (HBEditText) controlWidget
								.getControlAsObject();
						if (editText != null)
							editText.setOnFocusChangeListener(new FocusChangeListener(
									this));
					} else if (HBImageView.class.isInstance(controlWidget.getControlAsObject())) {
						HBImageView imgView = (HBImageView) controlWidget
								.getControlAsObject();
						if (imgView != null)
							imgView.setSelectionListner(this.getRowBinder());
					} else if (HBButton.class.isInstance(controlWidget
							.getControlAsObject())) {
						HBButton btn = (HBButton) controlWidget
								.getControlAsObject();
						// Toggle buttons are reset to "0" each time a row is prepared, so the
						// state of a recycled view does not carry over.
						if (btn != null && btn.isToggleButton()) {
							btn.setData("0", this.controlDetails);
						}
						controlWidget.setControlAsObject(btn);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return controlWidgetTemp;
	}

	/**
	 * Wraps the inflated layout in a FrameLayout and overlays a caption inflated from
	 * detailLayoutId at the bottom. The overlay frame gets the id CaptionToggleListener looks up
	 * to show and hide it. Callers only use this when detailLayoutId is not 0, and captionFrame
	 * keeps the overlay from the latest call.
	 */
	private View addPagerLayout(int layoutResourceID) {
		View view = null;
		View mainView = LayoutInflater.from(baseActivity).inflate(
				layoutResourceID, null);
		if (mainView != null) {
			FrameLayout mainFrame = new FrameLayout(baseActivity);
			view = mainFrame;
			ViewGroup.LayoutParams mainParam2 = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			mainFrame.addView(mainView, mainParam2);
			View captionView = LayoutInflater.from(baseActivity).inflate(
					detailLayoutId, null);
			captionFrame = new HBFrameLayout(baseActivity);
			captionFrame
					.setId(ResourceUtils.findIdResource(hostActivity,
							"captionview_main_frame_show_hide"));
			FrameLayout.LayoutParams captionParam = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.WRAP_CONTENT);
			// The same params object serves both addView calls, so the overlay frame and its
			// caption both span the width, wrap their height and sit at the bottom.
			captionParam.gravity = Gravity.BOTTOM;
			captionFrame.addView(captionView, captionParam);
			mainFrame.addView(captionFrame, captionParam);
		}
		return view;
	}

	HBFrameLayout captionFrame;

	public void setPageIndex(int index) {
		this.pageIndex = index;
	}

	public int getSelectedRow() {
		return selectedRow;
	}

	@SuppressWarnings({ "unchecked" })
	public View getView(int position, View view, ViewGroup parent) {
		try {
			// The exception is caught at the end, and the method returns the passed view
			// unchanged, which may be null.
			if (getRowLayoutId() == 0) {
				throw new Exception(
						"Listview row layout is not specified in HBListView");
			} else {
				if (selectionMode) {
					if (selectedLayoutId != 0 && selectedRow == position) {
						if (detailMode && detailLayoutId != 0)
							view = addPagerLayout(getRowLayoutId());
						else
							view = hostActivity.getInflater().inflate(
									selectedLayoutId, null);
					} else {
						if (detailMode && detailLayoutId != 0)
							view = addPagerLayout(getRowLayoutId());
						else
							view = hostActivity.getInflater().inflate(
									getRowLayoutId(), null);
					}
				} else {
					if (view == null) {
						if (detailMode && detailLayoutId != 0)
							view = addPagerLayout(getRowLayoutId());
						else
							view = hostActivity.getInflater().inflate(
									getRowLayoutId(), null);
					}
				}
			}
			// With null or empty rows, rowData keeps whatever map the previous call left.
			if (getRows() != null && !getRows().isEmpty()) {
				setRowData(((LinkedHashMap<String, Object>) getRows().get(
						position)));
			}
			int widgetsLength = getControlWidgets().size();
			ControlWidget listControlItem;
			Class<?> commonControlInterface = null;
			LinkedHashMap<String, Object> tempMap;
			View controlViewTemp;
			ICommonControlWork common;
			for (int i = 0; i < widgetsLength; i++) {
				listControlItem = getControlWidgets().get(i);
				if (listControlItem != null) {
					commonControlInterface = ICommonControlWork.class;
					controlViewTemp = ViewFinder.findCachedView(view,
							listControlItem.getIntId());
					if (commonControlInterface.isInstance(controlViewTemp)) {
						common = (ICommonControlWork) controlViewTemp;
						common.setBaseActivity(baseActivity);
					}
					// The same ControlWidget objects are reused for every row, so after this step
					// they point at this row's views.
					listControlItem.setControlAsObject(controlViewTemp);
					// Keys a control needs but the row lacks are seeded with "" and written back
					// into rows. Example: hbData "name" absent gives the row "name" -> "", so
					// later binds and events find the key.
					if (getRowData() != null
							&& !TextUtils
									.isEmpty(listControlItem.getHbData())) {
						if (!getRowData().containsKey(
								listControlItem.getHbData())) {
							getRowData().put(listControlItem.getHbData(), "");
							getRows().set(position, getRowData());
						}
					}
					listControlItem = prepareControl(listControlItem);
					// Detail view
					if (detailMode
							&& controlViewTemp.getId() == detailImageId) {
						if (HBImageView.class.isInstance(controlViewTemp)) {
							HBImageView detailImage = (HBImageView) controlViewTemp;
							detailImage
									.getCommonHbControlDetails()
									.setHbData(detailData);
							listControlItem.setStrHbData(detailData);
						}
					}
					// Nested list controls are configured through the top screen's initializer and
					// filled from the row map only when they declare a data source key. Without an
					// itemHandler they are left unbound.
					if (CITListView.class.isInstance(listControlItem
							.getControlAsObject())) {
						if (itemHandler != null) {
							CITListView listCntrl = (CITListView) listControlItem
									.getControlAsObject();
							listControlItem = itemHandler
									.configureWidget(listControlItem, false, true);
							if (!TextUtils.isEmpty(listCntrl.getHbdataSourceKey())) {
								tempMap = getRowData();
								this.getControlDataHandler().setControlValue(
										listControlItem, tempMap, null);
							}
						}
					} else if (!listControlItem.isCollectionListControl()) {
						this.getControlDataHandler().setControlMap(
								listControlItem, getRowData(), null);
					} else {
						ArrayList<Object> arrls = new ArrayList<Object>();
						arrls.add(getRowData());
						this.getControlDataHandler().setControlList(
								listControlItem, arrls, true);
					}
					listControlItem.setControlListrowPosition(position);
					getControlWidgets().set(i, listControlItem);
					// The widget is registered under its id text after each bind, so the top
					// screen holds the most recently bound row's control.
					baseActivity.getTopScreen().putControlWidget(
							listControlItem.getStrIdText(), listControlItem);
				}
			}
			ControlWidget widgetItem;
			Object captionView;
			ArrayList<Object> rows = new ArrayList<Object>();
			rows.add(getRowData());
			// Events fire in a second pass so that every control in the row already holds its
			// value when a handler runs.
			for (int j = 0; j < widgetsLength; j++) {
				widgetItem = getControlWidgets().get(j);
				if (widgetItem != null) {
					widgetItem.setLoadState(PlayerState.LOAD_STATE);
					widgetItem.setMapRowData(getRowData());
					if (!pagerActive) {
						rowBinder.handleControlEvents(widgetItem, rowBinder
								.getEventConfig().getEvents(
										widgetItem.getStrIdText()), rows);
					}
					if (detailMode
							&& detailLayoutId != 0
							&& "hbimageView_detailView_cell_image"
									.equalsIgnoreCase(widgetItem
											.getStrIdText())
							&& widgetItem.getControlAsObject() != null) {
						if (HBImageView.class.isInstance(widgetItem
								.getControlAsObject())) {
							captionView = widgetItem.getControlAsObject();
							HBImageView imgView = (HBImageView) captionView;
							// The position tag lets CaptionToggleListener find this row's page
							// frame by "pager_frame" plus the position.
							imgView.setTag(position);
							imgView.getPhotoViewAttacher()
									.setPhotoTapListener(photoTapListener);
							imgView.getPhotoViewAttacher().update();
						}
					}
				}
			}
			// The row animation, when one is set, plays each time a row is bound.
			if (animationId != 0 && view != null) {
				view.startAnimation(AnimationUtils.loadAnimation(activity, animationId));
			}
			return view;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return view;
	}

	/**
	 * Sets the animation resource rows play when they are bound; 0 plays none.
	 */
	public void setAnimation(int animationId) {
		this.animationId = animationId;
	}

	public void setTypeface(Typeface typeface) {
		this.typeface = typeface;
	}

	public void setInflater(LayoutInflater layoutInflater2) {
		this.inflater = layoutInflater2;
	}

	public void setPagerHolder(ViewPagerAdapter judgesPagerHolder) {
		this.pagerHolder = judgesPagerHolder;
	}

	public void setListIdWidget(ControlWidget controlWidget) {
		this.listIdWidget = controlWidget;
	}

	/**
	 * Writes the section key's value into a text view, button or edit text, chosen by the widget's
	 * type id; other types are left as they are. With sectionInitial on, only the upper-cased
	 * first character is written: "apple" gives "A", and a missing key gives "N" from the string
	 * "null". An empty value makes charAt(0) throw, which is logged and leaves the text unchanged.
	 */
	public void bindSectionText(ControlWidget controlWidget, int position) {
		try {
			if (getRows() != null && getRows().size() > 0) {
				setSectionData(((LinkedHashMap<String, Object>) getRows().get(
						position)));
				String tempText = "";
				if (!isSectionInitial())
					tempText = String.valueOf(getSectionData().get(
							getSectionKeyName()));
				else
					tempText = String.valueOf(String.valueOf(
							getSectionData().get(getSectionKeyName()))
							.toUpperCase().charAt(0));
				switch (controlWidget.getIntControlTypeId()) {
				case 34:
					HBTextView txt = (HBTextView) controlWidget
							.getControlAsObject();
					txt.setText(String.valueOf(tempText));
					break;
				case 2:
					HBButton btn = (HBButton) controlWidget
							.getControlAsObject();
					btn.setText(String.valueOf(tempText));
					break;
				case 9:
					HBEditText editText = (HBEditText) controlWidget
							.getControlAsObject();
					editText.setText(String.valueOf(tempText));
					break;
				default:
					break;
				}
			}
		} catch (Exception ex) {
			Logger.error(TAG, ex.getMessage());
		}
	}

	public void setCellClass(Class<?> cellClass) {
		this.cellClass = cellClass;
	}

	/**
	 * The header layout id is always updated, but the header widgets load only when the name is
	 * non-empty.
	 */
	public void loadControlsFor(String header) {
		try {
			setHeaderLayoutId(ResourceUtils.getLayoutId((ContextProvider) this
					.getActivity(), header));
			if (!TextUtils.isEmpty(header)) {
				setSectionWidgets((getRetrieval()
						.getControlDetails(header)).getListControlWidgets());
			}
		} catch (Exception ex) {
			Logger.error(TAG, ex.getMessage());
		}
	}

	/**
	 * Follows the constructor's count rule, with one difference: a null list leaves itemCount at
	 * its previous value.
	 */
	public void setRows(ArrayList<Object> rows) {
		this.rows = rows;
		if (this.rows != null)
			itemCount = rows.size();
		if (this.rows != null && !rows.isEmpty() && rows.get(0) instanceof LinkedHashMap
				&& "0".equalsIgnoreCase(String.valueOf(((LinkedHashMap) rows
						.get(0)).get("@@##listdataCount@@##"))))
			itemCount = 0;
	}

	public void setRowData(LinkedHashMap<String, Object> rowData) {
		this.rowData = rowData;
	}

	public void setDetailMode(boolean detailMode) {
		this.detailMode = detailMode;
	}

	public void setPagerActive(boolean pagerActive, HBViewPager pager) {
		this.pagerActive = pagerActive;
	}

	/**
	 * Binds a section header built from the header layout, reusing convertView when given. If
	 * inflating fails, null is returned. Unlike getView, values are bound before prepareControl
	 * runs, and events always fire whatever pagerActive says.
	 */
	@SuppressWarnings("unchecked")
	public View getSectionView(int position, View view, ViewGroup parents) {
		if (view == null) {
			try {
				view = hostActivity.getInflater().inflate(
						getHeaderLayoutId(), null);
			} catch (Exception e) {
				e.printStackTrace();
				return view;
			}
		}
		try {
			if (getRows() != null)
				setCachedValues(((LinkedHashMap<String, Object>) getRows().get(
						position)));
			int widgetsLength = getSectionWidgets().size();
			ControlWidget widgetItem;
			for (int i = 0; i < widgetsLength; i++) {
				widgetItem = getSectionWidgets().get(i);
				if (widgetItem != null) {
					widgetItem.setControlAsObject(ViewLookup
							.findCachedView(view, widgetItem.getIntId()));
					// Missing keys are checked against this position's map, and the value is
					// stored into it.
					if (getCachedValues() != null
							&& !TextUtils.isEmpty(widgetItem.getHbData())) {
						// A missing key is filled from the control's current data through
						// getControlData rather than with "", and the map is written back into
						// rows.
						if (!getCachedValues().containsKey(widgetItem.getHbData())) {
							Object cacheObj = this.getControlDataHandler()
									.getControlData(widgetItem, getCachedValues());
							getCachedValues().put(widgetItem.getHbData(),
									cacheObj);
							getRows().set(position, getCachedValues());
						}
					}
					this.getControlDataHandler().setControlMap(widgetItem,
							getCachedValues(), null);
					// Only a widget whose hbData is "sectionkey" (any case) gets the section label
					// on top of its mapped value.
					if (!TextUtils.isEmpty(widgetItem.getHbData())
							&& widgetItem.getHbData().equalsIgnoreCase(
									"sectionkey"))
						bindSectionText(widgetItem, position);
					widgetItem.setControlListrowPosition(position);
					widgetItem = prepareControl(widgetItem);
					getSectionWidgets().set(i, widgetItem);
					baseActivity.getTopScreen().getControlWidgets()
							.put(widgetItem.getStrIdText(), widgetItem);
				}
			}
			ControlWidget widgets;
			for (int i = 0; i < widgetsLength; i++) {
				widgets = getSectionWidgets().get(i);
				if (widgets != null) {
					widgets.setLoadState(PlayerState.LOAD_STATE);
					widgets.setMapRowData(getCachedValues());
					ArrayList<Object> rows = new ArrayList<Object>();
					rows.add(getCachedValues());
					rowBinder.handleControlEvents(widgets, rowBinder
							.getEventConfig().getEvents(
									widgets.getStrIdText()), rows);
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return view;
	}

	public String getLayoutName() {
		return layoutName;
	}

	public void setSelectedRow(int selectedRow) {
		this.selectedRow = selectedRow;
	}

	public void setDetailData(String data) {
		this.detailData = data;
	}

	public void setControlWidgets(ArrayList<ControlWidget> listControlWidgets) {
		this.controlWidgets = listControlWidgets;
	}

	public void setSectionData(LinkedHashMap<String, Object> sectionData) {
		this.sectionData = sectionData;
	}

	public void setSelectionMode(boolean selectionMode) {
		this.selectionMode = selectionMode;
	}

	public int getRowLayoutId() {
		return rowLayoutId;
	}

	/**
	 * Returns convertView untouched when no header layout has been loaded. The header layout must
	 * contain android.R.id.text1. Styling is applied only when a view is first inflated, so later
	 * color or typeface changes do not reach recycled headers.
	 */
	View getHeaderView(int position, View convertView, ViewGroup parent) {

		ItemHolder holder;

		try {
			if (getHeaderLayoutId() > 0) {
				if (convertView == null) {
					holder = new ItemHolder(this);
					convertView = getInflater().inflate(
							getHeaderLayoutId(), parent, false);
					if (getBackgroundRes() > 0)
						convertView.setBackgroundResource(getBackgroundRes());
					// Applied only when no background resource is set. The default color is
					// non-empty.
					else if (!TextUtils.isEmpty(getSeparatorColor()))
						convertView.setBackgroundColor(Color
								.parseColor(getSeparatorColor()));
					holder.textView = (TextView) convertView
							.findViewById(android.R.id.text1);
					if (getTypeface() != null)
						holder.textView.setTypeface(getTypeface());
					if (!TextUtils.isEmpty(getTextColor()))
						holder.textView.setTextColor(Color
								.parseColor(getTextColor()));
					convertView.setTag(holder);
				} else {
					holder = (ItemHolder) convertView.getTag();
				}
				if (getRows() != null && getRows().size() > 0) {
					setSectionData(((LinkedHashMap<String, Object>) getRows()
							.get(position)));
					if (!TextUtils.isEmpty(getSectionKeyName())) {
						if (!isSectionInitial())
							holder.textView
									.setText(String.valueOf(String
											.valueOf(getSectionData().get(
													getSectionKeyName()))));
						else
							holder.textView.setText(String
									.valueOf(String.valueOf(
											getSectionData().get(
													getSectionKeyName()))
											.toUpperCase().charAt(0)));
					}
				}
			}
		} catch (Exception ex) {
			Logger.error(TAG, ex.getMessage());
		}
		return convertView;
	}

	public void setSelectedLayoutId(int selectedLayoutId) {
		this.selectedLayoutId = selectedLayoutId;
	}

	/**
	 * A missing "#" is prepended: "BDB7B7" becomes "#BDB7B7". Null or empty input keeps the
	 * current color.
	 */
	public void setSeparatorColor(String color) {
		if (!TextUtils.isEmpty(color)) {
			if (!color.trim().startsWith("#"))
				separatorColor = "#" + color;
			else
				separatorColor = color;
		}
	}

	public void setSectionWidgets(ArrayList<ControlWidget> headerWidgets) {
		this.sectionWidgets = headerWidgets;
	}

	public void setSortValues(LinkedHashMap<String, Object> sortValue) {
		this.sortValues = sortValue;
	}

	public void setRecycleEnabled(boolean isEnabled) {
		this.recycleEnabled = isEnabled;
	}

	/**
	 * Gives each row the hash code of its section key value, or of that value's initial, so rows
	 * in the same section share an id. Example: initial "A" gives 65. Negative hashes parse fine,
	 * and empty rows or any error give 0. As a side effect, sortValues is set to the row's map.
	 */
	public long getItemId(int position) {

		try {
			if (getRows() != null && getRows().size() > 0) {
				setSortValues(((LinkedHashMap<String, Object>) getRows().get(
						position)));
				if (getSortValues() != null) {
					if (!isSectionInitial())
						return Long.parseLong(String
								.valueOf(String.valueOf(
										getSortValues().get(getSectionKeyName()))
										.hashCode()));
					else
						return Long.parseLong(String
								.valueOf(String
										.valueOf(String.valueOf(
												getSortValues().get(
														getSectionKeyName()))
												.toUpperCase().charAt(0))
										.hashCode()));
				}
			}
		} catch (Exception e) {
			Logger.error(TAG, e.getMessage());
		}
		return 0;
	}

	public LayoutInflater getInflater() {
		return inflater;
	}

	public void setSectionKeyName(String sectionKeyName) {
		this.sectionKeyName = sectionKeyName;
	}

	public void setCachedValues(LinkedHashMap<String, Object> cachedValues) {
		this.cachedValues = cachedValues;
	}

	public void setSectionInitial(boolean sectionInitial) {
		this.sectionInitial = sectionInitial;
	}

	public ArrayList<Object> getRows() {
		return rows;
	}

	public void setRowLayoutId(int rowLayoutId) {
		this.rowLayoutId = rowLayoutId;
	}

	/**
	 * Whitespace-only input keeps the current color; otherwise a missing "#" is prepended, as for
	 * the separator color.
	 */
	public void setTextColor(String color) {
		if (!TextUtils.isEmpty(color.trim())) {
			if (!color.trim().startsWith("#"))
				textColor = "#" + color;
			else
				textColor = color;
		}
	}

	public void setShowSections(boolean showSections) {
		this.showSections = showSections;
	}

	public LinkedHashMap<String, Object> getRowData() {
		return rowData;
	}

	public void setBackgroundRes(int backgroundDrawableId) {
		this.backgroundRes = backgroundDrawableId;
	}

	public int getItemCount() {
		return itemCount;
	}

	public void setHeaderLayoutId(int i) {
		this.headerLayoutId = i;
	}

	public ArrayList<ControlWidget> getControlWidgets() {
		return controlWidgets;
	}

	/**
	 * Widgets are reloaded from a wrapped pager layout only when detail mode is already on. The
	 * field is set first because addPagerLayout reads it for the caption layout. The row layout's
	 * entry name is reused as the layout name for the retrieval.
	 */
	public void setDetailLayoutId(int detailLayoutId) {
		this.detailLayoutId = detailLayoutId;
		if (detailMode && detailLayoutId != 0) {
			ContextProvider activity = (ContextProvider) getActivity();
			this.retrieval = new UiControlRetrival(activity);
			String rowLayoutName = activity.getResources()
					.getResourceEntryName(rowLayoutId);

			this.retrieval.setListCollectionIdName(listIdWidget.getStrIdText());
			ControlDetails cDetails = this.retrieval.getControlDetails(
					addPagerLayout(rowLayoutId), rowLayoutName);
			this.setControlWidgets(cDetails
					.getListControlWidgets());
			baseActivity.getTopScreen().addControlWidgets(cDetails.getMapControl());
		}
	}

	public Activity getActivity() {
		return activity;
	}

	public ControlEventHandler getRowBinder() {
		return rowBinder;
	}

	public UiControlRetrival getRetrieval() {
		return retrieval;
	}

	/**
	 * Looked up from the top screen on every call rather than cached, so it follows whichever
	 * screen is on top.
	 */
	public ControlDataHandler getControlDataHandler() {
		return baseActivity.getTopScreen().getControlDetails()
				.getControlDataHandler();
	}

	public ControlDetails getControlDetails() {
		return controlDetails;
	}

	public boolean isSectionInitial() {
		return sectionInitial;
	}

	public String getSeparatorColor() {
		return separatorColor;
	}

	public String getSectionKeyName() {
		return sectionKeyName;
	}

	public String getTextColor() {
		return textColor;
	}

	public int getBackgroundRes() {
		return backgroundRes;
	}

	public Typeface getTypeface() {
		return typeface;
	}

	public int getHeaderLayoutId() {
		return headerLayoutId;
	}

	public LinkedHashMap<String, Object> getSectionData() {
		return sectionData;
	}

	public LinkedHashMap<String, Object> getSortValues() {
		return sortValues;
	}

	public ArrayList<ControlWidget> getSectionWidgets() {
		return sectionWidgets;
	}

	public boolean isShowSections() {
		return showSections;
	}

	public LinkedHashMap<String, Object> getCachedValues() {
		return cachedValues;
	}

}
