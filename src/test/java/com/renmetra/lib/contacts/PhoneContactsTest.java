/*
 * Drives the contacts screen through AppRunner against a contacts provider that is registered
 * under the contacts authority and filled with two contacts before each test. Each test clicks a
 * screen button, then either waits for the list or takes the activity the screen started for a
 * result, checks that intent, and hands a result back through the activity's Robolectric shadow.
 * The screen's reaction is read from its labels with awaitUi, because that reaction can arrive
 * only after work finishes off the main thread. The edit test must deliver a pick result first, so
 * that the edit intent has a contact to point at.
 */
package com.renmetra.lib.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Intents;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.renmetra.testing.AppRunner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.function.BooleanSupplier;

/**
 * The contacts screen (dv_contacts) against the phone's contacts provider: its contacts are listed,
 * a picked one comes back into the screen, and a contact is added or edited with the typed fields.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneContactsTest {

	/**
	 * Shared by the setup and the tests: the setup fills it, and the pick tests use its phoneUri
	 * to build the data of a picked-contact result.
	 */
	private FakeContactsProvider contacts;

	@Before
	public void phoneHasContacts() {
		// setupContentProvider creates the provider and registers it under
		// ContactsContract.AUTHORITY, so the app's queries on contacts uris reach it; @Before runs
		// before every test, so each test starts with a new provider.
		contacts = Robolectric.setupContentProvider(FakeContactsProvider.class, ContactsContract.AUTHORITY);
		// The tests depend on this order: Ann is expected as list row 0 and as contact id 1, and
		// Bob as row 1 and as contact id 2.
		contacts.addContact("Ann", "Lee", "555-0101", "ann@example.com");
		contacts.addContact("Bob", "Ray", "555-0202", "bob@example.com");
	}

	@Test
	public void getContactsListsThePhonesContacts() throws Exception {
		AppRunner app = AppRunner.start().showScreen("dv_contacts");
		app.click("btn_dv_get_contacts");
		ListView list = app.view("cit_hb_list_view");
		// The count reaches 2 only once the provider's rows are loaded, so the check waits instead
		// of reading the list at once; after 10 s without two rows, awaitUi fails.
		awaitUi(() -> list.getCount() == 2);
		// The row's name label joins the first and last name with one space, so "Ann" and "Lee"
		// become "Ann Lee".
		assertEquals("Ann Lee", text(list.getChildAt(0), "lbl_dv_row_name"));
		assertEquals("555-0202", text(list.getChildAt(1), "lbl_dv_row_phone"));
	}

	@Test
	public void aPickedContactComesBackIntoTheScreen() throws Exception {
		AppRunner app = AppRunner.start().showScreen("dv_contacts");
		app.click("btn_dv_pick_contact");
		// getNextStartedActivityForResult removes the recorded request, and its intent is passed
		// back into receiveResult so that the result reaches the screen under the request code the
		// screen used.
		ShadowActivity.IntentForResult pick = shadowOf(app.activity()).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());

		// Id 2 is Bob, the second contact added in the setup; the screen then shows his name and
		// phone number.
		long bob = 2;
		shadowOf(app.activity()).receiveResult(pick.intent, Activity.RESULT_OK,
				new Intent().setData(contacts.phoneUri(bob)));
		awaitUi(() -> "Bob Ray".equals(app.<TextView>view("lbl_dv_contact_name").getText().toString()));
		assertEquals("555-0202", app.<TextView>view("lbl_dv_contact_phone").getText().toString());
	}

	@Test
	public void addContactOpensTheContactsAppWithTheTypedFields() throws Exception {
		AppRunner app = AppRunner.start().showScreen("dv_contacts");
		app.<EditText>view("edt_dv_first_name").setText("Cleo");
		app.<EditText>view("edt_dv_last_name").setText("Moss");
		app.<EditText>view("edt_dv_phone").setText("555-0303");
		app.<EditText>view("edt_dv_email").setText("cleo@example.com");
		app.click("btn_dv_add_contact");

		// The add flow only starts the system insert activity, and the typed fields travel to it
		// as intent extras.
		ShadowActivity.IntentForResult insert = shadowOf(app.activity()).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_INSERT, insert.intent.getAction());
		// The NAME extra carries the first and last names joined, while the next line checks that
		// the family name is also passed on its own.
		assertEquals("Cleo Moss", insert.intent.getStringExtra(Intents.Insert.NAME));
		assertEquals("Moss", insert.intent.getStringExtra(StructuredName.FAMILY_NAME));
		assertEquals("555-0303", insert.intent.getStringExtra(Intents.Insert.PHONE));
		assertEquals("cleo@example.com", insert.intent.getStringExtra(Intents.Insert.EMAIL));

		// An empty result intent is enough, because the status only depends on the result being
		// RESULT_OK.
		shadowOf(app.activity()).receiveResult(insert.intent, Activity.RESULT_OK, new Intent());
		awaitUi(() -> "Contact added".equals(app.<TextView>view("lbl_dv_contact_status").getText().toString()));
	}

	@Test
	public void editContactOpensThePickedContactWithTheTypedFields() throws Exception {
		AppRunner app = AppRunner.start().showScreen("dv_contacts");
		app.click("btn_dv_pick_contact");
		ShadowActivity.IntentForResult pick = shadowOf(app.activity()).getNextStartedActivityForResult();
		shadowOf(app.activity()).receiveResult(pick.intent, Activity.RESULT_OK,
				new Intent().setData(contacts.phoneUri(1)));
		awaitUi(() -> "Ann Lee".equals(app.<TextView>view("lbl_dv_contact_name").getText().toString()));

		app.<EditText>view("edt_dv_phone").setText("555-0999");
		app.click("btn_dv_edit_contact");
		ShadowActivity.IntentForResult edit = shadowOf(app.activity()).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_EDIT, edit.intent.getAction());
		// The edit targets the contacts uri with id 1, not the phone uri that the pick returned,
		// so the screen has turned the picked phone row into its contact.
		assertEquals("content://com.android.contacts/contacts/1", edit.intent.getDataString());
		// Only the changed phone field is checked; the typed value replaces the picked contact's
		// 555-0101.
		assertEquals("555-0999", edit.intent.getStringExtra(Intents.Insert.PHONE));

		shadowOf(app.activity()).receiveResult(edit.intent, Activity.RESULT_OK, new Intent());
		awaitUi(() -> "Contact updated".equals(app.<TextView>view("lbl_dv_contact_status").getText().toString()));
	}

	/** Runs the main looper until the condition holds, while background work finishes (at most 10 s). */
	static void awaitUi(BooleanSupplier condition) throws InterruptedException {
		// Deadline 10000 ms from now; the loop below stops at this point even if the condition is
		// still false.
		long end = System.currentTimeMillis() + 10000;
		// Idles once before the first check, so that work already posted to the main looper runs
		// even when the condition turns out to be true at once.
		shadowOf(Looper.getMainLooper()).idle();
		while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
			// The short sleep gives background threads time to post their results, and the next
			// idle runs what they posted on the main looper.
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// The condition is checked once more after the loop, so a timeout fails with this message,
		// while a condition that became true just at the deadline still passes.
		assertTrue("the screen did not change in time", condition.getAsBoolean());
	}

	private static String text(View row, String idName) {
		// The view id is looked up by its resource name in the app's package at run time.
		int id = row.getResources().getIdentifier(idName, "id", row.getContext().getPackageName());
		// Searches only inside the given row, so the same id in the other rows of the list does
		// not interfere.
		return ((TextView) row.findViewById(id)).getText().toString();
	}
}
