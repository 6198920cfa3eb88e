// Stand-in for Google Play services' MapView (com.google.android.gms.maps): the view that holds a
// GoogleMap. Map rendering is not rebuilt: the view draws a plain background, the markers as pins
// and the open info window, and hands its touches to the map (see GoogleMap for what a touch
// does). The map exists from onCreate on; getMap() is null before.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {

	private GoogleMap map;

	public MapView(Context context) {
		super(context);
		setWillNotDraw(false);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWillNotDraw(false);
	}

	public void onCreate(Bundle savedInstanceState) {
		if (map == null) {
			map = new GoogleMap(this);
		}
	}

	/** Nothing to restart: the stand-in map loads no tiles. */
	public void onResume() {
	}

	public GoogleMap getMap() {
		return map;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (map != null) {
			map.draw(canvas);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (map != null) {
			return map.onTouchEvent(event);
		}
		return super.onTouchEvent(event);
	}
}
