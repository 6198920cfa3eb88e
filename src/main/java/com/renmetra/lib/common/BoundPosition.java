/*
 * Declares a package-private enum with exactly two constants, FIRST and LAST.
 */
package com.renmetra.lib.common;

enum BoundPosition {
    /**
     * Declaration order gives FIRST ordinal 0 and LAST ordinal 1.
     */
    FIRST, LAST;
}
