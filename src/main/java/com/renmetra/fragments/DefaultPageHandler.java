/*
 * On message code 0, passes transition params for the configured default page to the activity's
 * onDataReady; other codes do nothing.
 */
package com.renmetra.fragments;

import android.os.Handler;
import android.os.Message;

class DefaultPageHandler extends Handler {

	
	final ScreenFragment fragment;

	DefaultPageHandler(ScreenFragment fragment){
		
		this.fragment = fragment;
	}
	
	public void handleMessage(Message msg)
	{
		if(msg.what==0)
		{
			// Stays empty when the application, its config or the DEFAULT_PAGE key is missing, so
			// a non-null name still reaches buildTransitionParams.
			String defaultPageName="";
			if((fragment.application!=null)&&(fragment.application.getDefaultPageConfig()!=null)&&(fragment.application.getDefaultPageConfig().containsKey("DEFAULT_PAGE")))
				defaultPageName = String.valueOf(fragment.application.getDefaultPageConfig().get("DEFAULT_PAGE"));
			
			fragment.baseActivity.onDataReady(fragment.buildTransitionParams(defaultPageName), null, null, null);
		}
		
	}

}
