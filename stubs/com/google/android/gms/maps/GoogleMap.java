// Stand-in for Google Play services' GoogleMap (com.google.android.gms.maps), with the listener types
// the code sets. Map rendering is not rebuilt: there are no tiles. The map keeps what the code
// adds (markers, polygons, lines), its camera, map type and settings, and the listeners the code
// registers, and its MapView turns touches into the same callbacks the real map makes, so the
// code's own marker, drag and info-window handling runs on it:
// - a tap on a marker calls OnMarkerClickListener.onMarkerClick; when there is no listener or it
//   returns false, the marker's info window opens;
// - an info window is made when it opens: InfoWindowAdapter.getInfoWindow, else getInfoContents
//   (drawn in a plain frame), else the marker's title and snippet (no window when it has neither);
//   it is drawn above its marker, and a tap on it calls OnInfoWindowClickListener;
// - touching a draggable marker and moving the finger drags it: onMarkerDragStart, onMarkerDrag
//   while it moves (the marker follows the finger), onMarkerDragEnd when the finger lifts (the
//   real map waits for a long press first);
// - moving the finger elsewhere pans the camera while scroll gestures are on; a tap elsewhere
//   closes the info window.
// Markers are drawn as plain pins and the open info window over a plain background; positions on
// the view come from getProjection(), as for the real map. animateCamera moves the camera at once
// and tells its callback onFinish afterwards on the main thread (onCancel when another camera move
// comes first); OnCameraChangeListener hears of each change afterwards on the main thread.
package com.google.android.gms.maps;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {

	public static final int MAP_TYPE_NORMAL = 1;

	static final float MIN_ZOOM = 2.0f;
	static final float MAX_ZOOM = 21.0f;

	/** Size of a drawn pin, and of the area around its position that takes a tap, in dp. */
	private static final float MARKER_SIZE_DP = 24f;
	private static final float TEXT_SIZE_DP = 14f;
	private static final float WINDOW_PADDING_DP = 8f;

	public interface OnCameraChangeListener {
		void onCameraChange(CameraPosition position);
	}

	public interface InfoWindowAdapter {
		View getInfoWindow(Marker marker);

		View getInfoContents(Marker marker);
	}

	public interface OnInfoWindowClickListener {
		void onInfoWindowClick(Marker marker);
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public interface OnMarkerDragListener {
		void onMarkerDragStart(Marker marker);

		void onMarkerDrag(Marker marker);

		void onMarkerDragEnd(Marker marker);
	}

	public interface CancelableCallback {
		void onFinish();

		void onCancel();
	}

	private final MapView view;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<Marker> markers = new ArrayList<Marker>();
	private final List<Polygon> polygons = new ArrayList<Polygon>();
	private final List<PolylineOptions> polylines = new ArrayList<PolylineOptions>();
	private final UiSettings uiSettings = new UiSettings();
	private CameraPosition camera = new CameraPosition(new LatLng(0, 0), MIN_ZOOM);
	private int mapType = MAP_TYPE_NORMAL;
	private boolean myLocationEnabled;

	private OnCameraChangeListener cameraChangeListener;
	private InfoWindowAdapter infoWindowAdapter;
	private OnInfoWindowClickListener infoWindowClickListener;
	private OnMarkerClickListener markerClickListener;
	private OnMarkerDragListener markerDragListener;

	private Marker infoWindowMarker;
	/** The adapter's view for the open info window; null for the default title/snippet window. */
	private View infoWindowView;
	/** Whether infoWindowView came from getInfoContents and so sits in a plain frame. */
	private boolean infoWindowFramed;

	private boolean cameraChangePending;
	private final Runnable notifyCameraChange = new Runnable() {
		@Override
		public void run() {
			cameraChangePending = false;
			if (cameraChangeListener != null) {
				cameraChangeListener.onCameraChange(camera);
			}
		}
	};

	private CancelableCallback pendingCallback;
	private Runnable pendingFinish;

	// The gesture in progress.
	private float downX, downY, lastX, lastY, grabDx, grabDy;
	private Marker touchedMarker;
	private boolean touchedInfoWindow;
	private boolean moved;
	private boolean dragging;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private final Marker.Host host = new Marker.Host() {
		@Override
		public void remove(Marker marker) {
			if (markers.remove(marker)) {
				if (infoWindowMarker == marker) {
					closeInfoWindow();
				}
				view.invalidate();
			}
		}

		@Override
		public void showInfoWindow(Marker marker) {
			openInfoWindow(marker);
		}

		@Override
		public void hideInfoWindow(Marker marker) {
			if (infoWindowMarker == marker) {
				closeInfoWindow();
			}
		}

		@Override
		public boolean isInfoWindowShown(Marker marker) {
			return infoWindowMarker == marker;
		}
	};

	GoogleMap(MapView view) {
		this.view = view;
	}

	// ---- what the code adds ----

	public Marker addMarker(MarkerOptions options) {
		if (options.getPosition() == null) {
			throw new IllegalArgumentException("MarkerOptions has no position");
		}
		Marker marker = new Marker(options, host);
		markers.add(marker);
		view.invalidate();
		return marker;
	}

	public Polygon addPolygon(PolygonOptions options) {
		final Polygon[] added = new Polygon[1];
		added[0] = new Polygon(new Runnable() {
			@Override
			public void run() {
				polygons.remove(added[0]);
			}
		});
		polygons.add(added[0]);
		return added[0];
	}

	public void addPolyline(PolylineOptions options) {
		polylines.add(options);
	}

	/** Takes off every marker, shape and line, and closes the info window. */
	public void clear() {
		markers.clear();
		polygons.clear();
		polylines.clear();
		closeInfoWindow();
		view.invalidate();
	}

	// ---- settings ----

	public void setMapType(int type) {
		this.mapType = type;
		view.invalidate();
	}

	public float getMaxZoomLevel() {
		return MAX_ZOOM;
	}

	public float getMinZoomLevel() {
		return MIN_ZOOM;
	}

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	/** Kept; the stand-in has no my-location layer to show. */
	public void setMyLocationEnabled(boolean enabled) {
		this.myLocationEnabled = enabled;
	}

	// ---- camera ----

	public Projection getProjection() {
		return new Projection(camera, view.getWidth(), view.getHeight(), density());
	}

	public CameraPosition getCameraPosition() {
		return camera;
	}

	public void moveCamera(CameraUpdate update) {
		cancelPendingAnimation();
		setCamera(update.apply(camera, view.getWidth(), view.getHeight(), density()));
	}

	public void animateCamera(CameraUpdate update) {
		animateCamera(update, null);
	}

	public void animateCamera(CameraUpdate update, final CancelableCallback callback) {
		cancelPendingAnimation();
		setCamera(update.apply(camera, view.getWidth(), view.getHeight(), density()));
		if (callback != null) {
			pendingCallback = callback;
			pendingFinish = new Runnable() {
				@Override
				public void run() {
					pendingCallback = null;
					pendingFinish = null;
					callback.onFinish();
				}
			};
			handler.post(pendingFinish);
		}
	}

	private void cancelPendingAnimation() {
		if (pendingCallback != null) {
			CancelableCallback cancelled = pendingCallback;
			handler.removeCallbacks(pendingFinish);
			pendingCallback = null;
			pendingFinish = null;
			cancelled.onCancel();
		}
	}

	private void setCamera(CameraPosition next) {
		if (next.zoom == camera.zoom && next.target.latitude == camera.target.latitude
				&& next.target.longitude == camera.target.longitude) {
			return;
		}
		camera = next;
		view.invalidate();
		if (!cameraChangePending) {
			cameraChangePending = true;
			handler.post(notifyCameraChange);
		}
	}

	// ---- listeners ----

	public void setOnCameraChangeListener(OnCameraChangeListener listener) {
		this.cameraChangeListener = listener;
	}

	public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
		this.infoWindowAdapter = adapter;
	}

	public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
		this.infoWindowClickListener = listener;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		this.markerClickListener = listener;
	}

	public void setOnMarkerDragListener(OnMarkerDragListener listener) {
		this.markerDragListener = listener;
	}

	// ---- info window ----

	private void openInfoWindow(Marker marker) {
		if (!markers.contains(marker)) {
			return;
		}
		View content = null;
		boolean framed = false;
		if (infoWindowAdapter != null) {
			content = infoWindowAdapter.getInfoWindow(marker);
			if (content == null) {
				content = infoWindowAdapter.getInfoContents(marker);
				framed = content != null;
			}
		}
		if (content == null && isEmpty(marker.getTitle()) && isEmpty(marker.getSnippet())) {
			closeInfoWindow();
			return;
		}
		infoWindowMarker = marker;
		infoWindowView = content;
		infoWindowFramed = framed;
		if (content != null) {
			int maxWidth = view.getWidth() > 0 ? view.getWidth() : Math.round(320 * density());
			int maxHeight = view.getHeight() > 0 ? view.getHeight() : Math.round(320 * density());
			content.measure(View.MeasureSpec.makeMeasureSpec(maxWidth, View.MeasureSpec.AT_MOST),
					View.MeasureSpec.makeMeasureSpec(maxHeight, View.MeasureSpec.AT_MOST));
			content.layout(0, 0, content.getMeasuredWidth(), content.getMeasuredHeight());
		}
		view.invalidate();
	}

	private void closeInfoWindow() {
		if (infoWindowMarker != null) {
			infoWindowMarker = null;
			infoWindowView = null;
			view.invalidate();
		}
	}

	private static boolean isEmpty(String text) {
		return text == null || text.length() == 0;
	}

	/** Where the open info window is on the view: centred above its marker's pin. */
	private RectF infoWindowRect() {
		float padding = WINDOW_PADDING_DP * density();
		float width;
		float height;
		if (infoWindowView != null) {
			float frame = infoWindowFramed ? 2 * padding : 0;
			width = infoWindowView.getMeasuredWidth() + frame;
			height = infoWindowView.getMeasuredHeight() + frame;
		} else {
			paint.setTextSize(TEXT_SIZE_DP * density());
			float lineHeight = paint.getFontSpacing();
			width = 0;
			height = 2 * padding;
			for (String line : new String[] { infoWindowMarker.getTitle(), infoWindowMarker.getSnippet() }) {
				if (!isEmpty(line)) {
					width = Math.max(width, paint.measureText(line));
					height += lineHeight;
				}
			}
			width += 2 * padding;
		}
		Point anchor = getProjection().toScreenLocation(infoWindowMarker.getPosition());
		float bottom = anchor.y - MARKER_SIZE_DP * density();
		return new RectF(anchor.x - width / 2, bottom - height, anchor.x + width / 2, bottom);
	}

	// ---- drawing and touches, for MapView ----

	private float density() {
		return view.getResources().getDisplayMetrics().density;
	}

	void draw(Canvas canvas) {
		canvas.drawColor(Color.rgb(0xe8, 0xe4, 0xd8));
		Projection projection = getProjection();
		float size = MARKER_SIZE_DP * density();
		for (Marker marker : markers) {
			Point point = projection.toScreenLocation(marker.getPosition());
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(Color.rgb(0xe5, 0x39, 0x35));
			canvas.drawCircle(point.x, point.y - size / 2, size / 2, paint);
			paint.setColor(Color.rgb(0x7f, 0x00, 0x00));
			canvas.drawCircle(point.x, point.y - size / 2, size / 6, paint);
		}
		if (infoWindowMarker != null) {
			RectF rect = infoWindowRect();
			float padding = WINDOW_PADDING_DP * density();
			if (infoWindowView == null || infoWindowFramed) {
				paint.setStyle(Paint.Style.FILL);
				paint.setColor(Color.WHITE);
				canvas.drawRect(rect, paint);
				paint.setStyle(Paint.Style.STROKE);
				paint.setColor(Color.GRAY);
				canvas.drawRect(rect, paint);
				paint.setStyle(Paint.Style.FILL);
			}
			if (infoWindowView != null) {
				canvas.save();
				canvas.translate(rect.left + (infoWindowFramed ? padding : 0), rect.top + (infoWindowFramed ? padding : 0));
				infoWindowView.draw(canvas);
				canvas.restore();
			} else {
				paint.setColor(Color.BLACK);
				paint.setTextSize(TEXT_SIZE_DP * density());
				float y = rect.top + padding - paint.ascent();
				for (String line : new String[] { infoWindowMarker.getTitle(), infoWindowMarker.getSnippet() }) {
					if (!isEmpty(line)) {
						canvas.drawText(line, rect.left + padding, y, paint);
						y += paint.getFontSpacing();
					}
				}
			}
		}
	}

	/** The topmost marker whose pin covers the point, or null. */
	private Marker markerAt(float x, float y) {
		Projection projection = getProjection();
		float size = MARKER_SIZE_DP * density();
		for (int i = markers.size() - 1; i >= 0; i--) {
			Marker marker = markers.get(i);
			Point point = projection.toScreenLocation(marker.getPosition());
			if (x >= point.x - size / 2 && x <= point.x + size / 2 && y >= point.y - size && y <= point.y) {
				return marker;
			}
		}
		return null;
	}

	boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				downX = lastX = x;
				downY = lastY = y;
				moved = false;
				dragging = false;
				touchedInfoWindow = infoWindowMarker != null && infoWindowRect().contains(x, y);
				touchedMarker = touchedInfoWindow ? null : markerAt(x, y);
				return true;
			case MotionEvent.ACTION_MOVE:
				if (!moved && Math.hypot(x - downX, y - downY) > ViewConfiguration.get(view.getContext()).getScaledTouchSlop()) {
					moved = true;
					ViewParent parent = view.getParent();
					if (parent != null) {
						parent.requestDisallowInterceptTouchEvent(true);
					}
					if (touchedMarker != null && touchedMarker.isDraggable()) {
						dragging = true;
						Point point = getProjection().toScreenLocation(touchedMarker.getPosition());
						grabDx = point.x - downX;
						grabDy = point.y - downY;
						if (markerDragListener != null) {
							markerDragListener.onMarkerDragStart(touchedMarker);
						}
					}
				}
				if (moved) {
					if (dragging) {
						touchedMarker.setPosition(getProjection().fromScreen(x + grabDx, y + grabDy));
						view.invalidate();
						if (markerDragListener != null) {
							markerDragListener.onMarkerDrag(touchedMarker);
						}
					} else if (uiSettings.scrollGesturesEnabled) {
						LatLng target = getProjection().fromScreen(view.getWidth() / 2.0 - (x - lastX), view.getHeight() / 2.0 - (y - lastY));
						cancelPendingAnimation();
						setCamera(new CameraPosition(target, camera.zoom));
					}
				}
				lastX = x;
				lastY = y;
				return true;
			case MotionEvent.ACTION_UP:
				if (dragging) {
					if (markerDragListener != null) {
						markerDragListener.onMarkerDragEnd(touchedMarker);
					}
				} else if (!moved) {
					if (touchedInfoWindow) {
						if (infoWindowClickListener != null && infoWindowMarker != null) {
							infoWindowClickListener.onInfoWindowClick(infoWindowMarker);
						}
					} else if (touchedMarker != null) {
						boolean consumed = markerClickListener != null && markerClickListener.onMarkerClick(touchedMarker);
						if (!consumed) {
							openInfoWindow(touchedMarker);
						}
					} else {
						closeInfoWindow();
					}
				}
				endGesture();
				return true;
			case MotionEvent.ACTION_CANCEL:
				if (dragging && markerDragListener != null) {
					markerDragListener.onMarkerDragEnd(touchedMarker);
				}
				endGesture();
				return true;
			default:
				return true;
		}
	}

	private void endGesture() {
		touchedMarker = null;
		touchedInfoWindow = false;
		moved = false;
		dragging = false;
	}
}
