/*
 * Pairs a TextView reference with the ListRowRenderer passed in as owner.
 */
package com.renmetra.lib.adapter;

import android.widget.TextView;

public class ItemHolder {
    public TextView textView;
    final ListRowRenderer owner;

    protected ItemHolder(ListRowRenderer owner) {
        this.owner = owner;
    }
}
