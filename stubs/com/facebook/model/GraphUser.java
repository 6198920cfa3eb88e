// Stand-in for the Facebook Android SDK 3.x model.GraphUser: a Facebook user as a Graph object.
package com.facebook.model;

public interface GraphUser extends GraphObject {
}
