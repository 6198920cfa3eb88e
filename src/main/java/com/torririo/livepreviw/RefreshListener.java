/*
 * Callback HeadClickListener calls when the floating head is tapped.
 */
package com.torririo.livepreviw;

public interface RefreshListener {
    void onRefresh();
}
