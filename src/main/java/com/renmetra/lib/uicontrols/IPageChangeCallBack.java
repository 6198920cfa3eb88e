/*
 * Page-selection callback carrying the page index, its view, the owning ControlWidget and a map of
 * data.
 */
package com.renmetra.lib.uicontrols;

import android.view.View;

import java.util.LinkedHashMap;

public  interface  IPageChangeCallBack  {
    public  abstract  void  onPageSelectedCallBack(int paramInt, View paramView, ControlWidget paramControlWidget,
                                                   LinkedHashMap<String, Object> paramLinkedHashMap);
}
