/*
 * Handles a long press on an HBHorizontalListView item, through that widget's own horizontal
 * listener interface rather than AdapterView's. The pressed item's map is stored on the view and
 * set as the event handler's response object. Then callActionInit runs the LONG_PRESS actions with
 * the item's child view.
 */
package com.renmetra.lib.config.events;

import android.view.View;

import com.renmetra.lib.common2.EventType;
import com.renmetra.lib.horizontallistview.widget.HorizontalAdapterView;
import com.renmetra.lib.horizontallistview.widget.OnHorizontalItemLongClickListener;
import com.renmetra.lib.uicontrols.ControlWidget;
import com.renmetra.lib.uicontrols.HBHorizontalListView;

import java.util.ArrayList;
import java.util.LinkedHashMap;

class HorizontalLongClickAdapter implements OnHorizontalItemLongClickListener {
    final EventHelper owner;
    final HBHorizontalListView view;
    final LinkedHashMap data;
    final ControlWidget widget;
    /**
     * Passed unchanged to the actions on every press.
     */
    final ArrayList list;

    HorizontalLongClickAdapter(EventHelper owner, HBHorizontalListView view, LinkedHashMap data, ControlWidget widget, ArrayList list) {
        this.owner = owner;
        this.view = view;
        this.data = data;
        this.widget = widget;
        this.list = list;
    }

    @Override
    public boolean onItemLongClick(HorizontalAdapterView<?> adapterView, View view,
                     int item, long id)

    {

        // The view parameter shadows the field, so each use of the horizontal list goes through
        // this.view.
        this.view.setMapData((LinkedHashMap) this.view.getAdapter().getItem(item));
        owner.getEventHandler().setResponseObject((Object) this.view.getMapData());

        View v = this.view.getChildAtForSelectedRow(item);

        owner.callActionInit(data, widget, v, list, EventType.LONG_PRESS);

        // Returning true consumes the long press, as the vertical list adapter does, so no
        // normal item click follows when the finger lifts.
        return true;
    }
}
