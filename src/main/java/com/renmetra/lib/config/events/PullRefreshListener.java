/*
 * Answers a pull-to-refresh gesture with a TABLE_PULL_REFRESH action that carries no view or
 * items. It first resolves which widget to use, unwraps that widget's control object, and resets
 * the selected position before starting the action.
 */
package com.renmetra.lib.config.events;

import android.support.v4.widget.SwipeRefreshLayout;

import com.renmetra.lib.common2.EventType;
import com.renmetra.lib.uicontrols.ControlWidget;
import com.renmetra.lib.uicontrols.ICommonControlWork;
import com.renmetra.lib.uicontrols.IListCollectionControlWork;

import java.util.LinkedHashMap;

class PullRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    private final EventHelper controller;

    private final ControlWidget widget;

    private final LinkedHashMap mapData;

    PullRefreshListener(EventHelper eventHelper, ControlWidget widget,
                        LinkedHashMap mapData){
        this.controller = eventHelper;
        this.widget = widget;
        this.mapData = mapData;
    }


    @Override
    public void onRefresh() {

        // Prefer the widget registered under the same id on the active screen
        ControlWidget controlWidget=null;
        // Each lookup step is null-checked, so a missing top screen or widget map falls back to
        // the stored widget instead of failing.
        if(controller.getBaseActivity().getTopScreen() != null
                && controller.getBaseActivity().getTopScreen().getControlWidgets() != null
                && controller.getBaseActivity().getTopScreen().getControlWidgets().containsKey(widget.getStrIdText()))
        {
            controlWidget = controller.getBaseActivity().getTopScreen().getControlWidgets().get(widget.getStrIdText());
        }
        if (controlWidget==null)
        {
            controlWidget = widget;
        }
        // The widget's control object is replaced with the object it wraps; because this changes
        // the shared widget, later readers of getControlAsObject see the inner control.
        ICommonControlWork workMode = (ICommonControlWork) controlWidget.getControlAsObject();
        controlWidget.setControlAsObject((workMode).getControlObject());
        // Only list-collection controls have a selected position; other controls skip the reset.
        if (IListCollectionControlWork.class.isInstance(controlWidget.getControlAsObject())) {
            ((IListCollectionControlWork) controlWidget.getControlAsObject()).setSelectedPosition(0);
        }

        controller.callActionInit(mapData, controlWidget,
                null,
                null, EventType.TABLE_PULL_REFRESH);
    }

}
