/*
 * Getter and setter pair for the text of a search field.
 */
package com.renmetra.lib.uicontrols;

public interface  IEdtSearchText {

	public String  getEdtSearchText();
	public  void  setEdtSearchText(final String SearchText);
}
