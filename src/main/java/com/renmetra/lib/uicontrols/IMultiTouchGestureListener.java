/*
 * Tracks gesture actions: whether any exists, whether one named by string exists, and setting one.
 */
package com.renmetra.lib.uicontrols;

public  interface  IMultiTouchGestureListener  {
     public abstract boolean  isActionExists();
     public abstract boolean  isParticularActionExists(String paramString);
     public abstract   void   setAction(String paramString);

}
