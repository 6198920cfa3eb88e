/*
 * Extends the platform SeekBar so a form control holds a value from minValue to maxValue, read
 * from layout attributes, while the base bar runs from 0 to maxValue minus minValue. Moving the
 * thumb goes through seekbarChangeLocal, which snaps progress to the step, adds minValue back and
 * keeps the result as text in data. setData works the other way: it subtracts minValue before
 * calling setProgress, then publishes the value to the map data and the current screens. With
 * vertical alignment, measuring, sizing, drawing and touch handling swap width and height so the
 * same bar stands upright.
 */
package com.renmetra.lib.uicontrols;

import android.content.Context;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.Xml;
import android.view.MotionEvent;
import android.widget.SeekBar;

import com.torririo.livepreviw.ContextProvider;
import com.renmetra.expression.ExpressionEvaluator;
import com.renmetra.fragments.FormPayload;
import com.renmetra.fragments.HBBaseActivity;
import com.renmetra.lib.common2.PropertyKey;
import com.renmetra.lib.config.logging.Logger;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Locale;

public class HBSeekbar extends SeekBar implements ICommonControlWork {

	/**
	 * Type id passed to the attribute handler and ControlCommonUtils to identify this kind of
	 * control.
	 */
	public static final int CONTROL_TYPE_ID = 31;

	/**
	 * Current value as text, already shifted by minValue; the progress listener and setData both
	 * write it, and getData and getMapData return it.
	 */
	String data = "";
	private static final String LOG = HBSeekbar.class.getName();
	private Context context;
	private AttributeHandler clsAttributeHandler;
	private ContextProvider updateContext;
	private HBControlCommonDetails clsCommonHbControlDetails;
	private ControlCommonUtils controlCommonUtils;
	private ControlDetails controlDetails;
	private String strPackageName;
	/**
	 * Boolean attribute names read from the res-auto namespace by the attribute constructor; the
	 * reverse flag only matters when the vertical flag is true.
	 */
	private static final String VERTICAL_SEEKBAR = "isVerticalAlignedSeekBar";
	private static final String REVERSE_VERTICAL_SEEKBAR = "isReveseVertical";

	private static final String MINIMUM_VALUE = "minValue";
	private static final String STEP_VALUE = "stepValue";
	private static final String MAXIMUM_VALUE = "maxValue";
	private HBBaseActivity baseActivity;

	private boolean verticalAligned = false;
	private boolean reverseVerticalAligned = false;
	private int minValue = 0;
	private int maxValue = 100;
	/**
	 * onProgressChanged rounds progress down to a multiple of this; both constructors set it, to 1
	 * when nothing else is given.
	 */
	private int stepValue;
	/**
	 * Follows the raw progress, not the minValue-shifted value, because the setProgress override
	 * overwrites it on every call.
	 */
	private float hbValue = 0;

	private static final String HB_VALUE = "hbValue";

	public HBSeekbar(Context context) {
		super(context);
		try {
			this.context = context;
			updateContext = (ContextProvider) context;
			strPackageName = "http://schemas.android.com/apk/res-auto";
			// A seekbar made in code has no attributes; its details are the defaults of an empty set.
			clsAttributeHandler = new AttributeHandler(this.context,
					Xml.asAttributeSet(Xml.newPullParser()), strPackageName);
			setCommonHbControlDetails(clsAttributeHandler
					.getControlCommonDetail(getId(), "", CONTROL_TYPE_ID));
			controlCommonUtils = new ControlCommonUtils(this.context, this,
					CONTROL_TYPE_ID, clsCommonHbControlDetails);
			// A step of 1 passes every progress value through onProgressChanged unchanged.
			setStepValue(1);
			this.evaluate = new ExpressionEvaluator();
			setOnSeekBarChangeListener(seekbarChangeLocal);
		} catch (Exception e) {
			Logger.error(LOG, " HBSeekbar " + e.getMessage());
		}
	}

	public HBSeekbar(Context context, AttributeSet attrs) {
		super(context, attrs);
		try {
			this.context = context;
			this.strPackageName = "http://schemas.android.com/apk/res-auto";
			updateContext = (ContextProvider) context;

			clsAttributeHandler = new AttributeHandler(this.context, attrs,
					strPackageName);
			String localIdName = "";

			// Views without an id report a negative id, so the resource lookup runs only for a
			// real id and the entry name stays empty otherwise.
			if (getId() > 0) {
				localIdName = updateContext.getResources()
						.getResourceEntryName(getId());
			}
			setCommonHbControlDetails(clsAttributeHandler
					.getControlCommonDetail(getId(), localIdName, CONTROL_TYPE_ID));
			data = String.valueOf(getProgress());
			controlCommonUtils = new ControlCommonUtils(this.context, this,
					CONTROL_TYPE_ID, clsCommonHbControlDetails);
			controlCommonUtils.setAlpha(clsCommonHbControlDetails.getHbAlpha());
			setVerticalAligned(attrs.getAttributeBooleanValue(
					strPackageName, VERTICAL_SEEKBAR, false));

			setReverseVerticalAligned(attrs.getAttributeBooleanValue(
					strPackageName, REVERSE_VERTICAL_SEEKBAR, false));

			setMinValue(attrs.getAttributeIntValue(strPackageName,
					MINIMUM_VALUE, 0));
			// Until the first progress callback, the value reads as the minimum.
			data = String.valueOf(getMinValue());
			setStepValue(attrs.getAttributeIntValue(strPackageName, STEP_VALUE,
					1));

			setMaxValue(attrs.getAttributeIntValue(strPackageName,
					MAXIMUM_VALUE, 100));

			setHbValue(attrs.getAttributeFloatValue(strPackageName, HB_VALUE,
					0));
			this.evaluate = new ExpressionEvaluator();
			// The base bar spans only the width of the range; for example, minValue 10 and
			// maxValue 60 give setMax(50).
			int maxVal = getMaxValue() - getMinValue();
			setMax(NumberFormat.getInstance(Locale.getDefault())
					.parse(evaluate.calculate(maxVal + "")).intValue());
			// The listener is attached before the initial setProgress below, so that call can
			// already update data through onProgressChanged when the progress changes.
			setOnSeekBarChangeListener(seekbarChangeLocal);
			setKeyProgressIncrement(getStepValue());
			// The float hbValue is turned to text, evaluated and truncated by intValue, so 12.7
			// becomes progress 12.
			setProgress(NumberFormat.getInstance(Locale.getDefault())
					.parse(evaluate.calculate(getHbValue()+"")).intValue());

		} catch (Exception e) {
			Logger.error(LOG, " HBSeekbar " + e.getMessage());
		}
	}

	private IListItemControlCallback listIListItemControlCallback;
	ExpressionEvaluator evaluate;

	@Override
	public void addAnimation(String animationDrawableSwipeLeft,
			String animationDrawableSwipeRight,
			String animationDrawableSwipeUp,
			String animationDrawableSwipeDown, String animationDrawableButton,
			String animationDrawableButtonSelected) {

	}

	public boolean isVerticalAligned() {
		return verticalAligned;
	}

	@Override
	public void changeObjectProperty(PropertyKey key, String value,
			String tempValue, ArrayList<Object> listValue) {

		switch (key) {

		// VALUE reuses the ControlDetails kept from the last setData call; every other key goes to
		// ControlCommonUtils.
		case VALUE:
			setData(tempValue, controlDetails);
			break;
		default:
			controlCommonUtils.changeObjectProperty(key, tempValue);
			break;
		}
	}

	@Override
	public HBBaseActivity getBaseActivity() {
		return baseActivity;
	}

	@Override
	public HBControlCommonDetails getCommonHbControlDetails() {
		return clsCommonHbControlDetails;
	}

	@Override
	public Object getControlObject() {
		return this;
	}

	@Override
	public String getData() {
		return data;
	}

	@Override
	public Object getDataFromControl() {
		return getData();
	}

	@Override
	public IListItemControlCallback getListItemControlListner() {
		return listIListItemControlCallback;
	}

	@Override
	public LinkedHashMap<String, Object> getMapData() {
		// Creates the map on first use and refreshes this control's entry with the current value
		// each time the map is read.
		if (mapData == null) {
			setMapData(new LinkedHashMap<String, Object>());
		}
		mapData.put(getCommonHbControlDetails().getControlIDText(),
				String.valueOf(getData()));

		return mapData;
	}

	@Override
	public void removeAnimation(String animationDrawableSwipeLeft,
			String animationDrawableSwipeRight,
			String animationDrawableSwipeUp,
			String animationDrawableSwipeDown, String animationDrawableButton) {

	}

	@Override
	public void setBaseActivity(HBBaseActivity baseActivity) {
		this.baseActivity = baseActivity;
	}

	public void setCommonHbControlDetails(
			HBControlCommonDetails clsCommonHbControlDetails) {
		this.clsCommonHbControlDetails = clsCommonHbControlDetails;
	}

	@Override
	public void setData(String data, ControlDetails controlDetails) {
		
		try {
			this.controlDetails = controlDetails;
			// An empty current value is treated as 0 so the expression below always has a left
			// operand; an incoming "null" text, in any letter case, keeps the current value
			// instead of replacing it.
			if (TextUtils.isEmpty(this.data)) {
				this.data = "0";
			}
			if (!data.equalsIgnoreCase("null")) {
				this.data = data;
			}
			
			// The progress is the value less minValue (onProgressChanged adds it back).
			Number  d = NumberFormat.getInstance(Locale.getDefault()).parse(
					evaluate.calculate(this.data + "-" + getMinValue()));
			
			// The result is applied as an int and stored shifted back by minValue, so any fraction
			// in the evaluated result is dropped.
			this.data = String.valueOf(d.intValue() + getMinValue());
			
			// For example, data 55 with minValue 10 evaluates 55-10 to progress 45; if the
			// progress changes, onProgressChanged runs and, with step 5, writes data back as 55.
			setProgress(d.intValue());

			if (getMapData() == null) {
				setMapData(new LinkedHashMap<String, Object>());
			}
			getMapData().put(getCommonHbControlDetails().getControlIDText(),
					this.data);
			// publish the new value to the current screen and its parent screen
			FormPayload formPayLoad = new FormPayload();
			// Publishing happens only once a base activity with a top screen is attached;
			// otherwise the value stays in data and the map.
			if (getBaseActivity() != null && getBaseActivity().getTopScreen() != null) {
					formPayLoad.text = this.data;
					getBaseActivity().getTopScreen().addStateHandler(
							getCommonHbControlDetails().getControlIDText(),
							formPayLoad);
					if (getBaseActivity().getTopScreen().getMainFragment() != null) {
						getBaseActivity().getTopScreen().getMainFragment()
								.addStateHandler(getCommonHbControlDetails().getControlIDText(), formPayLoad);
					}
				
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void setListItemControlListner(
			IListItemControlCallback listIListItemControlCallback) {
		this.listIListItemControlCallback = listIListItemControlCallback;
	}

	@Override
	public void setMapData(LinkedHashMap<String, Object> mapData) {
		this.mapData = mapData;
	}

	@Override
	public void setStateColors(String idNormalText, String idSelectedText,
			String hbBackgroundColorNormal,
			String hbBackgroundColorSelected, String hbDividerColor) {

	}

	@Override
	public void setStateImages(String idNormalBackground,
			String idSelectedState, String idCheckedState,
			String idUnCheckedState, String idHbPressedStateImage) {
		// Each image id is registered on the attribute handler before the drawable state is read
		// from the common details and applied.
		clsAttributeHandler.setCheckedStateImage(idCheckedState, "");
		clsAttributeHandler.setNormalStateImage(idNormalBackground, "");
		clsAttributeHandler.setSelectedState(idSelectedState, "");
		clsAttributeHandler.setUnCheckedStateImage(idUnCheckedState, "");
		clsAttributeHandler.setPressedStateImage(idHbPressedStateImage, "");
		controlCommonUtils.setDrawableState(clsCommonHbControlDetails
				.getDrawableState(context));
	}

	public void setReverseVerticalAligned(boolean reverseVerticalAligned) {
		this.reverseVerticalAligned = reverseVerticalAligned;
	}

	public boolean isReverseVerticalAligned() {
		return reverseVerticalAligned;
	}

	public void setVerticalAligned(boolean verticalAligned) {
		this.verticalAligned = verticalAligned;
	}

	// a vertical seekbar is measured as a horizontal one with swapped dimensions
	@Override
	protected synchronized void onMeasure(int widthMeasureSpec,
			int heightMeasureSpec) {

		if (isVerticalAligned()) {
			super.onMeasure(heightMeasureSpec, widthMeasureSpec);
			// The base measured a horizontal bar with the specs swapped; swapping its result back
			// gives the upright size.
			setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		if (isVerticalAligned()) {
			// Passes the sizes swapped so the base lays out the track along the view's height.
			super.onSizeChanged(h, w, oldh, oldw);
		} else {
			super.onSizeChanged(w, h, oldw, oldh);
		}
	}

	@Override
	protected void onDraw(Canvas c) {
		if (isVerticalAligned() && !isReverseVerticalAligned()) {
			// Rotating by -90 and shifting by the height draws the horizontal track inside the
			// view from bottom to top.
			c.rotate(-90);
			c.translate(-getHeight(), 0);
		}

		else if (isVerticalAligned() && isReverseVerticalAligned()) {
			// Rotating by 90 and shifting by the width draws the track the other way, from top to
			// bottom.
			c.rotate(90);
			c.translate(0, -getWidth());
		}

		super.onDraw(c);

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (isVerticalAligned() && isReverseVerticalAligned()) {
			// A disabled bar does not take the touch; ACTION_CANCEL and any other action are
			// consumed without changing progress.
			if (!isEnabled()) {
				return false;
			}
			
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_MOVE:

				// The two steps cancel out to max*y/height truncated, so the top edge gives 0;
				// with max 100 and height 400, a touch at y 100 sets progress 25.
				int maxValue = getMax()- (int) (getMax() * event.getY() / getHeight());
				int compliment = getMax() - maxValue;
				setProgress(compliment);
				Log.i("Progress", "" + getProgress());
				// Calls the override above with the current size, which hands it to the base
				// swapped after each progress change.
				onSizeChanged(getWidth(), getHeight(), 0, 0);
				break;

			case MotionEvent.ACTION_CANCEL:
				break;
			}
			return true;
		} else if (isVerticalAligned()) {
			if (!isEnabled()) {
				return false;
			}

			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_MOVE:

				// Measured from the bottom, so the top edge gives max; with max 100 and height
				// 400, a touch at y 100 gives 100 - 25 = 75.
				setProgress(getMax()
						- (int) (getMax() * event.getY() / getHeight()));
				onSizeChanged(getWidth(), getHeight(), 0, 0);
				break;

			case MotionEvent.ACTION_CANCEL:
				break;
			}
			return true;
		} else {
			// Horizontal bars keep the platform's own touch handling.
			return super.onTouchEvent(event);
		}
	}

	public int getMaxValue() {
		return maxValue;
	}

	public void setMaxValue(int maxValue) {
		this.maxValue = maxValue;
	}

	public int getMinValue() {
		return minValue;
	}

	public void setMinValue(int minValue) {
		this.minValue = minValue;
	}

	public int getStepValue() {
		return stepValue;
	}

	public void setStepValue(int stepValue) {
		this.stepValue = stepValue;
	}

	private LinkedHashMap<String, Object> mapData;

	/**
	 * Optional outside listener set through setSeekbarChangeListner; the internal listener
	 * forwards to it.
	 */
	SeekBar.OnSeekBarChangeListener seekbarChangeListner;

	public void setSeekbarChangeListner(
			SeekBar.OnSeekBarChangeListener seekbarChangeListner) {
		this.seekbarChangeListner = seekbarChangeListner;
	}

	SeekBar.OnSeekBarChangeListener seekbarChangeLocal = new SeekBar.OnSeekBarChangeListener() {

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
		}

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			try {
				
				// snap progress to the step and shift it by the minimum value
				int intValue = 0;
				// Integer division rounds down to the step: progress 47 with step 5 gives 45, and
				// with minValue 10 the value becomes 55. A step of 0 makes the division throw; the
				// catch prints it and data keeps its previous value.
				intValue = (progress / getStepValue()) * getStepValue();
				
				intValue = NumberFormat.getInstance(
						Locale.getDefault()).parse(
						evaluate.calculate((intValue + getMinValue()) + "")).intValue();
				
				data = String.valueOf(intValue);
				Log.e("onProgressChanged", data);

				// The outside listener receives the stepped, shifted value in place of the raw
				// progress.
				if (seekbarChangeListner != null) {
					seekbarChangeListner.onProgressChanged(seekBar, intValue,
							fromUser);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	};

	public float getHbValue() {
		return hbValue;
	}

	public void setHbValue(float hbValue) {
		this.hbValue = hbValue;
	}

	@Override
	public synchronized void setProgress(int progress) {
		// Every progress change, whether from touch, setData or a constructor, is mirrored into
		// hbValue.
		super.setProgress(progress);
		setHbValue(progress);
	}
}
