// Stand-in for zxing's barcode scanner screen, com.google.zxing.client.android.CaptureActivity.
// There is no camera scanning here: the activity stands for a scanner device that reads what it
// is given. When the intent that starts it carries a "SCAN_RESULT" extra, it finishes at once with
// RESULT_OK and that text as the scan result, in the extras the code's result handling reads
// (EventHelper.onBarcodeResult): "SCAN_RESULT", and "SCAN_RESULT_FORMAT" (the starting intent's
// "SCAN_RESULT_FORMAT" if given, else "QR_CODE"). Without one, nothing was scanned: it finishes
// with RESULT_CANCELED, as when the user backs out of the scanner.
package com.google.zxing.client.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class CaptureActivity extends Activity {

	private static final String SCAN_RESULT = "SCAN_RESULT";
	private static final String SCAN_RESULT_FORMAT = "SCAN_RESULT_FORMAT";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent start = getIntent();
		String text = start != null ? start.getStringExtra(SCAN_RESULT) : null;
		if (text != null) {
			String format = start.getStringExtra(SCAN_RESULT_FORMAT);
			Intent result = new Intent("com.google.zxing.client.android.SCAN");
			result.putExtra(SCAN_RESULT, text);
			result.putExtra(SCAN_RESULT_FORMAT, format != null ? format : "QR_CODE");
			setResult(RESULT_OK, result);
		} else {
			setResult(RESULT_CANCELED);
		}
		finish();
	}
}
