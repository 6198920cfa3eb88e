/*
 * Sends a tap on a page of an HBViewPager to EventHelper.handleListItemSelect, using the pager
 * itself as the source rather than the widget's control object, along with the pager's input data
 * for the tapped page.
 */
package com.renmetra.lib.config.events;

import android.view.View;

import com.renmetra.lib.uicontrols.ControlWidget;
import com.renmetra.lib.uicontrols.HBViewPager;

import java.util.LinkedHashMap;

class PagerItemClickListener implements HBViewPager.IPagerItemClickListner{

    private final EventHelper controller;

    private final HBViewPager pager;

    private final LinkedHashMap mapData;

    private final ControlWidget widget;

    PagerItemClickListener(EventHelper eventHelper,HBViewPager viewPager, ControlWidget widget,
                LinkedHashMap mapData){
        this.controller = eventHelper;
        this.pager = viewPager;
        this.widget = widget;
        this.mapData = mapData;
    }

    @Override
    public void onPageItemClick(int position, View view) {
        // The position is the page index the pager reports and is not checked here.
        controller.handleListItemSelect(pager, position,view,
                widget, mapData, pager.getSelectedInputData(position));
    }


}
