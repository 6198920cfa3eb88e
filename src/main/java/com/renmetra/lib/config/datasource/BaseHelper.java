package com.renmetra.lib.config.datasource;

/**
 * BaseHelper.java - base class for helpers.
 * 
 */
abstract class BaseHelper{
}
