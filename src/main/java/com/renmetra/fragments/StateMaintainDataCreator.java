/*
 * Parcelable creator for StateMaintainData. createFromParcel builds an instance from the Parcel,
 * and newArray allocates an array of the right element type, each through a typed helper.
 */
package com.renmetra.fragments;

import android.os.Parcel;
import android.os.Parcelable;

final class StateMaintainDataCreator implements Parcelable.Creator {
	public StateMaintainData createState(Parcel in) {
		return new StateMaintainData(in);
	}

	public StateMaintainData[] newStateArray(int size) {
		return new StateMaintainData[size];
	}

	@Override
	public Object createFromParcel(Parcel source) {
		return createState(source);
	}

	@Override
	public Object[] newArray(int size) {
		return newStateArray(size);
	}
}
