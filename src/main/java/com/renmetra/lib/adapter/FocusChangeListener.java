/*
 * Reports to the list row code when a control loses focus, the same way CheckedChangeListener
 * reports a check change: the view becomes owner's commonControl, its list item listener gets
 * onPickerClicked, and the top screen's event handler gets onValueChangeCallBack.
 */
package com.renmetra.lib.adapter;

import android.view.View;

import com.renmetra.lib.uicontrols.ICommonControlWork;

class FocusChangeListener implements View.OnFocusChangeListener {
    final ListRowRenderer owner;

    FocusChangeListener(ListRowRenderer owner) {
        this.owner = owner;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Gaining focus, and views that don't implement ICommonControlWork, are ignored.
        if (!hasFocus) {
            if (ICommonControlWork.class.isInstance(v)) {
                owner.commonControl = (ICommonControlWork) v;
                owner.commonControl.getListItemControlListner().onPickerClicked(
                        owner.commonControl);
                owner.baseActivity.getTopScreen().getControlDetails().getEventHandler().onValueChangeCallBack(
                        owner.commonControl);
            }
        }
    }
}
