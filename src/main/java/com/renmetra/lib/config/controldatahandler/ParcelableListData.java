/*
 * Implements Parcelable around a list of objects set through setList, with describeContents
 * returning 0.
 */
package com.renmetra.lib.config.controldatahandler;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class ParcelableListData implements Parcelable{
	
	@SuppressWarnings("unused")
	private ArrayList<Object> list;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest,int flags) {
	}
	
	public void setList(ArrayList<Object> list){
		this.list = list;
	}

}
