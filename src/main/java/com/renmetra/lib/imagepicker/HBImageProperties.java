/*
 * Parcelable carrier for one picked item's MediaStore metadata, or for the path list of a multiple
 * selection, passed between activities in the "file" extra. Unset strings stay empty and numbers
 * stay 0. writeToParcel and the Parcel constructor must keep exactly the same field order, since
 * values are read back by position.
 */
package com.renmetra.lib.imagepicker;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class HBImageProperties implements Parcelable {

	/**
	 * Parcelable requires a static field named CREATOR for unparcelling.
	 */
	public static Parcelable.Creator<HBImageProperties> CREATOR = new HBImagePropertiesCreator();
	private int orientation = 0;;
	private double sizeMb = 0;
	private String title = "";
	private String mimeType = "";
	private String displayName = "";
	private String dateTaken = "";
	private String dateModified = "";
	private String dateAdded = "";
	private String path = "";
	private String uri = "";
	private ArrayList<String> paths = new ArrayList<String>();

	/**
	 * Reads the fields in the order writeToParcel writes them. paths is already an empty list from
	 * its initializer, so readStringList fills it in place.
	 */
	HBImageProperties(Parcel in) {
		orientation = in.readInt();
		sizeMb = in.readDouble();
		dateAdded = in.readString();
		dateModified = in.readString();
		dateTaken = in.readString();
		displayName = in.readString();
		path = in.readString();
		mimeType = in.readString();
		title = in.readString();
		uri = in.readString();
		in.readStringList(paths);
	}

	public HBImageProperties() {

	}

	public String getPath() {
		return path;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setSizeMb(double sizeMb) {
		this.sizeMb = sizeMb;
	}

	public void setOrientation(int orientation) {
		this.orientation = orientation;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public void setPaths(ArrayList<String> paths) {
		// Copies the list, so later changes to the caller's list are not seen here.
		this.paths = new ArrayList<String>(paths);
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUri() {
		return uri;
	}

	public void setMimeType(String mimeType) {
		this.mimeType = mimeType;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public void setDateModified(String dateModified) {
		this.dateModified = dateModified;
	}

	public void setDateTaken(String dateTaken) {
		this.dateTaken = dateTaken;
	}

	public void setDateAdded(String dateAdded) {
		this.dateAdded = dateAdded;
	}

	public void setUri(String uri) {
		this.uri = uri;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The order here is the wire format; any added field must go in the same spot in both
		// methods.
		dest.writeInt(orientation);
		dest.writeDouble(sizeMb);
		dest.writeString(dateAdded);
		dest.writeString(dateModified);
		dest.writeString(dateTaken);
		dest.writeString(displayName);
		dest.writeString(path);
		dest.writeString(mimeType);
		dest.writeString(title);
		dest.writeString(uri);
		dest.writeStringList(paths);
	}
}
