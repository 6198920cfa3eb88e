/*
 * Grid adapter for multiple selection with one cell per file path. Each cell shows the image
 * through the image loader, plus a check box whose state lives in checkedItems, keyed by position.
 * GridLayoutListener supplies the column count and the square cell size after layout.
 * getCheckedPaths turns the checked positions back into paths for the result. The context must be
 * both a ContextProvider and an Activity, since the constructor and loadScreenSize cast it.
 */
package com.renmetra.lib.imagepicker;

import android.app.Activity;
import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.torririo.livepreviw.ContextProvider;
import com.renmetra.lib.common2.MediaUtils;
import com.renmetra.lib.common2.ResourceUtils;

import java.util.ArrayList;

public final class ImageGridAdapter extends BaseAdapter {

	private ContextProvider host;
	private ArrayList<String> paths;
	private RelativeLayout.LayoutParams rowLayoutParams;
	private final int imageViewId = 1234;
	private final int checkBoxId = 12345;
	private final int layoutId = 1456;
	private Context context;
	/** The column width of our grid. It is same as width and height */
	private int itemSize = 0;
	private int columnCount = 0;

	public ImageGridAdapter(Context context, GridView gridView,
			ArrayList<String> data) {
		// Copies the path list so that positions stay tied to this adapter's own list.
		this.paths = new ArrayList<String>(data);
		this.context = context;
		host = (ContextProvider) this.context;
		loadScreenSize();

	}

	/**
	 * Inflates grid_item_layout only when no recycled view is given. If inflating fails, null is
	 * returned. The image view shows the position's photo, and the check box gets its position as
	 * tag and its checked state. Sizing and check box errors are swallowed so a view is still
	 * returned.
	 */
	private View bindView(int position, View v, ViewGroup parent) {

		if (v == null) {
			try {
				v = LayoutInflater.from(context).inflate(
						ResourceUtils.getLayoutId(host, "grid_item_layout"),
						null);

			} catch (Exception e) {
				return v;
			}
		}

		try {
			ImageView imageView = ViewFinder
					.findViewCached(
							v,
							ResourceUtils.findIdResource(host,
									"multi_select_grid_item_imageview"));
			ViewGroup.LayoutParams params = imageView.getLayoutParams();
			// Cells are square, itemSize by itemSize; before GridLayoutListener runs, itemSize is
			// 0.
			params.height = itemSize;
			params.width = itemSize;
			imageView.setLayoutParams(params);
			ImageLoader.getInstance().displayImage("file://" + paths.get(position), imageView,
					host.createLoader(0, 0, 0));
			CompoundButton checkBox = ViewFinder.findViewCached(v,
					ResourceUtils.findIdResource(host, "multi_select_grid_item_checkbox"));
			// The tag must be set before setChecked. A recycled check box still carries
			// checkListener, so setChecked fires it, and the listener must store the state under
			// the new position rather than the old one. Positions never checked read as false.
			checkBox.setTag(position);
			checkBox.setChecked(checkedItems.get(position));
			checkBox.setOnCheckedChangeListener(checkListener);

		} catch (Exception e) {
		}

		return v;

	}

	public int displayWidth;
	public int displayHeight;

	FrameLayout.LayoutParams itemLayoutParams;

	private void loadScreenSize() {
		MediaUtils mediaUtils = new MediaUtils();
		displayWidth = mediaUtils.getDisplayWidth((Activity) context);
		displayHeight = mediaUtils.getDisplayHeight((Activity) context);

	}

	/**
	 * Stays 0 until GridLayoutListener sets it, which is how that listener knows to size the grid
	 * only once.
	 */
	public int getColumnCount() {
		return columnCount;
	}

	public void setColumnCount(int columnCount) {
		this.columnCount = columnCount;
	}

	public  ArrayList<String> getCheckedPaths(){
		  ArrayList<String> filePaths = new  ArrayList<String>();
			// Walks the positions in list order, so the returned paths keep grid order. Positions
			// missing from checkedItems count as unchecked.
			for (int i = 0; i < paths.size(); i++) {
				if (checkedItems.get(i)) {
					filePaths.add(paths.get(i));
					
				}

			}
		return	filePaths;
	}
	public void setItemSize(int itemSize) {
		// Skips a repeated size so the grid is not redrawn for nothing. A new size triggers
		// notifyDataSetChanged, so visible cells rebind at that size.
		if (itemSize == this.itemSize) {
			return;
		}
		this.itemSize = itemSize;
		this.rowLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, this.itemSize);

		notifyDataSetChanged();
	}

	private CompoundButton.OnCheckedChangeListener checkListener = new CheckChangeListener(
			this);
	/** Current checked status applicable to the images */
	SparseBooleanArray checkedItems = new SparseBooleanArray();

	@Override
	public int getCount() {
		return paths.size();
	}

	@Override
	public Object getItem(int position) {
		return paths.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return bindView(position, convertView, parent);
	}

}
