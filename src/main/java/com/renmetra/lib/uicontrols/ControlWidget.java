/*
 * Holds the state the control layer keeps for one UI control: its numeric type id, id and id text,
 * layout name, the control object itself, its bound data, and its list, row and group data. Most
 * members are plain accessors. The behaviour lies in the type-id checks and in a small set of data
 * source keys. The type-id checks classify a control by matching its own type id, or its parent's,
 * against fixed sets of numbers. The keys are filled by addDataSourceKey and queried by
 * isContainsDataSourceId. Fields not passed to the constructor keep their defaults until their
 * setters run.
 */
package com.renmetra.lib.uicontrols;

import com.renmetra.lib.common2.PlayerState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONObject;

public class ControlWidget {
	private int intControlTypeId;
	private int intId;
	/**
	 * -1 stands for no list row position until setControlListrowPosition is called.
	 */
	private int controlListrowPosition=-1;
	private String strIdText;
	private String strLayoutName;
	/**
	 * Starts as RESUME, and only setLoadState changes it.
	 */
	private PlayerState loadState=PlayerState.RESUME;
	private Object objControlAsObject;
	private String strHbData;
	private String data;
	/**
	 * These three start as empty strings rather than null, so their getters return "" until set.
	 */
	private String dataSourceId="";
	private String dataSourceFileName="";
	private JSONObject json;
	private String strListViewId;
	private String hbSearchListid="";
	/**
	 * LinkedHashMap keeps the group entries in insertion order when iterated.
	 */
	private LinkedHashMap<String,ControlWidget> mapGroupData;
	private ArrayList<Object> listData;
	/**
	 * Null until setMapRowData runs, which replaces it with a one-element list.
	 */
	private ArrayList<Object> listMapRowData;
	private ArrayList<Object> mainListData;
	/**
	 * -1 means no radio button selection has been recorded.
	 */
	private int lastSelectedRadioButton=-1;
	private HBImagePicker.FileDataPost fileData;
	/**
	 * Created lazily by addDataSourceKey, so null here means no keys were added.
	 */
	private HashMap<String, String> mapDataSource;
	private boolean parentDataSet=false;
	/**
	 * Defaults to 0, which matches none of the ids in isParentControlIsListView, so that check is
	 * false until this is set.
	 */
	private int parentControlTypeID;
	private String dialogTagName;

	/**
	 * Sets only the seven given fields; row position, load state, data source fields and the rest
	 * keep their field defaults.
	 */
	public ControlWidget(int intControlTypeId, int intId, String strIdText, String strLayoutName,
			Object objControlAsObject, String strHbData,String strListViewId) {
		this.intControlTypeId = intControlTypeId;
		this.intId = intId;
		this.strIdText = strIdText;
		this.strLayoutName = strLayoutName;
		this.objControlAsObject = objControlAsObject;
		this.strHbData = strHbData;
		this.strListViewId=strListViewId;
	}
	
	/**
	 * Each key maps to itself, so the map works as a set: adding the same key twice leaves one
	 * entry.
	 */
	public void addDataSourceKey(String key) {
		if(mapDataSource==null)
			mapDataSource=new HashMap<String, String>();
		mapDataSource.put(key, key);
	}
	
	public Object getControlAsObject() {
		return objControlAsObject;
	}
	
	public int getControlListrowPosition() {
		return controlListrowPosition;
	}
		
	public String getData() {
		return data;
	}

	public String getDataSourceFileName() {
		return dataSourceFileName;
	}

	public String getDataSourceId() {
		return dataSourceId;
	}

	public String getDialogTagName() {
		return dialogTagName;
	}
	
	public HBImagePicker.FileDataPost getFileData() {
		return fileData;
	}
	
	public String getHbData() {
		return strHbData;
	}

	public String getHbSearchListid() {
		return hbSearchListid;
	}

	/**
	 * @return the intControlTypeId
	 */
	public int getIntControlTypeId() {
		return intControlTypeId;
	}

	/**
	 * @return the intId
	 */
	public int getIntId() {
		return intId;
	}
	
	public JSONObject getJson() {
		return json;
	}
	
	public int getLastSelectedRadioButton() {
		return lastSelectedRadioButton;
	}
	
	public ArrayList<Object> getListData() {
		return listData;
	}
	
	public ArrayList<Object> getListMapRowData() {
		return listMapRowData;
	}
	
	public String getListViewId() {
		return strListViewId;
	}

	/**
	 * @return the loadState
	 */
	public PlayerState getLoadState() {
		return loadState;
	}

	public ArrayList<Object> getMainListData() {
		return mainListData;
	}

	public LinkedHashMap<String, ControlWidget> getMapGroupData() {
		return mapGroupData;
	}
	
	public int getParentControlTypeID() {
		return parentControlTypeID;
	}

	/**
	 * @return the strIdText
	 */
	public String getStrIdText() {
		return strIdText;
	}

	/**
	 * @return the strLayoutName
	 */
	public String getStrLayoutName() {
		return strLayoutName;
	}

	/**
	 * If the View is CheckBox or CompoundButton return true else false.
	 */
	public boolean isCheckableControl() {
		return getIntControlTypeId() == 26
				||  getIntControlTypeId() == 27
				|| getIntControlTypeId() == 5
				|| getIntControlTypeId() == 35;
	}
	
	public boolean isCollectionListControl() {
		// Nine type ids count as collection lists. Each also appears in isParentControlIsListView,
		// which adds 13111 and 10111. The id is read on every call, so a later setIntControlTypeId
		// changes the answer.
		return	
		   	getIntControlTypeId()==22 ||
		    getIntControlTypeId()==40 ||
			getIntControlTypeId()==23 ||
			getIntControlTypeId()==13 ||
			getIntControlTypeId()==10 ||
			getIntControlTypeId()==37 ||
			getIntControlTypeId()==24 ||
			getIntControlTypeId()==33 ||
			getIntControlTypeId()==11122;
    }

	public boolean isContainsDataSourceId(String key) {
		// False when no key was ever added, since the map is then still null.
		return mapDataSource!=null && mapDataSource.containsKey(key);
	}


	public boolean isContainsLoadEvent() {
		// This set overlaps the collection-list ids only in part: 22, 13, 10 and 33 are not here,
		// while 3, 29, 12, 20 and several five- and six-digit ids are.
		return getIntControlTypeId() == 40 ||
				getIntControlTypeId() == 23 ||
        		getIntControlTypeId() == 37 || 
        		getIntControlTypeId() == 24 ||
        		getIntControlTypeId() == 11133 ||
        		getIntControlTypeId() == 111333 || 
        		getIntControlTypeId() == 11122 || 
        		getIntControlTypeId() == 13111 ||
        		getIntControlTypeId() == 10111 ||
				getIntControlTypeId() == 3 ||
				getIntControlTypeId() == 29 ||
				getIntControlTypeId() == 12 ||
				getIntControlTypeId() == 20;
	}
	
	public boolean isParentControlIsListView() {
		// Tests the parent's type id, not this control's, so it depends on setParentControlTypeID
		// having been called.
		return getParentControlTypeID()==13111 ||
        		getParentControlTypeID()==10111 ||
				getParentControlTypeID()==22 || 
				getParentControlTypeID()==40 ||
				getParentControlTypeID()==23 ||
				getParentControlTypeID()==13 ||
				getParentControlTypeID()==10 ||
				getParentControlTypeID()==37 ||
				getParentControlTypeID()==24 ||
				getParentControlTypeID()==33 ||
				getParentControlTypeID()==11122;
	}

	public boolean isParentDataSet() {
		return parentDataSet;
	}
	
	public void setControlAsObject(Object objControlAsObject) {
		this.objControlAsObject = objControlAsObject;
	}
	
	public void setControlListrowPosition(int controlListrowPosition) {
		this.controlListrowPosition = controlListrowPosition;
	}
	
	public void setData(String data) {
		this.data=data;
	}
	
	public void setDataSourceFileName(String dataSourceFileName) {
		this.dataSourceFileName = dataSourceFileName;
	}
	
	public void setDataSourceId(String dataSourceId) {
		this.dataSourceId = dataSourceId;
	}
	
	public void setDialogTagName(String dialogTagName) {
		this.dialogTagName = dialogTagName;
	}
	
	public void setFileData(HBImagePicker.FileDataPost fileData) {
		this.fileData = fileData;
	}
	
	public void setHbSearchListid(String hbSearchListid) {
		this.hbSearchListid = hbSearchListid;
	}

	/**
	 * @param intControlTypeId the intControlTypeId to set
	 */
	public void setIntControlTypeId(int intControlTypeId) {
		this.intControlTypeId = intControlTypeId;
	}
	
	/**
	 * @param intId the intId to set
	 */
	public void setIntId(int intId) {
		this.intId = intId;
	}
	public void setJson(JSONObject json) {
		this.json = json;
	}

	public void setLastSelectedRadioButton(int lastSelectedRadioButton) {
		this.lastSelectedRadioButton=lastSelectedRadioButton;
	}
	/**
	 * @param strLayoutName the strLayoutName to set
	 */
	public void setLayoutName(String strLayoutName) {
		this.strLayoutName = strLayoutName;
	}

	public void setListData(ArrayList<Object> listData) {
		this.listData = listData;
	}
	
	public void setListViewId(String strListViewId) {
		this.strListViewId = strListViewId;
	}
	
	/**
	 * @param loadState the loadState to set
	 */
	public void setLoadState(PlayerState loadState) {
		this.loadState = loadState;
	}
	public void setMainListData(ArrayList<Object> listData) {
		this.mainListData=listData;
	}
	public void setMapGroupData(LinkedHashMap<String, ControlWidget> mapGroupData) {
		this.mapGroupData = mapGroupData;
	}
	public void setMapRowData(LinkedHashMap<String, Object> mapRowData) {
		// Discards any earlier row list and wraps the given map as its sole element, so
		// getListMapRowData then holds exactly one entry; the map reference itself is stored.
		this.listMapRowData=new ArrayList<Object>();
		this.listMapRowData.add(mapRowData);
	}
	public void setParentControlTypeID(int parentControlTypeID) {
		this.parentControlTypeID = parentControlTypeID;
	}
	public void setParentDataSet(boolean parentDataSet) {
		this.parentDataSet = parentDataSet;
	}
	public void setStrHbData(String strHbData) {
		this.strHbData = strHbData;
	}

	/**
	 * @param strIdText the strIdText to set
	 */
	public void setStrIdText(String strIdText) {
		this.strIdText = strIdText;
	}
}
