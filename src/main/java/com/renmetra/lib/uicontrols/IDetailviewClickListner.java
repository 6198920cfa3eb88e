/*
 * Click callback carrying the clicked view and its position.
 */
package com.renmetra.lib.uicontrols;

import android.view.View;

public  interface IDetailviewClickListner {

	public void onItemClick(View v, int position);
}
