package com.renmetra.lib.dialogbox;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds HBDialogDetails from a Parcel so the details stored in the fragment arguments can be
 * restored when the fragment is recreated.
 */
final class HBDialogDetailsCreator  implements Parcelable.Creator<HBDialogDetails>{

	/**
	 * 
	 * @param in
	 * @return instance of HBDialogDetails
	 */
	public final HBDialogDetails fromParcel(Parcel in) {
		return new HBDialogDetails(in);
	}

	/**
	 * 
	 * @param size
	 * @return array of HBDialogDetails with the given size
	 */
	public final HBDialogDetails[] newDetailsArray(int size) {
		return new HBDialogDetails[size];
	}

	@Override
	public HBDialogDetails createFromParcel(Parcel source) {
		return fromParcel( source);
	}

	@Override
	public HBDialogDetails[] newArray(int size) {
		return newDetailsArray(size);
	}


}
