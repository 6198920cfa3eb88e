/*
 * Empty package-private class with no members; it holds no behaviour.
 */
package com.renmetra.lib.contacts;

class PlaceholderMarker {
}
