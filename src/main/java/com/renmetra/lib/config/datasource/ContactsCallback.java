/*
 * Turns a contacts result into a one-element list that always holds a map with a "settings" entry
 * carrying a success flag and a message. The response text is parsed as JSON, stored on the
 * widget, and the widget is registered on the top screen under its id text. The owner's onSuccess
 * is not called here: the list, key and widget go into shared fields on the owner, and an empty
 * message is then sent to the owner's handler. Every outcome, including a parse error, is
 * delivered through that same handler path.
 */
package com.renmetra.lib.config.datasource;

import com.renmetra.lib.facebook.ResultListener;
import com.renmetra.lib.uicontrols.ControlWidget;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.json.JSONObject;

class ContactsCallback implements ResultListener {
    final DataSourceHandler owner;
    final String strKey;
    final ControlWidget widget;

    ContactsCallback(DataSourceHandler dataSourceHandler, ControlWidget controlWidget, String str) {
        this.owner = dataSourceHandler;
        this.widget = controlWidget;
        this.strKey = str;
    }

    @Override
    public void onResult(boolean success, String response, ArrayList<Object> arrayList, int responseCode) {
        try {
            JSONObject values = new JSONObject(response);
            this.widget.setJson(values);
            this.owner.sourceManager.getBaseActivity().getTopScreen().putControlWidget(this.widget.getStrIdText(), this.widget);
            ArrayList<Object> list;
            // A non-empty list counts as found, and the settings map is added to the caller's
            // first element in place. If that element is not a LinkedHashMap or is null, the
            // resulting exception sends control to the catch block.
            if (arrayList != null && !arrayList.isEmpty()) {
                LinkedHashMap<String, Object> map = new LinkedHashMap();
                map.put("success", "1");
                map.put("message", "Contacts found.");
                LinkedHashMap<String, Object> objectMap = (LinkedHashMap) arrayList.get(0);
                objectMap.put("settings", map);
                list = new ArrayList();
                list.add(objectMap);
            } else {
                // A null or empty list builds a fresh map whose settings carry success "0", so the
                // receiver sees the same shape as on success.
                LinkedHashMap<String, Object> objectMap = new LinkedHashMap();
                objectMap.put("success", "0");
                objectMap.put("message", "Contacts Not found.");
                LinkedHashMap<String, Object> resultMap = new LinkedHashMap();
                resultMap.put("settings", objectMap);
                list = new ArrayList();
                list.add(resultMap);
            }

            // These fields must be set before sendEmptyMessage, because the message carries no
            // data and the handler has to read the result from the owner.
            this.owner.responseList = list;
            this.owner.currentKey = this.strKey;
            this.owner.eventWidget = this.widget;
            // The result is delivered through the owner's handler
            this.owner.handler.sendEmptyMessage(0);
        } catch (Exception e) {
            // Any failure, including invalid JSON, is delivered as a failure status.
            e.printStackTrace();
            // Mirrors the not-found shape with a different message, so a failure still arrives as
            // a list holding one map with "settings".
            LinkedHashMap<String, Object> objectMap = new LinkedHashMap();
            objectMap.put("success", "0");
            objectMap.put("message", "Contacts could not be loaded.");
            LinkedHashMap<String, Object> resultMap = new LinkedHashMap();
            resultMap.put("settings", objectMap);
            ArrayList<Object> list = new ArrayList();
            list.add(resultMap);
            this.owner.responseList = list;
            this.owner.currentKey = this.strKey;
            this.owner.eventWidget = this.widget;
            this.owner.handler.sendEmptyMessage(0);
        }
    }
}
