/*
 * After the camera view reports a taken picture, its data is stored under its receiver id. Then
 * the ON_PICTURE_TAKEN actions run with the camera view itself as the target view.
 */
package com.renmetra.lib.config.events;

import android.text.TextUtils;

import com.renmetra.lib.common2.EventType;
import com.renmetra.lib.uicontrols.ControlWidget;
import com.renmetra.lib.uicontrols.HBCameraView;

import java.util.LinkedHashMap;

class PictureTakenAdapter implements HBCameraView.OnPictureTakenListner {
    final EventHelper owner;
    final HBCameraView view;
    final LinkedHashMap data;
    final ControlWidget widget;

    PictureTakenAdapter(EventHelper owner, HBCameraView view, LinkedHashMap data, ControlWidget widget) {
        this.owner = owner;
        this.view = view;
        this.data = data;
        this.widget = widget;
    }

    @Override
    public void onPictureTaken() {
        // Storing is skipped when either the receiver id or the data is null or empty, but the
        // actions still run.
        if (!TextUtils.isEmpty(this.view.getReceiverId()) && !TextUtils.isEmpty(this.view.getData())) {
            // The value goes to the control data handler of the activity's top screen.
            owner.getBaseActivity().getTopScreen().getControlDetails().getControlDataHandler().storeValue(this.view.getReceiverId(),
                    this.view.getData());
        }
        owner.callActionInit(data, widget, this.view, null, EventType.ON_PICTURE_TAKEN);
    }

}
