// Stand-in for Google Play services' Plus people API (com.google.android.gms.plus), reached as
// Plus.PeopleApi. Nobody is signed in here, so there is no current person.
package com.google.android.gms.plus;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.model.people.Person;

public final class People {

	People() {
	}

	/**
	 * The signed-in person, or null when there is none: always null here, since a client with
	 * Plus.API never connects.
	 */
	public Person getCurrentPerson(GoogleApiClient client) {
		return null;
	}
}
