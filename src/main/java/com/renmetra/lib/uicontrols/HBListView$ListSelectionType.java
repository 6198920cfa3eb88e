package com.renmetra.lib.uicontrols;

/**
 * Selection mode of the list: one item or several.
 */
public enum HBListView$ListSelectionType {

    /*Used when we want only single item to be selected.*/
    SINGLE ,

    /*Used when we want multiple item to be selected.*/
    MULTIPLE 

}
