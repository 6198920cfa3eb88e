/*
 * Reports a compound button's check change to the list row code: the button becomes owner's
 * commonControl, its list item listener gets onPickerClicked, then the top screen's event handler
 * gets onValueChangeCallBack.
 */
package com.renmetra.lib.adapter;

import android.widget.CompoundButton;

import com.renmetra.lib.uicontrols.ICommonControlWork;

class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    final ListRowRenderer owner;

    CheckedChangeListener(ListRowRenderer owner) {
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
        // Buttons that don't implement ICommonControlWork are ignored, and the new checked value
        // itself is never read.
        if (ICommonControlWork.class.isInstance(arg0)) {
            owner.commonControl = (ICommonControlWork) arg0;
            owner.commonControl.getListItemControlListner().onPickerClicked(
                    owner.commonControl);
            owner.baseActivity.getTopScreen().getControlDetails().getEventHandler().onValueChangeCallBack(
                    owner.commonControl);
        }
    }
}
