/*
 * Serializable box for one value of any type; serializing it works only if that value is
 * serializable too.
 */
package com.renmetra.fragments;

import java.io.Serializable;

public class ObjectHolder implements Serializable {
	private Object value;

	public Object getValue() {
		return value;
	}

	public void setValue(Object value) {
		this.value = value;
	}
}
