/*
 * Shows a list of strings as TextView rows, each with a selected or unselected image at its end.
 * The checked state comes from the owner's checkedItems on every getView call, so a redrawn row
 * always matches the array's current values.
 */
package com.renmetra.lib.spinner;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Rows of a spinner dialog drawn as the item text with the selected or unselected image at its
 * end, read from the owner's checkedItems each time a row is drawn.
 */
class ImageListAdapter extends BaseAdapter {
	private final SpinnerDialogFragment owner;
	private final ArrayList<String> list;
	private final Context context;
	private final int selectedImage;
	private final int unselectedImage;

	ImageListAdapter(SpinnerDialogFragment owner, ArrayList<String> list, Context context,
			int selectedImage, int unselectedImage) {
		this.owner = owner;
		this.list = list;
		this.context = context;
		this.selectedImage = selectedImage;
		this.unselectedImage = unselectedImage;
	}

	@Override
	public int getCount() {
		// A null list gives no rows.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView row = (TextView) convertView;
		// Only new rows get padding and gravity. Recycled rows keep theirs. At density 2, the 12
		// dp padding becomes 24 px.
		if (row == null) {
			row = new TextView(context);
			int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
			row.setPadding(padding, padding, padding, padding);
			row.setGravity(Gravity.CENTER_VERTICAL);
		}
		row.setText(list.get(position));
		// A null array, or a position past its end, shows the unselected image.
		boolean checked = owner.checkedItems != null && position < owner.checkedItems.length
				&& owner.checkedItems[position];
		Drawable image = context.getResources().getDrawable(checked ? selectedImage : unselectedImage);
		// The image goes in the right slot at its intrinsic size.
		row.setCompoundDrawablesWithIntrinsicBounds(null, null, image, null);
		return row;
	}
}
