/*
 * Parcelable wrapper that carries one StateHolder through a Parcel as a single value.
 * writeToParcel writes the holder with writeValue. CREATOR, a StateMaintainDataCreator, rebuilds
 * it through the Parcel constructor, which reads the value back with ParcelClassLoader.
 */
package com.renmetra.fragments;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class StateMaintainData implements Parcelable {
	private StateHolder state;

	public StateMaintainData() {
		
	}
	public StateMaintainData(Parcel in) {
		readState(in);
	}

	/**
	 * Field initializers run before any constructor body, so this loader exists by the time the
	 * Parcel constructor calls readState.
	 */
	ClassLoader classLoader = new ParcelClassLoader(this);

	private void readState(Parcel in) {
		try {
			// Only ClassNotFoundException is caught; when it occurs, state stays null and the
			// trace is printed.
			classLoader.loadClass(StateHolder.class.getName());
			setState((StateHolder) in.readValue(classLoader));
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}

	private static final Parcelable.Creator creator = new StateMaintainDataCreator();
	public static final Parcelable.Creator CREATOR = creator;

	public StateHolder getState() {
		return state;
	}

	public void setState(StateHolder state) {
		this.state = state;
	}

	/**
	 * Needs a state to be set first; with none, getState returns null and this call throws.
	 */
	public ArrayList<Object> getItems() {
		return getState().getItems();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeValue(getState());
	}
}
