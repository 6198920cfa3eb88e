/*
 * Reports whether tab hosting is enabled for the implementer.
 */
package com.renmetra.lib.uicontrols;

public  interface ITabHostingListner {
 public  abstract   boolean    isTabHostingEnable();
}
