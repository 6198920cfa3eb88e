/*
 * A list view that adds section-index settings and an optional SectionScroller overlay. Enabling
 * fast scroll creates the scroller, and from then on the list forwards drawing, size changes,
 * adapter changes and touch events to it. The scroller gets each touch first; only touches it does
 * not consume reach a lazily built gesture detector, whose fling shows the scroller, and the
 * normal list handling.
 */
package com.renmetra.lib.uicontrols;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ListAdapter;

import com.torririo.livepreviw.ContextProvider;
import com.renmetra.lib.common2.ResourceUtils;
import com.renmetra.lib.sectionscroll.SectionScroller;

public class HBIndexableListView extends HBListView {

	private boolean sectionIndexable;
	private String strSectionIndexKey;
	private String SECTION_ENABLE_KEY = "isSectionalTable";
	private String SECTION_STRING_KEY = "hbSectionKey";
	private GestureDetector mGestureDetector;
	private boolean mIsFastScrollEnabled;
	SectionScroller mScroller = null;

	public HBIndexableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		sectionIndexable = true;
		strSectionIndexKey = "";
		mIsFastScrollEnabled = false;
		mGestureDetector = null;
		// Sectioning is on when the attribute is absent.
		setSectionIndexable(attrs.getAttributeBooleanValue(getPackageName(),
				SECTION_ENABLE_KEY, true));
		// The section key comes from ResourceUtils.getResolvedString for the name hbSectionKey,
		// not from the XML attributes.
		setSectionIndexKey(ResourceUtils.getResolvedString(
				(ContextProvider) context, SECTION_STRING_KEY));
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		if (mScroller != null) {
			mScroller.draw(canvas);
		}
	}

	@Override
	public String getSectionIndexKey() {
		return strSectionIndexKey;
	}

	@Override
	public boolean isFastScrollEnabled() {
		return mIsFastScrollEnabled;
	}

	@Override
	public boolean isSectionIndexable() {
		return sectionIndexable;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Returning true for every event routes all touches to this view's onTouchEvent rather
		// than to child views.
		return true;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (mScroller != null) {
			mScroller.setBounds(w, h, oldw, oldh);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean intercepted = false;

		// When the scroller consumes the event, the list's own scrolling and the gesture detector
		// never see it.
		if (mScroller == null || !mScroller.handleTouch(ev)) {
			if (mGestureDetector == null) {
				mGestureDetector = new GestureDetector(getContext(),
						new GestureDetector.SimpleOnGestureListener() {
							@Override
							public boolean onFling(MotionEvent e1,
									MotionEvent e2, float velocityX,
									float velocityY) {
								if (mScroller != null)
									mScroller.show();
								return super.onFling(e1, e2, velocityX,
										velocityY);
							}
						});
			}
			mGestureDetector.onTouchEvent(ev);
			intercepted = super.onTouchEvent(ev);
		} else {
			intercepted = true;
		}
		return intercepted;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
		if (mScroller != null) {
			mScroller.setAdapter(adapter);
		}
	}

	@Override
	public void setFastScrollEnabled(boolean enabled) {
		mIsFastScrollEnabled = enabled;
		if (mIsFastScrollEnabled) {
			// Enabling creates at most one scroller. Disabling releases it and clears the field,
			// which stops all forwarding.
			if (mScroller == null)
				mScroller = new SectionScroller(getContext(), this, "", "", "");
		} else {
			if (mScroller != null) {
				mScroller.release();
				mScroller = null;
			}
		}
	}

	@Override
	public void setSectionIndexKey(String sectionIndexKey) {
		this.strSectionIndexKey = sectionIndexKey;
	}

	@Override
	public void setSectionIndexable(boolean sectionIndexable) {
		this.sectionIndexable = sectionIndexable;
	}
}
