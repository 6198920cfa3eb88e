/*
 * Class loader that StateMaintainData uses to read its parcel; loadClass resolves any name with
 * Class.forName, so through the loader of this class.
 */
package com.renmetra.fragments;

class ParcelClassLoader extends ClassLoader {
	final StateMaintainData serialVersionUID;

	ParcelClassLoader(StateMaintainData serialVersionUID) {
		this.serialVersionUID = serialVersionUID;
	}

	@Override
	public Class<?> loadClass(String name) throws ClassNotFoundException {
		return Class.forName(name);
	}
}
