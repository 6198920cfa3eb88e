/*
 * Callback with the widget whose search text was cleared, plus a map and a list passed along.
 */
package com.renmetra.lib.uicontrols;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public  interface  ICITSearchBarTextClearListener  {
    public  abstract  void onTextClear(ControlWidget paramControlWidget, LinkedHashMap<String, Object> paramLinkedHashMap,
                                       ArrayList<Object> paramArrayList);
}
