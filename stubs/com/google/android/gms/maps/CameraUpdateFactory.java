// Stand-in for Google Play services' maps CameraUpdateFactory (com.google.android.gms.maps): the
// camera changes the code asks for (go to a position, at a zoom, fit a box, zoom by a step, go to
// a saved camera). Zoom stays within GoogleMap's min and max zoom levels. Fitting a box with only
// a padding uses the map view's size; a map that has no size yet fits it into a 256dp square.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {

	private CameraUpdateFactory() {
	}

	static float clampZoom(float zoom) {
		return Math.max(GoogleMap.MIN_ZOOM, Math.min(GoogleMap.MAX_ZOOM, zoom));
	}

	public static CameraUpdate newLatLng(final LatLng latLng) {
		return new CameraUpdate() {
			@Override
			CameraPosition apply(CameraPosition current, int width, int height, float density) {
				return new CameraPosition(latLng, current.zoom);
			}
		};
	}

	public static CameraUpdate newLatLngZoom(final LatLng latLng, final float zoom) {
		return new CameraUpdate() {
			@Override
			CameraPosition apply(CameraPosition current, int width, int height, float density) {
				return new CameraPosition(latLng, clampZoom(zoom));
			}
		};
	}

	public static CameraUpdate newCameraPosition(final CameraPosition camera) {
		return new CameraUpdate() {
			@Override
			CameraPosition apply(CameraPosition current, int width, int height, float density) {
				return new CameraPosition(camera.target, clampZoom(camera.zoom));
			}
		};
	}

	public static CameraUpdate zoomBy(final float amount) {
		return new CameraUpdate() {
			@Override
			CameraPosition apply(CameraPosition current, int width, int height, float density) {
				return new CameraPosition(current.target, clampZoom(current.zoom + amount));
			}
		};
	}

	public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, final int padding) {
		return new CameraUpdate() {
			@Override
			CameraPosition apply(CameraPosition current, int width, int height, float density) {
				int side = Math.round(256 * density);
				return fit(bounds, width > 0 ? width : side, height > 0 ? height : side, padding, density);
			}
		};
	}

	public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, final int width, final int height, final int padding) {
		return new CameraUpdate() {
			@Override
			CameraPosition apply(CameraPosition current, int viewWidth, int viewHeight, float density) {
				return fit(bounds, width, height, padding, density);
			}
		};
	}

	/** The camera centred on the box, at the largest zoom that shows all of it inside the padding. */
	static CameraPosition fit(LatLngBounds bounds, int width, int height, int padding, float density) {
		double base = Projection.worldSize(0, density);
		double x1 = Projection.worldX(bounds.southwest, base);
		double x2 = Projection.worldX(bounds.northeast, base);
		double y1 = Projection.worldY(bounds.northeast, base);
		double y2 = Projection.worldY(bounds.southwest, base);
		LatLng center = Projection.fromWorld((x1 + x2) / 2, (y1 + y2) / 2, base);
		double spanX = Math.abs(x2 - x1);
		double spanY = Math.abs(y2 - y1);
		double roomX = Math.max(1, width - 2 * padding);
		double roomY = Math.max(1, height - 2 * padding);
		float zoom = GoogleMap.MAX_ZOOM;
		double scale = Math.min(spanX > 0 ? roomX / spanX : Double.MAX_VALUE, spanY > 0 ? roomY / spanY : Double.MAX_VALUE);
		if (scale < Double.MAX_VALUE) {
			zoom = (float) (Math.log(scale) / Math.log(2));
		}
		return new CameraPosition(center, clampZoom(zoom));
	}
}
