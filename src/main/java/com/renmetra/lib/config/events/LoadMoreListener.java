/*
 * Reacts to an HBListView asking for its next page. It sets the control's map data from the
 * collection, then starts a TABLE_LOAD_NEXT_PAGE action with the items the list passes in and no
 * view.
 */
package com.renmetra.lib.config.events;

import com.renmetra.lib.common2.EventType;
import com.renmetra.lib.uicontrols.ControlWidget;
import com.renmetra.lib.uicontrols.HBListView;
import com.renmetra.lib.uicontrols.ICommonControlWork;
import com.renmetra.lib.uicontrols.IListCollectionControlWork;

import java.util.ArrayList;
import java.util.LinkedHashMap;

class LoadMoreListener implements HBListView.ILoadMoreListner {

    private final EventHelper controller;

    private final LinkedHashMap mapData;

    private final ControlWidget widget;

    LoadMoreListener(EventHelper eventHelper, LinkedHashMap mapData,
                     ControlWidget widget){
        this.controller = eventHelper;
        this.mapData = mapData;
        this.widget = widget;

    }

    @Override
    public void onLoadMoreCallBack(IListCollectionControlWork iListCollectionControlWork,
                                   ICommonControlWork iCommonControlWork, ArrayList<Object> m_ListItems) {
        // This always uses the first entry of the collection data, whatever page is requested, so
        // an empty collection throws IndexOutOfBoundsException here before the action starts.
        iCommonControlWork.setMapData((LinkedHashMap) iListCollectionControlWork.getListCollectionData().get(0));
        controller.callActionInit(mapData, widget,
                null,
                m_ListItems, EventType.TABLE_LOAD_NEXT_PAGE);
    }

}
