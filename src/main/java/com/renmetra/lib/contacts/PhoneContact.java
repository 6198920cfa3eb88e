package com.renmetra.lib.contacts;

/**
 * One contact as ContactsHelper reads it from the phone's contacts provider. Fields stay null
 * until the helper fills them.
 */
public class PhoneContact {
	public String contactId;
	public String fullName;
	public String firstName;
	public String middleName;
	public String lastName;
	public String phoneticName;
	public String phoneNumber;
	public String email;
	public String company;
	public String address;
	public String photoUri;
	public String thumbnailUri;
}
