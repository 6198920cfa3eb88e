// Stand-in for Google Play services' maps Polygon (com.google.android.gms.maps.model): a shape that
// GoogleMap.addPolygon put on the map, until remove() takes it off again.
package com.google.android.gms.maps.model;

public final class Polygon {

	private final Runnable remover;

	public Polygon(Runnable remover) {
		this.remover = remover;
	}

	public void remove() {
		remover.run();
	}
}
