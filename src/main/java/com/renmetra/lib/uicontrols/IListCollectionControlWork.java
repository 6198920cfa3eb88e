/*
 * Contract for list-like controls. It tracks a selected row by position or by key and exposes
 * single items and the backing ArrayList. It can replace or update that data and reports
 * selections and contents as JSON or session keys. The selection type is an
 * HBListView.ListSelectionType, tying implementations to HBListView's selection modes.
 */
package com.renmetra.lib.uicontrols;

import android.view.View;

import java.util.ArrayList;

public  interface IListCollectionControlWork   {
    public  abstract  void setSelectedRowItemPosition(int position);
    public  abstract  int getSelectedRowItemPosition();
    public  abstract  int getPositionForViewCollections(View view);
    public  abstract  HBListView.ListSelectionType  getListSelectionType();
    public  abstract  void   setSelectViewByKey(String key);
    public  abstract  void   setSelectView(int position);
    public  abstract   String  getListSelectionViewKey();
    public  abstract  Object getItem(int position);
    public  abstract  void  updateListData(ArrayList<Object> listData);
    public  abstract  void  setData(ArrayList<Object> listData);
    public  abstract  ArrayList<Object> getListCollectionData();
    public  abstract  String  getHbdataSourceKey();
    public  abstract View getChildAtForSelectedRow(int position);
    public  abstract  void  setSelectedPosition(int position);
    public  abstract  String   getMultiSelectionKeysJSON();
    public  abstract  String  getHbMultipleSelectionSessionKey();
    public  abstract String  getJSONData();
}
