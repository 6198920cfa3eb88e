package com.renmetra.lib.config.validation;

/**
 * Empty common supertype of the validation handler, as ConditionBase and ParameterBase are for
 * the condition and parameter handlers.
 */
abstract class ValidationBase {

}
