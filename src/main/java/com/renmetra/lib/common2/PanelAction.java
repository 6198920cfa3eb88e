/*
 * Names five panel actions as plain constants, without fields or methods.
 */
package com.renmetra.lib.common2;

public enum PanelAction {
	CHANGE_CENTER_PANEL, RIGHT_PANEL_SHOW,LEFT_PANEL_SHOW,CENTER_PANEL_HIDE, DISABLE_CENTER_PANEL_GESTURE
}
