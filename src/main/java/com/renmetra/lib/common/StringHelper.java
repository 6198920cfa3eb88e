package com.renmetra.lib.common;

final class StringHelper {

  /**
   * A null argument prints as 'null' in quotes.
   */
  static String quote(final Object object) {
    return String.format("'%s'", object);
  }

  /**
   * Null and whitespace-only strings both count as blank.
   */
  static boolean isNotBlank(final String value) {
    return value != null && value.trim().length() > 0;
  }
}
