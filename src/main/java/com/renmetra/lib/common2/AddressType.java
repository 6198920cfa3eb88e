/*
 * Three address kinds, each with a fixed integer code returned by getCode.
 */
package com.renmetra.lib.common2;

public enum AddressType {

	HOME(1), WORK(2), OTHER(3);

	private final int value;

	private AddressType(int value) {
		this.value = value;
	}

	public int getCode() {
		return value;
	}
}
