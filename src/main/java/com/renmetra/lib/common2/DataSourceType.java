/*
 * Names eight kinds of data source as plain enum constants.
 */
package com.renmetra.lib.common2;

public enum DataSourceType {
	CURRENTPAGE, STATIC, SESSION, CURRENT_TIME_STAMP, DEVICE, DEVICE_TOKEN, RESPONSE, PREVIOUSPAGE
}
