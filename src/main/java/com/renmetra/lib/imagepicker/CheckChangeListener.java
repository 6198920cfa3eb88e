/*
 * Records each check box toggle in the adapter's checkedItems, keyed by the Integer position that
 * the adapter stored as the button's tag.
 */
package com.renmetra.lib.imagepicker;

import android.widget.CompoundButton;

class CheckChangeListener implements CompoundButton.OnCheckedChangeListener {
	final ImageGridAdapter adapter;

	CheckChangeListener(ImageGridAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		adapter.checkedItems.put(((Integer) buttonView.getTag()), isChecked);
	}
}
