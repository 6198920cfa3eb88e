package com.renmetra.lib.config.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.google.zxing.client.android.CaptureActivity;
import com.renmetra.testing.AppRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.function.BooleanSupplier;

/** The barcode screen (dv_barcode): BARCODE starts the scanner and the scanned text comes back. */
@RunWith(RobolectricTestRunner.class)
public class BarcodeScreenTest {

	@Test
	public void theScannedCodeComesBackIntoTheScreen() throws Exception {
		AppRunner app = AppRunner.start().showScreen("dv_barcode");
		app.click("btn_dv_scan");

		ShadowActivity.IntentForResult scan = shadowOf(app.activity()).getNextStartedActivityForResult();
		assertEquals("com.google.zxing.client.android.SCAN", scan.intent.getAction());
		// the scanner reads a code: the stand-in answers with the text it is given
		CaptureActivity scanner = Robolectric.buildActivity(CaptureActivity.class,
				new Intent(scan.intent).putExtra("SCAN_RESULT", "4006381333931")).setup().get();
		shadowOf(app.activity()).receiveResult(scan.intent, shadowOf(scanner).getResultCode(),
				shadowOf(scanner).getResultIntent());

		awaitUi(() -> "Code scanned".equals(text(app, "lbl_dv_scan_status")));
		assertEquals("4006381333931", text(app, "lbl_dv_scanned"));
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
