/*
 * Groups Android context accessors and an image-loader options factory behind one interface, so
 * implementers supply resources, inflater, assets, cache directory and package name.
 */
package com.torririo.livepreviw;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.view.LayoutInflater;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.io.File;

public interface ContextProvider {
	public Resources getResources();
	public Activity getActivity();
	public LayoutInflater getInflater();
	public AssetManager getAssets();
	public File getCacheDir();
	public Context getContext();
	public String getPackageName();
	/**
	 * Takes three image resource ints, named default, error and loading, and returns display
	 * options for the image loader.
	 */
	public DisplayImageOptions createLoader(int defaultImage, int errorImage,int loadingImage);
	
}
