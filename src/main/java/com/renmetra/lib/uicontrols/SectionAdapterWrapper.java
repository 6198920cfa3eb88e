/*
 * Wraps a RowAdapter so each row is shown inside a SectionWrapperView, with a header view above a
 * row whenever its row id differs from the previous row's, while count, item, id and type calls go
 * straight to the delegate. When a section field name is given, the constructor also builds a
 * SectionIndexer from the map rows: each distinct value of that field becomes a section starting
 * at its first row. Headers taken off rows that no longer need one wait in headerCache for
 * configureHeader to reuse, and the cache is emptied when the delegate reports invalidation.
 */
package com.renmetra.lib.uicontrols;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.Toast;

import com.renmetra.lib.adapter.HBBaseAdapter;
import com.renmetra.lib.adapter.RowAdapter;
import com.renmetra.lib.config.logging.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SectionAdapterWrapper extends BaseAdapter implements SectionIndexer {

	public final RowAdapter delegate;
	private String[] sectionKeysList;
	/**
	 * Section name of each row by position; "" for a null row or one whose cast fails.
	 */
	private String[] sectionKey;
	/**
	 * Section name to the first row position holding it, kept as a decimal string in insertion
	 * order.
	 */
	private Map<String, String> sectionPosition;

	private final Context context;
	private Drawable divider;
	private int dividerHeight;

	SectionAdapterWrapper.OnHeaderClickListener onHeaderClickListener;

	final List<View> headerCache = new ArrayList<View>();

	private DataSetObserver dataSetObserver = new DataSetObserver() {

		@Override
		public void onInvalidated() {
			headerCache.clear();
		}
	};

	public SectionAdapterWrapper(Context context, RowAdapter delegate,
			String sectionFieldName) {

		int i = 0;
		this.context = context;
		this.delegate = delegate;
		delegate.registerDataSetObserver(dataSetObserver);
		if (!TextUtils.isEmpty(sectionFieldName)) {

			// A non-empty field name requires the delegate to be an HBBaseAdapter; failed casts of
			// single rows are caught below, but this one is not.
			HBBaseAdapter sa = (HBBaseAdapter) delegate;
			sectionPosition = new LinkedHashMap<String, String>();
			sectionKey = new String[sa.getDataList().size()];
			for (i = 0; i < sa.getDataList().size(); i++) {
				String sectionName = "";
				try {
					LinkedHashMap<String, Object> hashMap = ((LinkedHashMap<String, Object>) sa
							.getDataList().get(i));
					if (hashMap != null) {
						sectionName = (String) hashMap.get(sectionFieldName);

						if (!sectionPosition.containsKey(sectionName)) {
							sectionPosition.put(sectionName, ""+i);
						}
					}
				} catch (Exception e) {
					sectionName = "";
				}
				sectionKey[i] = sectionName;
			}

			// Example: row names A, A, B give sectionKey [A, A, B], sectionPosition {A=0, B=2} and
			// sectionKeysList [A, B]. With no named sections each row's own name becomes its
			// section and the copy loop below does nothing.
			if (sectionPosition == null || sectionPosition.isEmpty()) {
				sectionKeysList = sectionKey;
			} else {
				sectionKeysList = new String[sectionPosition.size()];
			}
			i = 0;
			for (String key : sectionPosition.keySet()) {
				sectionKeysList[i] = key;
				i++;
			}
			Logger.error("","");
		}
	}

	/**
	 * The delegate must return a header view. A null one shows a toast and then throws
	 * NullPointerException. A click reports the row id of the clicked position as headerId. A
	 * wrapper without a header reuses one from headerCache.
	 */
	private View configureHeader(SectionWrapperView wrapper, final int position) {
		View header = wrapper.header == null && !headerCache.isEmpty()
				? headerCache.remove(headerCache.size() - 1) : wrapper.header;
		final View realHeader = delegate.getHeaderView(position, header, wrapper);
		if (null == realHeader) {
			toast("View For the is Not defined in listview");
			throw new NullPointerException("Header view must not be null.");

		}

		realHeader.setClickable(true);
		// The listener field is read at click time, so a later setOnHeaderClickListener still
		// takes effect.
		realHeader.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onHeaderClickListener != null) {
					long headerId = delegate.getRowId(position);
					onHeaderClickListener.onHeaderClick(v, position, headerId);
				}
			}
		});
		return realHeader;
	}

	@Override
	public boolean areAllItemsEnabled() {
		return delegate.areAllItemsEnabled();
	}

	@Override
	public int getCount() {
		return delegate.getCount();
	}

	@Override
	public Object getItem(int position) {
		return delegate.getItem(position);
	}

	@Override
	public long getItemId(int position) {
		return delegate.getItemId(position);
	}

	@Override
	public int getItemViewType(int position) {
		return delegate.getItemViewType(position);
	}

	/**
	 * A section maps to the first row with its name, and a row to the section of its name. When
	 * the sections are the rows' names themselves, the indices pass through unchanged.
	 */
	@Override
	public int getPositionForSection(int section) {
		// Example with sections [A, B] starting at rows 0 and 2: section 1 maps to row 2, and row
		// 1 maps to section 0. With no field name the arrays stay null, so getSections returns
		// null and both methods return their argument.
		return sectionPosition == null || sectionPosition.isEmpty() ? section
				: Integer.parseInt(sectionPosition.get(sectionKeysList[section]));
	}

	@Override
	public int getSectionForPosition(int position) {
		return sectionPosition == null || sectionPosition.isEmpty() ? position
				: Arrays.asList(sectionKeysList).indexOf(sectionKey[position]);
	}

	@Override
	public Object[] getSections() {
		return sectionKeysList;
	}

	@Override
	public SectionWrapperView getView(final int position, View convertView,
			ViewGroup parent) {
		SectionWrapperView wrapper = (null == convertView) ? new SectionWrapperView(
				context) : (SectionWrapperView) convertView;

		View item = delegate.getView(position, wrapper.item, wrapper);

		// Row 0 and each row whose id differs from the previous one get a header; otherwise the
		// wrapper's old header goes to the cache.
		View header = !previousPositionHasSameHeader(position) ? configureHeader(
				wrapper, position) : null;
		if (header == null)
			recycleHeaderIfExists(wrapper);

		wrapper.update(item, header, divider, dividerHeight);
		return wrapper;
	}

	@Override
	public int getViewTypeCount() {
		return delegate.getViewTypeCount();
	}

	@Override
	public boolean hasStableIds() {
		return delegate.hasStableIds();
	}

	@Override
	public boolean isEmpty() {
		return delegate.isEmpty();
	}

	@Override
	public boolean isEnabled(int position) {
		return delegate.isEnabled(position);
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		// Outside observers are registered on the delegate itself, so they receive its change
		// notifications directly.
		delegate.registerDataSetObserver(observer);
	}

	public void setDivider(Drawable divider) {
		this.divider = divider;
	}

	public void setDividerHeight(int dividerHeight) {
		this.dividerHeight = dividerHeight;
	}

	public void setOnHeaderClickListener(
			SectionAdapterWrapper.OnHeaderClickListener onHeaderClickListener) {
		this.onHeaderClickListener = onHeaderClickListener;
	}

	/**
	 * Example: row ids 5, 5, 7 give headers at positions 0 and 2 only.
	 */
	private boolean previousPositionHasSameHeader(int position) {
		return position != 0
				&& (delegate.getRowId(position) == delegate
						.getRowId(position - 1));
	}

	private void recycleHeaderIfExists(SectionWrapperView wrapper) {
		View header = wrapper.header;
		if (header != null) {
			headerCache.add(header);
		}
	}

	void toast(String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		delegate.unregisterDataSetObserver(observer);
	}

    public interface OnHeaderClickListener {
    	public void onHeaderClick(View header, int itemPosition, long headerId);
    }
}
