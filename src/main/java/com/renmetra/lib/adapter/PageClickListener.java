package com.renmetra.lib.adapter;

import android.view.View;

/**
 * The click listener for the pages of a <CODE>ViewPagerAdapter</CODE>.
 */
class PageClickListener implements View.OnClickListener {

	int position;

	ViewPagerAdapter adapter;

	/**
	 * Constructs a new <CODE>PageClickListener</CODE> object.
	 * 
	 * @param pPosition
	 *            the data position
	 * @param pAdapter
	 *            the <CODE>ViewPagerAdapter</CODE> owner
	 */
	PageClickListener(ViewPagerAdapter pAdapter, int pPosition) {
		adapter = pAdapter;
		position = pPosition;
	}

	/**
	 * @see View.OnClickListener#onClick(View)
	 */
	@Override
	public void onClick(View button) {
		// The listener is read from the adapter at click time, so the adapter must still hold one.
		// The position is fixed when the page is created.
		adapter.itemClickListener.onPageItemClick(position, button);
	}

}
