/*
 * Draws a section index sidebar along the right edge of an HBListView or HBExpandableListView and
 * lets the user jump to a section by touching or dragging on it. The list adapter supplies the
 * section labels and positions through SectionIndexer. setBounds has to run before draw or
 * handleTouch, since both read bounds; the host view calls draw from its drawing pass and passes
 * touch events to handleTouch. Visibility is a four-state machine (hidden, showing, shown, hiding)
 * whose timed fade steps run on FadeHandler, which reads and changes alpha, state and the list
 * fields directly. While a drag is in progress, a large bubble with the selected label is drawn in
 * the middle of the view.
 */
package com.renmetra.lib.sectionscroll;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.widget.Adapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.SectionIndexer;

import com.renmetra.lib.adapter.ExpandableSectionIndexer;
import com.renmetra.lib.config.logging.Logger;
import com.renmetra.lib.uicontrols.HBExpandableListView;
import com.renmetra.lib.uicontrols.HBListView;

public class SectionScroller {
	private static final String TAG = SectionScroller.class.getName();

	/**
	 * Read by FadeHandler; setState is the only method that assigns it.
	 */
	int state = STATE_HIDDEN;

	/**
	 * This scroller is currently not visible and is not fading in or out.
	 */
	public final static int STATE_HIDDEN = 0;

	/**
	 * This scroller is currently fading in.
	 */
	public final static int STATE_SHOWING = 1;

	/**
	 * This scroller is visible and stationary on the screen.
	 */
	public final static int STATE_SHOWN = 2;

	/**
	 * This scroller is currently fading out.
	 */
	public final static int STATE_HIDING = 3;

	/**
	 * -1 when no drag is in progress; otherwise the section under the finger, which also makes
	 * draw show the bubble.
	 */
	private int selectedIndex = -1;
	private boolean dragging = false;
	/**
	 * At most one of the two list fields is set, chosen by the runtime type of the constructor
	 * argument; listType says which one the other methods use.
	 */
	HBListView listView = null;
	HBExpandableListView expandableListView = null;

	/**
	 * Stay null if the adapter does not implement SectionIndexer, and draw then shows only the
	 * background.
	 */
	private SectionIndexer indexer = null;
	private String[] sections = null;

	private boolean visible = false;

	/**
	 * Defaults used when the matching constructor color string is null or empty.
	 */
	private int backgroundColor = Color.BLUE;
	private int textColor = Color.GREEN;
	private int highlightColor = Color.YELLOW;

	/**
	 * Asset paths for custom typefaces: initPaints applies the primary one to normal labels and
	 * the secondary one to the highlighted label when non-empty.
	 */
	private String primaryFontPath;
	private String secondaryFontPath;

	private String textColorValue;
	private String backgroundColorValue;
	private String highlightColorValue;

	// 22: plain list view, 10: expandable list view
    int listType = 22;

    /**
     * density scales the dp sizes below; scaledDensity scales the text sizes.
     */
    private float density;
	private float scaledDensity;
	/**
	 * Fade level between 0 and 1, set by setState and stepped by FadeHandler; draw multiplies the
	 * background alpha of 64 by it.
	 */
	float alpha;

	/**
	 * Pixel sizes computed in the constructor; itemHeight and textOffset are recomputed on every
	 * draw.
	 */
	private float sidebarWidth;
	private float itemHeight;
	private float textOffset;
	private float padding;
	private float bubblePadding;

	/**
	 * Created on the first draw that shows a drag bubble.
	 */
	Paint bubblePaint = null;
	private Paint normalTextPaint;
	private Paint highlightTextPaint;
	Paint bubbleTextPaint = null;

	/**
	 * Null until setBounds; the right-edge strip where labels are drawn and touches are accepted.
	 */
	private RectF bounds;

	/**
	 * View size from the last setBounds, used to center the drag bubble.
	 */
	private int width;
	private int height;

	private Context context;

	/**
	 * Any exception is logged and stops the rest of the setup; an invalid color string from
	 * Color.parseColor leaves that color and the ones after it at their defaults.
	 */
	public SectionScroller(Context context, Object listView, String bgColor, String txtColor, String selectedColor) {

		try {

            this.context = context;
			this.density = context.getResources().getDisplayMetrics().density;
			this.scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
			if (listView instanceof HBListView) {
				this.listView = (HBListView) listView;
			} else if (listView instanceof HBExpandableListView) {
				this.expandableListView = (HBExpandableListView) listView;
			}

			if (null != this.listView) {
				this.listType = 22;
				// The adapter is read once here; a later adapter change needs setAdapter or
				// setExpandableListAdapter.
				this.setAdapter(this.listView.getAdapter());
			} else if (null != this.expandableListView) {
				this.listType = 10;
				this.setExpandableListAdapter((BaseExpandableListAdapter) this.expandableListView.getExpandableListAdapter());
			}

			// 20 dp sidebar, 12 dp outer padding and 10 dp bubble padding; at density 2 that is
			// 40, 24 and 20 pixels.
			this.sidebarWidth = 20 * this.density;
			this.padding = 12 * this.density;
			this.bubblePadding = 10 * this.density;

			this.textColorValue = txtColor;
			this.backgroundColorValue = bgColor;
			this.highlightColorValue = selectedColor;

			if (!TextUtils.isEmpty(this.textColorValue)) {
				this.textColor = Color.parseColor(this.textColorValue);
			}

			if (!TextUtils.isEmpty(this.backgroundColorValue)) {
				this.backgroundColor = Color.parseColor(this.backgroundColorValue);
			}

			if (!TextUtils.isEmpty(this.highlightColorValue)) {
				this.highlightColor = Color.parseColor(this.highlightColorValue);
			}
		} catch (Exception e) {
			Logger.error(TAG, e.getMessage());
		}
	}

	/**
	 * Splits the padded inner height evenly among the sections; e.g. top 24, padding 24, height
	 * 1000 and 26 sections give slices of (1000 - 48) / 26 ≈ 36.6 px, so y = 120 gives 72 / 36.6 ≈
	 * 1.97, index 1. Above the inner area maps to 0 and at or below its bottom to the last index.
	 */
	private int indexForY(float y) {
		if (sections == null || sections.length == 0) {
			return 0;
		} else if (y < bounds.top + padding) {
			return 0;
		} else if (y >= bounds.top + bounds.height() - padding) {
			return sections.length - 1;
		} else {
			int i = (int) ((y - bounds.top - padding) / ((bounds.height() - 2 * padding) / sections.length));
			return i;
		}
	}

	void setState(int state) {
		// Values outside 0..3 are ignored. Entering SHOWING resets alpha to 0, and entering HIDING
		// sets it to 1 unless isVisible, so each fade starts from the full opposite end.
		if (state < STATE_HIDDEN || state > STATE_HIDING) {
			return;
		}
		this.state = state;
		switch (this.state) {
		case STATE_HIDDEN:
			// Cancel any fade function
			fadeHandler.removeMessages(0);
			break;
		case STATE_SHOWING:
			// Start to fade in
			alpha = 0;
			scheduleFade(0);
			break;
		case STATE_SHOWN:
			// Cancel any fade function
			fadeHandler.removeMessages(0);
			break;
		case STATE_HIDING:
			// Start to fade out after four seconds
			if (!isVisible()) {
				alpha = 1;
				scheduleFade(4 * 1000);
			}
			break;
		}
	}

	/** Schedule message to fade in or out of the alphabet overlay. */
	void scheduleFade(long injectTime) {
		// Removing first keeps at most one fade message queued, so repeated calls restart the
		// timer instead of stacking messages.
		fadeHandler.removeMessages(0);
		fadeHandler.sendEmptyMessageAtTime(0, SystemClock.uptimeMillis() + injectTime);
	}

	/** Determines if the given coordinates are within the bounds of the scroller. */
	private boolean isInside(float x, float y) {
		// Horizontally only the left edge is checked, so any x at or right of bounds.left counts,
		// including the padding at the view's right edge.
		return x >= bounds.left && y >= bounds.top && y <= bounds.top + bounds.height();
	}

	/** Initializes the paints used to draw the section labels, if not done yet. */
	void initPaints() {
		// Both paints are built together on the first draw with labels: normal text is 14 sp and
		// highlighted text 18 sp bold, unless the secondary font replaces that typeface.
		if (null == normalTextPaint && null == highlightTextPaint) {
			normalTextPaint = new Paint();
			normalTextPaint.setColor(this.textColor);
			normalTextPaint.setAntiAlias(true);
			normalTextPaint.setTextSize(14 * scaledDensity);

			highlightTextPaint = new Paint();
			highlightTextPaint.setColor(this.highlightColor);
			highlightTextPaint.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
			highlightTextPaint.setAntiAlias(true);
			highlightTextPaint.setTextSize(18 * scaledDensity);

            if (!TextUtils.isEmpty(getPrimaryFontPath())) {
                Typeface typeface = Typeface.createFromAsset(context.getAssets(), getPrimaryFontPath());

                if (null != typeface) {
                    normalTextPaint.setTypeface(typeface);
                }
            }
            if (!TextUtils.isEmpty(getSecondaryFontPath())) {
                Typeface typeface = Typeface.createFromAsset(context.getAssets(), getSecondaryFontPath());
                if (null != typeface) {
                    highlightTextPaint.setTypeface(typeface);
                }
            }
		}
	}

	public void setBounds(int w, int h, int oldw, int oldh) {

		width = w;
		height = h;

		// e.g. w = 720, padding 24 and sidebarWidth 40 put the strip from x 656 to 696, and from y
		// 24 to h - 24.
		bounds = new RectF(w - padding - sidebarWidth, padding, w - padding, h - padding);
	}

	/** Draws the alphabet overlay. */
	public void draw(Canvas canvas) {
		try {
            // A hidden scroller draws nothing; otherwise the rounded background's alpha follows
            // the fade, from 0 up to 64.
            if (state != STATE_HIDDEN) {
                final Paint backgroundPaint = new Paint();

                backgroundPaint.setColor(backgroundColor);

                backgroundPaint.setAlpha((int) (64 * this.alpha));
                backgroundPaint.setAntiAlias(true);

                canvas.drawRoundRect(bounds, 5 * density, 5 * density, backgroundPaint);

                if (null != sections && sections.length > 0) {

                    // The bubble is shown only while a touch has set selectedIndex.
                    if (selectedIndex >= 0) {

                        if (null == bubblePaint) {
                            bubblePaint = new Paint();
                            bubblePaint.setColor(Color.BLACK);

                            bubblePaint.setAlpha(96);
                            bubblePaint.setAntiAlias(true);
                            bubblePaint.setShadowLayer(3, 0, 0, Color.argb(64, 0, 0, 0));
                        }

                        if (null == bubbleTextPaint) {
                            bubbleTextPaint = new Paint();
                            bubbleTextPaint.setColor(Color.WHITE);
                            bubbleTextPaint.setAntiAlias(true);
                            bubbleTextPaint.setTextSize(50 * scaledDensity);
                        }

                        float scrollOverlayTextWidth = bubbleTextPaint.measureText(sections[selectedIndex]);
                        // The bubble is a square whose side is the text line height plus padding
                        // on both sides, centered in the view, with the label centered
                        // horizontally inside it.
                        float scrollOverlayWidth = bubblePadding * 2 + bubbleTextPaint.descent() - bubbleTextPaint.ascent();

                        RectF scrollOverlay = new RectF((width - scrollOverlayWidth) / 2, (height - scrollOverlayWidth) / 2,
                                (width - scrollOverlayWidth) / 2 + scrollOverlayWidth, (height - scrollOverlayWidth) / 2 + scrollOverlayWidth);

                        canvas.drawRoundRect(scrollOverlay, 5 * density, 5 * density, bubblePaint);

                        canvas.drawText(sections[selectedIndex], scrollOverlay.left + (scrollOverlayWidth - scrollOverlayTextWidth) / 2 - 1,
                                scrollOverlay.top + bubblePadding - bubbleTextPaint.ascent() + 1, bubbleTextPaint);
                    }
                    // Paints must exist before textOffset is computed from normalTextPaint's
                    // metrics.
                    initPaints();
                    // Each label gets the same slice of the inner height that indexForY uses for
                    // touches, and textOffset centers the text line vertically within its slice.
                    itemHeight = (bounds.height() - 2 * padding) / sections.length;
                    textOffset = (itemHeight - (normalTextPaint.descent() - normalTextPaint.ascent())) / 2;

                    int firstVisiblePosition = -1;

                    // For expandable lists the adapter is cast to ExpandableSectionIndexer to get
                    // the first visible group.
                    switch (this.listType) {
                        case 10:
                            firstVisiblePosition = ((ExpandableSectionIndexer) expandableListView.getExpandableListAdapter()).getFirstVisibleGroup();
                            break;
                        case 22:
                            firstVisiblePosition = listView.getFirstVisiblePosition();
                            break;
                        default:
                            break;
                    }

                    for (int i = 0; i < sections.length; i++) {
                        int currentSectionIdx = indexer.getSectionForPosition(firstVisiblePosition);

                        // For plain lists the row after the first visible one decides the
                        // highlighted section; expandable lists use the first visible group
                        // itself.
                        if (this.listType == 22) {
                            currentSectionIdx = indexer.getSectionForPosition(firstVisiblePosition + 1);
                        }

                        // The current section's label uses the larger highlight paint; every label
                        // is centered horizontally within the sidebar width.
                        if (currentSectionIdx == i) {
                            float textX = (sidebarWidth - highlightTextPaint.measureText(sections[i])) / 2;
                            canvas.drawText(sections[i], bounds.left + textX, bounds.top + padding + i * itemHeight + textOffset - highlightTextPaint.ascent(),
                                    highlightTextPaint);
                        } else {
                            float textX = (sidebarWidth - normalTextPaint.measureText(sections[i])) / 2;
                            canvas.drawText(sections[i], bounds.left + textX, bounds.top + padding + i * itemHeight + textOffset - normalTextPaint.ascent(),
                                    normalTextPaint);
                        }
                    }
                }
            }
		} catch (Exception e) {
			Logger.error(TAG, e.getMessage());
		}
	}

	/**
	 * Adapters that do not index sections are ignored, keeping any earlier indexer and sections;
	 * getSections must return a String[] or the cast throws.
	 */
	public void setAdapter(Adapter listAdapter) {
		if (listAdapter instanceof SectionIndexer) {
			this.indexer = (SectionIndexer) listAdapter;
			this.sections = (String[]) this.indexer.getSections();
		}
	}

	public void setExpandableListAdapter(BaseExpandableListAdapter listAdapter) {
		// Same rule as setAdapter, for expandable adapters.
		if (listAdapter instanceof SectionIndexer) {
			this.indexer = (SectionIndexer) listAdapter;
			this.sections = (String[]) this.indexer.getSections();
		}
	}

	/**
	 * Returns true when the sidebar consumed the event. DOWN inside a visible sidebar starts a
	 * drag, MOVE keeps selecting, and UP or CANCEL ends the drag and starts the fade-out.
	 * Exceptions, e.g. from a null indexer, are logged and the event is reported as not consumed.
	 */
	public boolean handleTouch(MotionEvent event) {
		try {

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Touches are taken only while the overlay is not hidden, so a touch on a
                    // hidden sidebar passes through to the list.
                    if (state != STATE_HIDDEN && isInside(event.getX(), event.getY())) {
                        setState(STATE_SHOWN);
                        dragging = true;
                        selectedIndex = indexForY(event.getY());
                        switch (this.listType) {
                            case 10:
                                // The group index returned by the indexer is both selected and
                                // expanded.
                                this.expandableListView.setSelectedGroup(this.indexer.getPositionForSection(selectedIndex));
                                this.expandableListView.expandGroup(this.indexer.getPositionForSection(selectedIndex));
                                break;
                            case 22:
                                this.listView.setSelection(this.indexer.getPositionForSection(selectedIndex));
                                break;
                            default:
                                break;
                        }

                        return true;
                    }

                    break;
                case MotionEvent.ACTION_MOVE:
                    if (state != STATE_HIDDEN && isInside(event.getX(), event.getY())) {
                        setState(STATE_SHOWN);
                        dragging = true;
                        selectedIndex = indexForY(event.getY());
                        switch (this.listType) {
                            case 10:
                                this.expandableListView.setSelectedGroup(this.indexer.getPositionForSection(selectedIndex));
                                this.expandableListView.expandGroup(this.indexer.getPositionForSection(selectedIndex));
                                break;
                            case 22:
                                this.listView.setSelection(this.indexer.getPositionForSection(selectedIndex));
                                break;
                            default:
                                break;
                        }
                    }

                    // Once a drag has started, MOVE events are consumed even outside the bounds,
                    // but the selection only follows the finger while inside.
                    if (dragging) {
                        if (isInside(event.getX(), event.getY())) {
                            selectedIndex = indexForY(event.getY());
                            switch (this.listType) {
                                case 10:
                                    this.expandableListView.setSelectedGroup(this.indexer.getPositionForSection(selectedIndex));
                                    this.expandableListView.expandGroup(this.indexer.getPositionForSection(selectedIndex));
                                    break;
                                case 22:
                                    this.listView.setSelection(this.indexer.getPositionForSection(selectedIndex));
                                    break;
                                default:
                                    break;
                            }
                            return true;
                        }
                        return true;
                    }

                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    // Clearing selectedIndex removes the bubble on the next draw.
                    if (dragging) {
                        dragging = false;
                        selectedIndex = -1;
                    }
                    // Only a shown overlay starts the four-second fade-out here.
                    if (state == STATE_SHOWN) {
                        setState(STATE_HIDING);
                    }
			break;
            }
		} catch (Exception e) {
			Logger.error(TAG, e.getMessage());
		}
        return false;
	}

	/** Show the section overlay. This will be automatically hidden. */
	public void show() {
		// From HIDDEN it starts the fade-in; from HIDING it re-enters HIDING, which resets alpha
		// to 1 and restarts the four-second delay. While showing or shown it does nothing.
		if (this.state == STATE_HIDDEN) {
			setState(STATE_SHOWING);
		} else if (this.state == STATE_HIDING) {
			setState(STATE_HIDING);
		}
	}

	/** Starts hiding the section overlay if it is currently shown. */
	public void release() {
		if (this.state == STATE_SHOWN) {
			setState(STATE_HIDING);
		}
	}

	/** Returns the bounds of the scroller that are used for touch events. */
	public RectF getBounds() {
		return this.bounds;
	}

	/** Returns true if the scroller should stay visible instead of fading out. */
	public boolean isVisible() {
		return visible;
	}

	/** Handles fading in and out of the overlay. */
	private Handler fadeHandler = new FadeHandler(this);

	public String getPrimaryFontPath() {
		return primaryFontPath;
	}

	public String getSecondaryFontPath() {
		return secondaryFontPath;
	}
}
