/*
 * Runs the section scroller's fade animation: each message moves the scroller's alpha one step
 * according to its state, invalidates the attached list so the overlay is redrawn, and schedules
 * the next message 10 ms later, switching SHOWING to SHOWN and HIDING to HIDDEN once alpha nears
 * its limit.
 */
package com.renmetra.lib.sectionscroll;

import android.os.Handler;
import android.os.Message;

class FadeHandler extends Handler {
	final SectionScroller scroller;

	FadeHandler(SectionScroller scroller) {
		this.scroller = scroller;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (scroller.state) {
		case SectionScroller.STATE_SHOWING:
			// Fade in effect
			scroller.alpha += (1 - scroller.alpha) * .2;
			// Fade-in closes 20% of the gap to 1 per step, e.g. 0, 0.2, 0.36; past 0.9 it snaps to
			// 1.
			if (scroller.alpha > .9) {
				scroller.alpha = 1;
				scroller.setState(SectionScroller.STATE_SHOWN);
			}

			switch (scroller.listType) {
			case 10:
				scroller.expandableListView.invalidate();
				break;
			case 22:
				scroller.listView.invalidate();
				break;
			default:
				break;
			}
			scroller.scheduleFade(10);
			break;

		// Reached by the extra message scheduled after fade-in ends; switching to HIDING arms the
		// delayed fade-out.
		case SectionScroller.STATE_SHOWN:
			scroller.setState(SectionScroller.STATE_HIDING);
			break;

		case SectionScroller.STATE_HIDING:
			// Fade out effect
			scroller.alpha -= scroller.alpha * 0.1;
			// Fade-out removes 10% per step, e.g. 1, 0.9, 0.81; below 0.1 it snaps to 0, and the
			// follow-up message then does nothing because HIDDEN has no case.
			if (scroller.alpha < 0.1) {
				scroller.alpha = 0;
				scroller.setState(SectionScroller.STATE_HIDDEN);
			}

			switch (scroller.listType) {
			case 10:
				scroller.expandableListView.invalidate();
				break;
			case 22:
				scroller.listView.invalidate();
				break;
			default:
				break;
			}
			scroller.scheduleFade(10);
			break;
		}
	}

}
