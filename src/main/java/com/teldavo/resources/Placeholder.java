/*
 * Empty final class with no members, fields or behavior.
 */
package com.teldavo.resources;

public final class Placeholder {
}
