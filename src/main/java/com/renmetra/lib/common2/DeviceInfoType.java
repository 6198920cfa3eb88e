package com.renmetra.lib.common2;

/**
 * Facts about the device that parameters (source "DEVICE"), workflow conditions and request
 * headers ask for. valueOf needs the exact uppercase name.
 */
public enum DeviceInfoType {
	DEVICE_NAME, DEVICE_TYPE, DEVICE_LANGUAGE, DEVICE_TIME_ZONE, DEVICE_SYSTEM_VERSION,
	DEVICE_VERSION, DEVICE_IN_INCH, DEVICE_MANUFACTURE, MANUFACTURE, BRAND, IPHONE_TYPE,
	DEVICE_NETWORK_TYPE, DEVICE_UUID, UDID, CONTACT_ID
}
