/*
 * Click listener for a picker view that opens its spinner unless that view is set to make a web
 * service call on click.
 */
package com.renmetra.lib.config.controls;

import android.view.View;

import com.renmetra.lib.uicontrols.HBCustomPickerView;

//---Picker Click listener---//

		class PickerClickListener implements View.OnClickListener{

			final ConfigurationHandlerHelper handler;
			PickerClickListener(ConfigurationHandlerHelper handler){
				this.handler = handler;
			}
			@Override
			public void onClick(View view) {
				// The listener must be attached to an HBCustomPickerView; any other view throws
				// ClassCastException here.
				HBCustomPickerView pickerView = (HBCustomPickerView)view;
				if(!pickerView.isWsCallOnClick()){
					pickerView.showSpinner();
				}			
			}
		}
	//------------end of Picker----------------//
