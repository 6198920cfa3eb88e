/*
 * Parcelable creator that rebuilds HBImageProperties from a Parcel and allocates typed arrays; the
 * two Parcelable.Creator overrides only delegate to the public helpers, so either entry point
 * gives the same result.
 */
package com.renmetra.lib.imagepicker;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Creates HBImageProperties instances from a Parcel.
 */
final class HBImagePropertiesCreator implements Parcelable.Creator<HBImageProperties>
{
	public HBImageProperties createProperties(Parcel parcel)
	{
		return new HBImageProperties(parcel);
	}

	public HBImageProperties[] newPropertiesArray(int size)
	{
		return new HBImageProperties[size];
	}

	@Override
	public HBImageProperties createFromParcel(Parcel parcel)
	{
		return createProperties(parcel);
	}

	@Override
	public HBImageProperties[] newArray(int size)
	{
		return newPropertiesArray(size);
	}
}
