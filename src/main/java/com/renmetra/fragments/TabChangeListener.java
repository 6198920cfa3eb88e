/*
 * Receives tab changes for a screen fragment but ignores them, as onTabChanged is empty.
 */
package com.renmetra.fragments;

import android.widget.TabHost;

class TabChangeListener implements TabHost.OnTabChangeListener {
	
	final ScreenFragment fragment;	

	TabChangeListener(ScreenFragment fragment){
		
		this.fragment = fragment;
	}

	@Override
	public void onTabChanged(String tabId) {
	}

}
