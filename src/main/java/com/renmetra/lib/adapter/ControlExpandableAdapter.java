/*
 * Feeds grouped data to an HBExpandableListView: the group count and names come from groupNames,
 * header data from the groupData maps, and child rows from childData. Each visible header or row
 * is shown by binding a configured list of ControlWidgets to the recycled view. The constructor
 * reads layouts, widget lists, colours and selection mode from the list widget's settings.
 * getGroupView sends the default platform header layout to bindGroupView and any configured layout
 * to bindHeaderView, while getRealChildView uses bindChildView. Both widget binders fill missing
 * map values from the top screen's ControlDataHandler, write them back into the backing lists,
 * register the widgets with the top screen and then fire their events. Selection is kept in
 * selectedPosition or checkedPositions by row index, or in checkedKeys by primary key, and the
 * toggle methods change it and refresh the list.
 */
package com.renmetra.lib.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.torririo.livepreviw.ContextProvider;
import com.renmetra.fragments.HBBaseActivity;
import com.renmetra.lib.common2.ControlConfig;
import com.renmetra.lib.common2.PlayerState;
import com.renmetra.lib.common2.ResourceUtils;
import com.renmetra.lib.config.controldatahandler.ControlDataHandler;
import com.renmetra.lib.config.events.ControlEventHandler;
import com.renmetra.lib.config.logging.Logger;
import com.renmetra.lib.uicontrols.CITExpandableListView;
import com.renmetra.lib.uicontrols.ControlDetails;
import com.renmetra.lib.uicontrols.ControlWidget;
import com.renmetra.lib.uicontrols.HBExpandableListView;
import com.renmetra.lib.uicontrols.HBListView;
import com.renmetra.lib.uicontrols.HBListView.ListSelectionType;
import com.renmetra.lib.uicontrols.HBSpinnerControl;
import com.renmetra.lib.uicontrols.UiControlRetrival;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class ControlExpandableAdapter extends HBExpandableListView.AnimatedExpandableListAdapter {

	private static final String TAG = ControlExpandableAdapter.class.getName();
	
	private Activity context;
	private ArrayList<ArrayList<Object>> childData;
	private ArrayList<String> groupNames;
	private ArrayList<LinkedHashMap<String, Object>> groupData;
	private LayoutInflater inflater;
	private ContextProvider hostActivity;
	/**
	 * Resource ids resolved in the constructor; an animationId of 0 means headers are not
	 * animated, and only a positive headerBackgroundId replaces the bgColor background.
	 */
	private int groupLayoutId = -1, animationId = 0, headerBackgroundId = -1;
	private int rowLayoutId;
	
	/**
	 * Default header text and background colours in Color.parseColor form; the constructor
	 * replaces them with the list's sectional head colours, adding a missing leading '#', so
	 * "BDB7B7" becomes "#BDB7B7".
	 */
	private String txtColor = "#000000",bgColor="#BDB7B7";
	private String sectionIndexKey;
	/**
	 * titleAsCharacter drives bindGroupView and sectionAsCharacter drives bindHeaderView;
	 * sectionAsCharacter is set only by setListView, and selectionEnabled is only stored and
	 * returned.
	 */
	private boolean titleAsCharacter, sectionAsCharacter = false, selectionEnabled=true;
	/**
	 * currentRowMap is the group map bindHeaderView is binding; mapChildData is the child map of
	 * the row bindChildView bound last, shared by its two loops and its checkbox step.
	 */
	private LinkedHashMap<String, Object> currentRowMap,mapChildData;
	private int pendingCount = 0;
	private HBBaseActivity activity = null;
	private ArrayList<ControlWidget> headerWidgets;

	private ArrayList<ControlWidget> rowWidgets;

	/**
	 * Multiple-selection state by row index, used when no primary key is configured;
	 * setItemChecked stores only true entries, so a missing index reads as unchecked.
	 */
	private SparseBooleanArray checkedPositions = new SparseBooleanArray();
	/**
	 * Selection state by primary-key string, used when the list has a selection view key; only
	 * true values are stored, and SINGLE mode keeps at most one key.
	 */
	private HashMap<String, Boolean> checkedKeys = new HashMap<String, Boolean>();
	/**
	 * A null type turns off checkbox restoring in bindChildView and makes both toggle methods do
	 * nothing.
	 */
	public HBListView.ListSelectionType selectionType = null;
	
	/**
	 * Set only through setListView; bindChildView reads the selection view id and key from it when
	 * it is set, and bindHeaderView reads the section index key from it for "sectionkey" widgets.
	 */
	private CITExpandableListView listView;
	private HBExpandableListView expandableListView;
	private ControlEventHandler pickerCallback;
	private UiControlRetrival controlRetrieval;
	private ArrayList<Object> dataList;
	private ControlWidget listWidget;
	private CITExpandableListView citListView;
	private ReflectiveBinder helper;
	private Typeface sectionFont;
	private ControlDataHandler controlDataHandler;
	/**
	 * Row index chosen in SINGLE mode when no primary key is configured; -1 means no row is
	 * selected.
	 */
	private int selectedPosition = -1;
	private ControlDetails details;
	private String headerKey;
	private String controlKey;
	
	/**
	 * Reads the list's setup from the CITExpandableListView held by widget, and resolves the row
	 * and header layouts and widgets from controlKey and headerKey. Any exception is logged, and
	 * fields not yet assigned keep their defaults.
	 */
	public ControlExpandableAdapter(Activity context, ArrayList<Object> dataList, ControlWidget widget, 
    		ControlDetails details, ControlConfig config, ControlEventHandler pickerCallback, String controlKey, String headerKey)  {
		try {
			this.context=context;
			// activity stays null unless context is an HBBaseActivity; the binding methods reach
			// the top screen through it.
			if (HBBaseActivity.class.isInstance(context))
				activity = (HBBaseActivity) context;
			
			hostActivity = (ContextProvider)activity;
			this.controlKey = controlKey;
			this.headerKey = headerKey;
    		this.pickerCallback = pickerCallback;
    		this.dataList = dataList;
    		
    		listWidget  = widget;
    		citListView = (CITExpandableListView) listWidget.getControlAsObject();
    		expandableListView = citListView.getExpandableListView();
    		this.pickerCallback = pickerCallback;
    		this.details = details;
    		
    		this.animationId = expandableListView.getCommonHbControlDetails().getAnimation().getResourceId();
    		
    		if(expandableListView != null) {
    			
    			// Regrouping has to run before the three getters below, which read the grouped
    			// children, group maps and names the list view builds from dataList.
    			if (dataList != null) expandableListView.convertDataGroupWise(dataList);
    			
    			childData = expandableListView.getListChildGroupWise();
    			groupData = expandableListView.getListMapGroupData();
    			groupNames = expandableListView.getListGroup();
    		}
    		
    		inflater = (LayoutInflater) (this.context).getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    		
    		controlRetrieval = new UiControlRetrival((ContextProvider)this.context);
    		controlRetrieval.setListCollectionIdName(listWidget.getStrIdText());
    		
    		// Row widgets are the controls registered under controlKey; the same list is passed to
    		// the list view, so both work on the widget objects the adapter binds.
    		ControlDetails rowDetails = controlRetrieval.getControlDetails(this.controlKey);
    		
    		setRowWidgets(rowDetails.getListControlWidgets());
    		expandableListView.setListRowControlWidget(getRowWidgets());
    		expandableListView.setMapRowControlWidget(rowDetails.getMapControl());
    		
    		rowLayoutId = ResourceUtils.getLayoutId((ContextProvider)this.context, this.controlKey);
    		groupLayoutId = ResourceUtils.getLayoutId((ContextProvider)this.context, this.headerKey);
    		
    		controlDataHandler = activity.getTopScreen().getControlDetails().getControlDataHandler();
    		
    		helper = new ReflectiveBinder();
    		helper.setDataHandler(controlDataHandler);
    		
    		// An empty headerKey selects the platform's simple expandable list item layout.
    		// getGroupView compares groupLayoutId with that id to choose bindGroupView, so header
    		// widgets stay unset on this path.
    		if (TextUtils.isEmpty(this.headerKey)) {
    			
    			this.headerKey = "android.R.layout.simple_expandable_list_item_1";
    			groupLayoutId = android.R.layout.simple_expandable_list_item_1;
    		} else {
    			
    			groupLayoutId = ResourceUtils.getLayoutId((ContextProvider)context, this.headerKey);
    			
    			// Header widgets come from the controls registered under headerKey and are passed
    			// to the list view the same way as the row widgets.
    			ControlDetails headDetails = controlRetrieval.getControlDetails(this.headerKey);
    			
    			setHeaderWidgets(headDetails.getListControlWidgets());
        		expandableListView.setListHeaderControlWidget(getHeaderWidgets());
        		expandableListView.setMapHeaderControlWidget(headDetails.getMapControl());
    		}
    		
    		sectionIndexKey = expandableListView.getSectionIndexKey();
    		titleAsCharacter = expandableListView.isSectionTitleAsCharacter();
    		
    		if (!TextUtils.isEmpty(expandableListView.getHbSectionalHeadColor())) {
    			bgColor = expandableListView.getHbSectionalHeadColor();
    			
    			if (!expandableListView.getHbSectionalHeadColor().startsWith("#")) bgColor = "#" + expandableListView.getHbSectionalHeadColor();
    		}
    		
    		if (!TextUtils.isEmpty(expandableListView.getHbSectionalHeadTextColor())) {
    			txtColor = expandableListView.getHbSectionalHeadTextColor();
    			
    			if (!expandableListView.getHbSectionalHeadTextColor().startsWith("#")) txtColor = "#" + expandableListView.getHbSectionalHeadTextColor();
    		}
    		
    		// Drawable id for the sectional head image; bindGroupView uses it only when it is
    		// positive.
    		headerBackgroundId = ResourceUtils.getDrawableId((ContextProvider) context, expandableListView.getHbSectionalHeadImage());
    		
    		sectionFont = expandableListView.getSectionHeaderFont();
    		
    		selectionType = expandableListView.getListSelectionType();
			
		} catch (Exception ex) {
			Logger.error(TAG, ex.getMessage());
		}
    }    
    
    /**
     * Passes a null dataList so the list view does no regrouping, then takes the already grouped
     * names, group maps and children as given.
     */
    public ControlExpandableAdapter(Activity context, ArrayList<String> groupNames, ArrayList<LinkedHashMap<String, Object>> groupData, 
    		ArrayList<ArrayList<Object>> childData, ControlWidget widget, ControlDetails details, ControlConfig config, 
    		ControlEventHandler pickerCallback, String controlKey, String headerKey) {
    	
    	this(context, null, widget, details, config, pickerCallback, controlKey, headerKey);
    	
    	try {
    		this.childData = childData;
    		this.groupNames = groupNames;
    		this.groupData = groupData;
		} catch (Exception ex) {
			Logger.error(TAG, ex.getMessage());
		}
    }
    
    /**
     * Readies a widget after its data is bound. For the type id handled here, the control object
     * is an HBSpinnerControl: its click listener is cleared and it gets the fragment manager and
     * picker callback. When it carries hbData, that text is split by the parameters handler using
     * the control's data source key and loaded as its items. Any other type is returned untouched,
     * and the same widget instance is returned.
     */
    private ControlWidget prepareWidget(ControlWidget widget) {
		
		switch (widget.getIntControlTypeId()) {
		
		// spinner control
		case 33:
			{
				HBSpinnerControl control = (HBSpinnerControl) widget.getControlAsObject();
				
				if (control != null) {
					
	        		control.setOnClickListener(null);
	        		
	        		control.setFragManager(details.getFragmentManager());
	        		control.setPickerListnerCallback(pickerCallback);
	        		
					if (!TextUtils.isEmpty(control.getCommonHbControlDetails().getHbData())) {
						
						ArrayList<Object> list = activity.getTopScreen().getControlDetails().getParametersHandler().splitValues(
								control.getCommonHbControlDetails().getHbData(), control.getHbdataSourceKey());
						
						if(list != null)
							control.setData(list, details.getFragmentManager());
						
					}
					
					widget.setControlAsObject(control);
				}
				
				break;
			}
		default:
			break;
		}
		return widget;
    }
    
    /**
     * Only true values are stored; false deletes the index, so the array holds just the checked
     * rows and get() falls back to false for the rest.
     */
    private void setItemChecked(int index, boolean status) {
        if (status) {
            checkedPositions.put(index, status);
        } else { checkedPositions.delete(index); }
    }

    /**
     * Binds one child row. The same row ControlWidget objects serve every row, so each call points
     * them at this convertView and this child's map, and afterwards they reflect the row bound
     * last. Widgets are bound first, events fire in a second pass, and the checkbox state is
     * restored last; any exception is printed and the view is still returned.
     */
    public View bindChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
    	
    	try {
    			
        	if (convertView == null) convertView = hostActivity.getInflater().inflate(rowLayoutId, null);
        	ControlWidget widget;

        	int controlSize = getRowWidgets().size();
        	
        	for (int i = 0; i < controlSize; i++) {
    			
        		widget = getRowWidgets().get(i);
        		
    			if (widget != null) {
    				
    				// ViewSearch caches the lookup in convertView's tag, so row views keep a
    				// SparseArray there.
    				widget.setControlAsObject(ViewSearch.findCachedView(convertView, widget.getIntId()));
    				
    				mapChildData = (LinkedHashMap<String, Object>)getChild(groupPosition, childPosition);
    				
    				// A value is derived only when the widget's hbData key is missing from the
    				// child map. It is then stored in the map and written back into childData, so
    				// later binds of the same child reuse it instead of asking the data handler
    				// again.
    				if (mapChildData != null && (!TextUtils.isEmpty(widget.getHbData()) && !mapChildData.containsKey(widget.getHbData())) ) {
    					
    					Object data = getControlDataHandler().getControlData(widget, mapChildData);
    					
    					mapChildData.put(widget.getHbData(), data);
    					
    					childData.get(groupPosition).set(childPosition, mapChildData);
    				}
    				
    				getControlDataHandler().setControlMap(widget, mapChildData, (LinkedHashMap<String, Object>) null);
    				widget.setControlListrowPosition(childPosition);
    				
    				ControlWidget preparedWidget = prepareWidget(widget);
            		
    				getRowWidgets().set(i, preparedWidget);
    				
    				// Registered by id text in the top screen's widget map; because one widget
    				// serves every row, the entry is overwritten on each bind.
    				activity.getTopScreen().getControlWidgets().put(preparedWidget.getStrIdText(), preparedWidget);
    				
    			}

    		}
            
            // Events run only after every widget of the row has been bound, so a handler for one
            // widget finds the others already attached to this row's views and data.
            for (int i = 0; i < controlSize; i++) {
            	
            	widget = getRowWidgets().get(i);
            	
            	if(widget != null) {
            		
            		widget.setLoadState(PlayerState.LOAD_STATE);
            		widget.setMapRowData(mapChildData);
            		
            		ArrayList<Object> data = new ArrayList<Object>();
            		data.add(mapChildData);
            		
            		// Each widget's events are looked up by its id text and receive a list that
            		// holds only this row's map.
            		pickerCallback.handleControlEvents(
                        widget, pickerCallback.getEventConfig().getEvents(widget.getStrIdText()), data);
    			}
            }
    		
            CompoundButton checkBox = null;
            String checkboxKey = "";
            String primaryKey = "";
            String primarykey1 = "";
            
            if (selectionType != null) {
            	try {
            		Context listContext = null;
            		if (listView != null) {
                    	checkboxKey = listView.getExpandableListView().getListSelectionViewId();
                    	listContext = listView.getContext();
                    	primarykey1 = listView.getExpandableListView().getListSelectionViewKey();
                    }
            		
            		// The checkbox is found by the resource name given as the list's selection
            		// view id.
            		checkBox = (CompoundButton)convertView.findViewById(ResourceUtils.findIdResource((ContextProvider) listContext, checkboxKey));
            		checkBox.setClickable(true);
            		// The row index is kept in the child map under a fixed key, so a stored 5 or
            		// "5" gives 5; a missing entry becomes the text "null", and parseInt throws.
            		int indexPosition = Integer.parseInt(String.valueOf(mapChildData.get("##@@%%^^position##@@%%^^")));
            		
            		// Without a primary key, SINGLE mode checks only the row whose index equals
            		// selectedPosition (selectedPosition 3 checks index 3 alone); other modes read
            		// checkedPositions, where absent rows are unchecked.
            		if (TextUtils.isEmpty(primarykey1)) {
            			
            			if (selectionType == HBListView.ListSelectionType.SINGLE) checkBox.setChecked(selectedPosition == indexPosition);
            			else checkBox.setChecked(checkedPositions.get(indexPosition));
            		} else {
            			
            			try{
            				// A row that lacks the primary key field gets an empty key, which
            				// matches only if an empty key was toggled on.
            				primaryKey = mapChildData.containsKey(primarykey1) ? String.valueOf(mapChildData.get(primarykey1)) : "";
            			}
            			catch(Exception ex)
            			{
            				ex.printStackTrace();
            				primaryKey = "";
            			}
            			
            			checkBox.setChecked(checkedKeys.containsKey(primaryKey) ? checkedKeys.get(primaryKey) : false);
                	}
            		
            		checkBox.setClickable(false);
            	} catch(Exception ex) {
            		// the selection state is left unchanged when the row has no selection view or position
            	}
            }
            
    	} catch(Exception ex) {
    		ex.printStackTrace();
    	}
    	
        return convertView;
    }

    /**
     * Binds a header made with the default platform layout and shows its text in
     * android.R.id.text1. Styling runs once, when a view is inflated, and a HeaderHolder kept in
     * its tag serves recycled views. Nothing is bound when groupLayoutId isn't positive, and
     * errors are logged while the view is returned as it is.
     */
    View bindGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
    	
    	try {
    		
    		if(groupLayoutId > 0) {
    			
    			HeaderHolder holder = null;
            	
                if (convertView == null) {

                	holder = new HeaderHolder(this);
                	convertView = inflater.inflate(groupLayoutId, parent, false);
                    
                    // A positive header drawable takes precedence over bgColor.
                    if(headerBackgroundId > 0)
                    	convertView.setBackgroundResource(headerBackgroundId);
                    else if (!TextUtils.isEmpty(bgColor))
                    	convertView.setBackgroundColor(Color.parseColor(bgColor));
                    
                    holder.textView = (TextView)convertView.findViewById(android.R.id.text1);
                    
                    if (sectionFont != null)
                    	holder.textView.setTypeface(sectionFont);
                    
                    if (!TextUtils.isEmpty(txtColor))
                    	holder.textView.setTextColor(Color.parseColor(txtColor));
                    
                    convertView.setTag(holder);
                } else {
                    holder = (HeaderHolder) convertView.getTag();
                }
                
                if (groupData != null) {
                	
                	LinkedHashMap<String, Object> mapElement = groupData.get(groupPosition);
                	groupRowMap = mapElement;
                	
                	// Writes the group's name into its own map under the list widget's hbData key,
                	// which changes groupData in place.
                	mapElement.put(listWidget.getHbData(), groupNames.get(groupPosition));
                	
                	// With titleAsCharacter, only the upper-cased first character is shown, so
                	// "apple" shows "A"; an empty value makes charAt throw, and the exception is
                	// logged.
                	if (!TextUtils.isEmpty(sectionIndexKey)) {
                		
                		if (!titleAsCharacter)
                			holder.textView.setText(String.valueOf(String.valueOf(mapElement.get(sectionIndexKey))));
                		else
                			holder.textView.setText(String.valueOf(String.valueOf(mapElement.get(sectionIndexKey)).toUpperCase().charAt(0)));
                	}
                }
    		}
    	} catch (Exception ex) {
    		Logger.error(TAG, ex.getMessage());
    	}
    	
    	return convertView;
    }
    
    @Override
    public Object getChild(int groupPosition, int childPosition) {
    	// A null group list gives a null child; a position past the end of either list throws.
    	return childData.get(groupPosition) != null ? childData.get(groupPosition).get(childPosition) : null;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions, which matches hasStableIds returning false.
        return childPosition;
    }
    
    public ControlDataHandler getControlDataHandler() {
		return activity.getTopScreen().getControlDetails().getControlDataHandler();
	}
    
    @Override
    public Object getGroup(int groupPosition) {
    	// Returns the group's map when group maps exist, and the group's name otherwise.
    	return groupData != null && !groupData.isEmpty() ? groupData.get(groupPosition) : groupNames.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        // groupNames decides the group count, so groupData and childData need at least as many
        // entries for the binders and child lookups.
        return groupNames != null ? groupNames.size() : 0;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
    	
    	// Only the default platform layout id goes to bindGroupView; any configured header layout
    	// is bound through its widgets.
    	if (groupLayoutId == android.R.layout.simple_expandable_list_item_1) {
			
    		convertView = bindGroupView(groupPosition, isExpanded, convertView, parent);
		} else {
			
			convertView = bindHeaderView(groupPosition, isExpanded, convertView, parent);
		}
    	
    	// The animation is loaded and started each time a header view is handed out, recycled
    	// views included.
    	if (animationId != 0)
        	convertView.startAnimation(AnimationUtils.loadAnimation(context, animationId));
    	
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * In SINGLE mode, toggling the selected index again clears it (selectedPosition 2, toggle 2
	 * gives -1), and any other index replaces it (toggle 4 gives 4). Other modes flip that index
	 * in checkedPositions. The list is refreshed only when a selection type is set.
	 */
	public void toggleSelection(int index) {
		
		if (selectionType != null) {
			if (selectionType == HBListView.ListSelectionType.SINGLE) {
				
				selectedPosition = selectedPosition == index ? -1 : index;
			} else {
				
				boolean checked = checkedPositions.get(index);
	            setItemChecked(index, !checked);
			}
			
            notifyDataSetChanged();
		}
    }
	
	@Override
    public View getRealChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        return bindChildView(groupPosition, childPosition, isLastChild, convertView, parent);
    }

    @Override
    public int getRealChildrenCount(int groupPosition) {
    	// A missing child list counts as zero children.
    	return childData != null && childData.get(groupPosition) != null ? childData.get(groupPosition).size() : 0;
    }
    
    /**
     * Besides storing the view, copies its section-as-character flag and selection type,
     * overriding the selection type read in the constructor; a null list view or inner list
     * changes neither.
     */
    public void setListView(CITExpandableListView listView) { 
    	
    	this.listView = listView;
    	if(this.listView != null && this.listView.getExpandableListView() != null) {
    		sectionAsCharacter = this.listView.getExpandableListView().isSectionTitleAsCharacter();
    		selectionType = listView.getExpandableListView().getListSelectionType();
    	}
    }

    /**
     * SINGLE mode removes the key if it is present, and otherwise clears all keys before adding
     * it, so at most one key is checked: with "a" checked, toggling "b" leaves only "b", and
     * toggling "b" again leaves none. Other modes add or remove just that key.
     */
    public void toggleCheckedKey(String dataKey_) {
    	
		if (selectionType != null) {
			
			if (selectionType == HBListView.ListSelectionType.SINGLE) {
				
				if (checkedKeys.containsKey(dataKey_)) checkedKeys.remove(dataKey_);
				else {
					checkedKeys.clear();
					checkedKeys.put(dataKey_, true);
				}
			} else {
				
				if (checkedKeys.containsKey(dataKey_)) checkedKeys.remove(dataKey_);
				else checkedKeys.put(dataKey_, true);
			}
			
            notifyDataSetChanged();
		}
    }
    
    private LinkedHashMap<String, Object> groupRowMap;
    
    public void setHeaderWidgets(ArrayList<ControlWidget> headerWidgets) {
    	this.headerWidgets = headerWidgets;
	}
    
    /**
     * Binds a header made with a configured layout through the header widgets, in the same two
     * passes as bindChildView, using currentRowMap as the group's data. When groupData is null,
     * currentRowMap keeps whatever map was set before. Errors are printed and the view is
     * returned.
     */
    View bindHeaderView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
    	
    	try {
    		if (convertView == null) convertView = hostActivity.getInflater().inflate(groupLayoutId, null);
    		
    		if(groupData != null)
    			setCurrentRowMap(groupData.get(groupPosition));
    		
        	ControlWidget widget;

        	int controlSize = getHeaderWidgets().size();
        	
        	for (int i = 0; i < controlSize; i++) {
        		widget = getHeaderWidgets().get(i);
        		
    			if(widget != null) {
    				
    				// ViewLookup caches the lookup in the header view's tag.
    				widget.setControlAsObject(ViewLookup.findCachedView(convertView, widget.getIntId()));
    				
    				// Missing values are derived once and written back into groupData, as they are
    				// for child rows.
    				if (getCurrentRowMap() != null && !TextUtils.isEmpty(widget.getHbData()) && !getCurrentRowMap().containsKey(widget.getHbData()) ) {
    					
    					Object data = getControlDataHandler().getControlData(widget, getCurrentRowMap());
    					getCurrentRowMap().put(widget.getHbData(), data);
    					
    					groupData.set(groupPosition, getCurrentRowMap());
    				}
    				
    				LinkedHashMap<String, Object> mapDataRow = getCurrentRowMap();
    				
    				// A widget whose hbData is "sectionkey", in any letter case, gets the section
    				// index value. With sectionAsCharacter, that value is cut to its first
    				// character and stored under both keys, so a section value "Paris" becomes "P"
    				// and later binds keep "P".
    				if (!TextUtils.isEmpty(widget.getHbData()) && "sectionkey".equalsIgnoreCase(widget.getHbData())) {
    					
    					String sectionKey = listView.getExpandableListView().getSectionIndexKey();
    					
    					if (mapDataRow.containsKey(sectionKey)) {
    					
    						String sectionalData = String.valueOf(mapDataRow.get(sectionKey));
    						
    						if (!TextUtils.isEmpty(sectionalData) && sectionAsCharacter)
    							sectionalData = String.valueOf(sectionalData.charAt(0));
    						
    						mapDataRow.put(widget.getHbData(), sectionalData);
    						mapDataRow.put(sectionKey, sectionalData);
    					}
    				}
    				
    				getControlDataHandler().setControlMap(widget, mapDataRow, (LinkedHashMap<String, Object>) null);
    				// Headers record the group position, where rows record the child position.
    				widget.setControlListrowPosition(groupPosition);
    				
    				ControlWidget preparedWidget = prepareWidget(widget);
    				
    				getHeaderWidgets().set(i, preparedWidget);
    				
    				activity.getTopScreen().getControlWidgets().put(preparedWidget.getStrIdText(), preparedWidget);
    			}
    		}
            
            // Events fire only after every header widget is bound, as they do for child rows.
            for (int i = 0; i < controlSize; i++) {
            	widget = getHeaderWidgets().get(i);
            	
            	if(widget != null) {
            		
            		widget.setLoadState(PlayerState.LOAD_STATE);
            		widget.setMapRowData(getCurrentRowMap());
            		
            		ArrayList<Object> data = new ArrayList<Object>();
            		data.add(getCurrentRowMap());
            		
            		pickerCallback.handleControlEvents(
                        widget, pickerCallback.getEventConfig().getEvents(widget.getStrIdText()), data);
            	}
            }
    		
    	} catch(Exception ex) {
    		ex.printStackTrace();
    	}
    	
        return convertView;
    }

    /**
     * Returns the list passed to the first constructor; the grouped-data constructor leaves it
     * null.
     */
    public ArrayList<Object> getDataList() {
		return dataList;
	}
    
	/**
	 * Replaces the three backing lists without calling notifyDataSetChanged, so callers have to
	 * refresh the list themselves.
	 */
	public void setData(ArrayList<String> groupNames, ArrayList<LinkedHashMap<String, Object>> groupData, ArrayList<ArrayList<Object>> childData){

		this.childData = childData;
		this.groupNames = groupNames;
		this.groupData = groupData;
	}
	
	public void setCurrentRowMap(LinkedHashMap<String, Object> currentRowMap_) {
		currentRowMap = currentRowMap_;
	}

	public int getPendingCount() {
		return pendingCount;
	}

	public ArrayList<ControlWidget> getHeaderWidgets() {
		return headerWidgets;
	}
	
	/**
	 * Gives the same count as getGroupCount.
	 */
	public int countGroups() {
		return groupNames != null ? groupNames.size() : 0;
	}
	
	public LinkedHashMap<String, Object> getCurrentRowMap() {
		return currentRowMap;
	}
	
	public void setRowWidgets(ArrayList<ControlWidget> rowWidgets) {
		this.rowWidgets = rowWidgets;
	}

	public ArrayList<ControlWidget> getRowWidgets() {
		return rowWidgets;
	}
	
	public void setSelectionEnabled(boolean selectionEnabled) {
		this.selectionEnabled = selectionEnabled;
	}

	public boolean isSelectionEnabled() {
		return selectionEnabled;
	}
}
