// Stand-in for the Facebook Android SDK 3.x model.GraphPlace: a place as a Graph object.
package com.facebook.model;

public interface GraphPlace extends GraphObject {
}
