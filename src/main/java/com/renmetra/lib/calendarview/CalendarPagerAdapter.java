/*
 * Supplies a fixed set of four date-grid pages to a view pager, creating them once on first use
 * and returning the same instances after that.
 */
package com.renmetra.lib.calendarview;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class CalendarPagerAdapter  extends FragmentPagerAdapter {
	private ArrayList<DateGridFragment> fragments;

	public CalendarPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {
		// Position must be 0 to 3. Because getFragments builds the list on its first call, callers
		// can configure these pages before the pager asks for them.
		return getFragments().get(position);
	}

	@Override
	public int getCount() {
		return 4;
	}

	public ArrayList<DateGridFragment> getFragments() {
		if (fragments == null) {
			fragments = new ArrayList<DateGridFragment>();
			for (int i = 0; i < getCount(); i++) {
				fragments.add(new DateGridFragment());
			}
		}
		return fragments;
	}
}
