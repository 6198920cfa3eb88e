/*
 * Drives the so_share screen's sharing and payment buttons end to end under Robolectric. Before
 * each test a new SocialApiServer starts, the Twitter and LinkedIn addresses are pointed at it by
 * system properties, and the application's own keys are registered with it. The screen is shown
 * only after that. Sign-in is completed by fetching the page loaded in a dialog's web view and
 * handing its redirect to the web view's client. Results from other activities are returned with
 * receiveResult. The app's work ends on its own threads, so waitFor idles the main looper until
 * lbl_so_result or a toast changes.
 */
package com.renmetra.lib.config.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.facebook.Session;
import com.paypal.android.sdk.payments.PaymentActivity;
import com.paypal.android.sdk.payments.PaymentConfirmation;
import com.renmetra.lib.baseapp.BaseApplication;
import com.renmetra.lib.facebook.HBFacebookActivity;
import com.renmetra.lib.paypal.PayPalScreen;
import com.renmetra.stubserver.SocialApiServer;
import com.renmetra.testing.AppRunner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.function.BooleanSupplier;

/**
 * The buttons of the so_share screen run FACEBOOK, TWITTER, LINKED_IN, GOOGLE_PLUS and PAYPAL through their
 * stand-ins with the keys of the shipped AppConfig.json; the screen's SHARING_DONE / PAYPAL_SUCCESS / PAYPAL_FAIL
 * actions write the outcome into lbl_so_result.
 */
@RunWith(RobolectricTestRunner.class)
public class SocialShareTest {

	/**
	 * Both fields are created anew in showShareScreen before each test.
	 */
	private AppRunner app;
	private SocialApiServer server;

	@Before
	public void showShareScreen() throws Exception {
		// The static Facebook session outlives a test in the same sandbox.
		Session.setActiveSession(null);
		// Port 0 is passed; the address the server listens on is read back with url().
		server = new SocialApiServer(0);
		server.start();
		// System properties are JVM-wide, so stopServer clears them after each test.
		System.setProperty("teldavo.twitter.url", server.url());
		System.setProperty("teldavo.linkedin.url", server.url());
		app = AppRunner.start();
		// The stand-in accepts the app's keys for the services, as the shipped AppConfig.json gives them.
		BaseApplication application = (BaseApplication) app.activity().getApplication();
		// Consumers are registered after start because the keys are read from the running
		// application.
		server.addConsumer(application.getTwitterKey(), application.getTwitterSecret());
		server.addConsumer(application.getLiApiKey(), application.getLiSecretKey());
		// The screen is shown last, once the server accepts the app's keys.
		app.showScreen("so_share");
	}

	@After
	public void stopServer() {
		System.clearProperty("teldavo.twitter.url");
		System.clearProperty("teldavo.linkedin.url");
		server.stop();
	}

	/**
	 * Tests wait for this text to differ from "Nothing shared yet", its text before any outcome
	 * arrives.
	 */
	private String result() {
		return ((TextView) app.view("lbl_so_result")).getText().toString();
	}

	/** Idles the main looper until cond holds; the code's own threads post their results to it. */
	private static void waitFor(String what, BooleanSupplier cond) throws InterruptedException {
		// A 20 s deadline, checked before each round; fail throws, which ends the loop.
		long end = System.currentTimeMillis() + 20000;
		while (!cond.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting for " + what);
			}
			// Idling then sleeping in turn gives background threads time to post, then runs what
			// they posted.
			AppRunner.idle(0);
			Thread.sleep(20);
		}
	}

	/** The shown dialog that holds a web view (the service's sign-in page), or null. */
	private static WebView signInPage() {
		// Only dialogs still showing with a window are searched. A web view counts only once it
		// has loaded an address, so a dialog whose page hasn't loaded yet yields null.
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog.isShowing() && dialog.getWindow() != null) {
				WebView web = findWebView(dialog.getWindow().getDecorView());
				if (web != null && shadowOf(web).getLastLoadedUrl() != null) {
					return web;
				}
			}
		}
		return null;
	}

	/**
	 * Depth-first over the view tree; returns the first web view in child order, or null.
	 */
	private static WebView findWebView(View view) {
		if (view instanceof WebView) {
			return (WebView) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				WebView web = findWebView(((ViewGroup) view).getChildAt(i));
				if (web != null) {
					return web;
				}
			}
		}
		return null;
	}

	/**
	 * The user approves the app on the service's authorization page: the page the web view shows is fetched from
	 * the service, and the address it redirects to is handed to the web view's client, as the web view would.
	 */
	private static void approveSignIn() throws Exception {
		approveSignIn(() -> {});
	}

	/** As approveSignIn, with beforeRedirect run once the page is fetched and before the redirect reaches the app. */
	private static void approveSignIn(Runnable beforeRedirect) throws Exception {
		waitFor("the sign-in page", () -> signInPage() != null);
		// signInPage is called again because waitFor keeps no result.
		WebView web = signInPage();
		HttpURLConnection page = (HttpURLConnection) new URL(shadowOf(web).getLastLoadedUrl()).openConnection();
		// Redirects are not followed, so the 302 and its Location header, the address to return to
		// the app, can be read.
		page.setInstanceFollowRedirects(false);
		assertEquals(302, page.getResponseCode());
		String callback = page.getHeaderField("Location");
		// The connection is closed before beforeRedirect runs, so a Runnable that stops the server
		// doesn't affect this fetch.
		page.disconnect();
		beforeRedirect.run();
		// The web view never loads the callback itself; the app's client reacts to it through
		// shouldOverrideUrlLoading.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, callback);
	}

	@Test
	public void twitterSignsInAndPostsTheStatus() throws Exception {
		app.click("btn_so_twitter");
		approveSignIn();
		waitFor("the share result", () -> !"Nothing shared yet".equals(result()));

		assertEquals("Your post shared successfully", result());
		// Exactly one post, carrying the status text the so_share screen configures.
		assertEquals(1, server.getPosts().size());
		assertEquals("twitter", server.getPosts().get(0).service);
		assertEquals("Hello from Teldavo http://example.com/teldavo", server.getPosts().get(0).text);
	}

	@Test
	public void aSecondTweetUsesTheSavedSignInAndTheServiceRefusingItShowsItsMessage() throws Exception {
		app.click("btn_so_twitter");
		approveSignIn();
		waitFor("the share result", () -> !"Nothing shared yet".equals(result()));
		// Toasts are counted before the second click, so the wait below needs a new one.
		int toasts = ShadowToast.shownToastCount();

		// the same text again: no sign-in page this time, and the service refuses a duplicate
		app.click("btn_so_twitter");
		waitFor("the refusal", () -> ShadowToast.shownToastCount() > toasts);
		assertEquals("Status is a duplicate.", ShadowToast.getTextOfLatestToast());
		// No sign-in page this time: the sign-in from the first share is reused.
		assertNull(signInPage());
		// Still one post: the refused duplicate was not recorded.
		assertEquals(1, server.getPosts().size());
	}

	@Test
	public void linkedInSignsInAndPostsTheShare() throws Exception {
		app.click("btn_so_linkedin");
		approveSignIn();
		waitFor("the share result", () -> !"Nothing shared yet".equals(result()));

		assertEquals("Your post shared successfully", result());
		assertEquals(1, server.getPosts().size());
		assertEquals("linkedin", server.getPosts().get(0).service);
		assertEquals("Teldavo on LinkedIn", server.getPosts().get(0).text);
	}

	@Test
	public void aLinkedInTokenExchangeThatFailsClosesItsProgress() throws Exception {
		app.click("btn_so_linkedin");
		// server::stop runs after the authorization page is fetched but before the redirect, so
		// the exchange that follows finds no server.
		approveSignIn(server::stop);
		// The latest dialog after the redirect is taken to be the progress; the test passes once
		// it stops showing.
		Dialog progress = ShadowDialog.getLatestDialog();
		waitFor("the progress to close", () -> !progress.isShowing());
	}

	@Test
	public void facebookWithoutTheFacebookAppEndsNotShared() throws Exception {
		app.click("btn_so_facebook");
		Intent started = shadowOf(app.activity()).getNextStartedActivityForResult().intent;
		// The share button starts HBFacebookActivity for a result, with the action and text as
		// extras.
		assertEquals(HBFacebookActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("POST_STATUS_UPDATE", started.getStringExtra("PendingAction_"));
		assertEquals("Shared from Teldavo", started.getStringExtra("post_status_text"));

		ActivityController<HBFacebookActivity> facebook = Robolectric.buildActivity(HBFacebookActivity.class, started)
				.setup();
		AppRunner.idle();
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(prompt).getMessage().toString().contains("Facebook application installed"));
		// Its negative button finishes the activity, as the next assertion checks.
		prompt.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		AppRunner.idle();
		assertTrue(facebook.get().isFinishing());

		// The finished activity's result code and intent are passed back to the share screen, as
		// the system would.
		shadowOf(app.activity()).receiveResult(started, shadowOf(facebook.get()).getResultCode(),
				shadowOf(facebook.get()).getResultIntent());
		waitFor("the share result", () -> !"Nothing shared yet".equals(result()));
		assertEquals("The Facebook application is not installed", result());
	}

	@Test
	public void googlePlusSharesThroughAShareIntent() throws Exception {
		app.click("btn_so_gplus");
		// The share intent is started later, so the test waits for it instead of reading it at
		// once.
		waitFor("the share intent", () -> shadowOf(app.activity()).peekNextStartedActivityForResult() != null);
		org.robolectric.shadows.ShadowActivity.IntentForResult share = shadowOf(app.activity())
				.getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_SEND, share.intent.getAction());
		assertEquals("text/plain", share.intent.getType());
		assertEquals("Teldavo on Google+", share.intent.getStringExtra(Intent.EXTRA_TEXT));

		// the share target reports the post done
		shadowOf(app.activity()).receiveResult(share.intent, Activity.RESULT_OK, new Intent());
		waitFor("the share result", () -> !"Nothing shared yet".equals(result()));
		assertEquals("GOOGLE_PLUS", result());
	}

	/**
	 * Set by startPaymentScreen; reused in receiveResult so the answer goes back against the
	 * request that started PayPalScreen.
	 */
	private Intent payPalIntent;

	/**
	 * Clicking the button yields the intent for PayPalScreen, which is then built and set up.
	 * During setup it starts PaymentActivity.
	 */
	private ActivityController<PayPalScreen> startPayment() {
		startPaymentScreen("btn_so_paypal");
		return Robolectric.buildActivity(PayPalScreen.class, payPalIntent).setup();
	}

	private void startPaymentScreen(String button) {
		app.click(button);
		payPalIntent = shadowOf(app.activity()).getNextStartedActivityForResult().intent;
		assertEquals(PayPalScreen.class.getName(), payPalIntent.getComponent().getClassName());
	}

	@Test
	public void payPalAnswersNotPaidAndTheScreensFailActionsRun() throws Exception {
		ActivityController<PayPalScreen> payPal = startPayment();
		Intent payment = shadowOf(payPal.get()).getNextStartedActivityForResult().intent;
		assertEquals(PaymentActivity.class.getName(), payment.getComponent().getClassName());
		assertEquals("9.99", payment.getStringExtra("AMOUNT"));
		assertEquals("USD", payment.getStringExtra("CURRENCY_CODE"));
		assertEquals("teldavo-paypal-client", payment.getStringExtra("PAYPAL_CLIENT_ID"));

		PaymentActivity paymentScreen = Robolectric.buildActivity(PaymentActivity.class, payment).setup().get();
		// PaymentActivity finishes during setup. Its result goes back to PayPalScreen, which ends
		// with RESULT_CANCELED and no data.
		assertTrue(paymentScreen.isFinishing());
		shadowOf(payPal.get()).receiveResult(payment, shadowOf(paymentScreen).getResultCode(),
				shadowOf(paymentScreen).getResultIntent());
		assertTrue(payPal.get().isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(payPal.get()).getResultCode());
		assertNull(shadowOf(payPal.get()).getResultIntent());

		// The cancel is passed on to the share screen, whose fail actions write "Payment not
		// made".
		shadowOf(app.activity()).receiveResult(payPalIntent, Activity.RESULT_CANCELED, null);
		waitFor("the payment result", () -> !"Nothing shared yet".equals(result()));
		assertEquals("Payment not made", result());
	}

	@Test
	public void eachPaymentGetsOnlyItsOwnFieldsAndAFailedOneRunsItsFailActions() throws Exception {
		// Two buttons in one test. Fields a payment doesn't set are missing extras, so nothing
		// carries from the first intent into the second.
		startPaymentScreen("btn_so_paypal");
		assertEquals("Teldavo subscription", payPalIntent.getStringExtra("DESCRIPTION"));
		assertNull(payPalIntent.getStringExtra("DEFAULT_EMAIL_ID"));
		assertNull(payPalIntent.getStringExtra("DEFAULT_PHONE_NUMBER"));

		startPaymentScreen("btn_so_donate");
		assertEquals("0", payPalIntent.getStringExtra("AMOUNT"));
		assertEquals("EUR", payPalIntent.getStringExtra("CURRENCY_CODE"));
		assertNull(payPalIntent.getStringExtra("DESCRIPTION"));
		assertEquals("buyer@example.com", payPalIntent.getStringExtra("DEFAULT_EMAIL_ID"));
		assertNull(payPalIntent.getStringExtra("DEFAULT_PHONE_NUMBER"));

		// PayPal's answer to an invalid payment (result code 2)
		shadowOf(app.activity()).receiveResult(payPalIntent, 2, null);
		waitFor("the payment result", () -> !"Nothing shared yet".equals(result()));
		assertEquals("Donation not made", result());
	}

	@Test
	public void aPaymentConfirmedByPayPalRunsTheScreensPaidActions() throws Exception {
		ActivityController<PayPalScreen> payPal = startPayment();
		Intent payment = shadowOf(payPal.get()).getNextStartedActivityForResult().intent;

		// Billing is not rebuilt: here the test answers in the payment screen's place, as PayPal does after a payment.
		Parcel parcel = Parcel.obtain();
		// Three JSON strings, read back by PaymentConfirmation.CREATOR in the order written.
		parcel.writeString("{\"amount\":\"9.99\",\"currency_code\":\"USD\"}");
		parcel.writeString("{\"id\":\"PAY-1\",\"state\":\"approved\"}");
		parcel.writeString("{\"client\":{\"environment\":\"sandbox\"}}");
		parcel.setDataPosition(0);
		PaymentConfirmation confirmation = PaymentConfirmation.CREATOR.createFromParcel(parcel);
		// The parcel is recycled once the confirmation has been created from it.
		parcel.recycle();
		shadowOf(payPal.get()).receiveResult(payment, Activity.RESULT_OK,
				new Intent().putExtra("com.paypal.android.sdk.paymentConfirmation", confirmation));
		assertTrue(payPal.get().isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(payPal.get()).getResultCode());

		// PayPalScreen's own result intent is forwarded, so the state approved from the
		// confirmation reaches lbl_so_result.
		shadowOf(app.activity()).receiveResult(payPalIntent, Activity.RESULT_OK, shadowOf(payPal.get()).getResultIntent());
		waitFor("the payment result", () -> !"Nothing shared yet".equals(result()));
		assertEquals("approved", result());
	}
}
