/*
 * Builds a horizontal row of radio buttons from custom XML attributes and uses it as a tab
 * switcher. Each button is tied by position to a view id named in segmentViews. Checking a button
 * shows that view and hides the others on the activity's top screen. The attribute-reading
 * constructor parses comma-separated lists of images, titles and colours into per-segment lists
 * padded with empty strings, then styles each button through getDrawableState and getColorState.
 * Visibility changes only on a check event or when init() runs, so init() sets the starting state.
 * The hosting Context must be an HBBaseActivity.
 */
package com.renmetra.lib.uicontrols;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.renmetra.fragments.HBBaseActivity;
import com.renmetra.lib.common2.PropertyKey;
import com.renmetra.lib.config.logging.Logger;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class CITSegmentControl extends LinearLayout implements
		ICommonControlWork {
	Context context;
	public static final int CONTROL_TYPE_ID = 43;
	private String strPackageName;
	private HBControlCommonDetails clsCommonHbControlDetails;
	private AttributeHandler clsAttributeHandler;
	HBBaseActivity hbbaseActivity;
	private ControlCommonUtils controlCommonUtils;
	private RadioGroup rd_grp;
	private static final String NUMBER_OF_SEGMENTS = "numberofSegments";
	private static final String UNSELECTED_TEXT_COLOR = "unselectedTextColor";
	private static final String SELECTED_TEXT_COLOR = "selectedTextColor";
	private static final String SEGMENT_TITLES = "segmentTitles";
	private static final String SEGMENT_VIEWS = "segmentViews";
	private static final String UNSELECTED_IMAGES = "unselectedImages";
	private static final String SELECTED_IMAGES = "selectedImages";
	/**
	 * Raw results of splitting the comma-separated attributes; the constructor copies them into
	 * the per-segment ArrayList fields below.
	 */
	private String[] Selected_Images_List, Unselected_Images_List,
			selected_colours, unselected_colours;
	/**
	 * Per-segment values read with get(i) while button i is built; an empty string means that
	 * segment has no value for the attribute.
	 */
	private ArrayList<String> SelectedImagesArrayList,
			UnselectedImagesArrayList, SelectedColorArrayList,
			UnselectedColorArrayList;

	/**
	 * segment_Views holds view id names matched to buttons by position; both the check listener
	 * and init() index it by child position.
	 */
	String[] segment_Views,segment_titles;
	private static final String LOG = CITSegmentControl.class.getName();

	/**
	 * Creates the layout without attributes, so no segments, radio group or ControlCommonUtils are
	 * built; the cast throws ClassCastException if the context is not an HBBaseActivity.
	 */
	public CITSegmentControl(Context context) {
		super(context);
		this.context = context;
		// Custom attributes are read from the res-auto namespace, which resolves app-defined
		// attributes declared in XML.
		strPackageName = "http://schemas.android.com/apk/res-auto";
		hbbaseActivity = (HBBaseActivity) context;
	}

	public CITSegmentControl(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Any exception during setup is caught and logged at the end, which leaves the control
		// partly built instead of failing inflation.
		try {
			this.context = context;
			strPackageName = "http://schemas.android.com/apk/res-auto";
			
			clsAttributeHandler = new AttributeHandler(this.context, attrs,
					strPackageName);
			
			hbbaseActivity = (HBBaseActivity) context;
			String strControlName = "";
			// Only a positive id has a resource entry name; a control without an id gets an empty
			// name.
			if (getId() > 0)
				strControlName = context.getResources().getResourceEntryName(
						getId());
			setCommonHbControlDetails(clsAttributeHandler
					.getControlCommonDetail(getId(), strControlName,
							CONTROL_TYPE_ID));
			// Defaults to two segments when the attribute is absent.
			int numberofSegments = attrs.getAttributeIntValue(strPackageName,
					NUMBER_OF_SEGMENTS, 2);

			String selectedImages, unselectedImages;

			selectedImages = attrs.getAttributeValue(strPackageName,
					SELECTED_IMAGES);
			unselectedImages = attrs.getAttributeValue(strPackageName,
					UNSELECTED_IMAGES);

			String segmentViews = attrs.getAttributeValue(strPackageName,
					SEGMENT_VIEWS);
			String segmentTitles = attrs.getAttributeValue(strPackageName,
					SEGMENT_TITLES);
			String SelectedTextColor = attrs.getAttributeValue(strPackageName,
					SELECTED_TEXT_COLOR);
			String UnselectedTextColor = attrs.getAttributeValue(strPackageName,
					UNSELECTED_TEXT_COLOR);

           // A null segmentViews attribute and an empty one show different toasts; in both cases
           // no buttons are built.
           if(segmentViews!=null)
           {
        	   
			if (!(TextUtils.isEmpty(segmentViews))) {
				segment_Views = segmentViews.split(",");
				SelectedImagesArrayList = new ArrayList<String>();
				UnselectedImagesArrayList = new ArrayList<String>();
				SelectedColorArrayList = new ArrayList<String>();
				UnselectedColorArrayList = new ArrayList<String>();

				// Pre-fills one empty string per segment so that get(i) succeeds for every
				// segment, even when fewer images or colours are given.
				for (int i = 0; i < numberofSegments; i++) {
					SelectedImagesArrayList.add("");
					UnselectedImagesArrayList.add("");
					SelectedColorArrayList.add("");
					UnselectedColorArrayList.add("");
				}

				if (selectedImages != null
						&& !(TextUtils.isEmpty(selectedImages))) {
					setSelected_Images_List(selectedImages.split(","));
				}

				if (selectedImages != null
						&& !(TextUtils.isEmpty(unselectedImages))) {
					setUnselected_Images_List(unselectedImages.split(","));
				}

				if (segmentTitles != null
						&& !(TextUtils.isEmpty(segmentTitles))) {
					segment_titles = (segmentTitles.split(","));
				}
				if (SelectedTextColor != null
						&& !(TextUtils.isEmpty(SelectedTextColor))) {
					setSelected_colours((SelectedTextColor.split(",")));
				}
				if (UnselectedTextColor != null
						&& !(TextUtils.isEmpty(UnselectedTextColor))) {
					setUnselected_colours((UnselectedTextColor.split(",")));
				}


				// The number of comma-separated view names must equal numberofSegments, because
				// button i controls view i. For example, 3 segments with "a,b" shows a toast and
				// builds nothing.
				if (segment_Views.length == numberofSegments) {

					setSegment_Views(segmentViews.split(","));

					if (Selected_Images_List != null) {
						for (int i = 0; i < Selected_Images_List.length; i++) {
							// add(i, value) inserts ahead of the placeholders. With 3 segments and
							// "x,y" the list becomes x, y, "", "", "", so segment 2 reads an empty
							// string.
							SelectedImagesArrayList
									.add(i, Selected_Images_List[i]);

						}
					}

					if (Unselected_Images_List != null) {
						for (int i = 0; i < Unselected_Images_List.length; i++) {
							UnselectedImagesArrayList.add(i,
									Unselected_Images_List[i]);
						}
					}

					if (selected_colours != null) {
						for (int i = 0; i < selected_colours.length; i++) {
							SelectedColorArrayList.add(i, selected_colours[i]);
						}
					}
					if (unselected_colours != null) {
						for (int i = 0; i < unselected_colours.length; i++) {
							UnselectedColorArrayList.add(i,
									unselected_colours[i]);
						}
					}

					rd_grp = new RadioGroup(context);
					// The outer layout stacks vertically, while the group lays its buttons out in
					// a row across the full width.
					setOrientation(VERTICAL);
					rd_grp.setOrientation(HORIZONTAL);

					LayoutParams layoutParams = new LayoutParams(
							LayoutParams.MATCH_PARENT,
							LayoutParams.WRAP_CONTENT);
					rd_grp.setLayoutParams(layoutParams);

					SegmentIdList = new ArrayList<Integer>();
					SegmentIdList.clear();
					for (int i = 0; i < numberofSegments; i++) {
						RadioButton rd_btn = new RadioButton(context);
						
						// Ids run from 1 to n. The listener still maps buttons to views by child
						// position, which matches because the buttons are added in order.
						rd_btn.setId(i + 1);
						SegmentIdList.add(i+1);
						try {
						// A background is set only when both the checked and unchecked image names
						// exist for this segment. A name that resolves to no drawable makes the
						// lookup throw; the exception is logged and that button stays unstyled.
						if (!(TextUtils.isEmpty(SelectedImagesArrayList.get(i)))
								&& !(TextUtils.isEmpty(UnselectedImagesArrayList
										.get(i)))) {
							StateListDrawable drawable = new StateListDrawable();
							
							// An empty StateListDrawable draws nothing, so it replaces the radio
							// circle and the background images become the segment's look.
							rd_btn.setButtonDrawable(drawable);
							// setBackground is used on API levels above JELLY_BEAN and
							// setBackgroundDrawable on older ones.
							if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.JELLY_BEAN) {

								rd_btn.setBackground(getDrawableState(
										context,
										SelectedImagesArrayList.get(i),
										UnselectedImagesArrayList.get(i)));
							} else {

								rd_btn.setBackgroundDrawable(getDrawableState(
										context,
										SelectedImagesArrayList.get(i),
										UnselectedImagesArrayList.get(i)));
							}
						}
						} catch (Exception e) {
							Logger.error(LOG, "CITSegmentControl segment " + i + " " + e.getMessage());
						}
						// Titles are optional per segment: a shorter list or a blank entry leaves
						// that button without text.
						if (segment_titles != null
								&& segment_titles.length >= (i + 1)) {
							if (!TextUtils.isEmpty(segment_titles[i])) {
								rd_btn.setText((CharSequence) segment_titles[i]);
							}
						}
						try {
						// Both colours give a checked/unchecked ColorStateList. Only one gives a
						// fixed colour for every state. Color.parseColor throws on a malformed
						// value, and that segment's styling is then logged and skipped.
						if ((!(TextUtils.isEmpty(SelectedColorArrayList.get(i))))
								&& (!(TextUtils
										.isEmpty(UnselectedColorArrayList.get(i))))) {

							rd_btn.setTextColor(getColorState(
									context,
									Color.parseColor(SelectedColorArrayList
											.get(i)),
									Color.parseColor(UnselectedColorArrayList
											.get(i))));

						} else if ((!(TextUtils.isEmpty(SelectedColorArrayList
								.get(i)))
								&& ((TextUtils
										.isEmpty(UnselectedColorArrayList
												.get(i)))))) {

							rd_btn.setTextColor(Color
									.parseColor(SelectedColorArrayList.get(i)));

						} else if (((TextUtils.isEmpty(SelectedColorArrayList
								.get(i))))
								&& (!(TextUtils
										.isEmpty(UnselectedColorArrayList
												.get(i))))) {

							rd_btn.setTextColor(Color
									.parseColor(UnselectedColorArrayList.get(i)));

						}

						} catch (Exception e) {
							Logger.error(LOG, "CITSegmentControl segment " + i + " " + e.getMessage());
						}
						LayoutParams params = new LayoutParams(
								LayoutParams.WRAP_CONTENT,
								LayoutParams.WRAP_CONTENT);
						rd_btn.setLayoutParams(params);
						// Padding is in pixels: none on the left, 10 on the right and 15 above and
						// below.
						rd_btn.setPadding(0, 15, 10, 15);
						// The first segment starts checked. The listener is attached only after
						// this loop, so this check changes no view's visibility; init() sets that.
						if (i == 0)
							rd_btn.setChecked(true);

						rd_grp.addView(rd_btn);

					}
					addView(rd_grp);
					// On each check change, walks all buttons and sets the view named at the same
					// index to VISIBLE if its button is checked and GONE otherwise; names that
					// resolve to no view are skipped by the null checks.
					rd_grp.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
						@Override
						public void onCheckedChanged(RadioGroup group,
													 int checkedId) {
							int childCount = group.getChildCount();
							for (int x = 0; x < childCount; x++) {
								CompoundButton btn = (CompoundButton) group
										.getChildAt(x);

								if (btn.isChecked()) {
									
									// getIdentifier looks the name up as an id in the app package
									// and returns 0 for an unknown name.
									View selectedlayout = hbbaseActivity
											.getTopScreen().getFragmentView()
											.findViewById(
													getResources().getIdentifier(
															segment_Views[x],"id",context.getPackageName()));
									if (selectedlayout != null) {

									  selectedlayout.setVisibility(View.VISIBLE);

									}

								} else {
									View selectedlayout = hbbaseActivity
											.getTopScreen().getFragmentView()
											.findViewById(
													getResources().getIdentifier(
															segment_Views[x],"id",context.getPackageName()));
									if (selectedlayout != null) {

								       selectedlayout.setVisibility(View.GONE);
									}
								}

							}
						}
					});

				} else {
					Toast.makeText(context,
							"Please, Make sure number of segments and Views are Equal..!",
							Toast.LENGTH_LONG).show();
				}
           }
			else {
				Toast.makeText(context,
						"Please Provide Content to Segment Views Properly..!",
						Toast.LENGTH_LONG).show();
			}
          }
           else{
        	   Toast.makeText(context, "Please Provide Required Attributes to Segment Control...!", Toast.LENGTH_LONG).show();
           }
			
			// Created after the segment build whichever branch ran, but not reached if an
			// exception was thrown above; changeObjectProperty relies on it.
			controlCommonUtils = new ControlCommonUtils(this.context, this,
					CONTROL_TYPE_ID, clsCommonHbControlDetails);
			controlCommonUtils.setAlpha(clsCommonHbControlDetails.getHbAlpha());
		} catch (Exception e) {
			Logger.error(LOG,"CITSegmentControl "+e.getMessage());
		}
		}

     
	/**
	 * Specs are matched in order and the first match wins. Checked gets selectColor and unchecked
	 * gets defaultColor. The empty spec matches any state and falls back to defaultColor.
	 */
	public ColorStateList getColorState(Context mContext, int selectColor,
			int defaultColor) {

		int[][] states = new int[][] { { android.R.attr.state_checked }, // checked
				{ -android.R.attr.state_checked }, // unchecked
				{} // default

		};
		int[] colors = new int[] { selectColor, defaultColor, defaultColor

		};
		ColorStateList myColorList = new ColorStateList(states, colors);

		return myColorList;
	}

	/**
	 * Builds a checked/unchecked background from drawable resource names. A blank name skips that
	 * state, so two blank names give an empty drawable. getDrawable throws
	 * Resources.NotFoundException when a name resolves to no drawable.
	 */
	public StateListDrawable getDrawableState(Context mContext,
			String checkedBackground, String uncheckedBackground) {

		StateListDrawable states = new StateListDrawable();

		if (!(TextUtils.isEmpty(checkedBackground))) {
			states.addState(
					new int[] { android.R.attr.state_checked },
					(mContext.getResources().getDrawable(

					getResources().getIdentifier(checkedBackground,
							"drawable", mContext.getPackageName()))));

		}

		if (!(TextUtils.isEmpty(uncheckedBackground))) {
			states.addState(
					new int[] { -android.R.attr.state_checked },
					(mContext.getResources().getDrawable(
							getResources().getIdentifier(uncheckedBackground,
									"drawable", mContext.getPackageName()))));
		}

		return states;

	}

	@Override
	public HBControlCommonDetails getCommonHbControlDetails() {

		return clsCommonHbControlDetails;
	}

	public void setCommonHbControlDetails(
			HBControlCommonDetails clsCommonHbControlDetails) {
		this.clsCommonHbControlDetails = clsCommonHbControlDetails;

	}

	@Override
	public HBBaseActivity getBaseActivity() {

		return baseActivity;
	}

	@Override
	public void setBaseActivity(HBBaseActivity baseactivity) {
		this.baseActivity = baseactivity;

	}

	private HBBaseActivity baseActivity;

	@Override
	public LinkedHashMap<String, Object> getMapData() {

		return null;
	}

	/**
	 * Delegates to ControlCommonUtils, passing only the property key and the component name.
	 */
	@Override
	public void changeObjectProperty(PropertyKey propertyKey, String value,
			String componentName, ArrayList<Object> Properties) {
		controlCommonUtils.changeObjectProperty(propertyKey, componentName);
	}

	@Override
	public Object getControlObject() {

		return this;
	}

	
	public String[] getSelected_Images_List() {
		return Selected_Images_List;
	}

	public void setSelected_Images_List(String[] selected_Images_List) {
		Selected_Images_List = selected_Images_List;
	}

	public String[] getUnselected_Images_List() {
		return Unselected_Images_List;
	}

	public void setUnselected_Images_List(String[] unselected_Images_List) {
		Unselected_Images_List = unselected_Images_List;
	}

	public String[] getSelected_colours() {
		return selected_colours;
	}

	public void setSelected_colours(String[] selected_colours) {
		this.selected_colours = selected_colours;
	}

	public String[] getUnselected_colours() {
		return unselected_colours;
	}

	public void setUnselected_colours(String[] unselected_colours) {
		this.unselected_colours = unselected_colours;
	}

	public String[] getSegment_Views() {
		return segment_Views;
	}

	public void setSegment_Views(String[] segment_Views) {
		this.segment_Views = segment_Views;
	}

	@Override
	public void setStateColors(String stateType, String bColor, String FColor,
			String sColor, String dColor) {

	}

	@Override
	public void setStateImages(String stateType, String bImage, String FImage,
			String sImage, String dImage) {

	}

	@Override
	public void addAnimation(String name, String delay, String duration,
			String speed, String repeatCount, String view) {

	}

	@Override
	public void removeAnimation(String animationType, String name,
			String delay, String duration, String repeatCount) {

	}

	@Override
	public void setData(String data, ControlDetails controlCommonUtils) {

	}

	@Override
	public String getData() {

		return null;
	}

	@Override
	public Object getDataFromControl() {

		return null;

	}

	@Override
	public void setMapData(LinkedHashMap<String, Object> mapData) {
		

	}

	@Override
	public IListItemControlCallback getListItemControlListner() {
		

		return null;
	}

	@Override
	public void setListItemControlListner(IListItemControlCallback iCallBack) {
		

	}

	/**
	 * Returns the attribute namespace string, not the application package; resource lookups use
	 * context.getPackageName() instead.
	 */
	public String getPackageName() {

		return strPackageName;
	}

	public void setPackageName(String packageName) {

		this.strPackageName = packageName;
	}

	/**
	 * Sets the starting visibility: the first segment's view is shown and all others are gone,
	 * which matches the first button starting checked. Call it after the top screen's view exists.
	 * Every name must resolve to a view in getTopScreen().getView(), while the listener searches
	 * getFragmentView().
	 */
	public void init()
	{
		for(int i=0;i<segment_Views.length;i++)
		{
			
            if(i==0)
            {

			 View hiddenlayout =
			 hbbaseActivity.getTopScreen().getView().findViewById(getResources().getIdentifier(segment_Views[i],"id",context.getPackageName()));
		     hiddenlayout.setVisibility(View.VISIBLE);
            }
            else
            {

				 View hiddenlayout =
				 hbbaseActivity.getTopScreen().getView().findViewById(getResources().getIdentifier(segment_Views[i],"id",context.getPackageName()));
			     hiddenlayout.setVisibility(View.GONE);
            }

		}

	}

    /**
     * Filled with the button ids 1 to n, in order, as the constructor creates the buttons.
     */
    private ArrayList<Integer> SegmentIdList;
}
