/*
 * Finishes saving a contact after its image has downloaded. The downloaded path goes into the
 * host's shared contactFields map under CONTACT_IMAGE, and then the whole map is passed to
 * ContactsHelper, which either edits or inserts a contact.
 */
package com.renmetra.lib.config.action;

import com.renmetra.lib.contacts.ContactsHelper;
import com.renmetra.lib.download.DownloadListener;

import java.util.LinkedHashMap;

class ContactImageCallback implements DownloadListener {

    final ActionHelper host;
    final LinkedHashMap params;
    final ContactsHelper contactsHelper;

    ContactImageCallback(ActionHelper host, LinkedHashMap params, ContactsHelper contactsHelper) {
        this.host = host;
        this.params = params;
        this.contactsHelper = contactsHelper;
    }

    @Override
    public void onDownloadComplete(int statusCode, String msg, String path) {
        host.contactFields.put(
                "CONTACT_IMAGE", path);

        // Edit runs only when CONTACT_OPERATION matches the literal EDIT_COTNACT, ignoring case.
        // Any other value, or a missing key, inserts a new contact.
        if (params.containsKey("CONTACT_OPERATION")
                && String
                .valueOf(
                        params.get("CONTACT_OPERATION"))
                .equalsIgnoreCase("EDIT_COTNACT")) {
            contactsHelper
                    .editContact(host.activity,
                            host.contactFields
                    );
        } else {
            contactsHelper.insertContact(
                    host.getActivity(),
                    host.contactFields
            );
        }

    }
}
