/*
 * Callback fired with the control whose picker was clicked.
 */
package com.renmetra.lib.uicontrols;

public  interface  IListItemControlCallback  {
     public abstract  void    onPickerClicked(ICommonControlWork paramICommonControlWork);
}
