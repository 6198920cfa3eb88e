/*
 * Builds and drives a fragment tab bar whose tabs each host a NestedFragment for one named layout,
 * with optional image buttons, per-tab backgrounds and a tab-bar background. Configuration comes
 * from setters or from pipe-separated strings in initConfigurations. initTabDesign turns the image
 * lists into button views, and initTabBar then builds the view hierarchy, calls setup and adds one
 * tab per entry of listLayoutName. Later runtime changes arrive through changeTabObjectPropery,
 * which can show or hide the bar, select a tab, replace a tab's root layout or restyle the bar.
 * The layout-name, button-view and button-text lists are indexed by the same tab position, and
 * setCurrentTab records that position in lastTabIndex.
 */
package com.renmetra.lib.uicontrols;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTabHost;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabWidget;

import com.torririo.livepreviw.ContextProvider;
import com.renmetra.fragments.HBBaseActivity;
import com.renmetra.fragments.NestedFragment;
import com.renmetra.fragments.ScreenFragment;
import com.renmetra.lib.config.logging.Logger;
import com.renmetra.lib.common2.ArrayUtils;
import com.renmetra.lib.common2.ResourceUtils;
import com.renmetra.lib.common2.PropertyKey;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;

public class HBFragmentTabBar extends FragmentTabHost implements
		ICommonControlWork {

	private static final String LOG = HBFragmentTabBar.class.getName();

	/**
	 * Type id handed to the ControlWidget built in the one-argument constructor.
	 */
	public static final int CONTROL_TYPE_ID = 11;

	private Context context;

	/**
	 * Values for tabType; initTabBar places the TabWidget above the content for TOP and below it
	 * for BOTTOM.
	 */
	public static final int TOP = 1;
	public static final int BOTTOM = 0;
	private LinearLayout parentLayout;
	private TabWidget tabWidget;
	/**
	 * tabBarBackground holds a drawable name; initTabDesign strips a ".png" or ".jpg" suffix from
	 * it in place, so later lookups use the bare name.
	 */
	private String tabBarBackground, packageName;
	public static final String TAB_BAR_BACKGROUND_IMAGES = "tab-background-image";
	public static final String TAB_BAR_NORMAL_IMAGES = "tab-normal-images";
	public static final String TAB_BAR_HOVER_IMAGES = "tab-hover-images";
	public static final String TAB_BAR_BUTTON_TEXT = "tab-button-text";
	private int tabType = BOTTOM;
	/**
	 * Per-tab lists indexed by tab position; listLayoutName also supplies each tab's spec tag, so
	 * a layout name doubles as the tag used to find that tab.
	 */
	private ArrayList<String> listTabNormalImage, listTabHoverImages,
			listTabButtonText, listLayoutName, listResource;
	/**
	 * Drawable resource ids, one per tab, used only when the list has exactly as many entries as
	 * the image list.
	 */
	private ArrayList<Integer> listBackground;
	private FragmentManager fragmentManager;
	private IListItemControlCallback listIListItemControlCallback;
	private String lastTabTagId;
	private ScreenFragment tabHostMainFragment;
	/**
	 * Updated by every setCurrentTab call, so it tracks the tab most recently selected through
	 * this class.
	 */
	private int lastTabIndex=0;
	private HBBaseActivity baseActivity;
	private ArrayList<View> listTabButtonViews;
	private ControlWidget controlWidget;

	/**
	 * Sets the id from the "cit_tabBar" resource and wraps this control in a ControlWidget that
	 * getControlWidget returns.
	 */
	public HBFragmentTabBar(Context context) {
		super(context);
		this.context = context;
		setPackageName("http://schemas.android.com/apk/res-auto");
		tabWidget = new TabWidget(context);
		setId(ResourceUtils.findIdResource((ContextProvider) getContext(), "cit_tabBar"));
		controlWidget = new ControlWidget(CONTROL_TYPE_ID, getId(), "cit_tabBar", "", this, "", "");
	}

	/**
	 * Same setup as the one-argument constructor, but controlWidget stays null here until
	 * setControlWidget is called.
	 */
	public HBFragmentTabBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		setPackageName("http://schemas.android.com/apk/res-auto");
		tabWidget = new TabWidget(context);
		setId(ResourceUtils.findIdResource((ContextProvider) getContext(), "cit_tabBar"));
	}

	@TargetApi(16)
	private void initTabDesign() {
		Drawable drawable = null;
		try {
			int bgResId = 0;
			if (getListTabButtonViews() == null) {
				if (getListTabNormalImage() != null
						&& !getListTabNormalImage().isEmpty()) {
					if (getListTabHoverImages() == null
							|| getListTabHoverImages().isEmpty())
						setTabWidgetBackground(getListTabNormalImage(),
								getListTabButtonText());
					else
						setTabWidgetBackground(getListTabNormalImage(),
								getListTabHoverImages(), getListTabButtonText());
				}
			}
			// The extension is stripped before the lookup, for example "bar.png" becomes "bar".
			// The stripped name is written back into tabBarBackground.
			if (!TextUtils.isEmpty(getTabBarBackground())) {
				if (getTabBarBackground().endsWith(".png"))
					setTabBarBackground(getTabBarBackground().replace(".png",
							""));
				if (getTabBarBackground().endsWith(".jpg"))
					setTabBarBackground(getTabBarBackground().replace(".jpg",
							""));
				bgResId = ResourceUtils.getDrawableId(
						((ContextProvider) getContext()), getTabBarBackground());
				// A name that resolves to id 0 falls back to a plain yellow background instead of
				// a drawable.
				if (bgResId != 0) {
					drawable = getResources().getDrawable(bgResId);
					// setBackground exists from API 16; older devices use the deprecated
					// setBackgroundDrawable.
					if (Build.VERSION.SDK_INT > 15) {
						tabWidget.setBackground(drawable);
					} else {
						tabWidget.setBackgroundDrawable(drawable);
					}
				} else {
					tabWidget.setBackgroundColor(Color.YELLOW);
				}
			}
		} catch (Resources.NotFoundException e) {
			Logger.error(LOG + " initTabDesign ", e.getMessage());
		}
	}

	@TargetApi(16)
	private ImageView setImageTabs(int id, String imageName,
			String hoverimageName, String tabText, int layoutResId,
			int drawableResId) {
		ImageView imageView = null;
		try {
			imageView = new ImageView(getContext());

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			params.gravity = Gravity.CENTER;
			imageView.setLayoutParams(params);
			imageView.setId(id);
			imageView.setMinimumHeight(0);
			imageView.setMinimumWidth(0);
			if (!TextUtils.isEmpty(imageName)) {
				if (imageName.endsWith(".png"))
					imageName = imageName.replace(".png", "");
				else if (imageName.endsWith(".jpg"))
					imageName = imageName.replace(".jpg", "");
			}
			if (!TextUtils.isEmpty(hoverimageName)) {
				if (hoverimageName.endsWith(".png"))
					hoverimageName = hoverimageName.replace(".png", "");
				else if (hoverimageName.endsWith(".jpg"))
					hoverimageName = hoverimageName.replace(".jpg", "");
			}
			// A non-zero per-tab background resource replaces the normal image name with that
			// resource's entry name.
			if (drawableResId != 0)
				imageName = context.getResources().getResourceEntryName(
						drawableResId);
			// The foreground image is set from listResource at index id, but only when that list
			// matches the normal-image list in size.
			if (getListResource() != null && !getListResource().isEmpty()
					&& getListResource().size() == getListTabNormalImage().size()) {
				imageView.setImageResource(ResourceUtils.getDrawableId(
						((ContextProvider) context),
						getListResource().get(id)));
			}
			if (Build.VERSION.SDK_INT > 15)
				imageView.setBackground(ResourceUtils
						.createStateListDrawableFromNames(
								((ContextProvider) getContext()), null,
								imageName, null, null, null, hoverimageName));
			else
				imageView.setBackgroundDrawable(ResourceUtils
						.createStateListDrawableFromNames(
								((ContextProvider) getContext()), null,
								imageName, null, null, null, hoverimageName));

		} catch (Exception e) {
			Logger.error(LOG + " setImageTabs ", e.getMessage());
			return null;
		}
		return imageView;
	}

	/**
	 * Selects the given tab on the tab bar of the activity's top screen.
	 * 
	 * @param currentTab
	 * @param currentActivity
	 *            must be an HBBaseActivity
	 */
	private void setTab(int currentTab, Activity currentActivity) {
		if (currentTab < getListLayoutName().size() && currentTab >= 0) {
			HBBaseActivity hbActivity = (HBBaseActivity) currentActivity;
			HBFragmentTabBar tabBar = hbActivity.getTopScreen().findTabBarOf(
					(Fragment) hbActivity.getTopScreen());
			if (tabBar != null)
				tabBar.setCurrentTab(currentTab);
		}
	}

	/**
	 * Uses each normal image for both states. When the second list matches the normal list in
	 * size, its entry becomes the text argument; initTabDesign passes the button-text list here.
	 */
	private void setTabWidgetBackground(ArrayList<String> normalImgList,
			ArrayList<String> hoverImgList) {
		try {
			int size = normalImgList.size();
			String normalImageName = null, hoverImageName = null;
			setListTabButtonViews(new ArrayList<View>());
			// The second list counts only when it has exactly one entry per normal image;
			// otherwise every tab gets an empty string.
			boolean isHoverImages = !(hoverImgList == null
					|| hoverImgList.isEmpty() || hoverImgList.size() != size) ? true
					: false;

			for (int i = 0; i < size; i++) {

				normalImageName = normalImgList.get(i);
				hoverImageName = normalImageName;

				int bgId = 0;
				// Per-tab background ids apply only when there is exactly one per normal image.
				if (getListBackground() != null && !getListBackground().isEmpty()
						&& getListBackground().size() == size)
					bgId = getListBackground().get(i);

				getListTabButtonViews().add(
						setImageTabs(i, normalImageName, hoverImageName,
								isHoverImages ? hoverImgList.get(i) : "", 0, bgId));
			}
		} catch (Exception e) {
			Logger.error(LOG + " setTabWidgetBackground ", e.getMessage());
		}
	}

	/**
	 * Builds one button per normal image, pairing it with the hover image at the same index.
	 * Button text is used only when the text list has exactly one entry per image.
	 */
	private void setTabWidgetBackground(ArrayList<String> normalImgList,
			ArrayList<String> hoverImgList, ArrayList<String> tabButtonText) {
		int bgId = 0;
		int size = normalImgList.size();
		String normalImageName = null, hoverImageName = null;
		// Replaces any earlier button list, so the tab buttons built here are the full set for the
		// current images.
		setListTabButtonViews(new ArrayList<View>());
		boolean isList = !(tabButtonText == null || tabButtonText.isEmpty() || tabButtonText
				.size() != size) ? true : false;

		for (int i = 0; i < size; i++) {

			normalImageName = normalImgList.get(i);
			// Tabs beyond the end of a shorter hover list use the normal image as the hover image.
			hoverImageName = i < hoverImgList.size() ? hoverImgList.get(i) : normalImageName;

			// bgId is declared outside the loop, so if the background list does not match in size
			// every tab keeps 0.
			if (getListBackground() != null && !getListBackground().isEmpty()
					&& getListBackground().size() == size)
				bgId = getListBackground().get(i);

			getListTabButtonViews().add(
					setImageTabs(i, normalImageName, hoverImageName, isList ? tabButtonText.get(i) : "",
							0, bgId));
		}
	}

	/**
	 * Re-reads configuration from pipe-separated strings; for example "a.png|b.png" gives two
	 * normal images. Empty arguments leave the previous list in place. A fresh TabWidget is
	 * created and the button list is cleared so initTabDesign rebuilds the buttons. The main
	 * fragment is then asked for a full initTabBar rebuild.
	 */
	public void initConfigurations(String tabBarBackground,
			String normalImages, String hoverImages, String resources,
			String tabButtonText) {
		tabWidget = new TabWidget(context);
		setId(ResourceUtils.findIdResource((ContextProvider) getContext(), "cit_tabBar"));
		if (!TextUtils.isEmpty(tabBarBackground))
			setTabBarBackground(tabBarBackground);
		if (!TextUtils.isEmpty(normalImages))
			setListTabNormalImage(new ArrayList<String>(Arrays.asList(ArrayUtils
					.split("|", normalImages))));
		if (!TextUtils.isEmpty(hoverImages))
			setListTabHoverImages(new ArrayList<String>(Arrays.asList(ArrayUtils
					.split("|", hoverImages))));
		if (!TextUtils.isEmpty(resources))
			setListResource(new ArrayList<String>(Arrays.asList(ArrayUtils
					.split("|", resources))));
		if (!TextUtils.isEmpty(tabButtonText))
			setListTabButtonText(new ArrayList<String>(Arrays.asList(ArrayUtils
					.split("|", tabButtonText))));
		setListTabButtonViews(null);
		initTabDesign();
		if (getTabHostMainFragment() != null)
			getTabHostMainFragment().initTabBar(false);
	}

	/**
	 * When isLanguageChanged is false, all child views are removed and the layout is rebuilt: a
	 * vertical LinearLayout holds the TabWidget, a zero-size tabcontent frame and a weighted
	 * fragment container, with the TabWidget before or after them by tabType. It then sets the
	 * background and adds one tab per layout name. Exceptions are logged, tabs already added stay,
	 * and this is returned.
	 */
	public HBFragmentTabBar initTabBar(Activity currentActivity,
			FragmentManager fragmentManager,
			boolean isLanguageChanged) {

		boolean isBGImage;
		int bgResId = 0;
		Drawable drawable = null;
		TabHost.TabSpec tab = null;
		int size = 0;
		try {
			if (!isLanguageChanged) {
				this.removeAllViews();
				setTabFragmentManager(fragmentManager);
				this.parentLayout = new LinearLayout(currentActivity);
				parentLayout.setOrientation(LinearLayout.VERTICAL);
				FrameLayout.LayoutParams tabParam = new FrameLayout.LayoutParams(
						FrameLayout.LayoutParams.MATCH_PARENT,
						FrameLayout.LayoutParams.MATCH_PARENT);
				this.addView(parentLayout, tabParam);

				LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				parms.bottomMargin = 5;
				parms.topMargin = 5;
				parms.gravity = Gravity.CENTER;
				// Runs before the TabWidget is attached, so the button views exist when the tabs
				// are created below.
				initTabDesign();

				// TabHost setup requires views with the android.R.id.tabs and
				// android.R.id.tabcontent ids; the tabcontent frame is given zero size because
				// fragments go into the separate container.
				tabWidget.setId(android.R.id.tabs);
				tabWidget.setGravity(Gravity.CENTER);
				tabWidget.setLayoutParams(parms);
				tabWidget.setOrientation(LinearLayout.HORIZONTAL);

				if (getTabType() == TOP) {
					parentLayout
							.addView(tabWidget,
									new LinearLayout.LayoutParams(
											LayoutParams.MATCH_PARENT,
											LayoutParams.WRAP_CONTENT, 0));
				}

				FrameLayout frameTab = new FrameLayout(currentActivity);
				frameTab.setId(android.R.id.tabcontent);
				LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
						0,
						0);
				param.weight = 0;
				parentLayout.addView(frameTab, param);
				
				// container that actually holds the tab fragments
				FrameLayout frameTab1 = new FrameLayout(currentActivity);
				frameTab1.setId(987654);
				LinearLayout.LayoutParams param1 = new LinearLayout.LayoutParams(
						LayoutParams.MATCH_PARENT,
						0);
				// Weight 1 with zero height lets the fragment container take all vertical space
				// left by the TabWidget.
				param1.weight = 1;
				parentLayout.addView(frameTab1, param1);

				if (getTabType() == BOTTOM) {
					parentLayout
							.addView(tabWidget,
									new LinearLayout.LayoutParams(
											LayoutParams.MATCH_PARENT,
											LayoutParams.WRAP_CONTENT, 0));
				}

				// The container id must match the id set on frameTab1 above, so fragments for each
				// tab are placed there.
				setup(currentActivity, fragmentManager, 987654);

			}
			// Unlike initTabDesign, the name is looked up as stored, so any extension must already
			// have been stripped by an earlier initTabDesign call.
			isBGImage = !TextUtils.isEmpty(getTabBarBackground()) ? true
					: false;
			if (isBGImage) {
				bgResId = ResourceUtils.getDrawableId(
						((ContextProvider) getContext()), getTabBarBackground());
				if (bgResId != 0) {
					drawable = getResources().getDrawable(bgResId);
					if (Build.VERSION.SDK_INT > 15) {
						tabWidget.setBackground(drawable);
					} else {
						tabWidget.setBackgroundDrawable(drawable);
					}
				} else
					tabWidget.setBackgroundColor(Color.YELLOW);
			}
			// The layout list drives the tab count; the button-view and text lists are read at the
			// same indices, so they need at least as many entries.
			size = getListLayoutName().size();
			if (getListTabButtonViews() != null
					&& !getListTabButtonViews().isEmpty()) {
				for (int i = 0; i < size; i++) {
					tab = newTabSpec(getListLayoutName().get(i));
					if (getListTabButtonViews().get(i) != null)
						tab.setIndicator(getListTabButtonViews().get(i));
					Bundle bundle = new Bundle();
					bundle.putString("layout-name", getListLayoutName().get(i));
					bundle.putString("screen-type", "normal-screen");
					// Each tab's fragment receives its layout name and marks itself as normal tab
					// content through these arguments.
					bundle.putBoolean("tab-content-type", true);
					this.addTab(tab, NestedFragment.class, bundle);
				}
			} else {
				// With no button text, the layout names themselves become the tab labels; this
				// shares the same list instance with listLayoutName.
				if (getListTabButtonText() == null
						|| getListTabButtonText().isEmpty())
					setListTabButtonText(getListLayoutName());
				for (int i = 0; i < size; i++) {
					tab = newTabSpec(getListLayoutName().get(i));
					// Without images each tab shows its button text.
					tab.setIndicator(getListTabButtonText().get(i));

					Bundle bundle = new Bundle();
					bundle.putString("layout-name", getListLayoutName().get(i));
					bundle.putString("screen-type", "normal-screen");
					bundle.putBoolean("tab-content-type", true);
					this.addTab(tab, NestedFragment.class, bundle);
				}
			}

		} catch (Exception e) {
			Logger.error(LOG + " initTabBar ", e.getMessage());
		}
		return this;
	}

	public void setTabBarBackground(String tabBarBackground) {
		this.tabBarBackground = tabBarBackground;
	}

	public String getTabBarBackground() {
		return tabBarBackground;
	}

	public int getTabType() {
		return tabType;
	}

	public void setTabType(int tabType) {
		this.tabType = tabType;
	}

	@Override
	public HBControlCommonDetails getCommonHbControlDetails() {
		HBControlCommonDetails commonHbControlDetails = new HBControlCommonDetails();
		return commonHbControlDetails;
	}

	@Override
	public void changeObjectProperty(PropertyKey propertyType,
			String parameterValue, String actionParam,
			ArrayList<Object> parameterLayout) {
	}

	@Override
	public String getData() {

		return "";
	}

	@Override
	public void setData(String value, ControlDetails controlDetails) {
	}

	public ControlWidget getControlWidget() {

		return controlWidget;
	}

	public void setControlWidget(ControlWidget controlWidget) {
		this.controlWidget = controlWidget;
	}

	@Override
	public void setStateColors(String backgroundColor,
			String borderTopColor, String borderBottomColor,
			String selectedbackgroundcolor,
			String selectedbackgroundcolorlessthankitkat) {
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	@Override
	public void setStateImages(String borderTopImage,
			String borderBottomImage, String selectedbackgroundimage,
			String backgroundImage,
			String selectedbackgroundimagelessthankitkat) {
	}

	@Override
	public void setMapData(LinkedHashMap<String, Object> linkedHashMap) {
	}

	@Override
	public void addAnimation(String pos, String key, String backgroundcolor,
			String backgroundalpha, String target, String property) {
	}

	@Override
	public LinkedHashMap<String, Object> getMapData() {
		return null;
	}

	@Override
	public void removeAnimation(String pos, String key, String property,
			String target, String transform) {
	}

	@Override
	public Object getControlObject() {
		return this;
	}

	@Override
	public IListItemControlCallback getListItemControlListner() {
		return listIListItemControlCallback;
	}

	public FragmentManager getTabFragmentManager() {
		return fragmentManager;
	}

	/**
	 * Keeps lastTabIndex in step with the selection so CHANGEROOTVIEWCONTROLLER can reselect the
	 * same tab afterwards.
	 */
	@Override
	public void setCurrentTab(int index) {
		super.setCurrentTab(index);
		setLastTabIndex(index);
	}

	public void setTabFragmentManager(FragmentManager fragmentManager) {
		this.fragmentManager = fragmentManager;
	}

	@Override
	public void setListItemControlListner(IListItemControlCallback listenr) {
		listIListItemControlCallback = listenr;

	}

	public String getLastTabTagId() {
		return lastTabTagId;
	}

	public void setLastTabTagId(String lastTabTagId) {
		this.lastTabTagId = lastTabTagId;
	}

	public void setTabHostMainFragment(ScreenFragment tabHostFragment) {
		this.tabHostMainFragment = tabHostFragment;
	}

	public ScreenFragment getTabHostMainFragment() {
		return tabHostMainFragment;
	}

	@Override
	public HBBaseActivity getBaseActivity() {
		return baseActivity;
	}

	@Override
	public void setBaseActivity(HBBaseActivity baseActivity) {
		this.baseActivity = baseActivity;
	}

	public ArrayList<String> getListTabNormalImage() {
		return listTabNormalImage;
	}

	public void setListTabNormalImage(ArrayList<String> listTabNormalImage) {
		this.listTabNormalImage = listTabNormalImage;
	}

	public ArrayList<String> getListTabHoverImages() {
		return listTabHoverImages;
	}

	public void setListTabHoverImages(ArrayList<String> listTabHoverImages) {
		this.listTabHoverImages = listTabHoverImages;
	}

	public ArrayList<String> getListTabButtonText() {
		return listTabButtonText;
	}

	public void setListTabButtonText(ArrayList<String> listTabButtonText) {
		this.listTabButtonText = listTabButtonText;
	}

	public ArrayList<Integer> getListBackground() {
		return listBackground;
	}

	public void setListBackground(ArrayList<Integer> listBackground) {
		this.listBackground = listBackground;
	}

	@Override
	public void setVisibility(int visibility) {
		if (getTabWidget() != null) {
			getTabWidget().setVisibility(visibility);
		}
	}

	public void showTabBar() {
		try {
			if (getTabWidget() != null) {
				getTabWidget().setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
			Logger.error(LOG, e.getMessage());

		}
	}

	public ArrayList<String> getListLayoutName() {
		return listLayoutName;
	}

	public void setListLayoutName(ArrayList<String> listLayoutName) {
		this.listLayoutName = listLayoutName;
	}

	public void hideTabBar() {
		try {
			if (getTabWidget() != null) {
				getTabWidget().setVisibility(View.GONE);
			}
		} catch (Exception e) {
			Logger.error(LOG, e.getMessage());

		}
	}

	public int getLastTabIndex() {
		return lastTabIndex;
	}

	public void setLastTabIndex(int lastTabIndex) {
		this.lastTabIndex = lastTabIndex;
	}

	public ArrayList<String> getListResource() {
		return listResource;
	}

	public void setListResource(ArrayList<String> listResource) {
		this.listResource = listResource;
	}

	/**
	 * Maps a layout name to its tab index; for example with layouts ["home","cart"], "cart"
	 * selects tab 1. Empty or unknown names are ignored.
	 */
	public void setCurrentTabScreen(String layoutName) {
		if (!TextUtils.isEmpty(layoutName) && getListLayoutName() != null
				&& getListLayoutName().contains(layoutName))
			setCurrentTab(getListLayoutName().indexOf(layoutName));
	}

	public ArrayList<View> getListTabButtonViews() {
		return listTabButtonViews;
	}

	public void setListTabButtonViews(ArrayList<View> listTabButtonViews) {
		this.listTabButtonViews = listTabButtonViews;
	}

	/**
	 * Replaces the layout name and, when present, the button text at index within the existing
	 * lists, then asks the main fragment to show its root screen. An index outside the list
	 * throws, and the exception is logged.
	 */
	public void changeRootController(String rootScreenname, int index) {
		try {
			if (getListLayoutName() != null && !getListLayoutName().isEmpty()) {
				ArrayList<String> temp = getListLayoutName();
				temp.set(index, rootScreenname);
				setListLayoutName(temp);
				temp = getListTabButtonText();
				if (temp != null && !temp.isEmpty())
					temp.set(index, rootScreenname);
				setListTabButtonText(temp);
				if(getTabHostMainFragment()!=null)
					getTabHostMainFragment().showRootScreen();
			}
		} catch (Exception e) {
			Logger.error(LOG + " changeRootController ", e.getMessage());
		}

	}
    @Override
	public Object getDataFromControl() {		
		return null;
	}
    
	/**
	 * Applies one runtime property to the bar, with tabIndex and value read according to the
	 * property type. Any exception, such as an out-of-range index, is logged.
	 */
	public void changeTabObjectPropery(PropertyKey propertyType, int tabIndex, String value,
			FragmentManager fragmentManager, Activity activity) {
		try {
			int bgResId = 0;
			Drawable drawable = null;
			switch (propertyType) {
			case HIDDEN:
				// A value of "0" shows the bar, any other non-empty value hides it, and an empty
				// value changes nothing.
				if (!TextUtils.isEmpty(value)) {
					if (value.equalsIgnoreCase("0"))
						showTabBar();
					else
						hideTabBar();
				}
				break;
			case CHANGEROOTVIEWCONTROLLER:
				Logger.error("Last Tab","" + getLastTabIndex());
				changeRootController(value,
						tabIndex);
				// After the root swap, the last selected tab is selected again on the top screen's
				// bar.
				setTab(getLastTabIndex(),
						activity);
				break;
			case TABINDEX:
				setTab(tabIndex, activity);
				break;
			case POPTOCONTROLLER:
				setTab(tabIndex, activity);
				// The layout name is also the tab's spec tag, so it identifies the tab stack the
				// activity clears and reopens.
				String fragmentTag = getListLayoutName().get(tabIndex);
				if (HBBaseActivity.class.isInstance(activity)) {
					HBBaseActivity hb = (HBBaseActivity) activity;
					hb.clearTabStackAndOpen(fragmentTag);
				}
				break;
			case DISABLED:
				// Only "1" disables; any other value enables. A null value throws and is logged.
				this.setEnabled(value.equalsIgnoreCase("1") ? false
						: true);
				break;
			case BACKGROUND:
					// The stored tabBarBackground is applied, not value. There is no yellow
					// fallback here: a name that does not resolve leads to the catch below, which
					// logs it.
					if (!TextUtils.isEmpty(getTabBarBackground())) {
						if(tabWidget!=null){
						bgResId = ResourceUtils.getDrawableId(
								((ContextProvider) getContext()),
								getTabBarBackground());
						drawable = getResources().getDrawable(bgResId);
						if (Build.VERSION.SDK_INT > 15) {
							tabWidget.setBackground(drawable);
						} else {
							tabWidget.setBackgroundDrawable(drawable);
						}
						}
					}
				
				break;
			case BG_COLOR:
				// value is parsed as a colour through ResourceUtils and applied directly to the
				// TabWidget.
				if(tabWidget!=null)
				tabWidget.setBackgroundColor(ResourceUtils.parseColor((ContextProvider) context, value));
				break;
			default:
				break;
			}
		} catch (Exception e) {
			Logger.error(LOG + " changeTabObjectPropery ", e.getMessage());
		}
	}
}
