package com.renmetra.lib.common.core;

/**
 * Request method of a web service data source ("method", upper-cased for valueOf).
 */
public enum HttpMethod {
	GET, POST
}
