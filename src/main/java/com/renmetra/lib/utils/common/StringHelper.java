package com.renmetra.lib.utils.common;

import com.renmetra.lib.common2.ArrayUtils;

public final class StringHelper {

  /**
   * The same split as {@link ArrayUtils#split(String, String)}: the separator is matched
   * literally and empty pieces are dropped, so "NUMBERS|||MAX_LENGTH(5)" gives two entries.
   */
  public static String[] split(final String separator, final String value) {
    return ArrayUtils.split(separator, value);
  }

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
