/*
 * Treats a swipe to a new page of an HBViewPager as a TABLE_SELECT_ROW action. The page's list
 * entry becomes the pager's map data, and the page's input data is copied into a new list that is
 * sent as the items, with no view.
 */
package com.renmetra.lib.config.events;

import android.view.View;

import com.renmetra.lib.common2.EventType;
import com.renmetra.lib.uicontrols.ControlWidget;
import com.renmetra.lib.uicontrols.HBViewPager;
import com.renmetra.lib.uicontrols.OnViewPagerSwipeListener;

import java.util.ArrayList;
import java.util.LinkedHashMap;

class PagerSwipeListener implements OnViewPagerSwipeListener {

    private final EventHelper controller;

    private final HBViewPager pager;

    private final LinkedHashMap mapData;

    private final ControlWidget widget;

    PagerSwipeListener(EventHelper eventHelper,HBViewPager pager, LinkedHashMap mapData,
                       ControlWidget widget){
        this.controller = eventHelper;
        this.pager = pager;
        this.mapData = mapData;
        this.widget = widget;
    }

    @Override
    public void onViewPagerSwipe(int position) {
        View view = pager.getFocusedChild();
        // The pager may have no focused child after a swipe; control details are read only when
        // one exists.
        if(view!=null){
            controller.retrieveControlDetails(view);
        }
        pager.setMapData((LinkedHashMap) pager.getListData().get(position));
        ArrayList items = new ArrayList();
        items.addAll(pager.getSelectedInputData(position));
        controller.callActionInit(mapData, widget,
                null, items, EventType.TABLE_SELECT_ROW);
    }
}
