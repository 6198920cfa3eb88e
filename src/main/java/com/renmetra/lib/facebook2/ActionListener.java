/*
 * Single callback with no arguments, fired when an action happens.
 */
package com.renmetra.lib.facebook2;

public interface ActionListener
{
	public void onAction();
}
