/*
 * Measures, lays out and moves the selection of an HBPhotoGallery grid along one scroll axis,
 * chosen by the vertical flag, passing each width or height, padding, spacing and focus direction
 * through small axis helpers so one body of code serves both orientations. onMeasure calls
 * determineLines to fix the count, cross size and spacing, writes them into the gallery's fields,
 * and then sizes the view from its first item. layoutChildren picks a first line and offset from
 * the requested selection or the current children, recycles all children and refills through
 * fillForward and fillBackward, which build whole lines with makeLine; fillGap runs the same fills
 * while scrolling. Arrow keys and focus entry are answered by position arithmetic modulo the count
 * per line.
 */
package com.renmetra.lib.uicontrols;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

/**
 * Layout of HBPhotoGallery along one scroll direction. Items are placed in lines across the scroll
 * direction: rows of numColumns items for a grid that scrolls vertically, columns of numRows items
 * for one that scrolls horizontally. All cells of a line share the line's size, so a line enters
 * and leaves the view as a whole.
 *
 * <p>"Main" below is the scroll direction, "cross" the direction across it.
 */
abstract class GridLineBuilder extends HBPhotoGallery.GridBuilder {

	/**
	 * True when lines are rows and the grid scrolls up and down; false when lines are columns and
	 * it scrolls sideways.
	 */
	private final boolean vertical;

	GridLineBuilder(HBPhotoGallery gallery, boolean vertical) {
		super(gallery);
		this.vertical = vertical;
	}

	// ---------------------------------------------------------------- axis helpers

	private int perLine() {
		// Clamped to at least 1 so lineStart, arrowScroll and isCandidateSelection never divide or
		// take a modulo by zero.
		return Math.max(1, vertical ? gallery.mNumColumns : gallery.mNumRows);
	}

	private int cellCross() {
		return vertical ? gallery.mColumnWidth : gallery.mRowHeight;
	}

	private int crossSpacing() {
		return vertical ? gallery.mHorizontalSpacing : gallery.mVerticalSpacing;
	}

	private int mainSpacing() {
		return vertical ? gallery.mVerticalSpacing : gallery.mHorizontalSpacing;
	}

	private int mainStart() {
		return vertical ? gallery.getPaddingTop() : gallery.getPaddingLeft();
	}

	private int mainEnd() {
		return vertical ? gallery.getHeight() - gallery.getPaddingBottom() : gallery.getWidth() - gallery.getPaddingRight();
	}

	private int startOf(View v) {
		return vertical ? v.getTop() : v.getLeft();
	}

	private int endOf(View v) {
		return vertical ? v.getBottom() : v.getRight();
	}

	private int mainSize(View v) {
		return vertical ? v.getMeasuredHeight() : v.getMeasuredWidth();
	}

	private int lineStart(int position) {
		// Rounds a position down to the first position of its line: with 3 per line, position 7
		// gives 7 - 7 % 3 = 6.
		return position - position % perLine();
	}

	private int forwardMain() {
		return vertical ? View.FOCUS_DOWN : View.FOCUS_RIGHT;
	}

	private int backwardMain() {
		return vertical ? View.FOCUS_UP : View.FOCUS_LEFT;
	}

	private int forwardCross() {
		return vertical ? View.FOCUS_RIGHT : View.FOCUS_DOWN;
	}

	private int backwardCross() {
		return vertical ? View.FOCUS_LEFT : View.FOCUS_UP;
	}

	/** Where the first cell of a line starts across the scroll direction. */
	private int crossOrigin() {
		final int n = perLine();
		final int padStart = vertical ? gallery.getPaddingLeft() : gallery.getPaddingTop();
		final int available = vertical ? gallery.getWidth() - gallery.getPaddingLeft() - gallery.getPaddingRight()
				: gallery.getHeight() - gallery.getPaddingTop() - gallery.getPaddingBottom();
		final int used = n * cellCross() + (n - 1) * crossSpacing();
		// Example: 300 available and 3 cells of 80 with spacing 10 use 260, so leftOver is 40 and
		// centring gives padStart + 20; leftOver is never negative, so an overflowing line starts
		// at the padding.
		final int leftOver = Math.max(0, available - used);
		// In uniform spacing mode a spacing also sits before the first cell, so the line starts
		// one spacing past the padding whatever the gravity.
		if (gallery.mStretchMode == HBPhotoGallery.STRETCH_SPACING_UNIFORM) {
			return padStart + crossSpacing();
		}
		final int gravity = vertical ? gallery.mGravity & Gravity.HORIZONTAL_GRAVITY_MASK
				: gallery.mGravity & Gravity.VERTICAL_GRAVITY_MASK;
		// Only the bits for this axis were masked in, so one centre constant matches per
		// orientation; any gravity other than centre, right or bottom starts at the padding.
		if (gravity == Gravity.CENTER_HORIZONTAL || gravity == Gravity.CENTER_VERTICAL) {
			return padStart + leftOver / 2;
		}
		if (gravity == Gravity.RIGHT || gravity == Gravity.BOTTOM) {
			return padStart + leftOver;
		}
		return padStart;
	}

	// ---------------------------------------------------------------- measuring

	/**
	 * Works out how many cells fit across (unless set), the cell size across and the spacing,
	 * following the stretch mode.
	 */
	private void determineLines(int available) {
		final int requestedSize = vertical ? gallery.mRequestedColumnWidth : gallery.mRequestedRowHeight;
		final int requestedSpacing = vertical ? gallery.mRequestedHorizontalSpacing : gallery.mRequestedVerticalSpacing;
		final int requestedCount = vertical ? gallery.mRequestedNumColumns : gallery.mRequestedNumRows;
		final int requestedMainSpacing = vertical ? gallery.mRequestedVerticalSpacing : gallery.mRequestedHorizontalSpacing;

		int n;
		// For AUTO_FIT or a non-positive count, counts how many requested cells with their spacing
		// fit: 330 available, size 100 and spacing 10 give (330 + 10) / 110 = 3; with no requested
		// size it takes 2.
		if (requestedCount == HBPhotoGallery.AUTO_FIT || requestedCount <= 0) {
			n = requestedSize > 0 ? (available + requestedSpacing) / (requestedSize + requestedSpacing) : 2;
		} else {
			n = requestedCount;
		}
		// Guards the division by n below, since the fit can give 0 when less than one cell fits.
		if (n <= 0) {
			n = 1;
		}
		// With no requested size the cells share what the spacings leave: 330 available, 3 cells
		// and spacing 10 give (330 - 20) / 3 = 103.
		int size = requestedSize > 0 ? requestedSize : (available - (n - 1) * requestedSpacing) / n;
		int spacing = requestedSpacing;
		// leftOver is negative when requested cells overflow, and the stretch cases then reduce
		// the size or spacing by the same rules.
		final int leftOver = available - n * size - (n - 1) * spacing;
		// Example with leftOver 30 and 3 cells: column width grows by 10; spacing grows by 15 (30
		// / 2); uniform spacing grows by 7 (30 / 4) because it also pads both ends. Integer
		// division drops the remainder.
		switch (gallery.mStretchMode) {
		case HBPhotoGallery.STRETCH_COLUMN_WIDTH:
			size += leftOver / n;
			break;
		case HBPhotoGallery.STRETCH_SPACING:
			if (n > 1) {
				spacing += leftOver / (n - 1);
			}
			break;
		case HBPhotoGallery.STRETCH_SPACING_UNIFORM:
			spacing += leftOver / (n + 1);
			break;
		default:
			break;
		}
		size = Math.max(1, size);
		// The results go into the gallery's live fields, which every helper here reads; the
		// spacing along the scroll direction stays as requested.
		if (vertical) {
			gallery.mNumColumns = n;
			gallery.mColumnWidth = size;
			gallery.mHorizontalSpacing = spacing;
			gallery.mVerticalSpacing = requestedMainSpacing;
		} else {
			gallery.mNumRows = n;
			gallery.mRowHeight = size;
			gallery.mVerticalSpacing = spacing;
			gallery.mHorizontalSpacing = requestedMainSpacing;
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		final int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
		final int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);
		int widthSize = View.MeasureSpec.getSize(widthMeasureSpec);
		int heightSize = View.MeasureSpec.getSize(heightMeasureSpec);
		final int padH = gallery.getPaddingLeft() + gallery.getPaddingRight();
		final int padV = gallery.getPaddingTop() + gallery.getPaddingBottom();

		final int crossMode = vertical ? widthMode : heightMode;
		final int crossSize = vertical ? widthSize : heightSize;
		// Space for cells across is the cross size less the padding on that axis.
		int available = (crossSize - (vertical ? padH : padV));
		// With no limit across, the available space is just the requested cell size or 0, so
		// AUTO_FIT with a requested size fits exactly one cell.
		if (crossMode == View.MeasureSpec.UNSPECIFIED) {
			final int requestedSize = vertical ? gallery.mRequestedColumnWidth : gallery.mRequestedRowHeight;
			available = requestedSize > 0 ? requestedSize : 0;
		}
		determineLines(Math.max(0, available));

		// The first item gives the cell size along the scroll direction when the parent leaves it
		// open.
		final int mainMode = vertical ? heightMode : widthMode;
		int cellMain = 0;
		int cellCrossMeasured = cellCross();
		final int count = gallery.mAdapter == null ? 0 : gallery.mAdapter.getCount();
		// The first item is measured only when its size is needed: the main size is not fixed, or
		// the cross size must come from the content. Its view goes back to the recycler as scrap
		// so layout can reuse it.
		if (count > 0 && (mainMode != View.MeasureSpec.EXACTLY || crossMode == View.MeasureSpec.UNSPECIFIED)) {
			final View child = gallery.obtainView(0);
			measureCell(child);
			cellMain = mainSize(child);
			cellCrossMeasured = vertical ? child.getMeasuredWidth() : child.getMeasuredHeight();
			gallery.mRecycler.addScrapView(child, gallery.mAdapter.getItemViewType(0));
		}
		// Unbounded across, the view takes padding plus n cells at the first item's measured cross
		// size plus the spacings between them.
		if (crossMode == View.MeasureSpec.UNSPECIFIED) {
			final int n = perLine();
			final int cross = (vertical ? padH : padV) + n * cellCrossMeasured + (n - 1) * crossSpacing();
			if (vertical) {
				widthSize = cross;
			} else {
				heightSize = cross;
			}
		}
		if (mainMode != View.MeasureSpec.EXACTLY) {
			// Lines round up, so 10 items at 3 per line give 4, each assumed the size of the first
			// item; AT_MOST caps the total at the parent's limit, UNSPECIFIED takes it whole.
			final int lines = count == 0 ? 0 : (count + perLine() - 1) / perLine();
			final int wanted = (vertical ? padV : padH) + lines * cellMain + Math.max(0, lines - 1) * mainSpacing();
			final int limit = vertical ? heightSize : widthSize;
			final int size = mainMode == View.MeasureSpec.AT_MOST ? Math.min(wanted, limit) : wanted;
			if (vertical) {
				heightSize = size;
			} else {
				widthSize = size;
			}
		}
		gallery.setMeasuredSize(widthSize, heightSize);
	}

	/** Measures a cell at the cell size across and its own (or the requested) size along. */
	private void measureCell(View child) {
		final ViewGroup.LayoutParams lp = child.getLayoutParams();
		final int requestedMain = vertical ? gallery.mRequestedRowHeight : gallery.mRequestedColumnWidth;
		final int lpMain = lp == null ? ViewGroup.LayoutParams.WRAP_CONTENT : vertical ? lp.height : lp.width;
		// Along the axis the child's own positive layout size wins, then the requested size, else
		// it is measured unbounded; across it is always exactly the cell size.
		final int mainSpec = lpMain > 0 ? View.MeasureSpec.makeMeasureSpec(lpMain, View.MeasureSpec.EXACTLY)
				: requestedMain > 0 ? View.MeasureSpec.makeMeasureSpec(requestedMain, View.MeasureSpec.EXACTLY)
				: View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		final int crossSpec = View.MeasureSpec.makeMeasureSpec(cellCross(), View.MeasureSpec.EXACTLY);
		if (vertical) {
			child.measure(crossSpec, mainSpec);
		} else {
			child.measure(mainSpec, crossSpec);
		}
	}

	// ---------------------------------------------------------------- laying out

	/**
	 * Adds the item's view as child number where (-1 for last), measures it and places it with its
	 * start (flow true) or end at mainOffset and its side at crossOffset.
	 */
	@Override
	protected View makeAndAddView(int position, int mainOffset, boolean flow, int crossOffset, boolean selected, int where) {
		final View child = gallery.addItemView(position, where);
		child.setSelected(selected);
		measureCell(child);
		placeCell(child, mainOffset, flow, crossOffset, mainSize(child));
		return child;
	}

	private void placeCell(View child, int mainOffset, boolean flow, int crossOffset, int size) {
		// With flow false mainOffset is the cell's end, so its start is worked back from the size.
		final int mainFrom = flow ? mainOffset : mainOffset - size;
		if (vertical) {
			child.layout(crossOffset, mainFrom, crossOffset + child.getMeasuredWidth(), mainFrom + size);
		} else {
			child.layout(mainFrom, crossOffset, mainFrom + size, crossOffset + child.getMeasuredHeight());
		}
	}

	/**
	 * Adds the line that starts at first, with its start (flow true) or end at mainOffset, and
	 * gives all its cells the size of the largest. Returns the line's first cell.
	 */
	private View makeLine(int first, int mainOffset, boolean flow) {
		final int n = perLine();
		// The last line can be short: with 10 items and 3 per line, the line at 9 holds only item
		// 9.
		final int last = Math.min(first + n, gallery.mItemCount);
		final int origin = crossOrigin();
		final int step = cellCross() + crossSpacing();
		final View[] cells = new View[last - first];
		int lineSize = 0;
		for (int position = first; position < last; position++) {
			// Forward fills append; backward fills insert at indexes 0, 1, … so the new line's
			// cells sit before existing children in position order.
			final int where = flow ? -1 : position - first;
			final boolean selected = position == gallery.mSelectedPosition;
			final View cell = makeAndAddView(position, mainOffset, flow, origin + (position - first) * step, selected, where);
			cells[position - first] = cell;
			lineSize = Math.max(lineSize, mainSize(cell));
		}
		// The first pass placed each cell at its own size; this pass remeasures shorter cells
		// exactly at the largest size and re-places every cell so the whole line shares one size.
		for (int i = 0; i < cells.length; i++) {
			final View cell = cells[i];
			if (mainSize(cell) != lineSize) {
				final int exact = View.MeasureSpec.makeMeasureSpec(lineSize, View.MeasureSpec.EXACTLY);
				final int cross = View.MeasureSpec.makeMeasureSpec(cellCross(), View.MeasureSpec.EXACTLY);
				if (vertical) {
					cell.measure(cross, exact);
				} else {
					cell.measure(exact, cross);
				}
			}
			placeCell(cell, mainOffset, flow, origin + i * step, lineSize);
		}
		// Null only when first is at or past mItemCount.
		return cells.length > 0 ? cells[0] : null;
	}

	private void fillForward(int position, int mainOffset) {
		final int end = mainEnd();
		// Adds lines until the next one would start at or past the view's end or items run out;
		// the next start is the end of this line's first cell plus spacing, which holds because
		// all cells of a line share one size.
		while (mainOffset < end && position < gallery.mItemCount) {
			final View cell = makeLine(position, mainOffset, true);
			mainOffset = endOf(cell) + mainSpacing();
			position += perLine();
		}
	}

	private void fillBackward(int position, int mainOffset) {
		final int start = mainStart();
		// Builds each line ending at mainOffset, starting from position's line start, and sets
		// mFirstPosition to each new first so it keeps naming child 0.
		while (mainOffset > start && position >= 0) {
			final int first = lineStart(position);
			final View cell = makeLine(first, mainOffset, false);
			gallery.mFirstPosition = first;
			mainOffset = startOf(cell) - mainSpacing();
			position = first - 1;
		}
	}

	/** The largest end of the children of the last line. */
	private int lastLineEnd() {
		int end = Integer.MIN_VALUE;
		final int count = gallery.getChildCount();
		// Looks at up to perLine last children; a short final line may take in cells of the line
		// before, whose ends are smaller, so the maximum still comes from the last line.
		for (int i = Math.max(0, count - perLine()); i < count; i++) {
			end = Math.max(end, endOf(gallery.getChildAt(i)));
		}
		return end;
	}

	@Override
	protected void fillGap(boolean down) {
		final int count = gallery.getChildCount();
		if (count == 0) {
			return;
		}
		if (down) {
			// The item after the last child starts the next line, as children always end on a line
			// end or the last item.
			fillForward(gallery.mFirstPosition + count, lastLineEnd() + mainSpacing());
		} else {
			fillBackward(gallery.mFirstPosition - 1, startOf(gallery.getChildAt(0)) - mainSpacing());
		}
	}

	@Override
	protected void layoutChildren() {
		final HBPhotoGallery g = gallery;
		// The item count is refreshed from the adapter on each layout; an empty adapter clears the
		// list and returns.
		g.mItemCount = g.mAdapter.getCount();
		final int count = g.mItemCount;
		if (count == 0) {
			g.resetList();
			g.invokeOnItemScrollListener();
			return;
		}
		final int start = mainStart();
		final int end = mainEnd();
		final int childCount = g.getChildCount();

		int first;
		int offset;
		boolean fromEnd = false;
		final int selection = g.mNextSelectedPosition;
		// For a requested selection: a fully visible one keeps the current layout; one beyond the
		// end has its line laid out ending at the view's end; otherwise its line starts at the
		// view's start.
		if (g.mLayoutMode == TwoWayAbsListView.LAYOUT_SET_SELECTION && selection >= 0 && selection < count) {
			final View shown = g.getChildAt(selection - g.mFirstPosition);
			if (shown != null && startOf(shown) >= start && endOf(shown) <= end) {
				first = g.mFirstPosition;
				offset = startOf(g.getChildAt(0));
			} else if (shown != null && startOf(shown) >= start || childCount > 0 && selection > g.getLastVisiblePosition()) {
				// A selection past the end of the view is brought in at the end.
				first = lineStart(selection);
				offset = end;
				fromEnd = true;
			} else {
				first = lineStart(selection);
				offset = start;
			}
			g.setSelectedPositionInt(selection);
		} else if (childCount > 0 && g.mLayoutMode != TwoWayAbsListView.LAYOUT_FORCE_TOP) {
			first = g.mFirstPosition;
			offset = startOf(g.getChildAt(0));
		} else {
			first = 0;
			offset = start;
		}
		// After items are removed the first position can lie past the end; it is moved to the last
		// item and its line is laid out from the start.
		if (first >= count) {
			first = count - 1;
			offset = start;
			fromEnd = false;
		}
		first = lineStart(first);

		// Every child is recycled before filling, so each layout rebuilds all visible views.
		g.recycleAllChildren();
		g.mFirstPosition = first;
		// From the end, the selected line is made first, ending at offset, then earlier lines fill
		// backward and later lines forward.
		if (fromEnd) {
			final View line = makeLine(first, offset, false);
			fillBackward(first - 1, startOf(line) - mainSpacing());
			fillForward(first + perLine(), lastLineEnd() + mainSpacing());
		} else {
			fillForward(first, offset);
		}
		closeEndGap();

		// Drops a selection whose item no longer exists.
		if (g.mSelectedPosition >= count) {
			g.setSelectedPositionInt(TwoWayAdapterView.INVALID_POSITION);
			g.setNextSelectedPositionInt(TwoWayAdapterView.INVALID_POSITION);
		}
		g.mLayoutMode = TwoWayAbsListView.LAYOUT_NORMAL;
		g.mDataChanged = false;
		g.checkSelectionChanged();
		g.invokeOnItemScrollListener();
		g.invalidate();
	}

	/** When the last line ends before the end of the view, moves the lines towards the end. */
	private void closeEndGap() {
		final int count = gallery.getChildCount();
		// Acts only when the last item is showing.
		if (count == 0 || gallery.mFirstPosition + count < gallery.mItemCount) {
			return;
		}
		// shift is the gap after the last line; with item 0 showing it is capped so the first line
		// does not pass the start, e.g. gap 50, start 10 and child 0 at -20 give 30. fillBackward
		// then fills space opened at the start.
		int shift = mainEnd() - lastLineEnd();
		if (gallery.mFirstPosition == 0) {
			shift = Math.min(shift, mainStart() - startOf(gallery.getChildAt(0)));
		}
		if (shift > 0) {
			gallery.offsetChildren(shift);
			fillBackward(gallery.mFirstPosition - 1, startOf(gallery.getChildAt(0)) - mainSpacing());
		}
	}

	// ---------------------------------------------------------------- selection

	@Override
	protected void setSelectionInt(int position) {
		gallery.setNextSelectedPositionInt(position);
		// The selection goes through a full layout in LAYOUT_SET_SELECTION mode, where
		// layoutChildren brings it into view.
		gallery.mLayoutMode = TwoWayAbsListView.LAYOUT_SET_SELECTION;
		gallery.layoutChildren();
	}

	/**
	 * Moves the selection one cell in direction, staying inside the grid. Returns false when it
	 * cannot move.
	 */
	@Override
	protected boolean arrowScroll(int direction) {
		final int count = gallery.mItemCount;
		if (count == 0) {
			return false;
		}
		final int n = perLine();
		// With no selection the first visible item is the starting point.
		final int selected = gallery.mSelectedPosition >= 0 ? gallery.mSelectedPosition : gallery.mFirstPosition;
		int next = selected;
		if (direction == backwardMain()) {
			next = selected - n;
		} else if (direction == forwardMain()) {
			next = selected + n;
			if (next >= count && lineStart(count - 1) > lineStart(selected)) {
				next = count - 1;
			}
		} else if (direction == backwardCross()) {
			// Moves across stay within the line; at its first or last cell next stays equal to
			// selected and false is returned.
			if (selected % n > 0) {
				next = selected - 1;
			}
		} else if (direction == forwardCross()) {
			if (selected % n < n - 1) {
				next = selected + 1;
			}
		}
		if (next < 0 || next >= count || next == selected) {
			return false;
		}
		setSelectionInt(next);
		gallery.invokeOnItemScrollListener();
		return true;
	}

	/**
	 * Whether the child at childIndex may take focus coming from direction: the cells on the side
	 * the focus enters from.
	 */
	@Override
	protected boolean isCandidateSelection(int childIndex, int direction) {
		final int count = gallery.getChildCount();
		final int n = perLine();
		// Child index where the last line starts, with child 0 at a line start as layout keeps it:
		// 8 children at 3 per line give 7 - 7 % 3 = 6.
		final int lastLineStart = count - 1 - (count - 1) % n;
		// Focus moving forward along the scroll enters the first line, backward the last line;
		// moving forward across enters each line's first cell, backward each line's last cell or
		// the final child of a short line.
		if (direction == forwardMain()) {
			return childIndex < n;
		} else if (direction == backwardMain()) {
			return childIndex >= lastLineStart;
		} else if (direction == forwardCross()) {
			return childIndex % n == 0;
		} else if (direction == backwardCross()) {
			return childIndex % n == n - 1 || childIndex == count - 1;
		} else if (direction == View.FOCUS_FORWARD) {
			return childIndex == 0;
		} else if (direction == View.FOCUS_BACKWARD) {
			return childIndex == count - 1;
		}
		throw new IllegalArgumentException("direction must be one of {FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT, "
				+ "FOCUS_FORWARD, FOCUS_BACKWARD}.");
	}
}
