/*
 * Empty package-private base type that ControlDataHandler extends.
 */
package com.renmetra.lib.config.controldatahandler;

abstract class BaseControlDataHandler{

	
}
