/*
 * Class loader whose loadClass answers every class name with android.os.Bundle; it keeps the
 * AppPreferences that created it.
 */
package com.renmetra.lib.baseapp;

class BundleClassLoader extends ClassLoader {

	final AppPreferences owner;

	BundleClassLoader(AppPreferences appPreferences) {
		owner = appPreferences;
	}

	@Override
	public Class<?> loadClass(String className) throws ClassNotFoundException {
		return Class.forName("android.os.Bundle");
	}

}
