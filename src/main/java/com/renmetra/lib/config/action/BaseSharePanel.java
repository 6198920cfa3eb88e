/*
 * Abstract base for share panels. It holds a DataCallback that is set through setFragment and read
 * through getFragment, and leaves performShare for subclasses to implement.
 */
package com.renmetra.lib.config.action;

import com.renmetra.fragments.DataCallback;
import com.renmetra.lib.common2.EventType;
import com.renmetra.lib.uicontrols.ControlWidget;

import java.util.ArrayList;
import java.util.LinkedHashMap;

abstract class BaseSharePanel {

    /**
     * Null until setFragment is called.
     */
    private DataCallback fragment;

    public void setFragment(DataCallback fragment) {
        this.fragment = fragment;
    }

    abstract void performShare(ControlWidget widget, LinkedHashMap<String, Object> params, ArrayList<Object> array,
                               EventType eventType);

    public DataCallback getFragment() {
        return fragment;
    }
}
