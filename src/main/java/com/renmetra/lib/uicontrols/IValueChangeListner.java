/*
 * Callback receiving the control, as ICommonControlWork, whose value changed.
 */
package com.renmetra.lib.uicontrols;

public interface   IValueChangeListner {
    public abstract   void onValueChangeCallBack(ICommonControlWork iCommonControlWork);
}
