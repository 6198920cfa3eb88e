/*
 * Robolectric tests that click the buttons of the ev_intents screen and inspect the intent each
 * one hands to the activity, as recorded by the activity's shadow. They check the action, data and
 * extras for dialling, texting, mailing, opening a web page and opening map directions. The last
 * test instead reads the map view's camera after the direction action.
 */
package com.renmetra.lib.config.events;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.google.android.gms.maps.model.LatLng;
import com.renmetra.lib.uicontrols.HBMapView;
import com.renmetra.testing.AppRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** CALL, SMS, EMAIL, OPEN_URL and MAP_REDIRECT start the intent their parameters describe; SHOW_DIRECTION (ev_intents). */
@RunWith(RobolectricTestRunner.class)
public class IntentActionsTest {

	@Test
	public void callSmsAndEmailOpenTheirComposers() throws Exception {
		AppRunner app = AppRunner.start().showScreen("ev_intents");

		Intent call = started(app, "btn_ev_call");
		assertEquals(Intent.ACTION_DIAL, call.getAction());
		assertEquals("tel:5550100", call.getDataString());

		Intent sms = started(app, "btn_ev_sms");
		assertEquals(Intent.ACTION_VIEW, sms.getAction());
		assertEquals("vnd.android-dir/mms-sms", sms.getType());
		// Two numbers are expected to arrive joined by a semicolon in one address extra.
		assertEquals("5550100;5550199", sms.getStringExtra("address"));
		assertEquals("See you at six", sms.getStringExtra("sms_body"));

		Intent email = started(app, "btn_ev_email");
		assertEquals(Intent.ACTION_SEND, email.getAction());
		assertArrayEquals(new String[] { "ann@example.com" }, email.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertArrayEquals(new String[] { "bob@example.com" }, email.getStringArrayExtra(Intent.EXTRA_CC));
		assertEquals("Hello", email.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("Call me", email.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void urlAndMapRedirectOpenAViewer() throws Exception {
		AppRunner app = AppRunner.start().showScreen("ev_intents");

		Intent browser = started(app, "btn_ev_url");
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("http://example.com/help", browser.getDataString());

		Intent map = started(app, "btn_ev_map");
		assertEquals(Intent.ACTION_VIEW, map.getAction());
		// The expected url carries the start point in saddr and the destination in daddr, as
		// latitude,longitude pairs.
		assertEquals("http://maps.google.com/maps?saddr=18.52,73.85&daddr=19.07,72.87", map.getDataString());
	}

	@Test
	public void showDirectionFramesBothPointsOnTheMap() throws Exception {
		AppRunner app = AppRunner.start().showScreen("ev_intents");
		app.click("btn_ev_direction");

		// The camera target is expected to lie within 0.1 degrees of latitude 19.0 and longitude
		// 73.0.
		LatLng target = ((HBMapView) app.view("map_ev")).getMap().getCameraPosition().target;
		assertEquals(19.0, target.latitude, 0.1);
		assertEquals(73.0, target.longitude, 0.1);
	}

	private static Intent started(AppRunner app, String button) {
		app.click(button);
		// getNextStartedActivity hands back the next intent the activity started and removes it
		// from the list, so each button's intent is read once, in click order.
		Intent intent = shadowOf(app.activity()).getNextStartedActivity();
		// A null intent means the click started nothing, and the button's name goes into the
		// failure message.
		assertTrue("an intent from " + button, intent != null);
		return intent;
	}
}
