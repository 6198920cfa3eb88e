/*
 * Wraps another pager adapter so the pager seems endless. It reports Integer.MAX_VALUE pages, maps
 * each position onto the inner adapter by remainder, and passes every other call straight through.
 */
package com.renmetra.lib.calendarview;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

public class InfinitePagerAdapter extends PagerAdapter{
	private PagerAdapter innerAdapter;
	
	@Override
	public Parcelable saveState() {
		return innerAdapter.saveState();
	}

	public InfinitePagerAdapter(PagerAdapter innerAdapter) {
		this.innerAdapter = innerAdapter;
	}
	/**
	 * This is the inner adapter's page count. It must be above zero, because instantiateItem and
	 * destroyItem divide by it.
	 */
	public int getRealCount() {
		return innerAdapter.getCount();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// With four inner pages, position 9 becomes 9 % 4 = 1, so the same inner pages repeat
		// every four positions.
		position = position % getRealCount();
		return innerAdapter.instantiateItem(container, position);
	}

	@Override
	public void restoreState(Parcelable parcelable, ClassLoader classLoader) {
		innerAdapter.restoreState(parcelable, classLoader);
	}

	@Override
	public void startUpdate(ViewGroup container) {
		innerAdapter.startUpdate(container);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Uses the same remainder as instantiateItem, so the page destroyed is the one created for
		// this position.
		position = position % getRealCount();
		innerAdapter.destroyItem(container, position, object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return innerAdapter.isViewFromObject(view, object);
	}

	@Override
	public int getCount() {
		return Integer.MAX_VALUE;
	}

	@Override
	public void finishUpdate(ViewGroup container) {
		innerAdapter.finishUpdate(container);
	}

}
