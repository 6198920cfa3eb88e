/*
 * Shows gallery items from an adapter in a grid that scrolls either vertically or horizontally,
 * and passes a tapped item's data to a data callback. The attribute constructor reads layout,
 * cache and data-source settings from XML attributes in the res-auto namespace, then picks a
 * vertical or horizontal GridBuilder. Measuring, laying out children, filling gaps, arrow moves
 * and setting the selection are all handed to that builder, and onMeasure replaces it when it no
 * longer matches mScrollVertically. setData relies on initAdapterConfiguraiton or setBaseActivity
 * having run first, because the adapter and the state registration use the activity, details and
 * config stored there. Scroll-bar extent, offset and range are approximated in units of 100 per
 * visible row or column.
 */
package com.renmetra.lib.uicontrols;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.GridLayoutAnimationController;
import android.widget.ListAdapter;
import android.widget.Toast;

import com.torririo.livepreviw.ContextProvider;
import com.renmetra.fragments.DataCallback;
import com.renmetra.fragments.FormPayload;
import com.renmetra.fragments.HBBaseActivity;
import com.renmetra.lib.adapter.HBGalleryGridAdapter;
import com.renmetra.lib.config.controldatahandler.ParcelableListData;
import com.renmetra.lib.config.events.ControlEventHandler;
import com.renmetra.lib.config.logging.Logger;
import com.renmetra.lib.common2.ControlConfig;
import com.renmetra.lib.common2.DataSourceType;
import com.renmetra.lib.common2.PropertyKey;
import com.renmetra.lib.common2.ResourceUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The view registers itself as its own item click listener in the attribute constructor, so taps
 * arrive at onItemClick further down.
 */
@SuppressLint("WrongCall")
public class HBPhotoGallery extends TwoWayAbsListView implements ICommonControlWork, IListCollectionControlWork, TwoWayAdapterView.OnItemClickListener {

    /**
     * Attribute names, looked up in the namespace held by strPackageName, for the grid's column
     * width and the layout settings below.
     */
    private static final String COLUMN_WIDTH = "columnWidth";

	/*
     * Attributes used for the layout of the grid on the UI:
     * gravity, spacing, stretch mode, row height, number of columns and rows.
     */
    
    private static final String VERTICAL_SPACING = "verticalSpacing";
    private static final String STRETCH_MODE = "stretchMode";
    private static final String ROW_HEIGHT = "rowHeight";
    private static final String NUM_COLUMNS = "numColumns";
    private static final String NUM_ROWS = "numRows";
    private static final String GRID_GRAVITY = "gravity";
    /**
     * The attribute name for the holder class, read in the constructor and kept in
     * strHolderClassName.
     */
    private static final String HOLDER_CLASS_NAME = "setHolderClassName";
    private static final String HORIZONTAL_SPACING = "horizontalSpacing";
    private static final String SET_DETAIL_VIEW = "hbDetailView";
    private static final String SET_THUMBNAIL_IMAGE = "setThumbnailImage";
    private static final String SET_CACHE = "cache";
    private static final String SET_CACHE_INTERVAL = "setCacheIntervalInMinutes";
    /**
     * Used as the prefix of every Logger.error message in this class.
     */
    private static final String LOG = HBPhotoGallery.class.getName();
    private static final String GRID_ITEM_LAYOUT_NAME = "hbCellViewId";
    /**
     * Starts as true, and the constructor also defaults to true when the cache attribute is
     * missing.
     */
    private boolean cacheEnabled = true;
    /**
     * Stays -1 until set; the attribute constructor overwrites it with whatever getIntAttribute
     * returns.
     */
    private int cacheIntervalInMin = -1;
	private Context context;
    private String hbDetailView;
    private int thumbnailImage;

    /**
     * Scroll, motion and animation math reads mNumColumns and mNumRows, but the public setters
     * write the mRequested* fields, so these keep AUTO_FIT (-1) unless some other code assigns
     * them.
     */
    protected int mColumnWidth;
    int mRowHeight;
    protected int mNumColumns = AUTO_FIT;
    int mNumRows = AUTO_FIT;
    int mHorizontalSpacing = 0;
    int mVerticalSpacing = 0;
    int mStretchMode = STRETCH_COLUMN_WIDTH;
    /**
     * Defaults to 0 and is only stored and returned by the preset drawable accessors.
     */
    private int presetDrawable = 0;
    /**
     * Created only by the attribute constructor; setStateImages and setStateColors return early
     * while it is null.
     */
    private AttributeHandler clsAttributeHandler;
    /**
     * Row position reported through the list-control interface; it is separate from the base
     * class's mSelectedPosition, which key navigation uses.
     */
    private int selectedposition;

    /**
     * Reads no attributes, so clsAttributeHandler, controlCommonUtils and
     * clsCommonHbControlDetails stay null, no click listener is registered, and every mRequested*
     * value stays 0.
     */
    public HBPhotoGallery(Context context) {
        super(context);
        this.context=context;
        setPackageName("http://schemas.android.com/apk/res-auto");
        setupGridType();

    }

    public HBPhotoGallery(Context context, AttributeSet attrs) {
        // Delegates with the platform grid view style as the default style.
        this(context, attrs, android.R.attr.gridViewStyle);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public HBPhotoGallery(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        try {
            this.context=context;
            setPackageName("http://schemas.android.com/apk/res-auto");
            // All later attribute reads depend on the namespace being set on the line above.
            clsAttributeHandler = new AttributeHandler(context, attrs, getPackageName());
            // The context must be a ContextProvider. If it is not, the ClassCastException is
            // caught below and none of the remaining setup runs.
            ContextProvider cp = (ContextProvider) context;
            // Needs an id that has a resource name; a view without an id makes the lookup throw,
            // and the catch below ends the setup.
            String strIdName = cp.getResources().getResourceEntryName(getId());
            // Control details are looked up by numeric id, entry name and this control's type id.
            clsCommonHbControlDetails = clsAttributeHandler.getControlCommonDetail(getId(), strIdName, CONTROL_TYPE_ID);

            setItemLayoutName(ResourceUtils.getStringAttribute(getPackageName(), attrs, GRID_ITEM_LAYOUT_NAME, (ContextProvider) context));
            setHolderClassName(ResourceUtils.getStringAttribute(getPackageName(), attrs, HOLDER_CLASS_NAME, (ContextProvider) context));
            setHbDetailView(ResourceUtils.getStringAttribute(getPackageName(), attrs, SET_DETAIL_VIEW, cp));
            setThumbnailImage(ResourceUtils.getIntAttribute(getPackageName(), attrs, SET_THUMBNAIL_IMAGE, cp));
            // When the attribute is absent, caching stays on.
            setCacheEnabled(attrs.getAttributeBooleanValue(getPackageName(), SET_CACHE, true));
            setCacheIntervalInMin(ResourceUtils.getIntAttribute(getPackageName(), attrs, SET_CACHE_INTERVAL, cp));
            // The attribute is 1-based: 1 (also the default) gives values()[0], 2 gives
            // values()[1]. A value of 0 gives index -1, and the exception skips the rest of the
            // constructor.
            setSourceType(DataSourceType.values()[attrs.getAttributeIntValue(strPackageName, SET_DATA_SOURCE_TYPE, 1) - 1]);
            // The raw attribute string is passed through getResolvedString before it is stored as
            // the data source key.
            setDataFileName(ResourceUtils.getResolvedString(cp, ResourceUtils.getStringAttribute(strPackageName, attrs, SET_DATA_FILE_PATH, cp)));

            setHorizontalSpacing(ResourceUtils.getIntAttributeOrDefault(getPackageName(), attrs, HORIZONTAL_SPACING, cp, 0));
            setVerticalSpacing(ResourceUtils.getIntAttributeOrDefault(getPackageName(), attrs, VERTICAL_SPACING, cp, 0));

            // The default NO_STRETCH (0) passes the check, so with no attribute the mode becomes 0
            // and replaces the field's initial STRETCH_COLUMN_WIDTH (2).
            int stretchMode = ResourceUtils.getIntAttributeOrDefault(getPackageName(), attrs, STRETCH_MODE, cp, NO_STRETCH);
            if (stretchMode >= 0) {
                setStretchMode(stretchMode);
            }

            // Missing or non-positive widths are ignored, which leaves mRequestedColumnWidth at 0.
            int columnWidth = ResourceUtils.getIntAttributeOrDefault(getPackageName(), attrs, COLUMN_WIDTH, cp, -1);
            if (columnWidth > 0) {
                setColumnWidth(columnWidth);
            }

            // Same rule as column width: only a positive height is applied.
            int rowHeight = ResourceUtils.getIntAttributeOrDefault(getPackageName(), attrs, ROW_HEIGHT, cp, -1);
            if (rowHeight > 0) {
                setRowHeight(rowHeight);
            }

            // With no attribute, -1 (AUTO_FIT) differs from the initial mRequestedNumColumns of 0,
            // so it is stored and a layout is requested.
            setNumColumns(ResourceUtils.getIntAttributeOrDefault(getPackageName(), attrs, NUM_COLUMNS, cp, AUTO_FIT));
            setNumRows(ResourceUtils.getIntAttributeOrDefault(getPackageName(), attrs, NUM_ROWS, cp, AUTO_FIT));

            // A negative value, including the -1 default, keeps mGravity at Gravity.LEFT.
            int gravity = ResourceUtils.getIntAttributeOrDefault(getPackageName(), attrs, GRID_GRAVITY, cp, -1);
            if (gravity >= 0) {
                setGravity(gravity);
            }

            // In portrait, 0 means vertical scrolling, and the default is 0. In landscape, 1 means
            // vertical, and the default is 1. Without attributes the grid therefore scrolls
            // vertically in both orientations.
            boolean verticallyPortrait = ResourceUtils.getIntAttributeOrDefault(getPackageName(), attrs, SCROLL_DIRECTION_PORTRAIT, cp, 0) == 0;
            setmScrollVerticallyPortrait(verticallyPortrait);
            boolean verticallyLandscape = ResourceUtils.getIntAttributeOrDefault(getPackageName(), attrs, SCROLL_DIRECTION_LANDSCAPE, cp, 1) == 1;
            setmScrollVerticallyLandscape(verticallyLandscape);
            // Runs before setupGridType, which chooses the builder from mScrollVertically.
            setupScrollInfo();

            setupGridType();

            setOnItemClickListener(this);
			// controlCommonUtils exists only on this path; changeObjectProperty and the state
			// setters call it.
			controlCommonUtils = new ControlCommonUtils(this.context, this, CONTROL_TYPE_ID, clsCommonHbControlDetails);//Common Setter/Getter
            controlCommonUtils.setAlpha(clsCommonHbControlDetails.getHbAlpha());//Common: For Alpha

        } catch (Exception e) {
            // Any failure is only logged, and the fields set before the failure keep their values.
            Logger.error(LOG + " HBGridView ", e.getMessage());
        }
    }

    /**
     * Handles down, up and multiple key actions in one place; repeatCount matters only when the
     * call is passed on to onKeyMultiple. Returns false when there is no adapter, so the key goes
     * on to other handlers.
     */
    private boolean commonKey(int keyCode, int repeatCount, KeyEvent event) {
        if (mAdapter == null) {
            return false;
        }

        // Pending adapter changes are laid out first, so navigation works on current positions.
        if (mDataChanged) {
            layoutChildren();
        }

        boolean handled = false;
        int action = event.getAction();

        // Only non-up actions navigate; up events fall through to the base class at the end.
        if (action != KeyEvent.ACTION_UP) {
            // When nothing is selected (for example after touch mode), the first navigation key
            // only restores a selection and consumes the event without moving.
            if (mSelectedPosition < 0) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_DPAD_UP:
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                    case KeyEvent.KEYCODE_DPAD_CENTER:
                    case KeyEvent.KEYCODE_SPACE:
                    case KeyEvent.KEYCODE_ENTER:
                        resurrectSelection();
                        return true;
                }
            }

            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    // A plain arrow moves one cell through the builder; Alt+arrow jumps to the
                    // first or last item through fullScroll.
                    if (!event.isAltPressed()) {
                        handled = mGridBuilder.arrowScroll(FOCUS_LEFT);
                    } else {
                        handled = fullScroll(FOCUS_UP);
                    }
                    break;

                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    if (!event.isAltPressed()) {
                        handled = mGridBuilder.arrowScroll(FOCUS_RIGHT);
                    } else {
                        handled = fullScroll(FOCUS_DOWN);
                    }
                    break;

                case KeyEvent.KEYCODE_DPAD_UP:
                    if (!event.isAltPressed()) {
                        handled = mGridBuilder.arrowScroll(FOCUS_UP);
                    } else {
                        handled = fullScroll(FOCUS_UP);
                    }
                    break;

                case KeyEvent.KEYCODE_DPAD_DOWN:
                    if (!event.isAltPressed()) {
                        handled = mGridBuilder.arrowScroll(FOCUS_DOWN);
                    } else {
                        handled = fullScroll(FOCUS_DOWN);
                    }
                    break;

                case KeyEvent.KEYCODE_DPAD_CENTER:
                case KeyEvent.KEYCODE_ENTER: {
                    // Activates only on the first press and only when children are shown. The
                    // event is consumed either way: a held Enter with repeat count 1 returns true
                    // without calling keyPressed.
                    if (getChildCount() > 0 && event.getRepeatCount() == 0) {

                        keyPressed();
                    }
                    return true;
                }

                // Space pages toward the end; Shift+Space pages toward the start.
                case KeyEvent.KEYCODE_SPACE:
                    if (event.isShiftPressed()) {
                        handled = pageScroll(FOCUS_UP);
                    } else {
                        handled = pageScroll(FOCUS_DOWN);
                    }
                    break;
            }
        }

        if (handled) {
            return true;
        }

        // Keys that were not handled go to the base class handler that matches the action; any
        // other action returns false.
        switch (action) {
            case KeyEvent.ACTION_DOWN:
                return super.onKeyDown(keyCode, event);

            case KeyEvent.ACTION_UP:
                return super.onKeyUp(keyCode, event);

            case KeyEvent.ACTION_MULTIPLE:
                return super.onKeyMultiple(keyCode, repeatCount, event);

            default:
                return false;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Single key events pass a repeat count of 1.
        return commonKey(keyCode, 1, event);
    }

    @Override
    public boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent event) {
        return commonKey(keyCode, repeatCount, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return commonKey(keyCode, 1, event);
    }

    /**
     * Each builder keeps a reference to this view and works directly on its fields.
     */
    private void setupGridType() {
        if (mScrollVertically) {
            mGridBuilder = new VerticalGridBuilder(this);
        } else {
            mGridBuilder = new HorizontalGridBuilder(this);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The base measure runs first. The builder is then rebuilt if mScrollVertically no longer
        // matches its class, so measuring and layout always use the current direction.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Rebuild the grid builder if the scroll direction changed
        if (mScrollVertically && !(mGridBuilder instanceof VerticalGridBuilder)
                || !mScrollVertically && !(mGridBuilder instanceof HorizontalGridBuilder)) {
            setupGridType();
        }
        mGridBuilder.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void layoutChildren() {
        // Keeps the caller's blocking flag, so only the outermost call clears it in finally and
        // nested calls cannot unblock layout requests early.
        final boolean blockLayoutRequests = mBlockLayoutRequests;
        if (!blockLayoutRequests) {
            mBlockLayoutRequests = true;
        }
        try {
            super.layoutChildren();
            invalidate();
            // With no adapter, the list is reset and scroll listeners are told; finally still
            // restores the flag.
            if (mAdapter == null) {
                resetList();
                invokeOnItemScrollListener();
                return;
            }
            mGridBuilder.layoutChildren();
        } finally {
            if (!blockLayoutRequests) {
                mBlockLayoutRequests = false;
            }
        }
    }

    @Override
    int lookForSelectablePosition(int position, boolean lookDown) {
        // Nothing is selectable in touch mode or without an adapter. Otherwise any in-range
        // position is returned unchanged and lookDown is ignored: with 10 items, position 10 gives
        // INVALID_POSITION and position 3 gives 3.
        if (mAdapter == null || isInTouchMode()) {
            return INVALID_POSITION;
        }
        if (position < 0 || position >= mItemCount) {
            return INVALID_POSITION;
        }
        return position;
    }

    @Override
    public ListAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(ListAdapter adapterData) {
        try {
            // Detaches from the old adapter so its change notices stop reaching this view.
            if (mAdapter != null) {
                mAdapter.unregisterDataSetObserver(mDataSetObserver);
            }

            // Views and recycled views belong to the old adapter, so both are dropped before the
            // switch.
            resetList();
            mRecycler.clear();

            mAdapter = adapterData;

            mOldSelectedPosition = INVALID_POSITION;
            mOldSelectedRowId = INVALID_ROW_ID;

            if (mAdapter != null) {
                // mDataChanged makes the next layout rebuild from the new count.
                mOldItemCount = mItemCount;
                mItemCount = mAdapter.getCount();
                mDataChanged = true;
                checkFocus();

                // A new observer is made for each adapter and unregistered on the next call.
                mDataSetObserver = new TwoWayAdapterView.AdapterDataSetObserver(this);
                mAdapter.registerDataSetObserver(mDataSetObserver);

                // The recycler keeps a separate bin for each view type the adapter reports.
                mRecycler.setViewTypeCount(mAdapter.getViewTypeCount());

                int position;
                // The first selection goes to the last item when stacking from the bottom and to
                // the first item otherwise; in touch mode both give INVALID_POSITION.
                if (mStackFromBottom) {
                    position = lookForSelectablePosition(mItemCount - 1, false);
                } else {
                    position = lookForSelectablePosition(0, true);
                }
                setSelectedPositionInt(position);
                setNextSelectedPositionInt(position);

                checkSelectionChanged();

            } else {
                // With a null adapter the selection stays cleared and listeners are told of the
                // change.
                checkFocus();
                // Nothing selected
                checkSelectionChanged();
            }

            requestLayout();

        } catch (Exception e) {
            Logger.error(LOG + " setAdapter ", e.getMessage());
        }
    }

    @Override
    public void setSelection(int position) {
        // In touch mode the position is kept for resurrection instead of being selected, and the
        // next layout applies it because of LAYOUT_SET_SELECTION.
        if (!isInTouchMode()) {
            setNextSelectedPositionInt(position);
        } else {
            mResurrectToPosition = position;
        }
        mLayoutMode = LAYOUT_SET_SELECTION;
        requestLayout();
    }

    @Override
    void setSelectionInt(int position) {
        // The builder decides how the position maps to rows or columns.
        mGridBuilder.setSelectionInt(position);
    }

    /**
     * <p>Set the number of rows in the grid</p>
     *
     * @param numRows The number of rows.
     * @see #getNumRows()
     * @see #setNumColumns(int)
     * @see #setRowHeight(int)
     */
    public void setNumRows(int numRows) {
        // Each setter below only stores a changed value and then asks for a layout; setting the
        // same value does nothing.
        if (numRows != mRequestedNumRows) {
            mRequestedNumRows = numRows;
            requestLayoutIfNecessary();
        }
    }

    /**
     * <p>Set the number of columns in the grid</p>
     *
     * @param numColumns The number of columns.
     * @see #getNumColumns()
     * @see #setNumRows(int)
     * @see #setHorizontalSpacing(int)
     * @see #setColumnWidth(int)
     */
    public void setNumColumns(int numColumns) {
        if (numColumns != mRequestedNumColumns) {
            mRequestedNumColumns = numColumns;
            requestLayoutIfNecessary();
        }
    }

    /**
     * <p>Set the amount of horizontal (x) spacing to place between each item
     * in the grid.</p>
     *
     * @param horizontalSpacing The amount of horizontal space between items,
     *                          in pixels.
     * @see #setVerticalSpacing(int)
     */
    public void setHorizontalSpacing(int horizontalSpacing) {
        if (horizontalSpacing != mRequestedHorizontalSpacing) {
            mRequestedHorizontalSpacing = horizontalSpacing;
            requestLayoutIfNecessary();
        }
    }

    /**
     * <p>Set the amount of vertical (y) spacing to place between each item
     * in the grid.</p>
     *
     * @param verticalSpacing The amount of vertical space between items,
     *                        in pixels.
     * @see #setHorizontalSpacing(int)
     */
    public void setVerticalSpacing(int verticalSpacing) {
        if (verticalSpacing != mRequestedVerticalSpacing) {
            mRequestedVerticalSpacing = verticalSpacing;
            requestLayoutIfNecessary();
        }
    }

    /**
     * <p>Set the gravity for the grid. Gravity describes how the child views
     * are horizontally and vertically positioned when they do not fill
     * the box.</p>
     *
     * @param gravity The gravity to apply to this grid's children
     */
    public void setGravity(int gravity) {
        if (mGravity != gravity) {
            mGravity = gravity;
            requestLayoutIfNecessary();
        }
    }

    /**
     * <p>Set the width of individual columns.</p>
     *
     * @param columnWidth The column width, in pixels.
     * @see #getColumnWidth()
     * @see #setStretchMode(int)
     * @see #setRowHeight(int)
     */
    public void setColumnWidth(int columnWidth) {
        if (columnWidth != mRequestedColumnWidth) {
            mRequestedColumnWidth = columnWidth;
            requestLayoutIfNecessary();
        }
    }

    /**
     * <p>Set the height of individual rows.</p>
     *
     * @param rowHeight The row height, in pixels.
     * @see #getRowHeight()
     * @see #setColumnWidth(int)
     */
    public void setRowHeight(int rowHeight) {
        if (rowHeight != mRequestedRowHeight) {
            mRequestedRowHeight = rowHeight;
            requestLayoutIfNecessary();
        }
    }

    /**
     * <p>Set the stretch mode. Stretch mode defines how the extra space on the
     * grid should be used.</p>
     *
     * @param stretchMode NO_STRETCH, STRETCH_SPACING, STRETCH_COLUMN_WIDTH or STRETCH_SPACING_UNIFORM
     * @see #getStretchMode()
     * @see #setColumnWidth(int)
     * @see #setHorizontalSpacing(int)
     */
    public void setStretchMode(int stretchMode) {
        if (stretchMode != mStretchMode) {
            mStretchMode = stretchMode;
            requestLayoutIfNecessary();
        }
    }

    /**
     * <p>Get the width of columns.</p>
     *
     * @return The column width, in pixels.
     * @see #setColumnWidth(int)
     */
    public int getColumnWidth() {
        return mRequestedColumnWidth;
    }

    /**
     * <p>Get the height of rows</p>
     *
     * @return The row height, in pixels.
     * @see #setRowHeight(int)
     */
    public int getRowHeight() {
        return mRequestedRowHeight;
    }

    /**
     * <p>Gets how stretching of a column is handled. </p>
     *
     * @return NO_STRETCH, STRETCH_SPACING, STRETCH_COLUMN_WIDTH or STRETCH_SPACING_UNIFORM
     * @see #setStretchMode(int)
     */
    public int getStretchMode() {
        return mStretchMode;
    }

    /**
     * <p>How many rows should the grid have. </p>
     *
     * @return The number of rows in the list.
     * @see #setNumRows(int)
     */
    public int getNumRows() {
        return mRequestedNumRows;
    }

    /**
     * <p>How many columns should the grid have. </p>
     *
     * @return The number of columns in the list.
     * @see #setNumColumns(int)
     */
    public int getNumColumns() {
        return mRequestedNumColumns;
    }

    /**
     * Null until setupGridType runs; the constructors, onMeasure and every delegating method
     * depend on it.
     */
    protected GridBuilder mGridBuilder = null;

    View mReferenceView = null;
    View mReferenceViewInSelectedRow = null;
    /**
     * Stays LEFT unless setGravity stores another value.
     */
    int mGravity = Gravity.LEFT;

    /**
     * Values requested through the public setters and returned by the getters; the single-argument
     * constructor leaves them all 0.
     */
    int mRequestedColumnWidth;
    int mRequestedRowHeight;
    int mRequestedHorizontalSpacing;
    int mRequestedVerticalSpacing;
    int mRequestedNumColumns;
    int mRequestedNumRows;

    /**
     * Reused for each child in onFocusChanged, so no Rect is allocated per child.
     */
    private final Rect mTempRect = new Rect();

    /**
     * Sets the grid position of each child for the layout animation.
     */
    @Override
    protected void attachLayoutAnimationParameters(View child,
                                                   ViewGroup.LayoutParams params, int index, int count) {
        // Worked example with count 10, 3 columns and index 7: rowsCount is 10/3 = 3 (integer
        // division drops the partial row), column 7%3 = 1, row 7/3 = 2. When stacking from the
        // bottom, invertedIndex is 2, so column is 3-1-2 = 0 and row is 3-1-0 = 2.
        GridLayoutAnimationController.AnimationParameters animationParams =
                (GridLayoutAnimationController.AnimationParameters) params.layoutAnimationParameters;

        // The parameters object is created once and reused on later layouts.
        if (animationParams == null) {
            animationParams = new GridLayoutAnimationController.AnimationParameters();
            params.layoutAnimationParameters = animationParams;
        }

        animationParams.count = count;
        animationParams.index = index;
        animationParams.columnsCount = mNumColumns;
        animationParams.rowsCount = count / mNumColumns;

        if (!mStackFromBottom) {
            animationParams.column = index % mNumColumns;
            animationParams.row = index / mNumColumns;
        } else {
            final int invertedIndex = count - 1 - index;

            animationParams.column = mNumColumns - 1 - (invertedIndex % mNumColumns);
            animationParams.row = animationParams.rowsCount - 1 - invertedIndex / mNumColumns;
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected int computeHorizontalScrollExtent() {
        // Counts visible columns of mNumRows children as 100 each, then subtracts the hidden parts
        // of the first and last children. Example: 7 children in 3 rows give 3 columns = 300; a
        // first child at left -50 with width 100 gives 250; a last child whose right edge is 100
        // px past the view's width gives 150.
        final int count = getChildCount();
        if (count > 0 && !mScrollVertically) {// Horizontal
            // Approximate
            final int numRows = mNumRows;
            int extent = (count + numRows - 1) / numRows * 100;

            View view = getChildAtForSelectedRow(0);
            final int left = view.getLeft();
            int width = view.getWidth();
            if (width > 0) {
                extent += (left * 100) / width;
            }

            view = getChildAtForSelectedRow(count - 1);
            final int right = view.getRight();
            width = view.getWidth();
            if (width > 0) {
                extent -= ((right - getWidth()) * 100) / width;
            }
            return extent;
        }
        return 0;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected int computeHorizontalScrollOffset() {
        // Current scroll position is the same for any row, temporary going to the first
        if (mFirstPosition < 0 || getChildCount() == 0 || mScrollVertically) {
            return 0;
        }
        final View view = getChildAtForSelectedRow(0);
        final int left = view.getLeft();
        int width = view.getWidth();
        if (width <= 0) {
            return 0;
        } else {
            final int mRows = mNumRows;
            final int row = mFirstPosition / mRows;
            return Math.max(row * 100 - (left * 100) / width +
                            (int) ((float) getScrollX() / getWidth() * ((mItemCount + mRows - 1) / mRows) * 100), 0);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected int computeHorizontalScrollRange() {
        // Uses the same units as extent and offset: 10 items in 3 rows give (10+2)/3 = 4 columns,
        // a range of 400.
        if (mScrollVertically) {
            return 0;
        }
        int result;
        final int mRow = mNumRows;
        result = Math.max((mItemCount + mRow - 1) / mRow * 100, 0);

        return result;
    }

    @Override
    protected int computeVerticalScrollExtent() {
        // The vertical version of the horizontal extent: visible rows of mNumColumns children
        // count 100 each, less the hidden parts of the first and last children.
        final int count = getChildCount();
        if (count > 0 && mScrollVertically) {// Vertical
            // Approximate
            final int numColumns = mNumColumns;
            int extent = (count + numColumns - 1) / numColumns * 100;
            View view = getChildAtForSelectedRow(0);
            final int top = view.getTop();
            int height = view.getHeight();
            if (height > 0) {
                extent += (top * 100) / height;
            }

            view = getChildAtForSelectedRow(count - 1);
            final int bottom = view.getBottom();
            height = view.getHeight();
            if (height > 0) {
                extent -= ((bottom - getHeight()) * 100) / height;
            }
            return extent;
        }
        return 0;
    }


    @Override
    protected int computeVerticalScrollOffset() {
        // Current scroll position is the same for any row, temporary going to the first
        if (mFirstPosition < 0 || getChildCount() == 0 || !mScrollVertically) {
            return 0;
        }
        final View view = getChildAtForSelectedRow(0);
        final int top = view.getTop();
        int height = view.getHeight();
        if (height <= 0) {
            return 0;
        } else {

            final int mColumns = mNumColumns;
            final int column = mFirstPosition / mColumns;
            return Math.max(column * 100 - (top * 100) / height +
                            (int) ((float) getScrollY() / getHeight() * ((mItemCount + mColumns - 1) / mColumns) * 100), 0);
        }
    }

    @Override
    protected int computeVerticalScrollRange() {
        // Example: 10 items in 4 columns give (10+3)/4 = 3 rows, a range of 300; in horizontal
        // mode the result is 0.
        if (!mScrollVertically) {
            return 0;
        }
        int result;
        final int mColumns = mNumColumns;
        result = Math.max((mItemCount + mColumns - 1) / mColumns * 100, 0);

        return result;
    }

    @Override
    void fillGap(boolean down) {
        // The builder adds children on the side that was opened by scrolling.
        mGridBuilder.fillGap(down);
    }

    /**
     * Finds the index of the child closest to x.
     */
    @Override
    int findMotionRowX(int x) {
        // Steps by mNumRows, so only the first child of each column is tested, and returns that
        // child's adapter position. With 3 rows and x inside the second column, the match is at i
        // = 3, giving mFirstPosition + 3. When stacking from the bottom, the scan starts from the
        // last child and tests left edges.
        final int count = getChildCount();
        if (count > 0) {
            final int mRow = mNumRows;
            if (!mStackFromBottom) {
                for (int i = 0; i < count; i += mRow) {
                    if (x <= getChildAtForSelectedRow(i).getRight()) {
                        // We need to return the column
                        return i + mFirstPosition;
                    }
                }
            } else {
                for (int i = count - 1; i >= 0; i -= mRow) {
                    if (x >= getChildAtForSelectedRow(i).getLeft()) {
                        // We need to return the column
                        return i + mFirstPosition;
                    }
                }
            }
        }
        return INVALID_POSITION;
    }

    /**
     * Finds the index of the child closest to y.
     */
    @Override
    int findMotionRowY(int y) {
        // Same scan by rows: steps by mNumColumns and tests bottom edges from the top, or top
        // edges from the last child when stacking from the bottom.
        final int count = getChildCount();
        if (count > 0) {
            final int mColumn = mNumColumns;
            if (!mStackFromBottom) {
                for (int i = 0; i < count; i += mColumn) {
                    if (y <= getChildAtForSelectedRow(i).getBottom()) {
                        return i + mFirstPosition;
                    }
                }
            } else {
                for (int i = count - 1; i >= 0; i -= mColumn) {
                    if (y >= getChildAtForSelectedRow(i).getTop()) {
                        return i + mFirstPosition;
                    }
                }
            }
        }
        return INVALID_POSITION;
    }

    /**
     * Scroll to the top or bottom of the list.
     *
     * @param direction View.FOCUS_UP to move selection to the beginning of the list, or
     *                  View.FOCUS_DOWN to move selection to the end of the list.
     * @return true if the selection changed, false otherwise.
     */
    boolean fullScroll(int direction) {
        // Any direction other than FOCUS_UP or FOCUS_DOWN changes nothing and returns false.
        boolean moved = false;
        if (direction == View.FOCUS_UP) {
            mLayoutMode = LAYOUT_SET_SELECTION;
            setSelectionInt(0);
            invokeOnItemScrollListener();
            moved = true;
        } else if (direction == View.FOCUS_DOWN) {
            mLayoutMode = LAYOUT_SET_SELECTION;
            setSelectionInt(mItemCount - 1);
            invokeOnItemScrollListener();
            moved = true;
        }
        return moved;
    }

    /**
     * Moves the selection by about one page up or down.
     *
     * @param direction View.FOCUS_UP or View.FOCUS_DOWN.
     * @return true if the selection changed, false otherwise.
     */
    boolean pageScroll(int direction) {
        // Example: with selection 20 and 9 children, down selects min(last index, 28) and up
        // selects max(0, 10). With no items, down gives -1, so nothing is selected and false is
        // returned.
        int nextPage = -1;
        if (direction == View.FOCUS_UP) {
            nextPage = Math.max(0, mSelectedPosition - getChildCount() - 1);
        } else if (direction == View.FOCUS_DOWN) {
            nextPage = Math.min(mItemCount - 1, mSelectedPosition + getChildCount() - 1);
        }
        if (nextPage >= 0) {
            setSelectionInt(nextPage);
            invokeOnItemScrollListener();
            return true;
        }
        return false;
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        // The previous focus rect is moved into scrolled coordinates. The nearest child that the
        // builder accepts for the entry direction is then selected; when none qualifies, only a
        // layout is requested.
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        int closestChildIndex = -1;
        if (gainFocus && previouslyFocusedRect != null) {
            previouslyFocusedRect.offset(getScrollX(), getScrollY());
            // Pick the candidate child nearest to the previously focused area
            Rect otherRect = mTempRect;
            int minDistance = Integer.MAX_VALUE;
            int childCount = getChildCount();
            for (int i = 0; i < childCount; i++) {
                if (!mGridBuilder.isCandidateSelection(i, direction)) {
                    continue;
                }
                View other = getChildAtForSelectedRow(i);
                other.getDrawingRect(otherRect);
                offsetDescendantRectToMyCoords(other, otherRect);
                int distance = getDistance(previouslyFocusedRect, otherRect, direction);
                if (distance < minDistance) {
                    minDistance = distance;
                    closestChildIndex = i;
                }
            }
        }
        if (closestChildIndex >= 0) {
            setSelection(mFirstPosition + closestChildIndex);
        } else {
            requestLayout();
        }
    }

    /**
     * Kept for the widget getters and setters; nothing else in this class reads it.
     */
    private ArrayList<ControlWidget> listRowControlWidget;
    private Map<String, ControlWidget> mapRowControlWidget;

    //List Imports
    private ArrayList<Object> listData;
    private IListItemControlCallback listIListItemControlCallback;
    private LinkedHashMap<String, Object> data;
    /**
     * Created lazily by getMapData unless setMapData provides one.
     */
    private LinkedHashMap<String, Object> mapSelectedItemData;
    private LinkedHashMap<String, Object> configdata;
    private DataCallback fragmentListner;
    /**
     * Stored as a field and replaced on each mapToBundle call.
     */
    private Iterator<String> listQueryKeys;
    private Bundle bundle;

    private HBControlCommonDetails clsCommonHbControlDetails;
    private ControlEventHandler clsEventHandler;
    private ControlWidget clsControl;
    private ControlDetails clsDetails;
    private ControlConfig clsConfigUtils;
    private HBBaseActivity baseActivity;
    private String strItemLayoutName;
    private String strHolderClassName;
    private DataSourceType eSourceType;
    private String strDataFileName;
    /**
     * Replaced on each setData call; onItemClick reads the tapped item from it.
     */
    private HBGalleryGridAdapter clsGalleryGridBaseAdapter;
    /**
     * The namespace used for every attribute read; both constructors set it before any lookup.
     */
    private String strPackageName;
    private String hbMultipleSelectionSessionKey;

    /**
     * Requests automatic fitting; it is the default for the column and row attributes.
     */
    public static final int AUTO_FIT = -1;
    /**
     * Passed to the attribute handler and to ControlCommonUtils as this control's type.
     */
    public static final int CONTROL_TYPE_ID = 24;
    private static final String SET_DATA_SOURCE_TYPE = "hbDataSourceType";
    private static final String SET_DATA_FILE_PATH = "hbDataSourceKey";


    public static final boolean DEBUG = false;
    public static final String TAG = "TwoWayGridView";

    /**
     * Values accepted by setStretchMode and returned by getStretchMode; NO_STRETCH is the
     * constructor's default when the attribute is missing.
     */
    public static final int STRETCH_SPACING = 1;
    public static final int STRETCH_COLUMN_WIDTH = 2;
    public static final int STRETCH_SPACING_UNIFORM = 3;
    public static final int NO_STRETCH = 0;
    /**
     * Attribute names read in the constructor to set the scroll direction for each orientation.
     */
    private static final String SCROLL_DIRECTION_LANDSCAPE = "scrollDirectionLandscape";
    private static final String SCROLL_DIRECTION_PORTRAIT = "scrollDirectionPortrait";

    @Override
    public Object getControlObject() {
        // Returns the view itself as the control object.
        return this;
    }

    public DataSourceType getSourceType() {
        return eSourceType;
    }

    public void setSourceType(DataSourceType type) {
        this.eSourceType = type;
    }

    @Override
    public String getHbdataSourceKey() {
        return strDataFileName;
    }

    public void setDataFileName(String filePath) {
        this.strDataFileName = filePath;
    }


    public String getItemLayoutName() {
        return strItemLayoutName;
    }

    public void setItemLayoutName(String itemLayoutName) {
        this.strItemLayoutName = itemLayoutName;
    }


    public String getHolderClassName() {
        return strHolderClassName;
    }

    public void setHolderClassName(String holderClassName) {
        this.strHolderClassName = holderClassName;
    }


    /**
     * The grid item control widget will hold control information with in the grid
     *
     * @return List of Grid control widget's
     */
    public ArrayList<ControlWidget> getGridItemControlWidget() {
        return listRowControlWidget;
    }

    /**
     * The grid item row control widget will hold control information associated to the row of the selected item
     *
     * @param controls List of controls in the selected item row
     */
    public void setGridItemControlWidget(ArrayList<ControlWidget> controls) {
        this.listRowControlWidget = controls;
    }

    /**
     * The grid item row control widget will hold control information associated to the row that is selected
     *
     * @param controls List of control are placed under over row of the selected item
     */
    public void setMapItemControlWidget(Map<String, ControlWidget> controls) {
        this.mapRowControlWidget = controls;
    }

    /**
     * The grid item row control widget will hold control information associated to the row of the selected item
     *
     * @return mapping of control in the selected row item of the Grid control
     */
    public Map<String, ControlWidget> getMapItemControlWidget() {
        return mapRowControlWidget;
    }

    /* Init the adapter configuration . Adapter configuration should be done before calling setData()*/
    public void initAdapterConfiguraiton(Activity activity, ControlWidget clsControlWidget) {
        // The activity must be an HBBaseActivity; a ClassCastException is not caught here.
        // Details, config and event handler come from the current top screen at call time, so a
        // later change of screen does not update them.
        this.baseActivity = (HBBaseActivity) activity;
        this.clsDetails = this.baseActivity.getTopScreen().getControlDetails();
        this.clsControl = clsControlWidget;
        this.clsConfigUtils = this.baseActivity.getTopScreen().getControlConfig();
        this.clsEventHandler = this.clsDetails.getEventHandler();
    }

    @Override
    public void changeObjectProperty(PropertyKey type, String strPropertyName, String strFieldValue, ArrayList<Object> listSetupData) {
        try {
            // The property name is upper-cased into a PropertyKey. An unknown or null name throws,
            // and the catch only logs it. VALUE is ignored, HBDATA stores the field value, and
            // every other key goes to controlCommonUtils.
            switch (PropertyKey.valueOf(strPropertyName.toUpperCase())) {
                case VALUE:
                    break;
                case HBDATA:
                    getCommonHbControlDetails().setHbData(strFieldValue);
                    break;
                default:
                    controlCommonUtils.changeObjectProperty(type, strFieldValue);
                    break;
            }
        } catch (Exception e) {
            Logger.error(LOG, e.getMessage());
        }
    }

    /**
     * Animations are not supported by this control; both calls do nothing.
     */
    @Override
    public void addAnimation(String viewId, String animationType, String fromX, String toX, String fromY, String toY) {
    }

    @Override
    public void removeAnimation(String viewId, String animationType, String strStartDuration, String strSetPause, String strRotate) {
    }

    @Override
    public HBControlCommonDetails getCommonHbControlDetails() {
        return clsCommonHbControlDetails;
    }


    /**
     * The cache flag and interval are only stored and returned here.
     */
    public boolean isCacheEnabled() {
        return cacheEnabled;
    }

    public void setCacheEnabled(boolean cacheEnabled) {
        this.cacheEnabled = cacheEnabled;
    }

    /**
     * Get the cache timer value of the control
     *
     * @return Cache timer value.
     */
    public int getCacheIntervalInMin() {
        return cacheIntervalInMin;
    }

    /**
     * Set the cache timer value of the control
     */
    public void setCacheIntervalInMin(int cacheIntervalInMin) {
        this.cacheIntervalInMin = cacheIntervalInMin;
    }

    /**
     * Must be set before the attribute handler is created, because it becomes the namespace for
     * every attribute lookup.
     */
    public void setPackageName(String packageName) {
        this.strPackageName = packageName;
    }

    public String getPackageName() {
        return strPackageName;
    }


    @Override
    public void setListItemControlListner(IListItemControlCallback listItemControlCallback) {
        this.listIListItemControlCallback = listItemControlCallback;
    }

    @Override
    public IListItemControlCallback getListItemControlListner() {
        return listIListItemControlCallback;
    }

    @Override
    public void setData(ArrayList<Object> newList) {
        try {
            // A new adapter is built on every call from the fields set by
            // initAdapterConfiguraiton, and setAdapter detaches the previous one.
            clsGalleryGridBaseAdapter = new HBGalleryGridAdapter(baseActivity, newList, clsControl, clsDetails, clsConfigUtils, clsEventHandler, getItemLayoutName());
            setAdapter(clsGalleryGridBaseAdapter);

            listData = newList;
            FormPayload formPayload = new FormPayload();
            // With a top screen present, the same payload object is registered under the control's
            // id text on the screen and, if it has one, on its main fragment. Without a base
            // activity no state is registered.
            if (getBaseActivity() != null && getBaseActivity().getTopScreen() != null) {
                formPayload.items = listData;
                getBaseActivity().getTopScreen().addStateHandler(getCommonHbControlDetails().getControlIDText(), formPayload);
                if (getBaseActivity().getTopScreen().getMainFragment() != null)
                    getBaseActivity().getTopScreen().getMainFragment().addStateHandler(getCommonHbControlDetails().getControlIDText(), formPayload);
            }
        } catch (Exception e) {
            Logger.error(LOG + " setData ", e.getMessage());
        }
    }

    @Override
    public void setData(String strJSONData, ControlDetails controlDetails) {

    }

    @Override
    public void updateListData(ArrayList<Object> newList) {
    }

    @Override
    public ArrayList<Object> getListCollectionData() {
        return listData;
    }

    /**
     * Gets the List of data
     *
     * @return List of data
     */
    public ArrayList<Object> getListData() {
        return listData;
    }

    @Override
    public String getJSONData() {
        return "";
    }

    @Override
    public String getData() {
        // Returns the item count as text: 5 items give "5", and a null or empty list gives "".
        if (listData != null && !listData.isEmpty()) {
            return String.valueOf(listData.size());
        } else {
            return "";
        }
    }

    @Override
    public Object getDataFromControl() {
        return getData();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public String getMultiSelectionKeysJSON() {
        return "";
    }

    @Override
    public HBListView.ListSelectionType getListSelectionType() {
        return null;
    }

    @Override
    public String getListSelectionViewKey() {
        return null;
    }

    @Override
    public void setStateImages(String normalImage, String selectedImage, String checkedImage, String uncheckedImage, String pressedImage) {
        // Each state gets the image and an empty colour, and then the drawable state is rebuilt.
        // This needs the attribute constructor, because clsAttributeHandler and controlCommonUtils
        // are created only there; without them nothing is applied.
        if (clsAttributeHandler == null || controlCommonUtils == null) {
            return;
        }
        clsAttributeHandler.setCheckedStateImage(checkedImage, "");
        clsAttributeHandler.setNormalStateImage(normalImage, "");
        clsAttributeHandler.setSelectedState(selectedImage, "");
        clsAttributeHandler.setUnCheckedStateImage(uncheckedImage, "");
        clsAttributeHandler.setPressedStateImage(pressedImage, "");
        controlCommonUtils.setDrawableState(clsCommonHbControlDetails.getDrawableState(context));
    }

    @Override
    public void setStateColors(String normalColor, String selectedColor, String checkedColor, String uncheckedColor, String pressedColor) {
        if (clsAttributeHandler == null || controlCommonUtils == null) {
            return;
        }
        clsAttributeHandler.setCheckedStateImage("", checkedColor);
        clsAttributeHandler.setNormalStateImage("", normalColor);
        clsAttributeHandler.setSelectedState("", selectedColor);
        clsAttributeHandler.setUnCheckedStateImage("", uncheckedColor);
        clsAttributeHandler.setPressedStateImage("", pressedColor);
        controlCommonUtils.setDrawableState(clsCommonHbControlDetails.getDrawableState(context));
    }

    @Override
    public void setSelectView(int index) {

    }

    @Override
    public void setSelectViewByKey(String strUniqueKey) {

    }

    @Override
    public int getPositionForViewCollections(View selectedView) {
        // Delegates to the base class's lookup of a child view's adapter position.
        return getPositionForView(selectedView);
    }

    @Override
    public void setBaseActivity(HBBaseActivity activity) {
        this.baseActivity = activity;
    }

    @Override
    public HBBaseActivity getBaseActivity() {
        return this.baseActivity;
    }

    /**
     * Filled from the setThumbnailImage attribute; this class only stores and returns it.
     */
    public void setThumbnailImage(int thumbnail) {
        this.thumbnailImage = thumbnail;
    }

    public int getThumbnailImage() {
        return this.thumbnailImage;
    }


    /**
     * get the data Selection listener
     *
     * @return callback for data listener
     * @see DataCallback
     */
    public DataCallback getFragmentListner() {
        return this.fragmentListner;
    }

    /**
     * sets the call back to get the data Selection callback
     *
     * @param callback sets the listener for the data
     * @see DataCallback
     */
    public void setFragmentListner(DataCallback callback) {
        this.fragmentListner = callback;
    }

    /**
     * Method to set default drawable or image
     */
    public void setPresetDrawable(int presetImage) {
        this.presetDrawable = presetImage;
    }

    public int getPresetDrawable() {
        return presetDrawable;
    }

    public String getHbDetailView() {
        return hbDetailView;
    }

    @Override
    public LinkedHashMap<String, Object> getMapData() {
        // The map is created on first use. Each call then overwrites the entry for this control's
        // id text with the current getData result, for example "3" for three items, and returns
        // the same map object, so changes made by the caller persist.
        if (mapSelectedItemData == null)
            setMapData(new LinkedHashMap<String, Object>());
        mapSelectedItemData.put(getCommonHbControlDetails().getControlIDText(), getData());
        return mapSelectedItemData;
    }

    @Override
    public void setMapData(LinkedHashMap<String, Object> mapData) {
        this.mapSelectedItemData = mapData;
    }

    @Override
    public int getSelectedRowItemPosition() {
        return selectedposition;
    }

    @Override
    public void setSelectedRowItemPosition(int selectedPosition) {
        this.selectedposition = selectedPosition;
    }

    @Override
    public void setSelectedPosition(int position) {
        this.selectedposition = position;
    }

    public void setHbDetailView(String hbDetailView) {
        this.hbDetailView = hbDetailView;
    }

    public void setCommonHbControlDetails(HBControlCommonDetails hbControlCommonDetails) {
        this.clsCommonHbControlDetails = hbControlCommonDetails;
    }

    @Override
    public String getHbMultipleSelectionSessionKey() {
        return hbMultipleSelectionSessionKey;
    }

    @Override
    public View getChildAtForSelectedRow(int row) {
        return getChildAt(row);
    }

    /**
     * Copies every entry with a non-empty key and value into the bundle as a string.
     */
    Bundle mapToBundle(LinkedHashMap<String, Object> map, Bundle bundle) {
        // A null map returns the bundle unchanged. A null value becomes the text "null" through
        // String.valueOf, which is not empty, so it is stored as "null".
        if (map != null) {
            try {
                listQueryKeys = map.keySet().iterator();
                while (listQueryKeys.hasNext()) {
                    String key = listQueryKeys.next();
                    if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(String.valueOf(map.get(key)))) {
                        bundle.putString(key, String.valueOf(map.get(key)));
                    }
                }
            } catch (Exception e) {
                Logger.error(LOG, e.getMessage());
            }
        }
        return bundle;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onItemClick(TwoWayAdapterView<?> parent, View view, int position, long id) {
        // Nothing happens without a fragment listener. The tapped item's map is taken from the
        // adapter and extended with the detail view, the position and a stack flag.
        if (getFragmentListner() != null) {
            bundle = new Bundle();
            this.data = new LinkedHashMap<>();
            if (clsGalleryGridBaseAdapter != null) {
                this.data = (LinkedHashMap<String, Object>) clsGalleryGridBaseAdapter.getItem(position);
            }
            this.data.put("source_value", getHbDetailView());
            this.data.put("selected_gallery_grid_item_position", position);
            this.data.put("addtostack", "true");
            configdata = new LinkedHashMap<>();
            // The same map is the animation_on_screen config entry, the bundle's string values and
            // the single element of the list passed to the listener; the position reaches the
            // bundle as text.
            configdata.put("animation_on_screen", this.data);
            bundle = mapToBundle(this.data, bundle);
            ArrayList<Object> list = new ArrayList<>();
            list.add(this.data);
            ParcelableListData parcelableListData = new ParcelableListData();
            parcelableListData.setList(listData);
            // The full list is parcelled under the control's id text, next to the item's string
            // values.
            bundle.putParcelable(getCommonHbControlDetails().getControlIDText(), parcelableListData);
            getFragmentListner().onDataReady(configdata, bundle, null, list);
        }
    }

    void toast(String message) {
        // Shows a short toast using the view's context.
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }

    private ControlCommonUtils controlCommonUtils;

    public enum DataSourceFormat {

        LOCAL_DATABASE ,

        JSON_WEB_SERVICE ,

        XML_WEB_SERVICE ,

        OWN_DATA_BIND_PROCESS

    }

    /**
     * Strategy for one scroll direction. It keeps a back-reference to the gallery so its methods
     * can read and change the view's fields. isCandidateSelection filters children in
     * onFocusChanged, and arrowScroll returns whether the selection moved.
     */
    static abstract class GridBuilder {
    	final HBPhotoGallery gallery;

    	GridBuilder(HBPhotoGallery aGallery) {
    		gallery = aGallery;
    	}

    	protected abstract boolean arrowScroll(int direction);

    	protected abstract void fillGap(boolean flag);

    	protected abstract boolean isCandidateSelection(int i, int direction);

    	protected abstract void layoutChildren();

    	protected abstract View makeAndAddView(int iPosition, int xOffset, boolean flag, int childrenLeft, boolean flag1, int iLayoutDirection);

    	protected abstract void onMeasure(int iWidthMeasureSpec, int iHeightMeasureSpec);

    	protected abstract void setSelectionInt(int iPosition);
    }
}
