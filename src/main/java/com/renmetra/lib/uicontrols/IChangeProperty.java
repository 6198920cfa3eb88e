/*
 * Single-method contract for applying a property change keyed by a PropertyKey, with two strings
 * and a list of values.
 */
package com.renmetra.lib.uicontrols;

import com.renmetra.lib.common2.PropertyKey;

import java.util.ArrayList;

public  interface  IChangeProperty  {
    public  abstract  void changeObjectProperty(PropertyKey paramPropertyKey, String paramString1,
                                                String paramString2, ArrayList<Object> paramArrayList);
}
