/*
 * How startLoop picks records from a loop list; ARRAY is the default.
 */
package com.dorlerix;

enum IterateType {
    ARRAY,
    NUMBER,
    CUSTOM
}
