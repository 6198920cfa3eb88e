/*
 * Resolves every class name through Class.forName with this class's loader, bypassing parent
 * delegation.
 */
package com.renmetra.lib.dialogbox;

class DetailsClassLoader extends ClassLoader{
	final HBDialogDetails details;
	DetailsClassLoader(HBDialogDetails details){
		this.details=details;
	}
	
	@Override
	public Class<?> loadClass(String name) throws ClassNotFoundException {
		return Class.forName(name);
	}

}
