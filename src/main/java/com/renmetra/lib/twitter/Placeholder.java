/*
 * Declares an empty package-private class with no members.
 */
package com.renmetra.lib.twitter;

class Placeholder { }
