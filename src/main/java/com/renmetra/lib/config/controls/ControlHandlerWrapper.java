package com.renmetra.lib.config.controls;

import android.app.Activity;

import com.renmetra.lib.uicontrols.ControlWidget;

/**
 * Developer level access Class is used for set configuration for the controls.
 *
 */
public class ControlHandlerWrapper{

	private ConfigurationHandlerHelper handler;

	/**
	 * Each wrapper creates its own helper for the given activity; nothing is shared between
	 * wrappers.
	 */
	public ControlHandlerWrapper(Activity activity) {
		this.handler = new ConfigurationHandlerHelper(activity);
	}

	/**
	 * Initializes the configuration handler.
	 */
	public void initialize(){
		// Call this before configureWidget so the helper is set up.
		handler.initConfigurationHandler();
	}

	/**
	 * Configure control according to the property
	 * @param control - Control Widget
	 * @return - Control Widget
	 */
	public ControlWidget configureWidget(ControlWidget control,boolean isAlreadyStored,boolean isReset){
		// Returns whatever the helper returns; both flags are passed through unchanged.
		return handler.setupControl(control,isAlreadyStored,isReset);
	}

}
