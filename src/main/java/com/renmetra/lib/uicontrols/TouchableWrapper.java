package com.renmetra.lib.uicontrols;

import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * An empty layer over a map with custom callouts: a touch going down on the map closes the open
 * callout window. It takes no touch itself, so the map still gets every event.
 */
class TouchableWrapper extends FrameLayout {

	private final HBMapView mapView;

	TouchableWrapper(HBMapView mapView) {
		super(mapView.getContext());
		this.mapView = mapView;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			mapView.hideMarkerWindow();
		}
		return false;
	}
}
