/*
 * Drives the dv_push screen of the bundled app through AppRunner. The first test checks that
 * registration reports "Push is not available" and keeps no id, and that an id sent later by
 * broadcast with action type 200 is stored as the gcm_registration_id parameter. The second test
 * stores the notification keys, delivers two receive broadcasts and checks the status label and
 * the notification's title, text, ticker, subtext and icons. It then fires the notification's tap
 * intent and builds a PreviewAppScreen from it to check that dv_push opens with the title.
 */
package com.renmetra.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.renmetra.testing.AppRunner;
import com.teldavo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

/**
 * The push screen (dv_push): registration goes through the push stand-in, which has no service to
 * reach; an id the push service sends later is kept; a delivered message shows a notification with
 * the fields the stored keys name, runs the shown screen's actions, and its tap opens the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class PushScreenTest {

	/**
	 * Action of the push receive broadcast that deliver sends.
	 */
	private static final String RECEIVE = "com.google.android.c2dm.intent.RECEIVE";

	@Test
	public void registrationFailsWithoutAPushServiceAndAnIdSentLaterIsKept() throws Exception {
		AppRunner app = AppRunner.start().showScreen("dv_push");
		app.click("btn_dv_register_push");
		// The registration result arrives after background work, so this waits with awaitUi rather
		// than a single idle.
		awaitUi(() -> "Push is not available".equals(text(app, "lbl_dv_push_status")));
		// An empty value means no registration id has been kept.
		assertEquals("", app.screen().getParametersHandler().lookupParameter("gcm_registration_id", "1"));

		// Action type 200 carries the device id; idle then runs the broadcast's delivery.
		app.activity().sendBroadcast(new Intent("com.renmetra.gcm.actions")
				.putExtra("notification_action_type", 200).putExtra("gcm_registration_id", "dv-device-1"));
		AppRunner.idle();
		assertEquals("dv-device-1", app.screen().getParametersHandler().lookupParameter("gcm_registration_id", "1"));
	}

	@Test
	public void aDeliveredMessageShowsItsNotificationRunsTheScreensActionsAndItsTapOpensThePushScreen() throws Exception {
		AppRunner app = AppRunner.start().showScreen("dv_push");
		// Stores the keys naming which message fields go into the notification, before any message
		// arrives.
		app.click("btn_dv_notification_keys");
		NotificationManager manager = (NotificationManager) app.activity().getSystemService(Context.NOTIFICATION_SERVICE);

		// A message with only an alert gives a notification with no title.
		deliver(app, new Intent(RECEIVE).putExtra("alert", "Doors open at 9"));
		assertEquals("Doors open at 9", text(app, "lbl_dv_push_status"));
		Notification untitled = shadowOf(manager).getAllNotifications().get(0);
		assertNull(untitled.extras.getCharSequence(Notification.EXTRA_TITLE));
		assertEquals("Doors open at 9", untitled.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

		deliver(app, new Intent(RECEIVE).putExtra("title", "Sale").putExtra("alert", "Half price").putExtra("sender", "Shop"));
		assertEquals("Half price", text(app, "lbl_dv_push_status"));
		// Still one notification, so the second message replaced the first rather than adding
		// another.
		assertEquals(1, shadowOf(manager).getAllNotifications().size());
		Notification sale = shadowOf(manager).getAllNotifications().get(0);
		assertEquals("Sale", sale.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("Half price", sale.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals("Half price", sale.tickerText.toString());
		assertEquals("Shop", sale.extras.getCharSequence(Notification.EXTRA_SUB_TEXT).toString());
		assertEquals(R.drawable.dv_notification_icon, sale.getSmallIcon().getResId());
		assertNotNull(sale.getLargeIcon());

		sale.contentIntent.send();
		// Firing the tap intent starts an activity, and its intent is picked up from the
		// application's started-activity record.
		Intent tapped = shadowOf(app.activity().getApplication()).getNextStartedActivity();
		HBBaseActivity opened = Robolectric.buildActivity(PreviewAppScreen.class, tapped).setup().get();
		// Gives the new activity time to run its delayed work before its top screen is checked.
		AppRunner.idle(3);
		assertEquals("dv_push", opened.getTopScreen().getLayoutName());
		assertEquals("Sale", ((TextView) opened.findViewById(R.id.lbl_dv_push_title)).getText().toString());
	}

	/** Delivers a push message as the device does: the GCM receive broadcast. */
	private static void deliver(AppRunner app, Intent message) {
		app.activity().sendBroadcast(message);
		AppRunner.idle();
	}

	private static String text(AppRunner app, String idName) {
		return app.<TextView>view(idName).getText().toString();
	}

	/** Runs the main looper until the condition holds, while background work finishes (at most 10 s). */
	private static void awaitUi(BooleanSupplier condition) throws InterruptedException {
		// Deadline of 10 seconds from now.
		long end = System.currentTimeMillis() + 10000;
		// Runs work already posted, so a condition that is met at once passes without sleeping.
		shadowOf(Looper.getMainLooper()).idle();
		while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
			// The short sleep lets background threads move on before the looper runs again.
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Checked once more after the loop so that a timeout fails with this message.
		assertTrue("the screen did not change in time", condition.getAsBoolean());
	}
}
