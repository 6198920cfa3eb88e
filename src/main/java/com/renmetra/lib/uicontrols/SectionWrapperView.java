/*
 * Holds one list row and an optional header and stacks them top to bottom at full width. When
 * there is no header, a divider strip takes that place above the row. The owner hands over the
 * views and divider through update, which re-parents the views and asks for a new layout.
 * onMeasure, onLayout and dispatchDraw all read dividerSpace or the same header-and-divider test,
 * so the reserved gap, the row's top and the painted strip stay in step.
 */
package com.renmetra.lib.uicontrols;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

/**
 * One row of a sectioned list: the row view (item), with the section header above it when the row
 * starts a section. A row without a header gets the divider above it instead. The list's click and
 * event code reads item to reach the row the adapter built.
 */
public class SectionWrapperView extends ViewGroup {

	public View item;
	public View header;
	private Drawable divider;
	private int dividerHeight;

	public SectionWrapperView(Context context) {
		super(context);
	}

	public boolean hasHeader() {
		return header != null;
	}

	/**
	 * Puts the given row and header (null for none) in this wrapper, replacing the previous ones.
	 */
	void update(View item, View header, Drawable divider, int dividerHeight) {
		// A null item throws before any field changes, so the wrapper never drops the row it
		// already holds.
		if (item == null) {
			throw new NullPointerException("List view item must not be null.");
		}
		if (this.item != item) {
			if (this.item != null) {
				removeView(this.item);
			}
			// A view can have only one parent, and addView throws if the view still has one, for
			// example when it still sits in another wrapper. So it is taken out of that parent
			// first.
			detachFromParent(item);
			this.item = item;
			addView(item);
		}
		if (this.header != header) {
			if (this.header != null) {
				removeView(this.header);
			}
			// The old header is removed even when the new one is null, so a row can lose its
			// header this way.
			this.header = header;
			if (header != null) {
				detachFromParent(header);
				addView(header);
			}
		}
		if (this.divider != divider) {
			this.divider = divider;
			// An explicit height above 0 wins; otherwise the drawable's intrinsic height is used,
			// so passing 0 with a drawable 2 px tall gives 2. The height is only recomputed when a
			// different drawable object is passed.
			this.dividerHeight = divider == null ? 0 : dividerHeight > 0 ? dividerHeight : divider.getIntrinsicHeight();
			setWillNotDraw(divider == null);
		}
		requestLayout();
	}

	private static void detachFromParent(View view) {
		final ViewParent parent = view.getParent();
		if (parent instanceof ViewGroup) {
			((ViewGroup) parent).removeView(view);
		}
	}

	private int dividerSpace() {
		// Only a row without a header reserves divider space; a negative height, such as an
		// intrinsic height of -1, counts as 0.
		return header == null && divider != null ? Math.max(dividerHeight, 0) : 0;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		final int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		final int heightSize = MeasureSpec.getSize(heightMeasureSpec);

		int width = 0;
		int used = 0;
		if (header != null) {
			// The header is measured with an unspecified height, so it always gets its full
			// natural height whatever limit the row has.
			measureChild(header, widthMeasureSpec, widthMode, widthSize, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			width = header.getMeasuredWidth();
			used = header.getMeasuredHeight();
		}
		used += dividerSpace();
		// The item gets the height left after the header and divider. For example, AT_MOST 300
		// with an 80 px header and a 2 px divider gives AT_MOST 218. An unspecified spec passes
		// through unchanged.
		int itemHeightSpec = heightMode == MeasureSpec.UNSPECIFIED ? heightMeasureSpec
				: MeasureSpec.makeMeasureSpec(Math.max(0, heightSize - used), heightMode);
		if (item != null) {
			measureChild(item, widthMeasureSpec, widthMode, widthSize, itemHeightSpec);
			width = Math.max(width, item.getMeasuredWidth());
			used += item.getMeasuredHeight();
		}
		if (widthMode == MeasureSpec.EXACTLY) {
			width = widthSize;
		}
		setMeasuredDimension(width, heightMode == MeasureSpec.EXACTLY ? heightSize : used);
	}

	private void measureChild(View child, int widthMeasureSpec, int widthMode, int widthSize, int heightSpec) {
		final ViewGroup.LayoutParams lp = child.getLayoutParams();
		final int childWidthSpec = widthMode == MeasureSpec.EXACTLY
				? MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.EXACTLY)
				: getChildMeasureSpec(widthMeasureSpec, 0, lp == null ? LayoutParams.WRAP_CONTENT : lp.width);
		// A fixed height above 0 is taken exactly, and MATCH_PARENT gets the remaining spec as it
		// is. Anything else, WRAP_CONTENT or 0, gets an unspecified spec unchanged or is capped
		// AT_MOST at the remaining size.
		final int childHeightSpec = lp != null && lp.height > 0
				? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
				: lp != null && lp.height == LayoutParams.MATCH_PARENT ? heightSpec
				: MeasureSpec.getMode(heightSpec) == MeasureSpec.UNSPECIFIED ? heightSpec
				: MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightSpec), MeasureSpec.AT_MOST);
		child.measure(childWidthSpec, childHeightSpec);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		final int width = getWidth();
		int top = 0;
		if (header != null) {
			header.layout(0, 0, width, header.getMeasuredHeight());
			top = header.getMeasuredHeight();
		}
		// This adds the same dividerSpace that onMeasure counted, so the item sits just below the
		// gap it was measured around.
		top += dividerSpace();
		if (item != null) {
			item.layout(0, top, width, top + item.getMeasuredHeight());
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// The divider is painted after the children, into the top strip that layout left empty by
		// pushing the item down.
		super.dispatchDraw(canvas);
		if (header == null && divider != null && dividerHeight > 0) {
			divider.setBounds(0, 0, getWidth(), dividerHeight);
			divider.draw(canvas);
		}
	}
}
