/*
 * Common contract for controls, bundling property changes, adding and removing animations, access
 * to the hosting HBBaseActivity, and reading or writing data as a string, a map or a raw object.
 * It also covers per-state images and colors, shared HBControlCommonDetails, and a list-item
 * callback. IListItemControlCallback and IValueChangeListner both receive implementations of it,
 * so a listener reaches a control's data and settings through this one type.
 */
package com.renmetra.lib.uicontrols;

import com.renmetra.fragments.HBBaseActivity;
import com.renmetra.lib.common2.PropertyKey;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public  interface  ICommonControlWork  {
    public  abstract  void changeObjectProperty(PropertyKey paramPropertyKey, String paramString1,
                                                String paramString2, ArrayList<Object> paramArrayList);
    public  abstract Object  getControlObject();
    public  abstract  void addAnimation(String paramString1, String paramString2, String paramString3,
                                        String paramString4, String paramString5, String paramString6);
    public  abstract  void  removeAnimation(String paramString1, String paramString2,
                                            String paramString3, String paramString4, String paramString5);
    public  abstract HBBaseActivity   getBaseActivity();
     public  abstract  void setBaseActivity(HBBaseActivity paramHBBaseActivity);
    public abstract  Object  getDataFromControl();
    public abstract String  getData();
    /**
     * Unlike setMapData, which takes only the map, the string setter also takes a ControlDetails.
     */
    public abstract  void setData(String paramString, ControlDetails controlDetails);
    public abstract LinkedHashMap<String, Object>  getMapData();
    public abstract  void  setMapData(LinkedHashMap<String, Object> paramLinkedHashMap);
    public abstract  void setStateImages(String paramString1, String paramString2,
                                         String paramString3, String paramString4, String paramString5);
    public abstract  void setStateColors(String paramString1, String paramString2,
                                         String paramString3, String paramString4, String paramString5);
    public abstract HBControlCommonDetails getCommonHbControlDetails();
    public abstract IListItemControlCallback   getListItemControlListner();
    public abstract   void   setListItemControlListner(IListItemControlCallback paramIListItemControlCallback);
}
