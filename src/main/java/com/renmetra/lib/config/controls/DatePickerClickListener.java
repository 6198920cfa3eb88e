/*
 * Click listener that opens the custom date picker's date/time picker through setDateTimePicker,
 * for the picker passed in at construction.
 */
package com.renmetra.lib.config.controls;

import android.view.View;

import com.renmetra.lib.uicontrols.CITCustomDatePicker;

//---Date Picker OnClickListener---//

		class DatePickerClickListener implements View.OnClickListener{

			final ConfigurationHandlerHelper handler;
			final CITCustomDatePicker cITCustomDatePicker;
			DatePickerClickListener(ConfigurationHandlerHelper handler, CITCustomDatePicker cITCustomDatePicker){
				this.handler = handler;
				this.cITCustomDatePicker = cITCustomDatePicker;
			}
			@Override
			public void onClick(View v){
				cITCustomDatePicker.setDateTimePicker();			
			}
		}
	//-------end date picker onclicklistener-----//
