/*
 * Receives the result of a GCM registration and turns it into the matching configured event for
 * the widget that asked. For a widget with non-empty id text, it looks up that widget's events in
 * the action helper's control config. It takes the actions stored under the success or error event
 * name, flags them as a registration callback, and passes them to the event handler. Widgets
 * without such an event are ignored.
 */
package com.renmetra.lib.config.action;

import android.text.TextUtils;

import com.google.android.gcm.GCMUtils;
import com.renmetra.lib.config.logging.ConfigException;
import com.renmetra.lib.common2.EventType;
import com.renmetra.lib.uicontrols.ControlWidget;

import java.util.LinkedHashMap;

class GcmCallbackListener implements GCMUtils.IGCMCallBackListner
{
    /**
     * Source of both the control config and the event handler used by the two callbacks.
     */
    final ActionHelper dispatcher;
    
    GcmCallbackListener(ActionHelper actionHelper)
    {
        dispatcher = actionHelper;
    }

    @Override
    public void onGCMError(String error, ControlWidget widget, LinkedHashMap<String, Object> data)
    {
        try
        {
            // keeps the ConfigException handler reachable
            if (false) {
                throw (ConfigException) null;
            }
            if(widget != null && !TextUtils.isEmpty(widget.getStrIdText()))
            {
                LinkedHashMap<String, Object> controlEvents = dispatcher.controlConfig.getEvents(widget.getStrIdText());
                if(controlEvents != null && !controlEvents.isEmpty() && controlEvents.containsKey(EventType.ON_GCM_REGISTRED_ERROR.name().toUpperCase()))
                {
                    // A key that is present with a null value still fires the event, using a fresh
                    // empty action map.
                    LinkedHashMap eventActions = (LinkedHashMap)controlEvents.get(EventType.ON_GCM_REGISTRED_ERROR.name().toUpperCase());
                    if(eventActions == null)
                        eventActions = new LinkedHashMap();
                    // When the map comes from the config, this flag is written into the stored map
                    // itself, so it stays set for later reads.
                    eventActions.put("gcm_registration_called", Boolean.valueOf(true));
                    dispatcher.getEventHandler().onGcmRegistrationFailure(widget, eventActions, null);
                }
            }
        }
        catch(ConfigException ex)
        {
            ex.printStackTrace();
        }
    }

    @Override
    public void onGCMSuccess(String registrationID, String info, ControlWidget widget, LinkedHashMap<String, Object> data)
    {
    	
        try
        {
            // keeps the ConfigException handler reachable
            if (false) {
                throw (ConfigException) null;
            }
            if(widget != null && !TextUtils.isEmpty(widget.getStrIdText()))
            {
                LinkedHashMap<String, Object> controlEvents = dispatcher.controlConfig.getEvents(widget.getStrIdText());
                if(controlEvents != null && !controlEvents.isEmpty() && controlEvents.containsKey(EventType.ON_GCM_REGISTRED_SUCCESS.name().toUpperCase()))
                {
                    // Same lookup as onGCMError, but keyed by the success event name and sent to
                    // onGcmRegistrationSuccess.
                    LinkedHashMap eventActions = (LinkedHashMap)controlEvents.get(EventType.ON_GCM_REGISTRED_SUCCESS.name().toUpperCase());
                    if(eventActions == null)
                        eventActions = new LinkedHashMap();
                    eventActions.put("gcm_registration_called", Boolean.valueOf(true));
                    dispatcher.getEventHandler().onGcmRegistrationSuccess(widget, eventActions, null);
                }
            }
        }
        catch(ConfigException ex)
        {
            ex.printStackTrace();
        }
    }
}
