package com.renmetra.lib.config.datasource;

/**
 * ActionHandler.java - This interface is used to implement action handler. 
 */
public interface ActionHandler {
}
