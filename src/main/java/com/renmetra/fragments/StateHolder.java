package com.renmetra.fragments;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * items may be null. getItems returns the field as it is. Parcelling it fails if an item is not
 * itself serializable.
 */
public class StateHolder implements Serializable {
	public ArrayList<Object> items;

	public ArrayList<Object> getItems() {
		return items;
	}
}
