package com.renmetra.lib.uicontrols;

import android.view.View;

import java.util.ArrayList;

/**
 * Contract for list and collection controls: selection, row lookup and data.
 */
public  interface IListCollectionControlWork   {
    public  abstract  void setSelectedRowItemPosition(int paramInt);
    public  abstract  int getSelectedRowItemPosition();
    public  abstract  int getPositionForViewCollections(View paramView);
    public  abstract  HBListView.ListSelectionType  getListSelectionType();
    public  abstract  void   setSelectViewByKey(String paramString);
    public  abstract  void   setSelectView(int paramInt);
    public  abstract   String  getListSelectionViewKey();
    /**
     * Returns the data item at the given position.
     */
    public  abstract  Object getItem(int paramInt);
    public  abstract  void  updateListData(ArrayList<Object> paramArrayList);
    /**
     * setData replaces the list data; updateListData is the separate update path.
     */
    public  abstract  void  setData(ArrayList<Object> paramArrayList);
    public  abstract  ArrayList<Object> getListCollectionData();
    public  abstract  String  getHbdataSourceKey();
    public  abstract View getChildAtForSelectedRow(int paramInt);
    public  abstract  void  setSelectedPosition(int paramInt);
    /**
     * Multi-selection keys as JSON, stored under the session key below.
     */
    public  abstract  String   getMultiSelectionKeysJSON();
    public  abstract  String  getHbMultipleSelectionSessionKey();
    public  abstract String  getJSONData();
}
