package com.renmetra.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.renmetra.lib.baseapp.BaseApplication;
import com.renmetra.testing.AppRunner;
import com.teldavo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.LinkedHashMap;
import java.util.function.BooleanSupplier;

/**
 * The push screen (dv_push): registration goes through the push stand-in, which has no service to
 * reach; an id the push service sends later is kept; the keys a notification shows are stored; a
 * notification click opens its screen.
 */
@RunWith(RobolectricTestRunner.class)
public class PushScreenTest {

	@Test
	public void registrationFailsWithoutAPushServiceAndAnIdSentLaterIsKept() throws Exception {
		AppRunner app = AppRunner.start().showScreen("dv_push");
		app.click("btn_dv_register_push");
		awaitUi(() -> "Push is not available".equals(text(app, "lbl_dv_push_status")));
		assertEquals("", app.screen().getParametersHandler().lookupParameter("gcm_registration_id", "1"));

		app.activity().sendBroadcast(new Intent("com.renmetra.gcm.actions")
				.putExtra("notification_action_type", 200).putExtra("gcm_registration_id", "dv-device-1"));
		AppRunner.idle();
		assertEquals("dv-device-1", app.screen().getParametersHandler().lookupParameter("gcm_registration_id", "1"));
	}

	@Test
	public void theKeysANotificationShowsAreStored() throws Exception {
		AppRunner app = AppRunner.start().showScreen("dv_push");
		app.click("btn_dv_notification_keys");
		assertEquals("Notification keys set", text(app, "lbl_dv_push_status"));

		LinkedHashMap<String, Object> keys = ((BaseApplication) app.activity().getApplication()).getNotificationConfig();
		assertEquals("title", keys.get("TITLE_RESPONSE_KEY"));
		assertEquals("alert", keys.get("MESSAGE_RESPONSE_KEY"));
		assertEquals(R.drawable.dv_notification_icon, keys.get("SMALL_ICON_RESOURCE"));
		assertEquals(true, keys.get("IS_SINGLE_NOTIFICATION_UPDATE"));
	}

	@Test
	public void aNotificationClickOpensItsScreen() throws Exception {
		Intent clicked = new Intent().putExtra("layoutName_on_notification_clicked", "dv_push");
		HBBaseActivity activity = Robolectric.buildActivity(PreviewAppScreen.class, clicked).setup().get();
		AppRunner.idle(3);
		assertEquals("dv_push", activity.getTopScreen().getLayoutName());
		assertEquals("Notifications", ((TextView) activity.findViewById(R.id.lbl_dv_push_title)).getText().toString());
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
