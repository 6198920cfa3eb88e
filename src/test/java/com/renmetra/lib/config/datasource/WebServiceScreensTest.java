/*
 * Runs bundled screens against a WebServiceServer that answers from the test resource folder /ws.
 * The property teldavo.base.url is set to its address before each test and cleared after. A test
 * shows a screen or clicks a button, waits until the server has recorded the calls, then polls the
 * main looper with awaitUi until a list fills or a dialog appears. The last request's method,
 * path, params and files are then checked. Failure cases serve a broken file, stop the server or
 * call a callback directly, and each expects the same alert text in txt_message.
 */
package com.renmetra.lib.config.datasource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.renmetra.lib.baseapp.BaseApplication;
import com.renmetra.lib.common2.EventType;
import com.renmetra.lib.download.DownloadTask;
import com.renmetra.lib.uicontrols.HBImagePicker;
import com.renmetra.lib.uicontrols.HBImageView;
import com.renmetra.stubserver.WebServiceServer;
import com.renmetra.testing.AppRunner;
import com.teldavo.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.function.BooleanSupplier;

/**
 * Screens of the bundled app call the stand-in web-service server (the setting teldavo.base.url
 * points the app's BASE_URL at it): lists are filled from its JSON and XML answers, a form is
 * posted with values from a control, a session and a picked photo, and a failing call shows the
 * app's alert.
 */
@RunWith(RobolectricTestRunner.class)
public class WebServiceScreensTest {

	/**
	 * Holds the photo and the broken XML root; JUnit deletes it after each test.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private WebServiceServer server;

	@Before
	public void startServer() throws Exception {
		// Port 0 is passed; url() gives the address actually used.
		server = new WebServiceServer(new File(getClass().getResource("/ws").toURI()), 0);
		server.start();
		// The trailing slash lets a relative name such as items.json join into the path
		// /items.json checked below.
		System.setProperty("teldavo.base.url", server.url() + "/");
	}

	@After
	public void stopServer() {
		System.clearProperty("teldavo.base.url");
		server.stop();
	}

	@Test
	public void aListIsFilledFromTheServersJson() throws Exception {
		AppRunner app = AppRunner.start().showScreen("ws_list");
		// True once the server has recorded the first request within 5000 ms.
		assertTrue(server.awaitRequests(1, 5000));
		ListView list = app.view("cit_hb_list_view");
		// The list is filled on the main looper after the answer arrives, so the test waits for
		// its three rows before reading row 1.
		awaitUi(() -> list.getCount() == 3);
		assertEquals("/items.json", server.lastRequest().path);
		assertEquals("Coffee Beans", text(list.getChildAt(1), R.id.lbl_ws_item_name));
		assertEquals("7.90", text(list.getChildAt(1), R.id.lbl_ws_item_price));
	}

	@Test
	public void aListIsFilledFromTheServersXml() throws Exception {
		AppRunner app = AppRunner.start().showScreen("ws_xml_list");
		assertTrue(server.awaitRequests(1, 5000));
		ListView list = app.view("cit_hb_list_view");
		awaitUi(() -> list.getCount() == 2);
		assertEquals("Goat Cheese", text(list.getChildAt(1), R.id.lbl_ws_item_name));
		assertEquals("6.40", text(list.getChildAt(1), R.id.lbl_ws_item_price));
	}

	@Test
	public void aFormIsPostedWithValuesFromAControlASessionAndAPickedPhoto() throws Exception {
		AppRunner app = AppRunner.start().showScreen("ws_form");
		app.screen().getParametersHandler().storeParameter("ws_user", "ann", "1");
		app.<EditText>view("edt_ws_name").setText("Rye Bread");
		File photo = folder.newFile("photo.jpg");
		Files.write(photo.toPath(), new byte[] { 1, 2, 3 });
		// what the image picker leaves on the image view it fills
		HBImagePicker.FileDataPost picked = new HBImagePicker.FileDataPost();
		picked.filePath = photo.getAbsolutePath();
		app.<HBImageView>view("img_ws_photo").setFileData(picked);

		app.click("btn_ws_send");

		assertTrue(server.awaitRequests(1, 5000));
		WebServiceServer.Request request = server.lastRequest();
		// Method and path are joined as in an HTTP request line.
		assertEquals("POST /echo", request.method + " " + request.path);
		assertEquals("Rye Bread", request.params.get("name"));
		assertEquals("ann", request.params.get("user"));
		assertEquals("photo.jpg", request.files.get("photo"));
	}

	@Test
	public void eachGetSendsItsOwnParametersEncoded() throws Exception {
		AppRunner app = AppRunner.start().showScreen("ws_form");
		app.<EditText>view("edt_ws_name").setText("green tea & mint");
		app.click("btn_ws_search");
		assertTrue(server.awaitRequests(1, 5000));
		// The map's text shows the decoded value equal to what was typed, space and ampersand
		// included, so the query was encoded.
		assertEquals("{q=green tea & mint}", server.lastRequest().params.toString());

		app.click("btn_ws_ping");
		// The count runs from the start of the test, so 2 waits for the ping. Its empty params
		// show nothing carried over from the search.
		assertTrue(server.awaitRequests(2, 5000));
		assertEquals("{}", server.lastRequest().params.toString());
	}

	@Test
	public void aCallThatFindsNoDataShowsTheAlert() throws Exception {
		AppRunner.start().showScreen("ws_error");
		assertTrue(server.awaitRequests(1, 5000));
		assertAlert("Internal Server error.Please try after some time.");
	}

	@Test
	public void anAlertWithButtonImagesFromTheAppConfigShowsItsButton() throws Exception {
		AppRunner app = AppRunner.start();
		LinkedHashMap<String, Object> config = ((BaseApplication) app.activity().getApplication()).getConfig();
		// These keys go into the live config before the screen is shown, so the alert is built
		// with them.
		config.put("alert_background_image", "sc_photo");
		config.put("alert_button_image", "sc_button_normal");
		app.showScreen("ws_error");
		awaitUi(() -> ShadowDialog.getLatestDialog() != null);
		Button ok = ShadowDialog.getLatestDialog().findViewById(R.id.btnDialogNegativeButton);
		assertEquals("OK", ok.getText().toString());
	}

	@Test
	public void aBrokenXmlAnswerShowsTheAlert() throws Exception {
		// An unclosed element, served by a new server rooted at the temporary folder. The property
		// is reset to that server's address.
		Files.write(folder.newFile("items.xml").toPath(), "<items><item>".getBytes());
		server.stop();
		server = new WebServiceServer(folder.getRoot(), 0);
		server.start();
		System.setProperty("teldavo.base.url", server.url() + "/");
		AppRunner.start().showScreen("ws_xml_list");
		assertAlert("Internal Server error.Please try after some time.");
	}

	@Test
	public void aPostToADeadServerShowsTheAlert() throws Exception {
		AppRunner app = AppRunner.start().showScreen("ws_form");
		// Stopped after the screen is shown and before the click, so only the post meets a dead
		// server.
		server.stop();
		app.click("btn_ws_send");
		assertAlert("Internal Server error.Please try after some time.");
	}

	@Test
	public void aDownloadThatFailsIsNotReportedAsDone() throws Exception {
		AppRunner app = AppRunner.start();
		// An array so the lambda can write it; 0 means the callback hasn't run yet.
		int[] status = { 0 };
		new DownloadTask(app.activity(), server.url() + "/missing.png", false, (code, url, path) -> status[0] = code).execute();
		awaitUi(() -> status[0] != 0);
		assertNotEquals(200, status[0]);
	}

	@Test
	public void aTwitterFriendsRequestThatFailsShowsTheAlert() throws Exception {
		AppRunner app = AppRunner.start();
		// The callback is given a failed result directly, with no request made, to reach its
		// failure path.
		new UserDetailsJsonCallback(app.screen().getDataSourceHandler(), app.widget("lbl_welcome"), "tw_friends", EventType.CLICK)
				.onResult(false, "Not signed in to Twitter", "tw_friends", new ArrayList<Object>());
		assertAlert("Internal Server error.Please try after some time.");
	}

	private static void assertAlert(String message) throws InterruptedException {
		// Waits for any dialog, then checks the latest one is showing with the given text.
		awaitUi(() -> ShadowDialog.getLatestDialog() != null);
		Dialog alert = ShadowDialog.getLatestDialog();
		assertTrue(alert.isShowing());
		assertEquals(message, ((TextView) alert.findViewById(R.id.txt_message)).getText().toString());
	}

	/** Runs the main looper until the condition holds while the request's thread works (at most 10 s). */
	static void awaitUi(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		// Idles once before the first check, so work already posted runs even when the condition
		// is met at once.
		shadowOf(Looper.getMainLooper()).idle();
		while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// After the 10 s deadline this assertion fails the test if the condition never held.
		assertTrue("the screen did not change in time", condition.getAsBoolean());
	}

	static String text(View row, int id) {
		// Looks the id up within the given row only, so the same id in other rows isn't matched.
		return ((TextView) row.findViewById(id)).getText().toString();
	}
}
