/*
 * Receives the oauth_verifier value from the callback URL, possibly null.
 */
package com.renmetra.lib.linkedin;

interface VerifierListener{
public void onVerifierReceived(String verifier);
}
