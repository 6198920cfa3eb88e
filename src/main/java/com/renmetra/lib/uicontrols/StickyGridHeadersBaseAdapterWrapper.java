package com.renmetra.lib.uicontrols;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * Lays a StickyGridHeadersBaseAdapter out for a grid of numColumns columns. Every section starts
 * on a row of its own: a HeaderFillerView in the first column (its tag is the header view, which
 * the grid draws across the whole row) and empty cells in the others. The section's items follow,
 * and its last row is completed with empty cells.
 *
 * <p>Header cells have the item id -1, so the grid can tell header rows apart; getHeaderId gives
 * the index of the section a position belongs to.
 */
class StickyGridHeadersBaseAdapterWrapper extends BaseAdapter {

	static final long ID_HEADER = -1L;
	static final long ID_FILLER = -2L;

	private static final int CELL_HEADER = 0;
	private static final int CELL_HEADER_FILLER = 1;
	private static final int CELL_ITEM = 2;
	private static final int CELL_ROW_FILLER = 3;

	private final Context context;
	private final HBGrid grid;
	private final StickyGridHeadersBaseAdapter delegate;
	private int numColumns = 1;

	/** For each grid position: what it holds, its section and, for items, the item position. */
	private final ArrayList<int[]> cells = new ArrayList<int[]>();

	StickyGridHeadersBaseAdapterWrapper(Context context, HBGrid grid, StickyGridHeadersBaseAdapter delegate) {
		this.context = context;
		this.grid = grid;
		this.delegate = delegate;
		delegate.registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				buildCells();
				notifyDataSetChanged();
			}

			@Override
			public void onInvalidated() {
				buildCells();
				notifyDataSetInvalidated();
			}
		});
		buildCells();
	}

	void setNumColumns(int numColumns) {
		if (numColumns < 1) {
			numColumns = 1;
		}
		if (this.numColumns != numColumns) {
			this.numColumns = numColumns;
			buildCells();
			notifyDataSetChanged();
		}
	}

	private void buildCells() {
		cells.clear();
		final int headers = delegate.getNumHeaders();
		if (headers == 0) {
			for (int i = 0; i < delegate.getCount(); i++) {
				cells.add(new int[] { CELL_ITEM, 0, i });
			}
			return;
		}
		int item = 0;
		for (int header = 0; header < headers; header++) {
			cells.add(new int[] { CELL_HEADER, header, -1 });
			for (int c = 1; c < numColumns; c++) {
				cells.add(new int[] { CELL_HEADER_FILLER, header, -1 });
			}
			final int count = delegate.getCountForHeader(header);
			for (int i = 0; i < count; i++) {
				cells.add(new int[] { CELL_ITEM, header, item++ });
			}
			final int rest = count % numColumns;
			if (rest != 0) {
				for (int c = rest; c < numColumns; c++) {
					cells.add(new int[] { CELL_ROW_FILLER, header, -1 });
				}
			}
		}
	}

	long getHeaderId(int position) {
		if (position < 0 || position >= cells.size()) {
			return ID_FILLER;
		}
		return cells.get(position)[1];
	}

	View getHeaderView(int position, View convertView, ViewGroup parent) {
		if (delegate.getNumHeaders() == 0 || position < 0 || position >= cells.size()) {
			return null;
		}
		return delegate.getHeaderView(cells.get(position)[1], convertView, parent);
	}

	@Override
	public int getCount() {
		return cells.size();
	}

	@Override
	public Object getItem(int position) {
		final int[] cell = cells.get(position);
		return cell[0] == CELL_ITEM ? delegate.getItem(cell[2]) : null;
	}

	@Override
	public long getItemId(int position) {
		final int[] cell = cells.get(position);
		switch (cell[0]) {
		case CELL_HEADER:
			return ID_HEADER;
		case CELL_ITEM:
			return delegate.getItemId(cell[2]);
		default:
			return ID_FILLER;
		}
	}

	@Override
	public boolean hasStableIds() {
		return delegate.hasStableIds();
	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	public boolean isEnabled(int position) {
		final int[] cell = cells.get(position);
		return cell[0] == CELL_ITEM && delegate.isEnabled(cell[2]);
	}

	@Override
	public int getViewTypeCount() {
		// The delegate's types, then one for header cells and one for empty cells.
		return delegate.getViewTypeCount() + 2;
	}

	@Override
	public int getItemViewType(int position) {
		final int[] cell = cells.get(position);
		switch (cell[0]) {
		case CELL_ITEM:
			return delegate.getItemViewType(cell[2]);
		case CELL_HEADER:
			return delegate.getViewTypeCount();
		default:
			return delegate.getViewTypeCount() + 1;
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final int[] cell = cells.get(position);
		switch (cell[0]) {
		case CELL_ITEM:
			return delegate.getView(cell[2], convertView, parent);
		case CELL_HEADER: {
			HeaderFillerView filler = convertView instanceof HeaderFillerView ? (HeaderFillerView) convertView
					: new HeaderFillerView(context);
			View header = delegate.getHeaderView(cell[1], (View) filler.getTag(), parent);
			filler.setHeaderId(cell[1]);
			filler.setTag(header);
			return filler;
		}
		default: {
			View filler = convertView != null && !(convertView instanceof HeaderFillerView) ? convertView
					: new View(context);
			// An empty cell; the row takes its height from its other cells.
			filler.setTag(null);
			filler.setVisibility(View.INVISIBLE);
			return filler;
		}
		}
	}

	/**
	 * The first cell of a header row. Its tag is the header view; it takes the header's height
	 * (measured at the grid's full width) so the row leaves room for the header the grid draws.
	 */
	class HeaderFillerView extends View {
		private int headerId;

		HeaderFillerView(Context context) {
			super(context);
		}

		int getHeaderId() {
			return headerId;
		}

		void setHeaderId(int headerId) {
			this.headerId = headerId;
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			final View header = (View) getTag();
			int height = 0;
			if (header != null) {
				ViewGroup.LayoutParams params = header.getLayoutParams();
				if (params == null) {
					params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.WRAP_CONTENT);
					header.setLayoutParams(params);
				}
				if (header.getVisibility() != View.GONE) {
					final int width = grid.getWidth() > 0 ? grid.getWidth() : MeasureSpec.getSize(widthMeasureSpec);
					final int heightSpec = params.height > 0 ? MeasureSpec.makeMeasureSpec(params.height, MeasureSpec.EXACTLY)
							: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
					header.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightSpec);
					height = header.getMeasuredHeight();
				}
			}
			setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
		}
	}
}
