/*
 * Click listener that makes a radio button's data equal to its own title. It passes the shared
 * controlDetails of the helper to setData.
 */
package com.renmetra.lib.config.controls;

import android.view.View;

import com.renmetra.lib.uicontrols.HBRadioButton;

//radio button click listener
		class RadioButtonClickListener implements View.OnClickListener{

			final ConfigurationHandlerHelper handler;
			final HBRadioButton hbRadioButton;
			RadioButtonClickListener(ConfigurationHandlerHelper handler, HBRadioButton hbRadioButton){
				this.handler = handler;
				this.hbRadioButton = hbRadioButton;
			}
			@Override
			public void onClick(View v) {			
				hbRadioButton.setData(hbRadioButton.getHbRadioButtonTitle(),handler.controlDetails);
			}
		}

	//------------end Radio Button-----------------//
