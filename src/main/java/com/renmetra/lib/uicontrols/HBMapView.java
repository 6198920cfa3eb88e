/*
 * Shows rows of a data list as markers on a Google map and binds marker taps to the host screen's
 * controls and events. The two-argument constructor reads the XML attributes in setMapProperties
 * and starts the map. setData then copies the rows, MarkersTask builds marker options off the UI
 * thread and adds them on it, and setListeners wires up the click, drag and info-window handlers
 * and sets the camera. mapData holds the rows and latLngList holds the added marker positions in
 * the same order, which lets getPositionFromMarker map a tapped marker back to its row. The camera
 * position is saved in BaseApplication when the view is detached.
 */
package com.renmetra.lib.uicontrols;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.torririo.livepreviw.ContextProvider;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.maps.model.VisibleRegion;
import com.renmetra.fragments.FormPayload;
import com.renmetra.fragments.HBBaseActivity;
import com.renmetra.lib.baseapp.BaseApplication;
import com.renmetra.lib.common2.MediaUtils;
import com.renmetra.lib.common2.PropertyKey;
import com.renmetra.lib.common2.ResourceUtils;
import com.renmetra.lib.config.logging.Logger;
import com.renmetra.lib.fileutils.FileDownloader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Implements both control interfaces so the screen framework can drive it like any other control
 * and also like a list collection. The list-specific queries that have no meaning for a map return
 * null, -1 or an empty string.
 */
public class HBMapView extends MapView implements ICommonControlWork, IListCollectionControlWork {

	/**
	 * Passed to ControlCommonUtils and AttributeHandler so shared control code can tell that this
	 * control is a map.
	 */
	public static final int					CONTROL_TYPE_ID				= 23;
	/**
	 * Written by both setSelectedPosition and setSelectedRowItemPosition, and read back by
	 * getSelectedRowItemPosition.
	 */
	private int								selectedposition;

	/**
	 * Keys that addMarkerData writes into a row map. They are fixed names, separate from the
	 * per-screen keys configured through the hbLatitudeKey and hbLongitudeKey attributes.
	 */
	public static final String				MARKER_LATITUDE				= "marker_latitude";
	public static final String				MARKER_LONGITUDE			= "marker_longitude";
	public static final String				MARKER_TITLE					= "marker_title";
	public static final String				MARKER_DESCRIPTION			= "marker_description";
	public static final String				MARKER_POSITION				= "marker_position";
	/**
	 * Attribute names, read from the res-auto namespace in strPackageName by setMapProperties.
	 */
	private static final String			SET_DATA_FILE_PATH			= "hbDataSourceKey";
	private static final String			LATITUDE						= "hbLatitudeKey";
	private static final String			LONGITUDE						= "hbLongitudeKey";
	private static final String			LOCATION_NAME					= "hbLocationNameKey";
	private static final String			LOCATION_DESCRIPTION			= "hbLocationDescriptionKey";
	private static final String			PIN_COLOR						= "hbPinColor";
	private static final String			IS_ZOOM						= "map_allows_zooming";
	private static final String			IS_SCROLL						= "map_allows_scrolling";
	private static final String			MAP_TYPE						= "map_type";
	private static final String			RADUIS_TO_ZOOM					= "radius_to_zoom";
	private static final String			IS_CURRENT_LOCATION_ENABLED	= "showCurrentLocation";
	private static final String			MAP_ANNOTATION_WIDTH			= "mapAnnotationWidth";
	private static final String			MAP_ANNOTATION_HEIGHT			= "mapAnnotationHeight";
	private static final String			POPUPWINDOW_YOFFEST			= "popupwindow_yoffest";
	private static final String			IS_MARKER_DRAGGBLE			= "isMarkerDraggble";
	private static final String			CUSTOM_CALL_OUT				= "isCustomCalloutRequired";
	private static final String			CUSTOM_ANNOTAION_VIEW			= "hbCustomAnnotationView";
	/**
	 * Prefix that the constructor joins with the view id to build KEY_CAMERA_POSITION.
	 */
	final private String					timestamp						= "key_camera_position_";
	/**
	 * Static, so every instance shares one value, and each two-argument constructor overwrites it.
	 * It is the inner key under which the camera position is saved in onDetachedFromWindow and
	 * read back in setListeners, together with BaseApplication's camera key.
	 */
	public static String					KEY_CAMERA_POSITION			= "";
	GoogleMap								map;

	Context								context;
	private HBControlCommonDetails			clsCommonHbControlDetails;
	private IListItemControlCallback		listIListItemControlCallback;
	private String							hbMultipleSelectionSessionKey;
	/**
	 * Rows shown on the map, each expected to be a LinkedHashMap. setData always replaces this
	 * with a new list, so outside changes to the caller's list do not reach it.
	 */
	private ArrayList<Object>				mapData;
	private AttributeHandler				clsAttributeHandler;
	HBMapView.MapMarkerClickListner		mapMarkerClickListner;
	HBMapView.MarkerDragListener			markerDragListener;
	HBMapView.MarketWindowClickListener	marketWindowClickListener;
	/**
	 * Read from the isMarkerDraggble attribute. It decides both whether each marker option is
	 * draggable and whether setListeners installs a drag listener.
	 */
	boolean								isMarkerDraggble				= false;
	/**
	 * Zero means no radius attribute was given, and zoomLevel then stays at its default of 14.
	 */
	private long							radiusInMeters					= 0;
	private int							mapType							= GoogleMap.MAP_TYPE_NORMAL;
	private boolean						isZoomEnabled					= true;
	private boolean						isScrollEnabled				= true;
	private boolean						isCurrentLocationEnabled		= false;
	/**
	 * setMapProperties overrides the attribute: the flag ends up true exactly when a custom
	 * annotation layout name is set.
	 */
	boolean								isCustomCalloutRequired			= false;
	private boolean						shouldShowAllAnnotationsOnLoad	= false;
	private String							customLayoutName				= null;
	private Polygon						polygon;
	private String							hbLatitudeKey					= "";
	private String							hbLongitudeKey					= "";
	private String							hbLocationNameKey				= "";
	private String							hbLocationDescriptionKey		= "";
	private String							strDataFileName					= "";
	/**
	 * Holds one of three things: a "#" colour, a drawable name, or, in URL mode, the row key whose
	 * value is each marker's icon URL.
	 */
	private String							pinColor						= "";
	/**
	 * Set when pinColor starts with "http" or names no drawable. addMarkers then looks up a
	 * per-row icon through imageLoader.
	 */
	private boolean						isMarkerFromUrl					= false;
	/**
	 * Pixel sizes after density scaling. showPopupWindow uses them to work out where the popup
	 * goes.
	 */
	private int							annotationHeight, annotationWidth;
	private Marker							selectedMarker					= null;
	private BitmapDescriptor				bitmapDescriptorLocation;
	private FileDownloader					imageLoader;
	/**
	 * The inflated custom callout layout. showPopupWindow uses it as the popup content.
	 */
	private ViewGroup						selectedMarkerView				= null;
	private View							infoWindow						= null;
	/**
	 * Extra vertical distance that dispatchTouchEvent adds when shifting touches into the info
	 * window. Only init(GoogleMap, int) sets it.
	 */
	private int							bottomOffsetPixels;
	private AttributeSet					attributeSet;

	Polygon								ply								= null;
	private int							screenWidth;
	/**
	 * Zoom that AddMarkerTask applies to a newly added marker. It is 14 unless a radius attribute
	 * replaced it through calculateZoomLevel.
	 */
	float									zoomLevel						= 14.0f;
	private ContextProvider				updatedContext;
	private String							strPackageName;
	/**
	 * Positions of the markers in the order MarkersTask added them. Index i here is marker index
	 * i, which is what getRowForMarkerIndex expects.
	 */
	List<LatLng>							latLngList						= new ArrayList<LatLng>();
	BaseApplication						clsBaseApplication;
	/**
	 * Values staged by the MARKER_* property keys in changeObjectProperty. AddMarkerTask reads
	 * them later, so they must be set before ADD_MARKER is sent.
	 */
	String									add_markerLatitude				= "", add_markerLongitude = "", add_markerPin,
			add_markerTitle = "", add_markerDescription = "";

	/**
	 * Only the most recent marker placed by ADD_MARKER. REMOVE_MARKER removes this one marker and
	 * leaves the others alone.
	 */
	Marker									singleAddedMarker;
	LatLng									srcLatLongtemp;
	private static final String			SHOULD_SHOW_ALL_ANNOTATIONS_ON_LOAD	= "shouldShowAllAnnotationsOnLoad";

	private HBBaseActivity					baseActivity;
	/**
	 * Handles a tap on a view inside a custom info window. It registers that view's controls with
	 * the top screen, takes the first HBImageView among them, and passes it to the event handler's
	 * picker action.
	 */
	final OnInfoWindowElemTouchListener	infoWindowClickListener			= new OnInfoWindowElemTouchListener()
																					{

		@Override
		protected void onClickConfirmed(final View v, Marker marker) {

			ControlDetails ctrlDetails = null;
			int isChecked = 0;
			ControlWidget ctrlWidget = null;
			// Any non-null view counts as a confirmed tap; a null view leaves isChecked at 0 and
			// nothing happens.
			if (v != null) {
				isChecked = 1;
			}
			if (isChecked == 1) {
				ctrlDetails = updateCollectionListChildControls(v);
				// Stops at the first image widget, so when the window holds several images only
				// the first one opens.
				for (ControlWidget clsImage : ctrlDetails.getListControlWidgets()) {
					if (clsImage.getIntControlTypeId() == HBImageView.CONTROL_TYPE_ID) {
						ctrlWidget = clsImage;
						break;
					}
				}
				HBImageView image = (HBImageView) ctrlWidget.getControlAsObject();
				ArrayList<Object> imagePathSource = new ArrayList<Object>();
				try {
					imagePathSource.add(image.getData());
					// The tapped image opens as it does on a screen: its detail gallery, through the event handler.
					baseActivity.getTopScreen().getControlDetails().getEventHandler().onPickerClicked(image);

				}
				catch (Exception e) {
					// Failures from the picker call are printed and not rethrown, so a bad tap
					// does not end the touch dispatch.
					e.printStackTrace();
				}

			}
		}

	};
	/**
	 * Null whenever no custom callout is showing. Every dismissal path also sets it back to null,
	 * so the next marker click builds a new popup.
	 */
	PopupWindow								popupWindow						= null;
	private int							cnt								= 0;
	/**
	 * Vertical offset in pixels for the popup, taken from the popupwindow_yoffest attribute with a
	 * default of 30.
	 */
	private int							popupWindow_YOffest				= 0;

	private static final String			LOG							= HBMapView.class.getName();

	/**
	 * Does not call init, so map, the attribute details and controlCommonUtils stay unset. They
	 * must come from init(GoogleMap, int) and the setters before anything uses them.
	 */
	public HBMapView(Context context) {
		super(context);

		if (!isInEditMode()) {
			this.context = context;
			updatedContext = (ContextProvider) context;
			strPackageName = "http://schemas.android.com/apk/res-auto";
		}
	}

	/**
	 * The order matters: screenWidth must be set before init, because setMapProperties reads it to
	 * compute the zoom. init must also run before ControlCommonUtils is built, because it creates
	 * clsCommonHbControlDetails.
	 */
	public HBMapView(Context context, AttributeSet attrs) {
		super(context, attrs);

		if (!isInEditMode()) {
			this.context = context;
			strPackageName = "http://schemas.android.com/apk/res-auto";
			updatedContext = (ContextProvider) context;
			// The display width in pixels, used only as the view width in calculateZoomLevel.
			screenWidth = updatedContext.getActivity().getWindowManager().getDefaultDisplay().getWidth();
			KEY_CAMERA_POSITION = timestamp + getId();
			clsBaseApplication = ((BaseApplication) updatedContext.getContext().getApplicationContext());
			attributeSet = attrs;
			init();

			controlCommonUtils = new ControlCommonUtils(this.context, this, CONTROL_TYPE_ID, clsCommonHbControlDetails);
			controlCommonUtils.setAlpha(clsCommonHbControlDetails.getHbAlpha());
		}
	}

	@Override
	public void addAnimation(String objectId, String attributeName, String animationName, String animationType, String duration, String delay) {
	}

	/**
	 * Leaves title and snippet unset when they are empty. Returns null when map.addMarker throws,
	 * for example when map is still null, because the exception is caught here.
	 */
	private Marker addMarker(String title, String snippet, LatLng location, BitmapDescriptor bitmapDescriptor) {
		Marker marker = null;
		try {
			MarkerOptions markerOptions = new MarkerOptions();
			markerOptions.position(location);
			markerOptions.icon(bitmapDescriptor);
			if (!TextUtils.isEmpty(snippet)) {
				markerOptions.snippet(snippet);
			}
			if (!TextUtils.isEmpty(title)) {
				markerOptions.title(title);
			}
			marker = map.addMarker(markerOptions);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return marker;
	}

	public void addMarker() {
	}

	public Marker addMarkerFromAsset(String title, String snippet, LatLng location, String fileName) {

		// The file name is resolved from the app's assets folder by
		// BitmapDescriptorFactory.fromAsset.
		return addMarker(title, snippet, location, BitmapDescriptorFactory.fromAsset(fileName));

	}

	public Marker addMarkerFromBitmap(String title, String snippet, LatLng location, Bitmap bitmap) {

		return addMarker(title, snippet, location, BitmapDescriptorFactory.fromBitmap(bitmap));

	}

	/**
	 * Uses only the hue of the colour and drops saturation and value. For example, red 0xFFFF0000
	 * gives hue 0 and blue gives hue 240, which tint the default pin.
	 */
	public void addMarkerFromColor(String title, String snippet, LatLng location, int colorValue) {

		float[] hsv = new float[3];
		Color.colorToHSV(colorValue, hsv);
		addMarker(title, snippet, location, BitmapDescriptorFactory.defaultMarker(hsv[0]));
	}

	/**
	 * 
	 * The color of the pin is given as a color string such as "#xxxxxx"; its hue is used for the default marker.
	 * 
	 * @param colorcodeOrHue
	 *           color string as accepted by {@link Color#parseColor(String)}
	 */
	public void addMarkerFromColor(String title, String snippet, LatLng location, String colorcodeOrHue) {
		float[] hsv = new float[3];
		// Color.parseColor throws IllegalArgumentException for strings it cannot read. This method
		// does not catch it.
		Color.colorToHSV(Color.parseColor(colorcodeOrHue), hsv);
		addMarker(title, snippet, location, BitmapDescriptorFactory.defaultMarker(hsv[0]));
	}

	public Marker addMarkerFromFile(String title, String snippet, LatLng location, String fileName) {
		return addMarker(title, snippet, location, BitmapDescriptorFactory.fromFile(fileName));
	}

	public Marker addMarkerFromResource(String title, String snippet, LatLng location, int resourceId) {
		return addMarker(title, snippet, location, BitmapDescriptorFactory.fromResource(resourceId));
	}

	/**
	 * arrTitle and arrSnippet must be at least as long as arrLatLngs, or the loop throws
	 * ArrayIndexOutOfBoundsException. Every marker uses the default pin, and the camera is then
	 * fitted to all the points.
	 */
	public void addMarkers(LatLng[] arrLatLngs, String[] arrTitle, String[] arrSnippet) {

		MarkerOptions markerOptions;
		int size = arrLatLngs.length;
		for (int i = 0; i < size; i++) {
			markerOptions = new MarkerOptions();
			markerOptions.title(arrTitle[i]);
			markerOptions.snippet(arrSnippet[i]);
			markerOptions.position(arrLatLngs[i]);
			markerOptions.icon(BitmapDescriptorFactory.defaultMarker());
			map.addMarker(markerOptions);
		}
		setBounds(arrLatLngs);
	}

	public void addMarkers(LatLng[] arrLatLngs, String[] arrTitle, String[] arrSnippet, BitmapDescriptor[] arrBitmapDescriptor) {
		MarkerOptions markerOptions;
		int size = arrLatLngs.length;
		for (int i = 0; i < size; i++) {
			markerOptions = new MarkerOptions();
			markerOptions.title(arrTitle[i]);
			markerOptions.snippet(arrSnippet[i]);
			markerOptions.position(arrLatLngs[i]);
			markerOptions.icon(arrBitmapDescriptor[i]);
			map.addMarker(markerOptions);
		}
		setBounds(arrLatLngs);
	}

	/**
	 * Each entry tints its marker with the hue of arrMarkerColor[i], the same way
	 * addMarkerFromColor does.
	 */
	public void addMarkers(LatLng[] arrLatLngs, String[] arrTitle, String[] arrSnippet, String[] arrMarkerColor) {
		MarkerOptions markerOptions;
		int size = arrLatLngs.length;
		for (int i = 0; i < size; i++) {
			markerOptions = new MarkerOptions();
			markerOptions.title(arrTitle[i]);
			markerOptions.snippet(arrSnippet[i]);
			markerOptions.position(arrLatLngs[i]);
			int colorValue = Color.parseColor(arrMarkerColor[i]);
			float[] hsv = new float[3];
			Color.colorToHSV(colorValue, hsv);
			markerOptions.icon(BitmapDescriptorFactory.defaultMarker(hsv[0]));
			map.addMarker(markerOptions);
		}
		setBounds(arrLatLngs);
	}

	/**
	 * The zoomLevel parameter hides the field of the same name. -1 fits all the points; any other
	 * value is an index into arrLatLngs, and the camera flies to that point at zoom 14. For
	 * example, 2 centres on the third point.
	 */
	public void addMarkers(LatLng[] arrLatLngs, String[] arrTitle, String[] arrSnippet, String[] arrMarkerColor, int zoomLevel) {
		addMarkers(arrLatLngs, arrTitle, arrSnippet, arrMarkerColor);
		if (zoomLevel == -1) {
			setBounds(arrLatLngs);
		}
		else {
			map.animateCamera(CameraUpdateFactory.newLatLngZoom(arrLatLngs[zoomLevel], 14F));
		}
	}

	/**
	 * Keeps at most one polygon: the previous one is removed from the map before the new one is
	 * added and stored.
	 */
	public Polygon addPolygonShape(PolygonOptions polygonOptions) {
		if (getPolygon() != null) {
			this.getPolygon().remove();
		}
		this.setPolygon(map.addPolygon(polygonOptions));
		return getPolygon();
	}

	/**
	 * Errors, such as a null map, are printed and the camera stays where it is.
	 */
	public void animateToLocation(LatLng latlng, float zoomLevel) {
		try {
			CameraUpdate updateFactory = CameraUpdateFactory.newLatLngZoom(latlng, zoomLevel);
			map.animateCamera(updateFactory);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	private ControlCommonUtils				controlCommonUtils;

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public void changeObjectProperty(PropertyKey propertyKey, String propertyValue, String strPassValue, ArrayList<Object> objList) {

		try {
			switch (propertyKey) {
				case RELOAD_VIEW:
					controlCommonUtils.reloadView(getBaseActivity(), this, objList);
					break;
				case MARKER_LATITUDE:
					add_markerLatitude = strPassValue;
					break;
				case MARKER_LONGITITUDE:
					add_markerLongitude = strPassValue;
					break;
				case MARKER_IMAGE:
					add_markerPin = strPassValue;
					break;
				case MARKER_TITLE:
					add_markerTitle = strPassValue;
					break;
				case MARKER_DESCRIPTION:
					add_markerDescription = strPassValue;
					break;
				case REMOVE_MARKER:
					if (singleAddedMarker != null)
						singleAddedMarker.remove();
					break;
				// On Honeycomb and later the task goes to the thread pool instead of the default
				// serial executor, so it does not wait behind a running MarkersTask.
				case ADD_MARKER:
					AddMarkerTask task = new AddMarkerTask();
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
						task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					}
					else {
						task.execute();
					}
					break;
				case STREET_VIEW:
					if (!TextUtils.isEmpty(strPassValue)) {
						setStreetView(strPassValue);
					}
					break;
				case HIDE_MARKER_WINDOW:
					hideMarkerWindow();
					break;
				case MAP_TYPE:
					// The value must be one of GoogleMap's MAP_TYPE integers. Text that is not a
					// number throws, and the catch below logs it.
					mapType = Integer.parseInt(strPassValue);
					map.setMapType(mapType);
					break;
				// Both keys fully replace the rows through setData, which clears the map and
				// rebuilds all markers.
				case VALUE:
				case RELOAD_DATA:
					setData(objList);
					break;
				case HBDATA:
					getCommonHbControlDetails().setHbData(strPassValue);
					break;
				case MAP_ALLOWS_ZOOMING:
					// "1" turns the zoom buttons on and any other integer turns them off.
					isZoomEnabled = Integer.parseInt(strPassValue) == 1 ? true : false;
					map.getUiSettings().setZoomControlsEnabled(isZoomEnabled);
					break;
				default:
					// Any key not handled here goes to the shared control utilities, such as alpha
					// or visibility changes.
					controlCommonUtils.changeObjectProperty(propertyKey, strPassValue);
					break;
			}
		}
		catch (Exception e) {
			// Any failure here is logged and swallowed, so one bad property value does not stop
			// the caller.
			Logger.error(LOG, e.getMessage());
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Forward the touch to the info window while it is shown
		boolean superresponse;

		if (getSelectedMarker() != null && getSelectedMarker().isInfoWindowShown() && map != null && infoWindow != null) {
			Point point = map.getProjection().toScreenLocation(getSelectedMarker().getPosition());

			// Make a copy of the MotionEvent and adjust it's location
			// so it is relative to the infoWindow container
			MotionEvent copyEv = MotionEvent.obtain(ev);
			// The marker point sits at the bottom centre of the window. For example, with the
			// marker at (500, 800), a 200 by 100 window, an offset of 20 and a touch at (450,
			// 700), the copy lands at (50, 20).
			copyEv.offsetLocation(-point.x + infoWindow.getWidth() / 2, -point.y + infoWindow.getHeight() + bottomOffsetPixels);
			superresponse = infoWindow.dispatchTouchEvent(copyEv);
		}
		else {
			superresponse = false;

		}
		// Pass the event on to the map when the info window did not handle it
		return superresponse || super.dispatchTouchEvent(ev);
	}

	/**
	 * Builds the route request URL from the two points and hands it to a DownloadDataForRoute
	 * task. That task draws any routes it returns in the given colour.
	 */
	public void drawPath(LatLng src, LatLng dest, int color) {

		String url = MapUtils.makeURL(src.latitude, src.longitude, dest.latitude, dest.longitude);

		DownloadDataForRoute downloadTask = new DownloadDataForRoute(color);

		downloadTask.execute(url);
	}

	public int getAnnotationHeight() {
		return annotationHeight;
	}

	public int getAnnotationWidth() {
		return annotationWidth;
	}

	@Override
	public HBBaseActivity getBaseActivity() {
		return baseActivity;
	}

	@Override
	public View getChildAtForSelectedRow(int position) {
		return null;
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
		// Returns the row count as a string, for example "3", and returns an empty string when
		// there are no rows.
		return (mapData != null && !mapData.isEmpty()) ? String.valueOf(mapData.size()) : "";
	}

	@Override
	public Object getDataFromControl() {

		return getData();
	}

	public String getHbLatitudeKey() {
		return hbLatitudeKey;
	}

	public String getHbLongitudeKey() {
		return hbLongitudeKey;
	}

	@Override
	public String getHbMultipleSelectionSessionKey() {
		return hbMultipleSelectionSessionKey;
	}

	@Override
	public String getHbdataSourceKey() {
		return strDataFileName;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public String getJSONData() {

		return "";
	}

	@Override
	public ArrayList<Object> getListCollectionData() {

		return getMapListData();
	}

	@Override
	public IListItemControlCallback getListItemControlListner() {
		return listIListItemControlCallback;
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
	public LinkedHashMap<String, Object> getMapData() {

		return null;
	}

	public ArrayList<Object> getMapListData() {
		return mapData;
	}

	@Override
	public String getMultiSelectionKeysJSON() {
		return "";
	}

	public Polygon getPolygon() {
		return polygon;
	}

	public PopupWindow getPopupWindow() {
		return this.popupWindow;
	}

	@Override
	public int getPositionForViewCollections(View view) {
		return -1;
	}

	/**
	 * Finds the first added marker at the same coordinates and converts its index to a row.
	 * Markers sharing a position therefore always map to the first one, and -1 means no match or a
	 * null marker.
	 */
	public int getPositionFromMarker(Marker marker) {
		int position = -1;
		if (marker != null) {
			LatLng latlng = marker.getPosition();
			for (int i = 0; i < latLngList.size(); i++) {
				// Compares the coordinates as text rather than as doubles, so the values must
				// print identically.
				if (String.valueOf(latlng.latitude).equalsIgnoreCase(String.valueOf(latLngList.get(i).latitude)) && String.valueOf(latlng.longitude).equalsIgnoreCase(String.valueOf(latLngList.get(i).longitude))) {
					return getRowForMarkerIndex(i);
				}
			}
		}

		return position;
	}

	@SuppressWarnings("unchecked")
	private int getRowForMarkerIndex(int markerIndex) {
		int count = 0;
		for (int row = 0; mapData != null && row < mapData.size(); row++) {
			try {
				LinkedHashMap<String, String> data = (LinkedHashMap<String, String>) mapData.get(row);
				Double.parseDouble(data.get(this.getHbLatitudeKey()));
				Double.parseDouble(data.get(this.getHbLongitudeKey()));
				if (count++ == markerIndex) {
					return row;
				}
			}
			catch (Exception e) {
			}
		}
		// If there are fewer valid rows than markerIndex, the index is returned unchanged.
		return markerIndex;
	}

	public Marker getSelectedMarker() {
		return selectedMarker;
	}

	public ViewGroup getSelectedMarkerView() {
		return selectedMarkerView;
	}

	@Override
	public int getSelectedRowItemPosition() {
		return selectedposition;
	}

	/**
	 * Setting the field to null lets the next marker click open a fresh popup instead of
	 * dismissing the old one.
	 */
	public void hideMarkerWindow() {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
			this.popupWindow = null;
		}
	}

	/**
	 * Lets a caller supply an existing map and the bottom offset used for info-window touches,
	 * without going through attribute parsing.
	 */
	public void init(GoogleMap map, int bottomOffsetPixels) {
		this.map = map;
		this.bottomOffsetPixels = bottomOffsetPixels;
	}

	/**
	 * Creates the map only when Google Play services report SUCCESS. Otherwise it shows a toast
	 * and map stays null, and every call that needs the map later fails or is skipped.
	 */
	private void init() {

		try {

			if (map == null) {

				// create the map only when Google Play services are available

				if (GooglePlayServicesUtil.isGooglePlayServicesAvailable(context) != ConnectionResult.SUCCESS) {
					Toast.makeText(context, "Google Maps is not updated. Please update your Google Maps Application.", Toast.LENGTH_LONG).show();
				}
				else {
					MapsInitializer.initialize(context);
					// A MapView needs onCreate and onResume before its map is usable, so the view
					// drives those lifecycle steps itself here.
					onCreate(null);
					onResume();
					map = getMap();
				}
			}
			// Runs even when map is null, so the common control details still get built for the
			// constructor.
			setMapProperties();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sets the bounds Camera position
	 * 
	 * @param arrLatLngs
	 */
	private void setBounds(final LatLng[] arrLatLngs) {

		// An empty or null array does nothing. One point zooms to 16, and several points fit a box
		// with 100 pixels of padding.
		if (arrLatLngs == null || arrLatLngs.length == 0)
			return;

		if (arrLatLngs.length > 1) {

			LatLng[] arrLatLng = getLatLngBounds(arrLatLngs);

			final LatLngBounds bounds = new LatLngBounds(arrLatLng[0], arrLatLng[1]);

			// The animation is queued through post, so it runs later on the UI thread instead of
			// inside the caller.
			post(new Runnable() {
				@Override
				public void run() {
					map.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 100));

				}
			});
		}
		else {

			post(new Runnable() {
				@Override
				public void run() {
					map.animateCamera(CameraUpdateFactory.newLatLngZoom(arrLatLngs[0], 16.0f));

				}
			});

		}
	}

	/**
	 * Puts the new rows on this control's widget in the top screen, so other controls reading the
	 * widget see the same list.
	 */
	private void setControl(ArrayList<Object> list) {
		if (baseActivity != null && baseActivity.getTopScreen() != null) {
			ControlWidget ctrlW = baseActivity.getTopScreen().getControlWidgets().get(clsCommonHbControlDetails.getControlIDText());
			if (ctrlW != null) {
				ctrlW.setListData(list);
			}
			baseActivity.getTopScreen().getControlWidgets().put(clsCommonHbControlDetails.getControlIDText(), ctrlW);
		}

	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public void setData(ArrayList<Object> list) {
		try {
			try {
				map.clear();
			}
			catch (Exception e) {
				Logger.error("map clear", "not working");
			}

			// A null list becomes an empty one, so mapData is never null after this call.
			if (list == null)
				mapData = new ArrayList<Object>();
			else
				mapData = new ArrayList<Object>(list);
			setControl(list);

			// Forgets the saved camera positions, so a new data set does not restore a camera
			// position saved for the old rows.
			clsBaseApplication.clearCameraPositions();
			latLngList = new ArrayList<LatLng>();
			MarkersTask task = new MarkersTask();
			// Uses the thread pool on Honeycomb and later, the same way ADD_MARKER does.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}
			else {
				task.execute();
			}
			FormPayload fp = new FormPayload();
			if (getBaseActivity() != null && getBaseActivity().getTopScreen() != null) {
				fp.items = list;
				getBaseActivity().getTopScreen().addStateHandler(getCommonHbControlDetails().getControlIDText(), fp);
				if (getBaseActivity().getTopScreen().getMainFragment() != null) {
					getBaseActivity().getTopScreen().getMainFragment().addStateHandler(getCommonHbControlDetails().getControlIDText(), fp);
				}
			}

		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void setData(String json, ControlDetails controlDetails) {

	}

	public void setDataFileName(String strDataFileName) {
		this.strDataFileName = strDataFileName;
	}

	public void setHbLatitudeKey(String hbLatitudeKey) {
		this.hbLatitudeKey = hbLatitudeKey;
	}

	public void setHbLongitudeKey(String hbLongitudeKey) {
		this.hbLongitudeKey = hbLongitudeKey;
	}

	@Override
	public void setListItemControlListner(IListItemControlCallback listItemClickListner) {
		this.listIListItemControlCallback = listItemClickListner;

	}

	@Override
	public void setMapData(LinkedHashMap<String, Object> map) {

	}

	/**
	 * Reads every map attribute under the res-auto namespace and applies it to the map. Only the
	 * common control details are built when map is null.
	 */
	private void setMapProperties() {

		try {
			clsAttributeHandler = new AttributeHandler(context, attributeSet, strPackageName);
			String controlIdStr = "";
			// Views without an id (NO_ID is -1) are skipped, because getResourceEntryName throws
			// for ids that are not resources.
			if (getId() > 0) {
				controlIdStr = context.getResources().getResourceEntryName(getId());
			}
			clsCommonHbControlDetails = clsAttributeHandler.getControlCommonDetail(getId(), controlIdStr, CONTROL_TYPE_ID);
			if (map != null) {
				mapType = attributeSet.getAttributeIntValue(strPackageName, MAP_TYPE, mapType);

				String fillColor = attributeSet.getAttributeValue(strPackageName, RADUIS_TO_ZOOM);
				if (!TextUtils.isEmpty(fillColor)) {
					try {
						// A value that is not a number is ignored and the default zoom of 14
						// stays.
						radiusInMeters = Long.parseLong(fillColor);
						if (radiusInMeters > 0) {
							// For example, a 1080-pixel-wide screen with a 1000-metre radius gives
							// zoom 19, which is then clamped to the map's minimum and maximum
							// zoom.
							zoomLevel = calculateZoomLevel(screenWidth, radiusInMeters);
							zoomLevel = zoomLevel > map.getMaxZoomLevel() ? map.getMaxZoomLevel() : zoomLevel;
							zoomLevel = zoomLevel < map.getMinZoomLevel() ? map.getMinZoomLevel() : zoomLevel;
						}
					}
					catch (Exception e) {
					}
				}

				map.setMapType(mapType);
				isMarkerDraggble = attributeSet.getAttributeBooleanValue(strPackageName, IS_MARKER_DRAGGBLE, isMarkerDraggble);
				isZoomEnabled = attributeSet.getAttributeBooleanValue(strPackageName, IS_ZOOM, isZoomEnabled);
				map.getUiSettings().setZoomControlsEnabled(isZoomEnabled);
				isScrollEnabled = attributeSet.getAttributeBooleanValue(strPackageName, IS_SCROLL, isScrollEnabled);
				map.getUiSettings().setScrollGesturesEnabled(isScrollEnabled);

				/* Data File Path */
				setDataFileName(ResourceUtils.getResolvedString((ContextProvider) context, ResourceUtils.getStringAttribute(strPackageName, attributeSet, SET_DATA_FILE_PATH, (ContextProvider) context)));

				// Pixels to move the popup down from the centre of the screen when it is shown; 30
				// when the attribute is absent.
				popupWindow_YOffest = attributeSet.getAttributeIntValue(strPackageName, POPUPWINDOW_YOFFEST, 30);

				isCustomCalloutRequired = attributeSet.getAttributeBooleanValue(strPackageName, CUSTOM_CALL_OUT, isCustomCalloutRequired);

				shouldShowAllAnnotationsOnLoad = attributeSet.getAttributeBooleanValue(strPackageName, SHOULD_SHOW_ALL_ANNOTATIONS_ON_LOAD, shouldShowAllAnnotationsOnLoad);

				try {
					customLayoutName = attributeSet.getAttributeValue(strPackageName, CUSTOM_ANNOTAION_VIEW);
				}
				catch (Exception e) {
					e.printStackTrace();
				}

				// A custom callout is only possible with a layout to inflate, so the layout name
				// alone sets the flag.
				if (TextUtils.isEmpty(customLayoutName) == true) {
					isCustomCalloutRequired = false;
				}
				else {
					isCustomCalloutRequired = true;
				}

				/* Latitude */
				setHbLatitudeKey(attributeSet.getAttributeValue(strPackageName, LATITUDE));

				/* Longitude */

				setHbLongitudeKey(attributeSet.getAttributeValue(strPackageName, LONGITUDE));
				/* Annotation Height */
				setAnnotationHeight(attributeSet.getAttributeIntValue(strPackageName, MAP_ANNOTATION_HEIGHT, 0));
				setAnnotationHeight(248);
				if (getAnnotationHeight() != 0) {
					setAnnotationHeight((int) (getAnnotationHeight() * updatedContext.getResources().getDisplayMetrics().density));
				}
				/* Annotation Width */
				setAnnotationWidth(attributeSet.getAttributeIntValue(strPackageName, MAP_ANNOTATION_WIDTH, 0));
				// Converts the dp width to pixels. For example, 120 at density 2.0 becomes 240.
				setAnnotationWidth((int) (getAnnotationWidth() * updatedContext.getResources().getDisplayMetrics().density));

				/* Location Name */

				hbLocationNameKey = attributeSet.getAttributeValue(strPackageName, LOCATION_NAME);

				/* Location Description */

				hbLocationDescriptionKey = attributeSet.getAttributeValue(strPackageName, LOCATION_DESCRIPTION);

				/* Pin color */

				pinColor = attributeSet.getAttributeValue(strPackageName, PIN_COLOR);
				isCurrentLocationEnabled = attributeSet.getAttributeBooleanValue(strPackageName, IS_CURRENT_LOCATION_ENABLED, isCurrentLocationEnabled);
				bitmapDescriptorLocation = BitmapDescriptorFactory.defaultMarker();
				// Chooses the pin from pinColor in this order: empty gives the default pin, "#"
				// gives a hue-tinted default pin, "http" switches to per-row URLs, and anything
				// else is tried as a drawable name.
				if (TextUtils.isEmpty(pinColor)) {
					bitmapDescriptorLocation = BitmapDescriptorFactory.defaultMarker();
				}
				else if (pinColor.startsWith("#")) {
					float[] hsv = new float[3];
					Color.colorToHSV(Color.parseColor(pinColor), hsv);
					bitmapDescriptorLocation = BitmapDescriptorFactory.defaultMarker(hsv[0]);
				}
				else if (pinColor.startsWith("http")) {
					isMarkerFromUrl = true;
					imageLoader = new FileDownloader((Activity) context);
				}
				else {
					try {
						int resIntValue = this.getResources().getIdentifier(pinColor, "drawable", context.getPackageName());
						if (resIntValue == 0) {
							isMarkerFromUrl = true;
							imageLoader = new FileDownloader((Activity) context);
						}
						else
							bitmapDescriptorLocation = BitmapDescriptorFactory.fromResource(resIntValue);

					}
					catch (Exception e) {
						isMarkerFromUrl = true;
						imageLoader = new FileDownloader((Activity) context);
					}
				}

				if (isCurrentLocationEnabled) {

					// Needs location permission. Without it the SecurityException is caught by the
					// outer catch, and the attributes after this point are already applied.
					map.setMyLocationEnabled(true);
					// Show the my-location button
					map.getUiSettings().setMyLocationButtonEnabled(true);
				}
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void setSelectView(int position) {

	}

	@Override
	public void setSelectViewByKey(String strKey) {

	}

	public void setSelectedMarker(Marker selectedMarker) {
		this.selectedMarker = selectedMarker;
	}

	public void setSelectedMarkerView(ViewGroup selectedMarkerView) {
		this.selectedMarkerView = selectedMarkerView;
	}

	@Override
	public void setSelectedPosition(int mPosition) {
		this.selectedposition = mPosition;
	}

	@Override
	public void setSelectedRowItemPosition(int position) {
		this.selectedposition = position;
	}

	/**
	 * Sends each colour to a handler state (disabled to checked, selected to normal, default to
	 * selected, and so on), then rebuilds the drawable. The handler must be updated first, because
	 * getDrawableState reads it.
	 */
	@Override
	public void setStateColors(String selectedColor, String defaultColor, String disabledColor, String unSelectedColor, String cursorColor) {
		clsAttributeHandler.setCheckedStateImage("", disabledColor);
		clsAttributeHandler.setNormalStateImage("", selectedColor);
		clsAttributeHandler.setSelectedState("", defaultColor);
		clsAttributeHandler.setUnCheckedStateImage("", unSelectedColor);
		clsAttributeHandler.setPressedStateImage("", cursorColor);

		controlCommonUtils.setDrawableState(clsCommonHbControlDetails.getDrawableState(context));
	}

	@Override
	public void setStateImages(String selectedImage, String defaultImage, String disabledImage, String unSelectedImage, String cursorImage) {
		clsAttributeHandler.setCheckedStateImage(disabledImage, "");
		clsAttributeHandler.setNormalStateImage(selectedImage, "");
		clsAttributeHandler.setSelectedState(defaultImage, "");
		clsAttributeHandler.setUnCheckedStateImage(unSelectedImage, "");
		clsAttributeHandler.setPressedStateImage(cursorImage, "");

		controlCommonUtils.setDrawableState(clsCommonHbControlDetails.getDrawableState(context));
	}

	/**
	 * Called once markers exist. It installs the callout adapter, the click and drag listeners and
	 * the touch wrapper, then places the camera. Any exception is swallowed, so a failed step
	 * leaves the steps after it undone.
	 */
	final void setListeners(LatLng[] arrLatLngs) {

		try {

			if (isCustomCalloutRequired) {
				// The custom layout is inflated once per call and reused for every marker. Each
				// marker's row data is bound into it as the marker opens.
				int customLayoutID = ResourceUtils.getLayoutId(updatedContext, customLayoutName);
				LayoutInflater inflater = LayoutInflater.from(updatedContext.getContext());
				setSelectedMarkerView((ViewGroup) inflater.inflate(customLayoutID, null, false));

				// Returning null from getInfoWindow makes the map call getInfoContents, which puts
				// the returned view inside the default window frame.
				map.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {

					@Override
					public View getInfoWindow(Marker marker) {

						return null;
					}

					@Override
					public View getInfoContents(Marker marker) {
						View view = null;

						if (isCustomCalloutRequired) {
							setSelectedMarker(marker);
							int position = getPositionFromMarker(marker);
							LinkedHashMap<String, Object> map = ((LinkedHashMap<String, Object>) mapData.get(position));
							if (getSelectedMarkerView() != null) {
								UiControlRetrival retrival = new UiControlRetrival(baseActivity);
								// Collects the controls in the callout layout so that each one can
								// be filled from the marker's row map.
								ControlDetails details = retrival.getControlDetails(getSelectedMarkerView(), true);
								setSelectedMarkerView((ViewGroup) getSelectedMarkerView().getChildAt(0));

								if (details != null && details.getListControlWidgets() != null && !details.getListControlWidgets().isEmpty()) {
									ArrayList<ControlWidget> lstWidget = details.getListControlWidgets();
									for (ControlWidget controlWidget : lstWidget) {
										baseActivity.getTopScreen().getControlDetails().getControlDataHandler().setControlMap(controlWidget, map, null);
									}
								}

							}
							view = getSelectedMarkerView();

						}
						return view;
					}
				});

			}

			// An info-window tap sends a copy of the tapped row to this control's configured
			// events, then tells the optional marker click listener.
			map.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {

				@SuppressWarnings("unchecked")
				@Override
				public void onInfoWindowClick(Marker marker) {
					int position = getPositionFromMarker(marker);
					if (position >= 0) {
						LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>(((LinkedHashMap<String, Object>) mapData.get(position)));

						ArrayList<Object> list = new ArrayList<Object>();
						list.add(map);

						baseActivity.getTopScreen().getControlDetails().getEventHandler().handleControlEvents(baseActivity.getTopScreen().getControlWidgets().get(getCommonHbControlDetails().getControlIDText()), baseActivity.getTopScreen().getControlDetails().getEventHandler().getEventConfig().getEvents(getCommonHbControlDetails().getControlIDText()), list);

						if (mapMarkerClickListner != null) {
							mapMarkerClickListner.markerClicked(marker);
						}
					}
				}
			});

			// Returning true consumes the click, so the map's default info-window toggle and
			// re-centring do not run. Without a custom callout the info window is toggled here by
			// hand; with one, the popup is toggled instead.
			map.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
				@Override
				public boolean onMarkerClick(Marker marker) {
					if (marker != null) {
						if (!isCustomCalloutRequired) {
							if (marker.isInfoWindowShown()) {
								marker.hideInfoWindow();
							}
							else {
								marker.showInfoWindow();
							}
						}
						else {
							if (popupWindow != null && popupWindow.isShowing()) {
								popupWindow.dismiss();
								popupWindow = null;
							}
							else {
								showPopupWindow();
							}
						}
					}
					return true;
				}
			});
			boolean hasTouchableWrapper = false;
			// Checks the existing children so that repeated setData calls add at most one
			// TouchableWrapper.
			for (int c = 0; c < getChildCount(); c++) {
				hasTouchableWrapper |= getChildAt(c) instanceof TouchableWrapper;
			}
			if (isCustomCalloutRequired && !hasTouchableWrapper) {
				TouchableWrapper touchableWrapper = new TouchableWrapper(this);
				addView(touchableWrapper);
			}

			if (isMarkerDraggble) {
				map.setOnMarkerDragListener(new GoogleMap.OnMarkerDragListener() {

					@Override
					public void onMarkerDrag(Marker marker) {

					}

					@Override
					public void onMarkerDragEnd(Marker marker) {
						if (markerDragListener != null) {
							markerDragListener.onMarkerDragEnd(marker);
						}
					}

					@Override
					public void onMarkerDragStart(Marker marker) {

					}
				});
			}

			// Fit all annotations, or restore the saved camera position
			if (shouldShowAllAnnotationsOnLoad && arrLatLngs != null && arrLatLngs.length > 1) {
				// Fits all markers when the attribute asks for it and there are at least two. A
				// single marker falls through to the zoom-16 path below.
				setBounds(arrLatLngs);
			}
			else {
				String keyCret = clsBaseApplication.getCameraKey();
				if (clsBaseApplication.getCameraPosition(keyCret, KEY_CAMERA_POSITION) != null && arrLatLngs[0] == null) {
					map.animateCamera(CameraUpdateFactory.newCameraPosition(clsBaseApplication.getCameraPosition(keyCret, KEY_CAMERA_POSITION)));
				}
				else {
					map.animateCamera(CameraUpdateFactory.newLatLngZoom(arrLatLngs[0], 16.0f));
				}
			}
		}
		catch (Exception e) {

		}
	}

	/**
	 * Rounds to the nearest pixel by adding 0.5 before truncating. For example, 10 dp at density
	 * 2.625 gives 26.75, which becomes 26.
	 */
	public static int getPixelsFromDp(Context context, float dp) {

		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dp * scale + 0.5f);

	}

	public void setAnnotationHeight(int annotationHeigt) {
		this.annotationHeight = annotationHeigt;
	}

	public void setAnnotationWidth(int annotationWidth) {
		this.annotationWidth = annotationWidth;
	}

	@Override
	public void setBaseActivity(HBBaseActivity activity) {
		this.baseActivity = activity;
	}

	public void setCommonHbControlDetails(HBControlCommonDetails controlCommonDetail) {
		this.clsCommonHbControlDetails = controlCommonDetail;
	}

	/**
	 * Turns on the touch forwarding in dispatchTouchEvent for this marker and view, as long as map
	 * is set and the marker's window is showing.
	 */
	public void setMarkerWithInfoWindow(Marker marker, View view) {

		setSelectedMarker(marker);
		infoWindow = view;

	}

	public void setOnMapMarkerClickListner(HBMapView.MapMarkerClickListner mapMarkerClickListner) {
		this.mapMarkerClickListner = mapMarkerClickListner;
	}

	public void setOnMarkerDragListener(HBMapView.MarkerDragListener mlistener) {
		this.markerDragListener = mlistener;
	}

	public void setOnMarkerWindowClickListner(HBMapView.MarketWindowClickListener listener) {
		this.marketWindowClickListener = listener;
	}

	public void setPolygon(Polygon polygon) {
		this.polygon = polygon;
	}

	public void setStreetView(String latlng) {

		// latlng must be a "latitude,longitude" string. With no activity that can handle the
		// street view URI, startActivity throws.
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("google.streetview:cbll=" + latlng + "&cbp=1,90,,0,1.0&mz=8"));
		baseActivity.startActivity(intent);

	}

	/**
	 * Adds a marker at each end, requests the route line, and fits the camera to the box that
	 * holds both points. Empty inputs return early; coordinates that do not parse throw
	 * NumberFormatException to the caller.
	 */
	public void showMapDirection(String sourceLatitude, String sourceLongitude, String destinationLatitude, String destinationLongitude) {

		if (TextUtils.isEmpty(sourceLatitude) || TextUtils.isEmpty(sourceLongitude) || TextUtils.isEmpty(destinationLatitude) || TextUtils.isEmpty(destinationLongitude))
			return;

		LatLng src = new LatLng(Double.parseDouble(sourceLatitude), Double.parseDouble(sourceLongitude));

		srcLatLongtemp = src;
		LatLng dest = new LatLng(Double.parseDouble(destinationLatitude), Double.parseDouble(destinationLongitude));

		// create markers
		map.addMarker(new MarkerOptions().position(src));
		map.addMarker(new MarkerOptions().position(dest));

		// Draw the route between the two points
		drawPath(src, dest, Color.RED);

		try {
			// Takes the minimum and maximum of each coordinate, so the box is valid whichever
			// point lies further south or east.
			LatLng southwest = new LatLng(Math.min(src.latitude, dest.latitude), Math.min(src.longitude, dest.longitude));
			LatLng northeast = new LatLng(Math.max(src.latitude, dest.latitude), Math.max(src.longitude, dest.longitude));

			// Gives an explicit 400 by 400 pixel size, so the update does not depend on the map's
			// own laid-out size.
			CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(new LatLngBounds(southwest, northeast), 400, 400, 0);

			map.animateCamera(cu, new GoogleMap.CancelableCallback() {
				@Override
				public void onCancel() {
				}

				@Override
				public void onFinish() {
					// After the fit, zooms out by 0.1 so the end markers are not pressed against
					// the edges.
					CameraUpdate zout = CameraUpdateFactory.zoomBy(-0.1F);
					map.animateCamera(zout);

				}
			});

		}
		catch (Exception e) {
			// If the bounds update throws IllegalStateException, the camera only centres on the
			// source point.
			if (IllegalStateException.class.isInstance(e) && map != null && srcLatLongtemp != null) {

				CameraUpdate cp = CameraUpdateFactory.newLatLng(srcLatLongtemp);
				map.animateCamera(cp, new GoogleMap.CancelableCallback() {
					@Override
					public void onCancel() {
					}

					@Override
					public void onFinish() {
					}
				});
			}
		}
	}

	@Override
	public void updateListData(ArrayList<Object> updateList) {
	}

	/**
	 * Returns the plain average of latitudes and longitudes. For example, (0,0) and (10,20) give
	 * {5,10}. An empty list divides 0.0 by zero and gives NaN for both values.
	 */
	public static double[] centroid(List<LatLng> points) {
		double[] centroid = { 0.0, 0.0 };

		for (int i = 0; i < points.size(); i++) {
			centroid[0] += points.get(i).latitude;
			centroid[1] += points.get(i).longitude;
		}

		int totalPoints = points.size();
		centroid[0] = centroid[0] / totalPoints;
		centroid[1] = centroid[1] / totalPoints;

		return centroid;
	}

	private LatLng[] getLatLngBounds(LatLng[] arrLatLngs) {

		List<LatLng> mMarkers = Arrays.asList(arrLatLngs.clone());
		// The sorts run on a copy, so the caller's arrLatLngs keeps its order. mostNorth ends
		// up holding the smallest latitude and mostSouth the largest. The
		// returned pair is therefore {min lat/min lng, max lat/max lng}, the southwest/northeast
		// order LatLngBounds takes.
		Collections.sort(mMarkers, new LatitudeAscendingComparator());
		double mostNorth = mMarkers.get(0).latitude;
		double mostSouth = mMarkers.get(mMarkers.size() - 1).latitude;
		Collections.sort(mMarkers, new LongitudeAscendingComparator());
		double mostWest = mMarkers.get(0).longitude;
		double mostEast = mMarkers.get(mMarkers.size() - 1).longitude;

		// For example, (10,20) and (5,30) give {(5,20),(10,30)}.
		return new LatLng[] { new LatLng(mostNorth, mostWest), new LatLng(mostSouth, mostEast) };
	}

	/**
	 * Halves the screen x of the far-right corner and the screen y of the near-left corner. For
	 * example, (1080,0) and (0,1920) give (540,960). Returns null if the projection fails.
	 */
	private Point getMapCenter() {
		Point point = null;
		try {
			VisibleRegion vRegion = map.getProjection().getVisibleRegion();
			Point x = map.getProjection().toScreenLocation(vRegion.farRight);
			Point y = map.getProjection().toScreenLocation(vRegion.nearLeft);
			point = new Point(x.x / 2, y.y / 2);

		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return point;
	}

	/**
	 * Compares by latitude only. getLatLngBounds uses it to find the smallest and largest
	 * latitudes.
	 */
	public class LatitudeAscendingComparator implements Comparator<LatLng> {

		@Override
		public int compare(LatLng lhs, LatLng rhs) {
			return Double.valueOf(lhs.latitude).compareTo(rhs.latitude);
		}
	}

	public class LongitudeAscendingComparator implements Comparator<LatLng> {

		@Override
		public int compare(LatLng lhs, LatLng rhs) {
			return Double.valueOf(lhs.longitude).compareTo(rhs.longitude);
		}
	}

	/**
	 * Writes the marker's snippet, coordinates, row position and title into its row under the
	 * fixed MARKER_* keys. A null snippet or title is stored as an empty string.
	 */
	final void addMarkerData(Marker marker) {

		if (marker != null) {

			int position = getPositionFromMarker(marker);
			if (position != -1) {
				LinkedHashMap<String, String> markerMap = new LinkedHashMap<String, String>();
				if (mapData != null && !mapData.isEmpty()) {
					markerMap = (LinkedHashMap<String, String>) mapData.get(position);
					if (markerMap == null) {
						markerMap = new LinkedHashMap<String, String>();
					}
				}
				else {
					// With no rows, a single new row is created to hold the marker's values.
					mapData = new ArrayList<Object>();
					mapData.add(markerMap);
				}

				markerMap.put(HBMapView.MARKER_DESCRIPTION, marker.getSnippet() == null ? "" : marker.getSnippet());
				markerMap.put(HBMapView.MARKER_LATITUDE, String.valueOf(marker.getPosition().latitude));
				markerMap.put(HBMapView.MARKER_LONGITUDE, String.valueOf(marker.getPosition().longitude));
				markerMap.put(HBMapView.MARKER_POSITION, String.valueOf(position));
				markerMap.put(HBMapView.MARKER_TITLE, marker.getTitle() == null ? "" : marker.getTitle());

			}
		}
	}

	/**
	 * Runs on the background thread of MarkersTask. It reads each row and builds marker options
	 * without touching the map, and rows whose coordinates fail to parse or that are not maps are
	 * skipped.
	 */
	final List<MarkerOptions> addMarkers() {

		List<MarkerOptions> listMarkerOptions = new ArrayList<MarkerOptions>();
		if (mapData != null && mapData.size() > 0) {
			int length = mapData.size();
			for (int i = 0; i < length; i++) {
				try {
					LinkedHashMap<String, String> data = (LinkedHashMap<String, String>) mapData.get(i);
					// If either coordinate key is empty, no row gets a marker.
					if (!TextUtils.isEmpty(this.getHbLatitudeKey()) && !TextUtils.isEmpty(this.getHbLongitudeKey())) {
						double latitude = Double.parseDouble(data.get(this.getHbLatitudeKey()));
						double longitude = Double.parseDouble(data.get(this.getHbLongitudeKey()));
						LatLng latLng = new LatLng(latitude, longitude);

						MarkerOptions options = new MarkerOptions();
						options.draggable(isMarkerDraggble);
						if (!isCustomCalloutRequired) {
							// With a custom callout, title and snippet are left out, because the
							// popup shows the row data instead.
							options.title(data.get(hbLocationNameKey));
							options.snippet(data.get(hbLocationDescriptionKey));
						}

						options.position(latLng);

						if (isMarkerFromUrl) {

							// In URL mode pinColor names a row key. If the icon cannot be fetched,
							// a drawable named after the URL without its extension is tried, and
							// then the default pin.
							String url = data.get(pinColor);
							Bitmap bitmap = imageLoader.getBitmap(url);

							if (bitmap == null) {
								try {
									if (TextUtils.isEmpty(url)) {
										options.icon(BitmapDescriptorFactory.defaultMarker());
									}
									else {

										int resId = ResourceUtils.getDrawableId((ContextProvider) context, MediaUtils.stripExtension(url));
										if (resId == 0) {
											options.icon(BitmapDescriptorFactory.defaultMarker());
										}
										else {
											options.icon(BitmapDescriptorFactory.fromResource(resId));
										}
									}
								}
								catch (Exception e) {

									options.icon(BitmapDescriptorFactory.defaultMarker());
								}
							}
							else {
								options.icon(BitmapDescriptorFactory.fromBitmap(bitmap));
							}
						}
						else {
							options.icon(bitmapDescriptorLocation);
						}
						listMarkerOptions.add(options);
					}
				}
				catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		return listMarkerOptions;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();

		if (map != null && map.getCameraPosition() != null) {
			if (context != null && Activity.class.isInstance(context)) {
				BaseApplication application = (BaseApplication) ((Activity) context).getApplication();
				String keyCret = application.getCameraKey();
				application.putCameraPosition(keyCret, KEY_CAMERA_POSITION, map.getCameraPosition());
				if (getPopupWindow() != null && getPopupWindow().isShowing()) {
					getPopupWindow().dismiss();
					this.popupWindow = null;
				}
			}
		}

	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}

	@Override
	public void removeAnimation(String animationName, String animationType, String duration, String delay, String textViewActionType) {
	}

	/**
	 * Builds the marker options off the UI thread, then adds the markers and listeners on the UI
	 * thread in onPostExecute.
	 */
	class MarkersTask extends AsyncTask<String, Integer, List<MarkerOptions>> {

		public MarkersTask() {
		}

		@Override
		protected List<MarkerOptions> doInBackground(String... params) {
			return addMarkers();
		}

		@Override
		protected void onPostExecute(List<MarkerOptions> result) {

			if (HBMapView.this.map != null) {
				// Clears the map again, so markers added since setData cleared it do not remain
				// next to the new set.
				HBMapView.this.map.clear();
			}
			latLngList = new ArrayList<LatLng>();

			if (result != null && !result.isEmpty() && HBMapView.this.map != null) {

				final LatLng[] arrLatLngs = new LatLng[result.size()];
				int i = 0;

				// Add the markers and remember their positions for marker lookups
				for (MarkerOptions options : result) {
					// Adding in list order keeps latLngList index i equal to marker index i, which
					// the row lookup relies on.
					Marker marker = map.addMarker(options);
					latLngList.add(marker.getPosition());
					arrLatLngs[i] = options.getPosition();
					i++;
				}

				// Only runs when at least one marker was added, so setListeners always gets a
				// non-empty array.
				setListeners(arrLatLngs);
			}
		}
	}

	/**
	 * Builds one marker from the staged add_marker fields. Latitude or longitude that are empty or
	 * not numbers give null, and nothing is added.
	 */
	class AddMarkerTask extends AsyncTask<String, Integer, MarkerOptions> {

		public AddMarkerTask() {

		}

		@Override
		protected MarkerOptions doInBackground(String... params) {
			MarkerOptions markerOptions = null;
			if (!TextUtils.isEmpty(add_markerLatitude) && !TextUtils.isEmpty(add_markerLongitude)) {

				double latitude, longitude;
				try {
					latitude = Double.parseDouble(add_markerLatitude);
					longitude = Double.parseDouble(add_markerLongitude);
				}
				catch (NumberFormatException e) {
					return null;
				}
				LatLng latLng = new LatLng(latitude, longitude);

				markerOptions = new MarkerOptions();

				markerOptions.title(add_markerTitle);
				markerOptions.snippet(add_markerDescription);
				markerOptions.position(latLng);
				if (TextUtils.isEmpty(add_markerPin)) {
					markerOptions.icon(BitmapDescriptorFactory.defaultMarker());
				}
				else if (add_markerPin.startsWith("#")) {
					float[] hsv = new float[3];
					Color.colorToHSV(Color.parseColor(add_markerPin), hsv);
					markerOptions.icon(BitmapDescriptorFactory.defaultMarker(hsv[0]));
				}
				else if (add_markerPin.startsWith("http")) {
					int resId = ResourceUtils.getDrawableId((ContextProvider) context, MediaUtils.stripExtension(add_markerPin));
					if (resId == 0) {
						markerOptions.icon(BitmapDescriptorFactory.defaultMarker());
					}
					else {
						markerOptions.icon(BitmapDescriptorFactory.fromResource(resId));
					}
				}
				else {
					try {
						int resIntValue = HBMapView.this.getResources().getIdentifier(add_markerPin, "drawable", context.getPackageName());
						if (resIntValue == 0) {
							markerOptions.icon(BitmapDescriptorFactory.defaultMarker());

						}
						else
							markerOptions.icon(BitmapDescriptorFactory.fromResource(resIntValue));

					}
					catch (Exception e) {
						markerOptions.icon(BitmapDescriptorFactory.defaultMarker());

					}
				}

			}
			return markerOptions;
		}

		@Override
		protected void onPostExecute(MarkerOptions result) {

			try {

				if (result != null) {
					// A later ADD_MARKER replaces this reference, so REMOVE_MARKER can then reach
					// only the newest marker.
					singleAddedMarker = map.addMarker(result);

					map.animateCamera(CameraUpdateFactory.newLatLngZoom(singleAddedMarker.getPosition(), zoomLevel));
					// With a custom callout the popup opens straight away for the selected marker.
					if (isCustomCalloutRequired) {
						showPopupWindow();
					}
				}
			}
			catch (Exception e) {
			}

		}
	}

	/**
	 * Turns route point lists into a polyline in the colour given at construction. Each point map
	 * must hold "lat" and "lng" strings.
	 */
	class DownloadDataForRoute extends AsyncTask<String, Void, List<List<HashMap<String, String>>>> {

		private int	routeColor;

		public DownloadDataForRoute(int color) {
			this.routeColor = color;
		}

		@Override
		protected List<List<HashMap<String, String>>> doInBackground(String... urlStr) {
			return new ArrayList<List<HashMap<String, String>>>();

		}

		// Executes in UI thread, after the execution of
		// doInBackground()
		@Override
		protected void onPostExecute(List<List<HashMap<String, String>>> result) {
			PolylineOptions lineOptions = null;
			ArrayList<LatLng> points = null;

			// Traversing through all the routes
			for (int i = 0; i < result.size(); i++) {
				points = new ArrayList<LatLng>();
				lineOptions = new PolylineOptions();

				// Fetching i-th route
				List<HashMap<String, String>> path = result.get(i);

				// Fetching all the points in i-th route
				for (int j = 0; j < path.size(); j++) {
					HashMap<String, String> point = path.get(j);

					double lat = Double.parseDouble(point.get("lat"));
					double lng = Double.parseDouble(point.get("lng"));
					LatLng position = new LatLng(lat, lng);

					points.add(position);
				}

				// Adding all the points in the route to LineOptions
				lineOptions.addAll(points);
				// Setting route color
				lineOptions.color(routeColor);
			}

			// Drawing the route on the Google Map
			if (lineOptions != null) {
				map.addPolyline(lineOptions);
			}
		}
	}

	/**
	 * Starts at zoom 1 with the world width over 256 pixels and halves the metres per pixel until
	 * the screen spans no more than the radius. For example, 1080 pixels and 1000 m pass 18
	 * halvings, so zoom 19.
	 */
	private int calculateZoomLevel(int screenWidth, long radiusInMeters) {
		double equatorLength = 40075004; // in meters
		double widthInPixels = screenWidth;
		double metersPerPixel = equatorLength / 256;
		int zoomLevel = 1;
		while ((metersPerPixel * widthInPixels) > radiusInMeters) {
			metersPerPixel /= 2;
			++zoomLevel;
		}
		return zoomLevel;
	}

	/**
	 * While a popup is showing, the first camera change records the marker's screen point 50
	 * pixels higher. Later changes move the camera to the position under that point.
	 */
	private GoogleMap.OnCameraChangeListener	cameraChangeListener	= new GoogleMap.OnCameraChangeListener() {
		private Point	p	= null;

		@Override
		public void onCameraChange(CameraPosition cposition) {

			if (popupWindow != null && popupWindow.isShowing()) {

				if (p == null) {

					p = map.getProjection().toScreenLocation(getSelectedMarker().getPosition());
					p.y = p.y - 50;
					return;
				}

			}
			else {
				if (p != null) {
					// Once the popup is gone, this listener removes itself and forgets the point.
					map.setOnCameraChangeListener(null);
					p = null;
				}
				return;
			}

			LatLng m = map.getProjection().fromScreenLocation(p);
			CameraUpdate camUpdate = CameraUpdateFactory.newLatLng(m);
			map.moveCamera(camUpdate);

		}
	};

	/**
	 * Shows the callout layout as a popup for the selected marker, fills its controls from the
	 * marker's row, and runs each control's configured events. Errors are printed and no popup
	 * state is rolled back.
	 */
	final void showPopupWindow() {
		try {
			// -2 is ViewGroup.LayoutParams.WRAP_CONTENT, so the popup takes the size of the
			// layout.
			popupWindow = new PopupWindow(getSelectedMarkerView(), -2, -2);
			popupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
			
			View view = popupWindow.getContentView();

			int position = getPositionFromMarker(getSelectedMarker());
			if (position >= 0 && mapData != null && !mapData.isEmpty() && mapData.size() >= position) {

				LinkedHashMap<String, Object> map = (LinkedHashMap<String, Object>) mapData.get(position);
				final ArrayList<Object> arr = new ArrayList<Object>();
				arr.add(map);

				if (view != null) {

					// Registers the layout's controls on the top screen before binding them, so
					// the event handler can find them by id.
					ControlDetails ctrlDetails = updateCollectionListChildControls(view);
					if (ctrlDetails != null && ctrlDetails.getListControlWidgets() != null && !ctrlDetails.getListControlWidgets().isEmpty()) {
						ArrayList<ControlWidget> lstlblControls = ctrlDetails.getListControlWidgets();

						for (ControlWidget controlWidget : lstlblControls) {

							baseActivity.getTopScreen().getControlDetails().getControlDataHandler().setControlMap(controlWidget, map, null);

							baseActivity.getTopScreen().getControlDetails().getEventHandler().handleControlEvents(controlWidget, baseActivity.getTopScreen().getControlDetails().getEventHandler().getEventConfig().getEvents(controlWidget.getStrIdText()), arr);

						}
					}
				}
				// Tapping the popup sends the row to the map control's own events and then closes
				// the popup.
				view.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						baseActivity.getTopScreen().getControlDetails().getEventHandler().handleControlEvents(baseActivity.getTopScreen().getControlWidgets().get(getCommonHbControlDetails().getControlIDText()), baseActivity.getTopScreen().getControlDetails().getEventHandler().getEventConfig().getEvents(getCommonHbControlDetails().getControlIDText()), arr);

						popupWindow.dismiss();
						popupWindow = null;
					}
				});
				Point p = this.map.getProjection().toScreenLocation(getSelectedMarker().getPosition());
				p.y = p.y - getAnnotationHeight();
				p.x = p.x - (getAnnotationWidth() / 2);
				if (cnt != 0) {
					p.y = p.y - getAnnotationHeight() - popupWindow_YOffest;
				}
				else {
					p.y = p.y - popupWindow_YOffest;
					cnt = 1;
				}
				// The popup is placed at the centre of the screen, moved down by
				// popupWindow_YOffest.
				popupWindow.showAtLocation(view, Gravity.CENTER, 0, popupWindow_YOffest);
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Collects the controls inside a view and adds them to the top screen's widget map. Returns
	 * null when there are none or when retrieval fails.
	 */
	private ControlDetails updateCollectionListChildControls(View listItemView) {

		if (listItemView != null) {

			try {

				UiControlRetrival retrival = new UiControlRetrival(baseActivity);

				ControlDetails ctrlDetails = retrival.getControlDetails(listItemView, true);

				if (ctrlDetails != null && ctrlDetails.getMapControl() != null && !ctrlDetails.getMapControl().isEmpty()) {

					baseActivity.getTopScreen().addControlWidgets(ctrlDetails.getMapControl());
					return ctrlDetails;
				}
			}
			catch (Exception e) {
				Logger.error(LOG + " updateCollectionListChildControls ", e.getMessage());
			}

		}
		return null;
	}

	/**
	 * Receives clicks on views inside a marker's custom info window.
	 */
	public abstract static class OnInfoWindowElemTouchListener {
		/**
		 * Receives the tapped view and the marker whose window contains it.
		 */
		protected abstract void onClickConfirmed(View v, Marker marker);
	}

	/**
	 * Called after an info-window tap has been passed on to the control's events.
	 */
	public interface MapMarkerClickListner {
		void markerClicked(Marker clickedMarker);
	}

	/**
	 * Called only when the markers are draggable, once a drag finishes.
	 */
	public interface MarkerDragListener {
		void onMarkerDragEnd(Marker marker);
	}

	public interface MarketWindowClickListener {
		void onMarketWindwoClickListener(Marker clickedMarker);
	}
}
