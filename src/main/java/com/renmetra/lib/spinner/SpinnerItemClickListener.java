/*
 * Handles taps on the image-list dialog, whose rows come from the owner's adapter. In multiple
 * mode a tap flips that row's checked flag and syncs select-all; otherwise it passes the row to
 * selectItem and leaves only that row checked. The adapter is then told to redraw.
 */
package com.renmetra.lib.spinner;

import android.view.View;
import android.widget.AdapterView;

class SpinnerItemClickListener implements AdapterView.OnItemClickListener {
	final SpinnerDialogFragment owner;

	SpinnerItemClickListener(SpinnerDialogFragment items) {
		this.owner = items;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (this.owner.dialogType == 102) {
			this.owner.checkedItems[position] = !this.owner.checkedItems[position];
			if (this.owner.selectAllEnabled) {
				this.owner.updateSelectAll(position, this.owner.listView,
						this.owner.checkedItems[position]);
			}
		} else {
			this.owner.selectItem(position);
			this.owner.checkedItems = new boolean[this.owner.items.length];
			if (this.owner.checkedItems != null) {
				this.owner.checkedItems[position] = true;
			}
		}
		if (this.owner.adapter != null) {
			this.owner.adapter.notifyDataSetChanged();
		}

	}

}
