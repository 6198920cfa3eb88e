/*
 * Empty package-private base class that both condition classes extend.
 */
package com.renmetra.lib.config.condition;

abstract class ConditionBase {
	
}
