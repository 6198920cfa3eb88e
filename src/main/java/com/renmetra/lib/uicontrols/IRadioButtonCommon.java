/*
 * Contract for radio-style buttons. It covers checked state and its background, selection data as
 * a single string or a list of strings, and a button title. updateGroupButton takes a string and
 * the ControlWidget it applies to.
 */
package com.renmetra.lib.uicontrols;

import java.util.ArrayList;

public  interface  IRadioButtonCommon {


    public abstract boolean isCheckedRadioButton();
    public  abstract  void  assignbackgroundDrawble(boolean  paramBoolean);
    public abstract   void  setCheckedRadioButton(boolean paramBoolean);
    public  abstract ArrayList<String>    getMultiSelectionData();
    public abstract   void    setMultiSelectionData(ArrayList<String> paramArrayList);
    public abstract  void    setSelectedData(String paramString);
    public abstract void updateGroupButton(String paramString, ControlWidget paramControlWidget);
    public abstract String   getButtonTitle();

}
