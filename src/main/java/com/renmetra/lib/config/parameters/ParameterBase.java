package com.renmetra.lib.config.parameters;

/**
 *  Base class of ParametersHandler.
 */
abstract class ParameterBase {

	
}
