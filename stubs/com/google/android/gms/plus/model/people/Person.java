// Stand-in for Google Play services' Plus Person (com.google.android.gms.plus.model.people): the
// signed-in user's profile. The code only turns it into text (toString); no Person is ever made
// here because Plus sign-in does not connect.
package com.google.android.gms.plus.model.people;

public interface Person {
}
