package com.renmetra.fragments;

import java.util.ArrayList;

/**
 * items may be null. getItems returns the field as it is.
 */
public class StateHolder {
	public ArrayList<Object> items;

	public ArrayList<Object> getItems() {
		return items;
	}
}
