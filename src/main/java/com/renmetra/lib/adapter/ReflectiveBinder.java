/*
 * Holds a ControlDataHandler supplied through setDataHandler, along with a reflection Field and a
 * target object that both start as null.
 */
package com.renmetra.lib.adapter;

import com.renmetra.lib.config.controldatahandler.ControlDataHandler;

import java.lang.reflect.Field;

public class ReflectiveBinder {

	private static final String CLASS_NAME = ReflectiveBinder.class.getName();

	private ControlDataHandler dataHandler;
	private Field field = null;
	private Object target = null;

	public void setDataHandler(ControlDataHandler dataHandler) {
		this.dataHandler = dataHandler;
	}

}
