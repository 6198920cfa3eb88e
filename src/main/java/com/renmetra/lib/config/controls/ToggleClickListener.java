/*
 * Click listener that flips a button's data between "1" and "0" and passes the helper's
 * controlDetails along.
 */
package com.renmetra.lib.config.controls;

import android.view.View;

import com.renmetra.lib.uicontrols.HBButton;

//Toggle Button OnClickListener

	class ToggleClickListener implements View.OnClickListener{

			final ConfigurationHandlerHelper handler;
			final HBButton hbButton;
			ToggleClickListener(ConfigurationHandlerHelper handler, HBButton hbButton){
				this.handler = handler;
				this.hbButton = hbButton;
			}
			@Override
			public void onClick(View v) {
				// "1" (any case) becomes "0"; anything else, including null or "0", becomes "1".
				hbButton.setData(((("1".equalsIgnoreCase(hbButton.getData()))?"0":"1")),handler.controlDetails);	
			}
		}
//-----end Toggle Button OnClickListener----//
