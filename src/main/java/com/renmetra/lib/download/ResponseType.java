/*
 * Body formats, told apart by the body's first non-blank character.
 */
package com.renmetra.lib.download;

public enum ResponseType {
	JSON, XML
}
