/*
 * Three player states, LOAD_STATE, PAUSE and RESUME, with no data attached.
 */
package com.renmetra.lib.common2;

public enum PlayerState {

	LOAD_STATE, PAUSE, RESUME;

}
