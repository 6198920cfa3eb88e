// Stand-in for Google Play services' Plus entry point (com.google.android.gms.plus): the API and
// scope a GoogleApiClient is built with, and PeopleApi for the signed-in person. Sign-in is not
// rebuilt: a client with Plus.API never connects here (no Google account), and PeopleApi has no
// current person to give.
package com.google.android.gms.plus;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.Scope;

public final class Plus {

	public static final Api API = new Api("Plus.API", false);

	public static final Scope SCOPE_PLUS_LOGIN = new Scope("https://www.googleapis.com/auth/plus.login");

	public static final People PeopleApi = new People();

	private Plus() {
	}
}
