/*
 * Declares, with no code of its own, the handlers a concrete subclass must supply for each kind of
 * widget event, plus one dispatch entry point. Most handlers share one shape: the widget, its
 * event data map and an arrEventsCalled list.
 */
package com.renmetra.lib.config.events;

import com.renmetra.lib.common2.EventType;
import com.renmetra.lib.uicontrols.ControlWidget;

import java.util.ArrayList;
import java.util.LinkedHashMap;

abstract class EventHandler {
    abstract void handleMarker(ControlWidget widget, LinkedHashMap<String, Object> data,
                               ArrayList<Object> arrEventsCalled);

    abstract void handleTableRefresh(ControlWidget widget, LinkedHashMap<String, Object> data, ArrayList<Object> arrEventsCalled);

    /**
     * handleClick and handleDoubleClick are protected, so a subclass in another package can
     * implement them. The other abstract members are package-private, which means only a subclass
     * in this package can implement them.
     */
    protected abstract void handleClick(ControlWidget widget, LinkedHashMap<String, Object> data, ArrayList<Object> arrEventsCalled);

    /**
     * The only handler without an arrEventsCalled list.
     */
    protected abstract void handleDoubleClick(ControlWidget widget, LinkedHashMap<String, Object> data);

    /**
     * The only member that receives an EventType; every other handler is tied to one kind of event
     * by its name.
     */
    abstract void dispatchEvent(ControlWidget widget, LinkedHashMap<String, Object> data, ArrayList<Object> arrEventsCalled, EventType event);

    abstract void handleLoad(ControlWidget control, LinkedHashMap<String, Object> data, ArrayList<Object> arrEventsCalled);

    abstract void handleLongPress(ControlWidget widget, LinkedHashMap<String, Object> data, ArrayList<Object> arrEventsCalled);

    abstract void handleSwipe(ControlWidget widget, LinkedHashMap<String, Object> data, ArrayList<Object> arrEventsCalled);

    abstract void handleValueChanged(ControlWidget widget, LinkedHashMap<String, Object> data, ArrayList<Object> arrEventsCalled);

    abstract void handleTap(ControlWidget control, LinkedHashMap<String, Object> data, ArrayList<Object> arrEventsCalled);

    abstract void handleFingerGesture(ControlWidget control, LinkedHashMap<String, Object> data, ArrayList<Object> arrEventsCalled);

    abstract void handleBarcode(ControlWidget control, LinkedHashMap<String, Object> data,ArrayList<Object> arrEventsCalled);

    abstract void handlePaypal(ControlWidget control, LinkedHashMap<String, Object> data,ArrayList<Object> arrEventsCalled);
}
