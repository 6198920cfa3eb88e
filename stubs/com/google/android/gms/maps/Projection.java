// Stand-in for Google Play services' maps Projection (com.google.android.gms.maps): turns positions
// into points on the map view and back, for the camera the map had when it was asked
// (GoogleMap.getProjection). The stand-in uses the Web Mercator plane: at zoom z the world is
// 256dp * 2^z wide, and the camera target is at the centre of the view.
package com.google.android.gms.maps;

import android.graphics.Point;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.VisibleRegion;

public final class Projection {

	private final double worldSize;
	private final double centerX;
	private final double centerY;
	private final int width;
	private final int height;

	Projection(CameraPosition camera, int width, int height, float density) {
		this.worldSize = worldSize(camera.zoom, density);
		this.centerX = worldX(camera.target, worldSize);
		this.centerY = worldY(camera.target, worldSize);
		this.width = width;
		this.height = height;
	}

	static double worldSize(float zoom, float density) {
		return 256.0 * density * Math.pow(2.0, zoom);
	}

	static double worldX(LatLng latLng, double worldSize) {
		return (latLng.longitude + 180.0) / 360.0 * worldSize;
	}

	static double worldY(LatLng latLng, double worldSize) {
		double sin = Math.sin(Math.toRadians(latLng.latitude));
		sin = Math.max(-0.9999, Math.min(0.9999, sin));
		return (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * worldSize;
	}

	static LatLng fromWorld(double x, double y, double worldSize) {
		double longitude = x / worldSize * 360.0 - 180.0;
		double latitude = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y / worldSize))));
		return new LatLng(latitude, longitude);
	}

	public Point toScreenLocation(LatLng location) {
		double x = worldX(location, worldSize) - centerX + width / 2.0;
		double y = worldY(location, worldSize) - centerY + height / 2.0;
		return new Point((int) Math.round(x), (int) Math.round(y));
	}

	public LatLng fromScreenLocation(Point point) {
		return fromScreen(point.x, point.y);
	}

	LatLng fromScreen(double x, double y) {
		return fromWorld(x - width / 2.0 + centerX, y - height / 2.0 + centerY, worldSize);
	}

	public VisibleRegion getVisibleRegion() {
		return new VisibleRegion(fromScreenLocation(new Point(0, height)), fromScreenLocation(new Point(width, 0)));
	}
}
