package com.renmetra.lib.uicontrols;

/**
 * Told when the pager has shown a page, with the page position and the pager.
 */
public interface IViewPagerLoadEvent {
	void onViewPagerItemLoad(int position, HBViewPager pager);
}
