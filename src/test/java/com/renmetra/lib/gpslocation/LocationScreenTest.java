package com.renmetra.lib.gpslocation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.EditText;
import android.widget.TextView;

import com.renmetra.testing.AppRunner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Locale;
import java.util.function.BooleanSupplier;

/**
 * The location screen (dv_location): positions from the phone's location service reach the screen
 * while START_LOCATION is on and no longer after STOP_LOCATION; directions from the current
 * position wait until one is known; the geocoder turns a typed address into a position and that
 * position back into an address.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = FakeGeocoder.class)
public class LocationScreenTest {

	private LocationManager locationManager;

	@Before
	public void locationIsAllowed() {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.ACCESS_COARSE_LOCATION);
	}

	@Test
	public void positionsReachTheScreenUntilLocationIsStopped() throws Exception {
		AppRunner app = AppRunner.start().showScreen("dv_location");
		locationIsOn(app);
		app.click("btn_dv_start_location");
		assertEquals("Location on", text(app, "lbl_dv_location_status"));

		move(13.0827, 80.2707);
		app.click("btn_dv_stop_location");
		assertEquals("Location stopped", text(app, "lbl_dv_location_status"));
		assertEquals("13.0827", text(app, "lbl_dv_latitude"));
		assertEquals("80.2707", text(app, "lbl_dv_longitude"));

		move(28.6139, 77.209);
		app.click("btn_dv_stop_location");
		assertEquals("13.0827", text(app, "lbl_dv_latitude"));
	}

	@Test
	public void directionsFromHereWaitForAPosition() throws Exception {
		AppRunner app = AppRunner.start().showScreen("dv_location");
		locationIsOn(app);
		app.click("btn_dv_directions");
		assertNull("no position yet: nothing opens", shadowOf(app.activity()).getNextStartedActivity());

		move(13.0827, 80.2707);
		app.click("btn_dv_directions");
		Intent directions = shadowOf(app.activity()).getNextStartedActivity();
		assertEquals("http://maps.google.com/maps?saddr=13.0827,80.2707&daddr=48.8584,2.2945",
				directions.getDataString());
	}

	@Test
	public void anAddressBecomesAPositionAndThePositionAnAddress() throws Exception {
		AppRunner app = findPosition(48.8584, 2.2945, "Paris", "Champ de Mars", "Champ de Mars, Paris");
		awaitUi(() -> "48.8584".equals(text(app, "lbl_dv_found_latitude")));
		assertEquals("2.2945", text(app, "lbl_dv_found_longitude"));

		app.click("btn_dv_find_address");
		awaitUi(() -> "Champ de Mars".equals(text(app, "lbl_dv_found_address")));
	}

	@Test
	public void anUnnamedRoadGivesTheLocalityAsTheAddress() throws Exception {
		AppRunner app = findPosition(51.5072, -0.1276, "London", "Unnamed Road", "Unnamed Road");
		awaitUi(() -> "51.5072".equals(text(app, "lbl_dv_found_latitude")));
		app.click("btn_dv_find_address");
		awaitUi(() -> "London".equals(text(app, "lbl_dv_found_address")));
	}

	/** Lets the geocoder know one place, then asks dv_location for the position of the typed address. */
	private static AppRunner findPosition(double latitude, double longitude, String locality, String line, String typed)
			throws Exception {
		Address place = new Address(Locale.US);
		place.setLatitude(latitude);
		place.setLongitude(longitude);
		place.setLocality(locality);
		place.setAddressLine(0, line);
		FakeGeocoder.addPlace(place);

		AppRunner app = AppRunner.start().showScreen("dv_location");
		app.<EditText>view("edt_dv_address").setText(typed);
		app.click("btn_dv_find_position");
		return app;
	}

	/** The phone's location setting and its GPS are on. */
	private void locationIsOn(AppRunner app) {
		locationManager = (LocationManager) app.activity().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(locationManager).setLocationEnabled(true);
		shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
	}

	/** The phone is somewhere else 10 s later (the app asks for a position every 10 s). */
	private void move(double latitude, double longitude) {
		AppRunner.idle(10);
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(latitude);
		location.setLongitude(longitude);
		location.setTime(System.currentTimeMillis());
		location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
		shadowOf(locationManager).simulateLocation(location);
		AppRunner.idle();
	}

	private static String text(AppRunner app, String idName) {
		return app.<TextView>view(idName).getText().toString();
	}

	/** Runs the main looper until the condition holds, while background work finishes (at most 10 s). */
	private static void awaitUi(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		shadowOf(Looper.getMainLooper()).idle();
		while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue("the screen did not change in time", condition.getAsBoolean());
	}
}
