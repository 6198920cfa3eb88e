// Stand-in for Google Play services' maps Marker (com.google.android.gms.maps.model): a marker that
// GoogleMap.addMarker put on the map. It keeps what its MarkerOptions said; showing or hiding its
// info window, and removing it, go through the map that holds it (Marker.Host, which the stand-in
// GoogleMap implements). The map moves it while the user drags it (setPosition).
package com.google.android.gms.maps.model;

public final class Marker {

	/** The map that holds a marker; the stand-in GoogleMap is the only one. */
	public interface Host {
		void remove(Marker marker);

		void showInfoWindow(Marker marker);

		void hideInfoWindow(Marker marker);

		boolean isInfoWindowShown(Marker marker);
	}

	private final Host host;
	private LatLng position;
	private final String title;
	private final String snippet;
	private final BitmapDescriptor icon;
	private final boolean draggable;

	public Marker(MarkerOptions options, Host host) {
		this.host = host;
		this.position = options.position;
		this.title = options.title;
		this.snippet = options.snippet;
		this.icon = options.icon;
		this.draggable = options.draggable;
	}

	public LatLng getPosition() {
		return position;
	}

	public void setPosition(LatLng position) {
		this.position = position;
	}

	public String getTitle() {
		return title;
	}

	public String getSnippet() {
		return snippet;
	}

	public boolean isDraggable() {
		return draggable;
	}

	public void remove() {
		host.remove(this);
	}

	public void showInfoWindow() {
		host.showInfoWindow(this);
	}

	public void hideInfoWindow() {
		host.hideInfoWindow(this);
	}

	public boolean isInfoWindowShown() {
		return host.isInfoWindowShown(this);
	}

	@Override
	public String toString() {
		return "Marker{" + title + " at " + position + ", icon " + icon + "}";
	}
}
