/*
 * Reflection-based array helpers that work on any component type, primitive or object, plus a
 * splitter on a literal substring. join and contains read elements through java.lang.reflect.Array
 * and handle them as String.valueOf text, while split walks the string with indexOf.
 */
package com.renmetra.lib.common2;

import java.lang.reflect.Array;
import java.util.LinkedList;
import java.util.List;

public final class ArrayUtils {
    /**
     * Separator of key lists and nested key paths, split on by ListSearcher and SortComparator.
     */
    public static final String API_PAGINATION_TOKEN = "|||";

    public static String join(String separatorChar, Object array) {

        if (!array.getClass().isArray()) {
            throw new IllegalArgumentException("Given object is not an array!");
        }

        StringBuilder sBuilder = new StringBuilder();

        // An empty array gives -1, which skips the loop and returns ""; "," over int[]{1,2,3}
        // gives "1,2,3".
        final int endIndex = Array.getLength(array) - 1;

        for (int count = 0; count <= endIndex; count++) {
            sBuilder.append(String.valueOf(Array.get(array, count)));

            if (count != endIndex) {
                sBuilder.append(separatorChar);
            }
        }

        return sBuilder.toString();
    }

    public static boolean contains(Object array, String item) {
        boolean exists = false;

        if (!array.getClass().isArray()) {
            throw new IllegalArgumentException("Given object is not an array!");
        }

        final int endIndex = Array.getLength(array);

        for (int count = 0; count < endIndex; count++) {
            // Both sides pass through String.valueOf, so a null item matches a null element and
            // "5" matches the int 5.
            if (String.valueOf(Array.get(array, count)).equals(String.valueOf(item))) {
                exists = true;
                break;
            }
        }

        return exists;
    }

    public static String[] split(String pattern, String str) {
        return split(pattern, str, true, 0);
    }

    public static String[] split(String pattern, String str, boolean removeNull) {
        return split(pattern, str, removeNull, 0);
    }

    /**
     * When includeEmpty is true, empty pieces are dropped; when it is false they are kept, though
     * a trailing pattern never adds one. "|||" over "a|||b" yields "a", then "b", then stops once
     * startIndex passes the end.
     */
    public static String[] split(String pattern, String str, boolean includeEmpty,
                                 int minPieces) {
        List<String> lst = new LinkedList<String>();
        int startIndex = 0;
        int nextIndex = 0;
        int patLen = pattern.length();
        int strLen = str.length();

        nextIndex = str.indexOf(pattern);

        if (nextIndex != -1) {
            do {
                // Add all things before the next pattern occurance:
                if (!includeEmpty || startIndex != nextIndex) {
                    lst.add(str.substring(startIndex, nextIndex));
                }

                startIndex = nextIndex + patLen;

                // Check the if string ends with pattern:
                if (startIndex != strLen && nextIndex != strLen) {
                    nextIndex = str.indexOf(pattern, startIndex);

                    if (nextIndex == -1) {
                        nextIndex = strLen;
                    }
                } else {
                    break;
                }
            } while (true);
        } else {
            // Try to add whole string, if allowed:
            if (!includeEmpty || strLen != 0) {
                // With no match, the whole string is the one piece, unless it is empty and
                // includeEmpty is true, which gives an empty array.
                lst.add(str);
            }
        }

        // Create the result array
        String[] result = new String[lst.size()];
        // The list is padded with "" up to minPieces, so one piece with minPieces 3 gets two
        // appended.
        int i = 0;

        while (i < minPieces - result.length) {
            lst.add("");
            ++i;
        }

        return lst.toArray(new String[]{});
    }
}
