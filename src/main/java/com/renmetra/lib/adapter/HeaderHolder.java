/*
 * Holds the header TextView that bindGroupView keeps in a header view's tag for reuse.
 */
package com.renmetra.lib.adapter;

import android.widget.TextView;

class HeaderHolder {
    public TextView textView;
    final ControlExpandableAdapter owner;

    HeaderHolder(ControlExpandableAdapter owner) {
        this.owner = owner;
    }
}
