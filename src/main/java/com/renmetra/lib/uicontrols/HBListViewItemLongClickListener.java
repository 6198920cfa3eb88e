/*
 * On a long click, hands the pressed position to the list's HBBaseadapter through setItemLayoutId,
 * refreshes it, stores that row's map as the list's map data, then calls any long-click listener
 * set on the list.
 */
package com.renmetra.lib.uicontrols;

import android.view.View;
import android.widget.AdapterView;

import java.util.LinkedHashMap;

class HBListViewItemLongClickListener implements AdapterView.OnItemLongClickListener {

    HBListViewItemLongClickListener(HBListView hblistview) {
        listView= hblistview;
    }

    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
        try {
            if (listView.getHBBaseadapter() != null) {
                listView.getHBBaseadapter().setItemLayoutId(i);
            }
            listView.getHBBaseadapter().notifyDataSetChanged();
            // The adapter item must be a LinkedHashMap; any other type throws here, and the catch
            // only prints it.
            listView.setMapData((LinkedHashMap<String, Object>) listView.getAdapter().getItem(i));
            if (listView.longclick != null) {
                listView.longclick.onItemLongClick(adapterView, view, i, l);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // false reports the long click to the AdapterView as not consumed.
        return false;
    }
    final HBListView listView;
}
