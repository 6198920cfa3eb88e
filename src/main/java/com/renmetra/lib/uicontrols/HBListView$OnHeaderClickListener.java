package com.renmetra.lib.uicontrols;

import android.view.View;

public interface HBListView$OnHeaderClickListener {
    public void onHeaderClick(HBListView parent, View view, int section,
                              long id, boolean selected);
}
